/*
 * Connects a RestaurantsAdapter.ItemHolder to its inflated row. bind looks up the layout, title
 * and address views by id and stores them in the holder's fields, and unbind sets those fields
 * back to null.
 */
package com.dorrivik.lekste.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class RestaurantsAdapter$ItemHolder$$ViewBinder<T extends RestaurantsAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a successful bind
    // leaves no field null.
    view = finder.findRequiredView(source, R.id.list_item_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.list_item_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
  }

  @Override public void unbind(T target) {
    target.layout = null;
    target.title = null;
    target.address = null;
  }
}
