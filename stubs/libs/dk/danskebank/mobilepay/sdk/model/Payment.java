/*
 * Stand-in for dk.danskebank.mobilepay.sdk.model.Payment (MobilePay AppSwitch SDK), which can't be
 * had here. Only the members the app calls, plus the getters the stand-in MobilePay reads.
 */
package dk.danskebank.mobilepay.sdk.model;

import java.math.BigDecimal;

/**
 * What the user is asked to pay in MobilePay: an amount for an order.
 */
public class Payment {

    private BigDecimal mProductPrice;
    private String mOrderId;

    public BigDecimal getProductPrice() {
        return mProductPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        mProductPrice = productPrice;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
