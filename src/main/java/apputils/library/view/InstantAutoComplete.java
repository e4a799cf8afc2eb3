/*
 * An input field that suggests as soon as it is focused or tapped, whatever text it holds. Because
 * enoughToFilter always returns true, even empty text is filtered against the adapter. Gaining
 * focus re-runs filtering on the current text, and the focus and click listeners set up in
 * initiate() open the drop-down when the adapter has at least one item.
 */
package apputils.library.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class InstantAutoComplete extends AutoCompleteTextView {
    public InstantAutoComplete(Context context) {
        super(context);
        initiate();
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        initiate();
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initiate();
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true lets any length of text, empty included, trigger filtering, so every
        // entry can show with nothing typed.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && getAdapter() != null) {
            // Filtering the current text on focus refreshes the suggestion list before the
            // drop-down opens.
            performFiltering(getText(), 0);
        }
    }

    private void initiate() {
        setMaxLines(1);
        setSingleLine();
        setLongClickable(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showDropDownList();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDownList();
            }
        });
    }
    private void showDropDownList() {
        // An adapter with zero items leaves the drop-down closed.
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            showDropDown();
        }
    }
}
