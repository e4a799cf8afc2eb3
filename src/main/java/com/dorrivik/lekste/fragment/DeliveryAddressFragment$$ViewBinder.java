/*
 * Connects a DeliveryAddressFragment to its inflated layout. bind finds five required views by id
 * in the source and casts each one into the field of the same name. unbind nulls those five fields
 * again.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class DeliveryAddressFragment$$ViewBinder<T extends DeliveryAddressFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * If an id is missing or a view has the wrong type, the lookup fails with the quoted field
     * description in its message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.address2, "field 'address2'");
        target.address2 = finder.castView(view, R.id.address2, "field 'address2'");
        view = finder.findRequiredView(source, R.id.district, "field 'district'");
        target.district = finder.castView(view, R.id.district, "field 'district'");
        view = finder.findRequiredView(source, R.id.city, "field 'city'");
        target.city = finder.castView(view, R.id.city, "field 'city'");
        view = finder.findRequiredView(source, R.id.address_for_delivery, "field 'addressForDelivery'");
        target.addressForDelivery = finder.castView(view, R.id.address_for_delivery, "field 'addressForDelivery'");
    }

    @Override public void unbind(T target) {
        target.address = null;
        target.address2 = null;
        target.district = null;
        target.city = null;
        target.addressForDelivery = null;
    }
}
