/*
 * Holds the restaurant ratings that Jackson reads from the RestaurantRatings key; the list stays
 * null when that key is missing.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.RestaurantRating;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetRestaurantRatingsResponse {

    @JsonProperty("RestaurantRatings")
    private List<RestaurantRating> ratings;

    public List<RestaurantRating> getRatings() {
        return ratings;
    }

    public void setRatings(List<RestaurantRating> ratings) {
        this.ratings = ratings;
    }
}
