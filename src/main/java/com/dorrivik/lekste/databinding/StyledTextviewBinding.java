/*
 * Binds a String to a layout whose root is a single TextView. The constructor maps that TextView,
 * stores the binding on it and marks everything dirty, so the first pass writes the text even
 * before any value is set. setChoicesText, or setVariable with BR.choicesText, stores the string,
 * sets bit 0x1 and requests a rebind; executeBindings then takes and clears the flags under the
 * lock and copies the string into the view. Instances come from the static inflate and bind
 * methods, which reject a view whose layout tag differs.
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
 * Data-binding class for styled_textview, a single styled TextView whose text is the choicesText
 * variable. Dirty bits: choicesText 0x1, and 0x2 for everything.
 */
public class StyledTextviewBinding extends ViewDataBinding {
    /**
     * No included layouts and no id-bound views, so only the root's binding tag is mapped.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.TextView mboundView0;
    // variables
    private java.lang.String mChoicesText;

    public StyledTextviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot: the root TextView itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        // Clears the binding tag after mapping, leaving the tag free for other use.
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the TextView.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x2; both bits fall inside the 0x3 mask, so the result of
            // the next pass is the same.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means the TextView still waits for the current string.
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
        if (BR.choicesText == variableId) {
            setChoicesText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChoicesText(java.lang.String choicesText) {
        // Stored before the flag is raised, so the scheduled pass reads the new value.
        this.mChoicesText = choicesText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.choicesText);
        // The write is deferred to executeBindings, so repeated calls before the next frame cost
        // one pass.
        super.requestRebind();
    }
    public java.lang.String getChoicesText() {
        return mChoicesText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist here, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The copy and the reset happen in one locked step, so a later setter call starts a
            // new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps the pass on one value even if the setter runs meanwhile.
        java.lang.String choicesText = mChoicesText;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null string is written too, so clearing the variable blanks the view.
            TextViewBindingAdapter.setText(this.mboundView0, choicesText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static StyledTextviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static StyledTextviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding from its tag.
        return (StyledTextviewBinding)DataBindingUtil.<StyledTextviewBinding>inflate(inflater, com.dorrivik.lekste.R.layout.styled_textview, root, attachToRoot, bindingComponent);
    }
    public static StyledTextviewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static StyledTextviewBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the tag check still applies.
        return bind(inflater.inflate(com.dorrivik.lekste.R.layout.styled_textview, null, false), bindingComponent);
    }
    public static StyledTextviewBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static StyledTextviewBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A view from another layout throws instead of being bound as this one.
        if (!"layout/styled_textview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StyledTextviewBinding(bindingComponent, view);
    }
}
