package apputils.library.utility;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Helpers for reading form fields and clearing their errors.
 */
public class FormUtils {

    /**
     * The field's text without surrounding white space; never null, an empty field gives "".
     */
    public static String getValue(EditText editText) {
        // Trimming removes leading and trailing white space, e.g. "  a b " gives "a b".
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /**
     * Clears the field's error as soon as its text changes.
     */
    public static void addTextChangeListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, programmatic setText included, so setting text after
                // setError also clears the error.
                editText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
