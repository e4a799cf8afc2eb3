/*
 * Holds one day's open, delivery and pickup hours for a restaurant as read from JSON. Each time
 * range is kept as the raw text received, and nothing here parses those strings or checks the day
 * number.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RestaurantTime implements Serializable {

    /**
     * A nullable Integer whose numbering is whatever the payload uses; this class maps it to
     * nothing.
     */
    @JsonProperty("Day")
    private Integer day;

    @JsonProperty("OpenTimes")
    private String openTimes;

    @JsonProperty("DeliveryTimes")
    private String deliveryTimes;

    @JsonProperty("PickupTimes")
    private String pickupTimes;

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public String getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(String openTimes) {
        this.openTimes = openTimes;
    }

    public String getDeliveryTimes() {
        return deliveryTimes;
    }

    public void setDeliveryTimes(String deliveryTimes) {
        this.deliveryTimes = deliveryTimes;
    }

    public String getPickupTimes() {
        return pickupTimes;
    }

    public void setPickupTimes(String pickupTimes) {
        this.pickupTimes = pickupTimes;
    }
}
