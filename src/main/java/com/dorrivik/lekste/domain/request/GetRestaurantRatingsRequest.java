/*
 * Request body for fetching a restaurant's ratings, with a restaurant ID, a result limit and a
 * flag for ratings that include comments. Every field is boxed and stays null until set, and the
 * limit is not bounds-checked, so any value is sent on as given.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetRestaurantRatingsRequest {
    @JsonProperty("RestaurantID")
    private Integer restaurantId;
    @JsonProperty("Limit")
    private Integer limit;
    @JsonProperty("RatingsWithComments")
    private Boolean ratingsWithComments;

    public Integer getRestaurantId() {
        return restaurantId;
    }
    
    public void setRestaurantId(Integer restaurantId) {
        this.restaurantId = restaurantId;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Boolean getRatingsWithComments() {
        return ratingsWithComments;
    }

    public void setRatingsWithComments(Boolean ratingsWithComments) {
        this.ratingsWithComments = ratingsWithComments;
    }
}
