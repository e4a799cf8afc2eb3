/*
 * Stand-in for dk.danskebank.mobilepay.sdk.ResultCallback (MobilePay AppSwitch SDK), which can't
 * be had here.
 */
package dk.danskebank.mobilepay.sdk;

import dk.danskebank.mobilepay.sdk.model.FailureResult;
import dk.danskebank.mobilepay.sdk.model.SuccessResult;

/**
 * Told how a MobilePay payment ended; see MobilePay.handleResult.
 */
public interface ResultCallback {

    void onSuccess(SuccessResult result);

    void onFailure(FailureResult result);

    void onCancel();
}
