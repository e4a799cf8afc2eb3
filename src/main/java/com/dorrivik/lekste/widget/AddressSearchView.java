/*
 * Composite widget with a street-address autocomplete field and a flat field, kept in step with
 * the user address stored in the shared Basket singleton. Picking a suggestion stores it in the
 * basket and notifies the listener. Typing marks the text as not geocoded, so getFromInput
 * geocodes the raw text on demand. getFromLocation reverse-geocodes a map position on a background
 * thread after a 300 ms debounce and posts the result back through mHandler. updateAddressInput
 * sets both texts under mBlockComplete, so these programmatic edits leave mGeocoded unchanged.
 */
package com.dorrivik.lekste.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.utility.Logger;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.AddressAutocompleteAdapter;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AddressSearchView extends LinearLayout {
    private static final String TAG = AddressSearchView.class.getSimpleName();

    @Bind(R.id.address_input) FilterAppCompatAutoCompleteTextView mAddressInput;
    @Bind(R.id.clear_button) ImageButton mClearButton;
    @Bind(R.id.address2) EditText flatInput;
    @Bind(R.id.address2_clear_button) ImageButton flatClearButton;
    private AddressAutocompleteAdapter mAdapter;
    private OnLocationEnteredListener mListener;
    /**
     * True only while updateAddressInput is setting text, so the address watcher can tell its
     * edits from the user's typing.
     */
    private boolean mBlockComplete;
    /**
     * Whether the basket address came from a suggestion or a geocoder. User typing clears it, and
     * getFromInput reads it to decide whether to geocode again.
     */
    private boolean mGeocoded;

    /**
     * Created on the thread that builds the view. It debounces getFromLocation and carries
     * geocoder results back to this thread.
     */
    private Handler mHandler = new Handler();

    public AddressSearchView(Context context) {
        this(context, null);
    }

    public AddressSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attached to this layout as root, so the inflated children become this view's children.
        // ButterKnife must fill the four @Bind fields before any of the setup below touches them.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_address_search, this, true);
        ButterKnife.bind(this, v);

        mAdapter = new AddressAutocompleteAdapter(getContext());

        mAddressInput.setAdapter(mAdapter);
        // With a threshold of 1, suggestions are requested from the first typed character.
        mAddressInput.setThreshold(1);
        mAddressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mClearButton.setVisibility(VISIBLE);
                } else {
                    mClearButton.setVisibility(GONE);
                }

                // Only user typing invalidates the geocoded state. Text set by updateAddressInput
                // keeps mGeocoded as it was.
                if (!mBlockComplete) {
                    mGeocoded = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mAddressInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGeocoded = true;
                // Adapter items must be UserAddress objects, or this cast throws. The listener
                // gets false here, whereas update() passes true when it restores the stored
                // address.
                UserAddress address = (UserAddress) parent.getItemAtPosition(position);
                Basket.getInstance().setUserAddress(address);

                updateAddressInput(address);
                if (mListener != null) {
                    mListener.onLocationEntered(new LatLng(address.getLatitude(), address.getLongitude()), false);
                }
                InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        });
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddressInput.setText("");
            }
        });
        flatClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flatInput.setText("");
            }
        });
        // Every change to the flat text is written into the basket's address, with empty text
        // stored as "".
        flatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    flatClearButton.setVisibility(VISIBLE);
                } else {
                    flatClearButton.setVisibility(GONE);
                }

                // While the basket has no address, the flat text is not stored here.
                // validateAddress copies it from flatInput later.
                UserAddress address = getCurrentAddress();
                if (address != null) {
                    address.setAddress2(s != null && s.length() > 0 ? s.toString() : "");
                    Basket.getInstance().setUserAddress(address);
                }
            }
        });

        // With null attrs from the shorter constructors, each value below falls back to its
        // default.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AddressSearchView, 0, 0);

        try {
            Integer gravity = a.getInteger(R.styleable.AddressSearchView_android_gravity, Gravity.CENTER_VERTICAL | Gravity.START);

            ColorStateList textColor = a.getColorStateList(R.styleable.AddressSearchView_android_textColor);
            ColorStateList hintColor = a.getColorStateList(R.styleable.AddressSearchView_android_textColorHint);

            Drawable background = a.getDrawable(R.styleable.AddressSearchView_android_background);

            Integer paddingStart = a.getDimensionPixelOffset(R.styleable.AddressSearchView_android_paddingStart, 0);
            Integer paddingEnd = a.getDimensionPixelOffset(R.styleable.AddressSearchView_android_paddingEnd, 0);

            final Boolean wide = a.getBoolean(R.styleable.AddressSearchView_wideDropDown, false);

            mAddressInput.setGravity(gravity);
            if (textColor != null) {
                mAddressInput.setTextColor(textColor);
            }
            if (hintColor != null) {
                mAddressInput.setHintTextColor(hintColor);
            }
            // Applied even when the attribute is absent, in which case the field loses its
            // background.
            mAddressInput.setBackground(background);
            // Only the horizontal padding is taken from attributes. Vertical padding is forced to
            // 0.
            mAddressInput.setPadding(paddingStart, 0, paddingEnd, 0);

            // Posted because widths are known only after layout. Example: parent 1080 px, this
            // view 800 px gives an offset of 140, so the dropdown is shifted 140 px left and made
            // 1080 px wide. That lines it up with the parent's edges when this view is centered in
            // it.
            post(new Runnable() {
                @Override
                public void run() {
                    if (wide) {
                        View v = (View) getParent();
                        if (v != null) {
                            int offset = (v.getWidth() - getWidth()) / 2;
                            mAddressInput.setDropDownHorizontalOffset(-offset);
                            mAddressInput.setDropDownWidth(v.getWidth());
                        } else {
                            mAddressInput.setDropDownWidth(getWidth());
                        }
                    }
                }
            });
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }

        // Runs after construction, so a listener set right after the constructor receives the
        // restored address from update().
        post(new Runnable() {
            @Override
            public void run() {
                clearFocus();
                update();
            }
        });
    }

    /**
     * Blank text returns null. A basket address is returned as-is when mGeocoded is true.
     * Otherwise the typed text is geocoded on the calling thread. If the geocoder throws, the
     * error is logged and the basket address, possibly null, is returned.
     */
    public UserAddress getFromInput() {
        UserAddress address = null;
        String input = mAddressInput.getText().toString();

        if (StringUtils.isBlank(input)) {
            address = null;
        } else {
            address = getCurrentAddress();
            if (address == null || !mGeocoded) {
                try {
                    List<Address> addressList = mAdapter.geoCode(input, 1);
                    // Returns null when there is no result or Utils rejects it. On success it also
                    // replaces the basket address.
                    address = validateAddress(addressList);
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
        }

        return address;
    }

    /**
     * A null location is ignored. Each call removes everything queued on mHandler, so only a
     * position left unchanged for 300 ms is geocoded, on a new thread. The result is then posted
     * back to the handler's thread.
     */
    public void getFromLocation(final LatLng location) {
        if (location != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final List<Address> addressList = mAdapter.geoCode(location, 1);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing the text here runs with mBlockComplete false,
                                        // so the watcher also sets mGeocoded to false. The flat
                                        // field and the basket are left alone.
                                        if (addressList.isEmpty()) {
                                            mAddressInput.setText("");
                                        } else {
                                            // Read before validateAddress, which overwrites the
                                            // basket address on success.
                                            UserAddress previous = getCurrentAddress();
                                            UserAddress address = validateAddress(addressList);
                                            if (address == null) {
                                                // A rejected result is still shown, built from the
                                                // first match but not stored in the basket. Because
                                                // mGeocoded is false, getFromInput will geocode the
                                                // text again.
                                                address = new UserAddress(addressList.get(0));
                                                mGeocoded = false;
                                            } else {
                                                mGeocoded = true;
                                            }
                                            // Results outside the adapter's bounding box clear
                                            // both fields instead of showing a foreign address,
                                            // and the basket gets its earlier address back.
                                            if (isAddressInCountry(mAdapter.getBoundingBox(), address.getLatitude(), address.getLongitude())) {
                                                updateAddressInput(address);
                                            } else {
                                                updateAddressInput(null);
                                                Basket.getInstance().setUserAddress(previous);
                                            }
                                        }
                                    }
                                });
                            } catch (IOException e) {
                                Logger.e(TAG, e);
                            }
                        }
                    }).start();
                }
            }, 300);
        }
    }

    /**
     * Read as [0] minimum latitude, [1] minimum longitude, [2] maximum latitude, [3] maximum
     * longitude, with inclusive bounds. Example: box {50, 10, 55, 20} accepts (52, 15) but rejects
     * (56, 15).
     */
    private boolean isAddressInCountry(Double[] boundingBox, double lat, double lng) {
        return boundingBox[0] <= lat && boundingBox[2] >= lat && boundingBox[1] <= lng && boundingBox[3] >= lng;
    }

    /**
     * Only the first geocoder result is considered.
     */
    private UserAddress validateAddress(List<Address> addressList) {
        UserAddress resultAddress = null;
        if (!CollectionUtils.isEmpty(addressList) && Utils.validateAddress(addressList.get(0))) {
            resultAddress = new UserAddress(addressList.get(0));
            // The flat number comes from the field, not from the geocoder.
            resultAddress.setAddress2(flatInput.getText().toString());
            Basket.getInstance().setUserAddress(resultAddress);
        }
        return resultAddress;
    }

    private UserAddress getCurrentAddress() {
        return Basket.getInstance().getUserAddress();
    }

    /**
     * Setting flatInput also fires its watcher, which writes that flat text into whatever address
     * the basket currently holds.
     */
    public void updateAddressInput(UserAddress address) {
        mBlockComplete = true;
        if (address == null) {
            mAddressInput.setText("");
            flatInput.setText("");
        } else {
            mAddressInput.setText(Utils.addressToString(address));
            flatInput.setText(address.getAddress2());
        }
        mAddressInput.clearFocus();
        mBlockComplete = false;
    }

    /**
     * Reloads the adapter's saved addresses, then shows the basket address and reports it with
     * currentAddress true. When the basket is empty, the fields keep their text and the listener
     * is not called.
     */
    public void update() {
        mAdapter.updateSavedAddresses();
        UserAddress address = getCurrentAddress();
        if (address != null) {
            updateAddressInput(address);

            if (mListener != null) {
                mListener.onLocationEntered(new LatLng(address.getLatitude(), address.getLongitude()), true);
            }
        }
    }

    /**
     * The error is shown on the address field only. Passing false clears it.
     */
    public void setError(boolean showError) {
        if (showError) {
            mAddressInput.setError(getContext().getString(R.string.address_required));
        } else {
            mAddressInput.setError(null);
        }
    }

    public void setOnLocationEnteredListener(OnLocationEnteredListener listener) {
        this.mListener = listener;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mAddressInput.setOnEditorActionListener(listener);
    }

    /**
     * currentAddress is true when the location is the stored basket address restored by update(),
     * and false when the user picked a suggestion.
     */
    public interface OnLocationEnteredListener {
        void onLocationEntered(LatLng location, boolean currentAddress);
    }
}
