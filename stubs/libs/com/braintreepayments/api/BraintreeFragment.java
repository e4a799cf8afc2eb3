/*
 * Stand-in for com.braintreepayments.api.BraintreeFragment (Braintree Android SDK), which can't be
 * had here. It holds the client token it was given and reports Card's results to its activity (the
 * network, if any, is Card's). Subclasses build themselves with addToActivity (not in the real SDK, whose
 * newInstance(Activity, String) reuses the fragment already added).
 */
package com.braintreepayments.api;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Headless framework fragment through which the Braintree calls run. The activity it is added to
 * gets the results when it implements PaymentMethodNonceCreatedListener or BraintreeErrorListener.
 */
public class BraintreeFragment extends Fragment {

    public static final String TAG = "com.braintreepayments.api.BraintreeFragment";
    public static final String EXTRA_AUTHORIZATION_TOKEN = "com.braintreepayments.api.EXTRA_AUTHORIZATION_TOKEN";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * For a subclass's newInstance: checks the authorization (client token), stores it in the
     * fragment's arguments and adds the fragment, without a view or back stack entry, to the
     * activity's FragmentManager under TAG in place of any fragment already there. Returns the
     * fragment, added by the time this returns.
     *
     * @throws InvalidArgumentException when the authorization is null or blank
     */
    protected static <T extends BraintreeFragment> T addToActivity(Activity activity, T fragment, String authorization)
            throws InvalidArgumentException {
        // Any non-blank string passes here, while the real SDK also throws
        // InvalidArgumentException for one that is neither a tokenization key nor a decodable
        // client token.
        if (authorization == null || authorization.trim().isEmpty())
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);

        Bundle args = new Bundle();
        args.putString(EXTRA_AUTHORIZATION_TOKEN, authorization);
        fragment.setArguments(args);

        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment previous = fragmentManager.findFragmentByTag(TAG);
        if (previous != null)
            transaction.remove(previous);
        transaction.add(fragment, TAG);
        transaction.commit();
        fragmentManager.executePendingTransactions();

        return fragment;
    }

    /**
     * The client token this fragment was made with.
     */
    String getAuthorization() {
        return getArguments().getString(EXTRA_AUTHORIZATION_TOKEN);
    }

    /**
     * Hands the nonce to the activity on the main thread after the current call returns, as the
     * real SDK does once its request completes. Dropped if the fragment has left its activity.
     */
    void postCallback(final PaymentMethodNonce nonce) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof PaymentMethodNonceCreatedListener)
                    ((PaymentMethodNonceCreatedListener) getActivity()).onPaymentMethodNonceCreated(nonce);
            }
        });
    }

    /**
     * Like postCallback(PaymentMethodNonce), for an error.
     */
    void postCallback(final Exception error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof BraintreeErrorListener)
                    ((BraintreeErrorListener) getActivity()).onError(error);
            }
        });
    }
}
