/*
 * Runs a three-step checkout (basket, delivery, payment) as a tab bar over a single fragment
 * container. currentStep marks the furthest step reached. A tab beyond it is refused and the
 * selection snaps back, while picking an earlier tab lowers currentStep and greys the later tabs,
 * so those steps unlock again only through showNextStep. The shared CreateOrderRequest, the
 * created Order and a chosen time are held here behind public accessors. When the payment result
 * comes back, the order's status is polled in the background until it counts as paid, which clears
 * the basket and opens ProgressActivity with the order, and a separate background fetch fills the
 * restaurant header.
 */
package com.dorrivik.lekste.activity;

import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.ViewUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.autobuild.MockedPaymentFragment;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderStatusCode;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.request.CreateOrderRequest;
import com.dorrivik.lekste.domain.request.GetRestaurantRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.fragment.BasketFragment;
import com.dorrivik.lekste.fragment.DeliveryFragment;
import com.dorrivik.lekste.fragment.PaymentFragment;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import dk.danskebank.mobilepay.sdk.MobilePay;
import dk.danskebank.mobilepay.sdk.ResultCallback;
import dk.danskebank.mobilepay.sdk.model.FailureResult;
import dk.danskebank.mobilepay.sdk.model.SuccessResult;

import java.util.LinkedHashSet;
import java.util.Set;

import org.joda.time.DateTime;

public class OrderActivity extends AbstractActivity implements CustomDialog.OnSelectedListener {

