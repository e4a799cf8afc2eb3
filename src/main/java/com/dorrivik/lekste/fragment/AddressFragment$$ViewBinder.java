/*
 * Binds the save button from the inflated view into AddressFragment's mButtonSave and clears it on
 * unbind; findRequiredView fails when the view is missing, so the layout must contain
 * R.id.buttonSave.
 */
package com.dorrivik.lekste.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class AddressFragment$$ViewBinder<T extends AddressFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.buttonSave, "field 'mButtonSave'");
        target.mButtonSave = finder.castView(view, R.id.buttonSave, "field 'mButtonSave'");
    }

    @Override public void unbind(T target) {
        target.mButtonSave = null;
    }
}
