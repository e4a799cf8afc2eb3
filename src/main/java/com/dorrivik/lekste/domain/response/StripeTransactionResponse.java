/*
 * Carries a transaction result as read by Jackson: the transaction id, and the type, masked number
 * and card id of the card charged, and whether it is the default method. Each field maps to the
 * JSON key named on it and is only read and written through plain getters and setters.
 */
package com.dorrivik.lekste.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StripeTransactionResponse {

    @JsonProperty("TransactionID")
    private String transactionId;

    @JsonProperty("CreditCardType")
    private String creditCardType;

    @JsonProperty("MaskedCreditCardNumber")
    private String maskedCreditCardNumber;

    @JsonProperty("CardID")
    private String cardID;

    /**
     * Boxed so that an absent IsDefault key stays null instead of becoming false.
     */
    @JsonProperty("IsDefault")
    private Boolean isDefault;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getCreditCardType() {
        return creditCardType;
    }

    public void setCreditCardType(String creditCardType) {
        this.creditCardType = creditCardType;
    }

    public String getMaskedCreditCardNumber() {
        return maskedCreditCardNumber;
    }

    public void setMaskedCreditCardNumber(String maskedCreditCardNumber) {
        this.maskedCreditCardNumber = maskedCreditCardNumber;
    }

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
