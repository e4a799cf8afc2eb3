/*
 * Binds and unbinds the views of VerificationDialog. bind looks up each of the six required views
 * in the source and assigns it, cast, to the matching package-private field of the dialog. unbind
 * clears those fields again.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class VerificationDialog$$ViewBinder<T extends VerificationDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is absent. Note that the
    // field cancel is bound to R.id.cancel_order.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.primary, "field 'primary'");
    target.primary = finder.castView(view, R.id.primary, "field 'primary'");
    view = finder.findRequiredView(source, R.id.secondary, "field 'secondary'");
    target.secondary = finder.castView(view, R.id.secondary, "field 'secondary'");
    view = finder.findRequiredView(source, R.id.cancel_order, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel_order, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
  }

  @Override public void unbind(T target) {
    // Every bound field is nulled so the dialog stops referencing views once they are unbound.
    target.title = null;
    target.message = null;
    target.primary = null;
    target.secondary = null;
    target.cancel = null;
    target.checkbox = null;
  }
}
