/*
 * Renders the payment step with fixed sample data in place of loaded values. It shows a
 * three-column grid of three hard-coded payment categories, a visible voucher field and terms
 * section, a subtotal of 1250.0, zero discounts and fees, and a total of 1250.0. The view is
 * inflated and bound in onCreateView, then filled in onActivityCreated. Of the order callbacks,
 * only orderValidated does anything: it rebuilds the category list.
 */
package com.dorrivik.lekste.autobuild;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.PaymentCategoriesAdapter;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.PaymentCategory;
import com.dorrivik.lekste.domain.PaymentMethod;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.fragment.BaseOrderFragment;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MockedPaymentFragment extends BaseOrderFragment {

    @Bind(R.id.paymentCategories)
    RecyclerView paymentCategories;


    @Bind(R.id.voucher_input_layout)
    FrameLayout voucherInputLayout;

    @Bind(R.id.terms_layout)
    LinearLayout mTermsLayout;

    @Bind(R.id.subtotal)
    TextView mSubtotal;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_payment, container, false);
        // Binds the annotated fields to this root so onActivityCreated can use them.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setToolbarTitle(R.string.payment_method);

        // Three columns, so the three mock categories fill a single row.
        GridLayoutManager llm = new GridLayoutManager(getContext(), 3);
        paymentCategories.setLayoutManager(llm);

        mTermsLayout.setVisibility(View.VISIBLE);

        loadPaymentCategories();

        voucherInputLayout.setVisibility(View.VISIBLE);
        mSubtotal.setText(Utils.formatAmount(1250.0));

        fillItemDiscount(0.0);

        fillDeliveryFee(0.0);

        fillDeliveryDiscount(0.0);

        // Equals the subtotal because the item discount, delivery fee and delivery discount above
        // are all 0.0: 1250.0 - 0.0 + 0.0 - 0.0.
        fillTotalPrice(1250.0);


    }

    @Override
    protected void verifyStep() {

    }

    @Override
    protected void orderItemsValidated(VerifiedOrderItems payload) {

    }

    @Override
    protected void orderValidated(Order order, boolean validated) {
        // Each call builds a fresh list and adapter, so repeated validation replaces the entries
        // instead of duplicating them.
        loadPaymentCategories();
    }

    @Override
    protected void orderCreated(Order mOrder, PaymentMethod method) {

    }

    private void loadPaymentCategories() {
        // The new adapter replaces any previous one; its second argument is passed as null.
        PaymentCategoriesAdapter adapter = new PaymentCategoriesAdapter(getContext(), null, getMockedPaymentCategories());
        paymentCategories.setAdapter(adapter);
    }

    private List<PaymentCategory> getMockedPaymentCategories() {
        List<PaymentCategory> paymentCategories = new ArrayList<>();

        {
            // Each braced block scopes its own paymentCategory variable, so the name can be
            // reused; entries are added in list order.
            PaymentCategory paymentCategory = new PaymentCategory();
            paymentCategory.setName(getString(R.string.credit_card));
            paymentCategory.setIcon("creditcard");
            paymentCategory.setSubLabel("");
            paymentCategory.setPaymentTypeId(102);

            paymentCategories.add(paymentCategory);
        }

        {
            PaymentCategory paymentCategory = new PaymentCategory();
            paymentCategory.setName(getString(R.string.mobile_pay));
            paymentCategory.setIcon("mobilepay");
            paymentCategory.setSubLabel("");
            paymentCategory.setPaymentTypeId(103);

            paymentCategories.add(paymentCategory);
        }

        {
            PaymentCategory paymentCategory = new PaymentCategory();
            paymentCategory.setName(getString(R.string.cash));
            paymentCategory.setIcon("cash");
            paymentCategory.setSubLabel("");
            paymentCategory.setPaymentTypeId(1);

            paymentCategories.add(paymentCategory);
        }

        return paymentCategories;
    }
}
