package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body that removes a stored card, identified by its card ID.
 */
public class StripeRemoveRequest {

    @JsonProperty("CardID")
    private String cardID;

    /**
     * Expects the card ID as listed for a stored card.
     */
    public void setCardID(String cardID) {
        this.cardID = cardID;
    }
}
