package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One way to pay within a payment category, e.g. a specific card acquirer.
 */
public class PaymentMethod implements Serializable {

    @JsonProperty("ID")
    private Integer id;

    @JsonProperty("Name")
    private String name;

    /**
     * Code of a {@link PaymentType}; read through PaymentType.forValue.
     */
    @JsonProperty("PaymentTypeID")
    private int paymentTypeId;

    /**
     * Boxed, so this is null when the reply has no ID.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A primitive, so a missing PaymentTypeID reads as 0, as in PaymentCategory.
     */
    public int getPaymentTypeId() {
        return paymentTypeId;
    }
}
