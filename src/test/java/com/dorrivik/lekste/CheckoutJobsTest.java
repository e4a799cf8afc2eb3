/*
 * Runs checkout in `OrderActivity`, reached through the `Journey` helpers that pick a restaurant,
 * fill the basket and log in, all against `StubServer`. `setUp` fixes Joda's clock at noon and
 * `tearDown` restores the system clock; two tests set their own moment. `step()` gives the current
 * step's view and `current()` the fragment in `R.id.container`. `settle()` after a tap lets server
 * calls and fragment transactions finish before any assertion. `payOnPage` plays the payment web
 * page by fetching its URL itself, hands the finishing URL to the web view's client, passes the
 * result back to the order screen and follows it into `ProgressActivity`. `typeHome` and `home`
 * make the address field's geocoder find one fixed address.
 */
package com.dorrivik.lekste;

import static com.dorrivik.lekste.Journey.click;
import static com.dorrivik.lekste.Journey.dialogMessage;
import static com.dorrivik.lekste.Journey.row;
import static com.dorrivik.lekste.Journey.settle;
import static com.dorrivik.lekste.Journey.step;
import static com.dorrivik.lekste.Journey.text;
import static com.dorrivik.lekste.Journey.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.activity.ProgressActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.activity.WebViewActivity;
import com.dorrivik.lekste.domain.request.CreateOrderRequest;
import com.dorrivik.lekste.fragment.BasketFragment;
import com.dorrivik.lekste.fragment.DeliveryFragment;
import com.dorrivik.lekste.fragment.FeedbackFragment;
import com.dorrivik.lekste.fragment.PaymentFragment;
import com.dorrivik.lekste.stubserver.StubServer;
import com.dorrivik.lekste.util.Basket;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Checkout reached from the program's start: the basket verified by the server, the delivery
 * step's checks and prompts, a cash order placed through the payment page, and rating it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * Fixed moments are built in this zone, so the hour given is the wall-clock hour there
     * whatever the machine's default zone.
     */
    private static final DateTimeZone COPENHAGEN = DateTimeZone.forID("Europe/Copenhagen");

    @Before
    public void setUp() throws Exception {
        Journey.clearSharedState();
        TestSupport.startServer();
        // Order times follow the clock: noon keeps today's pickup and delivery slots open.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().withTime(12, 0, 0, 0).getMillis());
    }

    @After
    public void tearDown() {
        // Brings back the real clock, so other tests do not run at a fixed time.
        DateTimeUtils.setCurrentMillisSystem();
        Journey.clearSharedState();
    }

    @Test
    public void basketIsVerifiedByTheServerAndFollowsQuantityChangesAndRemovals() throws Exception {
        OrderActivity order = Journey.orderFromPizzaPiazza(2, true);
        View basket = step(order);
        ViewGroup rows = basket.findViewById(R.id.orderItemList);
        assertEquals(2, rows.getChildCount());
        // 90.00 plus 18.00 gives the 108.00 subtotal, and with no fee at this step the total is
        // the same.
        assertNotNull(withText(row(rows, "Tiramisu"), "90.00 kr."));
        assertNotNull(withText(row(rows, "Still water"), "18.00 kr."));
        assertEquals("108.00 kr.", text(basket, R.id.subtotal));
        assertEquals("108.00 kr.", text(basket, R.id.total));
        assertEquals("Pizza Piazza", text(order.findViewById(R.id.list_item_layout), R.id.title));
        assertEquals(2, Basket.getInstance().getOrderItems().size());
        // Items that came with the basket are order items; the added list stays empty until the
        // basket is edited.
        assertTrue(Basket.getInstance().getAddedOrderItems().isEmpty());

        // One more tiramisu is verified again.
        click(basket.findViewById(R.id.edit_order));
        assertEquals(View.VISIBLE, row(rows, "Tiramisu").findViewById(R.id.edit_mode).getVisibility());
        // Raises the tiramisu from 2 to 3 at 45.00 each, so its row becomes 135.00 and the
        // subtotal 135.00 + 18.00 = 153.00.
        click(row(rows, "Tiramisu").findViewById(R.id.more));
        settle();
        assertEquals("153.00 kr.", text(basket, R.id.subtotal));
        assertNotNull(withText(row(rows, "Tiramisu"), "135.00 kr."));

        // The water goes once the user agrees.
        click(row(rows, "Still water").findViewById(R.id.remove_from_basket));
        // The remove needs a yes in the confirmation dialog.
        click(Journey.dialog().findViewById(R.id.yes));
        settle();
        assertEquals(1, rows.getChildCount());
        assertNull(row(rows, "Still water"));
        assertEquals("135.00 kr.", text(basket, R.id.total));
        // After the water goes, the total is the 135.00 for the tiramisu, and the basket size
        // counts quantities: three.
        assertEquals(3, Basket.getInstance().getBasketSize());

        click(basket.findViewById(R.id.buttonSave));
        settle();
        assertTrue(current(order) instanceof DeliveryFragment);
        // Save on the basket moves to the delivery step, which is tab 1.
        assertEquals(1, ((TabLayout) order.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void deliveryStepRefusesAnEmptyPhoneAsksAboutTheMinimumSumThenTakesPickup() throws Exception {
        OrderActivity order = Journey.orderFromPizzaPiazza(1, false);
        click(step(order).findViewById(R.id.buttonSave));
        settle();
        View delivery = step(order);
        RadioButton pickup = delivery.findViewById(R.id.type_pickup);
        // Pickup is the preselected type, and the name and phone come from the logged-in account.
        assertTrue(pickup.isChecked());
        assertEquals("Anna Berg", text(delivery, R.id.user_name));
        EditText phone = delivery.findViewById(R.id.phone);
        assertEquals("20304050", phone.getText().toString());

        phone.setText("");
        click(delivery.findViewById(R.id.buttonSave));
        settle();
        // An empty phone sets an error on the field and keeps the delivery step showing.
        assertEquals(order.getString(R.string.error_phone_number), String.valueOf(phone.getError()));
        assertTrue(current(order) instanceof DeliveryFragment);

        // 45 kr. is below the 100 kr. delivery minimum: the prompt offers pickup instead.
        click(delivery.findViewById(R.id.type_delivery));
        settle();
        // The prompt is a child fragment of the step with the tag "dialog"; its secondary button
        // switches back to pickup, which hides the address.
        Fragment prompt = current(order).getChildFragmentManager().findFragmentByTag("dialog");
        assertNotNull("no prompt", prompt);
        assertEquals(order.getString(R.string.cant_deliver_basked_title), text(prompt.getView(), R.id.title));
        click(prompt.getView().findViewById(R.id.secondary));
        settle();
        assertTrue(pickup.isChecked());
        assertEquals(View.GONE, delivery.findViewById(R.id.single_address).getVisibility());

        // A contact number typed and then removed with its field is not sent.
        click(delivery.findViewById(R.id.add_contact_number));
        ((EditText) delivery.findViewById(R.id.contact_phone)).setText("22334455");
        // A second tap on the same button removes the contact field, so the request carries an
        // empty contact phone.
        click(delivery.findViewById(R.id.add_contact_number));
        phone.setText("20304050");
        click(delivery.findViewById(R.id.buttonSave));
        settle();
        assertTrue(current(order) instanceof PaymentFragment);
        CreateOrderRequest request = order.getCreateOrderRequest();
        assertTrue(request.getCustomerPickup());
        // Pickup sends address id 0.
        assertEquals(Integer.valueOf(0), request.getUserAddressId());
        assertEquals("20304050", request.getPhone());
        assertEquals("", request.getContactPhone());
        // With the clock fixed at noon today, the delivery date starts with today's date.
        assertTrue(request.getDeliveryDate().startsWith(DateTime.now().toString("yyyy-MM-dd") + "T"));
    }

    @Test
    public void cashOrderForDeliveryIsPlacedAndShownWithTheBasketCleared() throws Exception {
        OrderActivity order = Journey.orderFromPizzaPiazza(3, false);
        click(step(order).findViewById(R.id.buttonSave));
        settle();
        View delivery = step(order);
        click(delivery.findViewById(R.id.type_delivery));
        settle();
        // This basket meets the delivery minimum, so no prompt appears and the address field
        // shows.
        assertNull(current(order).getChildFragmentManager().findFragmentByTag("dialog"));
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.single_address).getVisibility());

        typeHome(delivery);
        click(delivery.findViewById(R.id.buttonSave));
        settle();
        assertTrue(current(order) instanceof PaymentFragment);
        // The typed address is looked up in the address book on Next, and the request gets id 1.
        assertEquals(Integer.valueOf(1), order.getCreateOrderRequest().getUserAddressId());

        View payment = step(order);
        assertEquals(Arrays.asList("Cash on delivery", "Online payment", "Credit card", "MobilePay"),
                Journey.texts(payment.findViewById(R.id.paymentCategories), R.id.title));
        assertEquals("29.00 kr.", text(payment, R.id.deliveryFee));
        // The 29.00 delivery fee on top of the 135.00 basket gives the 164.00 total.
        assertEquals("164.00 kr.", text(payment, R.id.total));

        // Pay without ticking the terms first.
        click(row(payment.findViewById(R.id.paymentCategories), "Cash on delivery").findViewById(R.id.radio));
        settle();
        click(payment.findViewById(R.id.buttonSave));
        // Paying with the terms unticked shows the accept-terms dialog and stays on the step.
        assertEquals(order.getString(R.string.accept_terms), dialogMessage());
        click(Journey.dialog().findViewById(R.id.ok));
        ((CheckBox) payment.findViewById(R.id.terms)).setChecked(true);
        click(payment.findViewById(R.id.buttonSave));
        settle();

        ProgressActivity progress = payOnPage(order);
        assertTrue(order.isFinishing());
        // After payment the order screen finishes and the basket is emptied.
        assertFalse(Basket.getInstance().basketHasItems());
        assertEquals(progress.getString(R.string.order_status, progress.getString(R.string.order_status_confirmed)),
                text(progress.getWindow().getDecorView(), R.id.order_status));
        assertEquals("164.00 kr.", text(progress.getWindow().getDecorView(), R.id.order_total));
    }

    @Test
    public void anAddressBookThatCannotBeReachedLeavesTheDeliveryStepUsable() throws Exception {
        OrderActivity order = Journey.orderFromPizzaPiazza(3, false);
        click(step(order).findViewById(R.id.buttonSave));
        settle();
        View delivery = step(order);
        click(delivery.findViewById(R.id.type_delivery));
        settle();
        typeHome(delivery);
        // The server is gone when Next looks the address up in the address book.
        StubServer.stop();
        click(delivery.findViewById(R.id.buttonSave));
        settle();
        assertEquals(order.getString(R.string.cannot_load_information), dialogMessage());
        // The failure leaves no progress dialog behind and keeps the user on the delivery step.
        assertNull(order.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        assertTrue(current(order) instanceof DeliveryFragment);
    }

    @Test
    public void noOrderTimeLeftIsRefusedAtTheBasketStep() throws Exception {
        // Northside Burgers takes no pre-orders, and at 23:10 its last slot of the day is gone.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 15, 23, 10, COPENHAGEN).getMillis());
        // The restaurant is opened at the late fixed hour set just above.
        ActivityController<RestaurantActivity> restaurant = Journey.openRestaurant("Northside Burgers");
        Journey.addToBasket(restaurant, "Drinks (1)", "Milkshake", 1);
        OrderActivity order = Journey.checkout(restaurant.get(), "anna.berg@example.com", "Secret123").get();
        settle();
        // The invalid-time dialog appears as soon as checkout opens, and after OK, Save still
        // leaves the basket step showing.
        assertEquals(order.getString(R.string.order_time_invalid), dialogMessage());

        click(Journey.dialog().findViewById(R.id.ok));
        click(step(order).findViewById(R.id.buttonSave));
        settle();
        assertTrue(current(order) instanceof BasketFragment);
    }

    @Test
    public void asSoonAsPossibleBeforeOpeningIsDueAtTheFirstSlot() throws Exception {
        // On a Tuesday at 10:00 Harbour Sushi is still closed; its pickup starts at 12:00.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 15, 10, 0, COPENHAGEN).getMillis());
        ActivityController<RestaurantActivity> restaurant = Journey.openRestaurant("Harbour Sushi");
        Journey.addToBasket(restaurant, "Drinks (1)", "Green tea", 1);
        OrderActivity order = Journey.checkout(restaurant.get(), "anna.berg@example.com", "Secret123").get();
        settle();
        Journey.toPaymentByPickup(order);
        // Ordering before opening keeps the "for now" flag on the request.
        assertTrue(order.getCreateOrderRequest().getForNow());

        Journey.pay(order, "Cash");
        // The server sets the pickup to the same day's 12:00 opening slot.
        assertEquals("2026-12-15T12:00:00", order.getOrder().getPickupDate());
    }

    @Test
    public void ratingIsSentFromTheProgressScreen() throws Exception {
        OrderActivity order = Journey.orderFromPizzaPiazza(1, false);
        Journey.toPaymentByPickup(order);
        Journey.pay(order, "Cash");
        ProgressActivity progress = payOnPage(order);

        click(progress.findViewById(R.id.rate_order));
        FeedbackFragment feedback = (FeedbackFragment) progress.getSupportFragmentManager().findFragmentByTag("feedback");
        View dialog = feedback.getView();
        click(dialog.findViewById(R.id.submit_review));
        // Submitting with no ratings keeps the dialog open.
        assertTrue(feedback.isAdded());

        ((RatingBar) dialog.findViewById(R.id.rating_bar1)).setRating(4);
        ((RatingBar) dialog.findViewById(R.id.rating_bar2)).setRating(5);
        ((RatingBar) dialog.findViewById(R.id.rating_bar3)).setRating(3);
        ((EditText) dialog.findViewById(R.id.message)).setText(" Warm and quick ");
        click(dialog.findViewById(R.id.submit_review));
        settle();
        assertEquals(progress.getString(R.string.label_thank_you_feedback), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isAdded());

        // Opened again, the dialog shows what the server now holds.
        click(progress.findViewById(R.id.rate_order));
        dialog = progress.getSupportFragmentManager().findFragmentByTag("feedback").getView();
        // Ratings are floats, compared exactly with a delta of 0.
        assertEquals(4, ((RatingBar) dialog.findViewById(R.id.rating_bar1)).getRating(), 0);
        assertEquals(5, ((RatingBar) dialog.findViewById(R.id.rating_bar2)).getRating(), 0);
        assertEquals(3, ((RatingBar) dialog.findViewById(R.id.rating_bar3)).getRating(), 0);
        assertEquals("Warm and quick", text(dialog, R.id.message));
    }

    /**
     * The payment page the order screen opened: the test loads it from the server as the web view
     * would (following its redirect) and reports the page that finished; the screen then returns
     * its result and the progress screen follows.
     */
    private static ProgressActivity payOnPage(OrderActivity order) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
        assertNotNull("no payment page", started);
        // The page must have been started for a result with the payment step's request code.
        assertEquals(PaymentFragment.PAYMENT_REQUEST, started.requestCode);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page must load the payment-create path carrying this order's id.
        assertTrue(url, url.contains("api/payment/create/") && url.contains("orderId=" + order.getOrder().getId()));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the `Location` header can be read. It is resolved against
        // the page URL, and any answer other than 302 keeps the page URL itself.
        connection.setInstanceFollowRedirects(false);
        String shown = connection.getResponseCode() == 302
                ? new URL(new URL(url), connection.getHeaderField("Location")).toString() : url;
        connection.disconnect();
        // Reporting the finished page to the web view's client is what makes the page finish with
        // RESULT_OK.
        shadowOf(web).getWebViewClient().onPageFinished(web, shown);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Passes the page's result back to the order screen, then builds the progress screen the
        // order screen starts.
        shadowOf(order).receiveResult(started.intent, Activity.RESULT_OK, null);
        ProgressActivity progress = Journey.follow(order, ProgressActivity.class).get();
        // The rate button becomes visible once the progress screen shows the order.
        TestSupport.await(() -> progress.findViewById(R.id.rate_order).getVisibility() == View.VISIBLE);
        return progress;
    }

    private static Fragment current(OrderActivity order) {
        // The step fragment currently in the container.
        return order.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The user types the home address, which the geocoder finds. */
    private static void typeHome(View delivery) {
        AutoCompleteTextView street = delivery.findViewById(R.id.address);
        // Reaches the adapter's private geocoder by reflection and sets its answer before the
        // street is typed, so any lookup the typing triggers gets the fixed address.
        Geocoder geocoder = ReflectionHelpers.getField(street.getAdapter(), "mGeocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(home()));
        street.setText("Vesterbrogade 4");
        ((EditText) delivery.findViewById(R.id.city)).setText("Copenhagen V");
    }

    /** Anna's home as the geocoder finds it. */
    private static Address home() {
        // Street, number, locality, postal code and coordinates are filled in, as a geocoder
        // result would have them.
        Address address = new Address(Locale.getDefault());
        address.setThoroughfare("Vesterbrogade");
        address.setSubThoroughfare("4");
        address.setLocality("Copenhagen V");
        address.setPostalCode("1620");
        address.setLatitude(55.6745);
        address.setLongitude(12.565);
        return address;
    }
}
