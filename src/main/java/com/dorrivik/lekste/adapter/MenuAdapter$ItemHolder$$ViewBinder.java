/*
 * Looks up the image, title, price and description views of a MenuAdapter product row by resource
 * id and assigns them to the holder's fields. The quoted field names go into the error raised when
 * a required view is missing.
 */
package com.dorrivik.lekste.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class MenuAdapter$ItemHolder$$ViewBinder<T extends MenuAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'title'");
    target.title = finder.castView(view, R.id.item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_price, "field 'price'");
    target.price = finder.castView(view, R.id.item_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.item_description, "field 'description'");
    target.description = finder.castView(view, R.id.item_description, "field 'description'");
  }

  /**
   * Clears the same four fields that bind set, so the holder keeps no reference to the row's views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.price = null;
    target.description = null;
  }
}
