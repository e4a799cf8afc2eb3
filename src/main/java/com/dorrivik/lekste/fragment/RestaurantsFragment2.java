/*
 * Lists restaurants, either those handed over in the activity intent or those fetched from the
 * server for a serialized search request. The loaded list is kept in mLoaded and redrawn through
 * doFilter whenever the shared RestaurantsFilter singleton reports a change or cuisines are
 * picked. Exactly one fetched result skips the list: that restaurant opens directly, and the list
 * closes itself when the user comes back. A floating button shows the basket size and leads to
 * ordering or to sign-in. Network work runs through TaskManager tasks whose callbacks update the
 * list, empty message or dialogs.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.dorrivik.lekste.domain.response.RestaurantCategoriesResponse;
import com.dorrivik.lekste.domain.response.RestaurantsResponse;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.RestaurantsFilter;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;
import com.metova.cappuccino.Cappuccino;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

/**
 * Acts as the listener for adapter clicks, filter changes and cuisine selection, and receives each
 * of them through the methods below.
 */
public class RestaurantsFragment2 extends ListFragment implements OnAdapterItemClickListener,
    RestaurantsFilter.OnFilterSettingsChangedListener, CategoriesFragment.OnCategoriesSelectedListener {

  public static final String TAG = "restaurants_fragment";
  /**
   * Key for a serialized Restaurant, used both in the intents that open RestaurantActivity and in
   * RestaurantInfoFragment's arguments.
   */
  public static final String RESTAURANT_EXTRA = "restaurant_extra";
  public static final String RESTAURANT_RESULTS_EXTRA = "restaurant_results_extra";
  /**
   * Argument key for the RestaurantRequest; when it is present, loadData fetches from the server
   * even if the intent carries restaurants.
   */
  public static final String RESTAURANTS_REQUEST = "restaurants_request";
  public static final String CAPPUCCINO_OPEN_RESTAURANT = "open_restaurant";
  /**
   * Boolean argument asking onResume to load again; it is removed once a load has run so the same
   * request is not repeated.
   */
  public static final String RELOAD_DATA = "reload_data";
  public static final int REPEAT_SEARCH_REQUEST = 17;

  @Bind(R.id.fab) FloatingActionButton mFab;

  // Adapter
  private RestaurantsAdapter mAdapter;

  /**
   * When false, onCreateAnimation returns a zero-length animation, so the next fragment transition
   * happens without visible motion.
   */
  private boolean animateTransition = true;
  /**
   * Set when a single result opened RestaurantActivity directly; the next onResume then closes
   * this list instead of showing it.
   */
  private boolean closeOnResume = false;
  /**
   * Restaurants as loaded, before the shared filter and sort order are applied.
   */
  private List<Restaurant> mLoaded = new ArrayList<>();

  @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    animateTransition = true;
    // The adapter starts empty and is refilled only through doFilter.
    mAdapter = new RestaurantsAdapter(getContext(), new ArrayList<Restaurant>());
    mAdapter.setOnAdapterItemClickListener(this);
    setHasOptionsMenu(true);
    // Registers this fragment on the filter singleton, so filter changes made elsewhere call
    // doFilter here.
    RestaurantsFilter.getInstance().setOnFilterSettingsChangedListener(this);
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

    // Rows fade in from alpha 0.25 over 500 ms, and only the first time each position appears, so
    // scrolling back does not animate again.
    final AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mAdapter, 0.25f);
    animationAdapter.setFirstOnly(true);
    animationAdapter.setDuration(500);
    mListView.setAdapter(animationAdapter);
    // Removes the divider decoration that ListFragment adds, so rows here have no dividers.
    mListView.removeItemDecoration(mDecoration);

    mFab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A signed-in user goes straight to ordering; otherwise MainActivity opens with a back
        // arrow and a flag to continue to checkout afterwards.
        if (App.getAccountManager().isUserLoggedIn()) {
          startActivity(new Intent(getContext(), OrderActivity.class));
        } else {
          Intent i = new Intent(getContext(), MainActivity.class);
          i.putExtra("backArrowEnabled", true);
          i.putExtra("toCheckout", true);
          startActivity(i);
        }
      }
    });

    loadData();
    // Loaded just now, so onResume must not load a second time.
    getArguments().remove(RELOAD_DATA);
	}

  @Override public void onResume() {
    super.onResume();

    // The button is refreshed on every resume because the basket can change while another screen
    // is open; its icon carries the current item count as a badge.
    if (Basket.getInstance().basketHasItems()) {
      mFab.show();
      mFab.setImageDrawable(Utils.addBadge(getActivity(), R.drawable.shopping_cart, Basket.getInstance().getBasketSize()));
    } else mFab.hide();

    if (closeOnResume) {
      closeOnResume = false;
      animateTransition = false;
      // The back press is posted rather than called directly, so it runs after onResume has
      // finished. animateTransition is already false, so the list disappears at once.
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

  /**
   * The intent's restaurant list is used only when no request argument exists and the list is
   * non-empty; any other case goes through loadRestaurantsList.
   */
  private void loadData() {
    final List<Restaurant> mRestaurantsList = (List) getActivity().getIntent().getSerializableExtra("restaurants");

    if (getArguments().getSerializable(RESTAURANTS_REQUEST) == null && mRestaurantsList != null && mRestaurantsList.size() > 0) {
      mLoaded = mRestaurantsList;
      doFilter();
    } else {
      loadRestaurantsList(getArguments());
    }
  }

  @Override public void setupToolbar() {

    // Called when the toolbar or activity may not exist yet, so it simply returns until both do.
    if (toolbar == null || getActivity() == null) return;

    toolbar.setVisibility(View.VISIBLE);

    // Drops the shadow and makes the toolbar transparent, with no search view and no title, so the
    // list content shows through.
    ViewCompat.setElevation((View) toolbar.getParent(), 0);
    toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    showToolbarSearchView(false);
    setToolbarTitle(0);
  }

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    Animation animation;

    if (!animateTransition) {
      // An empty Animation subclass with duration 0 applies no transformation, which makes the
      // transition instant.
      animation = new Animation(){};
      animation.setDuration(0);
    } else animation = super.onCreateAnimation(transit, enter, nextAnim);

		return animation;
	}

  @Override public void onAdapterItemClick(Object data, int position) {
    // Registers and marks busy an idling resource named for opening a restaurant, so UI tests can
    // wait while RestaurantActivity starts.
    Cappuccino.newIdlingResourceWatcher(CAPPUCCINO_OPEN_RESTAURANT);
    Cappuccino.markAsBusy(CAPPUCCINO_OPEN_RESTAURANT);

    Intent intent = new Intent(getActivity(), RestaurantActivity.class);
    intent.putExtra(RESTAURANT_EXTRA, (Restaurant) data);
    startActivity(intent);
  }

  /**
   * Receives only non-empty lists from loadRestaurantsList.
   */
  private void onDataLoaded(final Collection<?> data) {
    final List<Restaurant> restaurants = (List) data;
    // Two or more results, or any result while screen grabbing, are shown as a list.
    if (data.size() > 1 || App.isScreenGrabbing()) {
      mLoaded = restaurants;
      doFilter();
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
            // A null customer-pickup flag counts as false, so such a request goes to
            // searchRestaurants.
            if (BooleanUtils.toBoolean(request.getCustomerPickup())) {
              response = RestClient.getRestaurants(request);
            } else response = RestClient.searchRestaurants(request);
            return response != null ? response.getData() : null;
          }
        });
      }
    }
  }

  /**
   * Shows the loaded restaurants that pass the shared filter, sorted once a sort order is chosen.
   */
  @Override public void doFilter() {
    RestaurantsFilter filter = RestaurantsFilter.getInstance();
    // The restaurants that pass the filter are copied into a new list, so sorting never reorders
    // mLoaded and later filter changes start from the load order.
    List<Restaurant> restaurants = new ArrayList<>(CollectionUtils.select(mLoaded, filter));
    // With no comparator chosen, restaurants keep the order in which they were loaded.
    if (filter.getComparator() != null) Collections.sort(restaurants, filter.getComparator());

    mAdapter.setData(restaurants);
    // An empty result after filtering shows the same no-restaurants message as an empty load.
    if (restaurants.isEmpty()) showEmptyMessage();
    else showList();
  }

  @Override public void onCategoriesSelected() {
    doFilter();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The cuisines item comes first and the full filter second; both always appear in the toolbar.
    MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.action_cuisines, 0, R.string.filter_label_cuisine),
        MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.action_filter, 1, R.string.filter),
        MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Only the two filter items are handled here; every other item falls through to the
    // superclass.
    boolean result = item.getItemId() == R.id.action_filter || item.getItemId() == R.id.action_cuisines;
    // A filter screen already open on top of the list is not opened again.
    if (result && getFragmentManager().findFragmentByTag(FilterFragment.TAG) == null) {
      // The filter item opens the full filter screen, and the cuisines item opens only the cuisine
      // dialog.
      openFilter(item.getItemId() == R.id.action_filter);
    }
    return result || super.onOptionsItemSelected(item);
  }

  /**
   * Loads the cuisines, then opens the filter screen on top of this list, or only the cuisine
   * dialog. Both write to the shared filter, which calls doFilter.
   */
  @TaskStartMethod
  private void openFilter(final boolean fullFilter) {
    Callback<RestaurantCategoriesResponse> callback = new Callback<RestaurantCategoriesResponse>() {
      @Override public void onResponseReceived(RestaurantCategoriesResponse response, Exception serviceError) {
        // A missing response or category list shows the connection error dialog, and no filter
        // screen opens.
        if (response == null || response.getRestaurantCategories() == null) {
          CustomDialog.connectionErrorDialog().show(getActivity());
        } else if (fullFilter) {
          FilterFragment filterFragment = new FilterFragment();
          // The categories are passed as a set, so any duplicate entries appear once.
          filterFragment.addCategories(new HashSet<>(response.getRestaurantCategories()));
          // The filter is added into this fragment's own container on top of the list and put on
          // the back stack, so Back removes it.
          getFragmentManager().beginTransaction().add(getId(), filterFragment, FilterFragment.TAG)
              .addToBackStack(FilterFragment.TAG).commit();
          // setupView needs the filter's views, which exist once the transaction has run.
          getFragmentManager().executePendingTransactions();
          filterFragment.setupView();
        } else {
          // This fragment is passed as the listener, so a selection calls onCategoriesSelected and
          // refilters the list.
          CategoriesFragment.newInstance(response.getRestaurantCategories(), RestaurantsFragment2.this)
              .show(getFragmentManager(), CategoriesFragment.class.getSimpleName());
        }
      }
    };

    TaskManager.startTask(this, new Task<RestaurantCategoriesResponse>(callback) {
      @Override protected RestaurantCategoriesResponse doInBackground() throws Exception {
        Response<RestaurantCategoriesResponse> response = RestClient.getRestaurantCategories();
        return response != null ? response.getData() : null;
      }
    });
  }

  @Override public void showEmptyMessage() {
    // Every empty case in this list shows the same icon, message and sub-message.
    showEmptyMessage(R.drawable.fork_and_knife, R.string.no_restaurants_message, R.string.no_restaurants_submessage, false);
  }
}
