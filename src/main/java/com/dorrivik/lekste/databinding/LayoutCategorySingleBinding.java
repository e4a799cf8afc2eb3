/*
 * Binds the layout_category_single views, in which only the title text is driven by a variable.
 * setCategoryTitle stores the string, sets bit 0x1 and requests a rebind. executeBindings then
 * takes and clears the flags under the lock and writes the title when bit 0x1 or the full-refresh
 * bit 0x2 is set. The CustomRadioGroup container and choicesCountContainer are exposed as fields
 * and are not written here. Because the constructor calls invalidateAll, the first pass always
 * sets the title, even when it is null.
 */
package com.dorrivik.lekste.databinding;

import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;

public class LayoutCategorySingleBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * choicesCountContainer and container are found by id into slots 2 and 3, after the root in
     * slot 0 and the title in slot 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.choicesCountContainer, 2);
        sViewsWithIds.put(R.id.container, 3);
    }
    // views
    public final android.widget.RelativeLayout choicesCountContainer;
    public final com.dorrivik.lekste.widget.CustomRadioGroup container;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView title;
    // variables
    private java.lang.String mCategoryTitle;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutCategorySingleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 4 must reach the container in slot 3; the cast to CustomRadioGroup assumes
        // that the layout uses that widget for the container id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.choicesCountContainer = (android.widget.RelativeLayout) bindings[2];
        this.container = (com.dorrivik.lekste.widget.CustomRadioGroup) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit, and executeBindings tests 0x3, so this alone makes
                // the next pass write the title.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit not yet taken by executeBindings means a pass is due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case BR.categoryTitle :
                setCategoryTitle((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        // Only categoryTitle is known here. Any other id returns false and changes nothing.
        return variableSet;
    }

    public void setCategoryTitle(java.lang.String categoryTitle) {
        this.mCategoryTitle = categoryTitle;
        synchronized(this) {
            // Bit 0x1 marks the title; the lock keeps this update from racing with executeBindings
            // as it clears the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.categoryTitle);
        super.requestRebind();
    }
    public java.lang.String getCategoryTitle() {
        return mCategoryTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given 0 observable fields, so no field change ever needs
        // handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and clear happen in one locked step, so a setter called during the pass marks
        // its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryTitle = mCategoryTitle;

        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, categoryTitle);
        }
    }

    public static LayoutCategorySingleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCategorySingleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (LayoutCategorySingleBinding)android.databinding.DataBindingUtil.<LayoutCategorySingleBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_category_single, root, attachToRoot, bindingComponent);
    }
    public static LayoutCategorySingleBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCategorySingleBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked and wrapped by bind.
        return bind(inflater.inflate(com.dorrivik.lekste.R.layout.layout_category_single, null, false), bindingComponent);
    }
    public static LayoutCategorySingleBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCategorySingleBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for layout_category_single is accepted; any other tag, or none,
        // throws a RuntimeException.
        if (!"layout/layout_category_single_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutCategorySingleBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): categoryTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
