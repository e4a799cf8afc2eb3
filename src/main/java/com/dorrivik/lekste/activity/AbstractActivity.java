package com.dorrivik.lekste.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import apputils.library.dialog.ProgressDialog;
import apputils.library.utility.Logger;

/**
 * Base of the app's activities: each one owns a toolbar (which its AbstractFragments share) and
 * a drawer or back toggle, and shows a progress dialog while it waits on the server.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    private static final String TAG = AbstractActivity.class.getSimpleName();

    /**
     * Null until the first showProgress.
     */
    protected ProgressDialog progressDialog;

    /**
     * The toolbar set as this activity's action bar; it holds the toolbarTitle and toolbar_logo
     * views that fragments change.
     */
    public abstract Toolbar getToolbar();

    /**
     * Switches the toolbar's navigation toggle; what the flag selects is up to each activity.
     */
    public abstract void setupToggle(boolean toggle);

    /**
     * A dialog already showing is not shown a second time, and nothing is shown once the activity
     * is finishing.
     */
    public void showProgress() {
        // Created once and reused, so isShowing() refers to the one dialog this activity shows.
        if (progressDialog == null) progressDialog = new ProgressDialog();
        // A finishing activity's fragment manager is about to be destroyed, so nothing is added to
        // it.
        if (!progressDialog.isShowing() && !isFinishing()) {
            Logger.d(TAG, "Showing progress dialog from activity: " + getClass().getSimpleName());
            progressDialog.show(this);
        }
    }

    public void hideProgress() {
        // Same checks as AbstractFragment.hideProgress: no dismiss against a destroyed fragment
        // manager or for a dialog that was never added.
        if (progressDialog != null &&
                !getSupportFragmentManager().isDestroyed() &&
                progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
            Logger.d(TAG, "Progress dialog dismissed from activity: " + getClass().getSimpleName());
        }
    }
}
