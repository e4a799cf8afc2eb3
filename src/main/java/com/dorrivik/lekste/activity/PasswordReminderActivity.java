/*
 * Sends a password-reset request for an entered email. The send button hides the keyboard, then
 * checks connectivity and the address format before starting SendTask. SendTask posts the address
 * in the background and then either shows a toast and closes the screen, or shows an error dialog.
 * The login button only closes the screen.
 */
package com.dorrivik.lekste.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import apputils.library.connectivity.Connectivity;
import apputils.library.utility.FormUtils;
import apputils.library.utility.KeyboardUtil;
import apputils.library.utility.Logger;
import apputils.library.widget.CustomToast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.request.EmailRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.widget.CustomDialog;

public class PasswordReminderActivity extends AbstractActivity {

    private static final String TAG = PasswordReminderActivity.class.getSimpleName();

    @Bind(R.id.email)
    EditText email;
    @Bind(R.id.send)
    ImageButton send;
    @Bind(R.id.login)
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);

        setContentView(R.layout.activity_password_reminder);
        setTitle(R.string.password_reminder);

        ButterKnife.bind(this);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String aEmail = FormUtils.getValue(email);

                KeyboardUtil.hideSoftKeyboard(PasswordReminderActivity.this, send);

                // Connectivity is checked first, so an offline tap shows a dialog without
                // validating the address.
                if (!Connectivity.isConnected(PasswordReminderActivity.this)) {
                    CustomDialog.errorDialog(R.string.cannot_load_information)
                            .show(PasswordReminderActivity.this);
                } else if (!aEmail.equals("") && Patterns.EMAIL_ADDRESS.matcher(aEmail).matches()) {
                    new SendTask().execute(aEmail);
                } else {
                    email.setError(getString(R.string.error_email));
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Toolbar getToolbar() {
        // Reports that this screen has no toolbar.
        return null;
    }

    @Override
    public void setupToggle(boolean setToHamburger) {

    }

    /**
     * Progress is shown before the request and hidden after it. doInBackground runs off the UI
     * thread, while the other two callbacks run on it.
     */
    private class SendTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            EmailRequest request = new EmailRequest(params[0]);
            Response<Object> response = RestClient.passwordReset(request);
            // The result is null when no response came back, and otherwise the response's status,
            // so it has three states.
            return response != null ? response.getStatus() : null;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            hideProgress();

            // Both null and false count as failure; only true shows the confirmation toast and
            // closes the screen.
            if (status != null && status) {
                Logger.i(TAG, "Password reminder sent!");

                CustomToast.longToast(PasswordReminderActivity.this, R.string.reminder_sent);
                finish();
            } else {
                CustomDialog.errorDialog(R.string.cannot_send_reminder)
                        .show(PasswordReminderActivity.this);
            }
        }
    }
}
