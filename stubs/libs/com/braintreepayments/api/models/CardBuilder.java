/*
 * Stand-in for com.braintreepayments.api.models.CardBuilder (Braintree Android SDK), which can't
 * be had here. Only the members the app calls, plus the getters the stand-in Card reads.
 */
package com.braintreepayments.api.models;

/**
 * The card details to tokenize with Card.tokenize.
 */
public class CardBuilder {

    private String mCardNumber;
    private String mExpirationMonth;
    private String mExpirationYear;
    private String mCvv;
    private boolean mValidate;

    public CardBuilder cardNumber(String number) {
        mCardNumber = number;
        return this;
    }

    public CardBuilder expirationMonth(String expirationMonth) {
        mExpirationMonth = expirationMonth;
        return this;
    }

    /**
     * Two ("27") or four ("2027") digits.
     */
    public CardBuilder expirationYear(String expirationYear) {
        mExpirationYear = expirationYear;
        return this;
    }

    public CardBuilder cvv(String cvv) {
        mCvv = cvv;
        return this;
    }

    /**
     * With true, the card is verified too: an expired card is then rejected.
     */
    public CardBuilder validate(boolean validate) {
        mValidate = validate;
        return this;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getExpirationMonth() {
        return mExpirationMonth;
    }

    public String getExpirationYear() {
        return mExpirationYear;
    }

    public String getCvv() {
        return mCvv;
    }

    public boolean getValidate() {
        return mValidate;
    }
}
