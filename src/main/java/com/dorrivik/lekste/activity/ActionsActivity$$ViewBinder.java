/*
 * Looks up each view by id in the source the Finder is given and stores it in the matching
 * ActionsActivity field. Entry rows also get a debouncing click listener that calls the activity's
 * handler. bind must run after the layout is set and before the fields are used; unbind nulls them
 * again. The description string passed with each lookup names the field and method that needed the
 * view.
 */
package com.dorrivik.lekste.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.lekste.R;

/**
 * Binds the drawer, the toolbar and the drawer entries of ActionsActivity, including the views of
 * the drawer fragment's layout, and hooks the entries' click handlers. Every view is required.
 */
public class ActionsActivity$$ViewBinder<T extends com.dorrivik.lekste.activity.ActionsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The target's fields are package-private, so this binder, in the same package, assigns them
   * directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source, quoting the description, so a
    // layout missing any of these ids fails here rather than later with a null field.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    // castView casts to the field's declared type through its generic return, so one call serves
    // the DrawerLayout, Toolbar, TextView and ImageView fields alike.
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.drawer_profile_name, "field 'mProfileName'");
    target.mProfileName = finder.castView(view, R.id.drawer_profile_name, "field 'mProfileName'");
    view = finder.findRequiredView(source, R.id.drawer_profile_pic, "field 'mProfilePic'");
    target.mProfilePic = finder.castView(view, R.id.drawer_profile_pic, "field 'mProfilePic'");
    view = finder.findRequiredView(source, R.id.drawer_item_payment_info, "field 'mPaymentInfoItem' and method 'onPaymentInfoClick'");
    // Entry rows are declared as plain View, so the found view is stored without a cast.
    target.mPaymentInfoItem = view;
    // DebouncingOnClickListener drops a click that follows another before the first is handled, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPaymentInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_item_login, "field 'mLoginItem' and method 'onLoginClick'");
    target.mLoginItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_item_logout, "field 'mLogoutItem' and method 'onLogoutClick'");
    target.mLogoutItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_item_profile, "field 'mProfileItem' and method 'onProfileClick'");
    target.mProfileItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onProfileClick();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_item_address_book, "field 'mAddressBookItem' and method 'onAddressBookClick'");
    target.mAddressBookItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddressBookClick();
      }
    });
    // Search, terms and privacy have handlers but no field, so their views serve only to carry
    // listeners.
    view = finder.findRequiredView(source, R.id.drawer_item_search, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_item_terms, "method 'onTermsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTermsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_item_privacy, "method 'onPrivacyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
  }

  /**
   * Clears the bound fields; the click listeners stay on views discarded with the layout.
   */
  @Override public void unbind(T target) {
    // Only the nine fields set in bind are nulled; the rest of the activity's state is untouched.
    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mProfileName = null;
    target.mProfilePic = null;
    target.mPaymentInfoItem = null;
    target.mLoginItem = null;
    target.mLogoutItem = null;
    target.mProfileItem = null;
    target.mAddressBookItem = null;
  }
}
