/*
 * Static helpers that show a snackbar with a text or a string resource, for a preset or custom
 * length. Every call ends in showMessage. That method keeps one shared snackbar, dismisses the one
 * already showing before making a new one, and lets a tap on the snackbar dismiss it.
 */
package apputils.library.widget;

import android.support.design.widget.Snackbar;
import android.view.View;

import apputils.library.utility.Logger;

public class CustomSnackbar {
    private static Snackbar snackbar;

    public static void longMessage(View view, int messageResId) {
        // Resource ids are looked up only when the view is non-null and the id is above 1;
        // otherwise nothing is shown.
        if (view != null && messageResId > 1) {
            showMessage(view, view.getContext().getString(messageResId), Snackbar.LENGTH_LONG);
        }
    }

    public static void shortMessage(View view, int messageResId) {
        if (view != null && messageResId > 1) {
            showMessage(view, view.getContext().getString(messageResId), Snackbar.LENGTH_SHORT);
        }
    }

    public static void shortMessage(View view, String message) {
        showMessage(view, message, Snackbar.LENGTH_SHORT);
    }

    public static void longMessage(View view, String message) {
        showMessage(view, message, Snackbar.LENGTH_LONG);
    }

    public static void message(View view, int messageResId, int time) {
        if (view != null && messageResId > 1) {
            // The time is given in seconds and passed as milliseconds: for example, 3 becomes
            // 3000.
            showMessage(view, view.getContext().getString(messageResId), time * 1000);
        }
    }

    public static void message(View view, String message, int time) {
        showMessage(view, message, time * 1000);
    }

    private static void showMessage(View view, String message, int length) {
        Logger.i("CustomSnackbar", "Snackbar message: " + message);
        // A single static snackbar means a new message replaces any one still on screen instead of
        // queueing behind it.
        if (snackbar != null) {
            snackbar.dismiss();
        }
        snackbar = Snackbar.make(view, message, length);
        snackbar.show();
        snackbar.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads the static field at tap time, so the tap dismisses whichever snackbar
                // is current.
                snackbar.dismiss();
            }
        });
    }
}
