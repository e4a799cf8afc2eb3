/*
 * Connects a ReviewsAdapter.ItemHolder to its inflated row. bind finds the title, rating bar, date
 * and review text views by id and assigns them to the holder's fields, and unbind sets those four
 * fields back to null.
 */
package com.dorrivik.lekste.adapter;

import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class ReviewsAdapter$ItemHolder$$ViewBinder<T extends ReviewsAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    // Only this cast names its target type explicitly; the other casts take their type from the
    // field they are assigned to.
    target.ratingBar = finder.<AppCompatRatingBar>castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.review_text, "field 'reviewText'");
    target.reviewText = finder.castView(view, R.id.review_text, "field 'reviewText'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.ratingBar = null;
    target.date = null;
    target.reviewText = null;
  }
}
