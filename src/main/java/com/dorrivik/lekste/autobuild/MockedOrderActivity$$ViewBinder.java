/*
 * Fills MockedOrderActivity's toolbar, header layout and tab fields from the source by view id,
 * and clears them again on unbind.
 */
package com.dorrivik.lekste.autobuild;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class MockedOrderActivity$$ViewBinder<T extends com.dorrivik.lekste.autobuild.MockedOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field name
    // goes into that error; castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list_item_layout, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.list_item_layout, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views.
    target.mToolbar = null;
    target.mHeaderView = null;
    target.tabLayout = null;
  }
}
