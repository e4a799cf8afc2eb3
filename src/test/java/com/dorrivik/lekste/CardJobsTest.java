/*
 * Walks through the saved-card screens as a user does, all against `StubServer`. `openCards` logs
 * in through the start screen's drawer and, if asked, first stores another default payment type in
 * the settings. It then taps "Payment info", which opens `BrainTreeActivity` or `StripeActivity`
 * depending on that type. The helpers find a card row by its masked last four digits (`row`), wait
 * for an exact row count (`awaitRows`), and open the platform-fragment card form over the list
 * (`openForm`). They also type into that form with earlier errors cleared (`fill`) and search
 * fragment trees depth-first for a shown `CustomDialog` (`dialog`). `mActions` and `mScreen` carry
 * the controllers between helpers; `mScreen` is the card screen that the scan test recreates.
 */
package com.dorrivik.lekste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorrivik.lekste.activity.ActionsActivity;
import com.dorrivik.lekste.activity.BrainTreeActivity;
import com.dorrivik.lekste.activity.CreditCardActivity;
import com.dorrivik.lekste.activity.StripeActivity;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.Settings;
import com.dorrivik.lekste.fragment.CreditCardFragment;
import com.dorrivik.lekste.stubserver.StubServer;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.widget.CustomDialog;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Saved cards as a user handles them: from the start, logged in, the drawer's "Payment info" opens
 * the card screen of the server's default payment type (Braintree in the seed, or Stripe), which
 * lists, adds and removes cards on the stand-in server; the card form's checks and a card.io scan;
 * and the card screen in checkout mode handing the chosen card back as the payment step reads it.
 */
@RunWith(RobolectricTestRunner.class)
// card.io's classes come without the stack map frames the JVM verifier needs (dex does without);
// Robolectric's instrumenting rewrites them with frames.
@Config(instrumentedPackages = "io.card.payment")
public class CardJobsTest {

    /**
     * Kept so the start screen can be resumed after login and used to build the checkout intent.
     */
    private ActivityController<ActionsActivity> mActions;
    /** The screen the drawer opened last. */
    private ActivityController<? extends Activity> mScreen;

    @Before
    public void setUp() throws Exception {
        // Shared state is cleared before the server starts and again in `tearDown`, so logins and
        // settings do not leak between tests.
        Journey.clearSharedState();
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        Journey.clearSharedState();
    }

    @Test
    public void braintreeListsAddsAVaultedCardAndRemovesOneAfterConfirming() throws Exception {
        // `null` keeps the server's default payment type, which the next line shows opens the
        // Braintree screen.
        FragmentActivity cards = openCards(null);
        assertTrue(cards instanceof BrainTreeActivity);
        // One row: the seeded card ending in 1111, marked as primary and shown with the Visa icon.
        RecyclerView list = awaitRows(cards, 1);
        assertEquals(View.VISIBLE, row(list, "1111").findViewById(R.id.is_primary).getVisibility());
        assertEquals(R.drawable.bt_visa, icon(row(list, "1111")));

        View form = openForm(cards);
        // The expiry is typed as MM/YY.
        fill(form, "5555555555554444", "12/30", "123");
        Journey.click(form.findViewById(R.id.save_card));
        // Waits for the success dialog and closes it with OK, which reloads the list.
        TestSupport.await(() -> dialog(cards.getSupportFragmentManager()) != null);
        Journey.click(dialog(cards.getSupportFragmentManager()).getDialog().findViewById(R.id.ok));
        // The list comes again from the server, which has the card the SDK vaulted.
        list = awaitRows(cards, 2);
        assertEquals(R.drawable.bt_mastercard, icon(row(list, "4444")));
        assertEquals(View.GONE, row(list, "4444").findViewById(R.id.is_primary).getVisibility());

        // Deletes the primary card; once the user confirms, the only card left, 4444, is shown as
        // primary.
        Journey.click(row(list, "1111").findViewById(R.id.delete_card));
        CustomDialog confirm = dialog(cards.getSupportFragmentManager());
        assertEquals(cards.getString(R.string.credit_card_remove_message),
                Journey.text(confirm.getDialog().getWindow().getDecorView(), R.id.message));
        Journey.click(confirm.getDialog().findViewById(R.id.yes));
        list = awaitRows(cards, 1);
        assertEquals(View.VISIBLE, row(list, "4444").findViewById(R.id.is_primary).getVisibility());
    }

