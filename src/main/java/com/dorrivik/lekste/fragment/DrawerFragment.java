/*
 * Fills the navigation drawer header with the user's picture, a welcome line, the payment entry, a
 * footer text and a language picker. onCreateView inflates and binds the views and sets the
 * footer. onActivityCreated then fills the user header and sets up the spinner, so both run only
 * after the fields are bound. Picking a different language stores it through PrefManager and
 * restarts the app from SplashActivity so the new language applies everywhere.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.SplashActivity;
import com.dorrivik.lekste.adapter.CustomSpinnerAdapter;
import com.dorrivik.lekste.domain.Language;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.Utils;

import org.apache.commons.lang3.StringUtils;

/**
 * This fragment handles nav drawer header.
 *
 */
public class DrawerFragment extends Fragment {

    @Bind(R.id.drawer_profile_pic)
    ImageView mProfilePic;
    @Bind(R.id.drawer_profile_name)
    TextView mProfileName;
    @Bind(R.id.drawer_item_payment_info)
    TextView mPaymentInfo;
    @Bind(R.id.poweredBy)
    TextView poweredBy;
    @Bind(R.id.drawer_language_spinner)
    Spinner mLanguageSpinner;


    // Required empty public constructor
    public DrawerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.layout_custom_drawer, container, false);
        ButterKnife.bind(this, rootView);
        // Joins two string resources with one space between them, so "A" and "B" become "A B".
        String powered = getString(R.string.powered_by) + " " + getString(R.string.powered_by_value);

        poweredBy.setText(powered);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupUserHeader();
        setupLanguagesSpinner();
    }

    /**
     * Public so a caller can refresh the header, for example after the account data changes; it
     * reads the current user from the account manager on every call.
     */
    public void setupUserHeader() {

        User user = App.getAccountManager().getUserData();
        // With no user data the header views keep whatever the layout gave them.
        if (user != null) {
            setupProfilePic(user);
            // defaultIfBlank falls back to the guest string for a null, empty or whitespace-only
            // name, so the welcome format always receives a name.
            mProfileName.setText(getString(R.string.welcome_name,
                    StringUtils.defaultIfBlank(user.getName(), getString(R.string.guest))));
            // GONE takes the payment row out of the layout entirely, not just out of sight, when
            // Config.showMenuPaymentButton() is false.
            mPaymentInfo.setVisibility(Config.showMenuPaymentButton() ? View.VISIBLE :
                    View.GONE);
        }
    }

    private void setupProfilePic(User user) {
        // isEmpty is true only for null and ""; a whitespace-only image value still goes to
        // Utils.getRoundBitmap.
        if (!StringUtils.isEmpty(user.getImage())) {

            Utils.getRoundBitmap(getContext(), user.getImage(), mProfilePic);

        } else {
            mProfilePic.setImageResource(R.drawable.no_profile_pic);
        }
    }

    private void setupLanguagesSpinner() {
        // Language
        if (Language.getLanguages().size() > 1) {
            // Languages
            final CustomSpinnerAdapter languagesAdapter = new CustomSpinnerAdapter<>(getContext(),
                    R.layout.layout_spinner_item, R.layout.layout_spinner_dropdown_item,
                    R.string.language, Language.getLanguages());
            mLanguageSpinner.setAdapter(languagesAdapter);
            int pos = languagesAdapter.getPosition(PrefManager.getInstance().getLanguage());
            // The stored language is selected, without animation, before the listener is attached.
            mLanguageSpinner.setSelection(pos, false);
            mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Language language = (Language) parent.getItemAtPosition(position);
                    // A spinner also reports its current item without a user choice, so only a
                    // code that differs from the stored one triggers a change; choosing the
                    // already stored language does nothing.
                    if (!language.getLanguageCode()
                            .equals(PrefManager.getInstance().getLanguage().getLanguageCode())) {
                        PrefManager.getInstance().setLanguage(language);
                        Intent restartIntent = new Intent(getContext(), SplashActivity.class);
                        // NEW_TASK together with CLEAR_TASK discards the existing task, so the app
                        // starts fresh from SplashActivity with no old screens in the back stack;
                        // finish() then closes this activity.
                        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(restartIntent);
                        getActivity().finish();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // Hide spinner
            mLanguageSpinner.setVisibility(View.GONE);
        }
    }
}
