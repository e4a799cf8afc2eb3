package com.dorrivik.lekste.interfaces;

/**
 * Listener to track click on adapter items.
 */
public interface OnAdapterItemClickListener {

    /**
     * Called with the clicked item and its adapter position.
     */
    void onAdapterItemClick(Object item, int position);
}
