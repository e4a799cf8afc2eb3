/*
 * Stand-in for com.braintreepayments.api.Card (Braintree Android SDK), which can't be had here.
 * Tokenizes with no network: it checks the card the way the gateway would and hands back either a
 * nonce made from the card or an ErrorWithResponse naming the rejected fields. Charging the nonce
 * is the stand-in server's job.
 */
package com.braintreepayments.api;

import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Turns card details into a payment method nonce.
 */
public final class Card {

    private Card() {
    }

    /**
     * Reports to the fragment's activity, on the main thread after this call returns, either
     * onPaymentMethodNonceCreated or onError with an ErrorWithResponse whose one field error,
     * "creditCard", holds a field error for each rejected field:
     * <ul>
     * <li>"number": not 12 to 19 digits, or failing the Luhn check;</li>
     * <li>"expirationMonth": not 1 to 12;</li>
     * <li>"expirationYear": not 2 or 4 digits;</li>
     * <li>"cvv": not 3 or 4 digits;</li>
     * <li>"expirationDate": with validate(true) only, a month already over.</li>
     * </ul>
     * The nonce reads {@code nonce|<number>|<MM>|<YYYY>|<client token>}, so the stand-in server can
     * tell the card and the customer it was tokenized for (the token comes last and may hold any
     * character).
     */
    public static void tokenize(BraintreeFragment fragment, CardBuilder cardBuilder) {
        List<BraintreeError> errors = new ArrayList<>();

        String number = cardBuilder.getCardNumber() == null ? "" : cardBuilder.getCardNumber();
        if (!number.matches("\\d{12,19}"))
            errors.add(new BraintreeError("number", "Credit card number must be 12-19 digits", null));
        else if (!passesLuhn(number))
            errors.add(new BraintreeError("number", "Credit card number is invalid", null));

        String monthText = cardBuilder.getExpirationMonth() == null ? "" : cardBuilder.getExpirationMonth();
        int month = monthText.matches("\\d{1,2}") ? Integer.parseInt(monthText) : 0;
        if (month < 1 || month > 12)
            errors.add(new BraintreeError("expirationMonth", "Expiration month is invalid", null));

        String yearText = cardBuilder.getExpirationYear() == null ? "" : cardBuilder.getExpirationYear();
        int year = -1;
        if (yearText.matches("\\d{2}"))
            year = 2000 + Integer.parseInt(yearText);
        else if (yearText.matches("\\d{4}"))
            year = Integer.parseInt(yearText);
        else
            errors.add(new BraintreeError("expirationYear", "Expiration year is invalid", null));

        String cvv = cardBuilder.getCvv() == null ? "" : cardBuilder.getCvv();
        if (!cvv.matches("\\d{3,4}"))
            errors.add(new BraintreeError("cvv", "CVV must be 3 or 4 digits", null));

        // A card stays valid to the end of its expiry month.
        if (cardBuilder.getValidate() && month >= 1 && month <= 12 && year >= 0) {
            Calendar now = Calendar.getInstance();
            int nowMonths = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
            if (year * 12 + month < nowMonths)
                errors.add(new BraintreeError("expirationDate", "Expiration date is invalid", null));
        }

        if (errors.isEmpty()) {
            fragment.postCallback(new PaymentMethodNonce("nonce|" + number + "|" + (month < 10 ? "0" : "") + month + "|" + year
                    + "|" + fragment.getAuthorization()));
        } else {
            List<BraintreeError> fieldErrors = new ArrayList<>();
            fieldErrors.add(new BraintreeError("creditCard", "Credit card is invalid", errors));
            fragment.postCallback(new ErrorWithResponse("Credit card is invalid", fieldErrors));
        }
    }

    private static boolean passesLuhn(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9)
                    digit -= 9;
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
