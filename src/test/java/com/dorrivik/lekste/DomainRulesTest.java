/*
 * Checks model rules with no screens: the lowest times and fees FirstActivityController works out
 * for the start screen, how the Basket singleton merges, caps and removes lines, what the
 * RestaurantsFilter singleton lets through and how it sorts, and how MenuFilter trims a menu. Most
 * objects are built from name and value pairs turned into the type through the JSON mapper, so
 * they carry the same properties the server would send. Basket and RestaurantsFilter are shared
 * singletons, so each test's changes are cleared after it runs.
 */
package com.dorrivik.lekste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apputils.library.utility.Json;

import com.dorrivik.lekste.controller.FirstActivityController;
import com.dorrivik.lekste.domain.DeliveryRange;
import com.dorrivik.lekste.domain.DiscountType;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductCategory;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductVersion;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.MenuFilter;
import com.dorrivik.lekste.util.RestaurantsFilter;
import com.dorrivik.lekste.util.RestaurantsFilter.Range;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The model-level rules: times and fees on the start screen, the basket, and the restaurant and
 * menu filters.
 */
@RunWith(RobolectricTestRunner.class)
public class DomainRulesTest {

    @After
    public void resetSingletons() {
        // The basket, the filter criteria and the Stripe payment type the filter test adds are
        // undone after every test, since the singletons outlive it.
        Basket.getInstance().clear();
        RestaurantsFilter.getInstance().clearFilter();
        RestaurantsFilter.getInstance().removePaymentType(PaymentType.Stripe);
    }

    @Test
    public void startScreenTakesLowestTimesAndFeesFromEachFirstRange() {
        // Alpha: preparation 20, delay 5, ranges 30 min at 29.90 and 10 min at 0.0; Bravo: 15 and
        // 0, one range of 45 min at 20.0 with a 25 percent delivery discount.
        Restaurant a = restaurant(1, "Alpha", 20, 5, "DeliveryRanges", Arrays.asList(range(30, 29.90), range(10, 0.0)));
        Restaurant b = restaurant(2, "Bravo", 15, 0, "DeliveryRanges", Arrays.asList(range(45, 20.0)),
                "DeliveryDiscountType", DiscountType.Percentage, "DeliveryDiscountValue", 25.0);
        List<Restaurant> list = Arrays.asList(a, b);

        // The lowest preparation time wins: Bravo's 15 against Alpha's 20.
        assertEquals(15, FirstActivityController.getMinimumPickupTime(list));
        // 20 + 30 + 5 against 15 + 45 + 0: the second, faster range of Alpha is not read
        assertEquals(55, FirstActivityController.getMinimumDeliveryTime(list));
        // Alpha 29.90 -> 29; Bravo 20 less 25 percent -> 15
        assertEquals(15.0, FirstActivityController.getMinimumDeliveryFee(list), 1e-9);

        // a restaurant without ranges: time without a range, fee 0, which wins the minimum
        Restaurant noRanges = restaurant(3, "Charlie", 10, 4);
        // Charlie has no ranges, so its time is preparation plus delay only: 10 + 4 = 14.
        assertEquals(14, FirstActivityController.calculateMinDeliveryTime(noRanges));
        assertEquals(0.0, FirstActivityController.getMinimumDeliveryFee(Arrays.asList(a, noRanges)), 0);

        List<Restaurant> none = Collections.emptyList();
        // With no restaurants each minimum stays at its starting value, the largest int or double,
        // which a caller must read as no value.
        assertEquals(Integer.MAX_VALUE, FirstActivityController.getMinimumPickupTime(none));
        assertEquals(Integer.MAX_VALUE, FirstActivityController.getMinimumDeliveryTime(none));
        assertEquals(Double.MAX_VALUE, FirstActivityController.getMinimumDeliveryFee(none), 0);
    }

