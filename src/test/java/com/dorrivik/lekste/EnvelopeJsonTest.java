package com.dorrivik.lekste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apputils.library.utility.Json;

import com.dorrivik.lekste.domain.DiscountType;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.request.IdRequest;
import com.dorrivik.lekste.domain.request.Request;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.RestaurantsResponse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request/response envelope as RestClient writes and reads it: Json.fromObject for a request,
 * Json.toGenericObject with the data class for a reply.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeJsonTest {

    @Test
    public void envelopeTravelsAsJsonBothWays() {
        Request<IdRequest> request = new Request<>();
        IdRequest data = new IdRequest();
        data.setId(7);
        request.setFunction("GetUserAddress");
        request.setData(data);
        request.setUserToken("token-1");
        request.setWebsite("lekste.example");
        request.setCompanyID(3);
        request.setClientCode("android");
        request.setClientVersion(1.2);
        request.setLanguage("da-DK");
        request.setTestMode(true);
        String json = Json.fromObject(request);
        assertTrue(json, json.contains("\"Function\":\"GetUserAddress\"") && json.contains("\"Data\":{\"ID\":7}")
                && json.contains("\"UserToken\":\"token-1\"") && json.contains("\"CompanyID\":3")
                && json.contains("\"ClientVersion\":1.2") && json.contains("\"TestMode\":true"));

        Request<IdRequest> back = Json.toGenericObject(json, Request.class, IdRequest.class);
        assertEquals(Integer.valueOf(7), back.getData().getId());
        assertEquals("da-DK", back.getLanguage());
        assertEquals("android", back.getClientCode());
        assertEquals("lekste.example", back.getWebsite());

        Response<RestaurantsResponse> reply = Json.toGenericObject("{\"Status\":true,\"StatusCode\":0,"
                + "\"Data\":{\"Restaurants\":[{\"ID\":4,\"Name\":\"Delta\",\"PaymentTypesAvailable\":[1,108],"
                + "\"DeliveryRanges\":[{\"Time\":30,\"Fee\":19.5}],\"DeliveryDiscountType\":3}]}}",
                Response.class, RestaurantsResponse.class);
        reply.setType(RestaurantsResponse.class);
        Restaurant delta = reply.getData().getRestaurants().get(0);
        assertEquals(StatusCode.OK, reply.getStatusCode());
        assertEquals(Arrays.asList(PaymentType.Cash, PaymentType.Stripe), delta.getPaymentTypesAvailable());
        assertEquals(19.5, delta.getDeliveryRanges().get(0).getFee(), 0);
        assertEquals(DiscountType.DeliveryMoneyValue, delta.getDeliveryDiscountType());

        String again = Json.fromObject(reply);
        assertFalse(again, again.contains("\"Type\":"));
        Response<RestaurantsResponse> reread = Json.toGenericObject(again, Response.class, RestaurantsResponse.class);
        assertEquals("Delta", reread.getData().getRestaurants().get(0).getName());
        assertTrue(reread.getStatus());

        Response<RestaurantsResponse> failed = Json.toGenericObject(
                "{\"Status\":false,\"StatusCode\":10007,\"Data\":null}", Response.class, RestaurantsResponse.class);
        assertFalse(failed.getStatus());
        assertEquals(StatusCode.RequestInvalidUserToken, failed.getStatusCode());
        assertNull(failed.getData());
    }
}
