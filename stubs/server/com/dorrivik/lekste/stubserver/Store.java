package com.dorrivik.lekste.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.joda.time.DateTimeUtils;

/**
 * In-memory data of the stand-in backend (stands in for the app's real backend database). It is
 * loaded from stubserver/seed.json on the classpath (stubs/server-data) each time the server starts;
 * everything the app changes lives here until the server stops. Entities are kept as Jackson trees
 * with the JSON keys the app speaks.
 */
class Store {

    static final ObjectMapper MAPPER = new ObjectMapper();

    /** Dates on the wire: "yyyy-MM-ddTHH:mm:ss", no millis, no zone. */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static final String SEED = "stubserver/seed.json";

    static final int ORDER_PENDING = 1;
    static final int ORDER_PAID = 2;
    static final int ORDER_CONFIRMED = 3;

    final ObjectNode mSeed;
    final Map<Integer, ObjectNode> mUsers = new LinkedHashMap<>();
    final Map<String, Integer> mTokens = new HashMap<>();
    final Map<Integer, ObjectNode> mAddresses = new LinkedHashMap<>();
    final Map<Integer, ObjectNode> mRestaurants = new LinkedHashMap<>();
    /** Menucard by restaurant id. */
    final Map<Integer, ObjectNode> mMenucards = new HashMap<>();
    /** Every product version of every menucard, by version id. */
    final Map<Integer, MenuEntry> mVersions = new HashMap<>();
    final List<ObjectNode> mRatings = new ArrayList<>();
    final List<ObjectNode> mCoupons = new ArrayList<>();
    final List<ObjectNode> mPaymentCategories = new ArrayList<>();
    final Map<Integer, ObjectNode> mOrders = new LinkedHashMap<>();
    /** Saved cards (Braintree and Stripe) by card id. */
    final Map<String, ObjectNode> mCards = new LinkedHashMap<>();
    final List<ObjectNode> mFeedback = new ArrayList<>();
    /** Uploaded profile pictures by file name. */
    final Map<String, byte[]> mPictures = new HashMap<>();
    /** MobilePay payments registered by the create-payment call: order id to payment method id. */
    final Map<Integer, Integer> mPendingPayments = new HashMap<>();
    int mNextCard = 1;
    /** Braintree client tokens' authorizationFingerprint to the id of the user they are bound to. */
    final Map<String, Integer> mBtFingerprints = new HashMap<>();

    /**
     * A product version with the product, menu category and restaurant it belongs to.
     */
    static class MenuEntry {
        final int mRestaurantId;
        final ObjectNode mCategory;
        final ObjectNode mProduct;
        final ObjectNode mVersion;

        MenuEntry(int restaurantId, ObjectNode category, ObjectNode product, ObjectNode version) {
            mRestaurantId = restaurantId;
            mCategory = category;
            mProduct = product;
            mVersion = version;
        }
    }

