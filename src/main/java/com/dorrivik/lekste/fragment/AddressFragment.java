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

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.Json;
import apputils.library.utility.ViewUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;

import java.io.IOException;

/**
 * Address form screen of the address book. It hosts an AddressInnerFragment for the address it was
 * given, saves the result to the user's addresses on the server and stores it as the delivery
 * address in the default shared preferences.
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
        return new AddressFragment();
    }

    /**
     * The address given to getInstance; without one this returns an empty UserAddress rather than
     * null, so callers can use the result directly.
     */
    private UserAddress getAddressExtra() {
        UserAddress address = getArguments() != null
                ? (UserAddress) getArguments().getSerializable("user_address_extra") : null;
        return address != null ? address : new UserAddress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The inner form edits its own clone, so mUserAddress stays as given until a save.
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
     * Saves the form's address to the server and then leaves the screen. On invalid input or an
     * IOException, nothing is saved and the screen stays open.
     */
    private void saveAddress() {
        try {
            UserAddress address = mInnerFragment.getAddress();
            // Invalid input: the inner form already shows the error, stay on screen
            if (address == null) {
                return;
            }
            mUserAddress = address;
            saveUserAddress(address);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the address when it has no id yet, otherwise updates it. On success the address
     * becomes the delivery address, the listener is told that the address list changed and the form is left; on an error the form stays open.
     */
    @TaskStartMethod
    public void saveUserAddress(final UserAddress address) {
        showProgress();
        Callback<Response<UserAddress>> callback = new Callback<Response<UserAddress>>() {
            @Override
            public void onResponseReceived(Response<UserAddress> response, Exception e) {
                hideProgress();
                if (Utils.isResponseError(response, getActivity())) {
                    return;
                }
                mPreferences.edit().putString(PREFERENCE_DELIVERY_ADDRESS, Json.fromObject(mUserAddress)).apply();
                if (mListener != null) {
                    mListener.onAddressListChanged();
                }
                getActivity().onBackPressed();
            }
        };

        TaskManager.startTask(this, new Task<Response<UserAddress>>(callback) {
            @Override
            protected Response<UserAddress> doInBackground() throws Exception {
                return address.getId() == null
                        ? RestClient.createUserAddress(address) : RestClient.updateUserAddress(address);
            }
        });
    }

    public void setOnAddressListChangedListener(OnAddressListChangedListener listener) {
        mListener = listener;
    }

    public interface OnAddressListChangedListener {

        void onAddressListChanged();
    }

}
