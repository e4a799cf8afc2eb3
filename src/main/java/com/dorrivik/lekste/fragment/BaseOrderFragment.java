/*
 * Shared base for the order checkout steps: it shows the price summary, checks the basket and
 * order against the server, creates the order and charges it. The save button calls the subclass's
 * verifyStep only when a connection is present. verifyOrderItems, validateOrder,
 * createOrderOnServer and the two payment methods follow one pattern: show progress, run a REST
 * call through TaskManager, and in the callback hide progress, stop on a response error, then fill
 * the summary views and call an abstract hook. All of them read and write the CreateOrderRequest
 * and Order held by the hosting OrderActivity, and all of them read the Basket singleton, so that
 * state is shared across steps.
 */
package com.dorrivik.lekste.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apputils.library.connectivity.Connectivity;
import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.Logger;

import butterknife.Bind;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.PaymentMethod;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.domain.request.BtTransactionRequest;
import com.dorrivik.lekste.domain.request.CreateOrderRequest;
import com.dorrivik.lekste.domain.request.StripeTransactionRequest;
import com.dorrivik.lekste.domain.request.VerifyOrderItemsRequest;
import com.dorrivik.lekste.domain.response.BtTransactionResponse;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.StripeTransactionResponse;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * Concrete steps supply verifyStep and the three result hooks (orderItemsValidated,
 * orderValidated, orderCreated), and they decide when each server call runs.
 */
public abstract class BaseOrderFragment extends AbstractFragment {

    /**
     * Taken from Basket.getInstance() in the constructor, so every step works on the same basket
     * instance.
     */
    protected Basket mBasket;

    /**
     * Bound by BaseOrderFragment$$ViewBinder; these fields are null until bind has run.
     */
    @Bind(R.id.buttonSave) ImageButton buttonSave;

    @Bind(R.id.subtotal) TextView mSubtotal;
    @Bind(R.id.deliveryFee) TextView mDeliveryFee;
    @Bind(R.id.deliveryFeeHolder) LinearLayout mDeliveryFeeHolder;
    @Bind(R.id.item_discount) TextView mItemDiscount;
    @Bind(R.id.item_discount_holder) LinearLayout mItemDiscountHolder;
    @Bind(R.id.delivery_discount) TextView mDeliveryDiscount;
    @Bind(R.id.deliveryDiscountHolder) LinearLayout mDeliveryDiscountHolder;
    @Bind(R.id.delivery) LinearLayout mDelivery;
    @Bind(R.id.payment_fee) TextView mPaymentFee;
    @Bind(R.id.payment_fee_layout) LinearLayout mPaymentFeeLayout;
    @Bind(R.id.terms) CheckBox mTerms;
    @Bind(R.id.terms_link) TextView mTermsLink;
    @Bind(R.id.terms_layout) LinearLayout mTermsLayout;
    @Bind(R.id.bonus_layout) LinearLayout mBonusLayout;
    @Bind(R.id.bonus_points) TextView mBonus;
    @Bind(R.id.total) TextView mTotal;

    public BaseOrderFragment() {
        mBasket = Basket.getInstance();
    }

    /**
     * Returns the request object owned by the activity rather than a copy, so setter calls made
     * through it change the order that createOrderOnServer later sends.
     */
    protected CreateOrderRequest getOrderRequest() {
        return getOrderActivity().getCreateOrderRequest();
    }

