package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.BooleanUtils;

/**
 * A card stored with the Braintree gateway, as listed by the server. The token identifies the card
 * for payments and removal.
 */
public class BtCreditCard {

    /**
     * Payment method token of the card.
     */
    @JsonProperty("Token")
    private String token;

    /**
     * Card brand, e.g. "Visa", "MasterCard", "American Express".
     */
    @JsonProperty("CardType")
    private String cardType;

    @JsonProperty("Last4")
    private String last4;

    /**
     * Boxed, so a reply without IsDefault leaves this null rather than false.
     */
    @JsonProperty("IsDefault")
    private Boolean isDefault;

    /**
     * The card as shown in the card list; a missing IsDefault counts as not default.
     */
    @JsonIgnore
    public CreditCard getCreditCardForView() {
        // A new CreditCard is built on every call.
        return new CreditCard(token, cardType, last4, BooleanUtils.toBoolean(isDefault));
    }
}
