/*
 * Shows one restaurant's details: a map with a marker at its location, its address, a phone number
 * that opens the dialer on tap, and two weekly timetables for delivery hours and opening hours
 * that a switch flips between. The restaurant arrives as a serialized argument from newInstance
 * and is read once in onCreate, and each later step reads that field. onActivityCreated fills the
 * views bound in onCreateView and starts the map, whose onMapReady callback places the marker.
 * Lifecycle calls are forwarded to the MapView in onResume, onPause and onDestroyView. Both
 * timetables inflate one row per weekday into a left and a right column.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import apputils.library.utility.ViewUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutDeliveryHoursBinding;
import com.dorrivik.lekste.databinding.LayoutHoursBinding;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.util.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class RestaurantInfoFragment extends AbstractFragment implements OnMapReadyCallback {

  @Bind(R.id.map_view) MapView mMapView;
  @Bind(R.id.restaurant_address) TextView mRestaurantAddress;
  @Bind(R.id.restaurant_phone) TextView mRestaurantPhone;
  @Bind(R.id.delivery_hours_container) LinearLayout mDeliveryHours;
  @Bind(R.id.open_hours_container) LinearLayout mOpenHours;
  @Bind(R.id.times_switch) SwitchCompat mTimesSwitch;
  @Bind(R.id.times_flipper) ViewFlipper mTimesFlipper;
  @Bind(R.id.delivery_check) TextView mDeliveryCheck;
  @Bind(R.id.open_check) TextView mOpenCheck;

  /**
   * Set in onCreate from the arguments; the view setup, the map callback and the click handlers
   * all read it, so it must be non-null by onActivityCreated.
   */
  private Restaurant mRestaurant;

  /**
   * Use this factory rather than the constructor, since getRestaurantExtra reads the restaurant
   * back from these arguments and the arguments survive the fragment being recreated.
   */
  public static RestaurantInfoFragment newInstance(Restaurant restaurant) {
    RestaurantInfoFragment f = new RestaurantInfoFragment();

    Bundle args = new Bundle();
    args.putSerializable(RestaurantsFragment2.RESTAURANT_EXTRA, restaurant);
    f.setArguments(args);

    return f;
  }

  /**
   * Reads the same key that newInstance writes; a fragment created without arguments would fail
   * here because getArguments returns null.
   */
  public Restaurant getRestaurantExtra() {
    return (Restaurant) getArguments().getSerializable(RestaurantsFragment2.RESTAURANT_EXTRA);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mRestaurant = getRestaurantExtra();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_restaurant_info, container, false);
    ButterKnife.bind(this, root);
    return root;
  }

  /**
   * While App reports screen grabbing, the whole block is skipped, so the map, texts, timetables
   * and switch keep whatever the layout defines.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (!App.isScreenGrabbing()) {
      // A null bundle is passed, so the map starts fresh each time rather than restoring saved map
      // state.
      mMapView.onCreate(null);
      mMapView.getMapAsync(this);

      mRestaurantAddress.setText(Utils.formatAddress(mRestaurant));

      // With no phone number the row is hidden entirely rather than shown empty and clickable.
      if (!StringUtils.isEmpty(mRestaurant.getPhone())) {
        mRestaurantPhone.setText(mRestaurant.getPhone());
        mRestaurantPhone.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mRestaurant.getPhone()));
            startActivity(intent);
          }
        });
      } else mRestaurantPhone.setVisibility(View.GONE);

      setupOpenHoursView();
      // The opening-hours timetable is always built, and the delivery timetable only when the
      // restaurant delivers.
      if (mRestaurant.getDelivery()) setupDeliveryHoursView();
      else {
        // This runs before the listener is attached, so the flipper is turned to the open hours
        // here; the label colours stay as the layout defines them.
        mTimesSwitch.setChecked(true);
        mTimesSwitch.setEnabled(false);
        mTimesFlipper.setDisplayedChild(1);
      }

      mTimesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          // Checked shows child 1, the opening hours; unchecked shows child 0, the delivery hours.
          if (b) mTimesFlipper.setDisplayedChild(1);
          else mTimesFlipper.setDisplayedChild(0);
          // The label of the table that is not shown gets the tertiary colour, and the shown one
          // gets the secondary colour; for example, b true greys out the delivery label.
          mDeliveryCheck.setTextColor(ContextCompat.getColor(getContext(), b ? R.color.text_color_tertiary : R.color.text_color_secondary));
          mOpenCheck.setTextColor(ContextCompat.getColor(getContext(), !b ? R.color.text_color_tertiary : R.color.text_color_secondary));
        }
      });
      // Tapping either label only sets the switch, so the flip and the colour change all go
      // through the listener above, and only when the checked state actually changes.
      mDeliveryCheck.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          mTimesSwitch.setChecked(false);
        }
      });
      mOpenCheck.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          mTimesSwitch.setChecked(true);
        }
      });

    }
  }

  @Override public void onResume() {
    super.onResume();
    mMapView.onResume();
  }

  @Override public void onPause() {
    // The map is paused before the fragment's own pause, the mirror of onResume, where the map
    // resumes after the fragment.
    mMapView.onPause();
    super.onPause();
  }

  /**
   * The map view goes with the fragment's view; a new view creates its map again.
   */
  @Override public void onDestroyView() {
    mMapView.onDestroy();
    super.onDestroyView();
  }

  /**
   * Results are ignored; nothing in this fragment starts an activity for a result.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  /**
   * Always reports the back press as handled here.
   */
  @Override public boolean onBackPressed() {
    return true;
  }

  @Override public void setupToolbar() {
    // Lifts the toolbar's grandparent view by 4dp so it casts a shadow over the content below.
    ViewCompat.setElevation((View) toolbar.getParent().getParent(), ViewUtil.dpToPx(4));
  }

  @Override public void onMapReady(GoogleMap googleMap) {
    // Initializes the Maps factories before setMapLocation uses BitmapDescriptorFactory for the
    // marker icon.
    MapsInitializer.initialize(getContext());
    setMapLocation(googleMap, new LatLng(mRestaurant.getLatitude(), mRestaurant.getLongitude()));
  }

  private void setMapLocation(GoogleMap map, LatLng location) {
    // Zoom level 16 centres the camera on the restaurant closely enough to show the surrounding
    // streets.
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16));
    map.addMarker(new MarkerOptions().position(location)
        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_round)));
    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
  }

  /**
   * Builds seven rows, Monday to Sunday, each showing that day's delivery times or an empty value
   * when the restaurant counts as closed on that day.
   */
  private void setupDeliveryHoursView() {
    LinearLayout rootLeft = (LinearLayout) mDeliveryHours.findViewById(R.id.delivery_left);
    LinearLayout rootRight = (LinearLayout) mDeliveryHours.findViewById(R.id.delivery_right);
    List<DateTime> dateTimes;
    // The restaurant's local date has its ISO "T" separator replaced by a space so that it matches
    // Config.dateTimeFormatter; it anchors the week whose days are shown.
    DateTime now = DateTime.parse(mRestaurant.getLocalDate().replace("T", " "), Config.dateTimeFormatter);
    // Keyed by the day number from the restaurant times; if two entries share a day, the later one
    // wins.
    Map<Integer, String> deliveryHours = new TreeMap<>();

    for (int i = 0; i < mRestaurant.getRestaurantTimes().size(); i++) {
      deliveryHours.put(mRestaurant.getRestaurantTimes().get(i).getDay(), mRestaurant.getRestaurantTimes().get(i).getDeliveryTimes());
    }

    // i runs over the Joda weekdays 1 to 7, Monday to Sunday. The restaurant's day keys use 0
    // where Joda uses 7, so for i = 7 the row is labelled and looked up as day 0.
    for (int i = 1; i < 8; i++) {
      // withDayOfWeek moves within the same week as the local date, so each row's date is that
      // weekday in the current week.
      now = now.withDayOfWeek(i);
      // Days 1 to 4 go into the left column and days 5 to 7 into the right one, so the columns
      // hold four and three rows.
      LayoutDeliveryHoursBinding deliveryHoursBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_delivery_hours, i <= 4 ? rootLeft : rootRight, true);
      deliveryHoursBinding.setContext(getContext());
      deliveryHoursBinding.setDay(i == 7 ? 0 : i);

      // A day with no entry passes null to getHours.
      dateTimes = Utils.getHours(now, deliveryHours.get(i == 7 ? 0 : i));
      LayoutHoursBinding layoutHoursBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_hours, deliveryHoursBinding.hours, true);
      // A day that isClosed reports for this restaurant and date shows a null value instead of
      // formatted hours.
      layoutHoursBinding.setHours(Utils.isClosed(mRestaurant, now) ? null : Utils.formatTime(dateTimes));
    }
  }

  /**
   * Same layout as setupDeliveryHoursView, but fed with open times.
   */
  private void setupOpenHoursView() {
    // Same flow, but the rows go into the open-hours container and read getOpenTimes; it reuses
    // the delivery row layout and its binding class.
    LinearLayout rootLeft = (LinearLayout) mOpenHours.findViewById(R.id.open_left);
    LinearLayout rootRight = (LinearLayout) mOpenHours.findViewById(R.id.open_right);
    List<DateTime> dateTimes;
    DateTime now = DateTime.parse(mRestaurant.getLocalDate().replace("T", " "), Config.dateTimeFormatter);
    Map<Integer, String> openHours = new TreeMap<>();

    for (int i = 0; i < mRestaurant.getRestaurantTimes().size(); i++) {
      openHours.put(mRestaurant.getRestaurantTimes().get(i).getDay(), mRestaurant.getRestaurantTimes().get(i).getOpenTimes());
    }

    for (int i = 1; i < 8; i++) {
      now = now.withDayOfWeek(i);
      LayoutDeliveryHoursBinding openHoursBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_delivery_hours, i <= 4 ? rootLeft : rootRight, true);
      openHoursBinding.setContext(getContext());
      openHoursBinding.setDay(i == 7 ? 0 : i);

      dateTimes = Utils.getHours(now, openHours.get(i == 7 ? 0 : i));
      LayoutHoursBinding layoutHoursBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_hours, openHoursBinding.hours, true);
      layoutHoursBinding.setHours(Utils.isClosed(mRestaurant, now) ? null : Utils.formatTime(dateTimes));
    }

  }
}
