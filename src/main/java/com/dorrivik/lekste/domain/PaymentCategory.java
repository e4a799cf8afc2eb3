/*
 * Holds one checkout payment option read from JSON or built through the setters: name, sub-label,
 * icon, a payment type code and the methods it offers. The code is a plain int and maps to
 * PaymentType outside this class.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A payment option shown at checkout (cash, card, MobilePay...) with the methods it offers.
 */
public class PaymentCategory implements Serializable {

    @JsonProperty("Name")
    private String name;

    @JsonProperty("SubLabel")
    private String subLabel;

    @JsonProperty("Icon")
    private String icon;

    /**
     * Code of a {@link PaymentType}; read through PaymentType.forValue.
     */
    @JsonProperty("PaymentTypeID")
    private int paymentTypeId;

    /**
     * No initializer, so the list stays null when the reply has no PaymentMethods.
     */
    @JsonProperty("PaymentMethods")
    private List<PaymentMethod> paymentMethods;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * A primitive, so a reply without PaymentTypeID leaves it at 0.
     */
    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}
