/*
 * Stand-in for com.braintreepayments.api.exceptions.ErrorWithResponse (Braintree Android SDK),
 * which can't be had here. Only the members the app calls.
 */
package com.braintreepayments.api.exceptions;

import java.util.List;

/**
 * A request Braintree refused (status 422), with the fields it rejected.
 */
public class ErrorWithResponse extends Exception {

    private final List<BraintreeError> mFieldErrors;

    public ErrorWithResponse(String message, List<BraintreeError> fieldErrors) {
        super(message);
        mFieldErrors = fieldErrors;
    }

    public List<BraintreeError> getFieldErrors() {
        return mFieldErrors;
    }
}
