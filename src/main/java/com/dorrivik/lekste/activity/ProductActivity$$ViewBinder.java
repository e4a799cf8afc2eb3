/*
 * Finds each widget that ProductActivity needs by its layout id and stores it, cast to the field's
 * declared type, in the matching field; unbind clears the same fields. The activity calls
 * ButterKnife.bind(this) right after setContentView, so the views must already be inflated when
 * bind runs. The quoted field names are only labels that identify the field when a lookup or cast
 * fails.
 */
package com.dorrivik.lekste.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.widget.QuantityView;

/**
 * T is bounded by ProductActivity, so a subclass can be bound through the same code. The fields
 * are written directly, which works because they are package-visible and this class is in the same
 * package.
 */
public class ProductActivity$$ViewBinder<T extends ProductActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity, source is the object whose view tree is searched. Every id here is looked up
   * as required, so a layout without one of these ids makes binding fail instead of leaving a
   * field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for each lookup. castView converts it to the field's
    // type, so an id that points at a different widget class fails at that step.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.header_image, "field 'mHeaderImage'");
    target.mHeaderImage = finder.castView(view, R.id.header_image, "field 'mHeaderImage'");
    view = finder.findRequiredView(source, R.id.delivery_warning, "field 'mDeliveryWarning'");
    target.mDeliveryWarning = finder.castView(view, R.id.delivery_warning, "field 'mDeliveryWarning'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.item_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.item_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.item_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.item_description_arrow, "field 'mItemDescriptionArrow'");
    target.mItemDescriptionArrow = finder.castView(view, R.id.item_description_arrow, "field 'mItemDescriptionArrow'");
    view = finder.findRequiredView(source, R.id.item_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.item_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.preliminary_total, "field 'mPreliminaryTotal'");
    target.mPreliminaryTotal = finder.castView(view, R.id.preliminary_total, "field 'mPreliminaryTotal'");
    view = finder.findRequiredView(source, R.id.belongs_to, "field 'belongsTo'");
    target.belongsTo = finder.castView(view, R.id.belongs_to, "field 'belongsTo'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.quantity_view, "field 'mQuantityView'");
    target.mQuantityView = finder.castView(view, R.id.quantity_view, "field 'mQuantityView'");
    view = finder.findRequiredView(source, R.id.expandable_part, "field 'mBelongsToExpandable'");
    target.mBelongsToExpandable = finder.castView(view, R.id.expandable_part, "field 'mBelongsToExpandable'");
    view = finder.findRequiredView(source, R.id.expiry_warning, "field 'expiryWarning'");
    target.expiryWarning = finder.castView(view, R.id.expiry_warning, "field 'expiryWarning'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'toolbarLayout'");
  }

  /**
   * Nulls all 14 fields assigned in bind. A field added to bind must also be cleared here, or the
   * activity keeps a reference to that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mHeaderImage = null;
    target.mDeliveryWarning = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mItemDescriptionArrow = null;
    target.mPrice = null;
    target.mPreliminaryTotal = null;
    target.belongsTo = null;
    target.comment = null;
    target.mQuantityView = null;
    target.mBelongsToExpandable = null;
    target.expiryWarning = null;
    target.toolbarLayout = null;
  }
}
