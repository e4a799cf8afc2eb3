/*
 * Connects ExtrasFragment's toolbar, list, price text and two buttons to the views of its layout,
 * and routes the buttons' clicks to the fragment. Each required view is found by id, cast to its
 * field's type and assigned; the quoted text names the field in the error raised for a missing or
 * mismatched view. unbind() clears the five fields again.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.lekste.R;

public class ExtrasFragment$$ViewBinder<T extends ExtrasFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'mTotalPrice'");
    target.mTotalPrice = finder.castView(view, R.id.total_price, "field 'mTotalPrice'");
    // This view backs both a field and a click method, so after the cast a listener is set that
    // forwards taps to onConfirmExtrasClick.
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onConfirmExtrasClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    // DebouncingOnClickListener filters out rapid repeated taps, so one tap leads to one call on
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmExtrasClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_to_basket, "field 'mAddToBasket' and method 'onAddToBasketClick'");
    target.mAddToBasket = finder.castView(view, R.id.add_to_basket, "field 'mAddToBasket'");
    // Same pattern as Next: the Add to basket view gets a debounced listener that calls
    // onAddToBasketClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToBasketClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners stay on the views.
    target.toolbar = null;
    target.mList = null;
    target.mTotalPrice = null;
    target.mNext = null;
    target.mAddToBasket = null;
  }
}