    @Test
    public void deliveryDiscountDependsOnItsTypeAndFeeNeverGoesBelowZero() {
        // MoneyValue: 5.90 truncates to 5, and 5 - 7 is negative, so the fee is held at 0.
        assertEquals(0.0, fee(5.90, DiscountType.MoneyValue, 7.0), 0);
        // DeliveryMoneyValue: 10.50 truncates to 10, less 3 is 7.
        assertEquals(7.0, fee(10.50, DiscountType.DeliveryMoneyValue, 3.0), 1e-9);
        // the percentage is taken of the truncated fee: 10 at 50 percent
        assertEquals(5.0, fee(10.99, DiscountType.DeliveryPercentage, 50.0), 1e-9);
        // 150 percent of 8 is 12, more than the fee, so it again stops at 0.
        assertEquals(0.0, fee(8.0, DiscountType.Percentage, 150.0), 0);
        // a negative discount is clamped to nothing rather than raising the fee
        assertEquals(8.0, fee(8.0, DiscountType.MoneyValue, -4.0), 0);
        // item discounts and no type leave the delivery fee alone
        assertEquals(8.0, fee(8.0, DiscountType.ProductFree, 5.0), 0);
        assertEquals(8.0, fee(8.0, DiscountType.None, 5.0), 0);
        // A missing type is handled like None.
        assertEquals(8.0, fee(8.0, null, 5.0), 0);
    }

    @Test
    public void basketCountsEqualLinesTogetherUpTo99AndKnowsItsRestaurant() {
        Basket basket = Basket.getInstance();
        Restaurant mine = restaurant(1, "Alpha", 10, 0);
        Restaurant other = restaurant(2, "Bravo", 10, 0);
        Restaurant mineAgain = restaurant(1, "Alpha", 10, 0);
        // Before setRestaurant the basket belongs to no restaurant, so even the one about to be
        // set does not match.
        assertFalse(basket.isSameRestaurant(mine));
        basket.setRestaurant(mine);

        // an order line as the server sends it: extras, but no ExtraIDs yet
        List<OrderItem> existing = new ArrayList<>(Arrays.asList(Json.toObject(
                "[{\"ProductID\":5,\"ProductVersionID\":50,\"Quantity\":97,\"Price\":10.0,"
                        + "\"Extras\":[{\"ID\":101,\"Price\":1.5},{\"ID\":100,\"Price\":0.5}]}]",
                OrderItem[].class)));
        basket.setOrderItems(existing);
        // Matching is not by instance: a separate object with ID 1 matches, while ID 2 does not.
        assertFalse(basket.basketHasItems(other));
        assertTrue(basket.basketHasItems(mineAgain));

        // the same product, version and extras chosen anew, extras in another order
        assertTrue(basket.add(line(1, 100, 101)));
        assertTrue(basket.add(line(1, 101, 100)));
        assertFalse(basket.add(line(1, 100, 101)));
        // other extras are another line, with a limit of its own
        assertTrue(basket.add(line(99, 100)));
        assertEquals(198, basket.getBasketSize());
        // 97 x (10 + 1.5 + 0.5) plus the totals given to the new lines (2 x 12, 99 x 10.5)
        assertEquals(97 * 12.0 + 24.0 + 99 * 10.5, basket.getValue(), 1e-6);

        // 198 - 101 = 97, so the server line of 97 is the one taken out, and it is listed in
        // getRemovedOrderItems.
        basket.remove(line(1, 101, 100));
        assertEquals(1, basket.getRemovedOrderItems().size());
        assertEquals(101, basket.getBasketSize());

        // clear forgets the restaurant as well as the lines.
        basket.clear();
        assertFalse(basket.isSameRestaurant(mine));
        assertFalse(basket.basketHasItems());
    }

