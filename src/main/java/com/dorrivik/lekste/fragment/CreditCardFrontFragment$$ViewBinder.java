/*
 * Connects a CreditCardFrontFragment to its inflated layout. bind looks up four required views by
 * id in the source and stores each one in the field of the same name. unbind sets those same four
 * fields back to null, so the fragment stops referencing the views.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class CreditCardFrontFragment$$ViewBinder<T extends CreditCardFrontFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup pairs findRequiredView with castView. The quoted field description only names
     * the field in the error raised when an id is missing or a view has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.card_type, "field 'cardType'");
        target.cardType = finder.castView(view, R.id.card_type, "field 'cardType'");
        view = finder.findRequiredView(source, R.id.card_number_layout, "field 'cardNumberLayout'");
        target.cardNumberLayout = finder.castView(view, R.id.card_number_layout, "field 'cardNumberLayout'");
        view = finder.findRequiredView(source, R.id.card_month_layout, "field 'cardMonthLayout'");
        target.cardMonthLayout = finder.castView(view, R.id.card_month_layout, "field 'cardMonthLayout'");
        view = finder.findRequiredView(source, R.id.card_year_layout, "field 'cardYearLayout'");
        target.cardYearLayout = finder.castView(view, R.id.card_year_layout, "field 'cardYearLayout'");
    }

    @Override public void unbind(T target) {
        target.cardType = null;
        target.cardNumberLayout = null;
        target.cardMonthLayout = null;
        target.cardYearLayout = null;
    }
}
