/*
 * Stand-in for dk.danskebank.mobilepay.sdk.model.SuccessResult (MobilePay AppSwitch SDK), which
 * can't be had here. The app reads none of its members, so it has none.
 */
package dk.danskebank.mobilepay.sdk.model;

/**
 * Handed to ResultCallback.onSuccess after a completed payment.
 */
public class SuccessResult {
}
