/*
 * Turns an EditText's hint into a small label shown above the field in a vertical layout. Each
 * time an EditText is added as a child, setupView inserts a TextView first. That TextView takes
 * the hint's text and colors, and the field's own hint is then emptied.
 */
package com.dorrivik.lekste.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apputils.library.utility.ViewUtil;

public class CustomInputLayout extends LinearLayoutCompat {

    private EditText editText;

    public CustomInputLayout(Context context) {
        super(context);
    }

    public CustomInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupView() {
        setOrientation(VERTICAL);
        TextView labelView = new TextView(getContext());
        addView(labelView);
        // Hint colors and text must be read before the hint is cleared two lines below, or the
        // label would be blank.
        labelView.setTextColor(editText.getHintTextColors());
        labelView.setText(editText.getHint());
        editText.setHint("");

        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        int padding = ViewUtil.dpToPx(2);
        labelView.setPadding(padding, padding, padding, padding);
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        if (child instanceof EditText) {
            editText = (EditText) child;
            // setupView runs before super.addView, so the label is added ahead of the EditText.
            // The label itself comes back through this method, but it is not an EditText, so it
            // does not recurse.
            setupView();
        }

        super.addView(child, index, params);
    }
}
