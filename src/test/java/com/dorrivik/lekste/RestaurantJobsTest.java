/*
 * Tests the restaurant screen under Robolectric against a local test server. Each test opens a
 * named restaurant through Journey, then checks visible text, visibility and the intents the
 * screen starts. Journey's static helpers click, wait and read texts out of views and RecyclerView
 * rows. The helpers below handle searching, waiting for menu headers, finding a pager page and
 * reading a weekly table. Animations and loading are waited out either by fixed idle times or by
 * polling TestSupport.await until a condition holds.
 */
package com.dorrivik.lekste;

import static com.dorrivik.lekste.Journey.click;
import static com.dorrivik.lekste.Journey.idleFor;
import static com.dorrivik.lekste.Journey.row;
import static com.dorrivik.lekste.Journey.text;
import static com.dorrivik.lekste.Journey.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorrivik.lekste.activity.ProductActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.adapter.RestaurantPagesAdapter;
import com.dorrivik.lekste.fragment.ReviewsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The restaurant screen, reached from the program's start through the list of pickup
 * restaurants: the menu with its categories and filter, the info tab and the reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantJobsTest {

    /**
     * Header texts of the Pizza Piazza menu with every category closed; the bracketed number is
     * each category's product count. Reused after the filter is cleared to prove the whole menu
     * came back.
     */
    private static final List<String> PIZZA_MENU = Arrays.asList("Pizza (3)", "Drinks (2)", "Desserts (1)");

    @Before
    public void setUp() throws Exception {
        // Shared state is reset before the server starts, and again in tearDown, so every test
        // begins from the same state whatever ran before it.
        Journey.clearSharedState();
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        Journey.clearSharedState();
    }

    @Test
    public void menuShowsCategoriesWithCountsAndOpensAProduct() throws Exception {
        // get() gives the restaurant activity the journey reached; all later lookups go through
        // its views.
        RestaurantActivity restaurant = Journey.openRestaurant("Pizza Piazza").get();
        View screen = restaurant.getWindow().getDecorView();
        assertEquals("Pizza Piazza", text(screen, R.id.toolbarTitle));
        assertEquals("Vestergade 12, 1456 Copenhagen K", text(screen, R.id.header_address));
        // Asserted unconditionally, so this restaurant must count as open on whatever day the test
        // runs.
        assertEquals(View.GONE, restaurant.findViewById(R.id.closed_label).getVisibility());

        // Categories start closed; the activity shows the number of dishes.
        RecyclerView menu = Journey.menu(restaurant);
        assertEquals(PIZZA_MENU, texts(menu, R.id.header_text_view));
        // The count is the sum of the header counts, 3 + 2 + 1 = 6.
        assertEquals("6 dishes", text(screen, R.id.menu_items_count));

        // openProduct opens the Drinks category and taps Cola, so afterwards the category's
        // products are rows of the menu and can be read below.
        ActivityController<ProductActivity> product = Journey.openProduct(restaurant, "Drinks (2)", "Cola");
        assertEquals(Arrays.asList("Cola", "Still water"), texts(menu, R.id.item_title));
        // A product with more than one price shows its range, lowest to highest; a product with
        // one price shows only that price.
        assertEquals(Arrays.asList("20.00 kr. - 35.00 kr.", "18.00 kr."), texts(menu, R.id.item_price));
        Intent intent = product.getIntent();
        // The warning extra is set even when there is none, as an empty string rather than null.
        // The closed flag is read with default true, so a missing extra fails the check instead of
        // passing.
        assertEquals("", intent.getStringExtra(ProductActivity.DELIVERY_WARNING));
        assertFalse(intent.getBooleanExtra(ProductActivity.RESTAURANT_CLOSED, true));
        View productScreen = product.get().getWindow().getDecorView();
        assertEquals("Cola", text(productScreen, R.id.item_title));
        assertEquals("20.00 kr. - 35.00 kr.", text(productScreen, R.id.item_price));
        // The preliminary total starts at the low end of the range, 20.00 kr., not 35.00 kr.
        assertEquals("20.00 kr.", text(productScreen, R.id.preliminary_total));

        // A second tap on the header closes the category again.
        click(row(menu, "Drinks (2)"));
        // Waits 600 ms so the closing has finished before the rows are read; reading at once could
        // still find the products.
        idleFor(600);
        assertEquals(PIZZA_MENU, texts(menu, R.id.header_text_view));
        // No product rows remain, only the three headers.
        assertEquals(new ArrayList<String>(), texts(menu, R.id.item_title));
    }

    /** A tall screen, so both opened categories are on it. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void categoriesSharingAProductOpenAndCloseOnTheirOwn() throws Exception {
        RestaurantActivity restaurant = Journey.openRestaurant("Green Garden Salads").get();
        RecyclerView menu = Journey.menu(restaurant);
        // Orange juice belongs to both Juices and Lunch deals, so it is counted in each header.
        assertEquals(Arrays.asList("Salads (1)", "Juices (1)", "Lunch deals (2)"), texts(menu, R.id.header_text_view));

        // The lunch deals' dates include today, so their orange juice comes with no warning.
        ActivityController<ProductActivity> product = Journey.openProduct(restaurant, "Lunch deals (2)", "Orange juice");
        assertEquals("", product.getIntent().getStringExtra(ProductActivity.DELIVERY_WARNING));

        // The orange juice is under both open categories; closing one leaves it under the other.
        click(row(menu, "Juices (1)"));
        idleFor(600);
        // Both categories are now open, in header order: Juices gives one orange juice, Lunch
        // deals gives orange juice and lemonade, three rows in all.
        assertEquals(Arrays.asList("Orange juice", "Orange juice", "Lemonade of the day"), texts(menu, R.id.item_title));
        click(row(menu, "Lunch deals (2)"));
        idleFor(600);
        assertEquals(Arrays.asList("Orange juice"), texts(menu, R.id.item_title));
    }

    /** A tall screen, so the whole opened category is on it. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void menuFilterKeepsMatchingProductsAndClearingRestoresTheMenu() throws Exception {
        RestaurantActivity restaurant = Journey.openRestaurant("Pizza Piazza").get();
        View screen = restaurant.getWindow().getDecorView();
        RecyclerView menu = Journey.menu(restaurant);
        View search = restaurant.findViewById(R.id.search_view);
        // The search field stays hidden until the toolbar's search button is pressed.
        assertEquals(View.GONE, search.getVisibility());

        // A word of the description: the matching category opens with its matching products.
        search(restaurant, "mozzarella");
        // Polled, since the filtered list arrives after the click. The header count becomes the
        // number of matches: 2 of the 3 pizzas.
        awaitHeaders(menu, Arrays.asList("Pizza (2)"));
        assertEquals(Arrays.asList("Margherita", "Pepperoni"), texts(menu, R.id.item_title));
        // The dish count follows the filter: 2 rather than 6.
        assertEquals("2 dishes", text(screen, R.id.menu_items_count));
        idleFor(400);
        // Once the search has run, the field has hidden itself again.
        assertEquals(View.GONE, search.getVisibility());

        // The words of a name match in any order.
        search(restaurant, "water still");
        // "water still" matches "Still water" despite word order and letter case, so only Drinks
        // keeps a product, with count 1.
        awaitHeaders(menu, Arrays.asList("Drinks (1)"));
        assertEquals(Arrays.asList("Still water"), texts(menu, R.id.item_title));

        // Clearing the field shows the whole menu again, the earlier filters left no trace.
        click(restaurant.findViewById(R.id.search_button));
        // The field must be shown again before its clear button can be clicked, since the search
        // hid it.
        idleFor(400);
        click(search.findViewById(R.id.do_clear));
        // Clearing restores all three headers with their full counts, closed again.
        awaitHeaders(menu, PIZZA_MENU);
        assertEquals("6 dishes", text(screen, R.id.menu_items_count));
        click(row(menu, "Pizza (3)"));
        idleFor(600);
        // Quattro Formaggi, dropped by the mozzarella filter, is back with the other two.
        assertEquals(Arrays.asList("Margherita", "Pepperoni", "Quattro Formaggi"), texts(menu, R.id.item_title));
    }

    @Test
    public void infoTabShowsAddressPhoneAndBothWeeklyTables() throws Exception {
        RestaurantActivity restaurant = Journey.openRestaurant("Harbour Sushi").get();
        // Closed on Mondays, at the restaurant's own time.
        boolean monday = DateTime.now(DateTimeZone.forID("Europe/Copenhagen")).getDayOfWeek() == DateTimeConstants.MONDAY;
        // The expected visibility is computed from the same zone's weekday as the screen uses, so
        // the test holds on any day.
        assertEquals(monday ? View.VISIBLE : View.GONE, restaurant.findViewById(R.id.closed_label).getVisibility());

        TabLayout tabs = (TabLayout) restaurant.findViewById(R.id.tabs);
        // A TabLayout's first child is its strip of tab views, so the tab at PAGE_INFO is clicked
        // as a user would tap it.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(RestaurantPagesAdapter.PAGE_INFO));
        idleFor(500);
        // The page fragment is found through page(), by the tag the pager gives it; its view holds
        // the info tab's widgets.
        View info = page(restaurant, RestaurantPagesAdapter.PAGE_INFO).getView();
        assertEquals("Nyhavn 20, 1051 Copenhagen K", text(info, R.id.restaurant_address));
        click(info.findViewById(R.id.restaurant_phone));
        Intent dial = shadowOf(restaurant).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialling opens the dialer with a tel: URI of the number rather than placing a call.
        assertEquals("tel:33222222", dial.getDataString());

        // Delivery hours first, Monday to Sunday in two columns; Monday is closed.
        ViewFlipper flipper = (ViewFlipper) info.findViewById(R.id.times_flipper);
        // Child 0 of the flipper is the delivery table, child 1 the opening hours.
        assertEquals(0, flipper.getDisplayedChild());
        String delivery = "12:00 - 14:00, 17:00 - 21:30";
        // Four days fill the left column and the other three the right.
        assertEquals(Arrays.asList("Monday Closed", "Tuesday " + delivery, "Wednesday " + delivery,
                "Thursday " + delivery), rows(info, R.id.delivery_left));
        assertEquals(Arrays.asList("Friday " + delivery, "Saturday " + delivery, "Sunday " + delivery),
                rows(info, R.id.delivery_right));

        click(info.findViewById(R.id.open_check));
        assertEquals(1, flipper.getDisplayedChild());
        // Opening hours run later than delivery: 14:30 and 22:00 against 14:00 and 21:30.
        String open = "12:00 - 14:30, 17:00 - 22:00";
        // The two columns are joined so the week is compared as one list; how the days are split
        // between the columns is left unchecked here.
        List<String> week = new ArrayList<>(rows(info, R.id.open_left));
        week.addAll(rows(info, R.id.open_right));
        assertEquals(Arrays.asList("Monday Closed", "Tuesday " + open, "Wednesday " + open, "Thursday " + open,
                "Friday " + open, "Saturday " + open, "Sunday " + open), week);

        click(info.findViewById(R.id.delivery_check));
        // Ticking the delivery check flips back to child 0 at once.
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void reviewsListShowsOnlyReviewsWithCommentsAndLeavesWithBack() throws Exception {
        RestaurantActivity restaurant = Journey.openRestaurant("Pizza Piazza").get();
        View container = restaurant.findViewById(R.id.reviews_container);
        click(restaurant.findViewById(R.id.reviews_button));
        // Polls until a ReviewsFragment sits in the container with rows in its list; the idle in
        // each poll lets the loading and the fragment transaction run.
        TestSupport.await(() -> {
            idleFor(50);
            Fragment reviews = restaurant.getSupportFragmentManager().findFragmentById(R.id.reviews_container);
            return reviews instanceof ReviewsFragment && reviews.getView() != null
                    && ((ViewGroup) reviews.getView().findViewById(R.id.list)).getChildCount() > 0;
        });
        assertEquals(View.VISIBLE, container.getVisibility());

        // Of three ratings one has no comment; newest first, first names only.
        assertEquals("Reviews (2)", text(container, R.id.list_title));
        RecyclerView list = (RecyclerView) container.findViewById(R.id.list);
        assertEquals(Arrays.asList("Sofie", "Mette"), texts(list, R.id.title));
        // Dates read day, short month name, year, newest first.
        assertEquals(Arrays.asList("1 Apr 2024", "2 Mar 2024"), texts(list, R.id.date));
        assertEquals(Arrays.asList("Good pizza, but it arrived a bit cold.", "Crisp crust and fast delivery."),
                texts(list, R.id.review_text));

        // Back closes the reviews panel, which returns to GONE.
        restaurant.onBackPressed();
        idleFor(100);
        assertEquals(View.GONE, container.getVisibility());
    }

    /**
     * Opens the search field with the toolbar's Search button, types the query and searches.
     */
    private static void search(RestaurantActivity restaurant, String query) {
        click(restaurant.findViewById(R.id.search_button));
        // Waits for the field to appear; the assertion below fails early if the button did not
        // show it.
        idleFor(400);
        View search = restaurant.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((EditText) search.findViewById(R.id.search_input)).setText(query);
        // Returns without waiting for results; callers poll with awaitHeaders.
        click(search.findViewById(R.id.do_search));
    }

    /**
     * Returns once the headers equal the given list exactly, in order, polling with 20 ms of idle
     * between checks.
     */
    private static void awaitHeaders(RecyclerView menu, List<String> headers) throws Exception {
        TestSupport.await(() -> {
            idleFor(20);
            return headers.equals(texts(menu, R.id.header_text_view));
        });
    }

    private static Fragment page(RestaurantActivity restaurant, int position) {
        // The tag follows FragmentPagerAdapter's naming, "android:switcher:" + pager id + ":" +
        // position, so this finds a page only after the pager has made it, and null before.
        return restaurant.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /**
     * "Day hours" for each row of one column of a weekly table.
     */
    private static List<String> rows(View info, int column) {
        ViewGroup rows = (ViewGroup) info.findViewById(column);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            ViewGroup hours = (ViewGroup) row.findViewById(R.id.hours);
            // Each row's first child is the day label; only the hours group's first child is read,
            // which holds all of the day's periods in one text, such as "Monday Closed" or
            // "Tuesday 12:00 - 14:00, 17:00 - 21:30".
            texts.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) hours.getChildAt(0)).getText());
        }
        return texts;
    }
}
