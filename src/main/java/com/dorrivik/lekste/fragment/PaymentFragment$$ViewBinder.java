/*
 * Binds the seven view fields that PaymentFragment declares with @Bind, and clears them again.
 * bind first lets the BaseOrderFragment binder fill the inherited fields, then finds each view by
 * resource id in the source and casts it to the field's type. unbind nulls the base fields through
 * super and then these seven.
 */
package com.dorrivik.lekste.fragment;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class PaymentFragment$$ViewBinder<T extends PaymentFragment> extends BaseOrderFragment$$ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the field when the layout has no view with that
   * id, so every id used here must exist in the inflated payment layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused: each lookup result is cast and stored in its field before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.paymentCategories, "field 'paymentCategories'");
    target.paymentCategories = finder.castView(view, R.id.paymentCategories, "field 'paymentCategories'");
    view = finder.findRequiredView(source, R.id.voucher_value_layout, "field 'voucherValueLayout'");
    target.voucherValueLayout = finder.castView(view, R.id.voucher_value_layout, "field 'voucherValueLayout'");
    view = finder.findRequiredView(source, R.id.voucher_title, "field 'voucherTitle'");
    target.voucherTitle = finder.castView(view, R.id.voucher_title, "field 'voucherTitle'");
    view = finder.findRequiredView(source, R.id.voucher_discount, "field 'voucherDiscount'");
    target.voucherDiscount = finder.castView(view, R.id.voucher_discount, "field 'voucherDiscount'");
    view = finder.findRequiredView(source, R.id.voucher_input_layout, "field 'voucherInputLayout'");
    target.voucherInputLayout = finder.castView(view, R.id.voucher_input_layout, "field 'voucherInputLayout'");
    view = finder.findRequiredView(source, R.id.voucher, "field 'voucher'");
    target.voucher = finder.castView(view, R.id.voucher, "field 'voucher'");
    view = finder.findRequiredView(source, R.id.buttonApply, "field 'buttonApply'");
    target.buttonApply = finder.castView(view, R.id.buttonApply, "field 'buttonApply'");
  }

  /**
   * Dropping the references lets the old views be collected while the fragment object itself may
   * still be held.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.paymentCategories = null;
    target.voucherValueLayout = null;
    target.voucherTitle = null;
    target.voucherDiscount = null;
    target.voucherInputLayout = null;
    target.voucher = null;
    target.buttonApply = null;
  }
}
