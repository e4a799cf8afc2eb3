/*
 * Request body for fetching one order by ID, with a flag asking for the order's items under the
 * key OrderItems.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrderRequest {
    @JsonProperty("ID")
    private Integer id;
    @JsonProperty("OrderItems")
    private Boolean orderItems;

    public GetOrderRequest() {
    }

    /**
     * Sets orderItems to true, while the no-argument constructor leaves both fields null, so the
     * two constructors produce different bodies for the same ID.
     */
    public GetOrderRequest(Integer id) {
        this.id = id;
        this.orderItems = true;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(Boolean orderItems) {
        this.orderItems = orderItems;
    }
}
