/*
 * Stand-in for com.metova.cappuccino.Cappuccino (Espresso idling helper), which can't be had here.
 * A plain stand-in: no Espresso runs under Robolectric, so marking work busy or idle does nothing.
 */
package com.metova.cappuccino;

/**
 * Marks named app work as busy or idle for UI tests.
 */
public final class Cappuccino {

    private Cappuccino() {
    }

    public static void newIdlingResourceWatcher(Object name) {
    }

    public static void markAsBusy(Object name) {
    }

    public static void markAsIdle(Object name) {
    }
}
