package com.dorrivik.lekste.domain.request;

import com.dorrivik.lekste.domain.OrderItem;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Asks the server to price and check the basket. OrderItems are the lines already verified;
 * ItemsToAdd and ItemsToRemove are the changes made since then. Coordinates are set only when the
 * basket has an address, the delivery date only when one was chosen.
 */
public class VerifyOrderItemsRequest {

    @JsonProperty("RestaurantID")
    private Integer restaurantId;

    @JsonProperty("Latitude")
    private Double latitude;

    @JsonProperty("Longitude")
    private Double longitude;

    /**
     * "yyyy-MM-ddTHH:mm:ss"
     */
    @JsonProperty("DeliveryDate")
    private String deliveryDate;

    @JsonProperty("OrderItems")
    private List<OrderItem> orderItems;

    @JsonProperty("ItemsToAdd")
    private List<OrderItem> itemsToAdd;

    @JsonProperty("ItemsToRemove")
    private List<OrderItem> itemsToRemove;

    public void setRestaurantId(Integer restaurantId) {
        this.restaurantId = restaurantId;
    }

    /**
     * Set together with longitude only when the basket has an address. Otherwise both stay null.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Must follow the field's pattern, with a literal T between date and time.
     */
    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * The list is stored, not copied. Changes made to it before serialisation are sent.
     */
    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setItemsToAdd(List<OrderItem> itemsToAdd) {
        this.itemsToAdd = itemsToAdd;
    }

    public void setItemsToRemove(List<OrderItem> itemsToRemove) {
        this.itemsToRemove = itemsToRemove;
    }
}
