/*
 * Shows a restaurant's menu as a list of product categories and opens the product screen when an
 * item is tapped. The restaurant comes in as a fragment argument set by newInstance.
 * onActivityCreated connects a MenuAdapter to the inherited list view and starts loadMenuList,
 * which fetches the menu card in a background task, gives the categories to the adapter and
 * reports the product count to the host activity. A tap builds an intent from the tapped product,
 * a delivery warning taken from its category and the host's closed flag, and the host activity
 * starts the product screen.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.util.TimingLogger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.ViewUtil;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.ProductActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.adapter.MenuAdapter;
import com.dorrivik.lekste.domain.Menucard;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductCategory;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MenuFragment extends ListFragment implements OnAdapterItemClickListener {

    private static final String TAG = MenuFragment.class.getSimpleName();

    /**
     * Created in onActivityCreated; the load callback, filter and item clicks all use it, so none
     * of them may run before that.
     */
    private MenuAdapter mAdapter;

    /**
     * Use this factory rather than the constructor: getRestaurantExtra reads the restaurant back
     * from the arguments bundle stored here under "restaurant_extra".
     */
    public static MenuFragment newInstance(Restaurant restaurant) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putSerializable("restaurant_extra", restaurant);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getArguments() returns null on an instance not built by newInstance, so this call then
     * throws; the background task in loadMenuList and every item click call it.
     */
    public Restaurant getRestaurantExtra() {
        return (Restaurant)getArguments().getSerializable("restaurant_extra");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mListLayout.setPadding(0, 0, 0, 0);
        // The adapter is set on the list and this fragment is registered as its click listener
        // before loadMenuList runs, so the callback's setData and getProductCount always have an
        // adapter to work on.
        mAdapter = new MenuAdapter(this, mListView);
        mAdapter.setOnAdapterItemClickListener(this);
        mListView.setAdapter(mAdapter);

        mListView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        loadMenuList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setupToolbar() {
        // Raises the toolbar's grandparent view, not the toolbar itself, by 4 dp converted to
        // pixels for the screen density.
        ViewCompat.setElevation((View) toolbar.getParent().getParent(), ViewUtil.dpToPx(4));
    }

    /**
     * Hands the search text to the adapter's filter; this fragment keeps no copy of it.
     */
    public void filter(String filterString) {
        mAdapter.getFilter().filter(filterString);
    }

    @TaskStartMethod
    private void loadMenuList() {
        // The progress shown here is replaced in the callback by either the empty message or the
        // list.
        showProgress();

        Callback callback = new Callback<Response<Menucard>>() {
            @Override
            public void onResponseReceived(Response<Menucard> response, Exception serviceError) {
                // On an error response the method returns before the count update, so the host
                // keeps the count it had.
                if (Utils.isResponseError(response, getActivity())) {
                    // OPERATION HAS FAILED ON SERVER
                    showEmptyMessage();
                    return;
                }

                Menucard data = response.getData();
                // A null list and an empty list are both treated as empty; the adapter gets no new
                // data then, so the count below comes from whatever it already holds.
                if (CollectionUtils.isEmpty(data.getProductCategories())) {
                    showEmptyMessage();
                } else {
                    List<ProductCategory> productCategories = data.getProductCategories();
                    showList();

                    mAdapter.setData(productCategories);
                }

                // Runs for both the empty and the filled case.
                setRestaurantMenuItemsCount(mAdapter.getProductCount());
            }
        };

        TaskManager.startTask(this, new Task<Response<Menucard>>(callback) {
            @Override
            protected Response<Menucard> doInBackground() throws Exception {
                // Runs off the main thread and builds a new request from the argument restaurant
                // each time the task starts.
                Restaurant restaurant = getRestaurantExtra();
                RestaurantRequest request = new RestaurantRequest(restaurant);
                return RestClient.getMenucard(request);
            }
        });
    }

    @Override
    public void onAdapterItemClick(Object data, int position) {
        // TimingLogger only writes the split in dumpToLog when verbose logging is enabled for the
        // "TimeLogger" tag.
        TimingLogger timings = new TimingLogger("TimeLogger", "MenuFragment - onAdapterItemClick");
        Product selectedProduct = (Product) data;
        Intent intent = new Intent(getActivity(), ProductActivity.class);
        intent.putExtra("product_extra", selectedProduct);

        // Empty by default, so the product screen gets this extra even when no category blocks
        // ordering.
        intent.putExtra("delivery_warning", "");
        // The label lets the break leave both loops at the first category that holds the selected
        // product and cannot be ordered now. Because of the short-circuit and, isAvailableToOrder
        // runs only for categories that contain that product. If the product sits only in
        // orderable categories, the warning stays empty.
        categories:
        for (ProductCategory pc : mAdapter.getOriginalValues()) {
            for (Product p : pc.getProducts()) {
                // A new builder for each product, so text that isAvailableToOrder writes for one
                // category never ends up in another category's warning.
                StringBuilder warningBuilder = new StringBuilder();
                if (p.getId().equals(selectedProduct.getId())
                        && !pc.isAvailableToOrder(getRestaurantExtra(), getContext(), warningBuilder)) {
                    String warning = warningBuilder.toString().trim();
                    intent.putExtra("delivery_warning", warning);
                    break categories;
                }
            }
        }

        ((RestaurantActivity)getActivity()).markBusy();
        // Polls the host every 100 ms until isRestaurantClosed returns non-null; an interrupt only
        // prints its stack trace and the loop goes on. The host must be a RestaurantActivity,
        // because the casts here are unchecked.
        while (((RestaurantActivity) getActivity()).isRestaurantClosed() == null) {
            // wait for calculation to be finished
            Log.i(TAG, "Thread not finished calculations");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        intent.putExtra("restaurant_closed",
                ((RestaurantActivity) getActivity()).isRestaurantClosed());
        intent.putExtra("restaurant_extra", getRestaurantExtra());
        // The activity starts the product screen, not the fragment, so the result is delivered to
        // the activity's onActivityResult.
        getActivity().startActivityForResult(intent, RestaurantActivity.PRODUCT_REQUEST);
        timings.addSplit("Menu item click");
        timings.dumpToLog();
    }

    /**
     * Only a RestaurantActivity host receives the count; under any other host the value is
     * dropped.
     */
    public void setRestaurantMenuItemsCount(int restaurantMenuItemsCount) {
        if (getActivity() instanceof RestaurantActivity) {
            ((RestaurantActivity) getActivity()).setRestaurantMenuItemsCount(restaurantMenuItemsCount);
        }
    }
}
