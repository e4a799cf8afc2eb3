/*
 * Connects an ItemHolder's four view fields to the children of an inflated card row, and releases
 * them again. bind looks up each child by its id through the ButterKnife finder and casts it to
 * the field's type. unbind sets the same four fields back to null.
 */
package com.dorrivik.lekste.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class CreditCardsAdapter$ItemHolder$$ViewBinder<T extends CreditCardsAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is passed so the finder's error can say which field failed when
        // the id is missing or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.card_type, "field 'cardType'");
        target.cardType = finder.castView(view, R.id.card_type, "field 'cardType'");
        view = finder.findRequiredView(source, R.id.card_number, "field 'cardNumber'");
        target.cardNumber = finder.castView(view, R.id.card_number, "field 'cardNumber'");
        view = finder.findRequiredView(source, R.id.is_primary, "field 'isPrimary'");
        target.isPrimary = finder.castView(view, R.id.is_primary, "field 'isPrimary'");
        view = finder.findRequiredView(source, R.id.delete_card, "field 'deleteCard'");
        target.deleteCard = finder.castView(view, R.id.delete_card, "field 'deleteCard'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder keeps no view references, so these fields stay null until bind
        // runs again for this target.
        target.cardType = null;
        target.cardNumber = null;
        target.isPrimary = null;
        target.deleteCard = null;
    }
}
