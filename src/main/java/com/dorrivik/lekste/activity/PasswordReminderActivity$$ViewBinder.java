/*
 * Looks up the email field, send button and login button by id in the source and casts each one
 * into the matching field of PasswordReminderActivity. Every lookup is required, so a layout
 * lacking one of the ids fails the bind.
 */
package com.dorrivik.lekste.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class PasswordReminderActivity$$ViewBinder<T extends com.dorrivik.lekste.activity.PasswordReminderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
  }

  /**
   * Nulls the three fields bound above, dropping the target's view references.
   */
  @Override public void unbind(T target) {
    target.email = null;
    target.send = null;
    target.login = null;
  }
}
