/*
 * Wires the delivery screen's views into a DeliveryFragment. bind looks up each required view in
 * the inflated layout by resource id, casts it to the field's declared type and stores it on the
 * target. It also attaches debounced click handlers to the add-contact-number and add-comment
 * links. unbind sets the same fields back to null. Each method lets the parent binder handle its
 * own fields first, so bind must run on a layout before unbind is called.
 */
package com.dorrivik.lekste.fragment;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.widget.CustomInputLayout;

/**
 * Extends the BaseOrderFragment binder so the super calls bind and clear the parent fragment's
 * fields. The bound T extends DeliveryFragment, which lets this class write the fragment's
 * package-private fields directly.
 */
public class DeliveryFragment$$ViewBinder<T extends DeliveryFragment> extends BaseOrderFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound first, so a view missing from the parent's part of the layout fails
    // before any field here is set.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws, naming the quoted description, when the id is absent from the
    // layout, so every id listed here must exist in fragment_delivery. castView returns the view
    // as whatever type the field declares.
    view = finder.findRequiredView(source, R.id.delivery_price, "field 'deliveryPrice'");
    target.deliveryPrice = finder.castView(view, R.id.delivery_price, "field 'deliveryPrice'");
    view = finder.findRequiredView(source, R.id.pickup_price, "field 'pickupPrice'");
    target.pickupPrice = finder.castView(view, R.id.pickup_price, "field 'pickupPrice'");
    view = finder.findRequiredView(source, R.id.delivery_estimate, "field 'deliveryEstimate'");
    target.deliveryEstimate = finder.castView(view, R.id.delivery_estimate, "field 'deliveryEstimate'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'name'");
    target.name = finder.castView(view, R.id.user_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.add_contact_number, "field 'addContactNumber' and method 'onAddContactPhoneClick'");
    target.addContactNumber = finder.castView(view, R.id.add_contact_number, "field 'addContactNumber'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs
    // onAddContactPhoneClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddContactPhoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_phone_input, "field 'contactPhoneInput'");
    target.contactPhoneInput = finder.castView(view, R.id.contact_phone_input, "field 'contactPhoneInput'");
    view = finder.findRequiredView(source, R.id.contact_phone, "field 'contactPhone'");
    target.contactPhone = finder.castView(view, R.id.contact_phone, "field 'contactPhone'");
    view = finder.findRequiredView(source, R.id.add_comment, "field 'addComment' and method 'onAddCommentClick'");
    target.addComment = finder.castView(view, R.id.add_comment, "field 'addComment'");
    // The same debounced wiring routes clicks on add_comment to onAddCommentClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddCommentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_input, "field 'commentInput'");
    target.commentInput = finder.castView(view, R.id.comment_input, "field 'commentInput'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.invoice, "field 'invoice'");
    target.invoice = finder.castView(view, R.id.invoice, "field 'invoice'");
    view = finder.findRequiredView(source, R.id.voucher_next_step, "field 'voucherNextStep'");
    target.voucherNextStep = finder.castView(view, R.id.voucher_next_step, "field 'voucherNextStep'");
    view = finder.findRequiredView(source, R.id.single_address, "field 'singleAddress'");
    target.singleAddress = finder.castView(view, R.id.single_address, "field 'singleAddress'");
    view = finder.findRequiredView(source, R.id.type_delivery, "field 'typeDelivery'");
    target.typeDelivery = finder.castView(view, R.id.type_delivery, "field 'typeDelivery'");
    view = finder.findRequiredView(source, R.id.type_pickup, "field 'typePickup'");
    target.typePickup = finder.castView(view, R.id.type_pickup, "field 'typePickup'");
  }

  @Override public void unbind(T target) {
    // After the parent's fields are cleared, every field bound above is nulled so the fragment
    // keeps no references to a destroyed view hierarchy.
    super.unbind(target);

    target.deliveryPrice = null;
    target.pickupPrice = null;
    target.deliveryEstimate = null;
    target.date = null;
    target.time = null;
    target.name = null;
    target.phone = null;
    target.addContactNumber = null;
    target.contactPhoneInput = null;
    target.contactPhone = null;
    target.addComment = null;
    target.commentInput = null;
    target.comment = null;
    target.invoice = null;
    target.voucherNextStep = null;
    target.singleAddress = null;
    target.typeDelivery = null;
    target.typePickup = null;
  }
}
