/*
 * Binds a MenuAdapter header row's arrow image and header text view by resource id, failing with
 * the quoted field name if either is absent from the row layout; unbind nulls both fields so the
 * holder no longer holds those views.
 */
package com.dorrivik.lekste.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class MenuAdapter$HeaderHolder$$ViewBinder<T extends MenuAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.header_text_view, "field 'headerTextView'");
    target.headerTextView = finder.castView(view, R.id.header_text_view, "field 'headerTextView'");
  }

  @Override public void unbind(T target) {
    target.arrow = null;
    target.headerTextView = null;
  }
}
