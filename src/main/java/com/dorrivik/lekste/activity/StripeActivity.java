package com.dorrivik.lekste.activity;

import android.app.Fragment;
import android.view.View;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.domain.request.StripeCreatePaymentMethodRequest;
import com.dorrivik.lekste.domain.request.StripeRemoveRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.StripeCreatePaymentMethodResponse;
import com.dorrivik.lekste.domain.response.StripePaymentMethodsResponse;
import com.dorrivik.lekste.fragment.CreditCardFragment;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;

import org.apache.commons.validator.routines.checkdigit.LuhnCheckDigit;

/**
 * Lists saved Stripe cards and adds new ones through the server's Stripe functions. Every card it
 * hands to checkout goes back as a token (TOKEN_EXTRA), because the Stripe payment reads only that
 * extra: a saved card's id, or the source token of a card used once.
 */
public class StripeActivity extends CreditCardActivity {

    @Override
    @TaskStartMethod
    protected void getPaymentMethods() {
        showProgress();
        Callback<Response<StripePaymentMethodsResponse>> callback = new Callback<Response<StripePaymentMethodsResponse>>() {
            @Override
            public void onResponseReceived(Response<StripePaymentMethodsResponse> response, Exception serviceError) {
                hideProgress();

                if (!Utils.isResponseError(response, StripeActivity.this)) {
                    StripePaymentMethodsResponse stripe = response.getData();
                    onCreditCardsReceived(stripe.getCreditCardsForList());

                    // As for Braintree: checkout with no saved cards opens the form directly.
                    if (stripe.getCreditCardList().size() == 0 && cameFromCheckout()) {
                        addCard();
                        // The list is hidden so that only the new-card form shows.
                        listHolder.setVisibility(View.GONE);
                    }
                }
            }
        };
        TaskManager.startTask(this, new Task<Response<StripePaymentMethodsResponse>>(callback) {
            @Override
            protected Response<StripePaymentMethodsResponse> doInBackground() throws Exception {
                return RestClient.getStripePaymentMethods();
            }
        });
    }

    @Override
    @TaskStartMethod
    protected void removePaymentMethod(final CreditCard card) {
        showProgress();
        Callback<Response> callback = new Callback<Response>() {
            @Override
            public void onResponseReceived(Response response, Exception serviceError) {
                hideProgress();

                if (!Utils.isResponseError(response, StripeActivity.this)) {
                    // The list is read again so that the removed card disappears.
                    getPaymentMethods();
                }
            }
        };
        TaskManager.startTask(this, new Task<Response>(callback) {
            @Override
            protected Response doInBackground() throws Exception {
                StripeRemoveRequest request = new StripeRemoveRequest();
                request.setCardID(card.getID());
                return RestClient.removeStripePaymentMethod(request);
            }
        });
    }

    /**
     * A number failing the check digit is shown on the form's number field, as a card service
     * would refuse it. A card to save is stored on the server and its new id goes on; a card used
     * once goes on as its source token.
     */
    @Override
    @TaskStartMethod
    public void createCreditCard(final String creditCardNumber, final String expMonth, final String expYear, final String cvv,
                                 final boolean saveCard) {
        // The check digit is tested before any network call, and a failure returns without showing
        // progress.
        if (!LuhnCheckDigit.LUHN_CHECK_DIGIT.isValid(creditCardNumber)) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
            // If the number form isn't the fragment in the container, the failure shows nothing.
            if (fragment instanceof CreditCardFragment) {
                ((CreditCardFragment) fragment).displayError(CreditCardFragment.CardError.NUMBER);
            }
            return;
        }

        final String sourceToken = getSourceToken(creditCardNumber, expMonth, expYear);
        // A card used once is not sent to the server; its source token goes straight on to
        // checkout.
        if (!saveCard) {
            onCreditCardCreated(sourceToken, true);
            return;
        }

        showProgress();
        Callback<Response<StripeCreatePaymentMethodResponse>> callback = new Callback<Response<StripeCreatePaymentMethodResponse>>() {
            @Override
            public void onResponseReceived(Response<StripeCreatePaymentMethodResponse> response, Exception serviceError) {
                hideProgress();

                if (!Utils.isResponseError(response, StripeActivity.this)) {
                    // The saved card's new id is passed on as the token.
                    onCreditCardCreated(response.getData().getCardID(), true);
                }
            }
        };
        TaskManager.startTask(this, new Task<Response<StripeCreatePaymentMethodResponse>>(callback) {
            @Override
            protected Response<StripeCreatePaymentMethodResponse> doInBackground() throws Exception {
                StripeCreatePaymentMethodRequest request = new StripeCreatePaymentMethodRequest();
                request.setSourceToken(sourceToken);
                return RestClient.createStripePaymentMethod(request);
            }
        });
    }

    /**
     * The card as the server's Stripe functions take it: {@code tok|<number>|<MM>|<YYYY>}, the
     * year widened from the form's two digits.
     */
    private String getSourceToken(String creditCardNumber, String expMonth, String expYear) {
        return "tok|" + creditCardNumber + "|" + expMonth + "|20" + expYear;
    }
}
