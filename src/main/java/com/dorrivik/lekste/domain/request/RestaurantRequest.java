/*
 * Request body that locates restaurants by ID, by coordinates or by both, with a pickup flag, a
 * text field and a displayable-only flag. The constructors cover the common combinations, and each
 * one sets only the fields it names and leaves the rest null. Text and DisplayableOnly can only be
 * set through their setters. Latitude and longitude are not range-checked, and nothing enforces
 * setting both or neither.
 */
package com.dorrivik.lekste.domain.request;

import com.dorrivik.lekste.domain.Restaurant;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RestaurantRequest implements Serializable {
    @JsonProperty("RestaurantID")
    private Integer restaurantID;
    @JsonProperty("Latitude")
    private Double latitude;
    @JsonProperty("Longitude")
    private Double longitude;
    @JsonProperty("CustomerPickup")
    private Boolean customerPickup;
    @JsonProperty("Text")
    private String text;
    @JsonProperty("DisplayableOnly")
    private Boolean displayableOnly;

    public RestaurantRequest() {
    }

    public RestaurantRequest(Integer restaurantId) {
        this.restaurantID = restaurantId;
    }

    /**
     * Copies only the restaurant's ID, and it throws a NullPointerException when restaurant is
     * null, since getId is called on it.
     */
    public RestaurantRequest(Restaurant restaurant) {
        this.restaurantID = restaurant.getId();
    }

    /**
     * Coordinates only: the restaurant ID and the pickup flag stay null, so the body carries a
     * location search with no restaurant.
     */
    public RestaurantRequest(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public RestaurantRequest(Integer restaurantID, Double latitude, Double longitude, Boolean customerPickup) {
        this.restaurantID = restaurantID;
        this.latitude = latitude;
        this.longitude = longitude;
        this.customerPickup = customerPickup;
    }

    /**
     * Sets the ID and the pickup flag but no coordinates, unlike the four-argument form above.
     */
    public RestaurantRequest(Integer restaurantID, Boolean customerPickup) {
        this.restaurantID = restaurantID;
        this.customerPickup = customerPickup;
    }

    public Integer getRestaurantID() {
        return restaurantID;
    }

    public void setRestaurantID(Integer restaurantID) {
        this.restaurantID = restaurantID;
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

    public Boolean getCustomerPickup() {
        return customerPickup;
    }

    public void setCustomerPickup(Boolean customerPickup) {
        this.customerPickup = customerPickup;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getDisplayableOnly() {
        return displayableOnly;
    }

    public void setDisplayableOnly(Boolean displayableOnly) {
        this.displayableOnly = displayableOnly;
    }
}
