/*
 * Holds a payment methods response read by Jackson, with one list per kind of payment method under
 * the JSON key named on each field. It also turns its credit card entries into the shared
 * CreditCard type for display. Callers read the raw lists through the getters or call
 * getCreditCardsForList for a converted list.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.BtAndroidPay;
import com.dorrivik.lekste.domain.BtApplePay;
import com.dorrivik.lekste.domain.BtCreditCard;
import com.dorrivik.lekste.domain.BtPaypal;
import com.dorrivik.lekste.domain.CreditCard;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class BtPaymentMethodsResponse {

    /**
     * Each list stays null when its key is absent from the JSON, since the fields have no initial
     * value.
     */
    @JsonProperty("CreditCards")
    private List<BtCreditCard> creditCardList;
    @JsonProperty("PayPalAccounts")
    private List<BtPaypal> paypalList;
    @JsonProperty("ApplePayCards")
    private List<BtApplePay> applePayList;
    @JsonProperty("AndroidPayCards")
    private List<BtAndroidPay> androidPays;

    public List<BtCreditCard> getCreditCardList() {
        return creditCardList;
    }

    public void setCreditCardList(List<BtCreditCard> creditCardList) {
        this.creditCardList = creditCardList;
    }

    public List<BtPaypal> getPaypalList() {
        return paypalList;
    }

    public void setPaypalList(List<BtPaypal> paypalList) {
        this.paypalList = paypalList;
    }

    public List<BtApplePay> getApplePayList() {
        return applePayList;
    }

    public void setApplePayList(List<BtApplePay> applePayList) {
        this.applePayList = applePayList;
    }

    public List<BtAndroidPay> getAndroidPays() {
        return androidPays;
    }

    public void setAndroidPays(List<BtAndroidPay> androidPays) {
        this.androidPays = androidPays;
    }

    /**
     * Builds a new list by calling getCreditCardForView on each credit card in order, so an empty
     * card list gives an empty result; the card list must be set first, as it is iterated
     * directly.
     */
    public List<CreditCard> getCreditCardsForList() {
        List<CreditCard> creditCardList = new ArrayList<>();
        for (BtCreditCard btCard : getCreditCardList()) {
            creditCardList.add(btCard.getCreditCardForView());
        }
        return creditCardList;
    }
}