    /**
     * Casts without a check, so this fragment has to be hosted by an OrderActivity; any other host
     * makes every helper that uses the activity throw ClassCastException.
     */
    protected OrderActivity getOrderActivity() {
        return (OrderActivity) getActivity();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void setupToolbar() {

    }

    /**
     * buttonSave must already be bound when this runs, since the listener is attached to it
     * directly.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no connection the step is never verified; the connection error dialog is
                // shown instead.
                if (!Connectivity.isConnected(getContext())) {
                    CustomDialog.connectionErrorDialog().show(getActivity());
                } else {
                    verifyStep();
                }
            }
        });
    }

    /**
     * Called only from the save button, and only after the connectivity check has passed.
     */
    abstract protected void verifyStep();

    /*
     * Verify order items by fetching totals from web service
     */
    @TaskStartMethod
    protected void verifyOrderItems(final String date, final String time) {
        // With an empty basket nothing happens: no progress is shown and no request is sent.
        if (mBasket.basketHasItems()) {
            showProgress();

            Callback<Response<VerifiedOrderItems>> callback = new Callback<Response<VerifiedOrderItems>>() {
                @Override
                public void onResponseReceived(Response<VerifiedOrderItems> response, Exception serviceError) {
                    hideProgress();
                    // Utils.isResponseError gets the activity and decides whether the response is
                    // unusable; in that case none of the views below change and
                    // orderItemsValidated is not called.
                    if (!Utils.isResponseError(response, getActivity())) {
                        VerifiedOrderItems verifiedOrderItems = response.getData();
                        // Display subtotal, delivery fee and total along with delivery discount and item
                        // discount (if any)
                        mSubtotal.setText(Utils.formatAmount(verifiedOrderItems.getItemOriginal()));
                        fillItemDiscount(verifiedOrderItems.getItemDiscount());

                        // Delivery fee should be set to zero in case that pickup is set
                        if ((getOrderRequest().getCustomerPickup() == null ||
                                !getOrderRequest().getCustomerPickup()) &&
                                // Show delivery total details only if delivery is allowed
                                verifiedOrderItems.getDelivery() &&
                                verifiedOrderItems.getDeliveryAllowed()) {
                            // Reached only when the pickup flag is null or false and the server
                            // reports both delivery and delivery allowed. Because pickup is
                            // already ruled out here, the ternary below resolves to the original
                            // delivery fee.
                            mDelivery.setVisibility(View.VISIBLE);
                            // Customer pickup flag could be set to Yes or No
                            fillDeliveryFee(BooleanUtils.toBoolean(getOrderRequest().getCustomerPickup()) ? 0 : verifiedOrderItems.getDeliveryOriginal());
                            // The discount is the fee before and after discounts. For example, an
                            // original of 3.50 and a final of 2.00 shows "-" followed by 1.50,
                            // while equal values give 0 and hide the row.
                            fillDeliveryDiscount(verifiedOrderItems.getDeliveryOriginal() - verifiedOrderItems.getDeliveryFinal());
                            fillTotalPrice(verifiedOrderItems.getTotalForDelivery());
                        } else {
                            // Show pickup totals
                            mDelivery.setVisibility(View.GONE);
                            // Pickup, or a delivery that is not allowed, hides the whole delivery
                            // block and shows the pickup total instead of the delivery total.
                            fillTotalPrice(verifiedOrderItems.getTotalForPickup());
                        }
                        mBonusLayout.setVisibility(View.GONE);
                        // Views are filled before the hook runs, so a subclass sees the updated
                        // summary when it reacts.
                        orderItemsValidated(verifiedOrderItems);
                    }
                }
            };

            TaskManager.startTask(this, new Task<Response<VerifiedOrderItems>>(callback) {

                @Override
                protected Response<VerifiedOrderItems> doInBackground() throws Exception {
                    VerifyOrderItemsRequest verifyOrderItemsRequest = new VerifyOrderItemsRequest();
                    verifyOrderItemsRequest.setRestaurantId(mBasket.getRestaurant().getId());
                    if (mBasket.getUserAddress() != null) {
                        verifyOrderItemsRequest.setLatitude(mBasket.getUserAddress().getLatitude());
                        verifyOrderItemsRequest.setLongitude(mBasket.getUserAddress().getLongitude());
                    }

                    // Stays empty when the user picked nothing and delivery is possible today. In
                    // that case no date is sent and the shared request's delivery date is left as
                    // it was.
                    String selectedTimeForStep = "";
                    // if delivery/pick date and time are selected by user
                    if (!StringUtils.isEmpty(date) && !StringUtils.isEmpty(time)) {
                        // Joins the user's date and time with a literal "T". checkIfIdle reverses
                        // this by replacing "T" with a space before parsing.
                        selectedTimeForStep = date + "T" + time;
                    } else {
                        // Pick first available day and hour
                        Map<String, List<DateTime>> ranges;
                        // Delivery type is selected
                        boolean delivery = getOrderRequest().getCustomerPickup() == null ||
                                !getOrderRequest().getCustomerPickup();
                        // The ranges depend on the pickup flag, so pickup and delivery can produce
                        // different first slots.
                        ranges = Utils.getDeliveryRanges(mBasket.getRestaurant(), null, delivery);
                        // The first available slot is filled in automatically only when nothing is
                        // available today.
                        if (!Utils.isDeliveryAvailableToday(ranges)) {
                            // Automatically set first available delivery/pickup time
                            selectedTimeForStep = Utils.getFirstDateTimeFormatted(ranges);
                        }
                    }

                    if (!selectedTimeForStep.isEmpty()) {
                        verifyOrderItemsRequest.setDeliveryDate(selectedTimeForStep);
                        // Also writes the chosen time into the activity's request, so later steps
                        // and checkIfIdle see it.
                        getOrderRequest().setDeliveryDate(selectedTimeForStep);
                        Logger.i(TAG, "Selected time: " + selectedTimeForStep);
                    }

                    // Sends the current items together with the items added and removed, so the
                    // server can total the basket with the pending edits applied.
                    verifyOrderItemsRequest.setOrderItems(mBasket.getOrderItems());
                    verifyOrderItemsRequest.setItemsToAdd(mBasket.getAddedOrderItems());
                    verifyOrderItemsRequest.setItemsToRemove(mBasket.getRemovedOrderItems());
                    return RestClient.verifyOrderItems(verifyOrderItemsRequest);
                }
            });
        }
    }

    /*
     * Validate previously created order
     */
    @TaskStartMethod
    protected void validateOrder(final boolean ignoreVoucher, final boolean placeOrder) {
        // Unlike verifyOrderItems, this runs whatever the basket holds and relies on the server to
        // reject an invalid order.
        showProgress();

        Callback<Response<Order>> callback = new Callback<Response<Order>>() {
            @Override
            public void onResponseReceived(Response<Order> response, Exception serviceError) {
                hideProgress();

                if (!Utils.isResponseError(response, getActivity())) {
                    Order order = response.getData();

                    // The validated order is stored on the activity before anything else, so
                    // createOrderOnServer can later read its coupon code from it.
                    getOrderActivity().setOrder(order);

                    // Display subtotal, delivery fee and total along with delivery discount and item
                    // discount (if any)
                    mSubtotal.setText(Utils.formatAmount(order.getItemOriginal()));
                    // The item discount is derived here from original minus final. For example,
                    // 20.00 and 18.00 show "-2.00", and equal amounts hide the row.
                    fillItemDiscount(order.getItemOriginal() - order.getItemFinal());
                    // Show delivery total details only for delivery orders
                    if (!order.getCustomerPickup()) {
                        // Unboxes the server's pickup flag, so a delivery order shows the fee and
                        // delivery discount rows.
                        mDelivery.setVisibility(View.VISIBLE);
                        // Customer pickup flag could be set to Yes or No
                        fillDeliveryFee(BooleanUtils.toBoolean(getOrderRequest().getCustomerPickup()) ? 0 : order.getDeliveryOriginal());
                        fillDeliveryDiscount(order.getDeliveryOriginal() - order.getDeliveryFinal());
                    } else {
                        mDelivery.setVisibility(View.GONE);
                    }
                    fillTotalPrice(order.getTotal());
                    // Only the validated order carries a payment fee, so that row is updated here
                    // and not in verifyOrderItems.
                    fillPaymentFee(order);
                    // Bonus points are hidden again on every validation; a subclass hook can show
                    // them with fillBonusPoints.
                    mBonusLayout.setVisibility(View.GONE);

                    orderValidated(order, placeOrder);
                }
            }
        };

        TaskManager.startTask(this, new Task<Response<Order>>(callback) {

            @Override
            protected Response<Order> doInBackground() throws Exception {
                // Works on a serialized copy, so clearing the coupon for ignoreVoucher does not
                // remove it from the activity's request. SerializationUtils.clone requires
                // CreateOrderRequest to be Serializable.
                CreateOrderRequest request = SerializationUtils.clone(getOrderRequest());
                if (ignoreVoucher) {
                    request.setCouponCode("");
                }

                return RestClient.validateOrder(request);
            }
        });
    }

    protected abstract void orderItemsValidated(final VerifiedOrderItems verifiedOrderItems);

    protected abstract void orderValidated(final Order order, final boolean placeOrder);

    /**
     * Unlike validateOrder, this changes the activity's request itself before sending it.
     */
    @TaskStartMethod
    public void createOrderOnServer(final PaymentMethod paymentMethod) {
        showProgress();

        Callback<Response<Order>> callback = new Callback<Response<Order>>() {
            @Override
            public void onResponseReceived(Response<Order> response, Exception serviceError) {
                hideProgress();

                if (!Utils.isResponseError(response, getActivity())) {

                    Order order = response.getData();

                    getOrderActivity().setOrder(order);

                    orderCreated(order, paymentMethod);
                }
            }
        };

        TaskManager.startTask(this, new Task<Response<Order>>(callback) {

            @Override
            protected Response<Order> doInBackground() throws Exception {
                // The coupon comes from the order stored by the last validation. If there is no
                // such order, or it has no coupon, an empty code is sent, so a coupon typed
                // earlier is only kept once a validation has returned it.
                Order order = getOrderActivity().getOrder();
                if (order != null && !StringUtils.isEmpty(order.getCouponCode())) {
                    getOrderRequest().setCouponCode(order.getCouponCode());
                }  else {
                    getOrderRequest().setCouponCode("");
                }
                // The payment type is mapped from the chosen method's type id through
                // PaymentType.forValue.
                getOrderRequest().setPaymentType(PaymentType.forValue(paymentMethod.getPaymentTypeId()));
                return RestClient.createOrder(getOrderRequest());
            }
        });
    }

    /**
     * Invoked after the order has been created on the server.
     */
    protected abstract void orderCreated(final Order order, final PaymentMethod paymentMethod);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The provider is chosen from the settings' default payment type, not from the bundle.
     * Braintree and Stripe are the only two handled, and any other value only logs and shows a
     * toast.
     */
    void createPayment(Bundle bundle) {
        // Process the transaction with the default payment provider
        PaymentType type = PrefManager.getInstance().getSettings().getDefaultPaymentType();
        if (type == PaymentType.BraintreePayments) {
            createBtPayment(bundle);
        } else if(type == PaymentType.Stripe) {
            createStripePayment(bundle);
        } else {
            Log.e(TAG, "Error happen creating payment. No default payment method provided");
            Toast.makeText(getActivity(), getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
        }
    }

    @TaskStartMethod
    void createBtPayment(final Bundle bundle) {
        showProgress();

        Callback<Response<BtTransactionResponse>> callback = new Callback<Response<BtTransactionResponse>>() {
            @Override
            public void onResponseReceived(Response<BtTransactionResponse> response, Exception serviceError) {
                hideProgress();
                if (!Utils.isResponseError(response, getActivity())) {
                    // On success the result is handed to the activity as if request code 1 had
                    // returned RESULT_OK with no data, so the activity's own result handling
                    // finishes the flow.
                    getOrderActivity().onActivityResult(1, Activity.RESULT_OK, null);
                }
            }
        };

        TaskManager.startTask(this, new Task<Response<BtTransactionResponse>>(callback) {

            @Override
            protected Response<BtTransactionResponse> doInBackground() throws Exception {
                BtTransactionRequest btTransactionRequest = new BtTransactionRequest();
                // Reads the id from the activity's current order, so createOrderOnServer has to
                // have stored an order before a payment is started.
                btTransactionRequest.setOrderId(getOrderActivity().getOrder().getId());
                // When the bundle has both keys, "token_extra" wins and "nonce_extra" is ignored.
                if (bundle.containsKey("token_extra")) {
                    // A saved payment method token is used in preference to a nonce
                    btTransactionRequest.setPaymentMethodToken(bundle.getString("token_extra"));
                    btTransactionRequest.setCreatePaymentMethod(false);
                } else {
                    btTransactionRequest.setPaymentMethodNonce(bundle.getString("nonce_extra"));
                    btTransactionRequest.setCreatePaymentMethod(false);
                }
                return RestClient.createBtPayment(btTransactionRequest);
            }
        });
    }

    @TaskStartMethod
    void createStripePayment(final Bundle bundle) {
        showProgress();

        Callback<Response<StripeTransactionResponse>> callback = new Callback<Response<StripeTransactionResponse>>() {
            @Override
            public void onResponseReceived(Response<StripeTransactionResponse> response, Exception serviceError) {
                hideProgress();
                if (!Utils.isResponseError(response, getActivity())) {
                    getOrderActivity().onActivityResult(1, Activity.RESULT_OK, null);
                }
            }
        };

        TaskManager.startTask(this, new Task<Response<StripeTransactionResponse>>(callback) {

            @Override
            protected Response<StripeTransactionResponse> doInBackground() throws Exception {
                StripeTransactionRequest stripeTransactionRequest = new StripeTransactionRequest();
                stripeTransactionRequest.setOrderId(getOrderActivity().getOrder().getId());
                // Stripe reads only "token_extra"; a bundle without it sends a null source token.
                stripeTransactionRequest.setSourceToken(bundle.getString("token_extra"));
                return RestClient.createStripePayment(stripeTransactionRequest);
            }
        });
    }

    /**
     * Both verification callbacks end by calling this, with the pickup total, delivery total or
     * validated order total depending on the branch.
     */
    protected void fillTotalPrice(Double totalPrice) {
        mTotal.setText(Utils.formatAmount(totalPrice));
    }

    /**
     * Progress is delegated to the activity, so all steps share one indicator; every callback
     * hides it before checking for errors.
     */
    @Override
    protected void hideProgress() {
        getOrderActivity().hideProgress();
    }

    @Override
    protected void showProgress() {
        getOrderActivity().showProgress();
    }

    /**
     * Threshold used by checkIfIdle; at 5, an order for today is idle once five or more whole
     * minutes have passed since its time was chosen.
     */
    public static final int AVAILABLE_IDLE_TIME = 5; // minutes.

    /**
     * See if time between time when order time was selected and when order placing starts is less than
     * AVAILABLE_IDLE_TIME minutes.
     *
     * @return True if the order is for today and at least five minutes have elapsed.
     */
    protected boolean checkIfIdle() {
        // Only an order for today can become idle
        DateTime orderDate = DateTime.parse(
                getOrderRequest().getDeliveryDate().replace("T", " "),
                Config.dateTimeFormatter);
        // minutesBetween counts whole minutes only. For example, 4 minutes 59 seconds gives 4,
        // which is below the threshold, and 5 minutes gives true. A delivery date on a day other
        // than today is never idle. The parse needs the request's delivery date to be set and to
        // match Config.dateTimeFormatter once "T" becomes a space.
        return Utils.isToday(orderDate) && (Minutes.minutesBetween(getOrderActivity().getOrderTimeSelectionTime(),
                DateTime.now()).getMinutes() >= AVAILABLE_IDLE_TIME);
    }

    /**
     * Informs the user that the ASAP time has changed
     *
     * @param newTime New possible time for ordering
     */
    protected void displayTimeAsapUpdatedWarning(DateTime newTime) {
        // Display the new delivery/pickup time
        CustomDialog.infoDialog(getOrderRequest().getCustomerPickup() ? R.string.label_pickup_time :
                R.string.label_delivery_time,
                getString(R.string.idle_time_changing, newTime.toString(Config.getTimeFormatter())))
                .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                    // All three handlers are empty, so the dialog only informs the user; closing
                    // it leaves the order and the request unchanged.
                    @Override
                    public void onYesSelected(int requestCode, Intent data) {

                    }

                    @Override
                    public void onNoSelected(int requestCode, Intent data) {

                    }

                    @Override
                    public void onNeutralSelected(int requestCode, Intent data) {

                    }
                })
                .show(getChildFragmentManager());
    }

