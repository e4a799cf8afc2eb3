/*
 * Shows one multi-choice extra group as a list of checkboxes and writes each toggle into the
 * shared SelectedExtrasRepository. bind rebuilds the checkbox rows from the group's extras and
 * keeps the repository. onCheckedChanged later uses that repository to accept or reject a toggle,
 * then refreshes the count and title.
 */
package com.dorrivik.lekste.adapter.extras;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutCategoryMultiBinding;
import com.dorrivik.lekste.databinding.LayoutCustomCheckboxBinding;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;

import java.util.ListIterator;

class MultiGroupHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
    private LayoutCategoryMultiBinding binding;

    private SelectedExtrasRepository selectedExtras;

    MultiGroupHolder(LayoutCategoryMultiBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void bind(final ProductExtraGroup group, SelectedExtrasRepository mSelectedExtras) {
        Context context = itemView.getContext();
        this.selectedExtras = mSelectedExtras;
        binding.setCategoryTitle(selectedExtras.getGroupTitle(group));
        binding.title.setTypeface(null, Typeface.BOLD);
        binding.setChoicesDone(selectedExtras.getSelectedGroupItemsCount(group));

        // A selection limit of 0 means no limit, so the group's extra count is shown instead.
        // Example: limit 0 with 5 extras shows 5 available.
        binding.setChoicesAvailable(group.getSelectionLimit() > 0 ? group.getSelectionLimit() : group.getProductExtras().size());

        // Removes the checkboxes left from an earlier bind of this recycled holder before new ones
        // are inflated into the container.
        binding.container.removeAllViews();
        for (ListIterator<ProductExtra> it = group.getProductExtras().listIterator(); it.hasNext();) {
            final ProductExtra extra = it.next();
            // This (group, extra) pair identifies the checkbox, and onCheckedChanged casts the
            // button's tag back to this pair type.
            final Pair<ProductExtraGroup, ProductExtra> tag = new Pair<>(group, extra);
            final LayoutCustomCheckboxBinding checkboxBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(context), R.layout.layout_custom_checkbox, binding.container, true);
            checkboxBinding.setTag(tag);
            checkboxBinding.setName(extra.getName());
            checkboxBinding.setPrice(extra.getPrice());
            checkboxBinding.setChecked(mSelectedExtras.isGroupItemSelected(tag));
            // The separator is hidden under the last extra only.
            checkboxBinding.setSeparatorVisibility(it.hasNext() ? View.VISIBLE : View.GONE);
            checkboxBinding.checkbox.setId(tag.hashCode());
            // The listener is attached in a posted task, which runs after the checked state bound
            // below has been applied. Restoring existing selections therefore does not call
            // onCheckedChanged.
            checkboxBinding.checkbox.post(new Runnable() {
                @Override
                public void run() {
                    checkboxBinding.checkbox.setOnCheckedChangeListener(MultiGroupHolder.this);
                }
            });
            checkboxBinding.executePendingBindings();
        }
        binding.executePendingBindings();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // onItemChecked rejects a check when the pair is already selected or the group is full.
        // Example: with limit 2 and two boxes checked, checking a third fails and the box is
        // unchecked again.
        Pair<ProductExtraGroup, ProductExtra> selection = (Pair<ProductExtraGroup, ProductExtra>) buttonView.getTag();
        if (!selectedExtras.onItemChecked(selection, isChecked)) {
            buttonView.setChecked(false);
        }
        // The count and title are refreshed after every toggle, whether it was accepted or not.
        binding.setChoicesDone(selectedExtras.getSelectedGroupItemsCount(selection.first));
        binding.setCategoryTitle(selectedExtras.getGroupTitle(selection.first));
    }
}
