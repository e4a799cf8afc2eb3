package com.dorrivik.lekste.adapter.extras;

/**
 * Fires when more extras remain to be selected and "Add to Basket" should be invisible
 */

public class ShowNextExtraEvent {
}