    Store() throws IOException {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IOException(SEED + " is not on the classpath");
            }
            mSeed = (ObjectNode) MAPPER.readTree(in);
        }
        for (JsonNode user : mSeed.path("Users")) {
            mUsers.put(user.get("ID").asInt(), user.deepCopy());
        }
        for (JsonNode address : mSeed.path("UserAddresses")) {
            mAddresses.put(address.get("ID").asInt(), address.deepCopy());
        }
        for (JsonNode restaurant : mSeed.path("Restaurants")) {
            mRestaurants.put(restaurant.get("ID").asInt(), restaurant.deepCopy());
        }
        for (JsonNode menucard : mSeed.path("Menucards")) {
            ObjectNode copy = menucard.deepCopy();
            fillMenuDefaults(copy);
            mMenucards.put(copy.get("RestaurantID").asInt(), copy);
        }
        for (JsonNode rating : mSeed.path("RestaurantRatings")) {
            mRatings.add(rating.deepCopy());
        }
        for (JsonNode coupon : mSeed.path("Coupons")) {
            mCoupons.add(coupon.deepCopy());
        }
        for (JsonNode category : mSeed.path("PaymentCategories")) {
            mPaymentCategories.add(category.deepCopy());
        }
        for (JsonNode card : mSeed.path("SavedCards")) {
            mCards.put(card.get("ID").asText(), card.deepCopy());
        }
    }

    /**
     * Fills the keys the app unboxes or iterates without a null check so the seed can
     * leave them out, adds each product's FullName and price span, and indexes the versions.
     */
    private void fillMenuDefaults(ObjectNode menucard) {
        int restaurantId = menucard.get("RestaurantID").asInt();
        for (JsonNode node : menucard.withArray("ProductCategories")) {
            ObjectNode category = (ObjectNode) node;
            putIfMissing(category, "Description", "");
            putIfMissing(category, "Image", "");
            putIfMissing(category, "AvailableDatesSet", false);
            putIfMissing(category, "AvailableStartDate", "");
            putIfMissing(category, "AvailableEndDate", "");
            putIfMissing(category, "AllDays", true);
            for (int day = 0; day < 7; day++) {
                putIfMissing(category, "Day" + day, true);
                putIfMissing(category, "Day" + day + "Times", "");
            }
            for (JsonNode productNode : category.withArray("Products")) {
                ObjectNode product = (ObjectNode) productNode;
                putIfMissing(product, "Description", "");
                putIfMissing(product, "FullName", product.path("Name").asText());
                double min = Double.MAX_VALUE;
                double max = 0;
                for (JsonNode versionNode : product.withArray("Versions")) {
                    ObjectNode version = (ObjectNode) versionNode;
                    double price = version.path("Price").asDouble();
                    min = Math.min(min, price);
                    max = Math.max(max, price);
                    putIfMissing(version, "OriginalPrice", price);
                    putIfMissing(version, "IsDefault", false);
                    putIfMissing(version, "Description", "");
                    for (JsonNode groupNode : version.withArray("ExtraGroups")) {
                        ObjectNode group = (ObjectNode) groupNode;
                        putIfMissing(group, "Type", 0);
                        putIfMissing(group, "SelectionLimit", 0);
                        putIfMissing(group, "Description", "");
                        for (JsonNode extra : group.withArray("Extras")) {
                            putIfMissing((ObjectNode) extra, "IsDefault", false);
                            putIfMissing((ObjectNode) extra, "Description", "");
                        }
                    }
                    mVersions.put(version.get("ID").asInt(), new MenuEntry(restaurantId, category, product, version));
                }
                product.put("PriceMinimum", min == Double.MAX_VALUE ? 0 : min);
                product.put("PriceMaximum", max);
            }
        }
    }

    private static void putIfMissing(ObjectNode node, String key, Object value) {
        if (node.hasNonNull(key)) {
            return;
        }
        if (value instanceof String) {
            node.put(key, (String) value);
        } else if (value instanceof Boolean) {
            node.put(key, (Boolean) value);
        } else if (value instanceof Integer) {
            node.put(key, (Integer) value);
        } else {
            node.put(key, (Double) value);
        }
    }

    // ---------------------------------------------------------------- users

    ObjectNode findUserByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (ObjectNode user : mUsers.values()) {
            if (email.trim().equalsIgnoreCase(user.path("Email").asText())) {
                return user;
            }
        }
        return null;
    }

    ObjectNode findUserByFacebookToken(String facebookToken) {
        for (ObjectNode user : mUsers.values()) {
            if (facebookToken != null && facebookToken.equals(text(user, "FacebookToken"))) {
                return user;
            }
        }
        return null;
    }

    /** The user a session token belongs to, or null. */
    ObjectNode userByToken(String token) {
        Integer id = token == null ? null : mTokens.get(token);
        return id == null ? null : mUsers.get(id);
    }

    String newToken(ObjectNode user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user.get("ID").asInt());
        return token;
    }

    /** The user as the app sees it: no password or Facebook secret, with the session token. */
    static ObjectNode userView(ObjectNode user, String token) {
        ObjectNode view = user.deepCopy();
        view.remove("Password");
        view.remove("FacebookToken");
        view.put("Token", token);
        return view;
    }

    // ---------------------------------------------------------------- restaurants

    /**
     * The restaurant as the app sees it: categories expanded to {ID, Name}, RatingValue from the
     * ratings, LocalDate "now" in its time zone and, when coordinates are given, Distance in km.
     */
    ObjectNode restaurantView(ObjectNode restaurant, Double latitude, Double longitude) {
        ObjectNode view = restaurant.deepCopy();
        ArrayNode categories = view.putArray("RestaurantCategories");
        for (JsonNode id : restaurant.path("RestaurantCategories")) {
            for (JsonNode category : mSeed.path("RestaurantCategories")) {
                if (category.get("ID").asInt() == id.asInt()) {
                    categories.add(category.deepCopy());
                }
            }
        }
        view.put("RatingValue", ratingValue(restaurant.get("ID").asInt()));
        view.put("LocalDate", DATE_TIME.format(localNow(restaurant)));
        if (latitude != null && longitude != null) {
            view.put("Distance", round(distance(restaurant, latitude, longitude)));
        }
        return view;
    }

    double ratingValue(int restaurantId) {
        double sum = 0;
        int count = 0;
        for (ObjectNode rating : mRatings) {
            if (rating.path("RestaurantID").asInt() == restaurantId) {
                sum += rating.path("RatingValue").asDouble();
                count++;
            }
        }
        return count == 0 ? 0.0 : Math.round(sum / count * 10) / 10.0;
    }

    static LocalDateTime localNow(ObjectNode restaurant) {
        String zone = text(restaurant, "TimeZone");
        // The app's clock (Joda's), so a test that sets it moves the server's day and hours too.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(DateTimeUtils.currentTimeMillis()),
                zone == null ? ZoneId.systemDefault() : ZoneId.of(zone));
    }

    /** Great-circle distance in km from the restaurant to the point. */
    static double distance(ObjectNode restaurant, double latitude, double longitude) {
        double lat1 = Math.toRadians(restaurant.path("Latitude").asDouble());
        double lat2 = Math.toRadians(latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(longitude - restaurant.path("Longitude").asDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /** The delivery range whose distance band holds the distance, or null when it is out of reach. */
    static ObjectNode deliveryRange(ObjectNode restaurant, double distance) {
        if (!restaurant.path("Delivery").asBoolean()) {
            return null;
        }
        for (JsonNode range : restaurant.path("DeliveryRanges")) {
            if (distance >= range.path("DistanceFrom").asDouble() && distance <= range.path("DistanceTo").asDouble()) {
                return (ObjectNode) range;
            }
        }
        return null;
    }

    /** The first payment method of the given type (its Fee becomes the order's PaymentFee), or null. */
    ObjectNode paymentMethod(int paymentType) {
        for (ObjectNode category : mPaymentCategories) {
            for (JsonNode method : category.path("PaymentMethods")) {
                if (method.path("PaymentTypeID").asInt() == paymentType) {
                    return (ObjectNode) method;
                }
            }
        }
        return null;
    }

    ObjectNode paymentMethodById(int id) {
        for (ObjectNode category : mPaymentCategories) {
            for (JsonNode method : category.path("PaymentMethods")) {
                if (method.path("ID").asInt() == id) {
                    return (ObjectNode) method;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- orders

    /** The user's order with the given id, or null. */
    ObjectNode order(ObjectNode user, Integer id) {
        ObjectNode order = id == null ? null : mOrders.get(id);
        if (order == null || order.path("UserID").asInt() != user.get("ID").asInt()) {
            return null;
        }
        return order;
    }

    static void markPaid(ObjectNode order, String transactionId, String cardType, String cardNumber) {
        order.put("OrderStatus", ORDER_PAID);
        order.put("TransactionID", transactionId);
        order.put("CardType", cardType);
        order.put("CardNumber", cardNumber);
        order.put("LastActivityDate", DATE_TIME.format(LocalDateTime.now()));
    }

    static int nextId(Map<Integer, ?> map) {
        int max = 0;
        for (Integer id : map.keySet()) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** A missing, null or non-text-convertible key gives null (the app omits null fields). */
    static String text(JsonNode node, String key) {
        JsonNode value = node == null ? null : node.get(key);
        return value == null || value.isNull() || value.isContainerNode() ? null : value.asText();
    }

    static Integer integer(JsonNode node, String key) {
        JsonNode value = node == null ? null : node.get(key);
        if (value == null || value.isNull()) {
            return null;
        }
        if (value.isNumber()) {
            return value.asInt();
        }
        try {
            return Integer.valueOf(value.asText().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double number(JsonNode node, String key) {
        JsonNode value = node == null ? null : node.get(key);
        if (value == null || value.isNull()) {
            return null;
        }
        if (value.isNumber()) {
            return value.asDouble();
        }
        try {
            return Double.valueOf(value.asText().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean flag(JsonNode node, String key) {
        JsonNode value = node == null ? null : node.get(key);
        return value != null && value.asBoolean();
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Money and km to two decimals. */
    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
