/*
 * Stand-in for dk.danskebank.mobilepay.sdk.MobilePay (MobilePay AppSwitch SDK), which can't be had
 * here. A billing stand-in: it reports the MobilePay app as not installed and every payment as
 * failed, unless a test switches that with setInstalledForTest/setPaymentSucceedsForTest.
 */
package dk.danskebank.mobilepay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dk.danskebank.mobilepay.sdk.model.FailureResult;
import dk.danskebank.mobilepay.sdk.model.Payment;
import dk.danskebank.mobilepay.sdk.model.SuccessResult;

/**
 * Switches to the MobilePay app to pay, and reads the result it sends back.
 */
public class MobilePay {

    private static final String MOBILEPAY_PACKAGE = "dk.danskebank.mobilepay";
    private static final String ACTION_PAYMENT = "dk.danskebank.mobilepay.PAYMENT";
    private static final String EXTRA_MERCHANT_ID = "merchant_id";
    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String EXTRA_PRODUCT_PRICE = "product_price";

    private static final MobilePay sInstance = new MobilePay();

    private static boolean sInstalled;
    private static boolean sPaymentSucceeds;

    private String mMerchantId;

    public static MobilePay getInstance() {
        return sInstance;
    }

    /**
     * Test hook, not in the real SDK: whether the MobilePay app counts as installed (false until
     * a test sets it).
     */
    public static void setInstalledForTest(boolean installed) {
        sInstalled = installed;
    }

    /**
     * Test hook, not in the real SDK: whether a payment the MobilePay app returns with RESULT_OK
     * counts as paid (false until a test sets it, so payments fail).
     */
    public static void setPaymentSucceedsForTest(boolean succeeds) {
        sPaymentSucceeds = succeeds;
    }

    public void init(String merchantId) {
        mMerchantId = merchantId;
    }

    public boolean isMobilePayInstalled(Context context) {
        return sInstalled;
    }

    /**
     * Opens MobilePay's page in the app store.
     */
    public Intent createDownloadMobilePayIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MOBILEPAY_PACKAGE));
    }

    /**
     * Starts the MobilePay app with the merchant id, order id and amount; start it for a result
     * and pass that result to handleResult.
     */
    public Intent createPaymentIntent(Payment payment) {
        Intent intent = new Intent(ACTION_PAYMENT);
        intent.setPackage(MOBILEPAY_PACKAGE);
        intent.putExtra(EXTRA_MERCHANT_ID, mMerchantId);
        intent.putExtra(EXTRA_ORDER_ID, payment.getOrderId());
        intent.putExtra(EXTRA_PRODUCT_PRICE, payment.getProductPrice() == null ? null : payment.getProductPrice().toPlainString());
        return intent;
    }

    /**
     * RESULT_CANCELED means the user backed out: onCancel. Any other result is onFailure, except
     * RESULT_OK once a test has called setPaymentSucceedsForTest(true): onSuccess.
     */
    public void handleResult(int resultCode, Intent data, ResultCallback callback) {
        if (resultCode == Activity.RESULT_CANCELED)
            callback.onCancel();
        else if (resultCode == Activity.RESULT_OK && sPaymentSucceeds)
            callback.onSuccess(new SuccessResult());
        else
            callback.onFailure(new FailureResult());
    }
}
