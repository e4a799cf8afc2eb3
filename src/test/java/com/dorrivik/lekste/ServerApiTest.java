/*
 * Calls the backend directly through RestClient as the logged-in test user and checks the replies.
 * An order is created, listed, then listed among favourites once marked. A user address is read,
 * deleted, and then reported as not found. The user's token is invalidated and the next call is
 * refused. setUp fixes Joda's clock at noon before logging in, and tearDown returns the clock to
 * the system.
 */
package com.dorrivik.lekste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import apputils.library.utility.Json;

import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.request.CreateOrderRequest;
import com.dorrivik.lekste.domain.request.GetOrdersRequest;
import com.dorrivik.lekste.domain.request.IdRequest;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.request.UpdateOrderFavoriteRequest;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.util.RestClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend calls no screen makes, through util/RestClient against the stand-in server, read
 * back: an order in the user's list with its favourite mark, an address deleted; and RestClient
 * logging out a user whose token the server no longer knows.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    /**
     * The user authenticated in setUp; the second test invalidates its token.
     */
    private User mUser;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Order times follow the clock: noon keeps today's pickup slots open.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().withTime(12, 0, 0, 0).getMillis());
        // Logs in as MainActivity does: the user, token included, is kept in the account.
        mUser = RestClient.authenticateUser(new UserRequest("anna.berg@example.com", "Secret123")).getData();
        App.getAccountManager().login("anna.berg@example.com", mUser);
    }

    @After
    public void tearDown() {
        // Unfixes Joda's clock so later tests run on real time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void anOrderIsListedAndMarkedFavouriteAndAnAddressIsDeleted() {
        // Built from JSON as the server receives it: a pickup order for now from restaurant 1, one
        // unit of product 106 in version 1010.
        CreateOrderRequest request = Json.toObject("{\"RestaurantID\":1,\"CustomerPickup\":true,\"ForNow\":true,"
                + "\"PaymentType\":1,\"OrderItems\":[{\"ProductID\":106,\"ProductVersionID\":1010,\"Quantity\":1}]}",
                CreateOrderRequest.class);
        Integer id = RestClient.createOrder(request).getData().getId();
        GetOrdersRequest favourites = new GetOrdersRequest();
        favourites.setFavorites(true);
        // A fresh request lists every order, here only the new one; the favourites request finds
        // none before the mark is set.
        assertEquals(Collections.singletonList(id), orderIds(new GetOrdersRequest()));
        assertEquals(Collections.emptyList(), orderIds(favourites));

        UpdateOrderFavoriteRequest favourite = new UpdateOrderFavoriteRequest();
        favourite.setOrderId(id);
        favourite.setFavorite(true);
        assertEquals(StatusCode.OK, RestClient.updateOrderFavorite(favourite).getStatusCode());
        // Once marked, the same order appears under favourites.
        assertEquals(Collections.singletonList(id), orderIds(favourites));

        IdRequest address = new IdRequest();
        address.setId(1);
        assertEquals("Vesterbrogade 4", RestClient.getUserAddress(address).getData().getAddress());
        assertEquals(StatusCode.OK, RestClient.deleteUserAddress(address).getStatusCode());
        // After deletion the same id gives UserAddressNotFound instead of data.
        assertEquals(StatusCode.UserAddressNotFound, RestClient.getUserAddress(address).getStatusCode());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsTheUserOut() {
        assertEquals(StatusCode.OK, RestClient.invalidateUser(mUser.getToken()).getStatusCode());

        // The server now rejects the token, and RestClient logs the user out of the account
        // manager as a result.
        assertEquals(StatusCode.RequestInvalidUserToken,
                RestClient.getUserAddresses(new RestaurantRequest()).getStatusCode());
        assertFalse(App.getAccountManager().isUserLoggedIn());
    }

    /**
     * Collects the ids of the orders the server returns for the request, in the server's order.
     */
    private static List<Integer> orderIds(GetOrdersRequest request) {
        List<Integer> ids = new ArrayList<>();
        for (Order order : RestClient.getOrders(request).getData().getOrders()) {
            ids.add(order.getId());
        }
        return ids;
    }
}
