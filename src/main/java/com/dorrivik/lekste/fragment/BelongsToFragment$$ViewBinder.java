/*
 * Binds the group field, comment field and update button from the dialog layout into a
 * BelongsToFragment and nulls them on unbind. Each view is required, so a missing id fails with
 * the quoted field name; the button field comes from the id update.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class BelongsToFragment$$ViewBinder<T extends com.dorrivik.lekste.fragment.BelongsToFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.belongs_to, "field 'belongsTo'");
    target.belongsTo = finder.castView(view, R.id.belongs_to, "field 'belongsTo'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.update, "field 'button'");
    target.button = finder.castView(view, R.id.update, "field 'button'");
  }

  @Override public void unbind(T target) {
    target.belongsTo = null;
    target.comment = null;
    target.button = null;
  }
}
