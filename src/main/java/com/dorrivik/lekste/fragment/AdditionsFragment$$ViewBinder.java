/*
 * Looks up the container and apply views by id in the given source and assigns them to the
 * matching fields of an AdditionsFragment, then clears those fields on unbind. findRequiredView
 * fails when a view is absent, naming the field in its message. The target fields must not be
 * private for this direct assignment to compile.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class AdditionsFragment$$ViewBinder<T extends com.dorrivik.lekste.fragment.AdditionsFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.apply, "field 'apply'");
        target.apply = finder.castView(view, R.id.apply, "field 'apply'");
    }

    @Override
    public void unbind(T target) {
        target.mContainer = null;
        target.apply = null;
    }
}
