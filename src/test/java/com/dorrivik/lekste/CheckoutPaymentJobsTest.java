/*
 * Drives the payment step of checkout under Robolectric. Each test builds an order through the
 * Journey helpers, moves to payment by pickup, and then works the views, dialogs and activities
 * started for result while the stub server answers the app's calls. Activities started for result
 * are not launched by themselves: the tests build them by hand from the captured intent and hand
 * their result back with receiveResult, then call settle so pending work runs.
 * StubServer.setPaymentsApproved is false for a declined attempt and set true before the paid one.
 * The MobilePay flags, the fixed Joda clock and Journey's shared state are reset around every
 * test.
 */
package com.dorrivik.lekste;

import static com.dorrivik.lekste.Journey.click;
import static com.dorrivik.lekste.Journey.dialogMessage;
import static com.dorrivik.lekste.Journey.settle;
import static com.dorrivik.lekste.Journey.step;
import static com.dorrivik.lekste.Journey.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.dorrivik.lekste.activity.BrainTreeActivity;
import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.activity.ProgressActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.autobuild.MockedOrderActivity;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderStatusCode;
import com.dorrivik.lekste.domain.request.GetOrderRequest;
import com.dorrivik.lekste.fragment.PaymentFragment;
import com.dorrivik.lekste.stubserver.StubServer;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;

