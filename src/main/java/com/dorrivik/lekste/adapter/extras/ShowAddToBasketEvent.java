package com.dorrivik.lekste.adapter.extras;

/**
 * Fires when all extras are selected and button "Add To Basket" should be visible
 */

public class ShowAddToBasketEvent {
}
