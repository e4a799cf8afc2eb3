package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.Restaurant;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Response body of a restaurant search; the list is null when "Restaurants" is absent.
 */
public class RestaurantsResponse {

    @JsonProperty("Restaurants")
    private List<Restaurant> restaurants;

    /**
     * Returned as parsed, not copied, so edits change this response's list.
     */
    public List<Restaurant> getRestaurants() {
        return restaurants;
    }
}
