/*
 * Implements the card screen on the Braintree SDK. It fetches a client token from the app's
 * server, builds a CustomBrainTreeFragment from it with setUp, and then lists, removes or
 * tokenizes cards. getPaymentMethods asks for a user-tied token and loads the saved cards only
 * once setUp has succeeded; a removal reloads the list without a new token. New cards are turned
 * into a nonce by Card.tokenize, and the SDK reports the outcome through
 * onPaymentMethodNonceCreated or onError. mBrainTreeFragment is the shared state, so tokenize
 * always works with whatever fragment the latest successful setUp built.
 */
package com.dorrivik.lekste.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.Logger;

import com.braintreepayments.api.Card;
import com.braintreepayments.api.PaymentMethod;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.domain.request.BtRemoveRequest;
import com.dorrivik.lekste.domain.response.BtPaymentMethodsResponse;
import com.dorrivik.lekste.domain.response.BtTokenResponse;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.fragment.CreditCardFragment;
import com.dorrivik.lekste.util.CustomBrainTreeFragment;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Implements the two SDK callbacks through which the nonce or the failure from Card.tokenize
 * arrives, instead of a return value from tokenize.
 */
public class BrainTreeActivity extends CreditCardActivity implements PaymentMethodNonceCreatedListener, BraintreeErrorListener {

    private final static String TAG = BrainTreeActivity.class.getSimpleName();

