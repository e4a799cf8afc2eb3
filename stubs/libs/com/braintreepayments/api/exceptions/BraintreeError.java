/*
 * Stand-in for com.braintreepayments.api.exceptions.BraintreeError (Braintree Android SDK), which
 * can't be had here. Only the members the app calls.
 */
package com.braintreepayments.api.exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One rejected field ("number", "expirationMonth", "cvv", ...) or a group of them, such as
 * "creditCard" holding the card's field errors.
 */
public class BraintreeError {

    private final String mField;
    private final String mMessage;
    private final List<BraintreeError> mFieldErrors;

    public BraintreeError(String field, String message, List<BraintreeError> fieldErrors) {
        mField = field;
        mMessage = message;
        mFieldErrors = fieldErrors != null ? fieldErrors : new ArrayList<BraintreeError>();
    }

    public String getField() {
        return mField;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Nested errors; empty for a single field.
     */
    public List<BraintreeError> getFieldErrors() {
        return mFieldErrors;
    }
}
