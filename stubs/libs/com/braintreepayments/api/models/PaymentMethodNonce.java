/*
 * Stand-in for com.braintreepayments.api.models.PaymentMethodNonce (Braintree Android SDK), which
 * can't be had here. Only the member the app calls.
 */
package com.braintreepayments.api.models;

/**
 * A one-time reference to a tokenized card, sent to the app's server to charge it.
 */
public class PaymentMethodNonce {

    private final String mNonce;

    public PaymentMethodNonce(String nonce) {
        mNonce = nonce;
    }

    public String getNonce() {
        return mNonce;
    }
}
