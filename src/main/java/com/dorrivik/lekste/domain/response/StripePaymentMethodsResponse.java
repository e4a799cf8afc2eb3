/*
 * Holds a customer id and that customer's cards as read by Jackson, and converts the cards into
 * the shared CreditCard type for display.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.domain.StripeCreditCard;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class StripePaymentMethodsResponse {

    @JsonProperty("CustomerID")
    private String customerID;

    @JsonProperty("CreditCards")
    private List<StripeCreditCard> creditCardList;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public List<StripeCreditCard> getCreditCardList() {
        return creditCardList;
    }

    public void setCreditCardList(List<StripeCreditCard> creditCardList) {
        this.creditCardList = creditCardList;
    }

    /**
     * Converts each card with getCreditCardForView into a new list in the same order; an empty
     * card list gives an empty result, and the card list must be set first since it is iterated
     * directly.
     */
    public List<CreditCard> getCreditCardsForList() {
        List<CreditCard> creditCardList = new ArrayList<>();
        for (StripeCreditCard stripeCard : getCreditCardList()) {
            creditCardList.add(stripeCard.getCreditCardForView());
        }
        return creditCardList;
    }
}
