/*
 * Static helpers that show a short or long toast from a text or a string resource. They rely on
 * Java overload resolution. Calls that pass an Activity reach the Activity variant of
 * showCustomToast, which cancels the previous toast and posts to the UI thread. The Context
 * variant is reached only through shortToast(Context, int), and it posts through a Handler bound
 * to the main looper. Both variants store the new toast in the shared field.
 */
package apputils.library.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import apputils.library.utility.Logger;

public class CustomToast {
    private static Toast toast;

    public static void longToast(Activity activity, int messageResId) {
        // A resource id is resolved only for a non-null caller and an id above 1.
        if (activity != null && messageResId > 1) {
            showCustomToast(activity, activity.getString(messageResId), Toast.LENGTH_LONG);
        }
    }

    public static void shortToast(Activity activity, int messageResId) {
        if (activity != null && messageResId > 1) {
            showCustomToast(activity, activity.getString(messageResId), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Passing a Context rather than an Activity sends this call to the Handler-based variant
     * below.
     */
    public static void shortToast(Context context, int messageResId) {
        if (context != null && messageResId > 1) {
            showCustomToast(context, context.getString(messageResId), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Text overloads do no null check; the Activity variant calls runOnUiThread on the activity it
     * is given.
     */
    public static void shortToast(Activity activity, String message) {
        showCustomToast(activity, message, Toast.LENGTH_SHORT);
    }

    public static void longToast(Activity activity, String message) {
        showCustomToast(activity, message, Toast.LENGTH_LONG);
    }

    private static void showCustomToast(final Context context, final String messageText, final int length) {
        // A Handler on the main looper lets this be called from any thread while the toast is
        // still made on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                Logger.i("CustomToast", "Toast message: " + message);
                toast = Toast.makeText(context, messageText, length);
                toast.show();
            }
        };
        Message message = handler.obtainMessage();
        message.sendToTarget();
    }

    private static void showCustomToast(final Activity activity, final String message, final int length) {
        Logger.i("CustomToast", "Toast message: " + message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling the stored toast stops toasts from stacking when messages arrive
                // quickly.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(activity, message, length);
                toast.show();
            }
        });
    }
}
