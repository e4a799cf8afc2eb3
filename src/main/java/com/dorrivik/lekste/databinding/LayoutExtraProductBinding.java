/*
 * Keeps the extras picker's product row in step with two variables. The constructor maps the
 * layout's views into slots and marks everything dirty; each setter stores its value, sets its
 * dirty bit and requests a rebind. executeBindings, run later by the base class, takes and clears
 * the flags under the object's lock. It then rewrites only the views whose bits are set,
 * formatting the quantity through a string resource. The static inflate and bind methods are the
 * ways to create an instance.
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
 * Data-binding class for layout_extra_product, the product row at the top of the extras picker.
 * Dirty bits: categoryTitle 0x1, quantity 0x2, and 0x4 for everything.
 */
public class LayoutExtraProductBinding extends ViewDataBinding {
    /**
     * No included layouts, so no nested bindings are created.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id rather than by a binding tag are listed here with their slot.
        sViewsWithIds = new SparseIntArray();
        // image has an id but no binding. It takes slot 3, after the three views with expressions.
        sViewsWithIds.put(R.id.image, 3);
    }
    // views
    public final android.widget.ImageView image;
    private final android.widget.LinearLayout container;
    private final android.widget.TextView categoryTitleText;
    private final android.widget.TextView quantityText;
    // variables
    private String mCategoryTitle;
    private Integer mQuantity;

    public LayoutExtraProductBinding(DataBindingComponent bindingComponent, View root) {
        // The zero is the count of observed fields; none are tracked, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0);
        // Four slots: container at 0, the title at 1, the quantity at 2 and image at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags that located these views frees them for other use. Because container
        // is the root, this also removes the layout tag that bind checks, so binding the same view
        // a second time throws.
        this.container.setTag(null);
        this.categoryTitleText = (android.widget.TextView) bindings[1];
        this.categoryTitleText.setTag(null);
        this.quantityText = (android.widget.TextView) bindings[2];
        this.quantityText.setTag(null);
        // image was found by id and carries no binding tag, so nothing is cleared on it.
        this.image = (android.widget.ImageView) bindings[3];
        // Links the binding to its root view so that it can be looked up from the view later.
        setRootTag(root);
        // Sets the all-views bit so that the first executeBindings fills both texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits rather than adding to them, since 0x4 alone already
            // selects every view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no child bindings, so pending work means only a set flag.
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
            // The cast throws ClassCastException when the value has the wrong type.
            setCategoryTitle((String) variable);
        }
        else if (BR.quantity == variableId) {
            setQuantity((Integer) variable);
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
        // Observers of this binding are told before the rebind is scheduled.
        notifyPropertyChanged(BR.categoryTitle);
        super.requestRebind();
    }
    public String getCategoryTitle() {
        return mCategoryTitle;
    }
    public void setQuantity(Integer quantity) {
        this.mQuantity = quantity;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.quantity);
        super.requestRebind();
    }
    public Integer getQuantity() {
        return mQuantity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so an outside change never marks a view dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags inside the lock means a setter running meanwhile sets
            // its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryTitle = mCategoryTitle;
        java.lang.Integer quantity = mQuantity;
        java.lang.String quantityTextText = null;

        // 0x6 means quantity or everything. After setQuantity alone the flags are 0x2; 0x2 & 0x6
        // is nonzero, so the quantity is formatted, while 0x2 & 0x5 is zero, so the title is left
        // alone.
        if ((dirtyFlags & 0x6L) != 0) {
            // read String.format(@string/extras_quantity, quantity)
            quantityTextText = java.lang.String.format(this.quantityText.getResources().getString(R.string.extras_quantity), quantity);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.categoryTitleText, categoryTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.quantityText, quantityTextText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Inflates into an optional parent through DataBindingUtil with the default component.
     */
    public static LayoutExtraProductBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutExtraProductBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutExtraProductBinding)DataBindingUtil.<LayoutExtraProductBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_extra_product, root, attachToRoot, bindingComponent);
    }
    public static LayoutExtraProductBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutExtraProductBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and binds the new view directly.
        return bind(inflater.inflate(com.dorrivik.lekste.R.layout.layout_extra_product, null, false), bindingComponent);
    }
    public static LayoutExtraProductBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutExtraProductBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a root that still carries this layout's tag is accepted; any other view throws.
        if (!"layout/layout_extra_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutExtraProductBinding(bindingComponent, view);
    }
}
