/*
 * Binds the checkbox container and the apply button into a CategoriesFragment and nulls both on
 * unbind. Both views are required, so a missing id fails with the quoted field name.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class CategoriesFragment$$ViewBinder<T extends com.dorrivik.lekste.fragment.CategoriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
