package com.dorrivik.lekste.adapter.extras;

/**
 * Event holder for holding new products price
 */
public class UpdateTotalPriceEvent {
    private double price;

    public UpdateTotalPriceEvent(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
}
