/*
 * Callback asking the receiver to run a query described by a Bundle of arguments.
 */
package com.dorrivik.lekste.interfaces;

import android.os.Bundle;

public interface OnPerformQueryCallback {
    void performQuery(Bundle args);
}
