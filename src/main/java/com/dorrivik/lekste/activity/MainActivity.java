package com.dorrivik.lekste.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.widget.CustomToast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.fragment.VerificationDialog;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.TermsHandler;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.LoginView;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Login and registration screen hosting LoginView. After a successful login it goes on to
 * checkout when opened with "toCheckout", otherwise back to where the user came from. A user whose
 * account has not accepted the current terms is asked to accept them first.
 */
public class MainActivity extends AbstractActivity {

    private static final String EXTRA_BACK_ARROW_ENABLED = "backArrowEnabled";
    private static final String EXTRA_TO_CHECKOUT = "toCheckout";

    private static final String TERMS_DIALOG = "terms_dialog";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.login_view)
    LoginView mLoginView;

    @Bind(R.id.register_toggle)
    Button mRegisterToggle;

    /**
     * Whether the form registers a new user instead of logging in.
     */
    private boolean mRegistration = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setupToggle(getIntent().getBooleanExtra(EXTRA_BACK_ARROW_ENABLED, false));

        showRegistration(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * True shows a back arrow in the toolbar.
     */
    @Override
    public void setupToggle(boolean setUpAsBack) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(setUpAsBack);
    }

    @OnClick(R.id.register_toggle)
    void onRegisterToggleClick() {
        showRegistration(!mRegistration);
    }

    @OnClick(R.id.forgot_password)
    void onForgotPasswordClick() {
        startActivity(new Intent(this, PasswordReminderActivity.class));
    }

    /**
     * Switches the form between login and e-mail registration, with the title, the toggle's text
     * and the word on the submit button to match.
     */
    private void showRegistration(boolean registration) {
        mRegistration = registration;

        mLoginView.setEmailRegistration();
        mLoginView.setRegistration(registration);

        ((TextView) mToolbar.findViewById(R.id.toolbarTitle))
                .setText(registration ? R.string.title_register : R.string.title_login);
        mRegisterToggle.setText(registration ? R.string.register_toggle_to_login : R.string.register_toggle_to_register);
        ((ImageButton) mLoginView.findViewById(R.id.login)).setImageResource(
                registration ? R.drawable.account_word_signup : R.drawable.account_word_login);
    }

    /**
     * Called by LoginView once the form is valid: registers the user when the form is in
     * registration mode, otherwise logs in. On success the user and token are stored in the account
     * and the e-mail is kept to prefill the form next time; errors are shown with the server's
     * message and nothing is stored.
     */
    @TaskStartMethod
    public void startLoginOrRegisterTask(final UserRequest userRequest) {
        final boolean registration = mRegistration;

        showProgress();

        Callback<Response<User>> callback = new Callback<Response<User>>() {
            @Override
            public void onResponseReceived(Response<User> response, Exception serviceError) {
                hideProgress();

                if (Utils.isResponseError(response, MainActivity.this)) {
                    return;
                }

                User user = response.getData();
                App.getAccountManager().login(userRequest.getEmail(), user);
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                        .putString(LoginView.PREFILL, userRequest.getEmail()).apply();

                if (BooleanUtils.isFalse(user.getTermsAccepted())) {
                    showAcceptTerms();
                } else {
                    leave();
                }
            }
        };

        TaskManager.startTask(this, new Task<Response<User>>(callback) {
            @Override
            protected Response<User> doInBackground() throws Exception {
                return registration ? RestClient.createUser(userRequest) : RestClient.authenticateUser(userRequest);
            }
        });
    }

    /**
     * Asks the logged-in user to accept the updated terms. Declining logs the user out again.
     */
    private void showAcceptTerms() {
        VerificationDialog.newInstance(VerificationDialog.REASON.ACCEPT_TERMS,
                new VerificationDialog.OnVerificationCallbackWithCheckbox() {
                    @Override
                    public void onPrimaryAction(VerificationDialog.REASON reason) {
                        acceptTerms();
                    }

                    @Override
                    public void onSecondaryAction(VerificationDialog.REASON reason) {
                        App.getAccountManager().logout();
                    }

                    @Override
                    public void onCancel() {
                        App.getAccountManager().logout();
                    }

                    @Override
                    public void onError() {
                        CustomToast.shortToast(MainActivity.this, R.string.accept_terms_required);
                    }
                }).show(getSupportFragmentManager(), TERMS_DIALOG);
    }

    /**
     * Tells the server the terms are accepted and keeps the updated user; if that fails the user
     * is logged out again, so the next login asks once more.
     */
    private void acceptTerms() {
        showProgress();

        TermsHandler.accept(this, new Callback<Response<User>>() {
            @Override
            public void onResponseReceived(Response<User> response, Exception serviceError) {
                hideProgress();

                if (Utils.isResponseError(response, MainActivity.this)) {
                    App.getAccountManager().logout();
                    return;
                }

                App.getAccountManager().saveUserData(response.getData());
                leave();
            }
        });
    }

    /**
     * Goes on to checkout when the screen was opened for it, otherwise back.
     */
    private void leave() {
        if (getIntent().getBooleanExtra(EXTRA_TO_CHECKOUT, false)) {
            startActivity(new Intent(this, OrderActivity.class));
        }
        finish();
    }
}
