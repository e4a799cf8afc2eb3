/*
 * Connects a CreditCardFragment to the views of its inflated form. bind looks up eight required
 * views by id in source, casts each into the matching field of target, and gives the two radio
 * buttons click listeners that call completeAndSaveSelected and completeWithoutSave. unbind sets
 * the same eight fields back to null, so the fragment keeps no view references after it.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.lekste.R;

public class CreditCardFragment$$ViewBinder<T extends CreditCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the id is absent
    // from source, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.card_number, "field 'cardNumber'");
    target.cardNumber = finder.castView(view, R.id.card_number, "field 'cardNumber'");
    view = finder.findRequiredView(source, R.id.card_date, "field 'cardDate'");
    target.cardDate = finder.castView(view, R.id.card_date, "field 'cardDate'");
    view = finder.findRequiredView(source, R.id.cvv, "field 'cvv'");
    target.cvv = finder.castView(view, R.id.cvv, "field 'cvv'");
    view = finder.findRequiredView(source, R.id.save_card, "field 'saveCard'");
    target.saveCard = finder.castView(view, R.id.save_card, "field 'saveCard'");
    view = finder.findRequiredView(source, R.id.scan_card, "field 'scanCard'");
    target.scanCard = finder.castView(view, R.id.scan_card, "field 'scanCard'");
    view = finder.findRequiredView(source, R.id.card_saving_options, "field 'cardSavingOptions'");
    target.cardSavingOptions = finder.castView(view, R.id.card_saving_options, "field 'cardSavingOptions'");
    // The description names both the field and the click method because this one view serves both.
    view = finder.findRequiredView(source, R.id.complete_and_save, "field 'radioCompleteAndSave' and method 'completeAndSaveSelected'");
    target.radioCompleteAndSave = finder.castView(view, R.id.complete_and_save, "field 'radioCompleteAndSave'");
    // The listener goes on the view just looked up; the debouncing base class keeps rapid repeated
    // taps from reaching the handler more than once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.completeAndSaveSelected();
        }
      });
    view = finder.findRequiredView(source, R.id.complete_without_save, "field 'radioCompleteWithoutSave' and method 'completeWithoutSave'");
    target.radioCompleteWithoutSave = finder.castView(view, R.id.complete_without_save, "field 'radioCompleteWithoutSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.completeWithoutSave();
        }
      });
  }

  @Override public void unbind(T target) {
    target.cardNumber = null;
    target.cardDate = null;
    target.cvv = null;
    target.saveCard = null;
    target.scanCard = null;
    target.cardSavingOptions = null;
    target.radioCompleteAndSave = null;
    target.radioCompleteWithoutSave = null;
  }
}
