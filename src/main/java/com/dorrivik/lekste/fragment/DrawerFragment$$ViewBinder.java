package com.dorrivik.lekste.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

/**
 * Binds each drawer field to its view by id; the order follows field declaration and does not
 * matter for correctness.
 */
public class DrawerFragment$$ViewBinder<T extends com.dorrivik.lekste.fragment.DrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is missing from the
    // layout, so a layout without any of these ids cannot be bound.
    view = (View) finder.findRequiredView(source, R.id.drawer_profile_pic, "field 'mProfilePic'");
    target.mProfilePic = (ImageView) finder.castView(view, R.id.drawer_profile_pic, "field 'mProfilePic'");
    view = (View) finder.findRequiredView(source, R.id.drawer_profile_name, "field 'mProfileName'");
    target.mProfileName = (TextView) finder.castView(view, R.id.drawer_profile_name, "field 'mProfileName'");
    view = (View) finder.findRequiredView(source, R.id.drawer_item_payment_info, "field 'mPaymentInfo'");
    target.mPaymentInfo = (TextView) finder.castView(view, R.id.drawer_item_payment_info, "field 'mPaymentInfo'");
    view = (View) finder.findRequiredView(source, R.id.poweredBy, "field 'poweredBy'");
    target.poweredBy = (TextView) finder.castView(view, R.id.poweredBy, "field 'poweredBy'");
    view = (View) finder.findRequiredView(source, R.id.drawer_language_spinner, "field 'mLanguageSpinner'");
    target.mLanguageSpinner = (Spinner) finder.castView(view, R.id.drawer_language_spinner, "field 'mLanguageSpinner'");
  }

  /**
   * Clears every bound field so the fragment keeps no reference to a destroyed view hierarchy; the
   * fields read as null afterwards.
   */
  @Override
  public void unbind(T target) {
    target.mProfilePic = null;
    target.mProfileName = null;
    target.mPaymentInfo = null;
    target.poweredBy = null;
    target.mLanguageSpinner = null;
  }
}
