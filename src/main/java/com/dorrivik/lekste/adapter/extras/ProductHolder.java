/*
 * Binds the header row with the product image, its full name and the quantity. The image is loaded
 * at a size from Utils.getOptimalSize.
 */
package com.dorrivik.lekste.adapter.extras;

import android.support.v7.widget.RecyclerView;

import com.dorrivik.lekste.databinding.LayoutExtraProductBinding;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.util.Utils;

class ProductHolder extends RecyclerView.ViewHolder {
    private LayoutExtraProductBinding binding;

    ProductHolder(LayoutExtraProductBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void bind(Product product, int quantity) {
        Utils.loadBitmap(binding.image, product.getImage(),
                Utils.getOptimalSize(itemView.getContext(), true, false));
        binding.setCategoryTitle(product.getFullName());
        binding.setQuantity(quantity);
        // Applies the bound values immediately, so the recycled row shows this product before it
        // is drawn.
        binding.executePendingBindings();
    }
}
