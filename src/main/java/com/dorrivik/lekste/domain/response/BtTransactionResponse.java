/*
 * Carries the result of a transaction as read by Jackson: the transaction id, the type, masked
 * number and payment method token of the card used, and whether that method is the default. It is
 * a plain holder with no logic, and each field maps to the JSON key named on it.
 */
package com.dorrivik.lekste.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BtTransactionResponse {

    @JsonProperty("TransactionID")
    private String transactionId;
    @JsonProperty("CreditCardType")
    private String creditCardType;
    @JsonProperty("MaskedCreditCardNumber")
    private String maskedCreditCardNumber;
    @JsonProperty("PaymentMethodToken")
    private String paymentMethodToken;
    /**
     * Boxed Boolean, so a response without IsDefault leaves this null rather than false, and
     * callers that unbox it must handle that.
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

    public String getPaymentMethodToken() {
        return paymentMethodToken;
    }

    public void setPaymentMethodToken(String paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }

    public Boolean getDefault() {
        return isDefault;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }
}
