package com.dorrivik.lekste.stubserver;

import static com.dorrivik.lekste.stubserver.Store.MAPPER;
import static com.dorrivik.lekste.stubserver.Store.text;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Base64;
import java.util.Map;

/**
 * The ws_server side of the stand-in backend (stands in for the backend's REST endpoints and web
 * pages): payment categories, MobilePay payment creation, order status, profile picture upload,
 * the payment web page, the order status page and the CMS pages. The user is named by the
 * API_TOKEN query parameter; Basic authentication is not checked.
 */
class WsHandler {

    /**
     * One HTTP answer.
     */
    static class Reply {
        final int mStatus;
        final String mContentType;
        final String mBody;
        final String mLocation;

        Reply(int status, String contentType, String body, String location) {
            mStatus = status;
            mContentType = contentType;
            mBody = body;
            mLocation = location;
        }

        static Reply json(int status, JsonNode body) {
            return new Reply(status, "application/json; charset=utf-8", body.toString(), null);
        }

        static Reply html(int status, String title, String body) {
            return new Reply(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>", null);
        }
    }

    private final Store mStore;

    WsHandler(Store store) {
        mStore = store;
    }

    /**
     * Answers a path below ws_server ("api/payment/da_DK", "cms/terms/en_GB", ...), or null for an
     * unknown path.
     */
    Reply handle(String path, Map<String, String> query, String body) {
        String[] parts = path.split("/");
        ObjectNode user = mStore.userByToken(query.get("API_TOKEN"));
        if (path.startsWith("api/payment/create/")) {
            return "json".equals(query.get("format")) ? createPayment(user, query) : paymentPage(user, query, parts[parts.length - 1]);
        }
        if (path.startsWith("api/payment/")) {
            return paymentCategories(user, query);
        }
        if (path.startsWith("api/order/status/check/")) {
            return orderStatus(user, query);
        }
        if (path.startsWith("api/order/status/")) {
            return statusPage(user, query);
        }
        if (path.equals("api/profile/upload-image")) {
            return uploadImage(user, body);
        }
        if (path.startsWith("cms/") && parts.length >= 2) {
            return cmsPage(parts[1], parts.length > 2 ? parts[2] : "");
        }
        return null;
    }

    /**
     * The payment categories (each with its methods) the restaurant accepts, for pickup or
     * for delivery, as a top-level array.
     */
    private Reply paymentCategories(ObjectNode user, Map<String, String> query) {
        if (user == null) {
            return Reply.json(401, MAPPER.createObjectNode().put("error", "invalid API_TOKEN"));
        }
        ObjectNode restaurant = mStore.mRestaurants.get(number(query, "restaurantId"));
        if (restaurant == null) {
            return Reply.json(404, MAPPER.createObjectNode().put("error", "unknown restaurant"));
        }
        boolean pickup = "true".equalsIgnoreCase(query.get("customerPickup"));
        ArrayNode categories = MAPPER.createArrayNode();
        for (ObjectNode category : mStore.mPaymentCategories) {
            boolean accepted = false;
            for (JsonNode type : restaurant.path("PaymentTypesAvailable")) {
                accepted |= type.asInt() == category.path("PaymentTypeID").asInt();
            }
            if (accepted && category.path(pickup ? "ForPickup" : "ForDelivery").asBoolean()) {
                categories.add(category.deepCopy());
            }
        }
        return Reply.json(200, categories);
    }

