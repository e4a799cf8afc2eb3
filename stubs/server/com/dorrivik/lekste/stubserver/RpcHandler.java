package com.dorrivik.lekste.stubserver;

import static com.dorrivik.lekste.stubserver.Store.DATE_TIME;
import static com.dorrivik.lekste.stubserver.Store.MAPPER;
import static com.dorrivik.lekste.stubserver.Store.flag;
import static com.dorrivik.lekste.stubserver.Store.integer;
import static com.dorrivik.lekste.stubserver.Store.isEmpty;
import static com.dorrivik.lekste.stubserver.Store.number;
import static com.dorrivik.lekste.stubserver.Store.text;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The RPC endpoint of the stand-in backend (stands in for the backend's "jsonrequest" API that
 * util/RestClient calls). Each request names a Function and carries Data and, for user functions,
 * a UserToken; the answer is always the envelope {"Status", "StatusCode", "Data"} with Status true
 * exactly when StatusCode is 0 (OK).
 */
class RpcHandler {

    static final int OK = 0;
    static final int REQUEST_INVALID_REQUEST = 10001;
    static final int REQUEST_UNKNOWN_FUNCTION = 10005;
    static final int REQUEST_INVALID_USER_TOKEN = 10007;
    static final int REQUEST_MISSING_VALUE = 10008;
    static final int REQUEST_UNKNOWN_LOCATION = 10011;
    static final int USER_NOT_FOUND = 10300;
    static final int USER_EMAIL_EXISTS = 10301;
    static final int USER_EMAIL_INVALID = 10302;
    static final int USER_AUTHENTICATION_FAILED = 10304;
    static final int USER_ADDRESS_NOT_FOUND = 10308;
    static final int USER_ADDRESS_INVALID = 10310;
    static final int USER_LOCATION_INVALID = 10313;
    static final int USER_PASSWORD_WEAK = 10314;
    static final int RESTAURANT_NOT_FOUND = 10400;
    static final int MENUCARD_NOT_FOUND = 10500;
    static final int ORDER_NOT_FOUND = 10600;
    static final int ORDER_DELIVERY_METHOD_UNAVAILABLE = 10601;
    static final int ORDER_ITEM_MIN_LIMIT_NOT_REACHED = 10602;
    static final int ORDER_ITEM_INVALID = 10603;
    static final int ORDER_TIME_INVALID = 10604;
    static final int ORDER_COUPON_INVALID = 10605;
    static final int ORDER_COUPON_UNAVAILABLE = 10606;
    static final int ORDER_COUPON_UNAVAILABLE_IN_RESTAURANT = 10607;
    static final int ORDER_COUPON_MAX_LIMIT_REACHED = 10608;
    static final int ORDER_COUPON_USER_LIMIT_REACHED = 10609;
    static final int ORDER_UPDATE_FAILED = 10611;
    static final int ORDER_COUPON_ITEM_MIN_LIMIT_NOT_REACHED = 10614;
    static final int PAYMENT_NOT_ENABLED = 10700;
    static final int PAYMENT_ORDER_ALREADY_PAID = 10701;
    static final int PAYMENT_TRANSACTION_FAILED = 10704;
    static final int PAYMENT_METHOD_NOT_FOUND = 10708;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private static final int MIN_PASSWORD_LENGTH = 6;

    private final Store mStore;

    private final OrderCalculator mCalculator;

    /**
     * A function's failure with the StatusCode to answer.
     */
    static class Failure extends Exception {
        final int mCode;

        Failure(int code) {
            super("StatusCode " + code);
            mCode = code;
        }
    }

    RpcHandler(Store store) {
        mStore = store;
        mCalculator = new OrderCalculator(store);
    }

    /** Answers the JSON of one jsonrequest with an envelope. */
    ObjectNode handle(String json) {
        JsonNode request;
        try {
            request = json == null ? null : MAPPER.readTree(json);
        } catch (IOException e) {
            request = null;
        }
        if (request == null || !request.isObject()) {
            return envelope(REQUEST_INVALID_REQUEST, null);
        }
        // Functions without data send "Data":"" - read as an empty object.
        JsonNode data = request.get("Data");
        ObjectNode dataObject = data instanceof ObjectNode ? (ObjectNode) data : MAPPER.createObjectNode();
        try {
            return envelope(OK, call(text(request, "Function"), dataObject, text(request, "UserToken"), request));
        } catch (Failure failure) {
            return envelope(failure.mCode, null);
        }
    }

