package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A distance band of a restaurant's delivery area with its delivery time and fee. A restaurant
 * lists its bands nearest first.
 */
public class DeliveryRange implements Serializable {

    /**
     * Kilometres from the restaurant, inclusive.
     */
    @JsonProperty("DistanceFrom")
    private Double distanceFrom;

    /**
     * Kilometres from the restaurant, exclusive.
     */
    @JsonProperty("DistanceTo")
    private Double distanceTo;

    /**
     * Delivery time in minutes.
     */
    @JsonProperty("Time")
    private Integer time;

    /**
     * Fee for a delivery within this band; null when the reply leaves it out, and getFee returns
     * it as it is.
     */
    @JsonProperty("Fee")
    private Double fee;

    public Integer getTime() {
        return time;
    }

    public Double getFee() {
        return fee;
    }
}
