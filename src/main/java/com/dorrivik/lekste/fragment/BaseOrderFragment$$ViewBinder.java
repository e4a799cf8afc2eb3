/*
 * Connects each widget field of a BaseOrderFragment to its view in an inflated layout, and later
 * clears those fields again. bind looks up every id through the ButterKnife Finder, casts the view
 * to the field's declared type and assigns it, and unbind sets the same fields back to null. The
 * fields are package-private in BaseOrderFragment, which is why this class sits in the same
 * package. bind must run before the fragment touches any of these widgets, and unbind lets the
 * fragment drop its view references when its layout goes away.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

/**
 * The type parameter accepts BaseOrderFragment or any subclass, so one binder serves every
 * concrete order step that inherits these fields.
 */
public class BaseOrderFragment$$ViewBinder<T extends BaseOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by a findRequiredView / castView pair. The quoted text only names the
   * field for the Finder's error message when an id is missing or has the wrong type, so a layout
   * without any of these ids fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView infers its target type from the assignment, so the ImageButton, TextView,
    // LinearLayout and CheckBox fields each get their own cast from the same View variable.
    view = finder.findRequiredView(source, R.id.buttonSave, "field 'buttonSave'");
    target.buttonSave = finder.castView(view, R.id.buttonSave, "field 'buttonSave'");
    view = finder.findRequiredView(source, R.id.subtotal, "field 'mSubtotal'");
    target.mSubtotal = finder.castView(view, R.id.subtotal, "field 'mSubtotal'");
    view = finder.findRequiredView(source, R.id.deliveryFee, "field 'mDeliveryFee'");
    target.mDeliveryFee = finder.castView(view, R.id.deliveryFee, "field 'mDeliveryFee'");
    view = finder.findRequiredView(source, R.id.deliveryFeeHolder, "field 'mDeliveryFeeHolder'");
    target.mDeliveryFeeHolder = finder.castView(view, R.id.deliveryFeeHolder, "field 'mDeliveryFeeHolder'");
    view = finder.findRequiredView(source, R.id.item_discount, "field 'mItemDiscount'");
    target.mItemDiscount = finder.castView(view, R.id.item_discount, "field 'mItemDiscount'");
    view = finder.findRequiredView(source, R.id.item_discount_holder, "field 'mItemDiscountHolder'");
    target.mItemDiscountHolder = finder.castView(view, R.id.item_discount_holder, "field 'mItemDiscountHolder'");
    view = finder.findRequiredView(source, R.id.delivery_discount, "field 'mDeliveryDiscount'");
    target.mDeliveryDiscount = finder.castView(view, R.id.delivery_discount, "field 'mDeliveryDiscount'");
    view = finder.findRequiredView(source, R.id.deliveryDiscountHolder, "field 'mDeliveryDiscountHolder'");
    target.mDeliveryDiscountHolder = finder.castView(view, R.id.deliveryDiscountHolder, "field 'mDeliveryDiscountHolder'");
    view = finder.findRequiredView(source, R.id.delivery, "field 'mDelivery'");
    target.mDelivery = finder.castView(view, R.id.delivery, "field 'mDelivery'");
    view = finder.findRequiredView(source, R.id.payment_fee, "field 'mPaymentFee'");
    target.mPaymentFee = finder.castView(view, R.id.payment_fee, "field 'mPaymentFee'");
    view = finder.findRequiredView(source, R.id.payment_fee_layout, "field 'mPaymentFeeLayout'");
    target.mPaymentFeeLayout = finder.castView(view, R.id.payment_fee_layout, "field 'mPaymentFeeLayout'");
    view = finder.findRequiredView(source, R.id.terms, "field 'mTerms'");
    target.mTerms = finder.castView(view, R.id.terms, "field 'mTerms'");
    view = finder.findRequiredView(source, R.id.terms_link, "field 'mTermsLink'");
    target.mTermsLink = finder.castView(view, R.id.terms_link, "field 'mTermsLink'");
    view = finder.findRequiredView(source, R.id.terms_layout, "field 'mTermsLayout'");
    target.mTermsLayout = finder.castView(view, R.id.terms_layout, "field 'mTermsLayout'");
    view = finder.findRequiredView(source, R.id.bonus_layout, "field 'mBonusLayout'");
    target.mBonusLayout = finder.castView(view, R.id.bonus_layout, "field 'mBonusLayout'");
    view = finder.findRequiredView(source, R.id.bonus_points, "field 'mBonus'");
    target.mBonus = finder.castView(view, R.id.bonus_points, "field 'mBonus'");
    view = finder.findRequiredView(source, R.id.total, "field 'mTotal'");
    target.mTotal = finder.castView(view, R.id.total, "field 'mTotal'");
  }

  /**
   * Clears exactly the fields that bind assigned. A field added to bind without a matching line
   * here would keep its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.buttonSave = null;
    target.mSubtotal = null;
    target.mDeliveryFee = null;
    target.mDeliveryFeeHolder = null;
    target.mItemDiscount = null;
    target.mItemDiscountHolder = null;
    target.mDeliveryDiscount = null;
    target.mDeliveryDiscountHolder = null;
    target.mDelivery = null;
    target.mPaymentFee = null;
    target.mPaymentFeeLayout = null;
    target.mTerms = null;
    target.mTermsLink = null;
    target.mTermsLayout = null;
    target.mBonusLayout = null;
    target.mBonus = null;
    target.mTotal = null;
  }
}
