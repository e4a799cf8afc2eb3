/*
 * Edits a company's details as one page of a profile screen. The values live in fields of the
 * hosting ProfileActivity, not in this fragment: setInputsData copies them into the inputs when
 * the view is created, and saveInputsData writes trimmed input text back before the page flips or
 * saves. The static validateForm checks a set of values, and showErrors marks the invalid inputs,
 * again using the activity's fields. The VAT input takes part only when Config.showVAT() is true.
 */
package com.dorrivik.lekste.fragment;

import android.app.Fragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.ProfileActivity;
import com.dorrivik.lekste.databinding.FragmentProfileCompanyBinding;

import org.apache.commons.lang3.StringUtils;

public class ProfileCompanyFragment extends Fragment {
    public static final String TAG = "user_company_fragment";
    /**
     * Host activity whose company fields act as the shared store for this form.
     */
    private ProfileActivity parent;
    /**
     * Public so other code can reach the inputs. It is only set once onCreateView runs.
     */
    public FragmentProfileCompanyBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        parent = (ProfileActivity) getActivity();
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_company, container, false);

        final View view = mBinding.getRoot();

        // Fills the inputs from the activity, so values saved earlier reappear when the view is
        // rebuilt.
        setInputsData();

        mBinding.saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserData();
            }
        });
        mBinding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the inputs before flipping, so the company data survives while the other
                // page is shown.
                saveInputsData();
                if (getActivity() instanceof ProfileActivity) {
                    ((ProfileActivity)getActivity()).flip();
                }
            }
        });

        // Hides the VAT input when VAT is turned off. In that case setInputsData and
        // saveInputsData skip it as well.
        mBinding.companyVat.setVisibility(Config.showVAT() ? View.VISIBLE : View.GONE);

        return view;
    }

    private void setInputsData() {
        mBinding.companyName.setText(parent.mCompanyName);
        mBinding.companyNumber.setText(parent.mCompanyNumber);
        // Without showVAT the VAT input is left untouched and keeps whatever text it already has.
        if (Config.showVAT()) {
            mBinding.companyVat.setText(parent.mCompanyVat);
        }
        mBinding.companyAddress.setText(parent.mCompanyAddress);
        mBinding.companyEmail.setText(parent.mCompanyEmail);
        mBinding.needAccountWithCredit.setChecked(parent.mCompanyCreditRequest);
    }

    public static boolean validateForm(String newCompanyName, String newCompanyNumber,
                                       String newCompanyVat, String newCompanyAddress,
                                       String newCompanyEmail) {

        return !(StringUtils.isEmpty(newCompanyName)
                 || StringUtils.isEmpty(newCompanyNumber)
                 || ((StringUtils.isEmpty(newCompanyVat) && Config.showVAT()))
                 || StringUtils.isEmpty(newCompanyAddress)
                 || StringUtils.isEmpty(newCompanyEmail)
                 || !Patterns.EMAIL_ADDRESS.matcher(newCompanyEmail).matches());
    }

    /**
     * Posts the checks to the current thread's Handler, so they run after the current message.
     * They read the activity's fields, not the inputs, so those fields must already hold the
     * values being judged.
     */
    public void showErrors() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(parent.mCompanyName)) {
                    mBinding.companyName.setError(getString(R.string.field_required));
                }
                if (StringUtils.isEmpty(parent.mCompanyNumber)) {
                    mBinding.companyNumber.setError(getString(R.string.field_required));
                }
                if ((StringUtils.isEmpty(parent.mCompanyVat) && Config.showVAT())) {
                    mBinding.companyVat.setError(getString(R.string.field_required));
                }
                if (StringUtils.isEmpty(parent.mCompanyAddress)) {
                    mBinding.companyAddress.setError(getString(R.string.field_required));
                }
                // The empty-email check comes after the pattern check, so for an empty email the
                // "required" message replaces the format error.
                if (!Patterns.EMAIL_ADDRESS.matcher(parent.mCompanyEmail).matches()) {
                    mBinding.companyEmail.setError(getString(R.string.error_email));
                }
                if (StringUtils.isEmpty(parent.mCompanyEmail)) {
                    mBinding.companyEmail.setError(getString(R.string.field_required));
                }
            }
        });
    }

    /**
     * Trims every text value. VAT is only overwritten when it is shown, so a hidden VAT input
     * leaves the stored value as it was.
     */
    private void saveInputsData() {
        parent.mCompanyName = mBinding.companyName.getText().toString().trim();
        parent.mCompanyNumber = mBinding.companyNumber.getText().toString().trim();
        if (Config.showVAT()) {
            parent.mCompanyVat = mBinding.companyVat.getText().toString().trim();
        }
        parent.mCompanyAddress = mBinding.companyAddress.getText().toString().trim();
        parent.mCompanyEmail = mBinding.companyEmail.getText().toString().trim();
        parent.mCompanyCreditRequest = mBinding.needAccountWithCredit.isChecked();
    }

    /**
     * Saves the inputs into the activity first, so the activity's saveUserData sees the current
     * text.
     */
    private void saveUserData() {
        Log.d(TAG, "User data saving");
        saveInputsData();
        if (getActivity() instanceof ProfileActivity) {
            ((ProfileActivity) getActivity()).saveUserData();
        }
    }

}
