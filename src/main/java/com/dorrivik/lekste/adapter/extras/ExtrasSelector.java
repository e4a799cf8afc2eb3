/*
 * Click callbacks from summary rows that ask for a step to reopen.
 */
package com.dorrivik.lekste.adapter.extras;

import com.dorrivik.lekste.domain.ProductExtraGroup;

public interface ExtrasSelector {

    void onVersionSelected();
    void onExtraGroupSelected(ProductExtraGroup extraGroup);
}
