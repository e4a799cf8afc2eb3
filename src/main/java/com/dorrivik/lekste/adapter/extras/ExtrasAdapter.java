/*
 * Drives a step-by-step RecyclerView for configuring a product. Row 0 shows the product, and row 1
 * offers the version choice only when the product has more than one version. Each later row is one
 * extra group of the chosen version. The row at activeStep is drawn as an editable choice, and the
 * other group rows collapse into summaries whose clicks come back through ExtrasSelector to move
 * the step. All choices live in a SelectionsRepository, and onNextClicked appends groups to it one
 * at a time, so the row count grows as the user advances.
 */
package com.dorrivik.lekste.adapter.extras;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutCategoryMultiBinding;
import com.dorrivik.lekste.databinding.LayoutCategorySingleBinding;
import com.dorrivik.lekste.databinding.LayoutExtraProductBinding;
import com.dorrivik.lekste.databinding.LayoutExtrasCategoryBinding;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductExtraGroupType;
import com.dorrivik.lekste.domain.ProductVersion;
import com.dorrivik.lekste.widget.CustomRadioGroup;

import org.greenrobot.eventbus.EventBus;

public class ExtrasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExtrasSelector {
    public static final String TAG = ExtrasAdapter.class.getSimpleName();

    /**
     * These constants serve as view types. PRODUCT and VERSION_CHOICE also serve as the fixed
     * adapter positions of their rows.
     */
    private static final int PRODUCT = 0;
    private static final int VERSION_CHOICE = 1;
    private static final int EXTRA_SINGLE_CHOICE = 2;
    private static final int EXTRA_MULTI_CHOICE = 3;
    private static final int SELECTED_EXTRAS = 4;
    private static final int SELECTED_VERSION = 5;

    private SelectionsRepository mSelectionsRepository;

    /**
     * Adapter position of the row drawn as an editable choice. It starts at 1 when a version must
     * be chosen; otherwise the constructor's onNextClicked call moves it to the first group row.
     */
    private int activeStep = 0;


    /**
     * Number of leading rows that are not extra groups: 1 for the product row, or 2 when a version
     * row follows it. Subtracting it from a position gives the index into getGroups().
     */
    private int notExtraGroups = 1;

    /**
     * With a single version, the repository has already chosen it. The onNextClicked call below
     * then moves activeStep from 0 to 1 and, because the item count is still 1, appends the
     * version's first extra group as row 1.
     */
    public ExtrasAdapter(Product product, int quantity) {
        mSelectionsRepository = new SelectionsRepository(product, quantity);
        if (mSelectionsRepository.hasVersions()) {
            notExtraGroups = 2;
            activeStep = 1;
        } else {
            // no version choice, go straight to the first extras group
            onNextClicked();
        }
    }

    public SelectionsRepository getSelections() {
        return mSelectionsRepository;
    }

