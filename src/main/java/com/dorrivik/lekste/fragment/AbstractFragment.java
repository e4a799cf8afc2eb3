/*
 * Base for the app's fragments that reach the host activity's toolbar and show or hide a progress
 * dialog. onCreate takes the toolbar from the activity, which must be an AbstractActivity or the
 * cast fails. onActivityCreated then calls setupToolbar so each subclass sets up its own toolbar.
 * The toolbar helpers fetch the toolbar again if it is still null, and the progress dialog is
 * created on first use and dismissed when the fragment is being removed.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import apputils.library.dialog.ProgressDialog;
import apputils.library.utility.Logger;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.AbstractActivity;

/**
 * Abstract android fragment
 */
public abstract class AbstractFragment extends Fragment {

    private static final String TAG = AbstractFragment.class.getSimpleName();
    protected Toolbar toolbar;
    protected ProgressDialog progressDialog;

    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public void onPause() {
        // Hides only when the fragment is being removed, so a dialog shown by a fragment that is
        // merely paused stays up.
        if (isRemoving()) hideProgress();

        super.onPause();
    }

    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = ((AbstractActivity) getActivity()).getToolbar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate so the activity has finished its own creation before
        // subclasses change the toolbar.
        setupToolbar();
    }

    public abstract void setupToolbar();

    protected void showToolbarSearchView(boolean show) {
    }

    protected void setToolbarTitle(int textRes) {
        if (toolbar == null)
            toolbar = ((AbstractActivity) getActivity()).getToolbar();

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        // Resource ids above zero are shown; zero or a negative value clears the title, so
        // setToolbarTitle(0) leaves it empty.
        if (textRes > 0)
            toolbarTitle.setText(textRes);
        else
            toolbarTitle.setText("");
    }

    protected void setToolbarTitle(String text) {
        if (toolbar == null)
            toolbar = ((AbstractActivity) getActivity()).getToolbar();

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(text);
    }

    protected void showToolbar(boolean show) {
        if (toolbar == null)
            toolbar = ((AbstractActivity) getActivity()).getToolbar();

        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void showToolbarLogo(boolean show) {
        if (toolbar == null)
            toolbar = ((AbstractActivity) getActivity()).getToolbar();

        toolbar.findViewById(R.id.toolbar_logo).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void showProgress() {
        if (progressDialog == null) progressDialog = new ProgressDialog();
        // Skips showing when the dialog is already up or the fragment is not visible, so repeated
        // calls give a single dialog.
        if (!progressDialog.isShowing() && isVisible()) {
            Logger.d(TAG, "Showing progress dialog from fragment: " + getTag());
            progressDialog.show(getActivity());
        }
    }

    protected void hideProgress() {
        // Dismisses only while the dialog is added and the activity and its fragment manager are
        // still alive; dismissAllowingStateLoss lets this run after state has been saved, as it
        // can during onPause.
        if (progressDialog != null &&
                getActivity() != null &&
                !getActivity().getSupportFragmentManager().isDestroyed() &&
                progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
            Logger.d(TAG, "Progress dialog dismissed from fragment: " + getTag());
        }
    }
}
