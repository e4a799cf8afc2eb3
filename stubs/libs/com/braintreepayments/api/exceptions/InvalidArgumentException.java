/*
 * Stand-in for com.braintreepayments.api.exceptions.InvalidArgumentException (Braintree Android
 * SDK), which can't be had here.
 */
package com.braintreepayments.api.exceptions;

/**
 * Thrown when a BraintreeFragment is given an unusable authorization (client token).
 */
public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