    /** A decimal query parameter, or null. */
    private static Integer number(Map<String, String> query, String key) {
        try {
            return Integer.valueOf(query.get(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private ObjectNode order(ObjectNode user, Map<String, String> query) {
        return user == null ? null : mStore.order(user, number(query, "orderId"));
    }

    /**
     * With format=json (MobilePay): registers the payment of the order by the method and answers an
     * envelope. The money itself moves on the MobilePay side; see orderStatus.
     */
    private Reply createPayment(ObjectNode user, Map<String, String> query) {
        if (user == null) {
            return Reply.json(200, RpcHandler.envelope(RpcHandler.REQUEST_INVALID_USER_TOKEN, null));
        }
        ObjectNode order = order(user, query);
        if (order == null) {
            return Reply.json(200, RpcHandler.envelope(RpcHandler.ORDER_NOT_FOUND, null));
        }
        if (order.path("OrderStatus").asInt() == Store.ORDER_PAID) {
            return Reply.json(200, RpcHandler.envelope(RpcHandler.PAYMENT_ORDER_ALREADY_PAID, null));
        }
        Integer methodId = number(query, "paymentMethodId");
        if (methodId == null || mStore.paymentMethodById(methodId) == null) {
            return Reply.json(200, RpcHandler.envelope(RpcHandler.PAYMENT_METHOD_NOT_FOUND, null));
        }
        mStore.mPendingPayments.put(order.get("ID").asInt(), methodId);
        return Reply.json(200, RpcHandler.envelope(RpcHandler.OK, null));
    }

    /**
     * {"order_status": OrderStatus}. A pending order with a registered MobilePay payment turns
     * Paid here while the server is switched to pay (the stand-in has no MobilePay callback).
     */
    private Reply orderStatus(ObjectNode user, Map<String, String> query) {
        ObjectNode order = order(user, query);
        if (order == null) {
            return Reply.json(404, MAPPER.createObjectNode().put("error", "unknown order"));
        }
        int orderId = order.get("ID").asInt();
        if (order.path("OrderStatus").asInt() == Store.ORDER_PENDING && mStore.mPendingPayments.containsKey(orderId)
                && StubServer.isPaymentsApproved()) {
            ObjectNode method = mStore.paymentMethodById(mStore.mPendingPayments.remove(orderId));
            Store.markPaid(order, "mp-" + orderId, method.path("Name").asText(), null);
        }
        return Reply.json(200, MAPPER.createObjectNode().put("order_status", order.path("OrderStatus").asInt()));
    }

    /**
     * The payment web page. A confirmed (cash) or paid order, or a pending one paid here while the
     * server is switched to pay, is redirected to the order status page
     * api/order/status/{locale}?API_TOKEN=..&orderId=..; a declined payment stays on a page that
     * says so.
     */
    private Reply paymentPage(ObjectNode user, Map<String, String> query, String locale) {
        ObjectNode order = order(user, query);
        if (order == null) {
            return Reply.html(404, "Order not found", "<p>The order does not exist.</p>");
        }
        Integer methodId = number(query, "paymentMethodId");
        ObjectNode method = methodId == null ? null : mStore.paymentMethodById(methodId);
        if (method == null) {
            return Reply.html(404, "Payment method not found", "<p>The payment method does not exist.</p>");
        }
        if (order.path("OrderStatus").asInt() == Store.ORDER_PENDING) {
            if (!StubServer.isPaymentsApproved()) {
                return Reply.html(200, "Payment declined", "<p>The payment of order "
                        + order.path("OrderNumber").asText() + " (" + order.path("Total").asDouble()
                        + ") by " + method.path("Name").asText() + " was declined.</p>");
            }
            Store.markPaid(order, "web-" + order.get("ID").asInt(), method.path("Name").asText(), null);
        }
        String location = "/" + StubServer.WS_PATH + "api/order/status/" + locale + "?API_TOKEN=" + query.get("API_TOKEN")
                + "&orderId=" + order.get("ID").asInt();
        return new Reply(302, "text/html; charset=utf-8", "", location);
    }

    private Reply statusPage(ObjectNode user, Map<String, String> query) {
        ObjectNode order = order(user, query);
        if (order == null) {
            return Reply.html(404, "Order not found", "<p>The order does not exist.</p>");
        }
        String[] names = {"None", "Pending", "Paid", "Confirmed", "Change requested", "Delete requested", "Cancelled"};
        int status = order.path("OrderStatus").asInt();
        return Reply.html(200, "Order " + order.path("OrderNumber").asText(), "<p id=\"order_status\" data-status=\""
                + status + "\">" + names[Math.max(0, Math.min(status, names.length - 1))] + "</p><p>Total: "
                + order.path("Total").asDouble() + "</p>");
    }

    /**
     * {"image": Base64 picture} is stored as the user's picture; answers {"image": file name},
     * served by the pictures server.
     */
    private Reply uploadImage(ObjectNode user, String body) {
        if (user == null) {
            return Reply.json(401, MAPPER.createObjectNode().put("error", "invalid API_TOKEN"));
        }
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(text(MAPPER.readTree(body), "image"));
        } catch (IOException | IllegalArgumentException | NullPointerException e) {
            return Reply.json(400, MAPPER.createObjectNode().put("error", "image must be Base64"));
        }
        String name = "user-" + user.get("ID").asInt() + "-" + (mStore.mPictures.size() + 1) + ".png";
        mStore.mPictures.put(name, picture);
        user.put("Image", name);
        return Reply.json(200, MAPPER.createObjectNode().put("image", name));
    }

    /**
     * cms/{page}/{locale}: the seed's CmsPages entry in the locale's language ("da_DK" gives
     * "da"); a language the seed lacks gets the English text.
     */
    private Reply cmsPage(String page, String locale) {
        JsonNode cms = mStore.mSeed.path("CmsPages").path(page);
        if (cms.isMissingNode()) {
            return Reply.html(404, "Page not found", "");
        }
        String language = locale.split("_")[0];
        cms = cms.has(language) ? cms.path(language) : cms.path("en");
        return Reply.html(200, cms.path("Title").asText(), cms.path("Body").asText());
    }
}
