/*
 * Renders an order and keeps it fresh. onCreate shows the Order from the intent at once, then
 * getOrder fetches the server's copy on a background task. Its callback replaces mOrder, renders
 * it again through showOrder and reveals the rate button. mOrder is the shared state: showOrder
 * reads it, the task reads its id, and rateOrder hands it to FeedbackFragment. Saving feedback
 * calls onFeedbackSaved, which runs getOrder again.
 */
package com.dorrivik.lekste.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutOrderItemBinding;
import com.dorrivik.lekste.domain.DeliveryStatusCode;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.OrderStatusCode;
import com.dorrivik.lekste.domain.request.GetOrderRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.fragment.FeedbackFragment;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * Progress of an order after checkout: its number, payment status, how far the restaurant has got,
 * the expected time, the items and the total. The order comes in the "order" extra and is then
 * read again from the server, which also gives the ratings the user can change here.
 */
public class ProgressActivity extends AbstractActivity implements FeedbackFragment.OnFeedbackSavedListener {

    /**
     * Precondition: the launching intent holds a serializable Order under this key. showOrder
     * dereferences it straight away with no null check.
     */
    private static final String ORDER_EXTRA = "order";

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.order_number) TextView mOrderNumber;
    @Bind(R.id.order_status) TextView mOrderStatus;
    @Bind(R.id.delivery_status) TextView mDeliveryStatus;
    @Bind(R.id.order_time) TextView mOrderTime;
    @Bind(R.id.order_items) LinearLayout mOrderItems;
    @Bind(R.id.order_total) TextView mOrderTotal;
    @Bind(R.id.rate_order) Button mRateOrder;

    /**
     * Starts as the intent's copy and becomes the server's copy after each successful reload.
     * getOrder reads its id, so it must be set before getOrder runs.
     */
    private Order mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.changeLanguage(this);

        setContentView(R.layout.activity_progress);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // Non-null because the toolbar was installed just above; the up arrow enabled here is
        // handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) mToolbar.findViewById(R.id.toolbarTitle)).setText(R.string.order_progress);

        mOrder = (Order) getIntent().getSerializableExtra(ORDER_EXTRA);
        // Showing the intent's order first keeps the screen filled while the reload runs.
        showOrder();
        getOrder();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the order again: its status has moved on since checkout, and the rating dialog needs
     * the ratings the server keeps (0 while unrated). Rating is offered once this has answered.
     */
    @TaskStartMethod
    private void getOrder() {
        // The callback hides the progress again whether or not the response is an error.
        showProgress();
        Callback<Response<Order>> callback = new Callback<Response<Order>>() {
            @Override
            public void onResponseReceived(Response<Order> response, Exception serviceError) {
                hideProgress();

                // On an error the screen keeps the order it already shows, and the rate button is
                // not made visible here.
                if (!Utils.isResponseError(response, ProgressActivity.this)) {
                    mOrder = response.getData();
                    showOrder();
                    mRateOrder.setVisibility(View.VISIBLE);
                }
            }
        };
        TaskManager.startTask(this, new Task<Response<Order>>(callback) {
            @Override
            protected Response<Order> doInBackground() throws Exception {
                // mOrder is read when the task runs, so after a reload this is the server copy's
                // id.
                return RestClient.getOrder(new GetOrderRequest(mOrder.getId()));
            }
        });
    }

    private void showOrder() {
        // A null or empty order number falls back to the numeric id. For example, number "" with
        // id 57 gives "57", inserted into R.string.order_number.
        mOrderNumber.setText(getString(R.string.order_number,
                StringUtils.defaultIfEmpty(mOrder.getOrderNumber(), String.valueOf(mOrder.getId()))));
        // The overload of getStatusText is chosen by the argument's type: OrderStatusCode here,
        // DeliveryStatusCode on the next line.
        mOrderStatus.setText(getString(R.string.order_status, getString(getStatusText(mOrder.getOrderStatus()))));
        mDeliveryStatus.setText(getString(R.string.order_delivery_status, getString(getStatusText(mOrder.getDeliveryStatus()))));

        // Dates come as "yyyy-MM-ddTHH:mm:ss"; the pickup or the delivery one applies.
        boolean pickup = BooleanUtils.toBoolean(mOrder.getCustomerPickup());
        // A null customerPickup counts as false, so the delivery date is used.
        String date = pickup ? mOrder.getPickupDate() : mOrder.getDeliveryDate();
        if (date != null) {
            // Every "T" is replaced by a space to fit Config.dateTimeFormatter; Joda throws if the
            // text still does not match.
            DateTime time = DateTime.parse(date.replace("T", " "), Config.dateTimeFormatter);
            mOrderTime.setText(getString(pickup ? R.string.label_pickup_time : R.string.label_delivery_time)
                    + ": " + Config.getDateTimeShortFormatter().print(time));
            mOrderTime.setVisibility(View.VISIBLE);
        } else {
            // With no date the row is removed from the layout rather than left empty.
            mOrderTime.setVisibility(View.GONE);
        }

        // showOrder runs once from onCreate and again after every reload, so old rows must go or
        // items would repeat.
        mOrderItems.removeAllViews();
        if (mOrder.getOrderItems() != null) {
            for (OrderItem orderItem : mOrder.getOrderItems()) {
                // attachToParent true appends each row to mOrderItems, keeping the list's order.
                // executePendingBindings fills it now instead of on the next frame.
                LayoutOrderItemBinding binding = LayoutOrderItemBinding.inflate(getLayoutInflater(), mOrderItems, true);
                binding.setOrderItem(orderItem);
                binding.executePendingBindings();
            }
        }

        mOrderTotal.setText(Utils.formatAmount(mOrder.getTotal()));
    }

    /**
     * A null status, or one with no case below, shows the "none" text.
     */
    private int getStatusText(OrderStatusCode status) {
        if (status == null) {
            return R.string.order_status_none;
        }
        switch (status) {
            case Pending:
                return R.string.order_status_pending;
            case Paid:
                return R.string.order_status_paid;
            case Confirmed:
                return R.string.order_status_confirmed;
            case ChangeRequested:
                return R.string.order_status_change_requested;
            case DeleteRequested:
                return R.string.order_status_delete_requested;
            case Cancelled:
                return R.string.order_status_cancelled;
            default:
                return R.string.order_status_none;
        }
    }

    /**
     * Same scheme for the delivery stage: null or any other value maps to the "none" text.
     */
    private int getStatusText(DeliveryStatusCode status) {
        if (status == null) {
            return R.string.delivery_status_none;
        }
        switch (status) {
            case Placed:
                return R.string.delivery_status_placed;
            case Confirmed:
                return R.string.delivery_status_confirmed;
            case Preparing:
                return R.string.delivery_status_preparing;
            case PickedUp:
                return R.string.delivery_status_picked_up;
            case Delivered:
                return R.string.delivery_status_delivered;
            default:
                return R.string.delivery_status_none;
        }
    }

    @OnClick(R.id.rate_order)
    void rateOrder() {
        // Passing this as the listener makes the fragment call onFeedbackSaved after a save.
        FeedbackFragment.getInstance(mOrder, this).show(getSupportFragmentManager(), "feedback");
    }

    /**
     * Reloads the order so that the new ratings are the ones offered next time.
     */
    @Override
    public void onFeedbackSaved() {
        getOrder();
    }

    @Override
    public Toolbar getToolbar() {
        // The field is null after unbind.
        return mToolbar;
    }

    @Override
    public void setupToggle(boolean toggle) {
    }
}
