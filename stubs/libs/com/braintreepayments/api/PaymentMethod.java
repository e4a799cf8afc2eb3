/*
 * Stand-in for com.braintreepayments.api.PaymentMethod (Braintree Android SDK), which can't be had
 * here. Only the member the app calls.
 */
package com.braintreepayments.api;

/**
 * Reads the payment methods vaulted for the client token's customer.
 */
public final class PaymentMethod {

    private PaymentMethod() {
    }

    /**
     * The real SDK fetches the vaulted methods and reports them to a
     * PaymentMethodNoncesUpdatedListener. The app implements no such listener (it lists saved
     * cards from its own server), so the stand-in has nobody to report to and does nothing.
     */
    public static void getPaymentMethodNonces(BraintreeFragment fragment, boolean defaultFirst) {
    }
}
