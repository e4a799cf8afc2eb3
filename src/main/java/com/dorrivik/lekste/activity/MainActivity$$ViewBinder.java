/*
 * Connects MainActivity to its login layout: it looks up views in the source, stores three of them
 * in the activity's fields and sends taps to the activity's handler methods. bind has to run
 * before the activity touches mToolbar, mLoginView or mRegisterToggle, and unbind undoes only
 * those field assignments.
 */
package com.dorrivik.lekste.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.lekste.R;

/**
 * Binds MainActivity's toolbar, login form and the register, Facebook and forgot-password clicks.
 */
public class MainActivity$$ViewBinder<T extends com.dorrivik.lekste.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.login_view, "field 'mLoginView'");
    target.mLoginView = finder.castView(view, R.id.login_view, "field 'mLoginView'");
    // One lookup serves both the mRegisterToggle field and the onRegisterToggleClick listener.
    view = finder.findRequiredView(source, R.id.register_toggle, "field 'mRegisterToggle' and method 'onRegisterToggleClick'");
    target.mRegisterToggle = finder.castView(view, R.id.register_toggle, "field 'mRegisterToggle'");
    // Debouncing means a quick double tap switches between login and registration once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onRegisterToggleClick();
      }
    });
    // The Facebook and forgot-password views are found only to attach listeners, and no field
    // keeps them.
    view = finder.findRequiredView(source, R.id.facebook_login, "method 'onFacebookLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFacebookLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.forgot_password, "method 'onForgotPasswordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onForgotPasswordClick();
      }
    });
  }

  /**
   * Only the three fields set in bind are cleared; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mLoginView = null;
    target.mRegisterToggle = null;
  }
}
