/*
 * Stand-in for com.braintreepayments.api.interfaces.BraintreeErrorListener (Braintree Android
 * SDK), which can't be had here.
 */
package com.braintreepayments.api.interfaces;

/**
 * Told when a Braintree call fails, e.g. with an ErrorWithResponse for a rejected card.
 */
public interface BraintreeErrorListener {

    void onError(Exception error);
}
