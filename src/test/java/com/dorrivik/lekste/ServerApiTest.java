package com.dorrivik.lekste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrivik.lekste.domain.DiscountType;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.OrderStatusCode;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductVersion;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.domain.request.CreateOrderRequest;
import com.dorrivik.lekste.domain.request.IdRequest;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.request.VerifyOrderItemsRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.RestClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend jobs through util/RestClient as the app calls them, against the stand-in server:
 * login, registration, search, basket verification, coupons, orders with their status, addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private static final String EMAIL = "anna.berg@example.com";
    private static final String PASSWORD = "Secret123";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void loginGivesATokenForTheRightPasswordAndTheRightCodeOtherwise() {
        User user = login();
        assertEquals("Anna Berg", user.getName());
        String stored = App.getAccountManager().getUserData().getToken();
        assertFalse(StringUtils.isEmpty(stored));
        assertEquals(StatusCode.OK, RestClient.verifyUserToken(stored).getStatusCode());

        Response<User> wrong = RestClient.authenticateUser(new UserRequest(EMAIL, "Secret124"));
        assertEquals(StatusCode.UserAuthenticationFailed, wrong.getStatusCode());
        assertFalse(wrong.getStatus());
        assertNull(wrong.getData());
        assertEquals(StatusCode.UserNotFound,
                RestClient.authenticateUser(new UserRequest("nobody@example.com", PASSWORD)).getStatusCode());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsTheUserOut() {
        User user = login();
        assertEquals(StatusCode.OK, RestClient.invalidateUser(user.getToken()).getStatusCode());

        assertEquals(StatusCode.RequestInvalidUserToken,
                RestClient.getUserAddresses(new RestaurantRequest()).getStatusCode());
        assertFalse(App.getAccountManager().isUserLoggedIn());
    }

    @Test
    public void registrationMakesAnAccountButRefusesATakenEmail() {
        Response<User> created = RestClient.createUser(registration("jens.hald@example.com"));
        assertEquals(StatusCode.OK, created.getStatusCode());
        assertFalse(StringUtils.isEmpty(created.getData().getToken()));
        assertEquals(StatusCode.OK,
                RestClient.authenticateUser(new UserRequest("jens.hald@example.com", "Hemmelig1")).getStatusCode());

        Response<User> taken = RestClient.createUser(registration("Anna.Berg@example.com"));
        assertEquals(StatusCode.UserEmailExists, taken.getStatusCode());
        assertNull(taken.getData());
    }

    @Test
    public void searchFindsOnlyRestaurantsWhoseDeliveryRangeReachesThePoint() {
        // Centre: 1 (0.38 km of 4) and 2 (1.24 of 3); 3 lies 1.93 km off with a 1.5 km range,
        // 4 does not deliver.
        List<Restaurant> centre = search(55.6761, 12.5683);
        assertEquals(Arrays.asList(1, 2), ids(centre));
        assertEquals(0.38, centre.get(0).getDistance(), 0.01);
        // North: 3 nearest, 1 at 2.21 km in its second range, 2 at 3.4 km out of reach.
        assertEquals(Arrays.asList(3, 1), ids(search(55.695, 12.552)));
        assertTrue(search(55.60, 12.40).isEmpty());
    }

    @Test
    public void verifyPricesTheLinesAndFlagsTheDeliveryMinimum() {
        login();
        Product margherita = margherita();
        ProductVersion small = margherita.getProductVersions().get(0);
        ProductVersion large = margherita.getProductVersions().get(1);

        VerifyOrderItemsRequest request = new VerifyOrderItemsRequest();
        request.setRestaurantId(1);
        request.setLatitude(55.6761);
        request.setLongitude(12.5683);
        request.setOrderItems(new ArrayList<OrderItem>());
        request.setItemsToAdd(Collections.singletonList(line(1, margherita, small, extra(small, "Stuffed crust"))));
        VerifiedOrderItems first = RestClient.verifyOrderItems(request).getData();
        // 69 + 15 is below the minimum of 100: no delivery yet, though the fee is known.
        assertEquals(84.0, first.getItemOriginal(), 0.001);
        assertFalse(first.getDeliveryMinLimitReached());
        assertFalse(first.getDeliveryAllowed());
        assertEquals(29.0, first.getDeliveryFinal(), 0.001);
        assertEquals(113.0, first.getTotalForDelivery(), 0.001);
        assertEquals(84.0, first.getTotalForPickup(), 0.001);

        // The next round sends the verified lines plus the new ones, one with an extra of another version.
        request.setOrderItems(first.getOrderItems());
        request.setItemsToAdd(Arrays.asList(line(2, margherita, large, extra(large, "Ham")),
                line(1, margherita, large, extra(small, "Olives"))));
        VerifiedOrderItems second = RestClient.verifyOrderItems(request).getData();
        List<OrderItem> lines = second.getOrderItems();
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(lines.get(0).getAvailable(),
                lines.get(1).getAvailable(), lines.get(2).getAvailable()));
        assertEquals(222.0, lines.get(1).getTotal(), 0.001);
        // 84 + 222 = 306 reaches the 10 % discount from 200: 30.60 off.
        assertEquals(306.0, second.getItemOriginal(), 0.001);
        assertEquals(30.6, second.getItemDiscount(), 0.001);
        assertTrue(second.getDeliveryMinLimitReached());
        assertTrue(second.getDeliveryAllowed());
        assertEquals(304.4, second.getTotalForDelivery(), 0.001);
    }

    @Test
    public void validateAppliesAGoodCouponOnceAndRefusesABadOne() {
        login();
        CreateOrderRequest request = deliveryOrder(PaymentType.CashOnDelivery);
        request.setCouponCode("");
        Order plain = RestClient.validateOrder(request).getData();
        assertNull(plain.getCouponCode());
        assertEquals(140.0, plain.getTotal(), 0.001);

        request.setCouponCode("WELCOME20");
        Order discounted = RestClient.validateOrder(request).getData();
        assertEquals("WELCOME20", discounted.getCouponCode());
        assertEquals(DiscountType.Percentage, discounted.getCouponDiscountType());
        assertEquals(22.2, discounted.getCouponFinal(), 0.001);
        assertEquals(117.8, discounted.getTotal(), 0.001);

        request.setCouponCode("NOSUCHCODE");
        Response<Order> bad = RestClient.validateOrder(request);
        assertEquals(StatusCode.OrderCouponInvalid, bad.getStatusCode());
        assertNull(bad.getData());

        // One use per user: once an order carries it, the coupon is refused.
        request.setCouponCode("WELCOME20");
        assertEquals(StatusCode.OK, RestClient.createOrder(request).getStatusCode());
        assertEquals(StatusCode.OrderCouponUserLimitReached, RestClient.validateOrder(request).getStatusCode());
    }

    @Test
    public void aCashOrderIsConfirmedAtOnceWhileAWebPaymentWaits() {
        login();
        CreateOrderRequest request = deliveryOrder(PaymentType.CashOnDelivery);
        request.setCouponCode("");
        Order cash = RestClient.createOrder(request).getData();
        assertEquals(140.0, cash.getTotal(), 0.001);
        assertEquals(OrderStatusCode.Confirmed, RestClient.checkPaymentStatus(cash.getId()));

        request.setPaymentType(PaymentType.DIBS);
        Order web = RestClient.createOrder(request).getData();
        assertNotEquals(cash.getId(), web.getId());
        assertEquals(142.0, web.getTotal(), 0.001);
        assertEquals(OrderStatusCode.Pending, RestClient.checkPaymentStatus(web.getId()));
    }

    @Test
    public void anAddressIsCreatedListedAndDeleted() {
        login();
        UserAddress address = new UserAddress();
        address.setTitle("Work");
        address.setAddress("Nørregade 10");
        address.setCity("København K");
        address.setZip("1165");
        address.setLatitude(55.6797);
        address.setLongitude(12.5716);
        address.setDisplayable(true);
        Integer id = RestClient.createUserAddress(address).getData().getId();

        List<UserAddress> listed = addresses();
        assertEquals(Arrays.asList(1, id), addressIds(listed));
        assertEquals(address, listed.get(1));

        IdRequest idRequest = new IdRequest();
        idRequest.setId(id);
        assertEquals(StatusCode.OK, RestClient.deleteUserAddress(idRequest).getStatusCode());
        assertEquals(Collections.singletonList(1), addressIds(addresses()));
        assertEquals(StatusCode.UserAddressNotFound, RestClient.deleteUserAddress(idRequest).getStatusCode());
    }

    /** Logs in as MainActivity does: the user, token included, is kept in the account. */
    private static User login() {
        Response<User> response = RestClient.authenticateUser(new UserRequest(EMAIL, PASSWORD));
        assertEquals(StatusCode.OK, response.getStatusCode());
        App.getAccountManager().login(EMAIL, response.getData());
        return response.getData();
    }

    private static UserRequest registration(String email) {
        UserRequest request = new UserRequest(email, "Hemmelig1");
        request.setName("Jens Hald");
        request.setPhone("30405060");
        return request;
    }

    private static List<Restaurant> search(double latitude, double longitude) {
        return RestClient.searchRestaurants(new RestaurantRequest(latitude, longitude)).getData().getRestaurants();
    }

    private static List<Integer> ids(List<Restaurant> restaurants) {
        List<Integer> ids = new ArrayList<>();
        for (Restaurant restaurant : restaurants) {
            ids.add(restaurant.getId());
        }
        return ids;
    }

    private static List<UserAddress> addresses() {
        return RestClient.getUserAddresses(new RestaurantRequest()).getData().getUserAddresses();
    }

    private static List<Integer> addressIds(List<UserAddress> addresses) {
        List<Integer> ids = new ArrayList<>();
        for (UserAddress address : addresses) {
            ids.add(address.getId());
        }
        return ids;
    }

    private static Product margherita() {
        return RestClient.getMenucard(new RestaurantRequest(1)).getData()
                .getProductCategories().get(0).getProducts().get(0);
    }

    private static ProductExtra extra(ProductVersion version, String name) {
        for (ProductExtraGroup group : version.getProductExtraGroups()) {
            for (ProductExtra extra : group.getProductExtras()) {
                if (extra.getName().equals(name)) {
                    return extra;
                }
            }
        }
        throw new AssertionError(name);
    }

    /** A basket line as the product screen makes it. */
    private static OrderItem line(int quantity, Product product, ProductVersion version, ProductExtra extra) {
        double total = (version.getPrice() + extra.getPrice()) * quantity;
        return OrderItem.from(quantity, product, version, Collections.singletonList(extra), null, null, total);
    }

    /** A large Margherita with ham (111) delivered to Anna's seeded address 1 (0.65 km, fee 29). */
    private static CreateOrderRequest deliveryOrder(PaymentType paymentType) {
        Product margherita = margherita();
        ProductVersion large = margherita.getProductVersions().get(1);
        CreateOrderRequest request = new CreateOrderRequest();
        request.setRestaurantId(1);
        request.setCustomerPickup(false);
        request.setForNow(true);
        request.setUserAddressId(1);
        request.setPaymentType(paymentType);
        request.setOrderItems(Collections.singletonList(line(1, margherita, large, extra(large, "Ham"))));
        return request;
    }
}
