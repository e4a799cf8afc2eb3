package apputils.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Password field with an eye icon at its end; touching the icon shows or hides the password.
 * The field starts hidden.
 */
public class ShowHidePasswordEditText extends AppCompatEditText {

    private boolean mPasswordVisible = false;
    private Drawable mToggleDrawable;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The masking itself comes from the transformation method set in showPassword.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // mutate() keeps the alpha changes below to this field, leaving other users of the system
        // drawable unchanged.
        mToggleDrawable = getContext().getResources().getDrawable(android.R.drawable.ic_menu_view).mutate();
        // Sized to one text line, so the icon follows the text size.
        mToggleDrawable.setBounds(0, 0, getLineHeight(), getLineHeight());
        setCompoundDrawables(null, null, mToggleDrawable, null);
        showPassword(false);
    }

    /**
     * Shows the password in clear text or masks it, keeping the cursor where it was.
     */
    private void showPassword(boolean visible) {
        mPasswordVisible = visible;
        // Changing the transformation method can reset the cursor, so its place is restored; -1
        // means no selection.
        int selection = getSelectionEnd();
        setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
        // Full opacity while the password is shown, half while it is masked.
        mToggleDrawable.setAlpha(visible ? 255 : 128);
        if (selection >= 0) {
            setSelection(selection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch released over the icon at the end toggles the password instead of moving the
        // cursor.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - mToggleDrawable.getBounds().width()) {
            showPassword(!mPasswordVisible);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
