/*
 * Provides a collapsible search bar made of an autocomplete text field with a search button and a
 * clear button. The keyboard's search action, the search button and clearing the text all funnel
 * into search(), which hides the keyboard and hands the field text to the OnPerformSearchCallback.
 * Suggestions come from an inner ArrayAdapter that setAutoCompleteData refills, and picking one
 * sends that suggestion straight to the callback. expand animates the layout width between two
 * fixed sizes and switches visibility, with the mExpanded flag read by the animation listeners
 * when they fire.
 */
package com.dorrivik.lekste.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import apputils.library.utility.ViewUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.interfaces.OnPerformSearchCallback;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class FloatingSearchView extends FrameLayout {

    @Bind(R.id.search_input)
    AppCompatAutoCompleteTextView mInput;

    @Bind(R.id.do_clear)
    ImageButton mClear;

    @Bind(R.id.do_search)
    ImageButton mDoSearch;

    private AutocompleteSearchAdapter mAdapter;

    private OnPerformSearchCallback mCallback;

    private boolean mExpanded = false;

    public static final String QUERY_EXTRA = "query_extra";

    public void setOnPerformSearchCallback(OnPerformSearchCallback callback) {
        this.mCallback = callback;
    }

    public FloatingSearchView(Context context) {
        this(context, null);
    }

    public FloatingSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingSearchView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes the layout a child of this view, and setEnabled
        // relies on that child sitting at index 0.
        final View root = LayoutInflater.from(context).inflate(R.layout.floating_search_view, this, true);

        ButterKnife.bind(this, root);

        mAdapter = new AutocompleteSearchAdapter(getContext(), R.layout.layout_spinner_dropdown_item);

        // A threshold of 1 shows suggestions as soon as a single character is typed.
        mInput.setThreshold(1);
        mInput.setAdapter(mAdapter);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    expand(false);
                    search();
                }

                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after the search.
                return false;
            }
        });
        mInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expand(false);
                // This path uses mCallback without a null check, so a callback must be set before
                // any suggestion can be picked; the chosen suggestion is sent rather than the
                // field text.
                mCallback.search(mAdapter.getItem(position));
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires only when characters were removed and the result is blank, e.g. deleting
                // the last letter of "a" (before = 1), so the search runs once with blank text;
                // typing into an empty field never triggers it.
                if ( StringUtils.isBlank(charSequence) && before > 0 ) {
                   FloatingSearchView.this.search();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        mDoSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand(false);
                FloatingSearchView.this.search();
            }
        });

        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an empty field collapses the bar, while a tap with text present only
                // clears it, so collapsing from a filled field takes two taps.
                if ( StringUtils.isEmpty(mInput.getText()) )
                    expand(false);
                else {

                    // setText("") reaches the text watcher, whose blank-by-deletion branch runs the
                    // search.
                    mInput.setText("");
                }
            }
        });

        // ViewCompat.setElevation takes pixels, so this is 100 px and has no effect on platform
        // versions without elevation.
        ViewCompat.setElevation(this, 100);
    }

    public void setKeyword(final String keyword) {
        // Posting defers setText until the input's queue runs it; a keyword that trims to blank,
        // replacing existing text, makes the watcher run a search.
        mInput.post(new Runnable() {
            @Override
            public void run() {
                mInput.setText(keyword.trim());
            }
        });
    }

    /**
     * Does nothing when no callback is set; the text is passed untrimmed, and the keyboard is
     * hidden using this view's window token.
     */
    public void search() {
        if (mCallback != null) {
            InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(getWindowToken(), 0);

            mCallback.search(mInput.getText().toString());
        }
    }

    /**
     * Replaces all suggestions, and their order follows the Set's iteration order.
     */
    public void setAutoCompleteData(Set<String> data) {
        mAdapter.clear();
        mAdapter.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand(boolean expanded) {
        if (!expanded) {
            InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }

        // Stored before the animator starts because the start and end listeners read the field
        // when they fire, not the argument; a collapse that ends after a later expand(true)
        // therefore leaves the view visible.
        mExpanded = expanded;

        // Animates from the current measured width, so a mid-animation call continues from
        // wherever the width is, toward 340 dp expanded or 60 dp collapsed over the 300 ms set
        // below.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(getMeasuredWidth(), mExpanded ? ViewUtil.dpToPx(340) : ViewUtil.dpToPx(60));
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the width into the existing layout params and requests a
                // layout, so the view must already have layout params from a parent.
                getLayoutParams().width = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        widthAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if ( mExpanded )
                    setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if ( !mExpanded )
                    setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        widthAnimator.setDuration(300);
        widthAnimator.start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Expects the first child to be a ViewGroup and toggles only its direct children; this
        // view's own enabled flag is not changed.
        ViewGroup root = (ViewGroup) getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++)
            root.getChildAt(i).setEnabled(enabled);
    }

    private class AutocompleteSearchAdapter extends ArrayAdapter<String> {

        private int mResource;

        public AutocompleteSearchAdapter(Context context, int resource) {
            super(context, resource);

            mResource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given, and the row layout's root must be a TextView for the
            // cast below.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
            }

            ((TextView) view).setText(getItem(position));

            return view;
        }
    }
}
