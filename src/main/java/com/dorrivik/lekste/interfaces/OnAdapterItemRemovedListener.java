/*
 * Callback that reports an item removed from an adapter, with its position.
 */
package com.dorrivik.lekste.interfaces;

public interface OnAdapterItemRemovedListener {
    void onItemRemoved(Object item, int position);
}
