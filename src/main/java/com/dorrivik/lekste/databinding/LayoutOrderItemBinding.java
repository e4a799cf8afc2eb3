/*
 * Binds one OrderItem to a row layout made of a LinearLayout and three TextViews. The constructor
 * maps the views, stores the binding on the root and marks everything dirty, so the first pass
 * fills all three texts. setOrderItem, or setVariable with BR.orderItem, stores the item, sets bit
 * 0x1 and asks for a rebind; executeBindings later takes the flags, clears them and writes the
 * quantity, name and total. mDirtyFlags is shared between the setters and the binding pass, so
 * every read and write of it happens under synchronized(this). Instances come from the static
 * inflate and bind methods, which check the root's layout tag first.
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
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.util.Utils;

/**
 * Data-binding class for layout_order_item, one line of a placed order: quantity, product name and
 * line total. Dirty bits: orderItem 0x1, and 0x2 for everything.
 */
public class LayoutOrderItemBinding extends ViewDataBinding {
    /**
     * No included layouts and no views registered by id, so mapBindings finds the three TextViews
     * only through their binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    // variables
    private OrderItem mOrderItem;

    public LayoutOrderItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, then quantity, name and total from their binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag once the view is mapped, leaving the tag free for other use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding can find it from the
        // view later.
        setRootTag(root);
        // Without this first invalidation, no pass would run until an item is set, and the rows
        // would keep the layout's default texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; any pending 0x1 is replaced, but 0x2 falls inside the same
            // 0x3 mask, so executeBindings still rewrites every view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left set means the views show stale texts until executeBindings runs.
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
        if (BR.orderItem == variableId) {
            setOrderItem((OrderItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOrderItem(OrderItem orderItem) {
        // The item is stored before the flag is raised, so the pass started by the rebind reads
        // the new item.
        this.mOrderItem = orderItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.orderItem);
        // Schedules executeBindings instead of running it now, so several setter calls before the
        // next frame end in a single pass.
        super.requestRebind();
    }
    public OrderItem getOrderItem() {
        return mOrderItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changing the quantity inside an OrderItem never
        // refreshes the row; calling setOrderItem again does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared in one locked step, so a setter running after this
            // sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps the whole pass on one item, even if setOrderItem runs meanwhile.
        OrderItem orderItem = mOrderItem;
        java.lang.String quantityText = null;
        java.lang.String fullProductName = null;
        java.lang.String totalText = null;

        // A null item leaves all three texts empty.
        if ((dirtyFlags & 0x3L) != 0) {
            if (orderItem != null) {
                // read @string/order_item_quantity with orderItem.quantity
                quantityText = mboundView1.getResources().getString(R.string.order_item_quantity, orderItem.getQuantity());
                // read orderItem.fullProductName
                fullProductName = orderItem.getFullProductName();
                // read Utils.formatAmount(orderItem.total)
                totalText = Utils.formatAmount(orderItem.getTotal());
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All three texts are written even when null, so setting a null item blanks a row that
            // showed an earlier item.
            TextViewBindingAdapter.setText(this.mboundView1, quantityText);
            TextViewBindingAdapter.setText(this.mboundView2, fullProductName);
            TextViewBindingAdapter.setText(this.mboundView3, totalText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static LayoutOrderItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutOrderItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the view and builds the binding from the layout's tag.
        return (LayoutOrderItemBinding)DataBindingUtil.<LayoutOrderItemBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_order_item, root, attachToRoot, bindingComponent);
    }
    public static LayoutOrderItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutOrderItemBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the layout params of the root are not resolved against any
        // container.
        return bind(inflater.inflate(com.dorrivik.lekste.R.layout.layout_order_item, null, false), bindingComponent);
    }
    public static LayoutOrderItemBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutOrderItemBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout throws instead of being cast into the wrong view
        // fields.
        if (!"layout/layout_order_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutOrderItemBinding(bindingComponent, view);
    }
}
