package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Fetches one restaurant by ID. With coordinates set, the server answers for that location
 * (distance and delivery range).
 */
public class GetRestaurantRequest {

    @JsonProperty("ID")
    private Integer id;

    /**
     * Latitude and longitude have separate setters. The location-based answer needs both of them
     * set.
     */
    @JsonProperty("Latitude")
    private Double latitude;

    @JsonProperty("Longitude")
    private Double longitude;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
