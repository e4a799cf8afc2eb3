/*
 * Copies the seven views of the inner address form from the inflated view into the matching
 * package-visible fields of AddressInnerFragment, looking each up by id and casting it to the
 * field's declared type. unbind sets all seven back to null, so bind must run again before the
 * fragment touches them.
 */
package com.dorrivik.lekste.fragment;

import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.widget.CustomInputLayout;
import com.dorrivik.lekste.widget.FilterAppCompatAutoCompleteTextView;

public class AddressInnerFragment$$ViewBinder<T extends AddressInnerFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout missing any of these ids makes binding fail with the
     * quoted field name in the message. castView casts to the field's type, so R.id.address must
     * be a FilterAppCompatAutoCompleteTextView.
     */
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.address2, "field 'address2'");
        target.address2 = finder.castView(view, R.id.address2, "field 'address2'");
        view = finder.findRequiredView(source, R.id.district, "field 'district'");
        target.district = finder.castView(view, R.id.district, "field 'district'");
        view = finder.findRequiredView(source, R.id.city, "field 'city'");
        target.city = finder.castView(view, R.id.city, "field 'city'");
        view = finder.findRequiredView(source, R.id.company, "field 'company'");
        target.company = finder.castView(view, R.id.company, "field 'company'");
        view = finder.findRequiredView(source, R.id.input_layout_comments, "field 'commentsLayout'");
        target.commentsLayout = finder.castView(view, R.id.input_layout_comments, "field 'commentsLayout'");
        view = finder.findRequiredView(source, R.id.comments, "field 'comments'");
        target.comments = finder.castView(view, R.id.comments, "field 'comments'");
    }

    /**
     * Dropping the references lets the old views be released once the fragment's view goes away;
     * any later use of a field before the next bind meets null.
     */
    @Override public void unbind(T target) {
        target.address = null;
        target.address2 = null;
        target.district = null;
        target.city = null;
        target.company = null;
        target.commentsLayout = null;
        target.comments = null;
    }
}
