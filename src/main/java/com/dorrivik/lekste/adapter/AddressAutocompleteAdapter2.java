package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import apputils.library.utility.Logger;

import com.dorrivik.lekste.domain.UserAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Street suggestions for the address forms: the geocoder's matches for the typed street, narrowed
 * by the district and city typed in the same form. The forms also geocode the whole address with
 * it when saving and check the result against the typed city or district.
 */
public class AddressAutocompleteAdapter2 extends ArrayAdapter<UserAddress> {

    private static final String TAG = AddressAutocompleteAdapter2.class.getSimpleName();

    /**
     * Package-visible because AddressAutocompleteAdapter uses it too.
     */
    static final int MAX_SUGGESTIONS = 5;

    /**
     * The upper limit on how long geoCodeName blocks waiting for the API 33 listener.
     */
    private static final long GEOCODE_TIMEOUT_SECONDS = 30;

    private final Geocoder mGeocoder;

    private final EditText mDistrict;

    private final EditText mCity;

    private final Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<UserAddress> suggestions = new ArrayList<>();
            if (!StringUtils.isBlank(constraint)) {
                // District and city are read when the street text changes. For example, "Main 1",
                // "" and "Town" give "Main 1, Town".
                String query = join(constraint.toString(), mDistrict.getText().toString(), mCity.getText().toString());
                try {
                    // A failure leaves the list empty, so no suggestions are shown.
                    suggestions = toUserAddresses(geoCode(query, MAX_SUGGESTIONS));
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
            FilterResults results = new FilterResults();
            results.values = suggestions;
            results.count = suggestions.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            setSuggestions((List<UserAddress>) results.values);
        }

        /**
         * A picked suggestion puts only its street into the street field.
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Only the street goes into the field, because district and city have their own
            // fields.
            return ((UserAddress) resultValue).getAddress();
        }
    };

    public AddressAutocompleteAdapter2(Context context, EditText district, EditText city) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        mGeocoder = new Geocoder(context);
        mDistrict = district;
        mCity = city;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        UserAddress address = getItem(position);
        // A row shows street, district and city. Blank parts are left out.
        view.setText(join(address.getAddress(), address.getDistrict(), address.getCity()));
        return view;
    }

    /**
     * Geocodes a place name; null or an empty list when nothing matches.
     */
    public List<Address> geoCode(String locationName, int maxResults) throws IOException {
        return geoCodeName(mGeocoder, locationName, maxResults);
    }

    /**
     * True when the form names neither city nor district, or when the typed city or district and
     * the geocoded locality or sub-locality name the same place (one containing the other, case
     * ignored).
     */
    public boolean isCityOrDistrictValid(UserAddress address, String locality, String subLocality) {
        String city = StringUtils.trimToEmpty(address.getCity());
        String district = StringUtils.trimToEmpty(address.getDistrict());
        // Nothing was typed, so there is nothing to check against.
        if (city.isEmpty() && district.isEmpty()) {
            return true;
        }
        // Any one of the four pairs is enough. For example, city "Town" against locality "Town
        // Centre" is accepted.
        return isSamePlace(city, locality) || isSamePlace(city, subLocality)
                || isSamePlace(district, locality) || isSamePlace(district, subLocality);
    }

    private static boolean isSamePlace(String typed, String geocoded) {
        geocoded = StringUtils.trimToEmpty(geocoded);
        // An empty side never matches, since an empty string is contained in every string.
        return !typed.isEmpty() && !geocoded.isEmpty()
                && (StringUtils.containsIgnoreCase(typed, geocoded) || StringUtils.containsIgnoreCase(geocoded, typed));
    }

    /**
     * Held-back notifications give a single redraw for clear plus addAll.
     */
    void setSuggestions(List<UserAddress> suggestions) {
        setNotifyOnChange(false);
        clear();
        addAll(suggestions);
        notifyDataSetChanged();
    }

    /**
     * The geocoded addresses that have coordinates, as user addresses.
     */
    static List<UserAddress> toUserAddresses(List<Address> addresses) {
        List<UserAddress> result = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                // Addresses without both coordinates are dropped.
                if (address.hasLatitude() && address.hasLongitude()) {
                    result.add(new UserAddress(address));
                }
            }
        }
        return result;
    }

    /**
     * The non-empty parts joined with commas, e.g. "Main 1, Centre, Town".
     */
    static String join(String... parts) {
        List<String> nonEmpty = new ArrayList<>();
        for (String part : parts) {
            if (!StringUtils.isBlank(part)) {
                nonEmpty.add(part.trim());
            }
        }
        // Blank parts leave no empty ", , " gaps. When every part is blank, the result is "".
        return StringUtils.join(nonEmpty, ", ");
    }

    /**
     * Geocodes a place name. From API 33 on the geocoder answers through a listener, which is
     * waited for here; before that it answers directly. Either way the call blocks.
     */
    static List<Address> geoCodeName(Geocoder geocoder, String locationName, int maxResults) throws IOException {
        // Below API 33 the geocoder's own result is returned as is, and it may be null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return geocoder.getFromLocationName(locationName, maxResults);
        }

        // Final holders, so the listener can write to them. The latch's countDown and await make
        // those writes visible after the wait.
        final List<Address> result = new ArrayList<>();
        final String[] error = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        geocoder.getFromLocationName(locationName, maxResults, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                result.addAll(addresses);
                done.countDown();
            }

            @Override
            public void onError(String errorMessage) {
                error[0] = errorMessage;
                done.countDown();
            }
        });

        try {
            // On a timeout, a late answer is still written into result, but nobody reads it.
            if (!done.await(GEOCODE_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new IOException("Geocoder did not answer");
            }
        } catch (InterruptedException e) {
            // An interrupt is turned into an IOException, so callers handle a single exception
            // type.
            throw new IOException(e);
        }
        // Checked only after the latch, once the listener has written the error.
        if (error[0] != null) {
            throw new IOException(error[0]);
        }
        return result;
    }
}
