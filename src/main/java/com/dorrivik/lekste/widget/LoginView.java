/*
 * Provides a combined login and registration form: email and password fields, plus name and phone
 * fields shown only in registration mode, each with a clear button that appears while its field
 * has text. Tapping login, or the keyboard's done action on the password, runs onLoginClick. It
 * checks the fields in a fixed order, sets an error on the first one that fails, and otherwise
 * fills a UserRequest and passes it to the hosting MainActivity. The shared mUserRequest is
 * replaced for plain login, email registration and Facebook registration, and Facebook mode hides
 * and skips the password and phone fields.
 */
package com.dorrivik.lekste.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.connectivity.Connectivity;
import apputils.library.utility.FormUtils;
import apputils.library.utility.KeyboardUtil;
import apputils.library.view.ShowHidePasswordEditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.MainActivity;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.util.Utils;

import org.apache.commons.lang3.StringUtils;

public class LoginView extends FrameLayout {

    @Bind(R.id.username)
    EditText username;

    @Bind(R.id.clear_button)
    ImageButton clearUsernameButton;

    @Bind(R.id.password)
    ShowHidePasswordEditText password;

    @Bind(R.id.name)
    EditText name;

    @Bind(R.id.clear_name_button)
    ImageButton clearNameButton;

    @Bind(R.id.phone_container)
    FrameLayout phoneContainer;

    @Bind(R.id.phone)
    EditText phone;

    @Bind(R.id.clear_phone_button)
    ImageButton clearPhoneButton;

    @Bind(R.id.login)
    ImageButton login;

    @Bind(R.id.additional_registration_fields)
    LinearLayout additionalRegistrationFields;

    /**
     * Decides whether onLoginClick demands name and phone; change it through setRegistration so
     * the visibility of the extra fields stays in step.
     */
    private boolean isRegistration = false;

    private UserRequest mUserRequest;

    public static final String PREFILL = "prefll_email";

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation and binding must come before setupViews, which dereferences every bound field.
     */
    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addLoginViewView();
        setupViews();

        mUserRequest = new UserRequest();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addLoginViewView();
        setupViews();

        mUserRequest = new UserRequest();
    }

    /**
     * The passed request is kept, so its Facebook flag decides which checks onLoginClick skips;
     * prefilling runs after the form switches to registration mode.
     */
    public void setFacebookRegistration(UserRequest userRequest) {
        mUserRequest = userRequest;

        setRegistration(true);

        password.setVisibility(GONE);
        phoneContainer.setVisibility(GONE);

        prefillFields(userRequest);
    }

    /**
     * Registration mode is not changed here, so setRegistration(true) is still needed for the name
     * and phone checks to apply.
     */
    public void setEmailRegistration() {
        mUserRequest = new UserRequest();

        password.setVisibility(VISIBLE);
        phoneContainer.setVisibility(VISIBLE);
    }

    private void addLoginViewView() {
        View view = inflate(getContext(), R.layout.layout_login, this);
        ButterKnife.bind(this, view);
    }

    private void setupViews() {
        setupInputField(username, clearUsernameButton);

        additionalRegistrationFields.setVisibility(isRegistration ? VISIBLE : GONE);

        setupInputField(name, clearNameButton);
        setupInputField(phone, clearPhoneButton);

        Utils.addTextChangeListener(password);
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password goes through performClick, so the debounced login listener
                // and its validation run just as for a tap.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login.performClick();
                }
                return false;
            }
        });

        password.setTypeface(Typeface.DEFAULT);

        // Reads the email stored under PREFILL in the default shared preferences, leaving the
        // field empty when none is stored.
        username.setText(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(PREFILL, ""));
    }

    private void prefillFields(UserRequest userRequest) {
        username.setText(userRequest.getEmail());
        password.setText(userRequest.getPassword());
        name.setText(userRequest.getName());
        phone.setText(userRequest.getPhone());
    }

    /**
     * Forwards the listener to the four text fields instead of registering it on this container,
     * so callers see the focus changes of the inputs themselves.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        username.setOnFocusChangeListener(listener);
        password.setOnFocusChangeListener(listener);
        name.setOnFocusChangeListener(listener);
        phone.setOnFocusChangeListener(listener);
    }

    /**
     * The context is cast to Activity, FragmentActivity and MainActivity on different branches, so
     * the host must be castable to each of them.
     */
    @OnClick(R.id.login)
    void onLoginClick() {
        String usernameValue = FormUtils.getValue(username);
        String passwordValue = FormUtils.getValue(password);

        String nameValue = FormUtils.getValue(name);
        String phoneValue = FormUtils.getValue(phone);

        KeyboardUtil.hideSoftKeyboard((Activity) getContext(), login);

        // Checks run in order: connectivity, email format, password, then name and phone in
        // registration mode; only the first failure is reported, e.g. an offline user with a bad
        // email sees only the connection dialog.
        if (!Connectivity.isConnected(getContext())) {
            CustomDialog.connectionErrorDialog().show((FragmentActivity) getContext());
        } else if (!usernameValue.equals("") && Patterns.EMAIL_ADDRESS.matcher(usernameValue).matches()) {
            // A Facebook request may carry no password, so the required-password check applies
            // only to other requests.
            if (!mUserRequest.isFacebookRegistration() && passwordValue.equals("")) {
                password.setError(getContext().getString(R.string.field_required));
            } else if (isRegistration) {
                if (StringUtils.isEmpty(FormUtils.getValue(name))) {
                    name.setError(getContext().getString(R.string.error_name));
                } else {
                    // An empty phone gets field_required and a non-empty one failing
                    // Utils.isValidPhone gets error_phone_number; both checks are skipped for
                    // Facebook requests.
                    if (!mUserRequest.isFacebookRegistration() && phoneValue.equals("")) {
                        phone.setError(getContext().getString(R.string.field_required));
                    } else if (!mUserRequest.isFacebookRegistration() && !Utils.isValidPhone(FormUtils.getValue(phone))) {
                        phone.setError(getContext().getString(R.string.error_phone_number));
                    } else {
                        // Phone and password are copied only for non-Facebook requests, so a
                        // Facebook request keeps the values it arrived with.
                        mUserRequest.setEmail(usernameValue);
                        mUserRequest.setName(nameValue);

                        if (!mUserRequest.isFacebookRegistration()) {
                            mUserRequest.setPhone(phoneValue);
                            mUserRequest.setPassword(passwordValue);
                        }

                        ((MainActivity) getContext()).startLoginOrRegisterTask(mUserRequest);
                    }
                }
            } else {
                // Plain login discards any earlier request and sends a fresh one built from email
                // and password alone.
                mUserRequest = new UserRequest(usernameValue, passwordValue);
                ((MainActivity) getContext()).startLoginOrRegisterTask(mUserRequest);
            }
        } else {
            // Reached both for an empty email and for one that does not match
            // Patterns.EMAIL_ADDRESS.
            username.setError(getContext().getString(R.string.error_email));
        }
    }

    private void setupInputField(final EditText textField, final ImageButton clearTextButton) {
        clearTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                textField.setText("");
            }
        });

        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear button follows the text length, so it hides whenever the field becomes
                // empty, including after setText from prefilling.
                clearTextButton.setVisibility(charSequence.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit removes an error set by onLoginClick, so an error stays only until the
                // user changes that field.
                textField.setError(null);
            }
        });
    }

    public void setRegistration(boolean registration) {
        isRegistration = registration;
        // Shows or hides the whole name-and-phone block; setupViews applied the initial false
        // value at construction.
        additionalRegistrationFields.setVisibility(registration ? VISIBLE : GONE);

    }
}
