/*
 * Plain data holder for a priced order summary, read from and written to JSON by Jackson through
 * the @JsonProperty key on each field. It groups location and fulfilment choices, an item price
 * breakdown, a delivery price breakdown, two totals, the item list, timing values and bonus
 * figures. There is no logic beyond getters and setters, so nothing here checks that a final price
 * equals its original minus its discount or that the totals agree. Every field is a boxed or
 * reference type, so a key missing from the JSON leaves its field null, and a caller that unboxes
 * a value must check for null first.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VerifiedOrderItems {
    @JsonProperty("RestaurantID")
    private Integer restaurantId;
    @JsonProperty("Latitude")
    private Double latitude;
    @JsonProperty("Longitude")
    private Double longitude;
    /**
     * Delivery and CustomerPickup are two independent flags; nothing here ties them together, so
     * both or neither may be true.
     */
    @JsonProperty("Delivery")
    private Boolean delivery;
    @JsonProperty("CustomerPickup")
    private Boolean customerPickup;
    @JsonProperty("PreparationTime")
    private Integer preparationTime;
    @JsonProperty("Distance")
    private Double distance;
    /**
     * The item price block runs from this flag down to itemFinal, and each value is stored exactly
     * as sent: itemOriginal 20.0 with itemDiscount 2.0 gives itemFinal 18.0 only if the sender
     * wrote 18.0 there.
     */
    @JsonProperty("IsItemMinLimitReached")
    private Boolean isItemMinLimitReached;
    @JsonProperty("ItemMinLimit")
    private Double itemMinLimit;
    @JsonProperty("IsItemDiscountApplied")
    private Boolean isItemDiscountApplied;
    @JsonProperty("ItemDiscountMinLimit")
    private Double itemDiscountMinLimit;
    @JsonProperty("ItemOriginal")
    private Double itemOriginal;
    @JsonProperty("ItemDiscountType")
    private DiscountType itemDiscountType;
    /**
     * The item discount value is an Integer while the delivery discount value further down is a
     * Double, so code that handles both kinds of discount value has to convert between the two
     * types.
     */
    @JsonProperty("ItemDiscountValue")
    private Integer itemDiscountValue;
    @JsonProperty("ItemDiscount")
    private Double itemDiscount;
    @JsonProperty("ItemFinal")
    private Double itemFinal;
    /**
     * The delivery price block runs from this flag down to deliveryFinal, with its own minimum
     * limit, discount limit, discount type and final amount, and it is filled independently of the
     * item block.
     */
    @JsonProperty("IsDeliveryAllowed")
    private Boolean isDeliveryAllowed;
    @JsonProperty("IsDeliveryMinLimitReached")
    private Boolean isDeliveryMinLimitReached;
    @JsonProperty("DeliveryMinLimit")
    private Double deliveryMinLimit;
    @JsonProperty("IsDeliveryDiscountApplied")
    private Boolean isDeliveryDiscountApplied;
    @JsonProperty("DeliveryDiscountMinLimit")
    private Double deliveryDiscountMinLimit;
    @JsonProperty("DeliveryOriginal")
    private Double deliveryOriginal;
    @JsonProperty("DeliveryDiscountType")
    private DiscountType deliveryDiscountType;
    @JsonProperty("DeliveryDiscountValue")
    private Double deliveryDiscountValue;
    @JsonProperty("DeliveryDiscount")
    private Double deliveryDiscount;
    @JsonProperty("DeliveryFinal")
    private Double deliveryFinal;
    /**
     * Both totals are held at once, one for each fulfilment choice, and this class does not pick
     * which one applies.
     */
    @JsonProperty("TotalForPickup")
    private Double totalForPickup;
    @JsonProperty("TotalForDelivery")
    private Double totalForDelivery;
    /**
     * OrderItemsJson and OrderItems are set separately and neither setter touches the other, so
     * the string and the list can disagree, and changing one does not update the other.
     */
    @JsonProperty("OrderItemsJson")
    private String orderItemsJson;
    @JsonProperty("OrderItems")
    private List<OrderItem> orderItems;
    @JsonProperty("DeliveryTime")
    private Integer deliveryTime;
    /**
     * The time selector values are plain integers with no unit recorded here, and the range start
     * is not checked against the range end.
     */
    @JsonProperty("TimeSelectorPeriod")
    private Integer timeSelectorPeriod;
    @JsonProperty("TimeSelectorRangeStart")
    private Integer timeSelectorRangeStart;
    @JsonProperty("TimeSelectorRangeEnd")
    private Integer timeSelectorRangeEnd;
    /**
     * Both dates stay unparsed strings, so their format is whatever the JSON carries, and
     * comparing or doing arithmetic on them needs parsing somewhere else.
     */
    @JsonProperty("ServerDate")
    private String serverDate;
    @JsonProperty("LocalDate")
    private String localDate;
    @JsonProperty("PreorderDays")
    private Integer preorderDays;
    @JsonProperty("Bonus")
    private Double bonus;
    @JsonProperty("BonusPercentage")
    private Double bonusPercentage;
    @JsonProperty("DelayExpected")
    private Integer delayExpected;

    public Integer getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(Integer restaurantId) {
        this.restaurantId = restaurantId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Boolean getDelivery() {
        return delivery;
    }

    public void setDelivery(Boolean delivery) {
        this.delivery = delivery;
    }

    public Boolean getCustomerPickup() {
        return customerPickup;
    }

    public void setCustomerPickup(Boolean customerPickup) {
        this.customerPickup = customerPickup;
    }

    public Integer getPreparationTime() {
        return preparationTime;
    }

    public void setPreparationTime(Integer preparationTime) {
        this.preparationTime = preparationTime;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * This accessor drops the is prefix of its field, and so do the other is-prefixed flags below,
     * so search for them by the shorter name.
     */
    public Boolean getItemMinLimitReached() {
        return isItemMinLimitReached;
    }

    public void setItemMinLimitReached(Boolean itemMinLimitReached) {
        isItemMinLimitReached = itemMinLimitReached;
    }

    public Double getItemMinLimit() {
        return itemMinLimit;
    }

    public void setItemMinLimit(Double itemMinLimit) {
        this.itemMinLimit = itemMinLimit;
    }

    public Boolean getItemDiscountApplied() {
        return isItemDiscountApplied;
    }

    public void setItemDiscountApplied(Boolean itemDiscountApplied) {
        isItemDiscountApplied = itemDiscountApplied;
    }

    public Double getItemDiscountMinLimit() {
        return itemDiscountMinLimit;
    }

    public void setItemDiscountMinLimit(Double itemDiscountMinLimit) {
        this.itemDiscountMinLimit = itemDiscountMinLimit;
    }

    public Double getItemOriginal() {
        return itemOriginal;
    }

    public void setItemOriginal(Double itemOriginal) {
        this.itemOriginal = itemOriginal;
    }

    public DiscountType getItemDiscountType() {
        return itemDiscountType;
    }

    public void setItemDiscountType(DiscountType itemDiscountType) {
        this.itemDiscountType = itemDiscountType;
    }

    public Integer getItemDiscountValue() {
        return itemDiscountValue;
    }

    public void setItemDiscountValue(Integer itemDiscountValue) {
        this.itemDiscountValue = itemDiscountValue;
    }

    public Double getItemDiscount() {
        return itemDiscount;
    }

    public void setItemDiscount(Double itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public Double getItemFinal() {
        return itemFinal;
    }

    public void setItemFinal(Double itemFinal) {
        this.itemFinal = itemFinal;
    }

    public Boolean getDeliveryAllowed() {
        return isDeliveryAllowed;
    }

    public void setDeliveryAllowed(Boolean deliveryAllowed) {
        isDeliveryAllowed = deliveryAllowed;
    }

    public Boolean getDeliveryMinLimitReached() {
        return isDeliveryMinLimitReached;
    }

    public void setDeliveryMinLimitReached(Boolean deliveryMinLimitReached) {
        isDeliveryMinLimitReached = deliveryMinLimitReached;
    }

    public Double getDeliveryMinLimit() {
        return deliveryMinLimit;
    }

    public void setDeliveryMinLimit(Double deliveryMinLimit) {
        this.deliveryMinLimit = deliveryMinLimit;
    }

    public Boolean getDeliveryDiscountApplied() {
        return isDeliveryDiscountApplied;
    }

    public void setDeliveryDiscountApplied(Boolean deliveryDiscountApplied) {
        isDeliveryDiscountApplied = deliveryDiscountApplied;
    }

    public Double getDeliveryDiscountMinLimit() {
        return deliveryDiscountMinLimit;
    }

    public void setDeliveryDiscountMinLimit(Double deliveryDiscountMinLimit) {
        this.deliveryDiscountMinLimit = deliveryDiscountMinLimit;
    }

    public Double getDeliveryOriginal() {
        return deliveryOriginal;
    }

    public void setDeliveryOriginal(Double deliveryOriginal) {
        this.deliveryOriginal = deliveryOriginal;
    }

    public DiscountType getDeliveryDiscountType() {
        return deliveryDiscountType;
    }

    public void setDeliveryDiscountType(DiscountType deliveryDiscountType) {
        this.deliveryDiscountType = deliveryDiscountType;
    }

    public Double getDeliveryDiscountValue() {
        return deliveryDiscountValue;
    }

    public void setDeliveryDiscountValue(Double deliveryDiscountValue) {
        this.deliveryDiscountValue = deliveryDiscountValue;
    }

    public Double getDeliveryDiscount() {
        return deliveryDiscount;
    }

    public void setDeliveryDiscount(Double deliveryDiscount) {
        this.deliveryDiscount = deliveryDiscount;
    }

    public Double getDeliveryFinal() {
        return deliveryFinal;
    }

    public void setDeliveryFinal(Double deliveryFinal) {
        this.deliveryFinal = deliveryFinal;
    }

    public Double getTotalForPickup() {
        return totalForPickup;
    }

    public void setTotalForPickup(Double totalForPickup) {
        this.totalForPickup = totalForPickup;
    }

    public Double getTotalForDelivery() {
        return totalForDelivery;
    }

    public void setTotalForDelivery(Double totalForDelivery) {
        this.totalForDelivery = totalForDelivery;
    }

    public String getOrderItemsJson() {
        return orderItemsJson;
    }

    public void setOrderItemsJson(String orderItemsJson) {
        this.orderItemsJson = orderItemsJson;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object.
     */
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    /**
     * Keeps the caller's list reference and accepts null, so later changes the caller makes to
     * that list also show up here.
     */
    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public Integer getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(Integer deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public Integer getTimeSelectorPeriod() {
        return timeSelectorPeriod;
    }

    public void setTimeSelectorPeriod(Integer timeSelectorPeriod) {
        this.timeSelectorPeriod = timeSelectorPeriod;
    }

    public Integer getTimeSelectorRangeStart() {
        return timeSelectorRangeStart;
    }

    public void setTimeSelectorRangeStart(Integer timeSelectorRangeStart) {
        this.timeSelectorRangeStart = timeSelectorRangeStart;
    }

    public Integer getTimeSelectorRangeEnd() {
        return timeSelectorRangeEnd;
    }

    public void setTimeSelectorRangeEnd(Integer timeSelectorRangeEnd) {
        this.timeSelectorRangeEnd = timeSelectorRangeEnd;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public Integer getPreorderDays() {
        return preorderDays;
    }

    public void setPreorderDays(Integer preorderDays) {
        this.preorderDays = preorderDays;
    }

    public Double getBonus() {
        return bonus;
    }

    public void setBonus(Double bonus) {
        this.bonus = bonus;
    }

    public Double getBonusPercentage() {
        return bonusPercentage;
    }

    public void setBonusPercentage(Double bonusPercentage) {
        this.bonusPercentage = bonusPercentage;
    }

    public Integer getDelayExpected() {
        return delayExpected;
    }

    public void setDelayExpected(Integer delayExpected) {
        this.delayExpected = delayExpected;
    }

}