    @Test
    public void restaurantsFilterNarrowsByEachCriterionAndSorts() {
        // The arguments are distance, minimum order, rating, bonus, item discount, search words,
        // one payment type and the cuisine IDs.
        Restaurant a = listed(1, "Alpha", 1.5, 100.0, 4.0, 0.0, 0.0, "Pizza Pasta", PaymentType.Cash, 1);
        Restaurant b = listed(2, "Bravo", 4.0, 50.0, 4.5, 5.0, 10.0, "Sushi", PaymentType.Stripe, 2);
        Restaurant c = listed(3, "Charlie", 12.0, 150.0, 4.5, 10.0, 0.0, "PIZZA Sushi", PaymentType.MobilePay, 1, 2);
        List<Restaurant> all = Arrays.asList(c, a, b);
        RestaurantsFilter filter = RestaurantsFilter.getInstance();

        // With no criteria every restaurant passes, in its input order.
        assertEquals(all, selected(all));
        // Cuisine 1 keeps Alpha and Charlie; the keyword " SUSHI " then matches only Charlie,
        // trimmed and regardless of case.
        filter.addCuisine(category(1));
        assertEquals(Arrays.asList(c, a), selected(all));
        filter.setKeyword(" SUSHI ");
        assertEquals(Arrays.asList(c), selected(all));
        filter.clearFilter();

        // ranges of one kind are alternatives; the two kinds must both hold
        filter.addDistance(new Range(0d, 2d));
        filter.addDistance(new Range(10d, Double.MAX_VALUE));
        assertEquals(Arrays.asList(c, a), selected(all));
        // Only Charlie's 150 lies in 120 to 200.
        filter.addAmount(new Range(120d, 200d));
        assertEquals(Arrays.asList(c), selected(all));
        // Without the long range Charlie's distance fails and Alpha's 100 fails the amount, so
        // nothing is left.
        filter.removeDistance(new Range(10d, Double.MAX_VALUE));
        assertEquals(Collections.emptyList(), selected(all));
        filter.clearFilter();

        filter.addPaymentType(PaymentType.Stripe);
        assertEquals(Arrays.asList(b), selected(all));
        filter.removePaymentType(PaymentType.Stripe);
        // Bonus keeps Bravo (5) and Charlie (10); adding discount keeps only Bravo, the one with
        // an item discount (10).
        filter.setCheckBonus(true);
        assertEquals(Arrays.asList(c, b), selected(all));
        filter.setCheckDiscount(true);
        assertEquals(Arrays.asList(b), selected(all));
        filter.clearFilter();

        // Position 0 orders Alpha, Bravo, Charlie, which here is ascending distance (1.5, 4, 12)
        // and also name order.
        assertEquals(Arrays.asList(a, b, c), sorted(all, 0));
        // equal ratings fall back to the name
        assertEquals(Arrays.asList(b, c, a), sorted(all, 1));
        // Charlie, Bravo, Alpha is descending distance (12, 4, 1.5) and also descending bonus (10,
        // 5, 0), so this data cannot tell the two apart.
        assertEquals(Arrays.asList(c, b, a), sorted(all, 2));
    }

    @Test
    public void menuFilterTrimsCategoriesToMatchingProducts() {
        Product margherita = product(1, "Margherita Pizza", "Tomato and mozzarella");
        Product pepperoni = product(2, "Pepperoni Pizza", "Spicy salami");
        Product cola = product(3, "Cola", "Cold drink");
        ProductCategory pizzas = menuCategory(10, margherita, pepperoni);
        ProductCategory drinks = menuCategory(11, cola);
        List<Object> menu = new ArrayList<>(Arrays.asList(pizzas, drinks));
        MenuFilter filter = new MenuFilter();

        // An empty query keeps both categories and all their products.
        filter.setQuery("");
        CollectionUtils.filter(menu, filter);
        assertEquals(2, menu.size());
        assertEquals(2, pizzas.getProducts().size());

        // every word of the name, in any order and case
        filter.setQuery("PIZZA marg");
        CollectionUtils.filter(menu, filter);
        assertEquals(Arrays.<Object>asList(pizzas), menu);
        assertEquals(Arrays.asList(margherita), pizzas.getProducts());
        assertTrue(drinks.getProducts().isEmpty());

        // the description must hold the whole phrase
        filter.setQuery("spicy salami");
        // The description must hold the query as one phrase, but the name test takes the words in
        // any order, so "Salami Spicy Special" still passes.
        assertTrue(filter.evaluate(pepperoni));
        filter.setQuery("salami spicy");
        assertFalse(filter.evaluate(pepperoni));
        assertTrue(filter.evaluate(product(4, "Salami Spicy Special", "")));
        // Anything that is not a product is refused.
        assertFalse(filter.evaluate("Margherita Pizza"));
    }

    /**
     * A one-range restaurant of 20 min with the given discount, so the result is that range's fee
     * after the discount.
     */
    private static double fee(double rangeFee, DiscountType type, double value) {
        return FirstActivityController.calculateMinRestaurantDeliveryFee(restaurant(9, "Fee", 0, 0,
                "DeliveryRanges", Arrays.asList(range(20, rangeFee)), "DeliveryDiscountType", type,
                "DeliveryDiscountValue", value));
    }

