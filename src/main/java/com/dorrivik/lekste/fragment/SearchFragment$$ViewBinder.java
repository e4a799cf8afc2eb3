/*
 * Connects SearchFragment's view fields and click handlers to the views under a root, looking each
 * one up by resource id. bind fills six view fields and sets click listeners that call the
 * fragment's onLocationClick and onDrawerClick. unbind clears the six fields again, so the
 * fragment keeps no references to views that have been dropped. bind has to run on an inflated
 * layout before any of these fields are read.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.lekste.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when source has no view with this id, and the quoted description
        // names the field in that error. castView then turns the found View into the field's
        // declared type.
        view = finder.findRequiredView(source, R.id.address_search_view, "field 'mSearchView'");
        target.mSearchView = finder.castView(view, R.id.address_search_view, "field 'mSearchView'");
        view = finder.findRequiredView(source, R.id.submit_search, "field 'mSearchButton'");
        target.mSearchButton = finder.castView(view, R.id.submit_search, "field 'mSearchButton'");
        view = finder.findRequiredView(source, R.id.empty_search, "field 'mEmptySearch'");
        target.mEmptySearch = finder.castView(view, R.id.empty_search, "field 'mEmptySearch'");
        view = finder.findRequiredView(source, R.id.map_pin, "field 'mMapPin'");
        target.mMapPin = finder.castView(view, R.id.map_pin, "field 'mMapPin'");
        view = finder.findRequiredView(source, R.id.search_block, "field 'searchBlock'");
        target.searchBlock = finder.castView(view, R.id.search_block, "field 'searchBlock'");
        view = finder.findRequiredView(source, R.id.info_window_block, "field 'infoWindowBlock'");
        target.infoWindowBlock = finder.castView(view, R.id.info_window_block, "field 'infoWindowBlock'");
        // This view is only looked up, not stored, so only its listener keeps a reference to
        // target.
        view = finder.findRequiredView(source, R.id.mapLocation, "method 'onLocationClick'");
        // DebouncingOnClickListener filters out rapid repeated clicks before it forwards one to
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationClick();
            }
        });
        view = finder.findRequiredView(source, R.id.mapDrawer, "method 'onDrawerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDrawerClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the six fields are cleared; the two click listeners stay attached to their views.
        target.mSearchView = null;
        target.mSearchButton = null;
        target.mEmptySearch = null;
        target.mMapPin = null;
        target.searchBlock = null;
        target.infoWindowBlock = null;
    }
}