    @Test
    public void stripeListsAndAddsCardsThroughStripeActivity() throws Exception {
        // The settings are rewritten before the drawer is used, so "Payment info" opens the Stripe
        // screen.
        FragmentActivity cards = openCards(PaymentType.Stripe);
        assertTrue(cards instanceof StripeActivity);
        RecyclerView list = awaitRows(cards, 1);
        assertEquals(R.drawable.bt_mastercard, icon(row(list, "4444")));

        View form = openForm(cards);
        EditText number = form.findViewById(R.id.card_number);
        fill(form, "4111111111111112", "12/30", "123");
        Journey.click(form.findViewById(R.id.save_card));
        // Here the bad number is refused as soon as Save is tapped, without waiting; the Braintree
        // form instead learns this only from the gateway.
        assertEquals(cards.getString(R.string.error_card_invalid_number), number.getError());

        fill(form, "4111111111111111", "12/30", "123");
        Journey.click(form.findViewById(R.id.save_card));
        TestSupport.await(() -> dialog(cards.getSupportFragmentManager()) != null);
        Journey.click(dialog(cards.getSupportFragmentManager()).getDialog().findViewById(R.id.ok));
        list = awaitRows(cards, 2);
        assertEquals(R.drawable.bt_visa, icon(row(list, "1111")));
    }

    @Test
    public void cardFormRefusesAMissingOrBadNumberAndABadExpiryOnTheField() throws Exception {
        FragmentActivity cards = openCards(null);
        awaitRows(cards, 1);
        View form = openForm(cards);
        EditText number = form.findViewById(R.id.card_number);
        EditText date = form.findViewById(R.id.card_date);

        Journey.click(form.findViewById(R.id.save_card));
        assertEquals(cards.getString(R.string.error_card_empty_number), number.getError());

        // One expiry has a month above 12, and the other has already passed; each is passed as the
        // assertion message so a failure names it.
        for (String expiry : new String[]{"13/30", "01/20"}) {
            fill(form, "4111111111111111", expiry, "123");
            Journey.click(form.findViewById(R.id.save_card));
            assertEquals(expiry, cards.getString(R.string.error_card_invalid_date), date.getError());
        }

        // The form only checks that a number is there; the gateway refuses one failing its check.
        fill(form, "4111111111111112", "12/30", "123");
        Journey.click(form.findViewById(R.id.save_card));
        // The error arrives only after the gateway answers, so the test waits for it.
        TestSupport.await(() -> number.getError() != null);
        assertEquals(cards.getString(R.string.error_card_invalid_number), number.getError());
        assertNull(dialog(cards.getSupportFragmentManager()));
        // No success dialog appears, and the server still lists just the one seeded card.
        assertEquals(1, RestClient.getBtPaymentMethods().getData().getCreditCardList().size());
    }

