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

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    /**
     * Boxed, so latitude and longitude are null when the reply has no coordinates.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returned as the server's text; any parsing, and applying TimeZone, is left to the caller.
     */
    public String getLocalDate() {
        return localDate;
    }

    /**
     * Boxed: null, not false, when the reply leaves Delivery out; CustomerPickup works the same
     * way.
     */
    public Boolean getDelivery() {
        return delivery;
    }

    public Boolean getCustomerPickup() {
        return customerPickup;
    }

    public Integer getPreparationTime() {
        return preparationTime;
    }

    public Integer getDelayExpected() {
        return delayExpected;
    }

    public Double getDistance() {
        return distance;
    }

    /**
     * Lets a distance computed on the device replace the server's value.
     */
    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getDeliveryMinLimit() {
        return deliveryMinLimit;
    }

    /**
     * Returns the stored list, not a copy, so changes made by a caller show in the restaurant
     * itself; the other list getters do the same.
     */
    public List<DeliveryRange> getDeliveryRanges() {
        return deliveryRanges;
    }

    public List<RestaurantTime> getRestaurantTimes() {
        return restaurantTimes;
    }

    public List<RestaurantCategory> getRestaurantCategories() {
        return restaurantCategories;
    }

    public List<PaymentType> getPaymentTypesAvailable() {
        return paymentTypesAvailable;
    }

    /**
     * Lower-cased, so a lower-cased keyword matches whatever case the server used.
     */
    public String getSearchWords() {
        // Null stays null. StringUtils.lowerCase uses the default locale, so case folding follows
        // the device's language setting.
        return StringUtils.lowerCase(searchWords);
    }

    public Double getRatingValue() {
        return ratingValue;
    }

    public Double getBonusPercentage() {
        return bonusPercentage;
    }

    public DiscountType getItemDiscountType() {
        return itemDiscountType;
    }

    /**
     * Null when the reply leaves it out; how it is read depends on getItemDiscountType.
     */
    public Double getItemDiscountValue() {
        return itemDiscountValue;
    }

    public DiscountType getDeliveryDiscountType() {
        return deliveryDiscountType;
    }

    public Double getDeliveryDiscountValue() {
        return deliveryDiscountValue;
    }

    public Integer getPreorderDays() {
        return preorderDays;
    }
}
