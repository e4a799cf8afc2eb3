/*
 * Draws a collapsed summary row for either an extra group or the chosen version. A click on the
 * row becomes a call on the ExtrasSelector, the adapter, to reopen that step.
 */
package com.dorrivik.lekste.adapter.extras;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrivik.lekste.databinding.LayoutExtrasCategoryBinding;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductVersion;

class SelectedExtrasHolder extends RecyclerView.ViewHolder   {
    private ExtrasSelector clickListener;
    private LayoutExtrasCategoryBinding binding;

    SelectedExtrasHolder(ExtrasSelector clickListener, LayoutExtrasCategoryBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.clickListener = clickListener;
    }

    /**
     * Group summary: the title lists the group's chosen extras, and a click reopens this group.
     * The click listener is replaced on each bind because the holder is recycled between rows.
     */
    void bind(final ProductExtraGroup extraGroup, SelectedExtrasRepository selectedExtras) {
        binding.setCategoryTitle(selectedExtras.getGroupTitle(extraGroup));
        binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onExtraGroupSelected(extraGroup);
            }
        });
        binding.executePendingBindings();
    }

    /**
     * Version summary: shows the version name, and a click reopens the version choice.
     */
    void bind(ProductVersion version){
        binding.setCategoryTitle(version.getName());
        binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onVersionSelected();
            }
        });
        binding.executePendingBindings();
    }
}
