/*
 * Shows one day's opening hours in a single TextView that is also the layout root. The constructor
 * maps that view, clears its tag and marks everything dirty; setHours stores the string, sets its
 * bit and requests a rebind. executeBindings takes and clears the flags under the object's lock.
 * When either bit is set, it writes the hours string, or the closed label from resources.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;

/**
 * Data-binding class for layout_hours. Dirty bits: hours 0x1, and 0x2 for everything. A null hours
 * value means the day is closed and shows the closed label.
 */
public class LayoutHoursBinding extends ViewDataBinding {
    /**
     * No included layouts and no views found by id; the only view is the tagged root.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.TextView hoursText;
    // variables
    private String mHours;

    public LayoutHoursBinding(DataBindingComponent bindingComponent, View root) {
        // The zero is the number of observed fields; none are tracked.
        super(bindingComponent, root, 0);
        // One slot: the root TextView carries the expression itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.hoursText = (android.widget.TextView) bindings[0];
        // This view is the root, so its layout tag is gone afterwards and a second bind on the
        // same view throws.
        this.hoursText.setTag(null);
        setRootTag(root);
        // Makes the first pass fill the text; while hours is still null, that is the closed label.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone already selects the only view, so pending bits are replaced rather than
            // added to.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // There are no child bindings, so only the flag marks pending work.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false.
        if (BR.hours == variableId) {
            // The cast throws for a value that is not a String; null is allowed and means closed.
            setHours((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHours(String hours) {
        this.mHours = hours;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hours);
        // Observers hear of the change before the rebind is scheduled.
        super.requestRebind();
    }
    public String getHours() {
        return mHours;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no outside change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags inside the lock keeps the bit of a setter that runs meanwhile for
            // the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String hours = mHours;
        java.lang.String hoursTextText = null;

        // For example, setHours("09:00-17:00") leaves the flags at 0x1; 0x1 & 0x3 is nonzero, so
        // the text becomes that string, while setHours(null) shows the closed label.
        if ((dirtyFlags & 0x3L) != 0) {
            // read hours ?? @string/hours_closed
            hoursTextText = (hours) == (null) ? this.hoursText.getResources().getString(R.string.hours_closed) : hours;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.hoursText, hoursTextText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static LayoutHoursBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutHoursBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates into an optional parent through DataBindingUtil.
        return (LayoutHoursBinding)DataBindingUtil.<LayoutHoursBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_hours, root, attachToRoot, bindingComponent);
    }
    public static LayoutHoursBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutHoursBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dorrivik.lekste.R.layout.layout_hours, null, false), bindingComponent);
    }
    public static LayoutHoursBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutHoursBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Accepts only a root that is still tagged for this layout.
        if (!"layout/layout_hours_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutHoursBinding(bindingComponent, view);
    }
}
