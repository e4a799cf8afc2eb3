package com.dorrivik.lekste.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.lekste.R;

/**
 * Binds AddressBookActivity's toolbar and the add-address button with its click.
 */
public class AddressBookActivity$$ViewBinder<T extends com.dorrivik.lekste.activity.AddressBookActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required. A layout without either id makes binding fail, and the quoted field
   * name appears in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.add_address, "field 'mAddAddress' and method 'onAddAddressClick'");
    target.mAddAddress = finder.castView(view, R.id.add_address, "field 'mAddAddress'");
    // The debouncing listener drops rapid repeat taps, so one tap opens one form.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onAddAddressClick();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mAddAddress = null;
  }
}
