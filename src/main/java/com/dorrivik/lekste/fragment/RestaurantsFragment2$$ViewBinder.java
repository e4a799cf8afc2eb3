/*
 * Binds the floating action button of a RestaurantsFragment2 on top of the list views bound by its
 * parent binder, and nulls it after the parent's fields are cleared.
 */
package com.dorrivik.lekste.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class RestaurantsFragment2$$ViewBinder<T extends com.dorrivik.lekste.fragment.RestaurantsFragment2> extends com.dorrivik.lekste.fragment.ListFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab'");
    target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mFab = null;
  }
}
