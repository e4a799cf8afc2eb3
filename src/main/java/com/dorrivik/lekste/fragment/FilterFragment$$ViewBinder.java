/*
 * Copies the views with ids categories_container and sort_spinner from the bound source into a
 * FilterFragment's fields, failing with the quoted field name if either id is missing. unbind
 * clears both fields so the fragment keeps no views once its layout is gone.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class FilterFragment$$ViewBinder<T extends FilterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.categories_container, "field 'mCategoriesContainer'");
    target.mCategoriesContainer = finder.castView(view, R.id.categories_container, "field 'mCategoriesContainer'");
    view = finder.findRequiredView(source, R.id.sort_spinner, "field 'mSortSpinner'");
    target.mSortSpinner = finder.castView(view, R.id.sort_spinner, "field 'mSortSpinner'");
  }

  @Override public void unbind(T target) {
    target.mCategoriesContainer = null;
    target.mSortSpinner = null;
  }
}
