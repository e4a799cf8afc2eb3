/*
 * Wires OrderActivity's toolbar, header layout and tab bar to views found by id in the given
 * source, casting each one to its field type. Each lookup is required, so ButterKnife fails the
 * bind when the layout lacks one of the ids.
 */
package com.dorrivik.lekste.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class OrderActivity$$ViewBinder<T extends com.dorrivik.lekste.activity.OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list_item_layout, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.list_item_layout, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
  }

  /**
   * Clears the same three fields so the target stops holding the bound views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mHeaderView = null;
    target.tabLayout = null;
  }
}
