/*
 * Request body pairing an order ID with payment method details, written to JSON under capitalised
 * keys. It holds a nonce, a stored token and a flag for creating a payment method side by side.
 * Nothing here requires that only one of the nonce or token is set or that they agree, so the
 * caller and the receiver must settle any such rule.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BtTransactionRequest implements Serializable {

    @JsonProperty("OrderID")
    private Integer orderId;

    @JsonProperty("PaymentMethodNonce")
    private String paymentMethodNonce;

    /**
     * This Boolean is boxed, so it stays null until set, and on the wire null is distinct from an
     * explicit false.
     */
    @JsonProperty("CreatePaymentMethod")
    private Boolean createPaymentMethod;

    @JsonProperty("PaymentMethodToken")
    private String paymentMethodToken;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public void setPaymentMethodNonce(String paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }

    public Boolean getCreatePaymentMethod() {
        return createPaymentMethod;
    }

    public void setCreatePaymentMethod(Boolean createPaymentMethod) {
        this.createPaymentMethod = createPaymentMethod;
    }

    public String getPaymentMethodToken() {
        return paymentMethodToken;
    }

    public void setPaymentMethodToken(String paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }
}
