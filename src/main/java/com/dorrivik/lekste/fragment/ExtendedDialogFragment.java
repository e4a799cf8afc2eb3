/*
 * Gives dialog fragments a helper that hides the soft keyboard when the user touches the layout
 * outside any input field. Subclasses pass their root view, typically from onCreateView; a null
 * root leaves touch handling as it was.
 */
package com.dorrivik.lekste.fragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * This class extends {@link DialogFragment} with additional functionality
 * like hiding virtual keyboard when needed
 *
 */

public class ExtendedDialogFragment extends DialogFragment {

    protected void setupKeyboardDismissListener(View root) {
        if (root != null) {
            // Letting the root take focus in touch mode gives focus somewhere to go when the input
            // field loses it.
            root.setFocusableInTouchMode(true);
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Needs the fragment to be attached and to have a view when the touch arrives;
                    // returning true consumes the touch.
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    v.clearFocus();
                    return true;
                }
            });
        }
    }
}
