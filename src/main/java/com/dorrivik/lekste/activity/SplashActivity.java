package com.dorrivik.lekste.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Settings;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.widget.CustomDialog;

/**
 * Launcher screen. Applies the saved language, stores the server settings that the drawer and
 * checkout read, checks a stored user's token, then opens the main screen.
 */
public class SplashActivity extends AbstractActivity implements CustomDialog.OnSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);

        setContentView(R.layout.activity_splash);

        loadSettings();
    }

    /**
     * Settings from an earlier start are kept when the server can't be reached; with none stored
     * the user is asked to retry, since the main screen can't open without them.
     */
    @TaskStartMethod
    void loadSettings() {
        Callback<Settings> callback = new Callback<Settings>() {
            @Override
            public void onResponseReceived(Settings settings, Exception serviceError) {
                // A failed load gives null and leaves the settings from an earlier start in place.
                if (settings != null) {
                    PrefManager.getInstance().setSettings(settings);
                }

                if (PrefManager.getInstance().getSettings() == null) {
                    CustomDialog.yesNoDialog(R.string.connection_problem, R.string.splash_retry, false)
                            .show(SplashActivity.this);
                } else {
                    // The splash is finished so that back from the next screen does not return
                    // here.
                    startActivity(new Intent(SplashActivity.this, ActionsActivity.class));
                    finish();
                }
            }
        };

        TaskManager.startTask(this, new Task<Settings>(callback) {
            @Override
            protected Settings doInBackground() throws Exception {
                Response<Settings> response = RestClient.getSettings();

                // RestClient logs the user out itself when the server rejects the token.
                if (App.getAccountManager().isUserLoggedIn()) {
                    // The token is checked only after the settings request, on the same background
                    // task; its result is not used here.
                    RestClient.verifyUserToken(App.getAccountManager().getUserData().getToken());
                }

                // A null response gives null settings, which the callback treats like a failed
                // load.
                return response != null ? response.getData() : null;
            }
        });
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public void setupToggle(boolean setToHamburger) {
    }

    @Override
    public void onYesSelected(int requestCode, Intent data) {
        // Yes retries the whole load, including the token check.
        loadSettings();
    }

    @Override
    public void onNoSelected(int requestCode, Intent data) {
        // No closes the splash without opening the main screen.
        finish();
    }

    @Override
    public void onNeutralSelected(int requestCode, Intent data) {
    }
}
