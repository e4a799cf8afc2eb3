/*
 * Shows one payment category as a translucent dialog with no title, listing each payment method of
 * that category as an item in a radio group. The category comes from the arguments.
 * onActivityCreated inflates the category layout into the bound container, then inflates a view
 * stub whose inflate listener fills the group. A chosen item arrives through onItemSelected and is
 * stored. The apply button passes the stored method to the owning PaymentFragment's
 * createOrderOnServer and closes the dialog. ButterKnife binding in onCreateView must come before
 * onActivityCreated, which uses both bound views.
 */
package com.dorrivik.lekste.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewStubProxy;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutCategoryBinding;
import com.dorrivik.lekste.databinding.LayoutCustomRadioBinding;
import com.dorrivik.lekste.domain.PaymentCategory;
import com.dorrivik.lekste.domain.PaymentMethod;
import com.dorrivik.lekste.widget.CustomRadioGroup;

import java.util.ListIterator;

public class PaymentMethodsFragment extends DialogFragment
        implements CustomRadioGroup.OnItemSelectedListener {

    /**
     * Parent for the category layout built in onActivityCreated.
     */
    @Bind(R.id.container)
    LinearLayout mContainer;

    @Bind(R.id.apply)
    ImageButton apply;

    /**
     * Latest selection from the radio group; it stays null until onItemSelected runs.
     */
    private PaymentMethod paymentMethod;
    /**
     * The payment step that shows this dialog in its child fragment manager; onCreate takes it
     * again from the parent, so it is also set after the fragment is recreated.
     */
    private PaymentFragment paymentFragment;

    /**
     * The category travels in the arguments bundle under "payment_category", so onActivityCreated
     * can read it back after the fragment is recreated. The PaymentFragment is only set on the
     * instance.
     */
    public static PaymentMethodsFragment newInstance(PaymentCategory paymentCategory, PaymentFragment paymentFragment) {
        PaymentMethodsFragment fragmentCategories = new PaymentMethodsFragment();
        Bundle args = new Bundle();
        args.putSerializable("payment_category", paymentCategory);
        fragmentCategories.setArguments(args);
        fragmentCategories.setPaymentFragment(paymentFragment);
        return fragmentCategories;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentFragment = (PaymentFragment) getParentFragment();
        // Removes the dialog title and gives the window a translucent theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_additions, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads back the category that newInstance stored under "payment_category".
        final PaymentCategory paymentCategory = (PaymentCategory) getArguments().getSerializable("payment_category");

        // Passing true attaches the inflated category layout to mContainer immediately.
        final LayoutCategoryBinding groupBinding = DataBindingUtil.inflate(
                getActivity().getLayoutInflater(), R.layout.layout_category, mContainer, true);

        groupBinding.setCategoryTitle(paymentCategory.getName());

        // The listener is registered before the stub is inflated below, so it runs during that
        // inflate and can fill the new radio group.
        groupBinding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                ListIterator<PaymentMethod> listIterator = paymentCategory.getPaymentMethods().listIterator();
                while (listIterator.hasNext()) {
                    final PaymentMethod paymentMethod = listIterator.next();

                    ((CustomRadioGroup)inflated).setOnItemSelectedListener(PaymentMethodsFragment.this);
                    // Each inflate with attach set to true adds one more radio row to the group,
                    // so rows appear in the iteration order of the category's method list.
                    LayoutCustomRadioBinding radioBinding = DataBindingUtil.
                            inflate(getActivity().getLayoutInflater(),
                                    R.layout.layout_custom_radio, (CustomRadioGroup)inflated, true);
                    // The row keeps its PaymentMethod as the tag, alongside the displayed name and
                    // an unchecked state.
                    radioBinding.setTag(paymentMethod);
                    radioBinding.setCheck(false);
                    radioBinding.setName(paymentMethod.getName());
                    // Applies the bindings right away instead of waiting for the next frame.
                    radioBinding.executePendingBindings();
                }
            }
        });

        ViewStubProxy viewStubProxy = groupBinding.stub;
        // The stub is only inflated if it has not been inflated yet. Inflating it fires the
        // listener above exactly once.
        if (!viewStubProxy.isInflated()) {
            viewStubProxy.getViewStub().setLayoutResource(R.layout.layout_radio_container);
            viewStubProxy.getViewStub().inflate();
        }

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever method was last selected (null if none) and then closes the
                // dialog.
                paymentFragment.createOrderOnServer(paymentMethod);
                dismiss();
            }
        });
    }

    @Override
    public void onItemSelected(Object data) {
        // The listener passes the data as an Object, so it is cast back to the PaymentMethod type
        // used for the rows.
        paymentMethod = (PaymentMethod) data;
    }

    public void setPaymentFragment(PaymentFragment paymentFragment) {
        this.paymentFragment = paymentFragment;
    }
}
