/*
 * Tests the background task runner and the app's `CustomDialog` on a password reminder screen
 * built fresh by Robolectric before each test. The task tests start work for an activity, fragment
 * or dialog owner. They wait until `Outcome` has counted the deliveries and then check what
 * arrived and on which thread. The dialog tests show a dialog, then fetch it through `showing()`,
 * which first runs the main looper so the show transaction commits and then looks the dialog up by
 * tag. They then read its views through `text`, `visibility` and `image`. `Picks` turns each
 * button choice into one "button:requestCode" string, so both the order of choices and their
 * request codes are checked against a single list.
 */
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
import android.widget.ImageButton;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;

import com.dorrivik.lekste.activity.PasswordReminderActivity;
import com.dorrivik.lekste.widget.CustomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The apputils and app base pieces every screen rests on: background tasks, dialog state across
 * recreation and the branded dialogs (Utils' order times: OrderTimesTest).
 * Host: the password reminder screen, which starts without extras.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {

    /**
     * Drives the lifecycle (recreate, pause, stop, destroy); after a recreate it holds a new
     * activity, so `mActivity` has to be read from it again.
     */
    private ActivityController<PasswordReminderActivity> mController;
    private PasswordReminderActivity mActivity;

    @Before
    public void setUp() {
        // `setup()` takes the screen through create, start, resume and visible, so dialogs can be
        // shown and their views found right away.
        mController = Robolectric.buildActivity(PasswordReminderActivity.class).setup();
        mActivity = mController.get();
    }

    @Test
    public void tasksDeliverResultOrErrorOnTheMainThreadToActivityFragmentAndDialogOwners() throws Exception {
        Fragment fragment = addFragment();
        CustomDialog dialog = CustomDialog.errorDialog("Title", "Message");
        dialog.show(mActivity);
        // Runs the dialog's show transaction, so the dialog is added and has a window before it is
        // used as a task owner.
        idle();

        // Every check below runs once for each of the three owner kinds.
        for (Object owner : new Object[]{mActivity, fragment, dialog}) {
            final Outcome<String> result = new Outcome<>();
            final Outcome<String> failed = new Outcome<>();
            // Made outside the task so `assertSame` can prove the callback gets the very exception
            // that was thrown, not a wrapped one.
            final IOException down = new IOException("server down");
            TaskManager.startTask(owner, new Task<String>(result) {
                @Override
                protected String doInBackground() {
                    // Reports which thread ran it; the test expects "on worker", so the work must
                    // not run on the main looper.
                    return Looper.myLooper() == Looper.getMainLooper() ? "on main" : "on worker";
                }
            });
            TaskManager.startTask(owner, new Task<String>(failed) {
                @Override
                protected String doInBackground() throws Exception {
                    throw down;
                }
            });
            // Polls until the two callbacks together have been counted twice, one delivery for
            // each task.
            TestSupport.await(() -> result.mCalls + failed.mCalls == 2);

            // A successful task delivers its value with a null error; a failing one delivers a
            // null value with its own exception; both arrive on the main thread.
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
        final Fragment fragment = addFragment();

        // `commitNow` removes the fragment synchronously, so it is already gone before the held
        // task can finish.
        assertDroppedWhenGone(fragment, () ->
                mActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow());
        // Destroys the activity itself; nothing in this test touches `mActivity` afterwards.
        assertDroppedWhenGone(mActivity, () -> mController.pause().stop().destroy());
    }

    /**
     * Holds the task on a latch so its result can only come after the owner is removed. It then
     * releases the task, waits until something is queued on the main looper, runs it, and expects
     * the callback never to have been called.
     */
    private void assertDroppedWhenGone(Object owner, Runnable removal) throws Exception {
        final CountDownLatch hold = new CountDownLatch(1);
        Outcome<String> outcome = new Outcome<>();
        TaskManager.startTask(owner, new Task<String>(outcome) {
            @Override
            protected String doInBackground() throws Exception {
                // Waits at most 10 seconds, and returns "late" even when that wait times out.
                hold.await(10, TimeUnit.SECONDS);
                return "late";
            }
        });
        removal.run();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Flushes the messages left by the removal, so anything queued after the release can only
        // come from the task.
        main.idle();
        hold.countDown();
        // Wait for the result to be posted, then let the main looper run it.
        long end = System.currentTimeMillis() + 10000;
        // Stops as soon as the looper has a queued message, or after 10 seconds. If nothing is
        // ever posted, the final `idle()` does nothing and the test still passes with zero calls.
        while (main.isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        main.idle();
        assertEquals(0, outcome.mCalls);
    }

    @Test
    public void dialogStateIsRestoredAfterTheActivityIsRecreated() {
        // Custom icons, a non-cancelable dialog and request code 7 are all state that must survive
        // the recreate.
        CustomDialog.yesNoDialog("Remove card?", "It cannot be undone.", R.drawable.bt_visa,
                R.drawable.credit_card, false).show(mActivity, 7);
        showing("yes_no_dialog");

        mController.recreate();
        // `showing()` searches `mActivity`'s fragment manager, so it must point at the rebuilt
        // activity.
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
        // The restored dialog has no listener until one is set here; clicking yes then reports the
        // restored code as "yes:7".
        restored.setOnSelectedListener(picks);
        view(restored, R.id.yes).performClick();
        assertEquals(Arrays.asList("yes:7"), picks.mPicks);
    }

    @Test
    public void errorDialogsShowTheirTextsAndCloseOnOk() {
        CustomDialog.connectionErrorDialog().show(mActivity);
        // With no arguments, the connection error dialog takes its title and message from string
        // resources.
        CustomDialog connection = showing("error_dialog");
        assertEquals(mActivity.getString(R.string.connection_problem), text(connection, R.id.title));
        assertEquals(mActivity.getString(R.string.cannot_load_information), text(connection, R.id.message));

        // A second dialog of the same type replaces the first.
        Picks picks = new Picks();
        // Shown under the same "error_dialog" tag, so the first dialog is removed; the listener
        // belongs only to this new one.
        CustomDialog.errorDialog(R.string.cannot_send_reminder).setOnSelectedListener(picks).show(mActivity);
        CustomDialog error = showing("error_dialog");
        assertFalse(connection.isAdded());
        assertEquals(mActivity.getString(R.string.error), text(error, R.id.title));
        assertEquals(mActivity.getString(R.string.cannot_send_reminder), text(error, R.id.message));
        assertEquals(View.VISIBLE, visibility(error, R.id.ok));
        assertEquals(View.GONE, visibility(error, R.id.yesNoButtonsLayout));

        // OK closes an error dialog and calls no listener method, so `picks` stays empty.
        view(error, R.id.ok).performClick();
        assertFalse(error.getDialog() != null && error.getDialog().isShowing());
        assertTrue(picks.mPicks.isEmpty());
    }

    @Test
    public void yesNoAndInfoDialogsReportTheChosenButtonWithItsRequestCode() {
        Picks picks = new Picks();
        // An empty title hides the title view. With no icons given, the buttons show `confirm` and
        // `close_modal`, and the dialog is cancelable.
        CustomDialog.yesNoDialog("", "Use this address?").setOnSelectedListener(picks).show(mActivity, 3);
        CustomDialog yesNo = showing("yes_no_dialog");
        assertEquals(View.GONE, visibility(yesNo, R.id.title));
        assertEquals("Use this address?", text(yesNo, R.id.message));
        assertEquals(View.GONE, visibility(yesNo, R.id.ok));
        assertEquals(View.VISIBLE, visibility(yesNo, R.id.yesNoButtonsLayout));
        assertEquals(R.drawable.confirm, image(yesNo, R.id.yes));
        assertEquals(R.drawable.close_modal, image(yesNo, R.id.no));
        assertTrue(yesNo.isCancelable());
        view(yesNo, R.id.yes).performClick();
        assertFalse(yesNo.getDialog() != null && yesNo.getDialog().isShowing());

        CustomDialog.yesNoDialog("Title", "Message").setOnSelectedListener(picks).show(mActivity, 4);
        view(showing("yes_no_dialog"), R.id.no).performClick();

        // OK on an info dialog is reported as neutral, with its request code 5.
        CustomDialog.infoDialog(R.string.error, R.string.reminder_sent).setOnSelectedListener(picks).show(mActivity, 5);
        CustomDialog info = showing("info_dialog");
        assertEquals(mActivity.getString(R.string.reminder_sent), text(info, R.id.message));
        assertFalse(info.isCancelable());
        view(info, R.id.ok).performClick();
        // Lets anything the OK click posted run before the full list of picks is compared.
        idle();

        assertEquals(Arrays.asList("yes:3", "no:4", "neutral:5"), picks.mPicks);
    }

    private static void idle() {
        // Runs queued main-looper messages, which commits pending fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a fragment with no view and the tag "plain"; `commitNow` makes it added before it is
     * returned.
     */
    private Fragment addFragment() {
        Fragment fragment = new Fragment();
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, "plain").commitNow();
        return fragment;
    }

    /**
     * If no fragment has the tag, `dialog` is null and the next line throws, failing the test.
     */
    private CustomDialog showing(String tag) {
        idle();
        CustomDialog dialog = (CustomDialog) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static String text(CustomDialog dialog, int id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private static int visibility(CustomDialog dialog, int id) {
        return view(dialog, id).getVisibility();
    }

    private static int image(CustomDialog dialog, int id) {
        // Gives the resource id the button's drawable was inflated from, taken from Robolectric's
        // shadow, so it can be compared with `R.drawable` constants.
        return shadowOf(((ImageButton) view(dialog, id)).getDrawable()).getCreatedFromResId();
    }

    private static View view(CustomDialog dialog, int id) {
        // Searches the dialog's own window, so the dialog must already have been created.
        return dialog.getDialog().findViewById(id);
    }

    /** What a task's callback got, and whether it ran on the main thread. */
    private static class Outcome<T> implements Callback<T> {
        /**
         * Written by whichever thread delivers the callback and read by the test thread after
         * `await` sees the counts.
         */
        int mCalls;
        T mResponse;
        Exception mError;
        boolean mOnMain;

        @Override
        public void onResponseReceived(T response, Exception serviceError) {
            mCalls++;
            mResponse = response;
            mError = serviceError;
            // Records the thread the callback ran on, which is checked against the main looper.
            mOnMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /** The buttons chosen in dialogs, as "button:requestCode". */
    private static class Picks implements CustomDialog.OnSelectedListener {
        /**
         * Entries appear in the order the clicks were reported.
         */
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
