package apputils.library.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.ProgressBar;

import apputils.library.utility.Logger;

/**
 * Indeterminate spinner on a transparent window that the user cannot dismiss; the screen that
 * showed it dismisses it when its work is done.
 */
public class ProgressDialog extends DialogFragment {

    private static final String TAG = "progress_dialog";

    private boolean mShowing = false;

    public ProgressDialog() {
        // Back and outside touches must not close the spinner; only a dismiss from the screen
        // does.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar);
        // Without this, the dialog's default window background would show around the spinner.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Adds the dialog to the activity's support fragment manager and runs the transaction at once
     * when the manager allows it, so that isAdded() is already true for a dismiss that follows
     * right away. Inside another transaction the add runs when that one ends.
     */
    public void show(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Allowing state loss lets show() run after onSaveInstanceState without throwing, but the
        // dialog is then not part of the saved state.
        manager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
        try {
            manager.executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger.d(TAG, "Fragment manager busy, progress dialog added later");
        }
        // Set after the pending transactions ran: the removal left by an earlier dismiss runs
        // there too, and its onDetach clears the flag.
        mShowing = true;
    }

    /**
     * True from show() until the dialog is dismissed.
     */
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Cleared before the removal is committed, so a show() right after sees the dialog as not
        // showing.
        mShowing = false;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        mShowing = false;
        super.dismiss();
    }

    @Override
    public void onDetach() {
        // Removed by other means, for example with its activity, it no longer counts as showing.
        mShowing = false;
        super.onDetach();
    }
}
