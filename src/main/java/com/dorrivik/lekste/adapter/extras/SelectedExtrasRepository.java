/*
 * Keeps the extras chosen for one basket item in a multimap from each extra group to its chosen
 * extras. After each change it emits itself on a PublishSubject so subscribers can recompute.
 * Single-choice groups go through onItemSelected, which keeps one extra per group. Multi-choice
 * groups go through onItemChecked, which enforces the group's selection limit.
 */
package com.dorrivik.lekste.adapter.extras;

import android.support.v4.util.Pair;

import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;

import io.reactivex.subjects.PublishSubject;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

/**
 * Selected extras for basket item
 */

public class SelectedExtrasRepository {
    private PublishSubject<SelectedExtrasRepository> mSelectionObservable;
    private MultiValuedMap<ProductExtraGroup, ProductExtra> mSelectedExtras;

    public SelectedExtrasRepository() {
        mSelectionObservable = PublishSubject.create();
        mSelectedExtras = new ArrayListValuedHashMap<>();
    }

    public MultiValuedMap<ProductExtraGroup, ProductExtra> getSelectedExtras() {
        return mSelectedExtras;
    }

    public PublishSubject<SelectedExtrasRepository> getSelectionsObservable() {
        return mSelectionObservable;
    }

    public boolean isEmpty() {
        return mSelectedExtras.isEmpty();
    }

    public void clear() {
        mSelectedExtras.clear();
        mSelectionObservable.onNext(this);
    }

    public Collection<ProductExtra> getSelectedExtrasItems() {
        return mSelectedExtras.values();
    }

    public List<ProductExtra> getAvailableGroupExtras(ProductExtraGroup group) {
        // ArrayListValuedHashMap returns a List view for each key, so the cast holds. The view is
        // empty rather than null when the group has nothing selected, which makes counts 0 and
        // titles plain.
        return (List<ProductExtra>) mSelectedExtras.get(group);
    }

    public boolean isGroupSelected(ProductExtraGroup group) {
        return mSelectedExtras.containsKey(group);
    }

    public boolean isGroupItemSelected(Pair<ProductExtraGroup, ProductExtra> data) {
        return mSelectedExtras.containsMapping(data.first, data.second);
    }

    public int getSelectedGroupItemsCount(ProductExtraGroup group) {
        return mSelectedExtras.get(group).size();
    }

    /**
     * A limit of 0 means unlimited; otherwise one more extra must still fit. Example: limit 3 with
     * 2 chosen gives 3 <= 3, which is true; with 3 chosen it is false.
     */
    public boolean matchesCapacity(Pair<ProductExtraGroup, ProductExtra> data) {
        return data.first.getSelectionLimit() == 0
                || mSelectedExtras.get(data.first).size() + 1 <= data.first.getSelectionLimit();
    }

    /**
     * Produces the group name, followed by the chosen extras in the order they were added, when
     * any exist. Example: "Sauce - Garlic, Chili".
     */
    public String getGroupTitle(ProductExtraGroup extraGroup) {
        StringBuilder builder = new StringBuilder();
        builder.append(extraGroup.getName());
        List<ProductExtra> groupExtras = getAvailableGroupExtras(extraGroup);
        if (groupExtras.size() > 0) {
            builder.append(" - ");
            for (int i = 0; i < groupExtras.size(); i++) {
                builder.append(groupExtras.get(i).getName());
                if (i < groupExtras.size() - 1) {
                    builder.append(", ");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Single choice: any extras already held for the group are removed first, so the group ends up
     * with just this one.
     */
    public void onItemSelected(Pair<ProductExtraGroup, ProductExtra> selection) {
        if (mSelectedExtras.containsKey(selection.first)) {
            mSelectedExtras.remove(selection.first);
        }
        mSelectedExtras.put(selection.first, selection.second);
        mSelectionObservable.onNext(this);
    }

    /**
     * Returns false, changing and emitting nothing, when the extra is already chosen or the group
     * is full. An uncheck always removes the pair, emits and returns true, even when the pair was
     * not held.
     */
    public boolean onItemChecked(Pair<ProductExtraGroup, ProductExtra> selection, boolean isChecked) {
        if (isChecked) {
            if (isGroupItemSelected(selection)) {
                return false;
            }
            if (matchesCapacity(selection)) {
                mSelectedExtras.put(selection.first, selection.second);
            } else {
                return false;
            }
        } else {
            mSelectedExtras.removeMapping(selection.first, selection.second);
        }
        mSelectionObservable.onNext(this);
        return true;
    }
}
