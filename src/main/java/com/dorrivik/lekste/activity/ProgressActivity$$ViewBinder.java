/*
 * Binds ProgressActivity's eight views and its rate click. bind finds each view by id in the
 * source, casts it to the type of the activity's matching field and assigns it. The rate button
 * also gets a listener that calls rateOrder. unbind nulls the same eight fields. ProgressActivity
 * calls bind right after setContentView, so its fields are set before it uses them.
 */
package com.dorrivik.lekste.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.lekste.R;

/**
 * Binds the views and the rate click of ProgressActivity. Every view is required, so a missing id
 * fails during binding.
 */
public class ProgressActivity$$ViewBinder<T extends com.dorrivik.lekste.activity.ProgressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings only name the field or method in the exception raised for a missing or
   * wrongly typed view. Lookups run in order, so a failure leaves the fields bound before it
   * already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.order_number, "field 'mOrderNumber'");
    target.mOrderNumber = finder.castView(view, R.id.order_number, "field 'mOrderNumber'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.order_status, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.delivery_status, "field 'mDeliveryStatus'");
    target.mDeliveryStatus = finder.castView(view, R.id.delivery_status, "field 'mDeliveryStatus'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'mOrderTime'");
    target.mOrderTime = finder.castView(view, R.id.order_time, "field 'mOrderTime'");
    view = finder.findRequiredView(source, R.id.order_items, "field 'mOrderItems'");
    target.mOrderItems = finder.castView(view, R.id.order_items, "field 'mOrderItems'");
    view = finder.findRequiredView(source, R.id.order_total, "field 'mOrderTotal'");
    target.mOrderTotal = finder.castView(view, R.id.order_total, "field 'mOrderTotal'");
    // One view serves both the field and the click method, so its description names both; the
    // listener goes on the uncast view.
    view = finder.findRequiredView(source, R.id.rate_order, "field 'mRateOrder' and method 'rateOrder'");
    target.mRateOrder = finder.castView(view, R.id.rate_order, "field 'mRateOrder'");
    // Debouncing drops a second click that arrives before the main looper's next posted task, so a
    // quick double tap calls rateOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.rateOrder();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the rate button.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mOrderNumber = null;
    target.mOrderStatus = null;
    target.mDeliveryStatus = null;
    target.mOrderTime = null;
    target.mOrderItems = null;
    target.mOrderTotal = null;
    target.mRateOrder = null;
  }
}
