package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A restaurant with what the lists, the map, the filter and checkout read: place, delivery and
 * pickup, delivery ranges, discounts, bonus, opening times and, after a search, its distance.
 * Lists start empty so a reply without them reads as "none".
 */
public class Restaurant implements Serializable {

    @JsonProperty("ID")
    private Integer id;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Phone")
    private String phone;

    @JsonProperty("Address")
    private String address;

    @JsonProperty("Zip")
    private String zip;

    @JsonProperty("City")
    private String city;

    @JsonProperty("Latitude")
    private Double latitude;

    @JsonProperty("Longitude")
    private Double longitude;

    @JsonProperty("ImageUrl")
    private String imageUrl;

    /**
     * Current time at the restaurant, "yyyy-MM-ddTHH:mm:ss".
     */
    @JsonProperty("LocalDate")
    private String localDate;

    @JsonProperty("TimeZone")
    private String timeZone;

    /**
     * Whether the restaurant delivers.
     */
    @JsonProperty("Delivery")
    private Boolean delivery;

    /**
     * Whether customers may pick orders up.
     */
    @JsonProperty("CustomerPickup")
    private Boolean customerPickup;

    /**
     * Minutes.
     */
    @JsonProperty("PreparationTime")
    private Integer preparationTime;

    /**
     * Extra minutes expected on top of the usual times.
     */
    @JsonProperty("DelayExpected")
    private Integer delayExpected;

    /**
     * Kilometres from the searched place; set by the server or by the map.
     */
    @JsonProperty("Distance")
    private Double distance;

    /**
     * Smallest item total accepted for delivery.
     */
    @JsonProperty("DeliveryMinLimit")
    private Double deliveryMinLimit;

    /**
     * Delivery bands, nearest first.
     */
    @JsonProperty("DeliveryRanges")
    private List<DeliveryRange> deliveryRanges = new ArrayList<>();

    /**
     * One entry per weekday, Day 0 = Sunday.
     */
    @JsonProperty("RestaurantTimes")
    private List<RestaurantTime> restaurantTimes = new ArrayList<>();

    @JsonProperty("RestaurantCategories")
    private List<RestaurantCategory> restaurantCategories = new ArrayList<>();

    @JsonProperty("PaymentTypesAvailable")
    private List<PaymentType> paymentTypesAvailable = new ArrayList<>();

    /**
     * Words a keyword search matches against.
     */
    @JsonProperty("SearchWords")
    private String searchWords;

    @JsonProperty("RatingValue")
    private Double ratingValue;

    @JsonProperty("BonusPercentage")
    private Double bonusPercentage;

    @JsonProperty("ItemDiscountType")
    private DiscountType itemDiscountType;

    /**
     * An amount or a percentage, after ItemDiscountType.
     */
    @JsonProperty("ItemDiscountValue")
    private Double itemDiscountValue;

    @JsonProperty("DeliveryDiscountType")
    private DiscountType deliveryDiscountType;

    /**
     * An amount or a percentage of the fee, after DeliveryDiscountType.
     */
    @JsonProperty("DeliveryDiscountValue")
    private Double deliveryDiscountValue;

    /**
     * How many days ahead orders may be placed.
     */
    @JsonProperty("PreorderDays")
    private Integer preorderDays;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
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

    public Integer getDelayExpected() {
        return delayExpected;
    }

    public void setDelayExpected(Integer delayExpected) {
        this.delayExpected = delayExpected;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getDeliveryMinLimit() {
        return deliveryMinLimit;
    }

    public void setDeliveryMinLimit(Double deliveryMinLimit) {
        this.deliveryMinLimit = deliveryMinLimit;
    }

    public List<DeliveryRange> getDeliveryRanges() {
        return deliveryRanges;
    }

    public void setDeliveryRanges(List<DeliveryRange> deliveryRanges) {
        this.deliveryRanges = deliveryRanges;
    }

    public List<RestaurantTime> getRestaurantTimes() {
        return restaurantTimes;
    }

    public void setRestaurantTimes(List<RestaurantTime> restaurantTimes) {
        this.restaurantTimes = restaurantTimes;
    }

    public List<RestaurantCategory> getRestaurantCategories() {
        return restaurantCategories;
    }

    public void setRestaurantCategories(List<RestaurantCategory> restaurantCategories) {
        this.restaurantCategories = restaurantCategories;
    }

    public List<PaymentType> getPaymentTypesAvailable() {
        return paymentTypesAvailable;
    }

    public void setPaymentTypesAvailable(List<PaymentType> paymentTypesAvailable) {
        this.paymentTypesAvailable = paymentTypesAvailable;
    }

    /**
     * Lower-cased, so a lower-cased keyword matches whatever case the server used.
     */
    public String getSearchWords() {
        return StringUtils.lowerCase(searchWords);
    }

    public void setSearchWords(String searchWords) {
        this.searchWords = searchWords;
    }

    public Double getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(Double ratingValue) {
        this.ratingValue = ratingValue;
    }

    public Double getBonusPercentage() {
        return bonusPercentage;
    }

    public void setBonusPercentage(Double bonusPercentage) {
        this.bonusPercentage = bonusPercentage;
    }

    public DiscountType getItemDiscountType() {
        return itemDiscountType;
    }

    public void setItemDiscountType(DiscountType itemDiscountType) {
        this.itemDiscountType = itemDiscountType;
    }

    public Double getItemDiscountValue() {
        return itemDiscountValue;
    }

    public void setItemDiscountValue(Double itemDiscountValue) {
        this.itemDiscountValue = itemDiscountValue;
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

    public Integer getPreorderDays() {
        return preorderDays;
    }

    public void setPreorderDays(Integer preorderDays) {
        this.preorderDays = preorderDays;
    }
}
