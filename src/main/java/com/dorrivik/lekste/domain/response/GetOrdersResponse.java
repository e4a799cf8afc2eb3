package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.Order;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Response body wrapping the user's orders; the list is null when "Orders" is absent.
 */
public class GetOrdersResponse {

    @JsonProperty("Orders")
    private List<Order> orders;

    /**
     * May be null. An empty "Orders" array gives an empty list instead.
     */
    public List<Order> getOrders() {
        return orders;
    }
}
