package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.BooleanUtils;

/**
 * A card stored with Stripe, as listed by the server. The card ID is what a payment or removal
 * sends back. "ID" and "Brand" are read as well as "CardID" and "CardType".
 */
public class StripeCreditCard {

    /**
     * Either key fills this field. When a reply carries both, the one read last wins.
     */
    @JsonProperty("CardID")
    @JsonAlias("ID")
    private String cardID;

    /**
     * Card brand, e.g. "Visa", "MasterCard", "American Express".
     */
    @JsonProperty("CardType")
    @JsonAlias("Brand")
    private String cardType;

    @JsonProperty("Last4")
    private String last4;

    @JsonProperty("IsDefault")
    private Boolean isDefault;

    /**
     * The card as shown in the card list; a missing IsDefault counts as not default.
     */
    @JsonIgnore
    public CreditCard getCreditCardForView() {
        // A new object on every call. The ID, type and Last4 pass through as read, nulls included.
        return new CreditCard(cardID, cardType, last4, BooleanUtils.toBoolean(isDefault));
    }
}
