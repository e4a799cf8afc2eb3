/*
 * Connects a CustomDialog's seven view fields to the views in an inflated layout, and clears them
 * again. bind looks up each id in the source through the finder, which requires the view to be
 * present. It then casts the view to the field's type. unbind sets the same seven fields back to
 * null.
 */
package com.dorrivik.lekste.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class CustomDialog$$ViewBinder<T extends com.dorrivik.lekste.widget.CustomDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name is the description handed to the finder, for use in its error message
    // when the id is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.ok, "field 'okButton'");
    target.okButton = finder.castView(view, R.id.ok, "field 'okButton'");
    view = finder.findRequiredView(source, R.id.yes, "field 'yesButton'");
    target.yesButton = finder.castView(view, R.id.yes, "field 'yesButton'");
    view = finder.findRequiredView(source, R.id.no, "field 'noButton'");
    target.noButton = finder.castView(view, R.id.no, "field 'noButton'");
    view = finder.findRequiredView(source, R.id.dialogLayout, "field 'dialogLayout'");
    target.dialogLayout = finder.castView(view, R.id.dialogLayout, "field 'dialogLayout'");
    view = finder.findRequiredView(source, R.id.yesNoButtonsLayout, "field 'yesNoButtonsLayout'");
    target.yesNoButtonsLayout = finder.castView(view, R.id.yesNoButtonsLayout, "field 'yesNoButtonsLayout'");
  }

  /**
   * Must mirror bind: any field added there also needs clearing here, so that the target drops
   * every view reference.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.message = null;
    target.okButton = null;
    target.yesButton = null;
    target.noButton = null;
    target.dialogLayout = null;
    target.yesNoButtonsLayout = null;
  }
}
