/*
 * Edits a delivery address through a form with autocomplete suggestions, and on request validates
 * and geocodes the entry into a located UserAddress. getInstance stores the starting address in
 * the arguments. onCreate works on a serialized copy, so the arguments keep the original for
 * isAddressChanged to compare against. getAddress checks the required fields, geocodes the text,
 * and returns the copy only when the first match passes the city-or-district and address checks.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.AddressAutocompleteAdapter2;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.FilterAppCompatAutoCompleteTextView;

import java.io.IOException;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

public class DeliveryAddressFragment extends Fragment {
    private static final String WITH_COMMENTS = "with_comments";
    @Bind(R.id.address)
    FilterAppCompatAutoCompleteTextView address;
    @Bind(R.id.address2)
    TextInputEditText address2;
    @Bind(R.id.district)
    TextInputEditText district;
    @Bind(R.id.city)
    TextInputEditText city;
    @Bind(R.id.address_for_delivery)
    TextView addressForDelivery;
    private AddressAutocompleteAdapter2 adapter;
    private UserAddress mUserAddress;

    /**
     * A null address becomes an empty UserAddress, so getAddressExtra returns non-null for
     * instances built here. The passed object itself is marked displayable before it is stored.
     */
    public static DeliveryAddressFragment getInstance(UserAddress address, boolean withComments) {
        DeliveryAddressFragment fragment = new DeliveryAddressFragment();

        if (address == null) {
            address = new UserAddress();
        }

        Bundle args = new Bundle();
        address.setDisplayable(true);
        args.putSerializable("user_address_extra", address);
        args.putBoolean(DeliveryAddressFragment.WITH_COMMENTS, withComments);
        fragment.setArguments(args);

        return fragment;
    }

    public UserAddress getAddressExtra() {
        return (UserAddress) getArguments().getSerializable("user_address_extra");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Working on a serialized deep copy leaves the argument object unchanged, which
        // isAddressChanged relies on.
        mUserAddress = SerializationUtils.clone(getAddressExtra());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_delivery_address, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new AddressAutocompleteAdapter2(getContext(), district, city);
        address.setAdapter(adapter);
        address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A chosen suggestion copies its coordinates into the working copy but its text
                // only into the fields. getAddress later reads that text back from the fields.
                UserAddress userAddress = (UserAddress) parent.getItemAtPosition(position);
                mUserAddress.setLatitude(userAddress.getLatitude());
                mUserAddress.setLongitude(userAddress.getLongitude());
                address.setText(userAddress.getAddress());
                address2.setText(userAddress.getAddress2());
                district.setText(userAddress.getDistrict());
                city.setText(userAddress.getCity());
            }
        });
        // Prefills the form from the working copy, which is empty when no address was given.
        address.setText(mUserAddress.getAddress());
        address2.setText(mUserAddress.getAddress2());
        district.setText(mUserAddress.getDistrict());
        city.setText(mUserAddress.getCity());
    }

    /**
     * Stops at the first problem and sets a single error: an empty address, or both city and
     * district empty. Either city or district alone is enough.
     */
    private boolean validate() {
        if (StringUtils.isEmpty(address.getText())) {
            address.setError(getString(R.string.error_address_required));
        } else if (StringUtils.isEmpty(city.getText()) && StringUtils.isEmpty(district.getText())) {
            city.setError(getString(R.string.error_city_required));
        } else {
            return true;
        }
        return false;
    }

    public UserAddress getAddress() throws IOException {
        if (!validate()) {
            return null;
        }

        if (mUserAddress == null) {
            mUserAddress = new UserAddress();
        }

        mUserAddress.setAddress(address.getText().toString());
        mUserAddress.setAddress2(address2.getText().toString());
        mUserAddress.setDistrict(district.getText().toString());
        mUserAddress.setCity(city.getText().toString());

        mUserAddress.setDisplayable(true);

        // Joins the non-empty parts with commas: address A, an empty district and city C give "A,
        // C".
        String addressToGeocode =
                mUserAddress.getAddress()
                        + (StringUtils.isEmpty(mUserAddress.getDistrict()) ? "" : ", " + mUserAddress.getDistrict())
                        + (StringUtils.isEmpty(mUserAddress.getCity()) ? "" : ", " + mUserAddress.getCity());

        // Asks for at most one match. If the full text finds none, the address line alone is
        // tried.
        List<Address> addresses = adapter.geoCode(addressToGeocode, 1);
        if(CollectionUtils.isEmpty(addresses)){
            addresses = adapter.geoCode(mUserAddress.getAddress(), 1);
        }

        // The first match must agree with the entered city or district and pass
        // Utils.validateAddress. On success, the district is overwritten with the match's
        // sub-locality, which may differ from what was typed.
        if(!CollectionUtils.isEmpty(addresses) && adapter.isCityOrDistrictValid(mUserAddress, addresses.get(0).getLocality(), addresses.get(0).getSubLocality())) {
            Address addr = addresses.get(0);
            if (Utils.validateAddress(addr)) {
                mUserAddress.setLatitude(addr.getLatitude());
                mUserAddress.setLongitude(addr.getLongitude());
                mUserAddress.setZip(addr.getPostalCode());
                mUserAddress.setDistrict(addr.getSubLocality());
                return mUserAddress;
            } else {
                // Both failure paths set the same error and return null, but only this one moves
                // focus to the address field.
                address.setError(getString(R.string.could_not_locate_address));
                address.requestFocus();
            }
        }else{
            address.setError(getString(R.string.could_not_locate_address));
        }
        return null;
    }

    /**
     * When the original has an address line, the result is false only on a case-insensitive match
     * with the field, so "abc" against "ABC" counts as unchanged. Without one, an empty or unbound
     * field counts as unchanged and any text counts as changed.
     */
    public boolean isAddressChanged(){
        boolean isChanged = true;
        if(this.getAddressExtra() != null && this.getAddressExtra().getAddress() != null){
            if(this.getAddressExtra().getAddress().equalsIgnoreCase(address.getText().toString())){
                isChanged = false;
            }
        } else if(this.address == null || this.address.getText().toString().isEmpty()){
            isChanged = false;
        }
        return isChanged;

    }
}
