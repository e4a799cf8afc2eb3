/*
 * Assigns the quantity label and the less and more buttons of a QuantityView from the source by
 * id, with findRequiredView failing on a missing id. unbind nulls the three fields again.
 */
package com.dorrivik.lekste.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class QuantityView$$ViewBinder<T extends com.dorrivik.lekste.widget.QuantityView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.quantity, "field 'quantityLabel'");
    target.quantityLabel = finder.castView(view, R.id.quantity, "field 'quantityLabel'");
    view = finder.findRequiredView(source, R.id.less, "field 'less'");
    target.less = finder.castView(view, R.id.less, "field 'less'");
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
  }

  @Override
  public void unbind(T target) {
    target.quantityLabel = null;
    target.less = null;
    target.more = null;
  }
}