    /**
     * User lost the chance to order for now as there is too long time elapsed from time when delivery/pickup
     * time was selected
     */
    protected void displayIdleTooLongWarning() {
        // Display warning that too long time passed since order time selection
        CustomDialog.infoDialog(R.string.label_warning, getString(R.string.idle_too_long))
                .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                    // As above, dismissing this warning starts nothing; the subclass that shows it
                    // decides what happens to the order.
                    @Override
                    public void onYesSelected(int requestCode, Intent data) {

                    }

                    @Override
                    public void onNoSelected(int requestCode, Intent data) {

                    }

                    @Override
                    public void onNeutralSelected(int requestCode, Intent data) {

                    }
                })
                .show(getChildFragmentManager());
    }

    protected void fillItemDiscount(Double itemDiscount) {
        // Only a positive discount is shown, with a minus sign in front; zero or a negative value
        // hides the row.
        if (itemDiscount > 0) {
            mItemDiscountHolder.setVisibility(View.VISIBLE);
            mItemDiscount.setText("-" + Utils.formatAmount(itemDiscount));
        } else {
            mItemDiscountHolder.setVisibility(View.GONE);
        }
    }

    protected void fillDeliveryFee(Double deliveryFee) {
        // Unlike the discounts, a zero fee is still shown, so pickup requests display 0. Only a
        // negative value hides the row.
        if (deliveryFee >= 0) {
            mDeliveryFee.setText(Utils.formatAmount(deliveryFee));
            mDeliveryFeeHolder.setVisibility(View.VISIBLE);
        } else {
            mDeliveryFeeHolder.setVisibility(View.GONE);
        }
    }

    protected void fillDeliveryDiscount(Double deliveryDiscount) {
        // Same rule as the item discount: the row shows only for a positive amount.
        if (deliveryDiscount > 0) {
            mDeliveryDiscountHolder.setVisibility(View.VISIBLE);
            mDeliveryDiscount.setText("-" + Utils.formatAmount(deliveryDiscount));
        } else {
            mDeliveryDiscountHolder.setVisibility(View.GONE);
        }
    }

    protected void fillBonusPoints(Double orderBonus) {
        if (orderBonus > 0) {
            mBonusLayout.setVisibility(View.VISIBLE);
            // The bonus is multiplied by 100 and truncated to an int before locale formatting. For
            // example, 1.25 becomes 125 and 0.999 becomes 99, grouped according to the app's
            // selected language.
            mBonus.setText(getString(R.string.bonus_points_from_order,
                    NumberFormat.getNumberInstance(PrefManager.getInstance().getLanguage().getLocale()).format((int)(orderBonus * 100 ))));
        } else {
            mBonusLayout.setVisibility(View.GONE);
        }
    }

    protected void fillPaymentFee(Order order) {
        // The only fill method that checks for null, so an order without a payment fee simply
        // hides the row.
        if (order.getPaymentFee() != null && order.getPaymentFee() > 0) {
            mPaymentFee.setText(Utils.formatAmount(order.getPaymentFee()));
            mPaymentFeeLayout.setVisibility(View.VISIBLE);
        } else {
            mPaymentFeeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tag passed to Log and Logger in the error and time-selection messages above.
     */
    private static final String TAG = BaseOrderFragment.class.getSimpleName();
}
