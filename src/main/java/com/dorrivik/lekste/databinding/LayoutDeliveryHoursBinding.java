/*
 * Shows a weekday name in a text view inside a container, with a second container, hours, exposed
 * as a public field but not bound here. The day number and a Context are stored by their setters,
 * and each setter sets one dirty bit and requests a rebind. executeBindings then asks
 * Utils.getDayName for the label and writes it to the text view. Both inputs feed this one label,
 * so a change to either recomputes it.
 */
package com.dorrivik.lekste.databinding;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.util.Utils;

public class LayoutDeliveryHoursBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // hours is found by id into slot 2; slots 0 and 1 hold the container and the day text.
        sViewsWithIds.put(com.dorrivik.lekste.R.id.hours, 2);
    }
    // views
    public final android.widget.LinearLayout hours;
    private final android.widget.LinearLayout container;
    private final android.widget.TextView dayText;
    // variables
    private Integer mDay;
    private Context mContext;

    public LayoutDeliveryHoursBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // hours keeps its tag: it is mapped by id and, unlike the other two views, is not cleared.
        this.hours = (android.widget.LinearLayout) bindings[2];
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.dayText = (android.widget.TextView) bindings[1];
        this.dayText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-rebind bit; because 0x4 & 0x7 is nonzero, the day label is computed
            // on the first pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        if (BR.day == variableId) {
            setDay((Integer) variable);
        }
        else if (BR.context == variableId) {
            setContext((Context) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * day sets bit 0x1 and context sets 0x2; either one alone passes the 0x7 test in
     * executeBindings.
     */
    public void setDay(Integer day) {
        this.mDay = day;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.day);
        super.requestRebind();
    }
    public Integer getDay() {
        return mDay;
    }
    public void setContext(Context context) {
        this.mContext = context;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.context);
        super.requestRebind();
    }
    public Context getContext() {
        return mContext;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and zeroed in one locked step, so bits set by a setter during this pass
        // are kept for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer day = mDay;
        Context context = mContext;
        java.lang.String dayTextUtilsGetDayNameContextDay1 = null;

        // 0x7 covers day 0x1, context 0x2 and full rebind 0x4. Example: setContext(ctx) then
        // setDay(3) before a pass leaves 0x3, so one getDayName(ctx, 3) call serves both changes.
        // Neither value is null-checked before the call.
        if ((dirtyFlags & 0x7L) != 0) {
            // read com.dorrivik.lekste.util.Utils.getDayName(context, day)
            dayTextUtilsGetDayNameContextDay1 = Utils.getDayName(context, day);
        }
        // The text is written under the same mask, so it is set only when the label was recomputed
        // just above.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.dayText, dayTextUtilsGetDayNameContextDay1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static LayoutDeliveryHoursBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutDeliveryHoursBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutDeliveryHoursBinding)DataBindingUtil.<LayoutDeliveryHoursBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_delivery_hours, root, attachToRoot, bindingComponent);
    }
    public static LayoutDeliveryHoursBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutDeliveryHoursBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then relies on bind for the tag check.
        return bind(inflater.inflate(com.dorrivik.lekste.R.layout.layout_delivery_hours, null, false), bindingComponent);
    }
    public static LayoutDeliveryHoursBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutDeliveryHoursBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker string; any other tag, or none, throws.
        if (!"layout/layout_delivery_hours_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutDeliveryHoursBinding(bindingComponent, view);
    }
}
