/*
 * Connects a PaymentMethodsFragment to its inflated views: bind looks up the container and apply
 * views in the given source and assigns them to the fragment's fields, and unbind sets both fields
 * back to null.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class PaymentMethodsFragment$$ViewBinder<T extends PaymentMethodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description ButterKnife reports if the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.apply, "field 'apply'");
    target.apply = finder.castView(view, R.id.apply, "field 'apply'");
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
    target.apply = null;
  }
}