    @Test
    public void cardIoScanFillsTheFormAndACancelledScanSaysSo() throws Exception {
        FragmentActivity cards = openCards(null);
        awaitRows(cards, 1);
        View form = openForm(cards);

        Journey.click(form.findViewById(R.id.scan_card));
        Intent scan = shadowOf(cards).getNextStartedActivity();
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false));
        assertTrue(scan.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false));
        // card.io's result with month 7 and year 2031 fills the date field as "07/31": the month
        // padded to two digits, the year cut to its last two.
        shadowOf(cards).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("5555555555554444", 7, 2031, "321", null, null)));
        Journey.idleFor(20);
        assertEquals("5555555555554444", Journey.text(form, R.id.card_number));
        assertEquals("07/31", Journey.text(form, R.id.card_date));
        assertEquals("321", Journey.text(form, R.id.cvv));

        // Turned with the screen, the form shows one card face, and what is typed goes on it.
        cards = (FragmentActivity) mScreen.recreate().get();
        form = cards.getFragmentManager().findFragmentById(R.id.container).getView();
        ((EditText) form.findViewById(R.id.card_number)).setText("4111111111111111");
        ViewGroup faces = form.findViewById(R.id.container);
        // After recreation the card-face container holds exactly one face, and the typed digit "4"
        // is shown on it.
        assertEquals(1, faces.getChildCount());
        assertNotNull(Journey.withText(faces, "4"));

        Journey.click(form.findViewById(R.id.scan_card));
        // A cancelled scan returns no data and makes the screen show a dialog with the "scan
        // cancelled" message.
        shadowOf(cards).receiveResult(shadowOf(cards).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Journey.idleFor(20);
        assertEquals(cards.getString(R.string.label_scan_cancelled),
                Journey.text(dialog(cards.getSupportFragmentManager()).getDialog().getWindow().getDecorView(), R.id.message));
    }

    @Test
    public void inCheckoutAChosenCardReturnsItsTokenAndAnUnsavedNewCardItsNonce() throws Exception {
        // Logs in and opens the card screen once; only the logged-in state and the resumed start
        // screen are used afterwards.
        openCards(null);
        mActions.resume();
        // As the payment step starts it.
        Intent checkout = CreditCardActivity.getIntent(mActions.get()).putExtra("came_from_checkout_extra", true);

        FragmentActivity cards = Robolectric.buildActivity(BrainTreeActivity.class, checkout).setup().get();
        // Two rows in checkout mode: the saved card and the footer for using another card.
        RecyclerView list = awaitRows(cards, 2);
        View saved = row(list, "1111");
        // In checkout the delete button is hidden, and choosing a row returns that card instead of
        // deleting it.
        assertEquals(View.GONE, saved.findViewById(R.id.delete_card).getVisibility());
        // The word "Delete" is the hidden button's own, so none is left on the row.
        assertNull(Journey.withText(saved, cards.getString(R.string.delete_card_description)));
        Journey.click(saved);
        Journey.click(dialog(cards.getSupportFragmentManager()).getDialog().findViewById(R.id.yes));
        assertTrue(cards.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        // Choosing the saved card and confirming finishes the screen with RESULT_OK and that
        // card's token as the server seeds it.
        assertEquals("bt-card-1", shadowOf(cards).getResultIntent().getStringExtra(CreditCardActivity.TOKEN_EXTRA));

        FragmentActivity another = Robolectric.buildActivity(BrainTreeActivity.class, checkout).setup().get();
        awaitRows(another, 2);
        assertEquals(another.getString(R.string.credit_card_use_another), Journey.text(another.getWindow().getDecorView(),
                R.id.add_card_text));
        View form = openForm(another);
        assertEquals(View.VISIBLE, form.findViewById(R.id.card_saving_options).getVisibility());
        // "Complete without saving" is chosen before the card is filled in, so the card is not
        // vaulted. The result then carries a nonce and no token, and the server still lists one
        // card.
        Journey.click(form.findViewById(R.id.complete_without_save));
        fill(form, "4111111111111111", "12/30", "123");
        Journey.click(form.findViewById(R.id.save_card));
        TestSupport.await(another::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(another).getResultCode());
        Intent result = shadowOf(another).getResultIntent();
        assertFalse(result.getStringExtra(CreditCardActivity.NONCE_EXTRA).isEmpty());
        assertFalse(result.hasExtra(CreditCardActivity.TOKEN_EXTRA));
        // A card used once is not kept.
        assertEquals(1, RestClient.getBtPaymentMethods().getData().getCreditCardList().size());
    }

    /**
     * From the start: logs Anna in through the drawer's login entry, then taps "Payment info".
     * A given type replaces the server's default payment type in the stored settings first.
     */
    private FragmentActivity openCards(PaymentType type) throws Exception {
        // Starts from the app's first screen.
        mActions = Journey.start();
        Activity login = openFromDrawer(R.id.drawer_item_login);
        ((EditText) login.findViewById(R.id.username)).setText("anna.berg@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("Secret123");
        Journey.click(login.findViewById(R.id.login));
        // The login screen finishes once the login succeeds.
        TestSupport.await(login::isFinishing);
        mActions.resume();

        // Read, change and store back the settings, because the drawer entry picks its screen from
        // the stored default payment type.
        if (type != null) {
            Settings settings = PrefManager.getInstance().getSettings();
            settings.setDefaultPaymentType(type);
            PrefManager.getInstance().setSettings(settings);
        }
        return (FragmentActivity) openFromDrawer(R.id.drawer_item_payment_info);
    }

    /** Opens the drawer from the map's menu button, taps the entry and opens the screen it starts. */
    private Activity openFromDrawer(int entry) throws Exception {
        ActionsActivity actions = mActions.get();
        Journey.click(actions.findViewById(R.id.mapDrawer));
        assertEquals(View.VISIBLE, actions.findViewById(entry).getVisibility());
        Journey.click(actions.findViewById(entry));
        // Pauses the start screen, as happens when the started screen comes in front of it.
        mActions.pause();
        Intent intent = shadowOf(actions).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Builds whichever activity the intent names, loading its class by name, with the started
        // intent, and gives it window focus.
        mScreen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().windowFocusChanged(true);
        return mScreen.get();
    }

    /** The card list once it shows the number of rows (cards, and in checkout the footer). */
    private static RecyclerView awaitRows(FragmentActivity cards, int rows) throws Exception {
        RecyclerView list = cards.getSupportFragmentManager().findFragmentById(R.id.credit_cards_fragment).getView()
                .findViewById(R.id.list);
        // Each poll first advances the main looper, then compares the row count exactly, so a list
        // with more rows keeps waiting until `await` gives up.
        TestSupport.await(() -> {
            Journey.idleFor(20);
            return list.getChildCount() == rows;
        });
        return list;
    }

    private static View row(RecyclerView list, String last4) {
        // Rows are matched on the masked number built from `label_card_number_hidden` with the
        // last four digits; a missing row fails with those digits in the message.
        View row = Journey.row(list, list.getContext().getString(R.string.label_card_number_hidden, last4));
        assertNotNull("no card ending in " + last4, row);
        return row;
    }

    private static int icon(View row) {
        // The resource id the card-type icon was inflated from, for comparing with `R.drawable`
        // constants.
        return shadowOf(((ImageView) row.findViewById(R.id.card_type)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the add button; the card form opens over the list. */
    private static View openForm(FragmentActivity cards) {
        Journey.click(cards.findViewById(R.id.add_card));
        // The form is a platform fragment placed in `R.id.container`, so it is looked up through
        // `getFragmentManager()`, not the support manager.
        android.app.Fragment form = cards.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(form instanceof CreditCardFragment);
        return form.getView();
    }

    /** Types the card into the form, whose fields show no earlier error. */
    private static void fill(View form, String number, String expiry, String cvv) {
        int[] ids = {R.id.card_number, R.id.card_date, R.id.cvv};
        String[] values = {number, expiry, cvv};
        for (int i = 0; i < ids.length; i++) {
            EditText field = form.findViewById(ids[i]);
            field.setText(values[i]);
            // Clearing the error means a later assertion sees only the error from the next Save.
            field.setError(null);
        }
    }

    /** The dialog shown by the screen or one of its fragments, or null. */
    private static CustomDialog dialog(FragmentManager manager) {
        // A null fragment list is treated as empty. The search goes depth-first: a `CustomDialog`
        // whose dialog exists is returned at once; otherwise the children of added fragments are
        // searched, and the first match found wins.
        for (Fragment fragment : manager.getFragments() != null ? manager.getFragments() : new ArrayList<Fragment>()) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof CustomDialog && ((CustomDialog) fragment).getDialog() != null) {
                return (CustomDialog) fragment;
            }
            CustomDialog child = fragment.isAdded() ? dialog(fragment.getChildFragmentManager()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
