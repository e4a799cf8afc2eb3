package com.dorrivik.lekste.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.Logger;
import apputils.library.widget.CustomToast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserType;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.fragment.ProfileCompanyFragment;
import com.dorrivik.lekste.fragment.ProfileUserFragment;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import java.io.IOException;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Profile screen of the logged-in user. It hosts the personal form and, for company users, the
 * company form, flipping between them; both forms keep their values in the public fields here,
 * which saveUserData sends to the server together with a changed picture.
 */
public class ProfileActivity extends AbstractActivity {

    private static final String TAG = ProfileActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Written by the form fragments as the user types, and read when saving.
     */
    public String mName;
    public String mEmail;
    public String mPhoneNumber;
    public String mOrderCopyEmail;
    public String mPassword;
    public String mPasswordConfirm;

    /**
     * The picture as the server has it (URL or name), or the encoded new picture once the user
     * picked one.
     */
    public String mProfilePic;

    public String mCompanyName;
    public String mCompanyNumber;
    public String mCompanyVat;
    public String mCompanyAddress;
    public String mCompanyEmail;
    public boolean mCompanyCreditRequest;

    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);

        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setupToggle(true);
        ((TextView) mToolbar.findViewById(R.id.toolbarTitle)).setText(R.string.title_profile);

        // Read once. Later changes are sent from the fields, not from this object.
        mUser = App.getAccountManager().getUserData();
        setFields(mUser);

        if (savedInstanceState == null) {
            // Uses the platform fragment manager. The forms are looked up by tag in this same
            // manager, so they must be added here too.
            getFragmentManager().beginTransaction()
                    .add(R.id.profile_container, new ProfileUserFragment(), ProfileUserFragment.TAG)
                    .commit();
        }
    }

    /**
     * Fills the form values from the stored user; missing texts become empty strings, which the
     * forms' checks expect.
     */
    private void setFields(User user) {
        mName = StringUtils.defaultString(user.getName());
        mEmail = StringUtils.defaultString(user.getEmail());
        mPhoneNumber = StringUtils.defaultString(user.getPhone());
        mOrderCopyEmail = StringUtils.defaultString(user.getOrderCopyEmail());
        // Password fields always start empty. An empty password is not sent, so the password stays
        // unchanged.
        mPassword = "";
        mPasswordConfirm = "";
        // Not defaulted and may stay null. The save step treats null and empty as no new picture.
        mProfilePic = user.getImage();

        mCompanyName = StringUtils.defaultString(user.getCompanyName());
        mCompanyNumber = StringUtils.defaultString(user.getCompanyNumber());
        mCompanyVat = StringUtils.defaultString(user.getCompanyVat());
        mCompanyAddress = StringUtils.defaultString(user.getCompanyAddress());
        mCompanyEmail = StringUtils.defaultString(user.getCompanyEmail());
        mCompanyCreditRequest = BooleanUtils.isTrue(user.getCompanyCreditRequest());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back from the company form returns to the personal form.
     */
    @Override
    public void onBackPressed() {
        // Checked before the default back, which would leave the screen.
        if (isCompanyFormShown()) {
            flip();
        } else {
            super.onBackPressed();
        }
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

    /**
     * Only company users have company details to edit.
     */
    public boolean showCompanyForm() {
        return mUser.getUserType() == UserType.Company;
    }

    /**
     * Swaps the personal and the company form. The hidden form keeps its views, so its input and
     * a newly picked picture are still there when it is shown again.
     */
    public void flip() {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment userForm = fragmentManager.findFragmentByTag(ProfileUserFragment.TAG);
        Fragment companyForm = fragmentManager.findFragmentByTag(ProfileCompanyFragment.TAG);

        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        // The company form is created on the first flip only.
        if (companyForm == null) {
            transaction.hide(userForm)
                    .add(R.id.profile_container, new ProfileCompanyFragment(), ProfileCompanyFragment.TAG);
        } else if (companyForm.isHidden()) {
            transaction.hide(userForm).show(companyForm);
        } else {
            transaction.hide(companyForm).show(userForm);
        }
        transaction.commit();
        // Runs the flip at once, so isHidden and findFragmentByTag see the new state. saveUserData
        // looks up the company form right after flipping.
        fragmentManager.executePendingTransactions();
    }

    private boolean isCompanyFormShown() {
        Fragment companyForm = getFragmentManager().findFragmentByTag(ProfileCompanyFragment.TAG);
        return companyForm != null && !companyForm.isHidden();
    }

    /**
     * Checks both forms (the company form only for company users) and shows the errors of the
     * first one that fails; otherwise uploads a newly picked picture, saves the profile on the
     * server and keeps the updated user.
     */
    @TaskStartMethod
    public void saveUserData() {
        // Validates the stored values, so a form the user never opened is still checked.
        if (!ProfileUserFragment.validateForm(mName, mEmail, mPhoneNumber, mOrderCopyEmail,
                mPassword, mPasswordConfirm)) {
            if (isCompanyFormShown()) {
                flip();
            }
            ((ProfileUserFragment) getFragmentManager().findFragmentByTag(ProfileUserFragment.TAG)).showErrors();
            return;
        }
        if (showCompanyForm() && !ProfileCompanyFragment.validateForm(mCompanyName, mCompanyNumber,
                mCompanyVat, mCompanyAddress, mCompanyEmail)) {
            // Shows the company form before its errors. On first use this flip also creates it.
            if (!isCompanyFormShown()) {
                flip();
            }
            ((ProfileCompanyFragment) getFragmentManager().findFragmentByTag(ProfileCompanyFragment.TAG)).showErrors();
            return;
        }

        final UserRequest request = getUserRequest();
        final String token = mUser.getToken();
        // Uploads only a picked picture. A value equal to the stored image, for example the
        // unchanged URL, gives null and no upload.
        final String newPicture = !StringUtils.isEmpty(mProfilePic) && !mProfilePic.equals(mUser.getImage())
                ? mProfilePic : null;

        showProgress();

        Callback<Response<User>> callback = new Callback<Response<User>>() {
            @Override
            public void onResponseReceived(Response<User> response, Exception serviceError) {
                hideProgress();

                // Any exception from the background work, such as the failed upload below, ends
                // here and the user is not stored.
                if (serviceError != null) {
                    CustomDialog.errorDialog(R.string.profile_picture_upload_failed).show(ProfileActivity.this);
                    return;
                }
                if (Utils.isResponseError(response, ProfileActivity.this)) {
                    return;
                }

                // Stores the server's reply, which already carries the new picture.
                App.getAccountManager().saveUserData(response.getData());
                CustomToast.shortToast(ProfileActivity.this, R.string.profile_saved);
                finish();
            }
        };

        TaskManager.startTask(this, new Task<Response<User>>(callback) {
            @Override
            protected Response<User> doInBackground() throws Exception {
                // The server keeps the uploaded picture as the user's image, so the reply of the
                // update below already carries it.
                if (newPicture != null && RestClient.uploadPicture(newPicture, token) == null) {
                    Logger.e(TAG, "Profile picture upload failed");
                    // Throwing stops before the update, so the profile is not saved without its
                    // picture.
                    throw new IOException("Profile picture upload failed");
                }
                return RestClient.updateUser(request);
            }
        });
    }

    /**
     * The personal fields, the new password only when one was entered, and the company fields
     * for company users (VAT only where the market shows it).
     */
    private UserRequest getUserRequest() {
        UserRequest request = new UserRequest();
        request.setName(mName);
        request.setEmail(mEmail);
        request.setPhone(mPhoneNumber);
        request.setOrderCopyEmail(mOrderCopyEmail);
        // Left unset when empty, so the password is not changed.
        if (!StringUtils.isEmpty(mPassword)) {
            request.setPassword(mPassword);
        }
        // Company fields are sent only for company users, matching validation in saveUserData.
        if (showCompanyForm()) {
            request.setCompanyName(mCompanyName);
            request.setCompanyNumber(mCompanyNumber);
            if (Config.showVAT()) {
                request.setCompanyVat(mCompanyVat);
            }
            request.setCompanyAddress(mCompanyAddress);
            request.setCompanyEmail(mCompanyEmail);
            request.setCompanyCreditRequest(mCompanyCreditRequest);
        }
        return request;
    }
}
