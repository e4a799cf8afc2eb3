package com.dorrivik.lekste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.lekste.activity.ActionsActivity;
import com.dorrivik.lekste.activity.MainActivity;
import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.activity.ProductActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.activity.SplashActivity;
import com.dorrivik.lekste.adapter.RestaurantPagesAdapter;
import com.dorrivik.lekste.fragment.PaymentFragment;
import com.dorrivik.lekste.fragment.RestaurantsFragment2;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestaurantsFilter;

import apputils.library.taskmanager.TaskManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The way a user gets from the program's start to the inner screens, shared by the screen tests:
 * SplashActivity, the map, "all pickup restaurants", a tap on a restaurant's row.
 */
final class Journey {

    /**
     * Holds only static helpers, so there are no instances.
     */
    private Journey() {
    }

    /**
     * Launches the app at SplashActivity and follows it to the map screen.
     */
    static ActivityController<ActionsActivity> start() throws Exception {
        // A new launch: screens an earlier launch started are no longer waiting to be followed.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the next screen only after its own work, so follow would find nothing
        // without this wait.
        TestSupport.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash, ActionsActivity.class);
    }

    /**
     * From the start: taps "all pickup restaurants" on the map, waits for the list and taps the
     * named restaurant's row.
     */
    static ActivityController<RestaurantActivity> openRestaurant(String name) throws Exception {
        ActionsActivity actions = start().get();
        click(actions.findViewById(R.id.empty_search));
        // Each poll runs the main looper for 20 ms, because with a paused looper the list never
        // loads otherwise. The fragment is looked up before the looper runs, so a list added
        // during that run is seen on the next poll.
        TestSupport.await(() -> {
            Fragment list = actions.getSupportFragmentManager().findFragmentByTag(RestaurantsFragment2.TAG);
            idleFor(20);
            return list != null && list.getView() != null && row(list.getView().findViewById(R.id.list), name) != null;
        });
        // Looked up again outside the wait, where the wait has already shown it is there with the
        // row.
        View list = actions.getSupportFragmentManager().findFragmentByTag(RestaurantsFragment2.TAG).getView();
        click(row(list.findViewById(R.id.list), name));
        return follow(actions, RestaurantActivity.class);
    }

    /**
     * The menu tab's list, once the menucard has loaded.
     */
    static RecyclerView menu(RestaurantActivity restaurant) throws Exception {
        // The tag FragmentPagerAdapter gives a page it adds, with PAGE_MENU as the page's item id.
        // A change to that id breaks the lookup.
        String tag = "android:switcher:" + R.id.pager + ":" + RestaurantPagesAdapter.PAGE_MENU;
        TestSupport.await(() -> {
            idleFor(20);
            Fragment menu = restaurant.getSupportFragmentManager().findFragmentByTag(tag);
            return menu != null && menu.getView() != null
                    && ((ViewGroup) menu.getView().findViewById(R.id.list)).getChildCount() > 0;
        });
        return (RecyclerView) restaurant.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.list);
    }

    /**
     * On the menu tab: taps the category's header (e.g. "Drinks (2)") to open it, then the
     * product's row (the header only when the product is not shown yet); the product screen is
     * started for result 1234.
     */
    static ActivityController<ProductActivity> openProduct(RestaurantActivity restaurant, String header,
                                                           String product) throws Exception {
        RecyclerView list = menu(restaurant);
        // The category is still closed. Tapping its header opens it, and the 600 ms let the rows
        // appear before the product is searched for again.
        if (row(list, product) == null) {
            click(row(list, header));
            idleFor(600);
        }
        click(row(list, product));
        ShadowActivity.IntentForResult started = shadowOf(restaurant).getNextStartedActivityForResult();
        assertNotNull("nothing was started", started);
        // The start is also in the plain list of started screens; taken off so follow stays right.
        shadowOf(restaurant).getNextStartedActivity();
        assertEquals(RestaurantActivity.PRODUCT_REQUEST, started.requestCode);
        assertEquals(ProductActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built straight from the intent rather than through follow, because that start has
        // already been taken off both lists.
        return Robolectric.buildActivity(ProductActivity.class, started.intent).setup();
    }

    /**
     * On the restaurant screen: opens the product from the menu, taps "more" until the quantity
     * is reached, adds it to the basket (through the picker's defaults where one opens) and hands
     * the product screen's result back.
     */
    static void addToBasket(ActivityController<RestaurantActivity> restaurant, String header, String product,
                            int quantity) throws Exception {
        // The restaurant screen goes to the background as it does when a screen opens on top. It
        // resumes only after the result is handed back, so the result arrives before onResume.
        restaurant.pause();
        ActivityController<ProductActivity> controller = openProduct(restaurant.get(), header, product);
        ProductActivity screen = controller.get();
        // The screen opens at quantity 1, so quantity 3 means two taps. A quantity of 1 or less
        // means no taps.
        for (int i = 1; i < quantity; i++) {
            click(screen.findViewById(R.id.more));
        }
        click(withText(screen.getWindow().getDecorView(), screen.getString(R.string.product_add_to_basket)));
        // The screen did not finish with RESULT_OK, so a picker opened instead.
        if (shadowOf(screen).getResultCode() != Activity.RESULT_OK) {
            // Several versions or extras: the picker opened with the defaults chosen.
            idleFor(500);
            // The picker is a fragment placed in android.R.id.content, over the product screen.
            click(screen.getSupportFragmentManager().findFragmentById(android.R.id.content).getView()
                    .findViewById(R.id.add_to_basket));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The intent the product screen was started with, so the restaurant sees its own request.
        shadowOf(restaurant.get()).receiveResult(controller.getIntent(), Activity.RESULT_OK, null);
        restaurant.resume();
        idleFor(300);
    }

    /**
     * Taps the restaurant screen's basket button; when the app asks for a login first, logs in
     * there with the e-mail and password. Returns the checkout screen.
     */
    static ActivityController<OrderActivity> checkout(RestaurantActivity restaurant, String email,
                                                      String password) throws Exception {
        click(restaurant.findViewById(R.id.basket_button));
        // Only peeked, so that follow can still take this start.
        Intent next = shadowOf(restaurant).peekNextStartedActivity();
        assertNotNull("nothing was started", next);
        // Any screen other than the login is taken to be the checkout, and follow asserts that.
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            return follow(restaurant, OrderActivity.class);
        }
        MainActivity login = follow(restaurant, MainActivity.class).get();
        ((EditText) login.findViewById(R.id.username)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login.findViewById(R.id.login));
        // The login screen finishes only once the server has answered, and the checkout has been
        // started by then.
        TestSupport.await(login::isFinishing);
        return follow(login, OrderActivity.class);
    }

    /**
     * From the start: Tiramisu (and one still water) into Pizza Piazza's basket, the basket
     * button, Anna's login, and the checkout screen once its basket step has been verified.
     */
    static OrderActivity orderFromPizzaPiazza(int tiramisu, boolean water) throws Exception {
        ActivityController<RestaurantActivity> restaurant = openRestaurant("Pizza Piazza");
        addToBasket(restaurant, "Desserts (1)", "Tiramisu", tiramisu);
        if (water) {
            addToBasket(restaurant, "Drinks (2)", "Still water", 1);
        }
        assertEquals(View.VISIBLE, restaurant.get().findViewById(R.id.basket_button).getVisibility());
        OrderActivity order = checkout(restaurant.get(), "anna.berg@example.com", "Secret123").get();
        // The checkout verifies the basket with the server, so its first step is ready only after
        // the calls are answered.
        settle();
        return order;
    }

    /**
     * Checkout's Next on the basket and on the delivery step as it comes (pickup, when no
     * delivery address is known), up to the payment step with its categories shown.
     */
    static void toPaymentByPickup(OrderActivity order) throws Exception {
        // The first Next leaves the basket step and the second leaves the delivery step. Each
        // waits for the server before the next tap.
        click(step(order).findViewById(R.id.buttonSave));
        settle();
        click(step(order).findViewById(R.id.buttonSave));
        settle();
        assertTrue(order.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PaymentFragment);
        assertTrue(order.getCreateOrderRequest().getCustomerPickup());
    }

    /**
     * On the payment step: picks the payment category, ticks the terms and taps Pay.
     */
    static void pay(OrderActivity order, String category) throws Exception {
        View payment = step(order);
        // The tap goes to the row's radio button, not the row itself.
        click(row(payment.findViewById(R.id.paymentCategories), category).findViewById(R.id.radio));
        settle();
        ((CheckBox) payment.findViewById(R.id.terms)).setChecked(true);
        click(payment.findViewById(R.id.buttonSave));
        settle();
    }

    /**
     * The view of the checkout step on show.
     */
    static View step(OrderActivity order) {
        return order.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Waits until the app's server calls are answered: no TaskManager task has been running for
     * a few rounds of the main looper, so the callbacks, and the tasks they start, have run.
     */
    static void settle() throws Exception {
        // The executor is read from TaskManager's private static field by name, so a rename of
        // that field breaks this.
        ThreadPoolExecutor tasks = ReflectionHelpers.getStaticField(TaskManager.class, "sExecutor");
        int[] quiet = {0};
        TestSupport.await(() -> {
            idleFor(50);
            // Counts polls in a row with no task running, and any running task sets the count back
            // to 0. Three quiet polls take at least 150 ms of looper time, so a task started by a
            // callback after one quiet poll restarts the count.
            quiet[0] = tasks.getActiveCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 3;
        });
        // Extra looper time for the screen to show what the callbacks set.
        idleFor(300);
    }

    /**
     * The last dialog shown that is still on screen.
     */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so the dialog shown last wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Only dialogs with a message view count, so dialogs without one are skipped.
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.message) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * The message of the dialog on screen, or null.
     */
    static String dialogMessage() {
        Dialog dialog = dialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /**
     * Sets up the screen the given one started last, after checking it is the expected one.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) throws Exception {
        // Lets a start posted to the looper happen first.
        idleFor(100);
        // Takes the start off the list, so each start is followed once, in the order started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Same class as expected, since the assert above has matched the names.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The app's singletons outlive a test in Robolectric's class loader: the basket, the shared
     * restaurant filter, the preferences of an earlier test's context and the event bus with the
     * screens an earlier test left registered.
     */
    static void clearSharedState() {
        // The next getInstance of each builds a fresh one. The field names must match the classes'
        // own.
        ReflectionHelpers.setStaticField(Basket.class, "instance", null);
        ReflectionHelpers.setStaticField(RestaurantsFilter.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PrefManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * The row of a list (its direct child) that shows the text, or null.
     */
    static View row(View list, String text) {
        // Only direct children are checked. A RecyclerView holds only the rows laid out, so rows
        // scrolled away are not found.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (withText(group.getChildAt(i), text) != null) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The texts of the given view id in each row of a list, top to bottom.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Rows without a view of that id, such as headers, are left out.
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * The id must exist under root and be a TextView, or this throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth first in child order, root first. The whole text must match exactly, and the first
     * match is returned.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A tap, then the looper runs a little so the next tap is taken.
     */
    static void click(View view) {
        // performClick on null would fail without saying which view was missing.
        assertNotNull("no such view", view);
        view.performClick();
        idleFor(20);
    }

    /**
     * Runs the main looper with the clock moved on, so layout, animations and delays happen.
     */
    static void idleFor(long millis) {
        // The looper is paused in these tests, so nothing posted or delayed runs until this moves
        // the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
