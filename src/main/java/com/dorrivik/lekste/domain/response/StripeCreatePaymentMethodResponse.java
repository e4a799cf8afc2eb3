/*
 * Holds the card id and default flag that Jackson reads when a card payment method is created; the
 * Boolean is boxed, so a missing IsDefault leaves null.
 */
package com.dorrivik.lekste.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StripeCreatePaymentMethodResponse {

    @JsonProperty("CardID")
    private String cardID;
    @JsonProperty("IsDefault")
    private Boolean isDefault;

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public Boolean getDefault() {
        return isDefault;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }
}
