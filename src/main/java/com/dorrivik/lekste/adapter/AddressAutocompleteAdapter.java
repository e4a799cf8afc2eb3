/*
 * Fills the search box's dropdown from a filter that runs off the UI thread. The filter matches
 * the typed text against the saved delivery address, then appends geocoder results that fall
 * inside the bounding box read from resources at construction. publishResults swaps the adapter's
 * contents in one step, and getView and convertResultToString both render entries with
 * Utils.addressToString. The saved address can appear only after updateSavedAddresses has run;
 * until then that list is empty. Both geoCode methods block on the geocoder.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import apputils.library.utility.Json;
import apputils.library.utility.Logger;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.fragment.AddressFragment;
import com.dorrivik.lekste.util.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Address suggestions for the search box: the saved delivery address first when it matches the
 * typed text, then the geocoder's matches inside the market's area. The search box also geocodes
 * typed text and map positions with it.
 */
public class AddressAutocompleteAdapter extends ArrayAdapter<UserAddress> {

    private static final String TAG = AddressAutocompleteAdapter.class.getSimpleName();

    private final Geocoder mGeocoder;

    /**
     * [minLat, minLng, maxLat, maxLng] of the market's area.
     */
    private final Double[] mBoundingBox;

    /**
     * Replaced as a whole, since the filter reads it on its own thread.
     */
    private volatile List<UserAddress> mSavedAddresses = Collections.emptyList();

    private final Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter's worker thread; a blank query yields an empty list, which clears
            // the dropdown.
            List<UserAddress> suggestions = new ArrayList<>();
            if (!StringUtils.isBlank(constraint)) {
                String query = constraint.toString().trim();
                // The loop reads whichever list mSavedAddresses held when it started, so a
                // concurrent updateSavedAddresses does not disturb it.
                for (UserAddress saved : mSavedAddresses) {
                    // Case-insensitive substring: typing "main" matches a saved address whose text
                    // contains "Main St".
                    if (StringUtils.containsIgnoreCase(Utils.addressToString(saved), query)) {
                        suggestions.add(saved);
                    }
                }
                // A geocoder failure is logged and swallowed, so saved matches still appear;
                // toUserAddresses also drops results without coordinates.
                try {
                    suggestions.addAll(AddressAutocompleteAdapter2.toUserAddresses(
                            geoCode(query, AddressAutocompleteAdapter2.MAX_SUGGESTIONS)));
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
            // Notifying is suspended so that clear and addAll do not each redraw; the single
            // notifyDataSetChanged then shows the new list at once.
            setNotifyOnChange(false);
            clear();
            addAll((List<UserAddress>) results.values);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Picking an entry fills the box with the whole address text, unlike the street-only
            // text of the form adapter.
            return Utils.addressToString((UserAddress) resultValue);
        }
    };

    public AddressAutocompleteAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        mGeocoder = new Geocoder(context);

        // Precondition: the array holds at least four numeric strings, in the order isInArea reads
        // them; a non-number throws NumberFormatException here.
        String[] box = context.getResources().getStringArray(R.array.address_bounding_box);
        mBoundingBox = new Double[box.length];
        for (int i = 0; i < box.length; i++) {
            mBoundingBox[i] = Double.valueOf(box[i]);
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base view is the one-line dropdown row; its text is replaced because the base
        // adapter would show the item's toString.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(Utils.addressToString(getItem(position)));
        return view;
    }

    /**
     * Geocodes typed text; only places inside the market's area count. Never null.
     */
    public List<Address> geoCode(String locationName, int maxResults) throws IOException {
        List<Address> inArea = new ArrayList<>();
        // Asks for at least MAX_SUGGESTIONS so that results outside the area leave room for ones
        // inside. For example, maxResults 1 requests 5 results and keeps the first one in the
        // area.
        List<Address> addresses = AddressAutocompleteAdapter2.geoCodeName(mGeocoder, locationName,
                Math.max(maxResults, AddressAutocompleteAdapter2.MAX_SUGGESTIONS));
        if (addresses != null) {
            for (Address address : addresses) {
                // Results lacking either coordinate are skipped, and nothing more is added once
                // maxResults addresses are kept.
                if (inArea.size() < maxResults && address.hasLatitude() && address.hasLongitude()
                        && isInArea(address.getLatitude(), address.getLongitude())) {
                    inArea.add(address);
                }
            }
        }
        return inArea;
    }

    /**
     * The addresses at a map position, nearest first. Never null.
     */
    public List<Address> geoCode(LatLng location, int maxResults) throws IOException {
        // This direct form of getFromLocation blocks until the geocoder answers; an IOException
        // passes to the caller.
        List<Address> addresses = mGeocoder.getFromLocation(location.latitude, location.longitude, maxResults);
        return addresses != null ? addresses : new ArrayList<Address>();
    }

    /**
     * Returns the field itself, so a change made by a caller also changes what isInArea accepts.
     */
    public Double[] getBoundingBox() {
        return mBoundingBox;
    }

    /**
     * Reloads the saved delivery address, which is offered first when it matches the typed text.
     */
    public void updateSavedAddresses() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing preference gives no saved address; a stored value is parsed from JSON with
        // Json.toObject.
        UserAddress saved = preferences.contains(AddressFragment.PREFERENCE_DELIVERY_ADDRESS)
                ? Json.toObject(preferences.getString(AddressFragment.PREFERENCE_DELIVERY_ADDRESS, null), UserAddress.class)
                : null;
        // A new immutable list is assigned in one write, which the volatile field makes visible to
        // the filter thread.
        mSavedAddresses = saved != null ? Collections.singletonList(saved) : Collections.<UserAddress>emptyList();
    }

    private boolean isInArea(double latitude, double longitude) {
        // Bounds are inclusive: a point exactly on an edge counts as inside.
        return mBoundingBox[0] <= latitude && latitude <= mBoundingBox[2]
                && mBoundingBox[1] <= longitude && longitude <= mBoundingBox[3];
    }
}
