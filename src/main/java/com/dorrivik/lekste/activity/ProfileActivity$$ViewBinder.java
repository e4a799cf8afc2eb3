/*
 * Stores ProfileActivity's toolbar, found by id in the source, in mToolbar; findRequiredView
 * requires that view to exist in the layout.
 */
package com.dorrivik.lekste.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

/**
 * Binds ProfileActivity's toolbar.
 */
public class ProfileActivity$$ViewBinder<T extends com.dorrivik.lekste.activity.ProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Clearing the field drops the activity's reference to the toolbar view.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