    static ObjectNode envelope(int statusCode, JsonNode data) {
        ObjectNode envelope = MAPPER.createObjectNode();
        envelope.put("Status", statusCode == OK);
        envelope.put("StatusCode", statusCode);
        if (data != null) {
            envelope.set("Data", data);
        }
        return envelope;
    }

    private JsonNode call(String function, ObjectNode data, String token, JsonNode request) throws Failure {
        if (function == null) {
            throw new Failure(REQUEST_INVALID_REQUEST);
        }
        switch (function) {
            case "AuthenticateUser":
                return authenticateUser(data);
            case "CreateUser":
                return createUser(data);
            case "CheckUser":
                return checkUser(data);
            case "MergeUser":
                return mergeUser(data);
            case "GetUser":
                return Store.userView(user(token), token);
            case "UpdateUser":
                return updateUser(user(token), token, data);
            case "VerifyUserToken":
                user(token);
                return MAPPER.createObjectNode().put("Status", true);
            case "InvalidateUser":
                user(token);
                mStore.mTokens.remove(token);
                return null;
            case "PasswordReset":
                if (mStore.findUserByEmail(text(data, "Email")) == null) {
                    throw new Failure(USER_NOT_FOUND);
                }
                return null;
            case "CreateUserAddress":
                return saveAddress(user(token), data, null);
            case "UpdateUserAddress":
                return saveAddress(user(token), data, address(user(token), integer(data, "ID")));
            case "GetUserAddress":
                return address(user(token), integer(data, "ID")).deepCopy();
            case "DeleteUserAddress":
                mStore.mAddresses.remove(address(user(token), integer(data, "ID")).get("ID").asInt());
                return null;
            case "GetUserAddresses":
                return userAddresses(user(token));
            case "Search":
                return search(data);
            case "GetRestaurants":
                return restaurants(data);
            case "GetRestaurant":
                return restaurant(data);
            case "GetRestaurantCategories":
                return MAPPER.createObjectNode().set("RestaurantCategories", mStore.mSeed.path("RestaurantCategories").deepCopy());
            case "GetRestaurantRatings":
                return ratings(data);
            case "GetMenucard":
                return menucard(data);
            case "GetOrderTimes":
                return mCalculator.orderTimes(data);
            case "GetSettings":
                return mStore.mSeed.path("Settings").deepCopy();
            case "VerifyOrderItems":
                user(token);
                return mCalculator.verify(data);
            case "ValidateOrder":
                return mCalculator.order(user(token), data, request, false);
            case "CreateOrder":
                return mCalculator.order(user(token), data, request, true);
            case "FinalizeOrder":
                return finalizeOrder(user(token), data);
            case "GetOrders":
                return orders(user(token), data);
            case "GetOrder":
                return orderView(order(user(token), integer(data, "ID")), flag(data, "OrderItems"));
            case "UpdateOrderRating":
                return rateOrder(user(token), data);
            case "UpdateOrderFavorite":
                order(user(token), integer(data, "OrderID")).put("Favorite", flag(data, "Favorite"));
                return null;
            case "CreateFeedback":
                return createFeedback(user(token), data);
            case "BtpGetClientToken":
                return MAPPER.createObjectNode().put("ClientToken", isEmpty(token) ? "sandbox_" + UUID.randomUUID()
                        : customerClientToken(user(token)));
            case "BtpGetPaymentMethods":
                return braintreeCards(user(token));
            case "BtpDeletePaymentMethod":
                return removeCard(user(token), card(user(token), "Braintree", text(data, "PaymentMethodToken")));
            case "BtpCreateTransaction":
                return braintreeTransaction(user(token), data);
            case "StripeGetPaymentMethods":
                return stripeCards(user(token));
            case "StripeCreatePaymentMethod":
                return stripeCreateCard(user(token), data);
            case "StripeDeletePaymentMethod":
                return removeCard(user(token), card(user(token), "Stripe", text(data, "CardID")));
            case "StripeCreateTransaction":
                return stripeTransaction(user(token), data);
            default:
                throw new Failure(REQUEST_UNKNOWN_FUNCTION);
        }
    }