import dk.danskebank.mobilepay.sdk.MobilePay;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The payment step of checkout, reached from the program's start: vouchers, paying by saved card
 * (declined, then paid once the server pays) and MobilePay through its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPaymentJobsTest {

    @Before
    public void setUp() throws Exception {
        // Cleared before the server starts, so nothing left by an earlier test class can leak into
        // this one.
        Journey.clearSharedState();
        TestSupport.startServer();
        // Order times follow the clock: noon keeps today's pickup slots open.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().withTime(12, 0, 0, 0).getMillis());
    }

    @After
    public void tearDown() {
        // Both MobilePay flags are static switches that some tests turn on, so they go back to
        // false or the next test would see the app installed or paying.
        MobilePay.setInstalledForTest(false);
        MobilePay.setPaymentSucceedsForTest(false);
        // Undoes the fixed noon from setUp; without it every later Joda time in the same JVM would
        // stay frozen.
        DateTimeUtils.setCurrentMillisSystem();
        Journey.clearSharedState();
    }

    @Test
    public void voucherIsRequiredRefusedWhenUnknownAndAppliedWhenValid() throws Exception {
        // Three items and no flag; the total asserted below, 135.00, is what the voucher
        // percentage is later taken from.
        OrderActivity order = Journey.orderFromPizzaPiazza(3, false);
        Journey.toPaymentByPickup(order);
        View payment = step(order);
        assertEquals("135.00 kr.", text(payment, R.id.total));
        EditText voucher = payment.findViewById(R.id.voucher);

        // Apply with the field still empty: the error shows on the field itself and is checked
        // with no settle in between.
        click(payment.findViewById(R.id.buttonApply));
        assertEquals(order.getString(R.string.voucher_required), String.valueOf(voucher.getError()));

        // An unknown code goes to the server, so settle runs before the refusal dialog is read;
        // after OK the input stays open and the total is unchanged.
        voucher.setText("SUMMER99");
        click(payment.findViewById(R.id.buttonApply));
        settle();
        assertEquals(order.getString(R.string.order_coupon_invalid), dialogMessage());
        click(Journey.dialog().findViewById(R.id.ok));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.voucher_input_layout).getVisibility());
        assertEquals("135.00 kr.", text(payment, R.id.total));

        // Worked numbers: 20 percent of 135.00 is 27.00, shown as "-27.00 kr.", and 135.00 minus
        // 27.00 leaves 108.00; the input row is swapped for the value row.
        voucher.setText("WELCOME20");
        click(payment.findViewById(R.id.buttonApply));
        settle();
        assertEquals(View.GONE, payment.findViewById(R.id.voucher_input_layout).getVisibility());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.voucher_value_layout).getVisibility());
        assertEquals(order.getString(R.string.voucher_discount, Utils.formatPercent(20.0)), text(payment, R.id.voucher_title));
        assertEquals("-27.00 kr.", text(payment, R.id.voucher_discount));
        assertEquals("108.00 kr.", text(payment, R.id.total));
    }

    @Test
    public void cardPaymentIsDeclinedThenPaidOnceTheServerPays() throws Exception {
        OrderActivity order = Journey.orderFromPizzaPiazza(1, false);
        Journey.toPaymentByPickup(order);
        Journey.pay(order, "Credit card");
        // Payments are not yet approved, so this attempt fails: the dialog shows, the order screen
        // stays open and the basket keeps its items.
        payWithSavedCard(order);
        assertEquals(order.getString(R.string.payment_transaction_failed), dialogMessage());
        assertFalse(order.isFinishing());
        assertTrue(Basket.getInstance().basketHasItems());
        click(Journey.dialog().findViewById(R.id.ok));

        StubServer.setPaymentsApproved(true);
        // buttonSave starts the card screen again, and payWithSavedCard picks it up as the next
        // activity started for result.
        click(step(order).findViewById(R.id.buttonSave));
        settle();
        payWithSavedCard(order);
        // The paid order hands over to the progress screen, and only then is the basket empty and
        // checkout finishing.
        ProgressActivity progress = Journey.follow(order, ProgressActivity.class).get();
        assertTrue(order.isFinishing());
        assertFalse(Basket.getInstance().basketHasItems());
        // The status text is read only once rate_order has appeared, since the progress screen
        // fills in after its own load.
        TestSupport.await(() -> progress.findViewById(R.id.rate_order).getVisibility() == View.VISIBLE);
        assertEquals(progress.getString(R.string.order_status, progress.getString(R.string.order_status_paid)),
                text(progress.getWindow().getDecorView(), R.id.order_status));
    }

    @Test
    public void aNewCardPaidOnceIsChargedAsTyped() throws Exception {
        // Approved from the start, so the single attempt with the new card is the one that gets
        // charged.
        StubServer.setPaymentsApproved(true);
        OrderActivity order = Journey.orderFromPizzaPiazza(1, false);
        Journey.toPaymentByPickup(order);
        Journey.pay(order, "Credit card");
        // The card screen is built from the intent checkout captured, since Robolectric records
        // the start without launching it.
        ShadowActivity.IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
        BrainTreeActivity cards = Robolectric.buildActivity(BrainTreeActivity.class, started.intent).setup().get();
        settle();
        click(cards.findViewById(R.id.add_card));
        View form = cards.getFragmentManager().findFragmentById(R.id.container).getView();
        // complete_without_save is tapped before the fields are filled; save_card then submits the
        // typed card.
        click(form.findViewById(R.id.complete_without_save));
        ((EditText) form.findViewById(R.id.card_number)).setText("5555555555554444");
        ((EditText) form.findViewById(R.id.card_date)).setText("07/29");
        ((EditText) form.findViewById(R.id.cvv)).setText("123");
        // The typed number ends in 4444, and the server stores it masked as "**** 4444" with the
        // type MasterCard, as asserted below.
        click(form.findViewById(R.id.save_card));
        // Submitting the card does not finish the screen at once, so the test waits for it before
        // taking its result.
        TestSupport.await(cards::isFinishing);
        shadowOf(order).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        settle();

        // The order is read back through RestClient, so the card details checked are the ones the
        // server kept.
        Order paid = RestClient.getOrder(new GetOrderRequest(order.getOrder().getId())).getData();
        assertEquals("MasterCard", paid.getCardType());
        assertEquals("**** 4444", paid.getCardNumber());
    }

    @Test
    public void mobilePayOffersTheAppFailsUntilSwitchedThenPaysTheOrder() throws Exception {
        OrderActivity order = Journey.orderFromPizzaPiazza(1, false);
        Journey.toPaymentByPickup(order);
        Journey.pay(order, "MobilePay");
        // MobilePay is not installed by default, so paying offers a store page for the app instead
        // of starting it.
        Intent download = shadowOf(order).getNextStartedActivity();
        assertNotNull("no download offered", download);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("market://details?id=dk.danskebank.mobilepay", download.getDataString());

        // With the app installed the order is created and MobilePay is asked to pay it.
        MobilePay.setInstalledForTest(true);
        // With the app now installed, order creation runs first and the MobilePay start comes
        // after it, which is why the request code is awaited.
        click(step(order).findViewById(R.id.buttonSave));
        TestSupport.await(() -> shadowOf(order).peekNextStartedActivityForResult().requestCode
                == PaymentFragment.MOBILEPAY_PAYMENT_REQUEST_CODE);
        ShadowActivity.IntentForResult app = shadowOf(order).getNextStartedActivityForResult();
        // The app is told which order to pay through the order_id extra, as a string.
        assertEquals(String.valueOf(order.getOrder().getId()), app.intent.getStringExtra("order_id"));

        // RESULT_OK with no data still ends in payment_failed while the success flag is off, and
        // checkout keeps the order and basket.
        shadowOf(order).receiveResult(app.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(order.getString(R.string.payment_failed), dialogMessage());
        assertFalse(order.isFinishing());
        assertTrue(Basket.getInstance().basketHasItems());
        click(Journey.dialog().findViewById(R.id.ok));

        // Paid in MobilePay: the order's status turns paid and checkout ends on the progress screen.
        MobilePay.setPaymentSucceedsForTest(true);
        // Both switches are needed: MobilePay must report success and the server must approve the
        // payment.
        StubServer.setPaymentsApproved(true);
        click(step(order).findViewById(R.id.buttonSave));
        TestSupport.await(() -> shadowOf(order).peekNextStartedActivityForResult().requestCode
                == PaymentFragment.MOBILEPAY_PAYMENT_REQUEST_CODE);
        app = shadowOf(order).getNextStartedActivityForResult();
        shadowOf(order).receiveResult(app.intent, Activity.RESULT_OK, null);
        // Checkout finishes on its own after the result, so the test waits rather than asserting
        // at once.
        TestSupport.await(order::isFinishing);
        Journey.follow(order, ProgressActivity.class);
        assertFalse(Basket.getInstance().basketHasItems());
        // The server's copy of the order must now have the Paid status.
        Order paid = RestClient.getOrder(new GetOrderRequest(order.getOrder().getId())).getData();
        assertEquals(OrderStatusCode.Paid, paid.getOrderStatus());
    }

    @Test
    public void mobilePayIsAskedForTheTotalAfterAVoucherAsShown() throws Exception {
        MobilePay.setInstalledForTest(true);
        // Three items with the flag true; the total after the 20 percent voucher is 123.40.
        OrderActivity order = Journey.orderFromPizzaPiazza(3, true);
        Journey.toPaymentByPickup(order);
        View payment = step(order);
        ((EditText) payment.findViewById(R.id.voucher)).setText("WELCOME20");
        click(payment.findViewById(R.id.buttonApply));
        settle();
        // The app was installed before checkout, so this pay starts MobilePay directly with no
        // store page.
        Journey.pay(order, "MobilePay");
        assertEquals("123.40 kr.", text(payment, R.id.total));
        ShadowActivity.IntentForResult app = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(PaymentFragment.MOBILEPAY_PAYMENT_REQUEST_CODE, app.requestCode);
        // The price goes to MobilePay as "123.4", the shown 123.40 kr. without currency or
        // trailing zero.
        assertEquals("123.4", app.intent.getStringExtra("product_price"));
    }

    @Test
    public void onlinePaymentAsksForTheMethodAgainAfterTheScreenTurns() throws Exception {
        // Built step by step rather than with orderFromPizzaPiazza so the ActivityController is
        // kept and the screen can be recreated.
        ActivityController<RestaurantActivity> restaurant = Journey.openRestaurant("Pizza Piazza");
        Journey.addToBasket(restaurant, "Desserts (1)", "Tiramisu", 1);
        ActivityController<OrderActivity> screen = Journey.checkout(restaurant.get(), "anna.berg@example.com", "Secret123");
        settle();
        Journey.toPaymentByPickup(screen.get());
        Journey.pay(screen.get(), "Online payment");
        // The method picker is found by one of its options, Dankort.
        assertNotNull(shownWith("Dankort"));

        // Turned with the method picker open, the order screen starts again at the basket, and the
        // picker goes with its step.
        OrderActivity order = screen.recreate().get();
        settle();
        assertNull(shownWith("Dankort"));
        Journey.toPaymentByPickup(order);
        Journey.pay(order, "Online payment");
        Dialog picker = shownWith("Dankort");
        // Dankort is picked, then apply confirms it and checkout opens the payment page.
        click(Journey.withText(picker.getWindow().getDecorView(), "Dankort"));
        click(picker.findViewById(R.id.apply));
        settle();
        ShadowActivity.IntentForResult page = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(PaymentFragment.PAYMENT_REQUEST, page.requestCode);
        // The page's url extra ends with the chosen method as its last query parameter.
        assertTrue(page.intent.getStringExtra("url").endsWith("paymentMethodId=3"));
    }

    /** The dialog on screen that shows the text, or null. */
    private static Dialog shownWith(String text) {
        // getShownDialogs also keeps dialogs shown earlier and since dismissed, so isShowing
        // limits the search to those still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Journey.withText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        // Callers assert null to prove the picker is gone.
        return null;
    }

    /**
     * The card screen checkout opened: Anna's saved Visa is tapped and confirmed, and the screen's
     * result goes back to checkout, which asks the server to pay.
     */
    private static void payWithSavedCard(OrderActivity order) throws Exception {
        // Taking the next started activity consumes it, so each call handles one card screen
        // start.
        ShadowActivity.IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
        assertNotNull("no card screen", started);
        assertEquals(BrainTreeActivity.class.getName(), started.intent.getComponent().getClassName());
        BrainTreeActivity cards = Robolectric.buildActivity(BrainTreeActivity.class, started.intent).setup().get();
        settle();
        View list = cards.findViewById(R.id.list);
        // The row label is built from the same string resource the card list uses, for the card
        // ending in 1111.
        String visa = cards.getString(R.string.label_card_number_hidden, "1111");
        // The saved cards load after setup, so the row is awaited before it is tapped.
        TestSupport.await(() -> Journey.row(list, visa) != null);
        click(Journey.row(list, visa));
        // The yes in the confirmation dialog is what finishes the card screen with RESULT_OK.
        click(Journey.dialog().findViewById(R.id.yes));
        assertTrue(cards.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());

        // Checkout gets the card screen's result intent, and settle lets the payment request it
        // sends complete.
        shadowOf(order).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        settle();
    }

    @Test
    public void screenGrabbingVariantShowsThePaymentStepWithItsFixedOrder() throws Exception {
        // SCREEN_GRABBING is a static flag, so the finally block turns it off even when an
        // assertion fails.
        App.SCREEN_GRABBING = true;
        try {
            // Built directly, with no journey or server call: the mocked activity brings its own
            // order.
            MockedOrderActivity mocked = Robolectric.buildActivity(MockedOrderActivity.class).setup().get();
            settle();
            View payment = mocked.getSupportFragmentManager().findFragmentById(R.id.container).getView();
            assertEquals(3, ((TabLayout) mocked.findViewById(R.id.tabs)).getTabCount());
            // The subtotal is compared through Utils.formatAmount so the check follows the app's
            // own number format.
            assertEquals(Utils.formatAmount(1250.0), text(payment, R.id.subtotal));
            assertEquals(View.VISIBLE, payment.findViewById(R.id.terms_layout).getVisibility());
            assertTrue(((RecyclerView) payment.findViewById(R.id.paymentCategories)).getAdapter().getItemCount() > 0);
        } finally {
            App.SCREEN_GRABBING = false;
        }
    }
}
