package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

/**
 * Binds the CVV digit group of the card's back; findRequiredView fails if the layout lacks it.
 */
public class CreditCardBackFragment$$ViewBinder<T extends CreditCardBackFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.card_cvv_layout, "field 'cardCvvLayout'");
        // castView checks that the found view is a LinearLayout and reports the field otherwise.
        target.cardCvvLayout = finder.castView(view, R.id.card_cvv_layout, "field 'cardCvvLayout'");
    }

    /**
     * Clears the bound reference so the fragment does not hold the old view tree after its view
     * is gone.
     */
    @Override public void unbind(T target) {
        target.cardCvvLayout = null;
    }
}
