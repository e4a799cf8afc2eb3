package com.dorrivik.lekste.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

/**
 * Binds image, title, sub label and radio by id, casting each to its field type; a missing id
 * fails when the holder is created.
 */
public class PaymentCategoriesAdapter$PaymentViewHolder$$ViewBinder<T extends PaymentCategoriesAdapter.PaymentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.sub_label, "field 'subLabel'");
    target.subLabel = finder.castView(view, R.id.sub_label, "field 'subLabel'");
    view = finder.findRequiredView(source, R.id.radio, "field 'radio'");
    target.radio = finder.castView(view, R.id.radio, "field 'radio'");
  }

  /**
   * Nulls each view field bind set so the row views can be released.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.subLabel = null;
    target.radio = null;
  }
}
