/*
 * Fills the nine view fields of a RestaurantInfoFragment from an inflated view and clears them
 * again. bind looks up each view by its id through the ButterKnife Finder and casts it to the
 * field's declared type. The quoted field name travels with each lookup so that a missing or
 * mistyped view can be reported by field. unbind nulls exactly the fields that bind set, so the
 * pair must list the same fields.
 */
package com.dorrivik.lekste.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.google.android.gms.maps.MapView;

public class RestaurantInfoFragment$$ViewBinder<T extends RestaurantInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups does not matter. Each lookup is required, so a layout that lacks any one
   * of these ids fails here rather than leaving a null field behind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.restaurant_address, "field 'mRestaurantAddress'");
    target.mRestaurantAddress = finder.castView(view, R.id.restaurant_address, "field 'mRestaurantAddress'");
    view = finder.findRequiredView(source, R.id.restaurant_phone, "field 'mRestaurantPhone'");
    target.mRestaurantPhone = finder.castView(view, R.id.restaurant_phone, "field 'mRestaurantPhone'");
    view = finder.findRequiredView(source, R.id.delivery_hours_container, "field 'mDeliveryHours'");
    target.mDeliveryHours = finder.castView(view, R.id.delivery_hours_container, "field 'mDeliveryHours'");
    view = finder.findRequiredView(source, R.id.open_hours_container, "field 'mOpenHours'");
    target.mOpenHours = finder.castView(view, R.id.open_hours_container, "field 'mOpenHours'");
    view = finder.findRequiredView(source, R.id.times_switch, "field 'mTimesSwitch'");
    target.mTimesSwitch = finder.castView(view, R.id.times_switch, "field 'mTimesSwitch'");
    view = finder.findRequiredView(source, R.id.times_flipper, "field 'mTimesFlipper'");
    target.mTimesFlipper = finder.castView(view, R.id.times_flipper, "field 'mTimesFlipper'");
    view = finder.findRequiredView(source, R.id.delivery_check, "field 'mDeliveryCheck'");
    target.mDeliveryCheck = finder.castView(view, R.id.delivery_check, "field 'mDeliveryCheck'");
    view = finder.findRequiredView(source, R.id.open_check, "field 'mOpenCheck'");
    target.mOpenCheck = finder.castView(view, R.id.open_check, "field 'mOpenCheck'");
  }

  /**
   * Drops the fragment's references to a view hierarchy that is being torn down; after this call
   * every bound field is null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mRestaurantAddress = null;
    target.mRestaurantPhone = null;
    target.mDeliveryHours = null;
    target.mOpenHours = null;
    target.mTimesSwitch = null;
    target.mTimesFlipper = null;
    target.mDeliveryCheck = null;
    target.mOpenCheck = null;
  }
}
