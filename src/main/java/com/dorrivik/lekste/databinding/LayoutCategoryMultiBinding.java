/*
 * Binds the layout_category_multi views to a title and two Integer counts, choices available and
 * choices done, and turns the counts into text through two string resources. Each setter stores
 * its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings takes and clears the
 * bits under the lock and rewrites only the views whose inputs changed, with bit 0x8 forcing a
 * full refresh. The choicesCountContainer and container views are exposed as fields but are never
 * written here. The static inflate and bind methods all end in the constructor, whose
 * invalidateAll call makes the first pass write all three text views.
 */
package com.dorrivik.lekste.databinding;

import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;

public class LayoutCategoryMultiBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found only by id come after the four tagged ones, with choicesCountContainer in slot 4
     * and container in slot 5.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.choicesCountContainer, 4);
        sViewsWithIds.put(R.id.container, 5);
    }
    // views
    public final android.widget.RelativeLayout choicesCountContainer;
    public final android.widget.LinearLayout container;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView maxChoicesView;
    private final android.widget.TextView choiceCounterView;
    public final android.widget.TextView title;
    // variables
    private java.lang.String mCategoryTitle;
    /**
     * Both counts are boxed and may be null; they reach String.format as objects and are never
     * unboxed here.
     */
    private java.lang.Integer mChoicesAvailable;
    private java.lang.Integer mChoicesDone;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutCategoryMultiBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The six slots hold the root in 0, the title in 1, the max-choices text in 2 and the
        // counter text in 3, followed by the two id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.choicesCountContainer = (android.widget.RelativeLayout) bindings[4];
        this.container = (android.widget.LinearLayout) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.maxChoicesView = (android.widget.TextView) bindings[2];
        this.maxChoicesView.setTag(null);
        this.choiceCounterView = (android.widget.TextView) bindings[3];
        this.choiceCounterView.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in each mask below (0xa, 0xe and 0x9), so one pass after this call
                // writes all three text views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false; a value that is not an Integer for either count fails at the
        // cast.
        boolean variableSet = true;
        switch(variableId) {
            case BR.categoryTitle :
                setCategoryTitle((java.lang.String) variable);
                break;
            case BR.choicesAvailable :
                setChoicesAvailable((java.lang.Integer) variable);
                break;
            case BR.choicesDone :
                setChoicesDone((java.lang.Integer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCategoryTitle(java.lang.String categoryTitle) {
        this.mCategoryTitle = categoryTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.categoryTitle);
        super.requestRebind();
    }
    public java.lang.String getCategoryTitle() {
        return mCategoryTitle;
    }
    public void setChoicesAvailable(java.lang.Integer choicesAvailable) {
        this.mChoicesAvailable = choicesAvailable;
        synchronized(this) {
            // choicesAvailable feeds both count texts, so its bit 0x2 is part of both the 0xa mask
            // and the 0xe mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.choicesAvailable);
        super.requestRebind();
    }
    public java.lang.Integer getChoicesAvailable() {
        return mChoicesAvailable;
    }
    public void setChoicesDone(java.lang.Integer choicesDone) {
        this.mChoicesDone = choicesDone;
        synchronized(this) {
            // choicesDone feeds only the counter text, which is tested with 0xe.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.choicesDone);
        super.requestRebind();
    }
    public java.lang.Integer getChoicesDone() {
        return mChoicesDone;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the same lock that the setters use, so a value set
        // during the pass is marked for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryTitle = mCategoryTitle;
        java.lang.Integer choicesAvailable = mChoicesAvailable;
        java.lang.Integer choicesDone = mChoicesDone;

        java.lang.String choicesAvailableMaxChoicesViewResourcesGetStringExtrasMaxChoicesChoicesAvailable = null;
        java.lang.String choicesDoneChoiceCounterViewResourcesGetStringExtrasChoiceCounterChoicesDoneChoicesAvailable = null;

        // 0xe covers either count or a full refresh. Inside it, the max-choices text is built only
        // when choicesAvailable or a full refresh is marked, and otherwise it stays null.
        if ((dirtyFlags & 0xeL) != 0) {

                if ((dirtyFlags & 0xaL) != 0) {
                    // For example, with choicesAvailable 5, the value 5 is the single argument
                    // given to the extras_max_choices format string.
                    choicesAvailableMaxChoicesViewResourcesGetStringExtrasMaxChoicesChoicesAvailable = java.lang.String.format(this.maxChoicesView.getResources().getString(R.string.extras_max_choices), choicesAvailable);
                }

                // Rebuilt whenever either count changes, with choicesDone passed first and
                // choicesAvailable second; for example, 2 and 5 are passed in that order.
                choicesDoneChoiceCounterViewResourcesGetStringExtrasChoiceCounterChoicesDoneChoicesAvailable = java.lang.String.format(this.choiceCounterView.getResources().getString(R.string.extras_choice_counter), choicesDone, choicesAvailable);
        }
        // This uses the same 0xa test as the build step, so the null left there when only
        // choicesDone changed is never written to the view.
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.maxChoicesView, choicesAvailableMaxChoicesViewResourcesGetStringExtrasMaxChoicesChoicesAvailable);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.choiceCounterView, choicesDoneChoiceCounterViewResourcesGetStringExtrasChoiceCounterChoicesDoneChoicesAvailable);
        }
        // 0x9 is the title bit or a full refresh; a change to either count does not touch the
        // title.
        if ((dirtyFlags & 0x9L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, categoryTitle);
        }
    }

    public static LayoutCategoryMultiBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCategoryMultiBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (LayoutCategoryMultiBinding)android.databinding.DataBindingUtil.<LayoutCategoryMultiBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_category_multi, root, attachToRoot, bindingComponent);
    }
    public static LayoutCategoryMultiBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCategoryMultiBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root comes back unattached and is then checked by bind.
        return bind(inflater.inflate(com.dorrivik.lekste.R.layout.layout_category_multi, null, false), bindingComponent);
    }
    public static LayoutCategoryMultiBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCategoryMultiBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, throws here instead of being bound.
        if (!"layout/layout_category_multi_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutCategoryMultiBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): categoryTitle
        flag 1 (0x2L): choicesAvailable
        flag 2 (0x4L): choicesDone
        flag 3 (0x8L): null
    flag mapping end*/
}
