/*
 * Builds a radio-style choice list for one row. The group bind inflates one radio per product
 * extra, stores choices in a SelectedExtrasRepository and handles clicks itself. The version bind
 * inflates one radio per ProductVersion and hands clicks to a listener the caller supplies. A
 * radio is checked if it is the saved choice; with no saved choice, the item flagged default is
 * checked, or else the first item. The group bind must run before onItemSelected, because that
 * callback uses the repository the bind stores.
 */
package com.dorrivik.lekste.adapter.extras;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutCategorySingleBinding;
import com.dorrivik.lekste.databinding.LayoutCustomRadioBinding;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductVersion;
import com.dorrivik.lekste.widget.CustomRadioGroup;

import java.util.List;
import java.util.ListIterator;

/**
 * Holder for single item product extras (custom radio group view)
 */
class SingleGroupHolder extends RecyclerView.ViewHolder implements CustomRadioGroup.OnItemSelectedListener {

    /**
     * Binding for the row layout; its container is the CustomRadioGroup that receives every
     * inflated radio.
     */
    private LayoutCategorySingleBinding binding;

    /**
     * Only the group bind sets this and only onItemSelected reads it, so it stays null until that
     * bind has run.
     */
    private SelectedExtrasRepository selectedExtras;

    SingleGroupHolder(LayoutCategorySingleBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }


    /**
     * Binds ProductExtraGroup to holder
     */
    void bind(ProductExtraGroup group, SelectedExtrasRepository mSelectedExtras) {
        Context context = itemView.getContext();
        this.selectedExtras = mSelectedExtras;

        binding.title.setTypeface(null, Typeface.BOLD);

        binding.setCategoryTitle(mSelectedExtras.getGroupTitle(group));

        // Holders are recycled, so the previous group's radios are removed first; otherwise each
        // bind would append another full set.
        binding.container.removeAllViews();

        // This holder handles clicks only on this path, where every radio tag is the Pair built
        // below.
        binding.container.setOnItemSelectedListener(this);

        ListIterator<ProductExtra> iterator = group.getProductExtras().listIterator();
        while (iterator.hasNext()) {
            ProductExtra extra = iterator.next();

            // Names this choice by group and extra; the repository looks it up, and the click
            // callback receives it back.
            Pair<ProductExtraGroup, ProductExtra> tag = new Pair<>(group, extra);

            // attachToRoot is true, so each radio joins the container in list order as soon as it
            // is inflated.
            LayoutCustomRadioBinding extraBinder = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.layout_custom_radio,
                    binding.container,
                    true);
            extraBinder.setTag(tag);

            extraBinder.setName(extra.getName());

            extraBinder.setPrice(extra.getPrice());
            // hasNext is checked after next, so every radio but the last gets a separator; with
            // three extras, the first two show one.
            extraBinder.setSeparatorVisibility(iterator.hasNext() ? View.VISIBLE : View.GONE);

            boolean hasDefaultProduct = hasDefaultExtra(group.getProductExtras());
            boolean isSelected = mSelectedExtras.isGroupSelected(group);

            // if group hasn't been selected, do process default selection
            if (!isSelected) {
                // Example with extras A, B, C: if B is flagged default, only B is checked; with no
                // default, previousIndex is 0 just after the first next, so only A is checked.
                if (hasDefaultProduct) {
                    extraBinder.setCheck(extra.getIsDefault());
                } else {
                    // select first item
                    extraBinder.setCheck(iterator.previousIndex() == 0);
                }
            } else {
                // check if item is selected
                boolean isSelectedItem = mSelectedExtras.isGroupItemSelected(tag);
                // Once the group has a saved selection, default flags are ignored and only radios
                // the repository reports as selected are checked.
                if (isSelectedItem) {
                    extraBinder.setCheck(true);
                } else {
                    extraBinder.setCheck(false);
                }
            }

            // Applies the bound values now rather than on the next frame, so the radio shows its
            // final state as soon as the row is bound.
            extraBinder.executePendingBindings();
        }

        binding.executePendingBindings();
    }


    /**
     * Binds ProductVersions
     */
    void bind(CustomRadioGroup.OnItemSelectedListener listener, List<ProductVersion> versions, ProductVersion selectedVersion) {
        Context context = itemView.getContext();

        // Versions reuse the row layout but show only the radios, with no title or choice count.
        binding.title.setVisibility(View.GONE);
        binding.choicesCountContainer.setVisibility(View.GONE);
        binding.container.removeAllViews();
        // Clicks go to the caller's listener, so this path never touches the repository or
        // selectedExtras.
        binding.container.setOnItemSelectedListener(listener);

        boolean hasDefaultVersion = hasDefaultVersion(versions);

        ListIterator<ProductVersion> iterator = versions.listIterator();
        while (iterator.hasNext()) {
            ProductVersion version = iterator.next();

            LayoutCustomRadioBinding extraBinder = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.layout_custom_radio,
                    binding.container,
                    true);

            extraBinder.setTag(version);

            extraBinder.setName(version.getName());
            extraBinder.setPrice(version.getPrice());
            extraBinder.setSeparatorVisibility(iterator.hasNext() ? View.VISIBLE : View.GONE);

            // Null means nothing has been chosen yet; otherwise a radio is checked only when its
            // version equals selectedVersion.
            if (selectedVersion == null) {
                // do process default selection
                if (hasDefaultVersion) {
                    extraBinder.setCheck(version.getIsDefault());
                } else {
                    // select first item

                    extraBinder.setCheck(iterator.previousIndex() == 0);
                }
            } else {
                // check if item is selected
                if (version.equals(selectedVersion)) {
                    extraBinder.setCheck(true);

                } else {
                    extraBinder.setCheck(false);
                }
            }

            extraBinder.executePendingBindings();
        }
        binding.executePendingBindings();
    }


    /**
     * Stops at the first version flagged default; an empty list, or one with no flag set, returns
     * false.
     */
    private boolean hasDefaultVersion(List<ProductVersion> versions) {
        // check if exists some selected product version
        boolean hasDefaultVersion = false;
        for (ProductVersion version : versions) {
            if (version.getIsDefault()) {
                hasDefaultVersion = true;
                break;
            }
        }
        return hasDefaultVersion;
    }


    /**
     * Same scan for extras: true at the first default-flagged extra, false for an empty list or
     * none flagged.
     */
    private boolean hasDefaultExtra(List<ProductExtra> extras) {
        // check if exists some selected product extra
        boolean hasDefaultProduct = false;
        for (ProductExtra extraItem : extras) {
            if (extraItem.getIsDefault()) {
                hasDefaultProduct = true;
                break;
            }
        }
        return hasDefaultProduct;
    }


    @Override
    public void onItemSelected(Object tagObject) {

        // The tag is taken to be the group/extra Pair set in the group bind; the title is read
        // again after the choice is recorded, so it reflects the repository's new state.
        Pair<ProductExtraGroup, ProductExtra> tag = (Pair<ProductExtraGroup, ProductExtra>) tagObject;
        selectedExtras.onItemSelected(tag);

        binding.setCategoryTitle(selectedExtras.getGroupTitle(tag.first));
    }
}
