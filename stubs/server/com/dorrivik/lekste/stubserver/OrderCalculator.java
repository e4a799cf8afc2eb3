package com.dorrivik.lekste.stubserver;

import static com.dorrivik.lekste.stubserver.Store.DATE_TIME;
import static com.dorrivik.lekste.stubserver.Store.MAPPER;
import static com.dorrivik.lekste.stubserver.Store.flag;
import static com.dorrivik.lekste.stubserver.Store.integer;
import static com.dorrivik.lekste.stubserver.Store.isEmpty;
import static com.dorrivik.lekste.stubserver.Store.number;
import static com.dorrivik.lekste.stubserver.Store.round;
import static com.dorrivik.lekste.stubserver.Store.text;

import com.dorrivik.lekste.stubserver.RpcHandler.Failure;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Prices baskets and orders for the stand-in backend (stands in for the backend's order logic):
 * each line from the menucard (version price plus extras, availability), item and delivery
 * discounts, minimum sums, delivery reach and fee by distance, coupons, payment fees, and the times
 * an order can be placed for (VerifyOrderItems, ValidateOrder, CreateOrder, GetOrderTimes).
 */
class OrderCalculator {

    private final Store mStore;

    /**
     * Priced lines with the totals of one restaurant and, when known, one delivery point.
     */
    static class Totals {
        ArrayNode mLines = MAPPER.createArrayNode();
        boolean mAllAvailable = true;
        double mItemOriginal;
        int mItemDiscountType;
        double mItemDiscountValue;
        boolean mItemDiscountApplied;
        double mItemDiscount;
        double mItemFinal;
        Double mDistance;
        ObjectNode mRange;
        double mDeliveryOriginal;
        int mDeliveryTime;
        boolean mDeliveryMinReached;
        int mDeliveryDiscountType;
        double mDeliveryDiscountValue;
        boolean mDeliveryDiscountApplied;
        double mDeliveryDiscount;
        double mDeliveryFinal;
    }

    OrderCalculator(Store store) {
        mStore = store;
    }

    ObjectNode restaurant(Integer id) throws Failure {
        ObjectNode restaurant = id == null ? null : mStore.mRestaurants.get(id);
        if (restaurant == null) {
            throw new Failure(RpcHandler.RESTAURANT_NOT_FOUND);
        }
        return restaurant;
    }

    // ---------------------------------------------------------------- VerifyOrderItems

    /**
     * VerifyOrderItems: the lines are OrderItems plus ItemsToAdd (ItemsToRemove are already gone
     * from OrderItems on the app's side).
     */
    ObjectNode verify(ObjectNode data) throws Failure {
        ObjectNode restaurant = restaurant(integer(data, "RestaurantID"));
        List<JsonNode> items = new ArrayList<>();
        data.path("OrderItems").forEach(items::add);
        data.path("ItemsToAdd").forEach(items::add);
        LocalDateTime when = date(text(data, "DeliveryDate"), restaurant);
        if (isEmpty(text(data, "DeliveryDate")) && firstSlot(restaurant, false, number(data, "Latitude"),
                number(data, "Longitude")) == null && firstSlot(restaurant, true, null, null) == null) {
            throw new Failure(RpcHandler.ORDER_TIME_INVALID);
        }
        Totals totals = totals(restaurant, items, number(data, "Latitude"), number(data, "Longitude"), when);
        JsonNode settings = mStore.mSeed.path("Settings");

        ObjectNode verified = MAPPER.createObjectNode();
        verified.put("RestaurantID", restaurant.get("ID").asInt());
        if (totals.mRange != null) {
            // Echoed only when the point is inside a delivery range; the app reads null as "outside".
            verified.put("Latitude", number(data, "Latitude"));
            verified.put("Longitude", number(data, "Longitude"));
        }
        verified.put("Delivery", restaurant.path("Delivery").asBoolean());
        verified.put("CustomerPickup", restaurant.path("CustomerPickup").asBoolean());
        verified.put("PreparationTime", restaurant.path("PreparationTime").asInt());
        if (totals.mDistance != null) {
            verified.put("Distance", round(totals.mDistance));
        }
        double itemMinLimit = restaurant.path("ItemMinLimit").asDouble();
        verified.put("IsItemMinLimitReached", totals.mItemFinal >= itemMinLimit);
        verified.put("ItemMinLimit", itemMinLimit);
        verified.put("IsItemDiscountApplied", totals.mItemDiscountApplied);
        verified.put("ItemDiscountMinLimit", restaurant.path("ItemDiscountMinLimit").asDouble());
        verified.put("ItemOriginal", totals.mItemOriginal);
        verified.put("ItemDiscountType", totals.mItemDiscountType);
        verified.put("ItemDiscountValue", (int) totals.mItemDiscountValue);
        verified.put("ItemDiscount", totals.mItemDiscount);
        verified.put("ItemFinal", totals.mItemFinal);
        boolean delivery = restaurant.path("Delivery").asBoolean();
        verified.put("IsDeliveryAllowed", delivery && totals.mRange != null && totals.mDeliveryMinReached);
        verified.put("IsDeliveryMinLimitReached", totals.mDeliveryMinReached);
        verified.put("DeliveryMinLimit", restaurant.path("DeliveryMinLimit").asDouble());
        verified.put("IsDeliveryDiscountApplied", totals.mDeliveryDiscountApplied);
        verified.put("DeliveryDiscountMinLimit", restaurant.path("DeliveryDiscountMinLimit").asDouble());
        verified.put("DeliveryOriginal", totals.mDeliveryOriginal);
        verified.put("DeliveryDiscountType", totals.mDeliveryDiscountType);
        verified.put("DeliveryDiscountValue", totals.mDeliveryDiscountValue);
        verified.put("DeliveryDiscount", totals.mDeliveryDiscount);
        verified.put("DeliveryFinal", totals.mDeliveryFinal);
        verified.put("TotalForPickup", totals.mItemFinal);
        verified.put("TotalForDelivery", round(totals.mItemFinal + totals.mDeliveryFinal));
        verified.put("OrderItemsJson", json(totals.mLines));
        verified.set("OrderItems", totals.mLines);
        verified.put("DeliveryTime", totals.mDeliveryTime);
        verified.put("TimeSelectorPeriod", settings.path("TimeSelectorPeriod").asInt());
        verified.put("TimeSelectorRangeStart", settings.path("TimeSelectorRangeStart").asInt());
        verified.put("TimeSelectorRangeEnd", settings.path("TimeSelectorRangeEnd").asInt());
        verified.put("ServerDate", DATE_TIME.format(LocalDateTime.now()));
        verified.put("LocalDate", DATE_TIME.format(Store.localNow(restaurant)));
        verified.put("PreorderDays", restaurant.path("PreorderDays").asInt());
        double bonusPercentage = restaurant.path("BonusPercentage").asDouble();
        verified.put("Bonus", round(totals.mItemFinal * bonusPercentage / 100));
        verified.put("BonusPercentage", bonusPercentage);
        verified.put("DelayExpected", restaurant.path("DelayExpected").asInt());
        return verified;
    }

    /**
     * Prices the lines and computes item and delivery totals. Delivery fee and time come from the
     * range that reaches the point, or from the nearest range while no point is known.
     */
    Totals totals(ObjectNode restaurant, List<JsonNode> items, Double latitude, Double longitude, LocalDateTime when) {
        Totals totals = new Totals();
        for (JsonNode item : items) {
            ObjectNode line = priceLine(restaurant, item, when);
            totals.mLines.add(line);
            if (line.path("Available").asBoolean()) {
                totals.mItemOriginal += line.path("Total").asDouble();
            } else {
                totals.mAllAvailable = false;
            }
        }
        totals.mItemOriginal = round(totals.mItemOriginal);

        totals.mItemDiscountType = restaurant.path("ItemDiscountType").asInt();
        totals.mItemDiscountValue = restaurant.path("ItemDiscountValue").asDouble();
        totals.mItemDiscountApplied = totals.mItemOriginal > 0 && totals.mItemDiscountValue > 0
                && totals.mItemOriginal >= restaurant.path("ItemDiscountMinLimit").asDouble()
                && (totals.mItemDiscountType == 1 || totals.mItemDiscountType == 2);
        if (totals.mItemDiscountApplied) {
            totals.mItemDiscount = totals.mItemDiscountType == 1
                    ? Math.min(totals.mItemDiscountValue, totals.mItemOriginal)
                    : round(totals.mItemOriginal * totals.mItemDiscountValue / 100);
        }
        totals.mItemFinal = round(totals.mItemOriginal - totals.mItemDiscount);

        JsonNode ranges = restaurant.path("DeliveryRanges");
        JsonNode feeRange = ranges.size() > 0 ? ranges.get(0) : null;
        if (latitude != null && longitude != null) {
            totals.mDistance = Store.distance(restaurant, latitude, longitude);
            totals.mRange = Store.deliveryRange(restaurant, totals.mDistance);
            if (totals.mRange != null) {
                feeRange = totals.mRange;
            }
        }
        if (restaurant.path("Delivery").asBoolean() && feeRange != null) {
            totals.mDeliveryOriginal = feeRange.path("Fee").asDouble();
            totals.mDeliveryTime = feeRange.path("Time").asInt();
        }
        totals.mDeliveryMinReached = totals.mItemFinal >= restaurant.path("DeliveryMinLimit").asDouble();

        totals.mDeliveryDiscountType = restaurant.path("DeliveryDiscountType").asInt();
        totals.mDeliveryDiscountValue = restaurant.path("DeliveryDiscountValue").asDouble();
        totals.mDeliveryDiscountApplied = totals.mDeliveryOriginal > 0 && totals.mDeliveryDiscountValue > 0
                && totals.mItemFinal >= restaurant.path("DeliveryDiscountMinLimit").asDouble()
                && totals.mDeliveryDiscountType >= 1 && totals.mDeliveryDiscountType <= 4;
        if (totals.mDeliveryDiscountApplied) {
            // MoneyValue/DeliveryMoneyValue are amounts, Percentage/DeliveryPercentage a share of the fee.
            boolean money = totals.mDeliveryDiscountType == 1 || totals.mDeliveryDiscountType == 3;
            totals.mDeliveryDiscount = money
                    ? Math.min(totals.mDeliveryDiscountValue, totals.mDeliveryOriginal)
                    : round(totals.mDeliveryOriginal * totals.mDeliveryDiscountValue / 100);
        }
        totals.mDeliveryFinal = round(Math.max(0, totals.mDeliveryOriginal - totals.mDeliveryDiscount));
        return totals;
    }

    /**
     * One basket line priced from the menucard: Quantity x (version Price + extras). The line is
     * unavailable when its version is not on this restaurant's menu, its category is closed that
     * day, an extra does not belong to the version, or a group holds more extras than it allows.
     * Extras are named by ExtraIDs and/or Extras[].ID (the app may repeat ids).
     */
    private ObjectNode priceLine(ObjectNode restaurant, JsonNode item, LocalDateTime when) {
        ObjectNode line = item.deepCopy();
        line.remove("ExtraIDs");
        Integer versionId = integer(item, "ProductVersionID");
        Store.MenuEntry entry = versionId == null ? null : mStore.mVersions.get(versionId);
        if (entry == null) {
            entry = defaultVersion(integer(item, "ProductID"));
        }
        int quantity = item.path("Quantity").asInt();
        boolean available = entry != null && entry.mRestaurantId == restaurant.get("ID").asInt()
                && quantity > 0 && categoryOpen(entry.mCategory, when);

        Set<Integer> extraIds = new LinkedHashSet<>();
        for (JsonNode id : item.path("ExtraIDs")) {
            extraIds.add(id.asInt());
        }
        for (JsonNode extra : item.path("Extras")) {
            if (extra.hasNonNull("ID")) {
                extraIds.add(extra.get("ID").asInt());
            }
        }

        double unitPrice = 0;
        if (entry != null) {
            unitPrice = entry.mVersion.path("Price").asDouble();
            ArrayNode extras = line.putArray("Extras");
            Map<Integer, Integer> perGroup = new HashMap<>();
            for (Integer extraId : extraIds) {
                JsonNode found = null;
                for (JsonNode group : entry.mVersion.path("ExtraGroups")) {
                    for (JsonNode extra : group.path("Extras")) {
                        if (extra.path("ID").asInt() == extraId) {
                            found = extra;
                            perGroup.merge(group.path("ID").asInt(), 1, Integer::sum);
                            extras.addObject()
                                    .put("ID", extraId)
                                    .put("Name", extra.path("Name").asText())
                                    .put("Price", extra.path("Price").asDouble())
                                    .put("ExtraGroupID", group.path("ID").asInt());
                        }
                    }
                }
                if (found == null) {
                    available = false;
                } else {
                    unitPrice += found.path("Price").asDouble();
                }
            }
            for (JsonNode group : entry.mVersion.path("ExtraGroups")) {
                int count = perGroup.getOrDefault(group.path("ID").asInt(), 0);
                int limit = group.path("SelectionLimit").asInt();
                // Type 2 = SelectOne; SelectionLimit 0 = no limit.
                if ((group.path("Type").asInt() == 2 && count > 1) || (limit > 0 && count > limit)) {
                    available = false;
                }
            }
            line.put("ProductID", entry.mProduct.path("ID").asInt());
            line.put("ProductVersionID", entry.mVersion.path("ID").asInt());
            line.put("ProductName", entry.mProduct.path("Name").asText());
            line.put("FullProductName", entry.mProduct.path("FullName").asText());
            line.put("ProductVersionName", entry.mVersion.path("Name").asText());
            line.put("Price", entry.mVersion.path("Price").asDouble());
        } else if (!line.has("Extras")) {
            line.putArray("Extras");
        }
        line.put("Quantity", quantity);
        line.put("PriceWithExtras", round(unitPrice));
        line.put("Total", round(unitPrice * quantity));
        line.put("Available", available);
        return line;
    }

    private Store.MenuEntry defaultVersion(Integer productId) {
        Store.MenuEntry first = null;
        for (Store.MenuEntry entry : mStore.mVersions.values()) {
            if (productId != null && entry.mProduct.path("ID").asInt() == productId) {
                if (entry.mVersion.path("IsDefault").asBoolean()) {
                    return entry;
                }
                first = first == null ? entry : first;
            }
        }
        return first;
    }

    /** A category with AllDays false is orderable only on the days it flags (Day0 = Sunday). */
    private static boolean categoryOpen(ObjectNode category, LocalDateTime when) {
        if (category.path("AllDays").asBoolean()) {
            return true;
        }
        return category.path("Day" + (when.getDayOfWeek().getValue() % 7)).asBoolean();
    }

    // ---------------------------------------------------------------- ValidateOrder / CreateOrder

    /**
     * Prices a CreateOrderRequest for the user as an Order. With {@code create} the order is
     * stored with an ID, OrderNumber and status: cash types are Confirmed at once, online payment
     * types wait as Pending until paid.
     */
    ObjectNode order(ObjectNode user, ObjectNode data, JsonNode request, boolean create) throws Failure {
        ObjectNode restaurant = restaurant(integer(data, "RestaurantID"));
        int restaurantId = restaurant.get("ID").asInt();
        boolean pickup = flag(data, "CustomerPickup");
        if (pickup ? !restaurant.path("CustomerPickup").asBoolean() : !restaurant.path("Delivery").asBoolean()) {
            throw new Failure(RpcHandler.ORDER_DELIVERY_METHOD_UNAVAILABLE);
        }

        ObjectNode address = null;
        if (!pickup) {
            Integer addressId = integer(data, "UserAddressID");
            address = addressId == null ? null : mStore.mAddresses.get(addressId);
            if (address == null || address.path("UserID").asInt() != user.get("ID").asInt()) {
                throw new Failure(RpcHandler.USER_ADDRESS_NOT_FOUND);
            }
        }

        boolean forNow = flag(data, "ForNow") || isEmpty(text(data, "DeliveryDate"));
        LocalDateTime when = date(text(data, "DeliveryDate"), restaurant);
        String firstSlot = !forNow ? null : firstSlot(restaurant, pickup,
                address == null ? null : number(address, "Latitude"), address == null ? null : number(address, "Longitude"));
        if (isEmpty(text(data, "DeliveryDate")) && firstSlot == null) {
            throw new Failure(RpcHandler.ORDER_TIME_INVALID);
        }
        List<JsonNode> items = new ArrayList<>();
        data.path("OrderItems").forEach(items::add);
        Totals totals = totals(restaurant, items,
                address == null ? null : number(address, "Latitude"),
                address == null ? null : number(address, "Longitude"), when);
        if (items.isEmpty() || !totals.mAllAvailable) {
            throw new Failure(RpcHandler.ORDER_ITEM_INVALID);
        }
        if (!pickup && totals.mRange == null) {
            throw new Failure(RpcHandler.ORDER_DELIVERY_METHOD_UNAVAILABLE);
        }
        if (pickup ? totals.mItemFinal < restaurant.path("ItemMinLimit").asDouble() : !totals.mDeliveryMinReached) {
            throw new Failure(RpcHandler.ORDER_ITEM_MIN_LIMIT_NOT_REACHED);
        }
        double deliveryOriginal = pickup ? 0 : totals.mDeliveryOriginal;
        double deliveryFinal = pickup ? 0 : totals.mDeliveryFinal;

        int paymentType = data.path("PaymentType").asInt();
        if (paymentType != 0 && !contains(restaurant.path("PaymentTypesAvailable"), paymentType)) {
            throw new Failure(RpcHandler.PAYMENT_NOT_ENABLED);
        }

        ObjectNode coupon = coupon(user, text(data, "CouponCode"), restaurantId, totals.mItemFinal);
        double couponDiscount = 0;
        if (coupon != null) {
            double value = coupon.path("DiscountValue").asDouble();
            switch (coupon.path("DiscountType").asInt()) {
                case 1:
                    couponDiscount = Math.min(value, totals.mItemFinal);
                    break;
                case 2:
                    couponDiscount = round(totals.mItemFinal * value / 100);
                    break;
                case 3:
                    couponDiscount = Math.min(value, deliveryFinal);
                    break;
                case 4:
                    couponDiscount = round(deliveryFinal * value / 100);
                    break;
                default:
                    break;
            }
        }

        ObjectNode method = mStore.paymentMethod(paymentType);
        double paymentFee = method == null ? 0 : method.path("Fee").asDouble();
        double total = round(Math.max(0, totals.mItemFinal + deliveryFinal - couponDiscount + paymentFee));
        double taxPercentage = mStore.mSeed.path("TaxPercentage").asDouble();
        double tax = round(total * taxPercentage / (100 + taxPercentage));
        double bonusPercentage = restaurant.path("BonusPercentage").asDouble();
        LocalDateTime now = Store.localNow(restaurant);
        // As soon as possible is the first slot offered, so before opening time it is not earlier.
        String dueDate = forNow && firstSlot != null ? firstSlot : DATE_TIME.format(when);

        ObjectNode order = MAPPER.createObjectNode();
        order.put("CreateDate", DATE_TIME.format(LocalDateTime.now()));
        order.put("LocalDate", DATE_TIME.format(now));
        order.put("LastActivityDate", DATE_TIME.format(LocalDateTime.now()));
        order.put("CompanyID", mStore.mSeed.path("CompanyID").asInt());
        order.put("RestaurantID", restaurantId);
        order.put("UserID", user.get("ID").asInt());
        order.put("UserAddressID", address == null ? 0 : address.get("ID").asInt());
        order.put("CustomerPickup", pickup);
        order.put("ForNow", forNow);
        order.put(pickup ? "PickupDate" : "DeliveryDate", dueDate);
        order.put(pickup ? "OriginalPickupDate" : "OriginalDeliveryDate", dueDate);
        order.put("Comments", text(data, "Comments") == null ? "" : text(data, "Comments"));
        order.put("ContactPhone", text(data, "ContactPhone"));
        order.put("PeopleNumber", data.path("PeopleNumber").asInt());
        order.put("ItemOriginal", totals.mItemOriginal);
        order.put("ItemDiscountType", totals.mItemDiscountApplied ? totals.mItemDiscountType : 0);
        order.put("ItemDiscountValue", totals.mItemDiscountApplied ? totals.mItemDiscountValue : 0);
        order.put("ItemFinal", totals.mItemFinal);
        order.put("DeliveryOriginal", deliveryOriginal);
        order.put("DeliveryDiscountType", !pickup && totals.mDeliveryDiscountApplied ? totals.mDeliveryDiscountType : 0);
        order.put("DeliveryDiscountValue", !pickup && totals.mDeliveryDiscountApplied ? totals.mDeliveryDiscountValue : 0);
        order.put("DeliveryFinal", deliveryFinal);
        order.put("OriginalDeliveryFinal", deliveryFinal);
        if (coupon != null) {
            order.put("CouponID", coupon.get("ID").asInt());
            order.put("CouponCode", coupon.get("Code").asText());
            order.put("CouponDiscountType", coupon.path("DiscountType").asInt());
            order.put("CouponDiscountValue", coupon.path("DiscountValue").asDouble());
            order.put("CouponDiscount", couponDiscount);
        }
        order.put("PaymentFee", paymentFee);
        order.put("PaymentFeeCovered", false);
        order.put("Donation", 0.0);
        order.put("TotalBeforeTax", round(total - tax));
        order.put("TaxPercentage", taxPercentage);
        order.put("Tax", tax);
        order.put("Total", total);
        order.put("BonusPercentage", bonusPercentage);
        order.put("Bonus", round(totals.mItemFinal * bonusPercentage / 100));
        order.put("PaymentType", paymentType);
        order.put("SenderName", restaurant.path("Name").asText());
        order.put("SenderAddress", restaurant.path("Address").asText());
        order.put("SenderZip", restaurant.path("Zip").asText());
        order.put("SenderCity", restaurant.path("City").asText());
        order.put("SenderPhone", restaurant.path("Phone").asText());
        order.put("SenderLatitude", restaurant.path("Latitude").asDouble());
        order.put("SenderLongitude", restaurant.path("Longitude").asDouble());
        String name = isEmpty(text(data, "Name")) ? text(user, "Name") : text(data, "Name");
        String phone = isEmpty(text(data, "Phone")) ? text(user, "Phone") : text(data, "Phone");
        order.put("Name", name);
        order.put("RecipientName", address == null || isEmpty(text(address, "Name")) ? name : text(address, "Name"));
        order.put("RecipientPhone", phone);
        if (address != null) {
            for (String key : new String[]{"Address", "Address2", "City", "District", "Zip", "Company", "Comments"}) {
                order.put("Recipient" + key, text(address, key));
            }
            order.put("RecipientLatitude", number(address, "Latitude"));
            order.put("RecipientLongitude", number(address, "Longitude"));
            order.put("Distance", round(totals.mDistance));
        }
        order.put("TimeZone", text(restaurant, "TimeZone"));
        order.put("Favorite", false);
        order.put("Reorderable", true);
        order.put("RatingFood", 0.0);
        order.put("RatingDelivery", 0.0);
        order.put("RatingService", 0.0);
        order.put("RatingValue", 0.0);
        order.put("RatingComments", "");
        order.put("UserInvoiceRequested", flag(data, "UserInvoiceRequested"));
        order.put("Client", text(request, "ClientCode"));
        order.put("ClientVersion", number(request, "ClientVersion"));
        order.put("RestaurantImage", text(restaurant, "ImageUrl"));
        order.put("OrderItemsPlainText", plainText(totals.mLines));
        order.set("OrderItems", totals.mLines);

        if (create) {
            int id = Store.nextId(mStore.mOrders);
            order.put("ID", id);
            order.put("OrderNumber", String.valueOf(10000 + id));
            // Cash, company credit and payment on delivery need no payment before confirmation.
            boolean cash = paymentType == 1 || paymentType == 2 || paymentType == 4 || paymentType == 5;
            order.put("OrderStatus", cash ? Store.ORDER_CONFIRMED : Store.ORDER_PENDING);
            order.put("DeliveryStatus", 1);
            mStore.mOrders.put(id, order);
            if (coupon != null) {
                coupon.put("Uses", coupon.path("Uses").asInt() + 1);
            }
        }
        return order;
    }

    /** The coupon for a non-empty code, checked for this user, restaurant and item sum; null for no code. */
    private ObjectNode coupon(ObjectNode user, String code, int restaurantId, double itemFinal) throws Failure {
        if (isEmpty(code)) {
            return null;
        }
        ObjectNode coupon = null;
        for (ObjectNode candidate : mStore.mCoupons) {
            if (code.trim().equalsIgnoreCase(candidate.path("Code").asText())) {
                coupon = candidate;
            }
        }
        if (coupon == null) {
            throw new Failure(RpcHandler.ORDER_COUPON_INVALID);
        }
        if (!coupon.path("Active").asBoolean()) {
            throw new Failure(RpcHandler.ORDER_COUPON_UNAVAILABLE);
        }
        Integer couponRestaurant = integer(coupon, "RestaurantID");
        if (couponRestaurant != null && couponRestaurant != restaurantId) {
            throw new Failure(RpcHandler.ORDER_COUPON_UNAVAILABLE_IN_RESTAURANT);
        }
        Integer maxUses = integer(coupon, "MaxUses");
        if (maxUses != null && coupon.path("Uses").asInt() >= maxUses) {
            throw new Failure(RpcHandler.ORDER_COUPON_MAX_LIMIT_REACHED);
        }
        Integer perUser = integer(coupon, "PerUserLimit");
        int used = 0;
        for (ObjectNode order : mStore.mOrders.values()) {
            if (order.path("UserID").asInt() == user.get("ID").asInt()
                    && order.path("CouponID").asInt() == coupon.get("ID").asInt()) {
                used++;
            }
        }
        if (perUser != null && used >= perUser) {
            throw new Failure(RpcHandler.ORDER_COUPON_USER_LIMIT_REACHED);
        }
        if (itemFinal < coupon.path("MinLimit").asDouble()) {
            throw new Failure(RpcHandler.ORDER_COUPON_ITEM_MIN_LIMIT_NOT_REACHED);
        }
        return coupon;
    }

    // ---------------------------------------------------------------- GetOrderTimes

    /**
     * GetOrderTimes: the slots (every TimeSelectorPeriod minutes) inside the restaurant's pickup or
     * delivery times from today to PreorderDays ahead, no earlier than now plus preparation, delay
     * and (for delivery) the delivery time.
     */
    ObjectNode orderTimes(ObjectNode data) throws Failure {
        ObjectNode restaurant = restaurant(integer(data, "RestaurantID"));
        boolean pickup = flag(data, "CustomerPickup");
        boolean option = restaurant.path(pickup ? "CustomerPickup" : "Delivery").asBoolean();
        int leadTime = restaurant.path("PreparationTime").asInt() + restaurant.path("DelayExpected").asInt();
        if (!pickup) {
            Totals totals = totals(restaurant, new ArrayList<>(), number(data, "Latitude"), number(data, "Longitude"),
                    Store.localNow(restaurant));
            leadTime += totals.mDeliveryTime;
        }
        int period = Math.max(1, mStore.mSeed.path("Settings").path("TimeSelectorPeriod").asInt());
        LocalDateTime now = Store.localNow(restaurant).withNano(0);
        LocalDateTime earliest = now.plusMinutes(leadTime);
        int nowMinute = now.getHour() * 60 + now.getMinute();

        ArrayNode selectors = MAPPER.createArrayNode();
        boolean todayAvailable = false;
        boolean nowAvailable = false;
        String first = null;
        for (int dayOffset = 0; dayOffset <= restaurant.path("PreorderDays").asInt(); dayOffset++) {
            LocalDate date = now.toLocalDate().plusDays(dayOffset);
            ArrayNode slots = selectors.addArray();
            if (!option) {
                continue;
            }
            String times = times(restaurant, date.getDayOfWeek().getValue() % 7, pickup ? "PickupTimes" : "DeliveryTimes");
            for (int[] window : windows(times)) {
                if (dayOffset == 0 && nowMinute >= window[0] && nowMinute < window[1]) {
                    nowAvailable = true;
                }
                for (int minute = window[0]; minute <= window[1]; minute += period) {
                    LocalDateTime slot = date.atStartOfDay().plusMinutes(minute);
                    if (!slot.isBefore(earliest)) {
                        slots.add(DATE_TIME.format(slot));
                        first = first == null ? DATE_TIME.format(slot) : first;
                    }
                }
            }
            if (dayOffset == 0) {
                todayAvailable = slots.size() > 0;
            }
        }

        ObjectNode orderTimes = MAPPER.createObjectNode();
        orderTimes.put("RestaurantID", restaurant.get("ID").asInt());
        orderTimes.put("CustomerPickup", pickup);
        orderTimes.put("IsOptionAvailable", option);
        orderTimes.put("IsTodayAvailable", todayAvailable);
        orderTimes.put("IsNowAvailable", nowAvailable);
        orderTimes.put("CurrentDateTime", DATE_TIME.format(now));
        orderTimes.put("EarliestDateTime", nowAvailable ? DATE_TIME.format(earliest) : first);
        orderTimes.set("TimeSelectors", selectors);
        return orderTimes;
    }

    /** The first slot GetOrderTimes offers for the option and point, or null when none is left. */
    private String firstSlot(ObjectNode restaurant, boolean pickup, Double latitude, Double longitude) throws Failure {
        ObjectNode request = MAPPER.createObjectNode();
        request.put("RestaurantID", restaurant.get("ID").asInt());
        request.put("CustomerPickup", pickup);
        request.put("Latitude", latitude);
        request.put("Longitude", longitude);
        for (JsonNode slots : orderTimes(request).path("TimeSelectors")) {
            if (slots.size() > 0) {
                return slots.get(0).asText();
            }
        }
        return null;
    }

    private static String times(ObjectNode restaurant, int day, String key) {
        for (JsonNode time : restaurant.path("RestaurantTimes")) {
            if (time.path("Day").asInt() == day) {
                return text(time, key);
            }
        }
        return null;
    }

    /** "11:00-14:00,17:00-22:00" as minute-of-day pairs; empty or null means closed. */
    static List<int[]> windows(String times) {
        List<int[]> windows = new ArrayList<>();
        if (isEmpty(times)) {
            return windows;
        }
        for (String part : times.split(",")) {
            String[] ends = part.trim().split("-");
            if (ends.length == 2) {
                windows.add(new int[]{minutes(ends[0]), minutes(ends[1])});
            }
        }
        return windows;
    }

    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    // ---------------------------------------------------------------- helpers

    /** The requested "yyyy-MM-ddTHH:mm:ss" (or with a space), or now at the restaurant when absent. */
    private static LocalDateTime date(String text, ObjectNode restaurant) throws Failure {
        if (isEmpty(text)) {
            return Store.localNow(restaurant);
        }
        try {
            return LocalDateTime.parse(text.trim().replace(" ", "T"), DATE_TIME);
        } catch (DateTimeParseException e) {
            throw new Failure(RpcHandler.ORDER_TIME_INVALID);
        }
    }

    private static boolean contains(JsonNode values, int value) {
        for (JsonNode node : values) {
            if (node.asInt() == value) {
                return true;
            }
        }
        return false;
    }

    /** "2 x Margherita, Large (Ham, Olives)", one line per item. */
    private static String plainText(ArrayNode lines) {
        StringBuilder text = new StringBuilder();
        for (JsonNode line : lines) {
            text.append(line.path("Quantity").asInt()).append(" x ").append(line.path("FullProductName").asText())
                    .append(", ").append(line.path("ProductVersionName").asText());
            List<String> extras = new ArrayList<>();
            line.path("Extras").forEach(extra -> extras.add(extra.path("Name").asText()));
            if (!extras.isEmpty()) {
                text.append(" (").append(String.join(", ", extras)).append(")");
            }
            text.append("\n");
        }
        return text.toString().trim();
    }

    private static String json(JsonNode node) {
        try {
            return MAPPER.writeValueAsString(node);
        } catch (JsonProcessingException e) {
            return "[]";
        }
    }
}
