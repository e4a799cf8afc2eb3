package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apputils.library.utility.Json;
import apputils.library.utility.ViewUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.UserAddress;

import java.io.IOException;

/**
 * Address form screen. It hosts an AddressInnerFragment and stores the saved address as JSON in
 * the default shared preferences.
 */
public class AddressFragment extends AbstractFragment {

    public static final String TAG = "address_fragment";

    @Bind(R.id.buttonSave)
    FloatingActionButton mButtonSave;

    private UserAddress mUserAddress;

    private OnAddressListChangedListener mListener;

    private AddressInnerFragment mInnerFragment;

    private SharedPreferences mPreferences;

    public static final String PREFERENCE_DELIVERY_ADDRESS = "delivery_address";

    /**
     * The address put in the arguments is never read back. onCreate loads the address from
     * preferences instead.
     */
    public static AddressFragment getInstance(UserAddress userAddress, OnAddressListChangedListener listener) {
        AddressFragment fragment = new AddressFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_address_extra", userAddress);
        fragment.setArguments(bundle);
        fragment.setOnAddressListChangedListener(listener);
        return fragment;
    }

    /**
     * No listener is set, so mListener stays null with this factory.
     */
    public static AddressFragment getInstance() {
        AddressFragment fragment = new AddressFragment();
        return fragment;
    }

    /**
     * With no stored preference this returns an empty UserAddress rather than null, so callers can
     * use the result directly.
     */
    private UserAddress getAddressExtra() {
        if (!mPreferences.contains(PREFERENCE_DELIVERY_ADDRESS)) {
            return new UserAddress();
        }
        return Json.toObject(
                mPreferences.getString(PREFERENCE_DELIVERY_ADDRESS, null),
                UserAddress.class
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // getAddressExtra is called twice, so the inner form receives its own parsed copy,
        // separate from mUserAddress.
        mUserAddress = getAddressExtra();
        mInnerFragment = AddressInnerFragment.getInstance(getAddressExtra(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        ButterKnife.bind(this, view);
        // This guard stops the inner fragment from being added a second time when the view is
        // recreated.
        if (!mInnerFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.inner_container, mInnerFragment).commit();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Always reports that the back press was handled.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void setupToolbar() {
        super.showToolbar(true);
        ViewCompat.setElevation((View) toolbar.getParent(), ViewUtil.dpToPx(4));
        toolbar.setBackgroundColor(ContextCompat.getColor
                (getContext(), R.color.colorPrimary));
        // A non-null id marks an existing address, which gets the edit title; otherwise the add
        // title is shown.
        setToolbarTitle(mUserAddress != null && mUserAddress.
                getId() != null ? R.string.label_edit_address : R.string.label_add_address);
    }

    /**
     * Persists the form's address and then leaves the screen. On invalid input or an IOException,
     * nothing is stored and the screen stays open.
     */
    private void saveAddress() {
        try {
            UserAddress address = mInnerFragment.getAddress();
            // Invalid input: the inner form already shows the error, stay on screen
            if (address == null) {
                return;
            }
            mUserAddress = address;
            // apply() writes asynchronously, so a screen read right after this line may briefly
            // see the old value.
            mPreferences.edit().putString(PREFERENCE_DELIVERY_ADDRESS, Json.fromObject(mUserAddress)).apply();
            getActivity().onBackPressed();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnAddressListChangedListener(OnAddressListChangedListener listener) {
        mListener = listener;
    }

    public interface OnAddressListChangedListener {

        void onAddressListChanged();
    }

}
