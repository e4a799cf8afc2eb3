/*
 * Binds RestaurantActivity's twelve view fields and wires three clicks. bind assigns the twelve
 * fields in order. The basket button is both a field and a click target. The search and reviews
 * buttons are looked up only to attach listeners. Each listener calls the matching public method
 * on the activity. unbind nulls the twelve fields.
 */
package com.dorrivik.lekste.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.lekste.R;

/**
 * Binds the header, tabs, search field, reviews container and basket button of
 * RestaurantActivity, and wires the search, reviews and basket clicks. Every view is required.
 */
public class RestaurantActivity$$ViewBinder<T extends com.dorrivik.lekste.activity.RestaurantActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing or wrongly typed view throws at its own lookup, so fields bound before it stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.header_logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.header_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.header_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.header_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.header_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.header_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.closed_label, "field 'mClosedLabel'");
    target.mClosedLabel = finder.castView(view, R.id.closed_label, "field 'mClosedLabel'");
    view = finder.findRequiredView(source, R.id.menu_items_count, "field 'mMenuItemsCount'");
    target.mMenuItemsCount = finder.castView(view, R.id.menu_items_count, "field 'mMenuItemsCount'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.reviews_container, "field 'mReviewsContainer'");
    target.mReviewsContainer = finder.castView(view, R.id.reviews_container, "field 'mReviewsContainer'");
    // One lookup serves both the mBasketButton field and the onBasketClick listener.
    view = finder.findRequiredView(source, R.id.basket_button, "field 'mBasketButton' and method 'onBasketClick'");
    target.mBasketButton = finder.castView(view, R.id.basket_button, "field 'mBasketButton'");
    // Each listener here is debouncing, so a quick double tap runs its method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBasketClick();
      }
    });
    // No field keeps the search button, so unbind has nothing of its to clear.
    view = finder.findRequiredView(source, R.id.search_button, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    // Like the search button, the reviews button is bound only for its click; showReviews returns
    // early if the reviews are already visible.
    view = finder.findRequiredView(source, R.id.reviews_button, "method 'showReviews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showReviews();
      }
    });
  }

  /**
   * Clears the bound fields; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mLogo = null;
    target.mName = null;
    target.mAddress = null;
    target.mClosedLabel = null;
    target.mMenuItemsCount = null;
    target.mTabs = null;
    target.mPager = null;
    target.mSearchView = null;
    target.mReviewsContainer = null;
    target.mBasketButton = null;
  }
}
