package com.dorrivik.lekste.util;

import android.app.Activity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;

/**
 * BraintreeFragment that is built anew for every client token. Braintree's own newInstance keeps
 * the fragment already added to the activity, with the token it was first made with, while
 * BrainTreeActivity switches between a token tied to the user (saved cards) and one that is not
 * (a card used once). The fragment replaces the previous one under BraintreeFragment.TAG, with no
 * back stack entry, and reports its results to the activity.
 */
public class CustomBrainTreeFragment extends BraintreeFragment {

    /**
     * @throws InvalidArgumentException when the client token is not usable
     */
    public static CustomBrainTreeFragment newInstance(Activity activity, String clientToken) throws InvalidArgumentException {
        // A new fragment is made on every call, never one found under BraintreeFragment.TAG, so
        // this client token is the one it uses.
        return addToActivity(activity, new CustomBrainTreeFragment(), clientToken);
    }
}
