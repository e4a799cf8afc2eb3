package com.dorrivik.lekste.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.stateable.StateUtil;
import apputils.library.stateable.StateVariable;
import apputils.library.utility.Logger;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;

import java.io.Serializable;

/**
 * Dialog fragment built by the static factories below; the type, texts, button images, request
 * code and cancel flag are state variables so they survive recreation.
 */
public class CustomDialog extends DialogFragment {

    @Bind(R.id.title) TextView title;
    @Bind(R.id.message) TextView message;
    @Bind(R.id.ok) ImageButton okButton;
    @Bind(R.id.yes) ImageButton yesButton;
    @Bind(R.id.no) ImageButton noButton;
    @Bind(R.id.dialogLayout) LinearLayout dialogLayout;
    @Bind(R.id.yesNoButtonsLayout) FrameLayout yesNoButtonsLayout;

    /**
     * Fields marked as state variables are written in onSaveInstanceState and read back in
     * onCreateDialog before the views are filled.
     */
    @StateVariable private String messageText;
    @StateVariable private String titleText;

    @StateVariable private Integer yesButtonRes;
    @StateVariable private Integer noButtonRes;

    @StateVariable private int requestCode;

    /**
     * Starts true; the factories only change it when given a flag, and the yesNoDialog(String,
     * String) factory leaves it true.
     */
    @StateVariable private boolean cancelable = true;

    @StateVariable private DialogType dialogType;

    /**
     * Not a state variable, so after recreation it is null and the click handlers fall back to the
     * parent fragment or activity.
     */
    private OnSelectedListener mListener;

    /**
     * Listener interface for Dialog button click events
     */
    public interface OnSelectedListener extends Serializable {
        void onYesSelected(int requestCode, Intent data);
        void onNoSelected(int requestCode, Intent data);
        void onNeutralSelected(int requestCode, Intent data);
    }

    public CustomDialog setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        // State must be restored before dialogType is read below, or a recreated dialog has no
        // type and the log line throws.
        if (savedInstanceState != null) {
            StateUtil.restoreState(this, savedInstanceState);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());
        AlertDialog alertDialog = null;
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
        builder.setView(view);

        ButterKnife.bind(this, view);

        // dialogType must be set by a factory; calling this on a bare instance throws a
        // NullPointerException here.
        Logger.i("CustomDialog", "Creating dialog: " + dialogType.name());

        switch (dialogType) {
            case ERROR_DIALOG:
                alertDialog = errorDialog(builder);
                break;
            case YES_NO_DIALOG:
                alertDialog = yesNoDialog(builder);
                break;
            case INFO_DIALOG:
                alertDialog = infoDialog(builder);
                break;
            // ABOUT_DIALOG has no branch, so null is returned and the framework shows no dialog
            // window.
            default:
                break;
        }

        return alertDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog the fragment falls back to a plain fragment view instead of a dialog.
        if (getDialog() == null) {
            setShowsDialog(false);
        }

        super.onActivityCreated(savedInstanceState);

