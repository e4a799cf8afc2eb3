/*
 * Runs the payment step of checkout: the user picks a payment category from a grid, may apply a
 * voucher code and must accept the terms, and then the order is validated, created and paid.
 * Validation and creation start through BaseOrderFragment calls, and the overrides orderValidated,
 * orderItemsValidated and orderCreated carry the flow on. Along that path placeOrder either
 * verifies the items again for the selected time or picks a payment method and creates the order
 * on the server. orderCreated then hands payment to MobilePay, the credit card screen or a web
 * payment page. The paymentCategory field, set by setPaymentCategory, must be non-null before
 * placeOrder runs.
 */
package com.dorrivik.lekste.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.FormUtils;
import apputils.library.utility.KeyboardUtil;
import apputils.library.widget.CustomSnackbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.CreditCardActivity;
import com.dorrivik.lekste.activity.WebViewActivity;
import com.dorrivik.lekste.adapter.PaymentCategoriesAdapter;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.PaymentCategory;
import com.dorrivik.lekste.domain.PaymentMethod;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import dk.danskebank.mobilepay.sdk.MobilePay;
import dk.danskebank.mobilepay.sdk.model.Payment;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class PaymentFragment extends BaseOrderFragment {

    /**
     * Request code for the web payment page; that page is started through the activity, so its
     * result reaches the activity's onActivityResult, not this fragment's.
     */
    public static final int PAYMENT_REQUEST = 1;
    public static final String PAYMENT_CATEGORY = "payment_category";

    /**
     * Four placeholders, filled in orderCreated in this order: language locale, user token, order
     * id and payment method id.
     */
    private static final String PAYMENTS_PAGE = "api/payment/create/%s?API_TOKEN=%s&orderId=%s&paymentMethodId=%s";
    private static final String MOBILE_PAY_CALLBACK = "api/order/status/%s?API_TOKEN=%s&orderId=%s";

    /**
     * These codes tag results. MobilePay is started through the activity, while the credit card
     * screen is started from this fragment, so of the two only CREDIT_CARD_REQUEST comes back to
     * onActivityResult below.
     */
    public static final int MOBILEPAY_PAYMENT_REQUEST_CODE = 1337;
    public static final int CREDIT_CARD_REQUEST = 17;

    @Bind(R.id.paymentCategories)
    RecyclerView paymentCategories;

    @Bind(R.id.voucher_value_layout)
    LinearLayout voucherValueLayout;
    @Bind(R.id.voucher_title)
    TextView voucherTitle;
    @Bind(R.id.voucher_discount)
    TextView voucherDiscount;
    @Bind(R.id.voucher_input_layout)
    FrameLayout voucherInputLayout;
    @Bind(R.id.voucher)
    TextInputEditText voucher;
    @Bind(R.id.buttonApply)
    Button buttonApply;

    /**
     * The category chosen in the grid; it is null until setPaymentCategory runs, and placeOrder
     * reads it without a null check.
     */
    private PaymentCategory paymentCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        // Binding right after inflation fills the @Bind fields before onActivityCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(R.string.payment_method);

        // Three payment categories per row.
        paymentCategories.setLayoutManager(new GridLayoutManager(getContext(), 3));

        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty voucher field shows an inline error and sends no validation.
                if (!StringUtils.isEmpty(voucher.getText())) {
                    KeyboardUtil.hideSoftKeyboard(getActivity(), voucher);
                    getOrderRequest().setCouponCode(FormUtils.getValue(voucher));
                    // The code is copied into the order request first, so the validation sees it.
                    validateOrder(false, false);
                } else {
                    voucher.setError(getString(R.string.voucher_required));
                }
            }
        });

        // Validates once at start. loadPaymentCategories is called only from orderValidated on an
        // invalid result, so the grid fills only after such a validation.
        validateOrder(true, false);

        mTermsLayout.setVisibility(View.VISIBLE);
        mTermsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("show_toolbar", true);
                // The terms page address is the authenticated server base plus the cms_terms
                // string filled with the current language locale.
                intent.putExtra("url", Config.getWsServerWithAuthentication() + getString(R.string.cms_terms, PrefManager.getInstance().getLanguage().getLocale().toString()));
                intent.putExtra("title", getString(R.string.terms_and_conditions));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void verifyStep() {
        // Checks run in this order: terms, then a selected category, then at least one method in
        // it. Each failure stops the step with a dialog or a snackbar and sends nothing.
        if (!mTerms.isChecked()) {
            // The listener does nothing on any button, so the dialog only informs.
            CustomDialog.infoDialog(null, getString(R.string.accept_terms))
                    .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                        @Override
                        public void onYesSelected(int requestCode, Intent data) {}
                        @Override
                        public void onNoSelected(int requestCode, Intent data) {}
                        @Override
                        public void onNeutralSelected(int requestCode, Intent data) {}
                    }).show(getChildFragmentManager());
            return;
        }

        if (paymentCategory != null) {
            // method selected
            List<PaymentMethod> paymentMethods = paymentCategory.getPaymentMethods();
            if (paymentMethods == null || paymentMethods.isEmpty()) {
                CustomDialog.errorDialog(R.string.payment_category_no_methods).show(getActivity());
                return;
            }

            // The voucher text is read again here, so a code that was typed but not applied still
            // goes with the order. The first flag is true exactly when that code is empty, and
            // this is the only call in this class that passes true as the second argument.
            getOrderRequest().setCouponCode(FormUtils.getValue(voucher));
            validateOrder(StringUtils.isEmpty(getOrderRequest().getCouponCode()), true);
        } else {
            // method not selected
            CustomSnackbar.shortMessage(buttonSave, R.string.payment_must_be_selected);
        }
    }

    @Override
    protected void orderItemsValidated(VerifiedOrderItems verifiedOrderItems) {
        // The 'T' of the stored date is replaced by a space so that Config.dateTimeFormatter can
        // parse it.
        DateTime deliveryDate = DateTime.parse(getOrderRequest().getDeliveryDate().replace("T", " "),
                Config.dateTimeFormatter);
        DateTime asapTime = Utils.getASAPTime(mBasket.getRestaurant(),
                verifiedOrderItems, !getOrderRequest().getCustomerPickup());
        // A null ASAP time only shows the idle warning and places nothing. Seconds are dropped
        // before comparing: an ASAP time of 12:40:30 against a delivery of 12:40:05 both become
        // 12:40, which is not after, so the order is placed; an ASAP time of 12:41 would move the
        // delivery.
        if (asapTime == null) {
            displayIdleTooLongWarning();
        } else if (asapTime.withSecondOfMinute(0).isAfter(deliveryDate.withSecondOfMinute(0))) {
            // move the delivery to the ASAP time and warn the user
            getOrderActivity().setUserTimeSelectionTime(DateTime.now());
            // Written back in the request's own pattern with 'T' between date and time, the form
            // that the parse above reverses.
            getOrderRequest().setDeliveryDate(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").print(asapTime));
            getOrderRequest().setForNow(true);
            displayTimeAsapUpdatedWarning(asapTime);
        } else {
            // place order
            placeOrder(false);
        }
    }

    @Override
    protected void orderValidated(Order order, boolean valid) {
        // A valid order goes to placeOrder with the time check on. An invalid one reloads the
        // categories, which only loads once, and refreshes the voucher display from the returned
        // order.
        if (valid) {
            placeOrder(true);
        } else {
            loadPaymentCategories();
            setupVoucher(order);
        }
    }

    private void placeOrder(boolean checkTimeTooEarly) {
        // With the check on and checkIfIdle true, the items are verified again for the selected
        // date and time instead of paying. orderItemsValidated calls placeOrder(false), which
        // skips this branch.
        if (checkTimeTooEarly && super.checkIfIdle()) {
            String selectedDate = getSelectedDate();
            String selectedTime = getSelectedTime();
            verifyOrderItems(selectedDate, selectedTime);
        } else {
            // paymentCategory must be set and hold at least one method, which verifyStep checks
            // before it validates.
            List<PaymentMethod> paymentMethods = paymentCategory.getPaymentMethods();
            // An installed MobilePay breaks out to the method-count choice below. Braintree and
            // Stripe always use the category's first method without a chooser. Other types go
            // straight to the count check.
            switch (PaymentType.forValue(paymentCategory.getPaymentTypeId())) {
                case MobilePay:
                    // If the user doesn't have MobilePay installed, offer its download
                    if (!MobilePay.getInstance().isMobilePayInstalled(getContext())) {
                        startActivity(MobilePay.getInstance().createDownloadMobilePayIntent(getContext()));
                        return;
                    }
                    break;
                case BraintreePayments:
                case Stripe:
                    createOrderOnServer(paymentMethods.get(0));
                    return;
            }

            // More than one method opens a chooser dialog; a single method is used directly. Any
            // earlier "dialog" fragment is removed in the same transaction so only one chooser
            // shows, and the back stack entry lets the back button close it.
            if (paymentMethods.size() > 1) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                PaymentMethodsFragment.newInstance(paymentCategory, this).show(ft, "dialog");
            } else {
                createOrderOnServer(paymentMethods.get(0));
            }
        }
    }

    private String getSelectedDate() {
        String date = getOrderRequest().getSelectedDateTime()[0];
        // Element 0 of the selected date-time holds the date. The localized "today" label is
        // replaced by the current date in yyyy-MM-dd; any other value goes through the server
        // conversion in Utils.
        return date.equals(getString(R.string.today)) ?
                DateTimeFormat.forPattern("yyyy-MM-dd")
                        .print(DateTime.now()) : Utils.convertDateToServerFormat(date);
    }

    private String getSelectedTime() {
        // Element 1 of the selected date-time holds the time.
        return Utils.convertTimeToServerFormat(getOrderRequest().getSelectedDateTime()[1]);
    }

    @Override
    protected void orderCreated(final Order order, PaymentMethod paymentMethod) {
        // Built from the authenticated server base and PAYMENTS_PAGE, with both ids turned into
        // text by appending an empty string.
        String url = Config.getWsServerWithAuthentication() + String.format(PAYMENTS_PAGE,
                PrefManager.getInstance().getLanguage().getLocale().toString(),
                App.getAccountManager().getUserData().getToken(), order.getId() + "", paymentMethod.getId() + "");

        Intent intent = new Intent(getActivity(), WebViewActivity.class);

        // Routes by the payment method's type, not the category's. MobilePay first registers the
        // payment on the server, the card types open the card screen, and any other type loads the
        // payment page in a web view.
        switch (PaymentType.forValue(paymentMethod.getPaymentTypeId())) {
            case MobilePay:
                createPayment(order, paymentMethod.getId());
                return;
            case BraintreePayments:
            case Stripe:
                Intent creditCardActivity = CreditCardActivity.getIntent(getActivity());
                // getIntent may return null; then no card screen opens, but the progress is still
                // hidden below.
                if (creditCardActivity != null) {
                    creditCardActivity.putExtra("came_from_checkout_extra", true);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult under CREDIT_CARD_REQUEST.
                    startActivityForResult(creditCardActivity, CREDIT_CARD_REQUEST);
                }

                break;
            default:
                intent.putExtra("url", url);
                getActivity().startActivityForResult(intent, PAYMENT_REQUEST);
                break;
        }

        // The progress indicator is hidden right away. MobilePay, which returned above, shows its
        // own progress in createPayment.
        hideProgress();
    }

    @TaskStartMethod
    private void createPayment(final Order order, final int paymentMethodId) {
        // The progress stays up until the server answers; the callback hides it before checking
        // for an error.
        showProgress();

        Callback callback = new Callback<Response>() {
            @Override
            public void onResponseReceived(Response response, Exception serviceError) {
                hideProgress();
                if (!Utils.isResponseError(response, getActivity())) {
                    // MobilePay opens only after the server has accepted the payment; on an error
                    // response nothing more happens here.
                    payWithMobilePay(order);
                }
            }
        };

        TaskManager.startTask(this, new Task<Response>(callback) {
            @Override
            protected Response doInBackground() throws Exception {
                // Runs off the main thread with the order id and the chosen method id.
                return RestClient.createPayment(order.getId(), paymentMethodId);
            }
        });
    }

    public void payWithMobilePay(Order order) {
        Payment payment = new Payment();
        // The total goes through its decimal text, so the BigDecimal holds the amount as written.
        // For example, 0.1 stays 0.1.
        payment.setProductPrice(BigDecimal.valueOf(order.getTotal()));
        // MobilePay receives the order id as text.
        payment.setOrderId(String.valueOf(order.getId()));

        Intent paymentIntent = MobilePay.getInstance().createPaymentIntent(payment);
        // Started through the activity, so the MobilePay result reaches the activity under
        // MOBILEPAY_PAYMENT_REQUEST_CODE.
        getActivity().startActivityForResult(paymentIntent, MOBILEPAY_PAYMENT_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful card screen result is handled here. Cancelled results and other codes
        // are ignored, and super is not called.
        if (requestCode == CREDIT_CARD_REQUEST && resultCode == Activity.RESULT_OK) {
            // The extras returned by the card screen go to createPayment.
            createPayment(data.getExtras());
        }
    }

    public void setPaymentCategory(PaymentCategory paymentCategory) {
        // Stored first, because placeOrder reads it once validation leads there.
        this.paymentCategory = paymentCategory;
        getOrderRequest().setPaymentType(PaymentType.forValue(paymentCategory.getPaymentTypeId()));
        getOrderRequest().setCouponCode(FormUtils.getValue(voucher));
        // Validates right away with the current voucher text. For example, a blank voucher gives
        // validateOrder(true, false), and "ABC" gives validateOrder(false, false).
        validateOrder(StringUtils.isEmpty(getOrderRequest().getCouponCode()), false);
    }

    private void setupVoucher(Order order) {
        // A null order, or one without a coupon code, shows the input row instead of the discount.
        if (order != null && !StringUtils.isEmpty(order.getCouponCode())) {
            voucherValueLayout.setVisibility(View.VISIBLE);
            voucherInputLayout.setVisibility(View.GONE);

            // The percentage types are printed through formatPercent and the money types through
            // formatAmount, and the two delivery types use the delivery wording. Any other type
            // leaves the title as it was.
            switch (order.getCouponDiscountType()) {
                case Percentage:
                    voucherTitle.setText(getString(R.string.voucher_discount,
                            Utils.formatPercent(order.getCouponDiscountValue())));
                    break;
                case MoneyValue:
                    voucherTitle.setText(getString(R.string.voucher_discount,
                            Utils.formatAmount(order.getCouponDiscountValue())));
                    break;
                case DeliveryPercentage:
                    voucherTitle.setText(getString(R.string.voucher_discount_delivery,
                            Utils.formatPercent(order.getCouponDiscountValue())));
                    break;
                case DeliveryMoneyValue:
                    voucherTitle.setText(getString(R.string.voucher_discount_delivery,
                            Utils.formatAmount(order.getCouponDiscountValue())));
                    break;
            }
            if (order.getCouponFinal() != null) {
                // The final discount is shown as a negative amount and is skipped when null.
                voucherDiscount.setText("-" + Utils.formatAmount(order.getCouponFinal()));
            }

            CustomSnackbar.longMessage(mTotal, R.string.voucher_applied);
        } else {
            voucherValueLayout.setVisibility(View.GONE);
            voucherInputLayout.setVisibility(View.VISIBLE);
        }
    }

    @TaskStartMethod
    private void loadPaymentCategories() {
        // The grid is filled only once: after an adapter is set, later calls do nothing. A failed
        // or empty load sets no adapter, so the next call tries again.
        if (paymentCategories.getAdapter() == null) {
            showProgress();

            Callback callback = new Callback<List<PaymentCategory>>() {

                @Override
                public void onResponseReceived(List<PaymentCategory> paymentCategoriesResponse, Exception serviceError) {
                    hideProgress();

                    // A null or empty list shows the connection error dialog; the progress has
                    // already been hidden above.
                    if (null == paymentCategoriesResponse || paymentCategoriesResponse.isEmpty()) {
                        CustomDialog.connectionErrorDialog().show(getActivity());
                        return;
                    }

                    // Bonus categories are removed through the iterator, which avoids a
                    // ConcurrentModificationException; for example, [card, bonus, web] becomes
                    // [card, web].
                    Iterator<PaymentCategory> it = paymentCategoriesResponse.iterator();
                    while (it.hasNext()) {
                        PaymentCategory p = it.next();
                        if (PaymentType.forValue(p.getPaymentTypeId()).equals(PaymentType.Bonus)) {
                            it.remove();
                        }
                    }

                    PaymentCategoriesAdapter paymentCategoryAdapter = new PaymentCategoriesAdapter(getContext(),
                            PaymentFragment.this, paymentCategoriesResponse);
                    paymentCategories.setAdapter(paymentCategoryAdapter);
                }
            };

            TaskManager.startTask(PaymentFragment.this, new Task<List<PaymentCategory>>(callback) {
                @Override
                protected List<PaymentCategory> doInBackground() throws Exception {
                    // Categories are requested for the basket's restaurant and the order request's
                    // pickup flag.
                    return RestClient.getPaymentCategories(mBasket.getRestaurant().getId(),
                            getOrderRequest().getCustomerPickup());
                }
            });
        }
    }
}
