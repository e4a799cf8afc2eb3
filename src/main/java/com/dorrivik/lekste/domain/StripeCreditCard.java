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

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public Boolean getDefault() {
        return isDefault;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * The card as shown in the card list; a missing IsDefault counts as not default.
     */
    @JsonIgnore
    public CreditCard getCreditCardForView() {
        return new CreditCard(cardID, cardType, last4, BooleanUtils.toBoolean(isDefault));
    }
}