        // The override of setCancelable only stores the flag, so the real value is applied here
        // through super.
        super.setCancelable(cancelable);
        // Transparent window lets the custom background drawable of the layout show without the
        // default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Logger.i("CustomDialog", "Title: " + title);
        Logger.i("CustomDialog", "Message: " + message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        StateUtil.saveState(this, outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Prepare dialog details and views
     *
     * @param builder  Builder for dialog
     * @return  Built alert dialog
     */
    private AlertDialog yesNoDialog (AlertDialog.Builder builder) {
        okButton.setVisibility(View.GONE);
        yesNoButtonsLayout.setVisibility(View.VISIBLE);

        dialogLayout.setBackgroundResource(R.drawable.bg_two_circles);

        // titleText must not be null; an empty string hides the title instead of showing a blank
        // row.
        if (titleText.isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }

        if (messageText.isEmpty()) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(messageText);
        }

        // Back key dismisses the dialog, every other key is consumed
        builder.setOnKeyListener(onBackClickListener);

        View.OnClickListener yesListener = new View.OnClickListener() {
            public void onClick(View v) {
                OnSelectedListener listener;
                // A target fragment gets the result through onActivityResult with RESULT_OK, and
                // the back stack entry added by show is popped first.
                if (getTargetFragment() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
                } else {
                    // If mListener is set, use it, or use the one set by parent fragment and activity
                    if (mListener != null) {
                        listener = mListener;
                    } else if (getParentFragment() != null) {
                        listener = (OnSelectedListener) getParentFragment();
                    } else {
                        listener = (OnSelectedListener) getActivity();
                    }
                    // Fragment arguments are merged into the activity intent, so the listener
                    // receives them as extras.
                    Bundle argsBundle = getArguments();

                    if (argsBundle != null) {
                        getActivity().getIntent().putExtras(argsBundle);
                    }

                    if (listener != null) {
                        listener.onYesSelected(requestCode, getActivity().getIntent());
                    } else {
                        throw new NullPointerException("OnSelectedListener is not set or implemented in either activity or fragment");
                    }
                }

                getDialog().dismiss();
            }
        };

        // A null resource means the default confirm image.
        if (yesButtonRes == null) {
            yesButton.setImageResource(R.drawable.confirm);
        } else {
            yesButton.setImageResource(yesButtonRes);
        }

        yesButton.setOnClickListener(yesListener);

        // Mirrors the yes handler but reports RESULT_CANCELED and does not copy the arguments into
        // the intent.
        View.OnClickListener noListener = new View.OnClickListener() {
            public void onClick(View v) {
                OnSelectedListener listener;
                if (getTargetFragment() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
                } else {
                    // If mListener is set, use it, or use the one set by parent fragment and activity
                    if (mListener != null) {
                        listener = mListener;
                    } else if (getParentFragment() != null) {
                        listener = (OnSelectedListener) getParentFragment();
                    } else {
                        listener = (OnSelectedListener) getActivity();
                    }

                    if (listener != null) {
                        listener.onNoSelected(requestCode, getActivity().getIntent());
                    } else {
                        throw new NullPointerException("OnSelectedListener is not set or implemented in either activity or fragment");
                    }
                }

                getDialog().dismiss();
            }
        };

        // A null resource means the default close image.
        if (noButtonRes == null) {
            noButton.setImageResource(R.drawable.close_modal);
        } else {
            noButton.setImageResource(noButtonRes);
        }

        noButton.setOnClickListener(noListener);

        return builder.create();
    }

    /**
     * Prepare dialog details and views
     *
     * @param builder  Builder for dialog
     * @return  Built alert dialog
     */
    private AlertDialog errorDialog (AlertDialog.Builder builder) {
        title.setText(titleText);
        message.setText(messageText);

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Prepare dialog details and views
     *
     * @param builder  Builder for dialog
     * @return  Built alert dialog
     */
    private AlertDialog infoDialog (AlertDialog.Builder builder) {
        title.setText(titleText);
        message.setText(messageText);

        // Reports RESULT_OK to a target fragment or onNeutralSelected to a listener, then
        // dismisses.
        View.OnClickListener neutralListener = new View.OnClickListener() {
            public void onClick(View v) {
                OnSelectedListener listener;
                if (getTargetFragment() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
                } else {
                    // If mListener is set, use it, or use the one set by parent fragment and activity
                    if (mListener != null) {
                        listener = mListener;
                    } else if (getParentFragment() != null) {
                        listener = (OnSelectedListener) getParentFragment();
                    } else {
                        listener = (OnSelectedListener) getActivity();
                    }

                    if (listener != null) {
                        listener.onNeutralSelected(requestCode, getActivity().getIntent());
                    } else {
                        throw new NullPointerException("OnSelectedListener is not set or implemented in either activity or fragment");
                    }
                }

                dismiss();
            }
        };

        okButton.setOnClickListener(neutralListener);

        return builder.create();
    }

    //----------------------------------STATIC CUSTOM DIALOG----------------------------------//

    /**
     * Branded alert dialog for required information
     *
     * @param title    Dialog title
     * @param message  Message to be displayed
     * @return  CustomDialog to be showed
     */
    public static CustomDialog yesNoDialog(int title, int message) {
        // Resource ids are read through the application context, so the texts follow its locale.
        return CustomDialog.yesNoDialog(App.getContext().getString(title),
                App.getContext().getString(message));
    }

    /**
     * Branded alert dialog for required information
     *
     * @param title    Dialog title
     * @param message  Message to be displayed
     * @param cancelable  Flag to decide if dialog should dismiss on outside touch
     * @return  CustomDialog to be showed
     */
    public static CustomDialog yesNoDialog(int title, int message, boolean cancelable) {
        return CustomDialog.yesNoDialog(App.getContext().getString(title),
                App.getContext().getString(message), null, null, cancelable);
    }

    /**
     * Branded alert dialog for required information
     *
     * @param title    Dialog title
     * @param message  Message to be displayed
     * @param yesButtonRes    Resource for button yes image
     * @param noButtonRes  Resource for button no image
     * @param cancelable  Flag to decide if dialog should dismiss on outside touch
     * @return  CustomDialog to be showed
     */
    public static CustomDialog yesNoDialog(String title, String message, Integer yesButtonRes, Integer noButtonRes,
                                           boolean cancelable) {
        CustomDialog dialog = new CustomDialog();
        dialog.setDialogType(DialogType.YES_NO_DIALOG);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setYesButtonRes(yesButtonRes);
        dialog.setNoButtonRes(noButtonRes);
        dialog.setCancelable(cancelable);

        return dialog;
    }

    /**
     * Branded alert dialog for required information
     *
     * @param title    Dialog title
     * @param message  Message to be displayed
     * @return  CustomDialog to be showed
     */
    public static CustomDialog yesNoDialog(String title, String message) {
        // The button images stay null, so the default images are used.
        CustomDialog dialog = new CustomDialog();
        dialog.setDialogType(DialogType.YES_NO_DIALOG);
        dialog.setTitleText(title);
        dialog.setMessageText(message);

        return dialog;
    }

    /**
     * Connection error alert dialog
     *
     * @return  CustomDialog to be showed
     */
    public static CustomDialog connectionErrorDialog() {
        return CustomDialog.errorDialog(App.getContext().getString(R.string.connection_problem),
                App.getContext().getString(R.string.cannot_load_information));
    }

    /**
     * Branded alert dialog for error handling
     *
     * @param message  Message to be displayed
     * @return CustomDialog to be showed
     */
    public static CustomDialog errorDialog(String message) {
        return CustomDialog.errorDialog(App.getContext().getString(R.string.error), message);
    }

    /**
     * Branded alert dialog for error handling
     *
     * @param message  Message to be displayed
     * @return CustomDialog to be showed
     */
    public static CustomDialog errorDialog(int message) {
        return CustomDialog.errorDialog(App.getContext().getString(R.string.error),
                App.getContext().getString(message));
    }

    /**
     * Branded alert dialog for error handling
     *
     * @param title    Dialog title
     * @param message  Message to be displayed
     * @return CustomDialog to be showed
     */
    public static CustomDialog errorDialog(int title, int message) {
        return CustomDialog.errorDialog(App.getContext().getString(title),
                App.getContext().getString(message));
    }

    /**
     * Branded alert dialog for error handling
     *
     * @param title    Dialog title
     * @param message  Message to be displayed
     * @return CustomDialog to be showed
     */
    public static CustomDialog errorDialog(String title, String message) {
        CustomDialog dialog = new CustomDialog();
        dialog.setDialogType(DialogType.ERROR_DIALOG);
        dialog.setTitleText(title);
        dialog.setMessageText(message);

        return dialog;
    }

    /**
     * Branded alert dialog for given information
     *
     * @param title    Dialog title
     * @param message  Message to be displayed
     * @return  CustomDialog to be showed
     */
    public static CustomDialog infoDialog(String title, String message) {
        return CustomDialog.infoDialog(title, message, false);
    }

    public static CustomDialog infoDialog(int title, String message) {
        return CustomDialog.infoDialog(App.getContext().getString(title), message, false);
    }

    public static CustomDialog infoDialog(int title, int message) {
        return CustomDialog.infoDialog(App.getContext().getString(title),
                App.getContext().getString(message), false);
    }

    public static CustomDialog infoDialog(String title, String message, boolean cancelable) {
        CustomDialog dialog = new CustomDialog();
        dialog.setDialogType(DialogType.INFO_DIALOG);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setCancelable(cancelable);

        return dialog;
    }

    //----------------------------------DISPLAY DIALOG------------------------------------//

    /**
     * Show dialog for given fragment
     * @param target The Fragment objects that called it
     * @param requestCode  Respond request code to be received in onActivityResult
     */
    public void show(Fragment target, int requestCode) {
        // The request code is kept as the target request code, not in requestCode, and it is
        // echoed back through onActivityResult.
        setTargetFragment(target, requestCode);
        this.show(target.getActivity(), null);
    }

    /**
     * Show dialog from given activity
     * @param activity  Calling activity
     */
    public void show(FragmentActivity activity) {
        this.show(activity, null);
    }

    /**
     * Show dialog for given fragment manager
     * @param manager  Fragment Manager
     */
    public void show(FragmentManager manager) {
        // One tag for each dialog type, so a second dialog of the same type replaces the first one
        // still showing.
        String tag = dialogType.getTag();

        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);

        // Only a new dialog with a target fragment gets a back stack entry; the click handlers pop
        // that entry.
        if (prev != null) {
            ft.remove(prev);
        } else if (this.getTargetFragment() != null) {
            ft.addToBackStack(null);
        }

        ft.add(this, tag);

        // Allows showing after the state has been saved, at the cost of losing the dialog if the
        // activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Show dialog from given activity
     * @param activity Calling activity
     * @param requestCode Respond request code to be received in onActivityResult
     */
    public void show(FragmentActivity activity, Integer requestCode) {
        // A finishing or destroyed activity, or a dialog without a type, shows nothing and gives
        // no error.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (dialogType != null) {
                // A null request code keeps the earlier one, which starts at 0.
                if (requestCode != null) {
                    this.setRequestCode(requestCode);
                }

                String tag = dialogType.getTag();

                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment prev = fragmentManager.findFragmentByTag(tag);

                if (prev != null) {
                    ft.remove(prev);
                } else if (this.getTargetFragment() != null) {
                    ft.addToBackStack(null);
                }

                ft.add(this, tag);

                ft.commitAllowingStateLoss();
            }
        }
    }

    //----------------------------------HELPERS----------------------------------//

    private DialogInterface.OnKeyListener onBackClickListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
            }

            return true;
        }
    };

    /**
     * Each type carries the fragment tag used when showing, so dialogs of the same type share a
     * tag.
     */
    public enum DialogType implements Serializable {
        ERROR_DIALOG("error_dialog"),
        ABOUT_DIALOG("about_dialog"),
        YES_NO_DIALOG("yes_no_dialog"),
        INFO_DIALOG("info_dialog");

        private String tag;

        DialogType(String tag) {
            this.setTag(tag);
        }

        public String getTag() {
            return this.tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    private void setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setYesButtonRes(Integer yesButtonRes) {
        this.yesButtonRes = yesButtonRes;
    }

    public void setNoButtonRes(Integer noButtonRes) {
        this.noButtonRes = noButtonRes;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
