/*
 * Request body carrying a single payment method token under the JSON key PaymentMethodToken; the
 * token is an opaque string that is not checked here.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BtRemoveRequest {
    @JsonProperty("PaymentMethodToken")
    private String paymentMethodToken;

    public String getPaymentMethodToken() {
        return paymentMethodToken;
    }

    public void setPaymentMethodToken(String paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }
}