    private static final String TAG = OrderActivity.class.getSimpleName();
    /**
     * Serves both as the identifier of the back-confirmation dialog and as a request code checked
     * in onActivityResult.
     */
    private static final int DIALOG_BACK = 1;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.list_item_layout)
    LinearLayout mHeaderView;

    @Bind(R.id.tabs)
    TabLayout tabLayout;

    /**
     * Index 0 to 2 of the furthest step reached; selectTab accepts only positions up to this
     * value.
     */
    private int currentStep = 0;
    private CreateOrderRequest createOrderRequest = new CreateOrderRequest();
    /**
     * Last tab that selectTab accepted; a refused selection returns to it, and it is restyled
     * whenever the selection moves.
     */
    private TabLayout.Tab previousTab;
    /**
     * Basket address seen at startup, restored in onDestroy if the basket's address has become
     * null by then.
     */
    private UserAddress previousUserAddress;

    private Order order;
    /**
     * Status responses received in the current polling round; reset to 0 when a round starts and
     * when a round gives up.
     */
    private int checkOrderStatusCount = 0;

    private DateTime mOrderTimeSelectionTime;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);

        setContentView(R.layout.activity_order);
        // Binding needs the layout set just above, because the views are looked up inside it.
        ButterKnife.bind(this);

        // Lifts the toolbar's grandparent, not the toolbar itself, by 4 dp converted to pixels.
        ViewCompat.setElevation((View)mToolbar.getParent().getParent(), ViewUtil.dpToPx(4));

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        previousUserAddress = Basket.getInstance().getUserAddress();

        // The restaurant id is kept in the request so that getRestaurantInfo's background task
        // reads it from there.
        createOrderRequest.setRestaurantId(Basket.getInstance().getRestaurant().getId());

        // Positions 0 to 2; getTab styles tab 0 as active and the other two as locked.
        for (int i = 0; i < 3; i++) {
            tabLayout.addTab(getTab(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A refused position falls to the else branch, while an accepted one is drawn as
                // selected before the previous tab is restyled.
                if (selectTab(tab.getPosition())) {
                    setupTabView(tab, tab.getPosition(), true, true);
                    // Forward or same position: the previous tab stays coloured as reachable.
                    // Example: moving from 0 to 1 redraws tab 0 with isSelected false and
                    // canGoPreviousStep true, so its drawables keep the primary colour filter.
                    if (previousTab != null && previousTab.getPosition() <= tab.getPosition()) {
                        setupTabView(previousTab, previousTab.getPosition(), previousTab.getPosition() == tab.getPosition(), true);
                    } else if (previousTab != null) {
                        currentStep = tab.getPosition();
                        for (int i = currentStep + 1; i <= 2; i++) {
                            setupTabView(tabLayout.getTabAt(i), i, false, false);
                        }
                    } else {
                        setupTabView(tabLayout.getTabAt(0), 0, false, true);
                    }
                    previousTab = tab;
                } else {
                    // Selecting the previous tab again, or tab 0 when there is none, fires
                    // onTabSelected again with a position that selectTab accepts.
                    if (previousTab != null) {
                        previousTab.select();
                    } else {
                        tabLayout.getTabAt(0).select();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The first tab is selected as it is added, before this listener exists, so the step-0
        // fragment is placed here directly and previousTab stays null until the first tab change.
        selectTab(0);

        getRestaurantInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // In reorder mode, Up reopens RestaurantActivity for the basket's restaurant and
                // closes this screen, skipping the back confirmation.
                if (Basket.getInstance().isReorder()) {
                    Intent intent = new Intent(OrderActivity.this, RestaurantActivity.class);
                    intent.putExtra("restaurant_extra", Basket.getInstance().getRestaurant());
                    startActivity(intent);
                    finish();
                } else {
                    onBackPressed();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Past the basket step, back only opens a yes/no dialog; a yes reaches onYesSelected,
        // which performs the default back. On step 0 the screen closes at once.
        if (currentStep > 0) {
            CustomDialog.yesNoDialog(R.string.order_canceling, R.string.cancel_order_message)
                    .show(this, DIALOG_BACK);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Leaves without the confirmation dialog by calling the superclass directly.
     */
    public void forceBack() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // An address still in the basket is kept; only a null one is replaced by the startup
        // snapshot.
        if (Basket.getInstance().getUserAddress() == null) {
            Basket.getInstance().setUserAddress(previousUserAddress);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == DIALOG_BACK) {
            // A confirmed result with an order already created sends the user to that order's
            // progress screen with an emptied basket, instead of simply closing.
            if (resultCode == RESULT_OK && order != null) {
                Basket.getInstance().clear();

                Intent intent = new Intent(this, ProgressActivity.class);
                intent.putExtra("order", order);
                startActivity(intent);

                finish();
            }
        } else if (requestCode == PaymentFragment.MOBILEPAY_PAYMENT_REQUEST_CODE) {
            // Result of the MobilePay payment flow
            MobilePay.getInstance().handleResult(resultCode, data, new ResultCallback() {

                // Success does not complete the order directly; it starts a new polling round with
                // the counter reset. order must be non-null here, since its id is read.
                @Override
                public void onSuccess(SuccessResult successResult) {
                    Log.i(TAG, "MobilePay payment successful");

                    checkOrderStatusCount = 0;
                    checkOrderStatus(order.getId());
                }

                // Failure shows an error dialog and cancel only logs; in both cases the user stays
                // on the payment step.
                @Override
                public void onFailure(FailureResult failureResult) {
                    Log.i(TAG, "MobilePay payment error");

                    CustomDialog.errorDialog(getString(R.string.payment_failed))
                            .show(OrderActivity.this);
                }

                @Override
                public void onCancel() {
                    Log.i(TAG, "MobilePay payment was cancelled");
                }
            });
        }
    }

    /**
     * Shows progress and fetches the order's payment status in a background Task through
     * TaskManager. The callback then completes the order, schedules another call of this method,
     * or ends the round with an error.
     */
    @TaskStartMethod
    public void checkOrderStatus(final int orderId) {
        showProgress();

        Callback<OrderStatusCode> callback = new Callback<OrderStatusCode>() {
            @Override
            public void onResponseReceived(OrderStatusCode orderStatusCode, Exception serviceError) {
                // The count is raised before the limit test, so a round acts on at most nine
                // responses. Example: the ninth pending response leaves the count at 9 and
                // schedules a retry; the tenth raises it to 10 and fails the round, after up to
                // nine 1.5-second waits.
                checkOrderStatusCount++;

                if (orderStatusCode != null && checkOrderStatusCount < 10) {
                    // Paid, Confirmed and ChangeRequested all count as a completed payment.
                    if (orderStatusCode == OrderStatusCode.Paid || orderStatusCode == OrderStatusCode.Confirmed
                            || orderStatusCode == OrderStatusCode.ChangeRequested) {
                        Log.i(TAG, "Order status is paid. Completing order...");

                        hideProgress();
                        completeOrder();
                    } else if (orderStatusCode == OrderStatusCode.None || orderStatusCode == OrderStatusCode.Pending) {
                        Log.i(TAG, "Order status is pending. Checking status once again...");

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkOrderStatus(orderId);
                            }
                        }, 1500L);
                    } else {
                        CustomDialog.errorDialog(getString(R.string.order_status_check_failed))
                                .show(OrderActivity.this);

                        hideProgress();
                    }
                } else {
                    CustomDialog.errorDialog(getString(R.string.order_status_check_failed))
                            .show(OrderActivity.this);

                    checkOrderStatusCount = 0;

                    hideProgress();
                }
            }
        };

        TaskManager.startTask(this, new Task<OrderStatusCode>(callback) {
            @Override
            protected OrderStatusCode doInBackground() throws Exception {
                return RestClient.checkPaymentStatus(orderId);
            }
        });
    }

    /**
     * Does nothing when no order has been set.
     */
    private void completeOrder() {
        if (order != null) {
            Basket.getInstance().clear();

            Intent intent = new Intent(OrderActivity.this, ProgressActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);

            finish();
        }
    }

    public void showNextStep() {
        // currentStep is raised first, capped at 2, and that is what lets selectTab accept the
        // next tab. Example: on tab 0 with currentStep 0, currentStep becomes 1 and tab 1 is
        // selected and accepted; on tab 2 no tab is selected.
        if (currentStep < 2) {
            currentStep++;
        }

        int selectedTab = tabLayout.getSelectedTabPosition();
        if (++selectedTab <= 2) {
            tabLayout.getTabAt(selectedTab).select();
        }
    }

    public void showBasket() {
        // Tab 0 never exceeds currentStep, so this selection is always accepted.
        tabLayout.getTabAt(0).select();
    }

    public CreateOrderRequest getCreateOrderRequest() {
        return createOrderRequest;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    /**
     * Returns false for a position above currentStep. Otherwise the container fragment is replaced
     * only when it is not already of the step's type; if it already is, the method returns true
     * early and leaves the header untouched. Step 2 uses MockedPaymentFragment instead of
     * PaymentFragment while App.isScreenGrabbing() is true.
     */
    private boolean selectTab(int currentTab) {
        if (currentTab <= currentStep) {
            Fragment result = getSupportFragmentManager().findFragmentById(R.id.container);

            switch (currentTab) {
                case 0:
                    if (result == null || !(result instanceof BasketFragment)) {
                        result = new BasketFragment();
                    } else {
                        return true;
                    }
                    break;
                case 1:
                    if (result == null || !(result instanceof DeliveryFragment)) {
                        result = new DeliveryFragment();
                    } else {
                        return true;
                    }
                    break;
                case 2:
                    if (result == null || !(result instanceof PaymentFragment)) {
                        if (!App.isScreenGrabbing()) {
                            result = new PaymentFragment();
                        } else {
                            result = new MockedPaymentFragment();
                        }
                    } else {
                        return true;
                    }
                    break;
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the swap go through even after the activity state has
            // been saved, at the cost that the change may be lost on restore.
            fragmentTransaction.replace(R.id.container, result).commitAllowingStateLoss();

            // The restaurant header shows only on the basket step.
            mHeaderView.setVisibility(currentTab == 0 ? View.VISIBLE : View.GONE);

            return true;
        }

        return false;
    }

    /**
     * Only tab 0 starts styled as selected and reachable; the others start locked.
     */
    private TabLayout.Tab getTab(int tabPosition) {
        TabLayout.Tab result = tabLayout.newTab();

        if (tabPosition == 0) {
            setupTabView(result, tabPosition, true, true);
        } else {
            setupTabView(result, tabPosition, false, false);
        }

        return result;
    }

    /**
     * Reuses the tab's existing custom view or inflates a new one. Positions 0 to 2 each get their
     * own background and icon, and position 1's background colour also depends on the flags. When
     * isSelected or canGoPreviousStep holds, both drawables get a primary-colour SRC_ATOP filter;
     * otherwise they keep their own colours. mutate() keeps the filter from spreading to other
     * users of the same drawable resources.
     */
    private void setupTabView(TabLayout.Tab tab, int tabPosition, boolean isSelected, boolean canGoPreviousStep) {
        View customTabView = tab.getCustomView();

        if (customTabView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            customTabView = inflater.inflate(R.layout.custom_order_tab, null);
        }

        Drawable backgroundDrawable = null;
        Drawable titleDrawable = null;

        switch (tabPosition) {
            case 0:
                backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.left_rounded_shape).mutate();
                titleDrawable = ContextCompat.getDrawable(this, R.drawable.basket).mutate();
               break;
            case 1:
                backgroundDrawable = new ColorDrawable(ContextCompat.getColor(this, (isSelected || canGoPreviousStep) ? R.color.colorPrimary : R.color.text_color_tertiary)).mutate();
                titleDrawable = ContextCompat.getDrawable(this, R.drawable.delivery).mutate();
                break;
            case 2:
                backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.right_rounded_shape).mutate();
                titleDrawable = ContextCompat.getDrawable(this, R.drawable.credit_card).mutate();
                break;
        }

        if (isSelected || canGoPreviousStep) {
            ColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            backgroundDrawable.setColorFilter(filter);
            titleDrawable.setColorFilter(filter);
        }

        customTabView.findViewById(R.id.bottom_line).setBackground(backgroundDrawable);
        ((ImageView)customTabView.findViewById(R.id.title)).setImageDrawable(titleDrawable);

        tab.setCustomView(customTabView);
    }

    /**
     * Ignores a null restaurant. Otherwise it loads the logo at the size from
     * Utils.getOptimalSize, passing company_logo as the drawable argument, and puts the
     * restaurant's name in the header.
     */
    private void bindRestaurantFields(Restaurant restaurant) {
        if (restaurant != null) {
            int size = Utils.getOptimalSize(this, true, false);
            ImageView companyIcon = (ImageView) mHeaderView.findViewById(R.id.image);
            Utils.loadBitmap(companyIcon, restaurant.getImageUrl(), size, false, R.drawable.company_logo, true);

            // Collect restaurant category names.
            Set<String> categories = new LinkedHashSet<>();

            // The LinkedHashSet drops repeated names and keeps them in first-seen order.
            for (RestaurantCategory category : restaurant.getRestaurantCategories()) {
                categories.add(category.getName());
            }

            TextView title = (TextView) mHeaderView.findViewById(R.id.title);
            title.setText(restaurant.getName());
        }
    }

    /**
     * Fetches the restaurant by the id stored in createOrderRequest in a background Task. A null
     * response or a null restaurant leaves the header as it is, and serviceError is not read.
     */
    @TaskStartMethod
    public void getRestaurantInfo() {
        Callback<Restaurant> callback = new Callback<Restaurant>() {
            @Override
            public void onResponseReceived(Restaurant restaurant, Exception serviceError) {
                if (restaurant != null) {
                    bindRestaurantFields(restaurant);
                }
            }
        };

        TaskManager.startTask(this, new Task<Restaurant>(callback) {
            @Override
            protected Restaurant doInBackground() throws Exception {
                GetRestaurantRequest request = new GetRestaurantRequest();
                request.setId(createOrderRequest.getRestaurantId());

                Response<Restaurant> response = RestClient.getRestaurant(request);
                return response != null ? response.getData() : null;
            }
        });
    }

    @Override
    public void onYesSelected(int identifier, Intent extras) {
        if (identifier == DIALOG_BACK) {
            super.onBackPressed();
        }
    }

    @Override
    public void onNoSelected(int identifier, Intent extras) {

    }

    @Override
    public void onNeutralSelected(int identifier, Intent extras) {

    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setupToggle(boolean setUpAsBack) {

    }

    /**
     * Stored only for reading back through getOrderTimeSelectionTime; nothing else in this class
     * uses it.
     */
    public void setUserTimeSelectionTime(DateTime aDateTime) {
        mOrderTimeSelectionTime = aDateTime;
    }

    public DateTime getOrderTimeSelectionTime() {
        return mOrderTimeSelectionTime;
    }
}
