/*
 * Shows the user's saved addresses as a list and keeps it in step with the server. loadAddressList
 * fetches them on a background task through TaskManager, and its callback either hands them to the
 * adapter and shows the list, or shows the empty message. The fragment is its adapter's click
 * listener and passes a tapped address to the hosting AddressBookActivity. As an address-list
 * listener, it reloads after a change.
 */
package com.dorrivik.lekste.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.AddressBookActivity;
import com.dorrivik.lekste.adapter.UserAddressesAdapter;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.UserAddressesResponse;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AddressBookFragment extends ListFragment implements OnAdapterItemClickListener,
        AddressFragment.OnAddressListChangedListener {

    public static final String TAG = AddressBookFragment.class.getCanonicalName();

    private UserAddressesAdapter mAdapter;

    /**
     * Starts empty and is the list the adapter is built on in onCreate; each successful load
     * replaces it with the server's list.
     */
    private List<UserAddress> mUserAddresses = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new UserAddressesAdapter(mUserAddresses);
        mAdapter.setOnAdapterItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreate has already built the adapter, so it can be attached here before the first load
        // starts.
        mListView.setAdapter(mAdapter);
        loadAddressList();
        setToolbarTitle(R.string.label_address_book);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setupToolbar() {
    }

    @Override
    public void showEmptyMessage() {
        super.showEmptyMessage(R.drawable.address_book_empty, R.string.no_addresses_message,
                R.string.no_addresses_submessage, true);
    }

    /**
     * Each call starts a new task; the callback decides only from the response, not from its
     * exception argument.
     */
    @TaskStartMethod
    public void loadAddressList() {
        showProgress();
        Callback<UserAddressesResponse> callback = new Callback<UserAddressesResponse>() {

            @Override
            public void onResponseReceived(UserAddressesResponse userAddressesResponse, Exception e) {
                // Only the visible addresses are shown, so with none visible the empty message
                // is shown.
                if (userAddressesResponse != null && !CollectionUtils.isEmpty(userAddressesResponse.getVisibleUserAddresses())) {
                    mUserAddresses = userAddressesResponse.getVisibleUserAddresses();
                    mAdapter.setData(mUserAddresses);
                    showList();
                } else {
                    showEmptyMessage();
                }
            }
        };

        TaskManager.startTask(this, new Task<UserAddressesResponse>(callback) {
            @Override
            protected UserAddressesResponse doInBackground() throws Exception {
                Response<UserAddressesResponse> response =
                        RestClient.getUserAddresses(new RestaurantRequest());
                // A missing response becomes null, which the callback treats like an empty list
                // and answers with the empty message.
                return response != null ? response.getData() : null;
            }
        });
    }

    /**
     * The host must be an AddressBookActivity, since the activity is cast without a check, and the
     * adapter's item data must be a UserAddress.
     */
    @Override
    public void onAdapterItemClick(Object data, int position) {
        ((AddressBookActivity) getActivity()).showAddressForm((UserAddress) data, true);
    }

    /**
     * Called by AddressFragment after a successful save; the whole list is fetched again rather
     * than patched locally.
     */
    @Override
    public void onAddressListChanged() {
        loadAddressList();
    }

}
