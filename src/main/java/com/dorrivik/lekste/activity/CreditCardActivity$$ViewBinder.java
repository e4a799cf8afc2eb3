/*
 * Binds CreditCardActivity's views from its layout. bind looks up toolbar, list_fragment,
 * add_card_holder and add_card_text as required views, casts them into the matching fields, and
 * sends clicks on add_card to addCard. unbind clears those four fields, so the activity no longer
 * holds the views.
 */
package com.dorrivik.lekste.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.lekste.R;

public class CreditCardActivity$$ViewBinder<T extends com.dorrivik.lekste.activity.CreditCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list_fragment, "field 'listHolder'");
    target.listHolder = finder.castView(view, R.id.list_fragment, "field 'listHolder'");
    view = finder.findRequiredView(source, R.id.add_card_holder, "field 'addCardHolder'");
    target.addCardHolder = finder.castView(view, R.id.add_card_holder, "field 'addCardHolder'");
    view = finder.findRequiredView(source, R.id.add_card_text, "field 'addCardText'");
    target.addCardText = finder.castView(view, R.id.add_card_text, "field 'addCardText'");
    // add_card is looked up only to attach the click listener and is not stored in a field.
    view = finder.findRequiredView(source, R.id.add_card, "method 'addCard'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls addCard
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.addCard();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listHolder = null;
    target.addCardHolder = null;
    target.addCardText = null;
  }
}
