/*
 * Binds one title string to the summary row of an earlier extras step. The constructor maps the
 * root container and the title into slots and marks everything dirty. setCategoryTitle stores the
 * value, sets its bit and requests a rebind; executeBindings later takes and clears the flags
 * under the lock and writes the title when any bit is set. The container is public so that callers
 * can reach the clickable root.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.dorrivik.lekste.BR;

/**
 * Data-binding class for layout_extras_category, the summary row of an earlier step. Dirty bits:
 * categoryTitle 0x1, and 0x2 for everything. The root is the clickable container.
 */
public class LayoutExtrasCategoryBinding extends ViewDataBinding {
    /**
     * No included layouts and no views found by id only; every view is reached by its binding tag.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout container;
    private final android.widget.TextView categoryTitleText;
    // variables
    private String mCategoryTitle;

    public LayoutExtrasCategoryBinding(DataBindingComponent bindingComponent, View root) {
        // The zero is the number of observed fields; none are tracked.
        super(bindingComponent, root, 0);
        // Two slots: the root container at 0 and the title at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag also removes the root's layout tag, so calling bind again on the same
        // view throws.
        this.container.setTag(null);
        this.categoryTitleText = (android.widget.TextView) bindings[1];
        this.categoryTitleText.setTag(null);
        // Ties the binding to its root so that it can be found from the view.
        setRootTag(root);
        // Makes the first pass write the title even if setCategoryTitle is never called; the value
        // is null until then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits, since 0x2 alone already selects the title view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no child bindings, so pending work is only a set flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false.
        if (BR.categoryTitle == variableId) {
            // Throws ClassCastException for a value that is not a String.
            setCategoryTitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.mCategoryTitle = categoryTitle;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified before the rebind is scheduled.
        notifyPropertyChanged(BR.categoryTitle);
        super.requestRebind();
    }
    public String getCategoryTitle() {
        return mCategoryTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so nothing outside can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock keeps a concurrent setter's bit for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryTitle = mCategoryTitle;

        // 0x3 covers both the title bit and the all bit, so either a new title or invalidateAll
        // rewrites the text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.categoryTitleText, categoryTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static LayoutExtrasCategoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutExtrasCategoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutExtrasCategoryBinding)DataBindingUtil.<LayoutExtrasCategoryBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_extras_category, root, attachToRoot, bindingComponent);
    }
    public static LayoutExtrasCategoryBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutExtrasCategoryBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the result directly.
        return bind(inflater.inflate(com.dorrivik.lekste.R.layout.layout_extras_category, null, false), bindingComponent);
    }
    public static LayoutExtrasCategoryBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutExtrasCategoryBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Rejects any view that is not this layout's untouched root.
        if (!"layout/layout_extras_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutExtrasCategoryBinding(bindingComponent, view);
    }
}
