/*
 * Drives the app from its start through Journey to a restaurant's menu and a product screen, then
 * checks what that screen shows and what it leaves in the Basket singleton. Every test leans on
 * the shared state being reset around it, because Basket and the event bus outlive a test in
 * Robolectric's class loader. A test opens a restaurant, opens a product from the menu, changes
 * quantity, versions, extras or the belongs-to field, and taps Add to basket. The asserted ids,
 * names and prices must match the menu data the app loads during these steps.
 */
package com.dorrivik.lekste;

import static com.dorrivik.lekste.Journey.click;
import static com.dorrivik.lekste.Journey.idleFor;
import static com.dorrivik.lekste.Journey.text;
import static com.dorrivik.lekste.Journey.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dorrivik.lekste.activity.ProductActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.util.Basket;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The product screen opened from a restaurant's menu, its version and extras picker, and adding
 * to the basket, all reached from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    @Before
    public void setUp() throws Exception {
        // Cleared here as well as in tearDown, so a test also starts clean after a test class that
        // leaves the singletons filled.
        Journey.clearSharedState();
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Without this, the next test's restaurant screen could open with a basket already filled,
        // and the check that the basket button starts GONE would fail.
        Journey.clearSharedState();
    }

    @Test
    public void productWithoutChoicesGoesStraightIntoTheBasket() throws Exception {
        ActivityController<RestaurantActivity> restaurantController = Journey.openRestaurant("Pizza Piazza");
        RestaurantActivity restaurant = restaurantController.get();
        // The basket is empty after setUp, so the button starts hidden; the same check expects
        // VISIBLE once the result comes back.
        assertEquals(View.GONE, restaurant.findViewById(R.id.basket_button).getVisibility());

        ActivityController<ProductActivity> controller = Journey.openProduct(restaurant, "Desserts (1)", "Tiramisu");
        // The restaurant screen goes to the background while the product screen is on top, as on a
        // device; start().resume() brings it back later.
        restaurantController.pause().stop();
        ProductActivity product = controller.get();
        View screen = product.getWindow().getDecorView();
        assertEquals("Coffee and mascarpone", text(screen, R.id.item_description));
        // The quantity starts at 1, so the item price and the preliminary total match until "more"
        // is tapped: one tap gives 2 × 45.00 = 90.00.
        assertEquals("45.00 kr.", text(screen, R.id.item_price));
        assertEquals(View.GONE, product.findViewById(R.id.expiry_warning).getVisibility());

        click(product.findViewById(R.id.more));
        assertEquals("Quantity 2", text(screen, R.id.quantity));
        assertEquals("90.00 kr.", text(screen, R.id.preliminary_total));
        // The tap goes to the label's parent, the row that toggles the expandable part; the 500 ms
        // lets it open before its fields are filled.
        click((View) withText(screen, product.getString(R.string.belongs_to_and_comment)).getParent());
        idleFor(500);
        assertEquals(View.VISIBLE, product.findViewById(R.id.expandable_part).getVisibility());
        ((EditText) product.findViewById(R.id.belongs_to)).setText(" Anna ");
        ((EditText) product.findViewById(R.id.comment)).setText("No cocoa");

        click(withText(screen, product.getString(R.string.product_add_to_basket)));
        assertTrue(product.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(product).getResultCode());
        // Id 1 is Pizza Piazza's restaurant, as the replace-basket test also shows (Harbour Sushi
        // is 2).
        assertEquals(Integer.valueOf(1), Basket.getInstance().getRestaurant().getId());
        OrderItem item = single(Basket.getInstance().getAddedOrderItems());
        assertEquals(Integer.valueOf(106), item.getProductId());
        assertEquals(Integer.valueOf(1010), item.getProductVersionId());
        assertEquals(2, item.getQuantity());
        assertEquals(90.0, item.getTotal(), 0);
        // The " Anna " typed with spaces is stored trimmed.
        assertEquals("Anna", item.getGroup());
        assertEquals("No cocoa", item.getComments());
        // Tiramisu opens no picker, so the item carries no extras.
        assertTrue(item.getExtraIds().isEmpty());

        // Back on the restaurant screen the basket button shows.
        shadowOf(restaurant).receiveResult(controller.getIntent(), Activity.RESULT_OK, null);
        // The result is delivered while the screen is stopped, and then it restarts, in the same
        // order Android uses before onResume.
        restaurantController.start().resume();
        idleFor(500);
        assertEquals(View.VISIBLE, restaurant.findViewById(R.id.basket_button).getVisibility());
    }

    @Test
    public void versionAndExtrasChosenStepByStepMakeTheOrderItem() throws Exception {
        RestaurantActivity restaurant = Journey.openRestaurant("Pizza Piazza").get();
        ProductActivity product = Journey.openProduct(restaurant, "Pizza (3)", "Margherita").get();
        View screen = product.getWindow().getDecorView();
        // The price shows the range of the versions; the preliminary total uses the cheapest
        // version (69.00) until one is chosen, so one "more" gives 2 × 69.00 = 138.00.
        assertEquals("69.00 kr. - 99.00 kr.", text(screen, R.id.item_price));
        assertEquals("69.00 kr.", text(screen, R.id.preliminary_total));
        click(product.findViewById(R.id.more));
        assertEquals("138.00 kr.", text(screen, R.id.preliminary_total));

        // Several versions: the picker opens on the version step, the default one chosen.
        click(withText(screen, product.getString(R.string.product_add_to_basket)));
        idleFor(500);
        // The picker is a fragment placed over the product screen's content; its next and add
        // buttons are looked up once and reused through every step.
        View picker = product.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        View next = picker.findViewById(R.id.next);
        View add = picker.findViewById(R.id.add_to_basket);
        assertEquals("138.00 kr.", text(picker, R.id.total_price));
        assertTrue(checked(picker, "Small"));
        choose(picker, "Large");
        // Large is 198.00 / 2 = 99.00 each, the top of the range.
        assertEquals("198.00 kr.", text(picker, R.id.total_price));

        // Crust: one of three, the default first.
        click(next);
        idleFor(500);
        assertTrue(checked(picker, "Classic"));
        choose(picker, "Stuffed crust");
        // Stuffed crust adds 15.00 a pizza: 228.00 − 198.00 = 30.00 over the quantity of 2.
        assertEquals("228.00 kr.", text(picker, R.id.total_price));

        // The version's summary reopens its step; another version drops the extras chosen.
        click((View) withText(picker, "Large").getParent());
        idleFor(500);
        choose(picker, "Small");
        assertEquals("138.00 kr.", text(picker, R.id.total_price));
        // Going back to Small clears the crust: the total falls to 2 × 69.00 and the crust's name
        // is no longer on screen.
        assertEquals(null, withText(picker, "Stuffed crust"));
        click(next);
        idleFor(500);
        // Next stays visible after the crust step because the toppings step still follows.
        assertEquals(View.VISIBLE, next.getVisibility());
        assertNotNull(withText(picker, "Small"));
        assertTrue(checked(picker, "Classic"));
        choose(picker, "Stuffed crust");
        // 168.00 = 2 × (69.00 + 15.00).
        assertEquals("168.00 kr.", text(picker, R.id.total_price));

        // Toppings: at most three; the last step offers Add to basket.
        click(next);
        idleFor(500);
        // On the last step Next hides and Add to basket shows; the summary now lists the crust
        // that was chosen.
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, add.getVisibility());
        assertNotNull(withText(picker, "Crust - Stuffed crust"));
        choose(picker, "Extra cheese");
        choose(picker, "Ham");
        choose(picker, "Mushrooms");
        choose(picker, "Olives");
        // A fourth topping is refused while three are ticked: Olives stays unchecked and the total
        // stays unchanged.
        assertFalse(checked(picker, "Olives"));
        assertNotNull(withText(picker, "Extra toppings - Extra cheese, Ham, Mushrooms"));
        assertEquals("228.00 kr.", text(picker, R.id.total_price));
        choose(picker, "Ham");
        choose(picker, "Olives");
        assertTrue(checked(picker, "Olives"));
        // Swapping Ham for Olives takes the total from 228.00 to 220.00, which is 4.00 less per
        // pizza.
        assertEquals("220.00 kr.", text(picker, R.id.total_price));

        click(add);
        assertTrue(product.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(product).getResultCode());
        OrderItem item = single(Basket.getInstance().getAddedOrderItems());
        assertEquals(Integer.valueOf(101), item.getProductId());
        assertEquals(Integer.valueOf(1001), item.getProductVersionId());
        assertEquals("Small", item.getProductVersionName());
        // One crust and three toppings give four extra ids; they are compared as sets because
        // their order is not checked.
        assertEquals(new HashSet<>(Arrays.asList(5003, 5004, 5006, 5007)), new HashSet<>(item.getExtraIds()));
        assertEquals(2, item.getQuantity());
        // 110.00 is the price of one pizza with its extras; 2 × 110.00 = 220.00 is the item's
        // total.
        assertEquals(110.0, item.getPriceWithExtras(), 0);
        assertEquals(220.0, item.getTotal(), 0);
    }

    @Test
    public void productWithoutVersionsOpens() throws Exception {
        // Here the product has no versions, and the test only checks that its screen opens and
        // shows the product.
        RestaurantActivity restaurant = Journey.openRestaurant("Green Garden Salads").get();
        ProductActivity product = Journey.openProduct(restaurant, "Lunch deals (2)", "Lemonade of the day").get();
        assertEquals("Lemonade of the day", text(product.getWindow().getDecorView(), R.id.item_title));
    }

    @Test
    public void anotherRestaurantsBasketIsReplacedOnlyWhenTheUserAgrees() throws Exception {
        RestaurantActivity sushi = Journey.openRestaurant("Harbour Sushi").get();
        ProductActivity tea = Journey.openProduct(sushi, "Drinks (1)", "Green tea").get();
        // The tea's result is never handed back to the sushi screen; only the basket it fills
        // matters here.
        click(withText(tea.getWindow().getDecorView(), tea.getString(R.string.product_add_to_basket)));
        assertTrue(tea.isFinishing());

        RestaurantActivity pizza = Journey.openRestaurant("Pizza Piazza").get();
        ProductActivity product = Journey.openProduct(pizza, "Desserts (1)", "Tiramisu").get();
        View add = withText(product.getWindow().getDecorView(), product.getString(R.string.product_add_to_basket));

        // The basket now belongs to another restaurant, so adding asks first whether to replace
        // it.
        click(add);
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertNotNull(withText(question.getWindow().getDecorView(), product.getString(R.string.warning_basket_not_empty)));
        // With No, the product screen stays open and the basket still holds only Harbour Sushi's
        // tea (restaurant 2, product 110).
        click(question.findViewById(R.id.no));
        assertFalse(question.isShowing());
        assertFalse(product.isFinishing());
        assertEquals(Integer.valueOf(2), Basket.getInstance().getRestaurant().getId());
        assertEquals(Integer.valueOf(110), single(Basket.getInstance().getAddedOrderItems()).getProductId());

        click(add);
        question = ShadowDialog.getLatestDialog();
        // With Yes, the whole basket is replaced: restaurant 1 with the Tiramisu (106) as its only
        // item.
        click(question.findViewById(R.id.yes));
        assertTrue(product.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(product).getResultCode());
        assertEquals(Integer.valueOf(1), Basket.getInstance().getRestaurant().getId());
        assertEquals(Integer.valueOf(106), single(Basket.getInstance().getAddedOrderItems()).getProductId());
    }

    @Test
    public void quantityStaysWithinItsLimits() throws Exception {
        ActivityController<RestaurantActivity> restaurantController = Journey.openRestaurant("Pizza Piazza");
        RestaurantActivity restaurant = restaurantController.get();
        ActivityController<ProductActivity> controller = Journey.openProduct(restaurant, "Desserts (1)", "Tiramisu");
        ProductActivity product = controller.get();
        View screen = product.getWindow().getDecorView();

        // Fewer than one can't be chosen, more than 99 neither.
        tap(product.findViewById(R.id.less));
        assertEquals("Quantity 1", text(screen, R.id.quantity));
        // Starting at 1, 99 taps would reach 100 without the limit; the quantity stays at 99.
        for (int i = 0; i < 99; i++) {
            tap(product.findViewById(R.id.more));
        }
        assertEquals("Quantity 99", text(screen, R.id.quantity));
        // 99 × 45.00 = 4,455.00, printed with a thousands separator.
        assertEquals("4,455.00 kr.", text(screen, R.id.preliminary_total));
        click(withText(screen, product.getString(R.string.product_add_to_basket)));
        assertTrue(product.isFinishing());
        shadowOf(restaurant).receiveResult(controller.getIntent(), Activity.RESULT_OK, null);

        // The basket holds at most 99 of the same item: one more is refused and the screen stays.
        product = Journey.openProduct(restaurant, "Desserts (1)", "Tiramisu").get();
        screen = product.getWindow().getDecorView();
        // The basket already holds 99 of this item for the same person, so adding one more is
        // refused and the screen stays open with the warning.
        click(withText(screen, product.getString(R.string.product_add_to_basket)));
        idleFor(200);
        assertFalse(product.isFinishing());
        assertNotNull(withText(screen, product.getString(R.string.quantity_inavlid)));
        assertEquals(99, Basket.getInstance().getBasketSize());

        // The same dessert for someone else is another item.
        click((View) withText(screen, product.getString(R.string.belongs_to_and_comment)).getParent());
        ((EditText) product.findViewById(R.id.belongs_to)).setText("Ole");
        click(withText(screen, product.getString(R.string.product_add_to_basket)));
        assertTrue(product.isFinishing());
        assertEquals(100, Basket.getInstance().getBasketSize());
    }

    /**
     * A finger's tap: unlike performClick it does nothing on a button that is not clickable.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point within 50 ms; the view's own touch handling decides
        // whether a click follows.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idleFor(20);
    }

    /**
     * Taps the radio button or check box with the given label in the picker.
     */
    private static void choose(View picker, String label) {
        // The label is the CompoundButton's own text, so withText finds the button itself; the 100
        // ms lets the total update.
        click(withText(picker, label));
        idleFor(100);
    }

    private static boolean checked(View picker, String label) {
        return ((CompoundButton) withText(picker, label)).isChecked();
    }

    private static OrderItem single(List<OrderItem> items) {
        // Exactly one item is expected, so a basket left over from elsewhere or a split item fails
        // here.
        assertEquals(1, items.size());
        return items.get(0);
    }
}
