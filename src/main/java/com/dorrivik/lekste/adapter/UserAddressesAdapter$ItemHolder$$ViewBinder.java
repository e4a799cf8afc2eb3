/*
 * Connects a UserAddressesAdapter.ItemHolder to its inflated row. bind finds the layout, title and
 * address views by id, casts each one to its field's type and stores it, and unbind sets the three
 * fields back to null.
 */
package com.dorrivik.lekste.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class UserAddressesAdapter$ItemHolder$$ViewBinder<T extends UserAddressesAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in any error raised for a missing or mistyped view.
    view = finder.findRequiredView(source, R.id.list_item_layout, "field 'layout'");
    target.layout = finder.<LinearLayout>castView(view, R.id.list_item_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.<TextView>castView(view, R.id.address, "field 'address'");
  }

  @Override public void unbind(T target) {
    target.layout = null;
    target.title = null;
    target.address = null;
  }
}
