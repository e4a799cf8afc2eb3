package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import apputils.library.connectivity.Connectivity;
import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.MainActivity;
import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.adapter.RestaurantsAdapter;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.RestaurantsResponse;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;
import com.metova.cappuccino.Cappuccino;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

/**
 * Lists restaurants either passed in the activity intent or fetched with the RestaurantRequest
 * argument. A single fetched result opens that restaurant directly.
 */
public class RestaurantsFragment2 extends ListFragment implements OnAdapterItemClickListener {

  public static final String TAG = "restaurants_fragment";
  public static final String RESTAURANT_EXTRA = "restaurant_extra";
  public static final String RESTAURANT_RESULTS_EXTRA = "restaurant_results_extra";
  public static final String RESTAURANTS_REQUEST = "restaurants_request";
  public static final String CAPPUCCINO_OPEN_RESTAURANT = "open_restaurant";
  public static final String RELOAD_DATA = "reload_data";
  /**
   * Request code 17; this class shows no code that reads it.
   */
  public static final int REPEAT_SEARCH_REQUEST = 17;

  @Bind(R.id.fab) FloatingActionButton mFab;

  // Adapter
  private RestaurantsAdapter mAdapter;

  private boolean animateTransition = true;
  /**
   * Set when a single result opened a restaurant, so that returning here leaves this screen
   * instead of showing a one-item list.
   */
  private boolean closeOnResume = false;

  @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    animateTransition = true;
    mAdapter = new RestaurantsAdapter(getContext(), new ArrayList<Restaurant>());
    mAdapter.setOnAdapterItemClickListener(this);
	}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_restaurants2, container, false);
    ButterKnife.bind(this, root);
    return root;
  }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

    // The alpha animation starts from 0.25 and plays only on the first appearance of each item,
    // over 500 ms.
    final AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mAdapter, 0.25f);
    animationAdapter.setFirstOnly(true);
    animationAdapter.setDuration(500);
    // mDecoration is removed, so the list shows no item dividers.
    mListView.setAdapter(animationAdapter);
    mListView.removeItemDecoration(mDecoration);

    mFab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (App.getAccountManager().isUserLoggedIn()) {
          startActivity(new Intent(getContext(), OrderActivity.class));
        } else {
          Intent i = new Intent(getContext(), MainActivity.class);
          // A user who is not logged in goes to MainActivity with these extras to sign in before
          // checkout.
          i.putExtra("backArrowEnabled", true);
          i.putExtra("toCheckout", true);
          startActivity(i);
        }
      }
    });

    loadData();
	}

  @Override public void onResume() {
    super.onResume();

    // The cart button is shown with a size badge only while the basket has items; this is
    // refreshed on every resume.
    if (Basket.getInstance().basketHasItems()) {
      mFab.show();
      mFab.setImageDrawable(Utils.addBadge(getActivity(), R.drawable.shopping_cart, Basket.getInstance().getBasketSize()));
    } else mFab.hide();

    if (closeOnResume) {
      closeOnResume = false;
      // Skips the exit animation when leaving, and posts the back press so it runs after onResume
      // finishes.
      animateTransition = false;
      new Handler().post(new Runnable() {
        @Override public void run() {
          getActivity().onBackPressed();
        }
      });
    } else if (getArguments().getBoolean(RELOAD_DATA)) {
      loadData();
      getArguments().remove(RELOAD_DATA);
    }
  }

  private void loadData() {
    final List<Restaurant> mRestaurantsList = (List) getActivity().getIntent().getSerializableExtra("restaurants");

    // Intent restaurants are used only when no request argument is set and the list is non-empty;
    // otherwise a fetch is attempted.
    if (getArguments().getSerializable(RESTAURANTS_REQUEST) == null && mRestaurantsList != null && mRestaurantsList.size() > 0) {
      mAdapter.setData(mRestaurantsList);
      showList();
    } else {
      loadRestaurantsList(getArguments());
    }
  }

  @Override public void setupToolbar() {

    if (toolbar == null || getActivity() == null) return;

    toolbar.setVisibility(View.VISIBLE);

    ViewCompat.setElevation((View) toolbar.getParent(), 0);
    toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    showToolbarSearchView(false);
    setToolbarTitle(0);
  }

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    Animation animation;

    // A zero-length empty Animation replaces the transition when animateTransition is false.
    if (!animateTransition) {
      animation = new Animation(){};
      animation.setDuration(0);
    } else animation = super.onCreateAnimation(transit, enter, nextAnim);

		return animation;
	}

  @Override public void onAdapterItemClick(Object data, int position) {
    // Marks the app busy for Espresso idling until the restaurant screen is open.
    Cappuccino.newIdlingResourceWatcher(CAPPUCCINO_OPEN_RESTAURANT);
    Cappuccino.markAsBusy(CAPPUCCINO_OPEN_RESTAURANT);

    Intent intent = new Intent(getActivity(), RestaurantActivity.class);
    intent.putExtra(RESTAURANT_EXTRA, (Restaurant) data);
    startActivity(intent);
  }

  private void onDataLoaded(final Collection<?> data) {
    final List<Restaurant> restaurants = (List) data;
    // Exactly one result skips the list, except while screen grabbing. Empty results never reach
    // here, because the callback filters them out.
    if (data.size() > 1 || App.isScreenGrabbing()) {
      mAdapter.setData(restaurants);
      showList();
    } else {
      // A single result opens the restaurant directly
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          closeOnResume = true;
          Intent intent = new Intent(getActivity(), RestaurantActivity.class);
          intent.putExtra(RESTAURANT_EXTRA, restaurants.get(0));
          startActivity(intent);
        }
      }, 300);
    }
  }

  @TaskStartMethod
  private void loadRestaurantsList(Bundle arguments) {
    // When offline, only a dialog is shown; no progress indicator or empty message appears.
    if (!Connectivity.isConnected(getActivity())) {
      CustomDialog.connectionErrorDialog().show(getActivity());
    } else {
      showProgress();

      final RestaurantRequest request = (RestaurantRequest) arguments.getSerializable(RESTAURANTS_REQUEST);

      if (request == null) showEmptyMessage();
      else {
        Callback<RestaurantsResponse> callback = new Callback<RestaurantsResponse>() {
          @Override public void onResponseReceived(RestaurantsResponse restaurantsResponse, Exception serviceError) {
            if (restaurantsResponse != null && !CollectionUtils.isEmpty(restaurantsResponse.getRestaurants())) {
              onDataLoaded(restaurantsResponse.getRestaurants());
            } else {
              showEmptyMessage();
            }
          }
        };

        TaskManager.startTask(this, new Task<RestaurantsResponse>(callback) {
          @Override protected RestaurantsResponse doInBackground() throws Exception {
            Response<RestaurantsResponse> response;
            // customerPickup true (null counts as false) uses getRestaurants; otherwise
            // searchRestaurants is called. A null response yields null data, which shows the empty
            // message.
            if (BooleanUtils.toBoolean(request.getCustomerPickup())) {
              response = RestClient.getRestaurants(request);
            } else response = RestClient.searchRestaurants(request);
            return response != null ? response.getData() : null;
          }
        });
      }
    }
  }

  @Override public void showEmptyMessage() {
    showEmptyMessage(R.drawable.fork_and_knife, R.string.no_restaurants_message, R.string.no_restaurants_submessage, false);
  }
}
