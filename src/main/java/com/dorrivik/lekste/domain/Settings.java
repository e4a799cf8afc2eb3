package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Company-wide settings fetched once at start and kept in preferences. Until the server says
 * otherwise no card provider is set and delivery slots have no width.
 */
public class Settings {

    /**
     * Card provider of the company: BraintreePayments or Stripe; None hides card payment.
     */
    @JsonProperty("DefaultPaymentType")
    private PaymentType defaultPaymentType = PaymentType.None;

    /**
     * Minutes added to a slot's time for the start of the delivery window shown.
     */
    @JsonProperty("TimeSelectorRangeStart")
    private Integer timeSelectorRangeStart = 0;

    /**
     * Minutes added to a slot's time for the end of the delivery window shown.
     */
    @JsonProperty("TimeSelectorRangeEnd")
    private Integer timeSelectorRangeEnd = 0;

    /**
     * Gives None unless the reply sends an explicit null or a null is set here.
     */
    public PaymentType getDefaultPaymentType() {
        return defaultPaymentType;
    }

    public void setDefaultPaymentType(PaymentType defaultPaymentType) {
        this.defaultPaymentType = defaultPaymentType;
    }

    /**
     * With the default of 0 for both ends, the window shows just the slot time. A 12:00 slot with
     * 15 and 45 shows 12:15–12:45.
     */
    public Integer getTimeSelectorRangeStart() {
        return timeSelectorRangeStart;
    }

    public Integer getTimeSelectorRangeEnd() {
        return timeSelectorRangeEnd;
    }
}
