/*
 * Shows a map of restaurants beside an address search bar, and opens the restaurants list for a
 * chosen address or for customer pickup. The child map fragment is created in onCreate and
 * attached in onCreateView. onMapReady then loads the restaurant list, picks a starting camera
 * position and, on every camera move, resolves the map centre into the search view and recomputes
 * each restaurant's distance from it in a background task. Tapping a marker fills the info-window
 * panel from mRestaurants through the marker's snippet index and slides the panel in over the
 * search block; closing it slides it back out. mRestaurants, mCurrent and the panel views are
 * shared by all these callbacks.
 */
package com.dorrivik.lekste.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import apputils.library.connectivity.Connectivity;
import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.Json;
import apputils.library.widget.CustomSnackbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.ActionsActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.RestaurantsResponse;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.RestaurantsFilter;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.AddressSearchView;
import com.dorrivik.lekste.widget.CustomDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class SearchFragment extends LocationFragment implements AddressSearchView.OnLocationEnteredListener, OnMapReadyCallback {
    public static final String TAG = "search_fragment";

    @Bind(R.id.address_search_view)
    AddressSearchView mSearchView;
    @Bind(R.id.submit_search)
    FloatingActionButton mSearchButton;
    @Bind(R.id.empty_search)
    TextView mEmptySearch;
    @Bind(R.id.map_pin)
    ImageView mMapPin;
    @Bind(R.id.search_block)
    ViewGroup searchBlock;
    @Bind(R.id.info_window_block)
    ViewGroup infoWindowBlock;

    /**
     * Created once in onCreate, so a rebuilt view hierarchy attaches this same instance again
     * instead of building a new map.
     */
    private SupportMapFragment mMapFragment;
    /**
     * Null until onMapReady runs. While it is null, onLocationEntered and the marker setup in
     * loadRestaurantsList do nothing.
     */
    private GoogleMap mMap;
    /**
     * Replaced as a whole by each non-empty response. Marker snippets hold indexes into this list,
     * so its order must match the order in which the markers were added.
     */
    private List<Restaurant> mRestaurants = new ArrayList<>();
    /**
     * The marker whose info window is open, or null when none is. It is compared by getId, so
     * tapping it a second time is ignored.
     */
    private Marker mCurrent;
    private Handler mHandler = new Handler();
    private SharedPreferences mPreferences;
    /**
     * Only the latest distance task is kept here, so that a task still running can be cancelled on
     * the next camera move.
     */
    private AsyncTask distanceCalculator;
    /**
     * Decoded once. getMarker works on a copy each time, so this bitmap itself is never tinted or
     * scaled.
     */
    private Bitmap markerBitmap;
    private InfoWindowHolder infoWindowHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        setHasOptionsMenu(true);

        mMapFragment = SupportMapFragment.newInstance();
        // Registers this fragment for onMapReady. The map fragment is only added to the layout
        // later, in onCreateView.
        mMapFragment.getMapAsync(this);

        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_map_round);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, root);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // The isAdded check keeps the same fragment instance from being added a second time when
        // the view is created again.
        if (!mMapFragment.isAdded())
            transaction.add(R.id.map, mMapFragment, SupportMapFragment.class.getSimpleName());

        transaction.commit();

        // post waits until the pin has been laid out, so getHeight returns its measured size. For
        // example, a height of 48 px gives a bottom margin of 48/2 - 5 = 19 px.
        mMapPin.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMapPin.getLayoutParams();
                params.bottomMargin = mMapPin.getHeight()/2 - 5;
                mMapPin.setLayoutParams(params);
            }
        });

        // Must come after ButterKnife.bind, which is what sets infoWindowBlock.
        infoWindowHolder = new InfoWindowHolder(infoWindowBlock);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The saved address is stored as JSON under "delivery_address" and is restored only if
        // that key exists. onMapReady later reads this input to decide where the camera starts.
        if (mPreferences.contains("delivery_address"))
            mSearchView.updateAddressInput(Json.toObject(mPreferences.getString("delivery_address",
                    null), UserAddress.class));

        mSearchView.setOnLocationEnteredListener(this);
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action starts a search. Returning false leaves the event to
                // the default handling as well.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }

                return false;
            }
        });

        // Takes a path with no address: it resets the filter through the flag form of clearFilter,
        // clears the basket's user address, and opens the restaurants list with a customer-pickup
        // request and reload_data set.
        mEmptySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Connectivity.isConnected(getContext())) {
                    CustomDialog.connectionErrorDialog().show(getActivity());
                } else {
                    // The keyboard is hidden before the fragment is swapped out.
                    InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                    RestaurantsFilter.getInstance().clearFilter(false, false, false, true, false, false);
                    Basket.getInstance().setUserAddress(null);

                    RestaurantRequest restaurantRequest = new RestaurantRequest();
                    restaurantRequest.setCustomerPickup(true);

                    Bundle arguments = new Bundle();
                    arguments.putBoolean("reload_data", true);
                    arguments.putSerializable("restaurants_request", restaurantRequest);
                    ((ActionsActivity)getActivity()).initFragment("restaurants_fragment", arguments, FragmentTransaction.TRANSIT_NONE);
                }
            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    @Override
    public void onLocationEntered(LatLng location, boolean resolve) {
        // Before the map is ready, the location is dropped entirely, including the reverse lookup.
        if (mMap != null) {
            // Zoom 16 is much closer than the 6.5 that onMapReady starts with.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 16));

            // With resolve set, the search view turns the coordinates back into an address.
            if (resolve)
                mSearchView.getFromLocation(location);
        }
    }

    /**
     * Deliberately empty, so the result of the restaurant screen (REPEAT_SEARCH_REQUEST) is ignored
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void updateUI(Location location) {
        // A null location means no position was found. A short snackbar anchored on mEmptySearch
        // reports it, and the camera stays where it is.
        if (location == null) {
            CustomSnackbar.shortMessage(mEmptySearch, R.string.location_not_found);
        } else {
            LatLng coordinates = new LatLng(location.getLatitude(), location.getLongitude());
            // resolve is true here, so the search field is refilled from the new position.
            onLocationEntered(coordinates, true);
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void setupToolbar() {
        super.showToolbar(false);
    }

    /**
     * Checks connectivity, hides the keyboard and requires an address from the input. It then
     * clears every filter and opens the restaurants list with a request built from that address's
     * coordinates.
     */
    public void search() {
        if (!Connectivity.isConnected(getContext())) {
            CustomDialog.connectionErrorDialog().show(getActivity());
        } else {
            InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            UserAddress address = mSearchView.getFromInput();

            // Without an address only a snackbar is shown, and nothing is navigated.
            if (address == null) {
                Snackbar.make(getView(), R.string.error_address_not_selected, Snackbar.LENGTH_SHORT).show();
            } else {
                // Unlike the empty-search path, this clears the whole filter and leaves the basket
                // address as it is.
                RestaurantsFilter.getInstance().clearFilter();

                RestaurantRequest restaurantRequest = new RestaurantRequest(address.getLatitude(), address.getLongitude());

                Bundle arguments = new Bundle();
                arguments.putSerializable("restaurants_request", restaurantRequest);
                ((ActionsActivity) getActivity()).initFragment("restaurants_fragment", arguments, FragmentTransaction.TRANSIT_NONE);
            }
        }
    }

    @OnClick(R.id.mapLocation)
    void onLocationClick() {
        getLastKnownLocation();
    }

    @OnClick(R.id.mapDrawer)
    void onDrawerClick() {    ((ActionsActivity)getActivity()).openDrawer();   }

    // Retries every 100 ms until the API client is connected, then requests the location
    private Runnable mLocationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGoogleApiClient.isConnected()) {
                getLastKnownLocation();
            } else {
                // Keeps reposting itself until the client connects or onDestroy removes it.
                mHandler.postDelayed(mLocationRunnable, 100);
            }
        }
    };

    @Override
    public void onDestroy() {
        // A location still waiting for the API client is not asked for any more.
        mHandler.removeCallbacks(mLocationRunnable);
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The list is requested only once the map exists, so its callback normally finds mMap
        // already set.
        loadRestaurantsList();

        UserAddress lastUserAddress = mSearchView.getFromInput();
        LatLng centerCoordinates;
        // Each of these counts as no usable position: a null input, a missing coordinate, or a
        // coordinate that is exactly 0. The camera then starts at the fixed pair from
        // map_center_coordinates, read as latitude then longitude, and mLocationRunnable is posted
        // to ask for the device's last known location.
        if(lastUserAddress == null || lastUserAddress.getLatitude() == null || lastUserAddress.getLongitude() == null || lastUserAddress.getLatitude() == 0 || lastUserAddress.getLongitude() == 0) {
            mSearchView.post(mLocationRunnable);
            String[] coordinates = getResources().getStringArray(R.array.map_center_coordinates);
            centerCoordinates = new LatLng(Double.valueOf(coordinates[0]), Double.valueOf(coordinates[1]));
        } else {
            centerCoordinates = new LatLng(mSearchView.getFromInput().getLatitude(), mSearchView.getFromInput().getLongitude());
        }


        // moveCamera jumps without animation, to a wide 6.5 zoom.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerCoordinates, 6.5f));

        // Fires for programmatic moves too, such as animateCamera in onLocationEntered, so each of
        // them also updates the address field and the distances.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(final CameraPosition cameraPosition) {
                mSearchView.getFromLocation(cameraPosition.target);

                // Only a RUNNING task is cancelled. The loop below checks isCancelled, so a
                // cancelled task stops between restaurants.
                if (distanceCalculator != null && distanceCalculator.getStatus().equals(AsyncTask.Status.RUNNING))
                    distanceCalculator.cancel(true);

                distanceCalculator = new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        for (Restaurant restaurant: mRestaurants) {
                            if (isCancelled())
                                break;

                            float[] distance = new float[1];

                            // distanceBetween writes metres into distance[0]. Dividing by 1000
                            // stores kilometres in the Restaurant itself, e.g. 2350 m becomes
                            // 2.35. A later marker tap reads this stored value.
                            Location.distanceBetween(cameraPosition.target.latitude, cameraPosition.target.longitude,
                                    restaurant.getLatitude(), restaurant.getLongitude(), distance);

                            restaurant.setDistance(distance[0]/1000.0);

                            // Publishing each restaurant as soon as its distance is known lets an
                            // open info window update without waiting for the whole list.
                            publishProgress(restaurant);
                        }

                        return null;
                    }

                    @Override
                    protected void onProgressUpdate(Object... values) {
                        Restaurant restaurant = (Restaurant) values[0];

                        // Only the restaurant behind the open marker, found through its snippet
                        // index and matched by id, refreshes the distance text.
                        if (mCurrent != null && restaurant.getId().equals(mRestaurants.get(Integer.valueOf(mCurrent.getSnippet())).getId())) {
                            infoWindowHolder.delivery.setText(String.format("%s", Utils.formatDistance(restaurant.getDistance())));
                        }
                    }
                };

                distanceCalculator.execute();
            }
        });
    }

    @TaskStartMethod
    public void loadRestaurantsList() {
        Callback<RestaurantsResponse> callback = new Callback<RestaurantsResponse>() {
            @Override
            public void onResponseReceived(RestaurantsResponse response, Exception serviceError) {
                // A null response or an empty list leaves mRestaurants and the map unchanged.
                // serviceError is not looked at.
                if (response != null && !CollectionUtils.isEmpty(response.getRestaurants())) {
                    mRestaurants = response.getRestaurants();

                    if (mMap != null) {
                        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(final Marker marker) {
                                // Tapping the open marker again returns early. Tapping a different
                                // one first turns the previous marker back to the primary colour.
                                if (mCurrent != null) {
                                    if (marker.getId().equals(mCurrent.getId()))
                                        return true;

                                    mCurrent.setIcon(BitmapDescriptorFactory.fromBitmap(getMarker(getContext(), R.color.colorPrimary, 1f)));
                                }

                                mCurrent = marker;

                                // The snippet holds the list index as text, e.g. "3" selects
                                // mRestaurants.get(3).
                                final Restaurant restaurant = mRestaurants.get(Integer.valueOf(marker.getSnippet()));

                                infoWindowHolder.title.setText(restaurant.getName());
                                // intValue truncates the rating, e.g. 4.7 shows as 4.
                                infoWindowHolder.ratingBar.setRating(restaurant.getRatingValue().intValue());
                                infoWindowHolder.address.setText(Utils.formatAddress(restaurant));

                                // The LinkedHashSet drops repeated category names and keeps their
                                // first-seen order, e.g. Pizza, Grill, Pizza shows as "Pizza,
                                // Grill".
                                Set<String> categories = new LinkedHashSet<>();
                                for (RestaurantCategory category: restaurant.getRestaurantCategories())
                                    categories.add(category.getName());

                                infoWindowHolder.categories.setText(StringUtils.join(categories, ", "));
                                infoWindowHolder.delivery.setText(String.format("%s", Utils.formatDistance(restaurant.getDistance())));

                                // The discount shows only when positive, prefixed with "-". Its
                                // type decides between amount and percent formatting.
                                if (restaurant.getItemDiscountValue() > 0) {
                                    switch (restaurant.getItemDiscountType()) {
                                        case MoneyValue:
                                            infoWindowHolder.discount.setText("-" + Utils.formatAmount(restaurant.getItemDiscountValue()));
                                            break;
                                        case Percentage:
                                            infoWindowHolder.discount.setText("-" + Utils.formatPercent(restaurant.getItemDiscountValue()));
                                            break;
                                    }

                                    infoWindowHolder.discount.setVisibility(View.VISIBLE);
                                } else {
                                    infoWindowHolder.discount.setVisibility(View.GONE);
                                }

                                if (restaurant.getBonusPercentage() > 0) {
                                    infoWindowHolder.bonus.setText(Utils.formatPercent(restaurant.getBonusPercentage()));
                                    infoWindowHolder.bonus.setVisibility(View.VISIBLE);
                                } else {
                                    infoWindowHolder.bonus.setVisibility(View.GONE);
                                }

                                Utils.loadBitmap(infoWindowHolder.image, restaurant.getImageUrl(), Utils.getOptimalSize(getContext(), true, false));

                                // These listeners are replaced on every tap, so close and the
                                // panel click always act on the latest marker and restaurant.
                                infoWindowHolder.close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                                                getMarker(getContext(), R.color.colorPrimary, 1f)));

                                        animate(marker, false);
                                        // Clearing mCurrent means the next tap on any marker, this
                                        // one included, opens the panel again.
                                        mCurrent = null;
                                    }
                                });
                                infoWindowBlock.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), RestaurantActivity.class);
                                        // onActivityResult ignores the result.
                                        intent.putExtra("restaurant_results_extra", mRestaurants.size());
                                        intent.putExtra("restaurant_extra", restaurant);

                                        startActivityForResult(intent, RestaurantsFragment2.REPEAT_SEARCH_REQUEST);
                                    }
                                });

                                animate(marker, true);

                                // Returning true consumes the tap, so the map's own marker
                                // behaviour does not run and only this panel is shown.
                                return true;
                            }
                        });

                        for (int i = 0; i < mRestaurants.size(); i++) {
                            MarkerOptions opt = new MarkerOptions();

                            opt.draggable(false);
                            opt.icon(BitmapDescriptorFactory.fromBitmap(getMarker(getContext(),
                                    R.color.colorPrimary, 1f)));
                            opt.position(new LatLng(mRestaurants.get(i).getLatitude(), mRestaurants.get(i).getLongitude()));
                            opt.infoWindowAnchor(mSearchView.getLeft(), mSearchView.getTop());
                            // The list index stored as the snippet is what the tap and distance
                            // code use to find the restaurant again.
                            opt.snippet(String.valueOf(i));

                            mMap.addMarker(opt);
                        }
                    }
                }
            }
        };

        TaskManager.startTask(this, new Task<RestaurantsResponse>(callback) {
            @Override
            protected RestaurantsResponse doInBackground() throws Exception {
                RestaurantRequest restaurantRequest = new RestaurantRequest();
                restaurantRequest.setCustomerPickup(true);

                Response<RestaurantsResponse> response = RestClient.getRestaurants(restaurantRequest);

                // A null response becomes a null result for the callback, which then ignores it.
                return response != null ? response.getData(): null;
            }
        });
    }

    private void animate(final Marker marker, final boolean showInfoWindow) {
        // The marker is drawn in the accent colour while selected and in the primary colour
        // otherwise.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                getMarker(getContext(), showInfoWindow ? R.color.colorAccent : R.color.colorPrimary, 1f)));

        if (showInfoWindow)
            animateMarker(getContext(), marker);

        // Showing the panel while it is already visible, such as when switching markers, changes
        // only the marker. The panel's content was already refilled in onMarkerClick.
        if (!showInfoWindow || !infoWindowBlock.isShown()) {
            if (showInfoWindow) {
                // The panel starts deltaY below its resting place and moves up by deltaY back to
                // an offset of 0, while the search block fades and moves down by the same amount.
                // For example, a search block at y 1500 in a view ending at 1800 gives 300 px.
                float deltaY = Math.abs(searchBlock.getY() - getView().getBottom());

                infoWindowBlock.setTranslationY(deltaY);
                infoWindowBlock.animate().alpha(1.0f).translationYBy(-deltaY).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Visibility is switched on only when the slide starts, so the panel is
                        // not seen at its offset start position.
                        infoWindowBlock.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animator animator) {}
                    @Override
                    public void onAnimationCancel(Animator animator) {}
                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                }).setDuration(300).start();

                searchBlock.animate().alpha(0.0f).translationYBy(deltaY).setDuration(300).start();
            } else {
                float deltaY = Math.abs(infoWindowBlock.getY() - getView().getBottom());
                // The search block moves back up by a distance that also includes its own height
                // and the search_bar_bottom_margin dimension.
                float deltaYsearchBlock = Math.abs(searchBlock.getY() - searchBlock.getHeight() - getView().getBottom()
                        - getResources().getDimension(R.dimen.search_bar_bottom_margin));

                searchBlock.animate().alpha(1.0f).translationYBy(-deltaYsearchBlock).setDuration(300).start();

                infoWindowBlock.animate().alpha(0.0f).translationYBy(deltaY).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {}
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // GONE is set only after the slide ends, so the panel stays visible while
                        // it fades out.
                        infoWindowBlock.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAnimationCancel(Animator animator) {}
                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                }).setDuration(300).start();
            }
        }
    }

    /**
     * Returns a new bitmap for every call. It copies markerBitmap into a mutable ARGB_8888 bitmap
     * and scales it by scale, truncating to whole pixels (e.g. 33 px at 1.5 gives 49). It then
     * draws it through a SRC_IN colour filter, so the visible pixels take the colour of resource
     * while transparent ones stay clear.
     */
    public Bitmap getMarker(Context context, int resource, float scale) {
        Bitmap bitmap = Bitmap.createScaledBitmap(markerBitmap.copy(Bitmap.Config.ARGB_8888, true),
                (int) (markerBitmap.getWidth()*scale), (int) (markerBitmap.getHeight()*scale), false);
        ColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(context, resource), PorterDuff.Mode.SRC_IN);
        Paint paint = new Paint();

        paint.setColorFilter(filter);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return bitmap;
    }

    public void animateMarker(final Context context, final Marker marker) {
        // Over 300 ms the scale eases from 1.5 down to 1, and each frame sets a freshly built
        // accent bitmap, so the selected marker shrinks back to its normal size.
        ValueAnimator markerAnimator = ValueAnimator.ofFloat(1.5f, 1f);

        markerAnimator.setDuration(300);
        markerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        markerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();

                marker.setIcon(BitmapDescriptorFactory.fromBitmap(getMarker(context, R.color.colorAccent, v)));
            }
        });

        markerAnimator.start();
    }

    /**
     * Looks up the panel's child views once, so the marker tap and distance updates can set their
     * content without searching the layout again.
     */
    private class InfoWindowHolder {

        public TextView title;
        public RatingBar ratingBar;
        public TextView address;
        public TextView categories;
        public TextView delivery;
        public TextView discount;
        public TextView bonus;
        public ImageView image;
        public ImageButton close;

        InfoWindowHolder(ViewGroup parent) {
            title = (TextView) parent.findViewById(R.id.title);
            ratingBar = (RatingBar) parent.findViewById(R.id.ratingBar);
            address = (TextView) parent.findViewById(R.id.address);
            categories = (TextView) parent.findViewById(R.id.categories);
            delivery = (TextView) parent.findViewById(R.id.delivery);
            discount = (TextView) parent.findViewById(R.id.discount);
            bonus = (TextView) parent.findViewById(R.id.bonus);
            image = (ImageView) parent.findViewById(R.id.image);
            close = (ImageButton) parent.findViewById(R.id.close);
        }
    }
}