    /**
     * An object as the server sends it, made from its JSON properties given as name, value pairs.
     */
    private static <T> T from(Class<T> type, Object... properties) {
        Map<String, Object> json = new HashMap<>();
        // The pairs are read two at a time; an odd count runs past the array end and throws.
        for (int i = 0; i < properties.length; i += 2) {
            json.put((String) properties[i], properties[i + 1]);
        }
        // convertValue maps the keys onto the type's JSON property names, filling fields the test
        // cannot set directly.
        return Json.getMapper().convertValue(json, type);
    }

    private static DeliveryRange range(int time, double fee) {
        return from(DeliveryRange.class, "Time", time, "Fee", fee);
    }

    private static Restaurant restaurant(int id, String name, int preparation, int delay, Object... more) {
        // The extra pairs are appended after the fixed ones, so a caller can add or override
        // properties.
        return from(Restaurant.class, ArrayUtils.addAll(new Object[]{"ID", id, "Name", name,
                "PreparationTime", preparation, "DelayExpected", delay}, more));
    }

    private static Restaurant listed(int id, String name, double distance, double minLimit, double rating,
                                     double bonus, double itemDiscount, String words, PaymentType payment,
                                     int... categories) {
        List<RestaurantCategory> cuisines = new ArrayList<>();
        for (int category : categories) {
            cuisines.add(category(category));
        }
        // Preparation 10 and delay 0 are fixed; only the filter properties vary.
        return restaurant(id, name, 10, 0, "Distance", distance, "DeliveryMinLimit", minLimit, "RatingValue", rating,
                "BonusPercentage", bonus, "ItemDiscountValue", itemDiscount, "SearchWords", words,
                "PaymentTypesAvailable", Arrays.asList(payment), "RestaurantCategories", cuisines);
    }

    private static RestaurantCategory category(int id) {
        return from(RestaurantCategory.class, "ID", id);
    }

    private static List<Restaurant> selected(List<Restaurant> all) {
        // select returns the passing items in input order, copied into a fresh list for
        // comparison.
        return new ArrayList<>(CollectionUtils.select(all, RestaurantsFilter.getInstance()));
    }

    @SuppressWarnings("unchecked")
    private static List<Restaurant> sorted(List<Restaurant> all, int position) {
        // setComparator changes the shared filter, so the comparator stays selected until another
        // call.
        RestaurantsFilter.getInstance().setComparator(position);
        // Sorting a copy keeps the caller's list in its order for the later calls that reuse it.
        List<Restaurant> list = new ArrayList<>(all);
        Collections.sort(list, RestaurantsFilter.getInstance().getComparator());
        return list;
    }

    /**
     * A line of product 5, version 50 at 10.0 with the given extras (100 at 0.5, 101 at 1.5).
     */
    private static OrderItem line(int quantity, int... extraIds) {
        ProductVersion version = new ProductVersion();
        version.setId(50);
        version.setName("Large");
        version.setPrice(10.0);
        List<ProductExtra> extras = new ArrayList<>();
        // The unit price adds each extra to 10.0: with 100 and 101 it is 10 + 0.5 + 1.5 = 12.
        double unit = 10.0;
        for (int id : extraIds) {
            ProductExtra extra = new ProductExtra();
            extra.setId(id);
            extra.setPrice(id == 100 ? 0.5 : 1.5);
            extras.add(extra);
            unit += extra.getPrice();
        }
        // The line total is unit times quantity, for example 99 x 10.5 = 1039.5 for line(99, 100).
        return OrderItem.from(quantity, product(5, "Burger", ""), version, extras, "", "", unit * quantity);
    }

    private static Product product(int id, String name, String description) {
        return from(Product.class, "ID", id, "Name", name, "Description", description);
    }

    private static ProductCategory menuCategory(int id, Product... products) {
        ProductCategory category = new ProductCategory();
        category.setId(id);
        // A mutable copy, because MenuFilter removes the products that do not match.
        category.setProducts(new ArrayList<>(Arrays.asList(products)));
        return category;
    }
}
