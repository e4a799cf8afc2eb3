/*
 * Connects FeedbackFragment's submit button, three rating bars and message field to the views of
 * its layout. Each required view is found by id, cast to the field's type and assigned, with the
 * quoted text naming the field in the error for a missing or mismatched view; unbind() clears all
 * five fields.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class FeedbackFragment$$ViewBinder<T extends FeedbackFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submit_review, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit_review, "field 'submit'");
    // The numbered bars map in order to food, delivery and service.
    view = finder.findRequiredView(source, R.id.rating_bar1, "field 'ratingBarFood'");
    target.ratingBarFood = finder.castView(view, R.id.rating_bar1, "field 'ratingBarFood'");
    view = finder.findRequiredView(source, R.id.rating_bar2, "field 'ratingBarDelivery'");
    target.ratingBarDelivery = finder.castView(view, R.id.rating_bar2, "field 'ratingBarDelivery'");
    view = finder.findRequiredView(source, R.id.rating_bar3, "field 'ratingBarService'");
    target.ratingBarService = finder.castView(view, R.id.rating_bar3, "field 'ratingBarService'");
    view = finder.findRequiredView(source, R.id.message, "field 'editText'");
    target.editText = finder.castView(view, R.id.message, "field 'editText'");
  }

  @Override
  public void unbind(T target) {
    target.submit = null;
    target.ratingBarFood = null;
    target.ratingBarDelivery = null;
    target.ratingBarService = null;
    target.editText = null;
  }
}
