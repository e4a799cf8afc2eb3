/*
 * Stand-in for dk.danskebank.mobilepay.sdk.model.FailureResult (MobilePay AppSwitch SDK), which
 * can't be had here. The app reads none of its members, so it has none.
 */
package dk.danskebank.mobilepay.sdk.model;

/**
 * Handed to ResultCallback.onFailure after a payment that did not go through.
 */
public class FailureResult {
}
