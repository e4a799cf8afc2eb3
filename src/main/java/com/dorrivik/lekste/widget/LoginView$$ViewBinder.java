/*
 * Binds the ten views of a LoginView layout to its fields by id and attaches the login click
 * handler. Each lookup goes through findRequiredView, which fails with the quoted description when
 * an id is missing, and unbind clears the same ten fields.
 */
package com.dorrivik.lekste.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.lekste.R;

public class LoginView$$ViewBinder<T extends com.dorrivik.lekste.widget.LoginView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.clear_button, "field 'clearUsernameButton'");
    target.clearUsernameButton = finder.castView(view, R.id.clear_button, "field 'clearUsernameButton'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.clear_name_button, "field 'clearNameButton'");
    target.clearNameButton = finder.castView(view, R.id.clear_name_button, "field 'clearNameButton'");
    view = finder.findRequiredView(source, R.id.phone_container, "field 'phoneContainer'");
    target.phoneContainer = finder.castView(view, R.id.phone_container, "field 'phoneContainer'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.clear_phone_button, "field 'clearPhoneButton'");
    target.clearPhoneButton = finder.castView(view, R.id.clear_phone_button, "field 'clearPhoneButton'");
    // The description names both the field and the handler because this one view serves both; the
    // same lookup result feeds the cast and the listener.
    view = finder.findRequiredView(source, R.id.login, "field 'login' and method 'onLoginClick'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    // The debouncing listener ignores further clicks while one is being dispatched, so taps that
    // land together do not run onLoginClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // Calls the handler directly from this class in the same package, which is why
          // onLoginClick needs package visibility.
          target.onLoginClick();
        }
      });
    view = finder.findRequiredView(source, R.id.additional_registration_fields, "field 'additionalRegistrationFields'");
    target.additionalRegistrationFields = finder.castView(view, R.id.additional_registration_fields, "field 'additionalRegistrationFields'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the views be released when the target outlives its layout.
    target.username = null;
    target.clearUsernameButton = null;
    target.password = null;
    target.name = null;
    target.clearNameButton = null;
    target.phoneContainer = null;
    target.phone = null;
    target.clearPhoneButton = null;
    target.login = null;
    target.additionalRegistrationFields = null;
  }
}