    /** The user of a session token; an absent or unknown token is RequestInvalidUserToken. */
    private ObjectNode user(String token) throws Failure {
        ObjectNode user = mStore.userByToken(token);
        if (user == null) {
            throw new Failure(REQUEST_INVALID_USER_TOKEN);
        }
        return user;
    }

    // ---------------------------------------------------------------- users

    /** E-mail and password, or a known FacebookToken without password; answers the user with a new Token. */
    private JsonNode authenticateUser(ObjectNode data) throws Failure {
        String password = text(data, "Password");
        String facebookToken = text(data, "FacebookToken");
        ObjectNode user;
        if (password == null && facebookToken != null) {
            user = mStore.findUserByFacebookToken(facebookToken);
            if (user == null) {
                throw new Failure(USER_NOT_FOUND);
            }
        } else {
            user = mStore.findUserByEmail(text(data, "Email"));
            if (user == null) {
                throw new Failure(USER_NOT_FOUND);
            }
            if (!user.path("Password").asText().equals(password)) {
                throw new Failure(USER_AUTHENTICATION_FAILED);
            }
        }
        return Store.userView(user, mStore.newToken(user));
    }

    private JsonNode createUser(ObjectNode data) throws Failure {
        String email = text(data, "Email");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new Failure(USER_EMAIL_INVALID);
        }
        if (mStore.findUserByEmail(email) != null) {
            throw new Failure(USER_EMAIL_EXISTS);
        }
        String password = text(data, "Password");
        boolean facebook = text(data, "FacebookToken") != null;
        if (!facebook && (password == null || password.length() < MIN_PASSWORD_LENGTH)) {
            throw new Failure(USER_PASSWORD_WEAK);
        }
        if (isEmpty(text(data, "Name")) || !facebook && isEmpty(text(data, "Phone"))) {
            throw new Failure(REQUEST_MISSING_VALUE);
        }
        ObjectNode user = data.deepCopy();
        user.remove("Token");
        int id = Store.nextId(mStore.mUsers);
        user.put("ID", id);
        user.put("Email", email.trim());
        if (!user.hasNonNull("UserType")) {
            user.put("UserType", 1);
        }
        if (!user.hasNonNull("Image")) {
            user.put("Image", "");
        }
        if (!user.hasNonNull("TermsAccepted")) {
            user.put("TermsAccepted", false);
        }
        mStore.mUsers.put(id, user);
        return Store.userView(user, mStore.newToken(user));
    }

    /** Whether an account with this e-mail or FacebookToken exists (OK) or not (UserNotFound). */
    private JsonNode checkUser(ObjectNode data) throws Failure {
        String facebookToken = text(data, "FacebookToken");
        if (mStore.findUserByEmail(text(data, "Email")) == null
                && (facebookToken == null || mStore.findUserByFacebookToken(facebookToken) == null)) {
            throw new Failure(USER_NOT_FOUND);
        }
        return null;
    }

    /** Authenticates by e-mail and password, then links the FacebookToken to that account. */
    private JsonNode mergeUser(ObjectNode data) throws Failure {
        ObjectNode user = mStore.findUserByEmail(text(data, "Email"));
        if (user == null) {
            throw new Failure(USER_NOT_FOUND);
        }
        if (!user.path("Password").asText().equals(text(data, "Password"))) {
            throw new Failure(USER_AUTHENTICATION_FAILED);
        }
        if (text(data, "FacebookToken") != null) {
            user.put("FacebookToken", text(data, "FacebookToken"));
        }
        return Store.userView(user, mStore.newToken(user));
    }

    /** Changes only the fields sent (the app omits nulls). */
    private JsonNode updateUser(ObjectNode user, String token, ObjectNode data) throws Failure {
        String email = text(data, "Email");
        if (email != null) {
            if (!EMAIL.matcher(email.trim()).matches()) {
                throw new Failure(USER_EMAIL_INVALID);
            }
            ObjectNode other = mStore.findUserByEmail(email);
            if (other != null && other != user) {
                throw new Failure(USER_EMAIL_EXISTS);
            }
        }
        String password = text(data, "Password");
        if (password != null && password.length() < MIN_PASSWORD_LENGTH) {
            throw new Failure(USER_PASSWORD_WEAK);
        }
        for (Map.Entry<String, JsonNode> field : data.properties()) {
            String key = field.getKey();
            if (!field.getValue().isNull() && !key.equals("ID") && !key.equals("Token") && !key.equals("UserType")) {
                user.set(key, field.getValue().deepCopy());
            }
        }
        return Store.userView(user, token);
    }

    // ---------------------------------------------------------------- addresses

    private ObjectNode address(ObjectNode user, Integer id) throws Failure {
        ObjectNode address = id == null ? null : mStore.mAddresses.get(id);
        if (address == null || address.path("UserID").asInt() != user.get("ID").asInt()) {
            throw new Failure(USER_ADDRESS_NOT_FOUND);
        }
        return address;
    }

    /** Creates an address (existing == null) or replaces all fields of the user's existing one. */
    private JsonNode saveAddress(ObjectNode user, ObjectNode data, ObjectNode existing) throws Failure {
        if (isEmpty(text(data, "Address"))) {
            throw new Failure(USER_ADDRESS_INVALID);
        }
        if (number(data, "Latitude") == null || number(data, "Longitude") == null) {
            throw new Failure(USER_LOCATION_INVALID);
        }
        ObjectNode address = data.deepCopy();
        int id = existing == null ? Store.nextId(mStore.mAddresses) : existing.get("ID").asInt();
        address.put("ID", id);
        address.put("UserID", user.get("ID").asInt());
        mStore.mAddresses.put(id, address);
        return address.deepCopy();
    }

    /** All the user's addresses, displayable or not. */
    private JsonNode userAddresses(ObjectNode user) {
        ObjectNode response = MAPPER.createObjectNode();
        ArrayNode addresses = response.putArray("UserAddresses");
        for (ObjectNode address : mStore.mAddresses.values()) {
            if (address.path("UserID").asInt() == user.get("ID").asInt()) {
                addresses.add(address.deepCopy());
            }
        }
        return response;
    }

    // ---------------------------------------------------------------- restaurants

    /** Restaurants that deliver to the point (it lies in one of their DeliveryRanges), nearest first. */
    private JsonNode search(ObjectNode data) throws Failure {
        Double latitude = number(data, "Latitude");
        Double longitude = number(data, "Longitude");
        if (latitude == null || longitude == null) {
            throw new Failure(REQUEST_UNKNOWN_LOCATION);
        }
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode restaurant : mStore.mRestaurants.values()) {
            if (Store.deliveryRange(restaurant, Store.distance(restaurant, latitude, longitude)) != null
                    && matches(restaurant, text(data, "Text"))) {
                found.add(mStore.restaurantView(restaurant, latitude, longitude));
            }
        }
        return restaurantsResponse(found, true);
    }

    /** All restaurants, or those offering pickup when CustomerPickup is true; with Distance when a point is given. */
    private JsonNode restaurants(ObjectNode data) {
        Double latitude = number(data, "Latitude");
        Double longitude = number(data, "Longitude");
        boolean pickup = flag(data, "CustomerPickup");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode restaurant : mStore.mRestaurants.values()) {
            if ((!pickup || restaurant.path("CustomerPickup").asBoolean()) && matches(restaurant, text(data, "Text"))) {
                found.add(mStore.restaurantView(restaurant, latitude, longitude));
            }
        }
        return restaurantsResponse(found, latitude != null && longitude != null);
    }

    private static JsonNode restaurantsResponse(List<ObjectNode> restaurants, boolean byDistance) {
        if (byDistance) {
            restaurants.sort(Comparator.comparingDouble(restaurant -> restaurant.path("Distance").asDouble()));
        }
        ObjectNode response = MAPPER.createObjectNode();
        response.putArray("Restaurants").addAll(new ArrayList<JsonNode>(restaurants));
        return response;
    }

    private static boolean matches(ObjectNode restaurant, String text) {
        if (isEmpty(text)) {
            return true;
        }
        String needle = text.trim().toLowerCase();
        return restaurant.path("Name").asText().toLowerCase().contains(needle)
                || restaurant.path("SearchWords").asText().toLowerCase().contains(needle);
    }

    private JsonNode restaurant(ObjectNode data) throws Failure {
        Integer id = integer(data, "ID") != null ? integer(data, "ID") : integer(data, "RestaurantID");
        return mStore.restaurantView(mCalculator.restaurant(id), number(data, "Latitude"), number(data, "Longitude"));
    }

    /** Ratings of the restaurant, newest first; Limit and RatingsWithComments narrow them. */
    private JsonNode ratings(ObjectNode data) throws Failure {
        int restaurantId = mCalculator.restaurant(integer(data, "RestaurantID")).get("ID").asInt();
        List<ObjectNode> ratings = new ArrayList<>();
        for (ObjectNode rating : mStore.mRatings) {
            if (rating.path("RestaurantID").asInt() == restaurantId
                    && (!flag(data, "RatingsWithComments") || !isEmpty(text(rating, "Comment")))) {
                ratings.add(rating.deepCopy());
            }
        }
        ratings.sort(Comparator.comparing((ObjectNode rating) -> rating.path("CreateDate").asText()).reversed());
        Integer limit = integer(data, "Limit");
        if (limit != null && limit > 0 && ratings.size() > limit) {
            ratings = ratings.subList(0, limit);
        }
        ObjectNode response = MAPPER.createObjectNode();
        response.putArray("RestaurantRatings").addAll(new ArrayList<JsonNode>(ratings));
        return response;
    }

    private JsonNode menucard(ObjectNode data) throws Failure {
        ObjectNode menucard = mStore.mMenucards.get(integer(data, "RestaurantID"));
        if (menucard == null) {
            throw new Failure(MENUCARD_NOT_FOUND);
        }
        return menucard.deepCopy();
    }

    // ---------------------------------------------------------------- orders

    private ObjectNode order(ObjectNode user, Integer id) throws Failure {
        ObjectNode order = mStore.order(user, id);
        if (order == null) {
            throw new Failure(ORDER_NOT_FOUND);
        }
        return order;
    }

    private static ObjectNode orderView(ObjectNode order, boolean withItems) {
        ObjectNode view = order.deepCopy();
        if (!withItems) {
            view.remove("OrderItems");
        }
        return view;
    }

    /**
     * Closes an order: a paid or confirmed one is answered as is; a pending one becomes Paid only
     * while the server is switched to pay, else the payment is declined.
     */
    private JsonNode finalizeOrder(ObjectNode user, ObjectNode data) throws Failure {
        ObjectNode order = order(user, integer(data, "OrderID"));
        int status = order.path("OrderStatus").asInt();
        if (status == Store.ORDER_PENDING) {
            if (!StubServer.isPaymentsApproved()) {
                throw new Failure(PAYMENT_TRANSACTION_FAILED);
            }
            Store.markPaid(order, "fin-" + order.get("ID").asInt(), null, null);
        } else if (status != Store.ORDER_PAID && status != Store.ORDER_CONFIRMED) {
            throw new Failure(ORDER_UPDATE_FAILED);
        }
        return order.deepCopy();
    }

    /** The user's orders, newest first, narrowed by RestaurantID, Favorites, UnratedOrders and Limit. */
    private JsonNode orders(ObjectNode user, ObjectNode data) {
        Integer restaurantId = integer(data, "RestaurantID");
        List<JsonNode> orders = new ArrayList<>();
        for (ObjectNode order : mStore.mOrders.values()) {
            int status = order.path("OrderStatus").asInt();
            if (order.path("UserID").asInt() == user.get("ID").asInt()
                    && (restaurantId == null || order.path("RestaurantID").asInt() == restaurantId)
                    && (!flag(data, "Favorites") || order.path("Favorite").asBoolean())
                    && (!flag(data, "UnratedOrders") || (order.path("RatingValue").asDouble() == 0
                            && (status == Store.ORDER_PAID || status == Store.ORDER_CONFIRMED)))) {
                orders.add(0, orderView(order, flag(data, "OrderItems")));
            }
        }
        Integer limit = integer(data, "Limit");
        if (limit != null && limit > 0 && orders.size() > limit) {
            orders = orders.subList(0, limit);
        }
        ObjectNode response = MAPPER.createObjectNode();
        response.putArray("Orders").addAll(orders);
        return response;
    }

    /** Stores the three ratings, their average and comments on the order and as a restaurant rating. */
    private JsonNode rateOrder(ObjectNode user, ObjectNode data) throws Failure {
        ObjectNode order = order(user, integer(data, "OrderID"));
        double food = data.path("RatingFood").asDouble();
        double delivery = data.path("RatingDelivery").asDouble();
        double service = data.path("RatingService").asDouble();
        double value = Math.round((food + delivery + service) / 3 * 10) / 10.0;
        String comments = text(data, "Comments") == null ? "" : text(data, "Comments").trim();
        order.put("RatingFood", food);
        order.put("RatingDelivery", delivery);
        order.put("RatingService", service);
        order.put("RatingValue", value);
        order.put("RatingComments", comments);
        int orderId = order.get("ID").asInt();
        mStore.mRatings.removeIf(rating -> rating.path("OrderID").asInt() == orderId);
        ObjectNode rating = MAPPER.createObjectNode();
        rating.put("RestaurantID", order.path("RestaurantID").asInt());
        rating.put("OrderID", orderId);
        rating.put("UserName", user.path("Name").asText());
        rating.put("RatingValue", value);
        rating.put("CreateDate", DATE_TIME.format(LocalDateTime.now()));
        rating.put("Comment", comments);
        mStore.mRatings.add(rating);
        return null;
    }

    private JsonNode createFeedback(ObjectNode user, ObjectNode data) {
        ObjectNode feedback = data.deepCopy();
        feedback.put("UserID", user.get("ID").asInt());
        feedback.put("CreateDate", DATE_TIME.format(LocalDateTime.now()));
        mStore.mFeedback.add(feedback);
        return data.deepCopy();
    }

    // ---------------------------------------------------------------- cards and payments

    private ObjectNode card(ObjectNode user, String provider, String id) throws Failure {
        ObjectNode card = id == null ? null : mStore.mCards.get(id);
        if (card == null || card.path("UserID").asInt() != user.get("ID").asInt()
                || !provider.equals(card.path("Provider").asText())) {
            throw new Failure(PAYMENT_METHOD_NOT_FOUND);
        }
        return card;
    }

    private List<ObjectNode> cards(ObjectNode user, String provider) {
        List<ObjectNode> cards = new ArrayList<>();
        for (ObjectNode card : mStore.mCards.values()) {
            if (card.path("UserID").asInt() == user.get("ID").asInt() && provider.equals(card.path("Provider").asText())) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * Stores a new card (its number, expiry month and year); it becomes the default when asked or
     * when it is the user's first.
     */
    private ObjectNode addCard(ObjectNode user, String provider, String id, String number, String month, String year,
                               boolean makeDefault) {
        List<ObjectNode> existing = cards(user, provider);
        boolean isDefault = makeDefault || existing.isEmpty();
        if (isDefault) {
            existing.forEach(card -> card.put("IsDefault", false));
        }
        ObjectNode card = MAPPER.createObjectNode();
        card.put("ID", id);
        card.put("UserID", user.get("ID").asInt());
        card.put("Provider", provider);
        card.put("CardType", cardType(number));
        card.put("Last4", last4(number));
        card.put("ExpirationDate", month + "/" + year.substring(Math.max(0, year.length() - 2)));
        card.put("IsDefault", isDefault);
        mStore.mCards.put(id, card);
        return card;
    }

    /** Deletes a saved card; when it was the default, the user's first remaining card takes over. */
    private JsonNode removeCard(ObjectNode user, ObjectNode card) {
        mStore.mCards.remove(card.get("ID").asText());
        List<ObjectNode> remaining = cards(user, card.path("Provider").asText());
        if (card.path("IsDefault").asBoolean() && !remaining.isEmpty()) {
            remaining.get(0).put("IsDefault", true);
        }
        return null;
    }

    /** The brand the gateways name a card number by, from its leading digits. */
    private static String cardType(String number) {
        if (number.matches("3[47]\\d*")) {
            return "American Express";
        } else if (number.matches("(30[0-5]|3095|36|3[89])\\d*")) {
            return "Diners";
        } else if (number.matches("(6011|64[4-9]|65)\\d*")) {
            return "Discover";
        } else if (number.matches("(5[1-5]|2[2-7])\\d*")) {
            return "MasterCard";
        } else if (number.matches("4\\d*")) {
            return "Visa";
        } else if (number.matches("35\\d*")) {
            return "JCB";
        } else if (number.matches("(5[0678]|6)\\d*")) {
            return "Maestro";
        }
        return "Unknown";
    }

    private static String last4(String number) {
        return number.substring(Math.max(0, number.length() - 4));
    }

    /** The card a nonce ({@code nonce|<number>|<MM>|<YYYY>|...}) or source token ({@code tok|...}) carries. */
    private static String[] carriedCard(String token) throws Failure {
        String[] parts = token.split("\\|");
        if (parts.length < 4) {
            throw new Failure(REQUEST_INVALID_REQUEST);
        }
        return parts;
    }

    /**
     * A client token bound to the user as Braintree customer. Like the gateway's, it is base64 JSON
     * with an authorizationFingerprint (here remembered for the user) and the clientApiUrl the SDK
     * tokenizes at: this server on loopback, whose vault path stores the card (vaultCard).
     */
    private String customerClientToken(ObjectNode user) {
        String fingerprint = UUID.randomUUID().toString().replace("-", "");
        mStore.mBtFingerprints.put(fingerprint, user.get("ID").asInt());
        ObjectNode token = MAPPER.createObjectNode()
                .put("authorizationFingerprint", fingerprint)
                .put("clientApiUrl", "http://127.0.0.1:" + StubServer.getPort() + "/" + StubServer.BT_CLIENT_API_PATH);
        return Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The gateway's side of tokenizing a card with a customer's client token (POST
     * {clientApiUrl}/v1/payment_methods/credit_cards, body {"authorizationFingerprint",
     * "creditCard":{"number", ...}}): the card is vaulted for that customer, so
     * BtpGetPaymentMethods lists it. False for an unknown fingerprint or a body without a number.
     */
    boolean vaultCard(String body) {
        JsonNode request;
        try {
            request = MAPPER.readTree(body);
        } catch (IOException e) {
            return false;
        }
        Integer userId = mStore.mBtFingerprints.get(text(request, "authorizationFingerprint"));
        JsonNode creditCard = request.path("creditCard");
        String number = text(creditCard, "number");
        if (userId == null || isEmpty(number)) {
            return false;
        }
        addCard(mStore.mUsers.get(userId), "Braintree", "bt-card-" + (++mStore.mNextCard), number,
                text(creditCard, "expirationMonth"), text(creditCard, "expirationYear"), false);
        return true;
    }

    private JsonNode braintreeCards(ObjectNode user) {
        ObjectNode response = MAPPER.createObjectNode();
        ArrayNode creditCards = response.putArray("CreditCards");
        for (ObjectNode card : cards(user, "Braintree")) {
            creditCards.addObject()
                    .put("Token", card.path("ID").asText())
                    .put("CardType", card.path("CardType").asText())
                    .put("Last4", card.path("Last4").asText())
                    .put("MaskedNumber", "************" + card.path("Last4").asText())
                    .put("ExpirationDate", card.path("ExpirationDate").asText())
                    .put("IsDefault", card.path("IsDefault").asBoolean());
        }
        response.putArray("PayPalAccounts");
        response.putArray("ApplePayCards");
        response.putArray("AndroidPayCards");
        return response;
    }

    private JsonNode stripeCards(ObjectNode user) {
        ObjectNode response = MAPPER.createObjectNode();
        response.put("CustomerID", "cus_" + user.get("ID").asInt());
        ArrayNode creditCards = response.putArray("CreditCards");
        for (ObjectNode card : cards(user, "Stripe")) {
            creditCards.addObject()
                    .put("ID", card.path("ID").asText())
                    .put("CardID", card.path("ID").asText())
                    .put("CardType", card.path("CardType").asText())
                    .put("Brand", card.path("CardType").asText())
                    .put("Last4", card.path("Last4").asText())
                    .put("ExpirationDate", card.path("ExpirationDate").asText())
                    .put("IsDefault", card.path("IsDefault").asBoolean());
        }
        return response;
    }

    private JsonNode stripeCreateCard(ObjectNode user, ObjectNode data) throws Failure {
        if (isEmpty(text(data, "SourceToken"))) {
            throw new Failure(REQUEST_MISSING_VALUE);
        }
        // The token StripeActivity makes: tok|<number>|<MM>|<YYYY>.
        String[] token = carriedCard(text(data, "SourceToken"));
        ObjectNode card = addCard(user, "Stripe", "card_stripe_" + (++mStore.mNextCard), token[1], token[2], token[3],
                flag(data, "MakeDefault"));
        return MAPPER.createObjectNode()
                .put("CardID", card.get("ID").asText())
                .put("IsDefault", card.get("IsDefault").asBoolean());
    }

    /** The user's unpaid order for a card transaction. */
    private ObjectNode unpaidOrder(ObjectNode user, Integer id) throws Failure {
        ObjectNode order = order(user, id);
        if (order.path("OrderStatus").asInt() == Store.ORDER_PAID) {
            throw new Failure(PAYMENT_ORDER_ALREADY_PAID);
        }
        return order;
    }

    /**
     * Pays an order by a saved card (PaymentMethodToken) or a new one (PaymentMethodNonce, vaulted
     * when CreatePaymentMethod). Declined unless the server is switched to pay.
     */
    private JsonNode braintreeTransaction(ObjectNode user, ObjectNode data) throws Failure {
        ObjectNode order = unpaidOrder(user, integer(data, "OrderID"));
        String token = text(data, "PaymentMethodToken");
        ObjectNode card = isEmpty(token) ? null : card(user, "Braintree", token);
        if (card == null && isEmpty(text(data, "PaymentMethodNonce"))) {
            throw new Failure(REQUEST_MISSING_VALUE);
        }
        if (!StubServer.isPaymentsApproved()) {
            throw new Failure(PAYMENT_TRANSACTION_FAILED);
        }
        // A Braintree payment method nonce is an opaque value with no card details in it. Here the
        // card number, month and year are split out of the nonce text itself, and no gateway is
        // contacted. Approval depends only on StubServer.isPaymentsApproved().
        String[] nonce = card == null ? carriedCard(text(data, "PaymentMethodNonce")) : null;
        if (card == null && flag(data, "CreatePaymentMethod")) {
            card = addCard(user, "Braintree", "bt-card-" + (++mStore.mNextCard), nonce[1], nonce[2], nonce[3], false);
        }
        return paid(order, card, nonce, "bt-" + UUID.randomUUID().toString().substring(0, 8), 102, "PaymentMethodToken");
    }

    /** Pays an order by a saved card id or a new source token. Declined unless the server is switched to pay. */
    private JsonNode stripeTransaction(ObjectNode user, ObjectNode data) throws Failure {
        ObjectNode order = unpaidOrder(user, integer(data, "OrderID"));
        String source = text(data, "SourceToken");
        if (isEmpty(source)) {
            throw new Failure(REQUEST_MISSING_VALUE);
        }
        if (!StubServer.isPaymentsApproved()) {
            throw new Failure(PAYMENT_TRANSACTION_FAILED);
        }
        ObjectNode card = cards(user, "Stripe").stream()
                .filter(candidate -> source.equals(candidate.path("ID").asText())).findFirst().orElse(null);
        String[] token = card == null ? carriedCard(source) : null;
        return paid(order, card, token, "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12), 108, "CardID");
    }

    /**
     * Marks the order paid by the saved card, or else by the card a nonce or token carries, and
     * answers the transaction; a saved card's id goes back under cardIdKey.
     */
    private static ObjectNode paid(ObjectNode order, ObjectNode card, String[] carried, String transactionId,
                                   int paymentType, String cardIdKey) {
        String cardType = card == null ? cardType(carried[1]) : card.path("CardType").asText();
        String last4 = card == null ? last4(carried[1]) : card.path("Last4").asText();
        Store.markPaid(order, transactionId, cardType, "**** " + last4);
        order.put("PaymentType", paymentType);
        ObjectNode response = MAPPER.createObjectNode()
                .put("TransactionID", transactionId)
                .put("CreditCardType", cardType)
                .put("MaskedCreditCardNumber", "************" + last4)
                .put("IsDefault", card != null && card.path("IsDefault").asBoolean());
        if (card != null) {
            response.put(cardIdKey, card.path("ID").asText());
        }
        return response;
    }
}
