/*
 * Copies the three views with ids do_search, search_input and do_clear from the source into the
 * matching fields of a FloatingSearchView. Each lookup goes through findRequiredView, which fails
 * with the quoted description when an id is absent, and unbind nulls the same fields.
 */
package com.dorrivik.lekste.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class FloatingSearchView$$ViewBinder<T extends com.dorrivik.lekste.widget.FloatingSearchView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.do_search, "field 'mDoSearch'");
    target.mDoSearch = finder.castView(view, R.id.do_search, "field 'mDoSearch'");
    view = finder.findRequiredView(source, R.id.search_input, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.search_input, "field 'mInput'");
    view = finder.findRequiredView(source, R.id.do_clear, "field 'mClear'");
    target.mClear = finder.castView(view, R.id.do_clear, "field 'mClear'");
  }

  @Override
  public void unbind(T target) {
    target.mDoSearch = null;
    target.mInput = null;
    target.mClear = null;
  }
}
