/*
 * Binds the basket screen's item list container, edit toggle and people counter from a layout into
 * a BasketFragment, and clears them again on unbind. Each lookup is required, so a missing id
 * fails with the quoted field name in the message.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class BasketFragment$$ViewBinder<T extends com.dorrivik.lekste.fragment.BasketFragment> extends com.dorrivik.lekste.fragment.BaseOrderFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base order fragment's views are bound first; this class only adds the three
    // basket-specific fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.orderItemList, "field 'mOrderItemList'");
    target.mOrderItemList = finder.castView(view, R.id.orderItemList, "field 'mOrderItemList'");
    view = finder.findRequiredView(source, R.id.edit_order, "field 'mEditOrder'");
    target.mEditOrder = finder.castView(view, R.id.edit_order, "field 'mEditOrder'");
    view = finder.findRequiredView(source, R.id.people_eating_view, "field 'mPeopleEatingView'");
    target.mPeopleEatingView = finder.castView(view, R.id.people_eating_view, "field 'mPeopleEatingView'");
  }

  @Override public void unbind(T target) {
    // Base fields are cleared first, then the basket fields are nulled so the fragment holds no
    // destroyed views.
    super.unbind(target);

    target.mOrderItemList = null;
    target.mEditOrder = null;
    target.mPeopleEatingView = null;
  }
}
