package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Closes an order, identified by its ID.
 */
public class FinalizeOrderRequest {

    /**
     * This class offers no setter, so only reflective mapping fills it.
     */
    @JsonProperty("OrderID")
    private Integer orderId;
}
