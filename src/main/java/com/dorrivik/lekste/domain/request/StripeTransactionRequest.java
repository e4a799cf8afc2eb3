package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Pays an order with a card source: a stored card ID or a new source token.
 */
public class StripeTransactionRequest implements Serializable {

    @JsonProperty("OrderID")
    private Integer orderId;

    @JsonProperty("SourceToken")
    private String sourceToken;

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * Takes either a stored card's ID or a fresh source token. Both go out under the same key.
     */
    public void setSourceToken(String sourceToken) {
        this.sourceToken = sourceToken;
    }
}
