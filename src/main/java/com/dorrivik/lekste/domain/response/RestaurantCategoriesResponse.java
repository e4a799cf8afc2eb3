/*
 * Jackson fills the list from the "RestaurantCategories" key, and matching between categories
 * rests on their ID alone.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.RestaurantCategory;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Response body listing every restaurant category (cuisine).
 */
public class RestaurantCategoriesResponse {

    @JsonProperty("RestaurantCategories")
    private List<RestaurantCategory> restaurantCategories;

    /**
     * Returns the parsed list itself, which is null when the key was missing.
     */
    public List<RestaurantCategory> getRestaurantCategories() {
        return restaurantCategories;
    }
}