    /**
     * Null until the first client token has been set up; a failed setUp leaves the previous value
     * in place.
     */
    private CustomBrainTreeFragment mBrainTreeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back, so it either pops the card form or finishes, following
        // onBackPressed's rules; other items go to the parent.
        boolean r = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                r = true;
                break;
            default:
                r = super.onOptionsItemSelected(item);
                break;
        }
        return r;
    }

    @Override
    protected void getPaymentMethods() {
        // Uses the user-tied token (true) so the listed methods are the user's own; the list is
        // fetched only inside tokenAcquired, after setUp has built the fragment.
        getBtClientToken(true, new BtTokenListener() {
            @Override
            public void tokenAcquired() {
                getBtPaymentMethods();
            }
        });
    }

    /**
     * Every call replaces mBrainTreeFragment. When the token is rejected, the error is shown and
     * false is returned, so nothing goes on with the previous fragment.
     */
    private boolean setUp(String clientToken) {
        try {
            mBrainTreeFragment = CustomBrainTreeFragment.newInstance(this, clientToken);
            PaymentMethod.getPaymentMethodNonces(mBrainTreeFragment, true);
            return true;
        } catch (InvalidArgumentException e) {
            Logger.e(TAG, e);
            // An InvalidArgumentException is not an ErrorWithResponse, so onError shows it in a
            // dialog.
            onError(e);
            return false;
        }
    }

    /**
     * Continuation that runs only after the server returned a token and setUp succeeded; a server
     * error or a rejected token never reaches it.
     */
    interface BtTokenListener {
        void tokenAcquired();
    }

    /**
     * Runs the token request as a task. withUserToken true gives a token tied to the user, used
     * for listing and saved cards; false gives one not tied to the user, used for cards that are
     * not saved. Progress is hidden before the response is checked, so it also goes away on error.
     */
    @TaskStartMethod
    public void getBtClientToken(final boolean withUserToken, final BtTokenListener listener) {
        showProgress();
        Callback<Response<BtTokenResponse>> callback = new Callback<Response<BtTokenResponse>>() {
            @Override
            public void onResponseReceived(Response<BtTokenResponse> response, Exception serviceError) {
                hideProgress();

                if (!Utils.isResponseError(response, BrainTreeActivity.this)) {
                    // setUp runs before the listener, so the listener already sees the new
                    // fragment; with a null listener only the fragment is replaced.
                    if (setUp(response.getData().getClientToken()) && listener != null) {
                        listener.tokenAcquired();
                    }
                }
            }
        };
        TaskManager.startTask(this, new Task<Response<BtTokenResponse>>(callback) {
            @Override
            protected Response<BtTokenResponse> doInBackground() throws Exception {
                // The network call is made in doInBackground, and its result is handed to the
                // callback above.
                return RestClient.getBtClientToken(withUserToken);
            }
        });
    }

    @TaskStartMethod
    private void getBtPaymentMethods() {
        showProgress();
        Callback<Response<BtPaymentMethodsResponse>> callback = new Callback<Response<BtPaymentMethodsResponse>>() {
            @Override
            public void onResponseReceived(Response<BtPaymentMethodsResponse> response, Exception serviceError) {
                hideProgress();

                if (!Utils.isResponseError(response, BrainTreeActivity.this)) {
                    BtPaymentMethodsResponse bt = response.getData();
                    // The list gets getCreditCardsForList, while the empty check below uses
                    // getCreditCardList.
                    onCreditCardsReceived(bt.getCreditCardsForList());

                    // When checkout has no saved cards, the form opens at once and the list is
                    // hidden so the user goes straight to adding a card; onBackPressed then
                    // finishes, provided the cards fragment reports zero cards.
                    if (bt.getCreditCardList().size() == 0 && cameFromCheckout()) {
                        addCard();
                        listHolder.setVisibility(View.GONE);
                    }
                }
            }
        };
        TaskManager.startTask(this, new Task<Response<BtPaymentMethodsResponse>>(callback) {
            @Override
            protected Response<BtPaymentMethodsResponse> doInBackground() throws Exception {
                return RestClient.getBtPaymentMethods();
            }
        });
    }

    /**
     * Sends the card's ID to the server as the payment method token and, on success, reloads the
     * list with getBtPaymentMethods; no new client token is requested.
     */
    @Override
    @TaskStartMethod
    public void removePaymentMethod(final CreditCard card) {
        showProgress();
        Callback<Response> callback = new Callback<Response>() {
            @Override
            public void onResponseReceived(Response response, Exception serviceError) {
                hideProgress();

                if (!Utils.isResponseError(response, BrainTreeActivity.this)) {
                    getBtPaymentMethods();
                }
            }
        };
        TaskManager.startTask(this, new Task<Response>(callback) {
            @Override
            protected Response doInBackground() throws Exception {
                BtRemoveRequest request = new BtRemoveRequest();
                request.setPaymentMethodToken(card.getID());
                return RestClient.removeBtPaymentMethod(request);
            }
        });
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // callToken is false, so in checkout doPayment returns the value under NONCE_EXTRA, not
        // TOKEN_EXTRA.
        super.onCreditCardCreated(paymentMethodNonce.getNonce(), false);
    }

    @Override
    public void createCreditCard(final String creditCardNumber, final String expMonth, final String expYear, final String cvv,
                                 final boolean saveCard) {
        // validate(true) makes the SDK check the card details, and rejected fields come back
        // through onError.
        final CardBuilder cardBuilder = new CardBuilder().cardNumber(creditCardNumber).expirationMonth(expMonth).expirationYear(expYear)
                .cvv(cvv).validate(true);
        // A saved card uses the fragment built from the user-tied token. An unsaved card first
        // replaces that fragment and is tokenized only if the new token arrives and setUp
        // succeeds.
        if (saveCard) {
            tokenize(cardBuilder);
        } else {
            // Get a client token that is not tied to the user before tokenizing
            getBtClientToken(false, new BtTokenListener() {
                @Override
                public void tokenAcquired() {
                    tokenize(cardBuilder);
                }
            });
        }
    }

    @Override
    public void onError(Exception error) {
        // Progress is hidden first, so the indicator does not stay up after any failure, from the
        // SDK or from setUp.
        super.hideProgress();

        // ErrorWithResponse goes to the form's fields when the form shows; any other error is
        // shown in a dialog.
        if (error instanceof ErrorWithResponse) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof CreditCardFragment) {
                if (error != null) {
                    ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
                    // Each top-level field error goes to displayError, which walks down to the
                    // nested leaf errors.
                    for (BraintreeError braintreeError : errorWithResponse.getFieldErrors()) {
                        displayError(braintreeError, (CreditCardFragment) fragment);
                    }
                }
            } else {
                CustomDialog dialog = CustomDialog.errorDialog(error.getMessage());
                dialog.show(this);
            }
        } else {
            CustomDialog.errorDialog(error.getMessage()).show(this);
        }
    }

    /**
     * Reports only leaf errors. Example: an error on creditCard with children number and cvv gives
     * the form NUMBER and CVV, and nothing for the parent.
     */
    private void displayError(BraintreeError braintreeError, CreditCardFragment creditCardFragment) {
        if (!CollectionUtils.isEmpty(braintreeError.getFieldErrors())) {
            for (BraintreeError e : braintreeError.getFieldErrors()) {
                displayError(e, creditCardFragment);
            }
        } else {
            creditCardFragment.displayError(getErrorType(braintreeError));
        }
    }

    /**
     * Maps the SDK field name to the form's error kind. expirationYear and every other unlisted
     * field fall to DEFAULT, which is given the SDK's message as its text.
     */
    public CreditCardFragment.CardError getErrorType(BraintreeError braintreeError) {
        CreditCardFragment.CardError e;
        switch (braintreeError.getField()) {
            case "number":
                e = CreditCardFragment.CardError.NUMBER;
                break;
            case "expirationMonth":
                e = CreditCardFragment.CardError.EXP_DATE;
                break;
            case "cvv":
                e = CreditCardFragment.CardError.CVV;
                break;
            default:
                e = CreditCardFragment.CardError.DEFAULT;
                e.setErrorText(braintreeError.getMessage());
                break;
        }
        return e;
    }

    private void tokenize(CardBuilder cardBuilder) {
        showProgress();
        // Uses the fragment from the latest setUp; the nonce or error arrives later through the
        // listener methods, not from this call.
        Card.tokenize(mBrainTreeFragment, cardBuilder);
        hideProgress();
    }

}