    /**
     * Handles a pick in the version row. The group count is read first because a change of version
     * clears the group list. When the version changed, that many rows are removed starting at
     * position 2, the first group row when a version row exists. Example: with three groups
     * revealed, picking another version removes rows 2 to 4 and leaves two rows.
     */
    private CustomRadioGroup.OnItemSelectedListener mVersionSelectionListener = new CustomRadioGroup.OnItemSelectedListener() {
        @Override
        public void onItemSelected(Object data) {
            ProductVersion tempVersion = (ProductVersion) data;
            int groupsSize = mSelectionsRepository.getGroups().size();
            if (mSelectionsRepository.onVersionSelected(tempVersion)) {
                notifyItemRangeRemoved(2, groupsSize);
            }
        }
    };

    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == PRODUCT) {
            type = PRODUCT;
        } else if (position == VERSION_CHOICE && mSelectionsRepository.hasVersions()) {
            type = mSelectionsRepository.getVersion() == null || activeStep == position
                    ? VERSION_CHOICE : SELECTED_VERSION;
        } else {
            type = position == activeStep
                    ? mSelectionsRepository.getGroups().get(position - notExtraGroups).getType() == ProductExtraGroupType.SelectOne
                    ? EXTRA_SINGLE_CHOICE : EXTRA_MULTI_CHOICE
                    : SELECTED_EXTRAS;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // VERSION_CHOICE and EXTRA_SINGLE_CHOICE share the single-choice layout and holder. Both
        // summary types share one layout and SelectedExtrasHolder, and only the bind overload
        // differs.
        switch (viewType) {
            case PRODUCT: {
                LayoutExtraProductBinding productBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.layout_extra_product, parent, false);
                holder = new ProductHolder(productBinding);
                break;
            }
            case VERSION_CHOICE: {
                LayoutCategorySingleBinding categoryBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.layout_category_single, parent, false);
                holder = new SingleGroupHolder(categoryBinding);
                break;
            }
            case EXTRA_SINGLE_CHOICE: {
                LayoutCategorySingleBinding categoryBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_category_single, parent, false);
                holder = new SingleGroupHolder(categoryBinding);
                break;
            }
            case EXTRA_MULTI_CHOICE: {
                LayoutCategoryMultiBinding categoryBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_category_multi, parent, false);
                holder = new MultiGroupHolder(categoryBinding);
                break;
            }
            case SELECTED_EXTRAS: {
                LayoutExtrasCategoryBinding itemBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_extras_category, parent, false);
                holder = new SelectedExtrasHolder(this, itemBinding);
                break;
            }
            case SELECTED_VERSION: {
                LayoutExtrasCategoryBinding selectedVersionBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_extras_category, parent, false);
                holder = new SelectedExtrasHolder(this, selectedVersionBinding);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type is the value getItemViewType gave for this position, so each
        // cast matches the holder built in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case PRODUCT:
                ((ProductHolder) holder).bind(mSelectionsRepository.getProduct(), mSelectionsRepository.getQuantity());
                break;
            // The version row gets the shared version listener, every product version, and the
            // current version, which is null before the first pick.
            case VERSION_CHOICE:
                ((SingleGroupHolder) holder).bind(mVersionSelectionListener,
                        mSelectionsRepository.getProduct().getProductVersions(), mSelectionsRepository.getVersion());
                break;
            case EXTRA_SINGLE_CHOICE:
                ((SingleGroupHolder) holder).bind(mSelectionsRepository.getGroups().get(position - notExtraGroups),
                        mSelectionsRepository.getSelectedExtrasRepository());
                break;
            case EXTRA_MULTI_CHOICE:
                ((MultiGroupHolder) holder).bind(mSelectionsRepository.getGroups().get(position - notExtraGroups),
                        mSelectionsRepository.getSelectedExtrasRepository());
                break;
            case SELECTED_EXTRAS: {
                ProductExtraGroup group = mSelectionsRepository.getGroups().get(position - notExtraGroups);
                ((SelectedExtrasHolder) holder).bind(group,
                        mSelectionsRepository.getSelectedExtrasRepository());
                break;
            }
            case SELECTED_VERSION:
                ((SelectedExtrasHolder) holder).bind(mSelectionsRepository.getVersion());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the groups revealed so far, so rows appear one by one as onNextClicked
        // appends groups.
        return mSelectionsRepository.getGroups().size() + notExtraGroups;
    }

    /**
     * Moves the active step one row down and refreshes the old row so it collapses to a summary.
     * If the next row already exists, it is refreshed into a choice. Otherwise the version's group
     * at index equal to the current group count is appended and inserted. Example: with a version
     * row, no groups and activeStep 1, activeStep becomes 2 and the item count is 2, so group 0 is
     * added at position 2. Once the group count equals the version's group count,
     * ShowAddToBasketEvent is posted.
     */
    public void onNextClicked() {
        activeStep++;
        notifyItemChanged(activeStep - 1);
        if (activeStep < getItemCount()) {
            notifyItemChanged(activeStep);
        } else {
            mSelectionsRepository.addGroup(mSelectionsRepository.getVersion().getProductExtraGroups()
                    .get(mSelectionsRepository.getGroups().size()));
            notifyItemInserted(activeStep);
        }

        if (mSelectionsRepository.isAllVersionExtrasSelected()) {
            EventBus.getDefault().post(new ShowAddToBasketEvent());
        }
    }

    @Override
    public void onVersionSelected() {
        // The old step is refreshed as well, so the row that was editable falls back to a summary
        // after the step moves.
        notifyItemChanged(activeStep);
        notifyItemChanged(VERSION_CHOICE);
        // VERSION_CHOICE is used here as a position, which makes row 1 the active step.
        activeStep = VERSION_CHOICE;
    }

    @Override
    public void onExtraGroupSelected(ProductExtraGroup extraGroup) {
        // The old step is refreshed too, so the previously active row collapses after the step
        // changes to the clicked group.
        notifyItemChanged(activeStep);
        // Example: with a version row, clicking the group at index 1 makes activeStep 3.
        int index = mSelectionsRepository.getGroups().indexOf(extraGroup);
        activeStep = index + notExtraGroups;
        notifyItemChanged(activeStep);
    }
}
