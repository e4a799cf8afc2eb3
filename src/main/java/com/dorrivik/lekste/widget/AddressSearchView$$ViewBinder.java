/*
 * Copies the four sub-views of the address search widget out of an inflated view tree into the
 * widget's fields, and sets those fields back to null on unbind.
 */
package com.dorrivik.lekste.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class AddressSearchView$$ViewBinder<T extends AddressSearchView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found first and then cast to the field's type. The quoted text only names the
    // field in the error the finder raises when the id is missing or the type does not match.
    view = finder.findRequiredView(source, R.id.address_input, "field 'mAddressInput'");
    target.mAddressInput = finder.castView(view, R.id.address_input, "field 'mAddressInput'");
    view = finder.findRequiredView(source, R.id.clear_button, "field 'mClearButton'");
    target.mClearButton = finder.castView(view, R.id.clear_button, "field 'mClearButton'");
    view = finder.findRequiredView(source, R.id.address2, "field 'flatInput'");
    target.flatInput = finder.castView(view, R.id.address2, "field 'flatInput'");
    view = finder.findRequiredView(source, R.id.address2_clear_button, "field 'flatClearButton'");
    target.flatClearButton = finder.castView(view, R.id.address2_clear_button, "field 'flatClearButton'");
  }

  /**
   * Only the references are dropped. Listeners already attached to the views are not touched.
   */
  @Override public void unbind(T target) {
    target.mAddressInput = null;
    target.mClearButton = null;
    target.flatInput = null;
    target.flatClearButton = null;
  }
}
