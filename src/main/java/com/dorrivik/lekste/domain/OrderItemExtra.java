/*
 * Holds one chosen extra with an id, name and price; OrderItem.from fills it through the setters,
 * and OrderItem.getPriceWithExtras adds up these prices.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An extra chosen for a basket line, as the server prices it.
 */
public class OrderItemExtra implements Serializable {

    @JsonProperty("ID")
    private Integer id;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Price")
    private Double price;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boxed, so it reads null when the reply lacks Price; getPriceWithExtras skips null prices.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
