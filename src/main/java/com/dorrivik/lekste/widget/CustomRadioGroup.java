/*
 * Makes radio buttons nested anywhere inside child layouts act as one exclusive group. Each
 * ViewGroup child gets a fresh id and is searched recursively. Every RadioButton found is
 * registered under that child's id, and it reports check changes back to this layout. When one
 * button becomes checked, all other registered buttons are unchecked, and the listener receives
 * the checked button's tag.
 */
package com.dorrivik.lekste.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.Map;
import java.util.TreeMap;

public class CustomRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Keyed by the id of the top-level child, so a child holding several radio buttons keeps only
     * the last one found.
     */
    private TreeMap<Integer, RadioButton> mRadioButtons = new TreeMap<>();
    private OnItemSelectedListener mListener;

    public CustomRadioGroup(Context context) {
        this(context, null);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof ViewGroup) {
            // The generated id replaces any id the child already had, which keeps map keys
            // distinct for each added child.
            child.setId(View.generateViewId());
            recursivelyLookForRadioButtons((ViewGroup)child, (ViewGroup) child);
        }

        super.addView(child, index, params);
    }

    private void recursivelyLookForRadioButtons(ViewGroup parent, ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ViewGroup) {
                recursivelyLookForRadioButtons(parent, (ViewGroup) root.getChildAt(i));
            } else if (root.getChildAt(i) instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) root.getChildAt(i);

                radioButton.setOnCheckedChangeListener(this);
                mRadioButtons.put(parent.getId(), radioButton);

                // Only buttons that are already checked when added are reported here. A listener
                // set after the child is added misses this initial report.
                if (radioButton.isChecked() && mListener != null) {
                    mListener.onItemSelected(radioButton.getTag());
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other buttons calls back into this method with isChecked false, which
        // does nothing, so the loop does not recurse.
        if (isChecked) {
            for (Map.Entry<Integer, RadioButton> currEntry : mRadioButtons.entrySet()) {
                if (currEntry.getValue().equals(buttonView)) {
                    currEntry.getValue().setChecked(true);

                    if (mListener != null) {
                        mListener.onItemSelected(buttonView.getTag());
                    }
                } else {
                    currEntry.getValue().setChecked(false);
                }
            }
        }
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(Object tag);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }
}
