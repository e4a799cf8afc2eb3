/*
 * Request body for listing orders, with an optional restaurant filter, a limit and three Boolean
 * switches for favourites, item inclusion and unrated orders. Each field is boxed and stays null
 * until set. Limit has no range check here, so zero, a negative value or null is passed on
 * unchanged.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrdersRequest {
    @JsonProperty("RestaurantID")
    private Integer restaurantId;
    @JsonProperty("Limit")
    private Integer limit;
    @JsonProperty("Favorites")
    private Boolean favorites;
    @JsonProperty("OrderItems")
    private Boolean orderItems;
    @JsonProperty("UnratedOrders")
    private Boolean unratedOrders;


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

    public Boolean getFavorites() {
        return favorites;
    }

    public void setFavorites(Boolean favorites) {
        this.favorites = favorites;
    }

    public Boolean getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(Boolean orderItems) {
        this.orderItems = orderItems;
    }

    public Boolean getUnratedOrders() {
        return unratedOrders;
    }

    public void setUnratedOrders(Boolean unratedOrders) {
        this.unratedOrders = unratedOrders;
    }
}
