/*
 * Binds MockedPaymentFragment's payment list, voucher layout, terms layout and subtotal text by
 * view id. This is on top of the views its base fragment binder handles. On unbind it clears them
 * again.
 */
package com.dorrivik.lekste.autobuild;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.fragment.BaseOrderFragment$$ViewBinder;

public class MockedPaymentFragment$$ViewBinder<T extends com.dorrivik.lekste.autobuild.MockedPaymentFragment> extends BaseOrderFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the inherited fields are set before this fragment's own four.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.paymentCategories, "field 'paymentCategories'");
    target.paymentCategories = finder.castView(view, R.id.paymentCategories, "field 'paymentCategories'");
    view = finder.findRequiredView(source, R.id.voucher_input_layout, "field 'voucherInputLayout'");
    target.voucherInputLayout = finder.castView(view, R.id.voucher_input_layout, "field 'voucherInputLayout'");
    view = finder.findRequiredView(source, R.id.terms_layout, "field 'mTermsLayout'");
    target.mTermsLayout = finder.castView(view, R.id.terms_layout, "field 'mTermsLayout'");
    view = finder.findRequiredView(source, R.id.subtotal, "field 'mSubtotal'");
    target.mSubtotal = finder.castView(view, R.id.subtotal, "field 'mSubtotal'");
  }

  @Override public void unbind(T target) {
    // Base fields are released first, then the four declared here.
    super.unbind(target);

    target.paymentCategories = null;
    target.voucherInputLayout = null;
    target.mTermsLayout = null;
    target.mSubtotal = null;
  }
}
