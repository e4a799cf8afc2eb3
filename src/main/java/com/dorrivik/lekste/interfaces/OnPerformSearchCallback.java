/*
 * Callback asking the receiver to run a search for the given query text.
 */
package com.dorrivik.lekste.interfaces;

public interface OnPerformSearchCallback {
    void search(String query);
}
