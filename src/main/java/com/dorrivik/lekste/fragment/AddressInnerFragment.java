/*
 * Edits one address in a form and turns it into a geocoded UserAddress. getInstance stores the
 * address and a comments flag as arguments, and onCreate clones that address into the working
 * copy. onActivityCreated builds the autocomplete adapter, pre-fills the fields, and lets a picked
 * suggestion overwrite them. getAddress needs those views and that adapter, so it works only after
 * onActivityCreated. It validates, copies the text into the working copy, geocodes it and returns
 * the copy or null.
 */
package com.dorrivik.lekste.fragment;

import android.location.Address;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.AddressAutocompleteAdapter2;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.UserType;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomInputLayout;
import com.dorrivik.lekste.widget.FilterAppCompatAutoCompleteTextView;

import java.io.IOException;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AddressInnerFragment extends Fragment {

    /**
     * Read with a default of true, so a missing flag keeps the comments field visible.
     */
    private static final String WITH_COMMENTS = "with_comments";

    /**
     * Working copy; null only while no address was given and neither a suggestion pick nor
     * getAddress has created one.
     */
    private UserAddress mUserAddress;

    @Bind(R.id.address)
    FilterAppCompatAutoCompleteTextView address;

    @Bind(R.id.address2)
    TextInputEditText address2;

    @Bind(R.id.district)
    TextInputEditText district;

    @Bind(R.id.city)
    TextInputEditText city;

    @Bind(R.id.company)
    TextInputEditText company;

    @Bind(R.id.input_layout_comments)
    CustomInputLayout commentsLayout;

    @Bind(R.id.comments)
    TextInputEditText comments;

    private AddressAutocompleteAdapter2 adapter;

    public static AddressInnerFragment getInstance(UserAddress address, boolean withComments) {
        AddressInnerFragment fragment = new AddressInnerFragment();
        Bundle bundle = new Bundle();
        // The displayable flag is set on the caller's own object before it goes into the
        // arguments.
        if (address != null) address.setDisplayable(true);
        bundle.putSerializable("user_address_extra", address);
        bundle.putBoolean(WITH_COMMENTS, withComments);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments without a null check, so the fragment must have been created through
     * getInstance.
     */
    public UserAddress getAddressExtra() {
        return (UserAddress) getArguments().getSerializable("user_address_extra");
    }

    public boolean withComments() {
        return getArguments().getBoolean(WITH_COMMENTS, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getAddressExtra() != null) {
            // Edits go to this clone, leaving the argument object as it was passed in.
            mUserAddress = getAddressExtra().clone();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inner_address, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        User user = App.getAccountManager().getUserData();

        // Built here because it takes the bound district and city views, so getAddress cannot run
        // before this point.
        adapter = new AddressAutocompleteAdapter2(getContext(), district, city) ;
        address.setAdapter(adapter);
        address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A pick copies the suggestion's coordinates and text fields. Company is replaced
                // only when the suggestion has a non-empty one, otherwise the typed company stays;
                // comments are never touched.
                UserAddress userAddress = (UserAddress) adapterView.getItemAtPosition(position);
                if (null == mUserAddress) {
                    mUserAddress = new UserAddress();
                }
                mUserAddress.setLatitude(userAddress.getLatitude());
                mUserAddress.setLongitude(userAddress.getLongitude());
                address.setText(userAddress.getAddress());
                address2.setText(userAddress.getAddress2());
                district.setText(userAddress.getDistrict());
                city.setText(userAddress.getCity());
                if (userAddress.getCompany() != null && !userAddress.getCompany().isEmpty()) {
                    company.setText(userAddress.getCompany());
                }
            }
        });

        if (mUserAddress != null) {
            address.setText(mUserAddress.getAddress());
            address2.setText(mUserAddress.getAddress2());
            district.setText(mUserAddress.getDistrict());
            city.setText(mUserAddress.getCity());
            comments.setText(mUserAddress.getComments());
        }
        // A Company-type user's non-empty company name is pre-filled only for a new address,
        // meaning no working copy or no id. An address that has an id shows its own stored company
        // instead.
        if (user.getUserType() == UserType.Company
                && (user.getCompanyName() != null && !user.getCompanyName().isEmpty())
                && (null == mUserAddress || mUserAddress.getId() == null)) {
            company.setText(user.getCompanyName());
        } else if (null != mUserAddress ) {
            company.setText(mUserAddress.getCompany());
        }

        // Hidden comments are still read by getAddress, so a pre-filled value is saved unchanged.
        if (!withComments()) {
            commentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the street address is required; when it is empty, the field gets the error and the
     * focus.
     */
    private boolean validate() {
        boolean valid = true;

        if (StringUtils.isEmpty(address.getText())) {
            address.setError(getString(R.string.error_address_required));
            address.requestFocus();
            valid = false;
        }
        return valid;
    }

    /**
     * Returns null when validation or location fails, with the error shown on the address field.
     * The working copy is updated from the form even then, and geoCode may throw IOException.
     */
    public UserAddress getAddress() throws IOException {
        UserAddress address = null;

        if (!validate()) {
            return null;
        }

        // With no address in the arguments and no suggestion picked, the typed address is a new
        // one.
        if (null == mUserAddress) {
            mUserAddress = new UserAddress();
        }
        mUserAddress.setAddress(this.address.getText().toString());
        mUserAddress.setAddress2(address2.getText().toString());
        mUserAddress.setDistrict(district.getText().toString());
        mUserAddress.setCity(city.getText().toString());
        mUserAddress.setCompany(company.getText().toString());
        mUserAddress.setComments(comments.getText().toString());
        mUserAddress.setDisplayable(true);

        // Empty parts are left out; for example, "Main St 5" with an empty district and city
        // "Springfield" becomes "Main St 5, Springfield".
        String geoAddress = mUserAddress.getAddress().
                concat(StringUtils.isEmpty(mUserAddress.getDistrict()) ? "" : ", " + mUserAddress.getDistrict()).
                concat(StringUtils.isEmpty(mUserAddress.getCity()) ? "" : ", " + mUserAddress.getCity());
        List<android.location.Address> addresses = adapter.geoCode(geoAddress, 1);
        // Fall back to geocoding the street address alone
        if ( CollectionUtils.isEmpty(addresses) ) {
            addresses = adapter.geoCode(mUserAddress.getAddress(), 1);
        }
        // Only the first candidate counts; it must match the typed city or district as judged by
        // the adapter, and also pass Utils.validateAddress.
        if (!CollectionUtils.isEmpty(addresses)
                && adapter.isCityOrDistrictValid(mUserAddress
                , addresses.get(0).getLocality()
                , addresses.get(0).getSubLocality())) {
            android.location.Address geoPoint = addresses.get(0);
            if (Utils.validateAddress(geoPoint)) {
                mUserAddress.setLatitude(geoPoint.getLatitude());
                mUserAddress.setLongitude(geoPoint.getLongitude());
                mUserAddress.setZip(geoPoint.getPostalCode());
                // The typed district is overwritten with the geocoded sublocality, which may
                // differ from it.
                mUserAddress.setDistrict(geoPoint.getSubLocality());
                address = mUserAddress;
            } else {
                this.address.setError(getString(R.string.could_not_locate_address));
                this.address.requestFocus();
            }
        } else {
            this.address.setError(getString(R.string.could_not_locate_address));
            this.address.requestFocus();
        }

        return address;
    }

}
