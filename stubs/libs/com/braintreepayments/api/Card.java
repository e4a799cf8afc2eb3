/*
 * Stand-in for com.braintreepayments.api.Card (Braintree Android SDK), which can't be had here.
 * It checks the card the way the gateway would and hands back either a nonce made from the card or
 * an ErrorWithResponse naming the rejected fields. Like the real SDK, a card verified with a client
 * token bound to a customer is vaulted: the stand-in posts it to the token's clientApiUrl (the
 * stand-in server on loopback); other cards are tokenized with no network. Charging the nonce is
 * the stand-in server's job.
 */
package com.braintreepayments.api;

import android.util.Base64;

import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
     * character). With validate(true) and a client token that is base64 JSON holding a clientApiUrl
     * and authorizationFingerprint, a valid card is first posted, on a worker thread, to
     * {clientApiUrl}/v1/payment_methods/credit_cards, which vaults it for the token's customer; when
     * that fails, onError gets an IOException instead of the nonce.
     */
    public static void tokenize(final BraintreeFragment fragment, CardBuilder cardBuilder) {
        List<BraintreeError> errors = new ArrayList<>();

        String number = cardBuilder.getCardNumber() == null ? "" : cardBuilder.getCardNumber();
        // The real SDK checks nothing on the device: the gateway rejects the card, and its 422
        // answer comes back as an ErrorWithResponse.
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
            final String expirationMonth = (month < 10 ? "0" : "") + month;
            final PaymentMethodNonce nonce = new PaymentMethodNonce("nonce|" + number + "|" + expirationMonth + "|" + year
                    + "|" + fragment.getAuthorization());
            final JSONObject clientToken = cardBuilder.getValidate() ? decodeClientToken(fragment.getAuthorization()) : null;
            // Only a validated card with a client token reaches the network here, while the real
            // SDK sends every card to the gateway to be tokenized.
            if (clientToken == null || !clientToken.has("clientApiUrl")) {
                fragment.postCallback(nonce);
                return;
            }
            final JSONObject body = new JSONObject();
            try {
                body.put("authorizationFingerprint", clientToken.optString("authorizationFingerprint"));
                body.put("creditCard", new JSONObject().put("number", number).put("expirationMonth", expirationMonth)
                        .put("expirationYear", String.valueOf(year)).put("cvv", cvv)
                        .put("options", new JSONObject().put("validate", true)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        vault(clientToken.optString("clientApiUrl") + "/v1/payment_methods/credit_cards", body.toString());
                        fragment.postCallback(nonce);
                    } catch (IOException e) {
                        fragment.postCallback(e);
                    }
                }
            }).start();
        } else {
            List<BraintreeError> fieldErrors = new ArrayList<>();
            fieldErrors.add(new BraintreeError("creditCard", "Credit card is invalid", errors));
            fragment.postCallback(new ErrorWithResponse("Credit card is invalid", fieldErrors));
        }
    }

    /**
     * A client token as the gateway issues it (base64 JSON), or null for any other authorization.
     */
    private static JSONObject decodeClientToken(String authorization) {
        try {
            return new JSONObject(new String(Base64.decode(authorization, Base64.DEFAULT), "UTF-8"));
        } catch (IllegalArgumentException | JSONException | IOException e) {
            return null;
        }
    }

    /**
     * Posts the card as JSON; the gateway answers 201 Created once the card is vaulted.
     */
    private static void vault(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_CREATED) {
                throw new IOException("Vaulting the card failed with HTTP " + connection.getResponseCode());
            }
        } finally {
            connection.disconnect();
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
