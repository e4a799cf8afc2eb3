package com.dorrivik.lekste.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * Address field with suggestions, used by the address search box and the address forms. It keeps
 * the AppCompat tinting of AppCompatAutoCompleteTextView; the suggestions come from the adapter's
 * own Filter.
 */
public class FilterAppCompatAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public FilterAppCompatAutoCompleteTextView(Context context) {
        super(context);
    }

    public FilterAppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout inflation passes its attributes through every constructor to the superclass, so the
     * AppCompat tinting and the settings made in XML still apply.
     */
    public FilterAppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
