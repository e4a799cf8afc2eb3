/*
 * Stand-in for com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener (Braintree
 * Android SDK), which can't be had here.
 */
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Told when a card has been tokenized into a nonce.
 */
public interface PaymentMethodNonceCreatedListener {

    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
