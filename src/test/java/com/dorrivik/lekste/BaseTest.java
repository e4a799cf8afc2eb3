package com.dorrivik.lekste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.utility.FormUtils;
import apputils.library.utility.Json;

import com.dorrivik.lekste.activity.PasswordReminderActivity;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The apputils and app base pieces every screen rests on: background tasks, dialog state across
 * recreation, the branded dialogs, the order-time rules of Utils and the form field helpers.
 * Host: the password reminder screen, which starts without extras.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {

    /** Day 3 (Wednesday) and 4 as the server sends them; Friday (5) has no hours. */
    private static final String RESTAURANT = "{'PreparationTime':20,'DelayExpected':5,'PreorderDays':2,"
            + "'DeliveryRanges':[{'Time':30}],'RestaurantTimes':["
            + "{'Day':3,'OpenTimes':'10:00-23:00','DeliveryTimes':'11:00-14:00,17:00-24:00'},"
            + "{'Day':4,'OpenTimes':'10:00-23:00','DeliveryTimes':'11:00-14:00'}]}";

    private ActivityController<PasswordReminderActivity> mController;
    private PasswordReminderActivity mActivity;

    @Before
    public void setUp() {
        mController = Robolectric.buildActivity(PasswordReminderActivity.class).setup();
        mActivity = mController.get();
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    // ---------------- TaskManager ----------------

    @Test
    public void tasksDeliverResultOrErrorOnTheMainThreadToActivityFragmentAndDialogOwners() throws Exception {
        Fragment fragment = new Fragment();
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, "plain").commitNow();
        CustomDialog dialog = CustomDialog.errorDialog("Title", "Message");
        dialog.show(mActivity);
        idle();

        for (Object owner : new Object[]{mActivity, fragment, dialog}) {
            final Outcome<String> result = new Outcome<>();
            final Outcome<String> failed = new Outcome<>();
            final IOException down = new IOException("server down");
            TaskManager.startTask(owner, new Task<String>(result) {
                @Override
                protected String doInBackground() {
                    return Looper.myLooper() == Looper.getMainLooper() ? "on main" : "on worker";
                }
            });
            TaskManager.startTask(owner, new Task<String>(failed) {
                @Override
                protected String doInBackground() throws Exception {
                    throw down;
                }
            });
            TestSupport.await(() -> result.mCalls + failed.mCalls == 2);

            assertEquals("on worker", result.mResponse);
            assertNull(result.mError);
            assertTrue(result.mOnMain);
            assertNull(failed.mResponse);
            assertSame(down, failed.mError);
            assertTrue(failed.mOnMain);
        }
    }

    @Test
    public void resultsForAnOwnerThatIsGoneAreDropped() throws Exception {
        final Fragment fragment = new Fragment();
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, "plain").commitNow();

        assertDroppedWhenGone(fragment, () ->
                mActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow());
        assertDroppedWhenGone(mActivity, () -> mController.pause().stop().destroy());
    }

    private void assertDroppedWhenGone(Object owner, Runnable removal) throws Exception {
        final CountDownLatch hold = new CountDownLatch(1);
        Outcome<String> outcome = new Outcome<>();
        TaskManager.startTask(owner, new Task<String>(outcome) {
            @Override
            protected String doInBackground() throws Exception {
                hold.await(10, TimeUnit.SECONDS);
                return "late";
            }
        });
        removal.run();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        hold.countDown();
        // Wait for the result to be posted, then let the main looper run it.
        long end = System.currentTimeMillis() + 10000;
        while (main.isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        main.idle();
        assertEquals(0, outcome.mCalls);
    }

    // ---------------- CustomDialog and StateUtil ----------------

    @Test
    public void dialogStateIsRestoredAfterTheActivityIsRecreated() {
        CustomDialog.yesNoDialog("Remove card?", "It cannot be undone.", R.drawable.bt_visa,
                R.drawable.credit_card, false).show(mActivity, 7);
        showing("yes_no_dialog");

        mController.recreate();
        mActivity = mController.get();
        CustomDialog restored = showing("yes_no_dialog");

        assertEquals("Remove card?", text(restored, R.id.title));
        assertEquals("It cannot be undone.", text(restored, R.id.message));
        assertEquals(R.drawable.bt_visa, image(restored, R.id.yes));
        assertEquals(R.drawable.credit_card, image(restored, R.id.no));
        assertEquals(View.GONE, visibility(restored, R.id.ok));
        assertFalse(restored.isCancelable());

        // The listener is not kept; a new one gets the restored request code.
        Picks picks = new Picks();
        restored.setOnSelectedListener(picks);
        restored.getDialog().findViewById(R.id.yes).performClick();
        assertEquals(Arrays.asList("yes:7"), picks.mPicks);
    }

    @Test
    public void errorDialogsShowTheirTextsAndCloseOnOk() {
        CustomDialog.connectionErrorDialog().show(mActivity);
        CustomDialog connection = showing("error_dialog");
        assertEquals(mActivity.getString(R.string.connection_problem), text(connection, R.id.title));
        assertEquals(mActivity.getString(R.string.cannot_load_information), text(connection, R.id.message));

        // A second dialog of the same type replaces the first.
        Picks picks = new Picks();
        CustomDialog.errorDialog(R.string.cannot_send_reminder).setOnSelectedListener(picks).show(mActivity);
        CustomDialog error = showing("error_dialog");
        int dialogs = 0;
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            dialogs += fragment instanceof CustomDialog ? 1 : 0;
        }
        assertEquals(1, dialogs);
        assertEquals(mActivity.getString(R.string.error), text(error, R.id.title));
        assertEquals(mActivity.getString(R.string.cannot_send_reminder), text(error, R.id.message));
        assertEquals(View.VISIBLE, visibility(error, R.id.ok));
        assertEquals(View.GONE, visibility(error, R.id.yesNoButtonsLayout));

        error.getDialog().findViewById(R.id.ok).performClick();
        assertFalse(error.getDialog() != null && error.getDialog().isShowing());
        assertTrue(picks.mPicks.isEmpty());
    }

    @Test
    public void yesNoAndInfoDialogsReportTheChosenButtonWithItsRequestCode() {
        Picks picks = new Picks();
        CustomDialog.yesNoDialog("", "Use this address?").setOnSelectedListener(picks).show(mActivity, 3);
        CustomDialog yesNo = showing("yes_no_dialog");
        assertEquals(View.GONE, visibility(yesNo, R.id.title));
        assertEquals("Use this address?", text(yesNo, R.id.message));
        assertEquals(View.GONE, visibility(yesNo, R.id.ok));
        assertEquals(View.VISIBLE, visibility(yesNo, R.id.yesNoButtonsLayout));
        assertEquals(R.drawable.confirm, image(yesNo, R.id.yes));
        assertEquals(R.drawable.close_modal, image(yesNo, R.id.no));
        assertTrue(yesNo.isCancelable());
        yesNo.getDialog().findViewById(R.id.yes).performClick();
        assertFalse(yesNo.getDialog() != null && yesNo.getDialog().isShowing());

        CustomDialog.yesNoDialog("Title", "Message").setOnSelectedListener(picks).show(mActivity, 4);
        showing("yes_no_dialog").getDialog().findViewById(R.id.no).performClick();

        CustomDialog.infoDialog(R.string.error, R.string.reminder_sent).setOnSelectedListener(picks).show(mActivity, 5);
        CustomDialog info = showing("info_dialog");
        assertEquals(mActivity.getString(R.string.reminder_sent), text(info, R.id.message));
        assertFalse(info.isCancelable());
        info.getDialog().findViewById(R.id.ok).performClick();
        idle();

        assertEquals(Arrays.asList("yes:3", "no:4", "neutral:5"), picks.mPicks);
    }

    // ---------------- Utils: order times ----------------

    @Test
    public void deliveryRangesKeyTodayFirstStartAtTheLeadTimeAndConvertToServerFormats() {
        fixNow(15, 12, 2);
        Restaurant restaurant = Json.toObject(RESTAURANT.replace('\'', '"'), Restaurant.class);

        Map<String, List<DateTime>> ranges = Utils.getDeliveryRanges(restaurant, null, true);
        List<String> keys = new ArrayList<>(ranges.keySet());
        assertEquals(2, keys.size());
        assertEquals(mActivity.getString(R.string.today), keys.get(0));

        // 20 min preparation + 30 delivery + 5 delay from 12:02: 12:57 first, then quarter hours
        // up to the end of each range ("24:00" is midnight).
        List<DateTime> today = ranges.get(keys.get(0));
        assertEquals(Arrays.asList(at(15, 12, 57), at(15, 13, 0), at(15, 13, 15), at(15, 13, 30), at(15, 13, 45),
                at(15, 17, 0)), today.subList(0, 6));
        assertEquals(at(15, 23, 45), today.get(today.size() - 1));
        assertEquals(at(15, 12, 57), Utils.getASAPTime(restaurant, null, true));
        assertTrue(Utils.isDeliveryAvailableToday(ranges));
        assertEquals("2020-01-15T12:57:00", Utils.getFirstDateTimeFormatted(ranges));

        assertEquals(at(16, 11, 0), ranges.get(keys.get(1)).get(0));
        assertEquals("2020-01-16", Utils.convertDateToServerFormat(keys.get(1)));
        assertEquals("17:15:00", Utils.convertTimeToServerFormat(Config.getTimeFormatter().print(at(15, 17, 15))));
        assertTrue(Utils.isToday(at(15, 23, 59)));
        assertFalse(Utils.isToday(at(16, 0, 0)));
        assertFalse(Utils.isClosed(restaurant, at(15, 0, 0)));
        assertTrue(Utils.isClosed(restaurant, at(17, 0, 0)));
    }

    @Test
    public void verifiedItemsPickupAndALateOrderChangeTheSlots() {
        fixNow(15, 12, 2);
        Restaurant restaurant = Json.toObject(RESTAURANT.replace('\'', '"'), Restaurant.class);
        VerifiedOrderItems items = Json.toObject("{\"PreparationTime\":10,\"DeliveryTime\":40,\"DelayExpected\":0,"
                + "\"TimeSelectorPeriod\":30,\"PreorderDays\":0}", VerifiedOrderItems.class);

        // The verified items give the lead time, the period and the pre-order days.
        Map<String, List<DateTime>> delivery = Utils.getDeliveryRanges(restaurant, items, true);
        assertEquals(1, delivery.size());
        assertEquals(Arrays.asList(at(15, 12, 52), at(15, 13, 0), at(15, 13, 30), at(15, 17, 0)),
                delivery.get(mActivity.getString(R.string.today)).subList(0, 4));
        assertEquals(at(15, 12, 52), Utils.getASAPTime(restaurant, items, true));

        // Pickup has no delivery lead and falls back to the opening hours.
        List<DateTime> pickup = Utils.getDeliveryRanges(restaurant, items, false).get(mActivity.getString(R.string.today));
        assertEquals(Arrays.asList(at(15, 12, 12), at(15, 12, 30)), pickup.subList(0, 2));
        assertEquals(at(15, 22, 30), pickup.get(pickup.size() - 1));

        // Late in the evening nothing is left today: the first slot is tomorrow's, as callers parse it.
        fixNow(15, 23, 50);
        Map<String, List<DateTime>> late = Utils.getDeliveryRanges(restaurant, null, true);
        assertFalse(Utils.isDeliveryAvailableToday(late));
        assertNull(Utils.getASAPTime(restaurant, null, true));
        String first = Utils.getFirstDateTimeFormatted(late);
        assertEquals("2020-01-16T11:00:00", first);
        assertEquals(at(16, 11, 0), DateTime.parse(first.replace("T", " "), Config.dateTimeFormatter));
    }

    // ---------------- FormUtils ----------------

    @Test
    public void passwordReminderRejectsTheEmptyFieldAndSendsTheFilledOne() throws Exception {
        TestSupport.startServer();
        EditText email = (EditText) mActivity.findViewById(R.id.email);

        mActivity.findViewById(R.id.send).performClick();
        assertEquals("", FormUtils.getValue(email));
        assertEquals(mActivity.getString(R.string.error_email), email.getError().toString());

        // As on the delivery form: typing clears the error.
        FormUtils.addTextChangeListener(email);
        email.setText("  anna.berg@example.com ");
        assertNull(email.getError());
        assertEquals("anna.berg@example.com", FormUtils.getValue(email));

        mActivity.findViewById(R.id.send).performClick();
        TestSupport.await(() -> mActivity.isFinishing());
    }

    // ---------------- helpers ----------------

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CustomDialog showing(String tag) {
        idle();
        CustomDialog dialog = (CustomDialog) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static String text(CustomDialog dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    private static int visibility(CustomDialog dialog, int id) {
        return dialog.getDialog().findViewById(id).getVisibility();
    }

    private static int image(CustomDialog dialog, int id) {
        return shadowOf(((ImageButton) dialog.getDialog().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Fixes "now" to the given day of January 2020 and time, in the default time zone. */
    private static void fixNow(int day, int hour, int minute) {
        DateTimeUtils.setCurrentMillisFixed(at(day, hour, minute).getMillis());
    }

    private static DateTime at(int day, int hour, int minute) {
        return new DateTime(2020, 1, day, hour, minute);
    }

    /** What a task's callback got, and whether it ran on the main thread. */
    private static class Outcome<T> implements Callback<T> {
        int mCalls;
        T mResponse;
        Exception mError;
        boolean mOnMain;

        @Override
        public void onResponseReceived(T response, Exception serviceError) {
            mCalls++;
            mResponse = response;
            mError = serviceError;
            mOnMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /** The buttons chosen in dialogs, as "button:requestCode". */
    private static class Picks implements CustomDialog.OnSelectedListener {
        final List<String> mPicks = new ArrayList<>();

        @Override
        public void onYesSelected(int requestCode, Intent data) {
            mPicks.add("yes:" + requestCode);
        }

        @Override
        public void onNoSelected(int requestCode, Intent data) {
            mPicks.add("no:" + requestCode);
        }

        @Override
        public void onNeutralSelected(int requestCode, Intent data) {
            mPicks.add("neutral:" + requestCode);
        }
    }
}
