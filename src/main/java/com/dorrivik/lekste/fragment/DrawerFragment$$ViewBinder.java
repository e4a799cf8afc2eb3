/*
 * Connects DrawerFragment's five view fields to the views of its inflated layout and releases them
 * again. bind() finds each required view by id in the source, casts it to the field's type and
 * assigns it; the quoted text names the field in the error raised when a view is missing or has
 * the wrong type. unbind() sets the same five fields back to null.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class DrawerFragment$$ViewBinder<T extends com.dorrivik.lekste.fragment.DrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_profile_pic, "field 'mProfilePic'");
    target.mProfilePic = finder.castView(view, R.id.drawer_profile_pic, "field 'mProfilePic'");
    view = finder.findRequiredView(source, R.id.drawer_profile_name, "field 'mProfileName'");
    target.mProfileName = finder.castView(view, R.id.drawer_profile_name, "field 'mProfileName'");
    view = finder.findRequiredView(source, R.id.drawer_item_payment_info, "field 'mPaymentInfo'");
    target.mPaymentInfo = finder.castView(view, R.id.drawer_item_payment_info, "field 'mPaymentInfo'");
    view = finder.findRequiredView(source, R.id.poweredBy, "field 'poweredBy'");
    target.poweredBy = finder.castView(view, R.id.poweredBy, "field 'poweredBy'");
    view = finder.findRequiredView(source, R.id.drawer_language_spinner, "field 'mLanguageSpinner'");
    target.mLanguageSpinner = finder.castView(view, R.id.drawer_language_spinner, "field 'mLanguageSpinner'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to views that belong to a layout which
    // is being torn down.
    target.mProfilePic = null;
    target.mProfileName = null;
    target.mPaymentInfo = null;
    target.poweredBy = null;
    target.mLanguageSpinner = null;
  }
}
