package com.dorrivik.lekste.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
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
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.fragment.VerificationDialog;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.TermsHandler;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.LoginView;
import com.facebook.login.LoginManager;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Login and registration screen hosting LoginView. After a successful login it goes on to
 * checkout when opened with "toCheckout", otherwise back to where the user came from. A user whose
 * account has not accepted the current terms is asked to accept them first. A Facebook login logs
 * in a known user, fills the registration form for a new one, or is linked to an e-mail account by
 * that account's next login.
 */
public class MainActivity extends AbstractActivity {

    /**
     * Intent extra keys. Callers must put the same strings.
     */
    private static final String EXTRA_BACK_ARROW_ENABLED = "backArrowEnabled";
    private static final String EXTRA_TO_CHECKOUT = "toCheckout";

    /**
     * Fragment tag of the terms dialog.
     */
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

    /**
     * Facebook token that the next e-mail login links to its account, once Facebook found the
     * e-mail registered without it.
     */
    private String mMergeToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The back arrow shows only when the caller asks for it. It is off by default.
        setupToggle(getIntent().getBooleanExtra(EXTRA_BACK_ARROW_ENABLED, false));

        // Starts in login mode. This also sets the title, toggle text and submit image.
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

    @OnClick(R.id.facebook_login)
    void onFacebookLoginClick() {
        LoginManager.getInstance().logIn(this, new LoginManager.Callback() {
            @Override
            public void onSuccess(String token, String email, String name) {
                // The null password marks a Facebook request. The login callback uses it to tell
                // an unknown token from a wrong e-mail login.
                UserRequest userRequest = new UserRequest(email, null);
                userRequest.setFacebookToken(token);
                userRequest.setName(name);
                startFacebookTask(userRequest);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @OnClick(R.id.forgot_password)
    void onForgotPasswordClick() {
        startActivity(new Intent(this, PasswordReminderActivity.class));
    }

    /**
     * Switches the form between login and e-mail registration, with the title, the toggle's text
     * and the word on the submit button to match. A Facebook link waiting for the login is dropped.
     */
    private void showRegistration(boolean registration) {
        mRegistration = registration;
        mMergeToken = null;

        // Resets any Facebook form to the e-mail form first. Callers that want the Facebook form
        // must set it after this call.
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
     * registration mode, links a waiting Facebook token with the typed password, otherwise logs in
     * (by the Facebook token when there is no password). On success the user and token are stored
     * in the account and the e-mail is kept to prefill the form next time; errors are shown with
     * the server's message and nothing is stored.
     */
    @TaskStartMethod
    public void startLoginOrRegisterTask(final UserRequest userRequest) {
        // Captured at start, so toggling the form while the request runs does not change which
        // call is made.
        final boolean registration = mRegistration;
        // Linking happens only in login mode. Registration ignores a waiting token.
        final boolean merge = !registration && mMergeToken != null;
        if (merge) {
            // The token travels with the typed password, so the server can link both to one
            // account.
            userRequest.setFacebookToken(mMergeToken);
        }

        showProgress();

        Callback<Response<User>> callback = new Callback<Response<User>>() {
            @Override
            public void onResponseReceived(Response<User> response, Exception serviceError) {
                hideProgress();

                // Facebook sign-in with a token the server doesn't know: the e-mail is registered
                // without it, so the user logs in with its password to link them.
                if (response != null && response.getStatusCode() == StatusCode.UserNotFound
                        && userRequest.getPassword() == null) {
                    mMergeToken = userRequest.getFacebookToken();
                    ((EditText) mLoginView.findViewById(R.id.username)).setText(userRequest.getEmail());
                    CustomToast.longToast(MainActivity.this, R.string.facebook_merge);
                    return;
                }
                if (Utils.isResponseError(response, MainActivity.this)) {
                    return;
                }

                User user = response.getData();
                // Stores the user and token only after a successful reply.
                App.getAccountManager().login(userRequest.getEmail(), user);
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                        .putString(LoginView.PREFILL, userRequest.getEmail()).apply();

                // isFalse is false for null, so a user without this flag is not asked.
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
                return registration ? RestClient.createUser(userRequest)
                        : merge ? RestClient.mergeUser(userRequest) : RestClient.authenticateUser(userRequest);
            }
        });
    }

    /**
     * Asks the server whether the Facebook profile's token or e-mail is known. A known one is
     * logged in by the token; an unknown user gets the registration form with the profile filled
     * in and password and phone hidden.
     */
    @TaskStartMethod
    public void startFacebookTask(final UserRequest userRequest) {
        showProgress();

        Callback<Response<Object>> callback = new Callback<Response<Object>>() {
            @Override
            public void onResponseReceived(Response<Object> response, Exception serviceError) {
                hideProgress();

                // Registration mode must be set before the Facebook form, because showRegistration
                // resets the form to e-mail.
                if (response != null && response.getStatusCode() == StatusCode.UserNotFound) {
                    showRegistration(true);
                    mLoginView.setFacebookRegistration(userRequest);
                } else if (!Utils.isResponseError(response, MainActivity.this)) {
                    // Login mode with no merge token and no password makes the next call
                    // authenticate by the Facebook token.
                    showRegistration(false);
                    startLoginOrRegisterTask(userRequest);
                }
            }
        };

        TaskManager.startTask(this, new Task<Response<Object>>(callback) {
            @Override
            protected Response<Object> doInBackground() throws Exception {
                return RestClient.checkUser(userRequest);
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
                        // Declining undoes the login that already happened. The screen stays open.
                        App.getAccountManager().logout();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the dialog counts as declining.
                        App.getAccountManager().logout();
                    }

                    @Override
                    public void onError() {
                        // Only a message is shown. The user stays logged in and the dialog handles
                        // what follows.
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
                    // Logging out keeps the terms unaccepted, so the next login asks again.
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
            // Checkout is started before finishing, so it takes this screen's place.
            startActivity(new Intent(this, OrderActivity.class));
        }
        finish();
    }
}
