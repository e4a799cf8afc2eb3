/*
 * Binds five values (tag, checked state, name, separator visibility and price) onto a checkbox row
 * made of a checkbox, a price text and a separator inside a container. Each setter stores its
 * value, sets one bit in mDirtyFlags, notifies observers and asks for a rebind. executeBindings
 * later takes and clears those bits under the lock and updates only the views whose inputs
 * changed. The bind methods check the root view's tag before calling the constructor, which maps
 * the views and marks everything dirty so the first pass fills every bound view.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.util.Utils;

public class LayoutCustomCheckboxBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.CheckBox checkbox;
    public final android.view.View separator;
    private final android.widget.LinearLayout container;
    private final android.widget.TextView priceText;
    // variables
    private Object mTag;
    private Boolean mChecked;
    private String mName;
    private Integer mSeparatorVisibility;
    private Double mPrice;

    public LayoutCustomCheckboxBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a four-slot array by index: 0 is the container, 1 the checkbox, 2 the
        // price text and 3 the separator. sViewsWithIds is null, so no view is looked up by id
        // alone.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.checkbox = (android.widget.CheckBox) bindings[1];
        // Each mapped view's tag is cleared right after the cast; the checkbox's tag is later
        // overwritten with the bound tag value in executeBindings.
        this.checkbox.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.priceText = (android.widget.TextView) bindings[2];
        this.priceText.setTag(null);
        this.separator = (android.view.View) bindings[3];
        this.separator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-rebind bit, and every mask tested in executeBindings includes it,
            // so each view update runs in the next pass. Assigning rather than OR-ing replaces
            // whatever bits were pending, including the all-ones start value when called from the
            // constructor.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 0x20 from invalidateAll, counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each branch casts the value to the property's type, so a value of the wrong type throws
        // ClassCastException before any flag is set.
        boolean variableSet = true;
        // It returns false for any other id, so the caller can tell that this layout lacks that
        // variable.
        if (BR.tag == variableId) {
            setTag((Object) variable);
        }
        else if (BR.checked == variableId) {
            setChecked((Boolean) variable);
        }
        else if (BR.name == variableId) {
            setName((String) variable);
        }
        else if (BR.separatorVisibility == variableId) {
            setSeparatorVisibility((Integer) variable);
        }
        else if (BR.price == variableId) {
            setPrice((Double) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Every setter follows the same order: store the value, set its bit under the lock, notify,
     * then request a rebind, so a pass that picks up the bit also sees the new value. The bits are
     * tag 0x1, checked 0x2, name 0x4, separatorVisibility 0x8 and price 0x10.
     */
    public void setTag(Object tag) {
        this.mTag = tag;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.tag);
        super.requestRebind();
    }
    public Object getTag() {
        return mTag;
    }
    public void setChecked(Boolean checked) {
        this.mChecked = checked;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }
    public Boolean getChecked() {
        return mChecked;
    }
    public void setName(String name) {
        this.mName = name;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }
    public String getName() {
        return mName;
    }
    public void setSeparatorVisibility(Integer separatorVisibility) {
        this.mSeparatorVisibility = separatorVisibility;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.separatorVisibility);
        super.requestRebind();
    }
    public Integer getSeparatorVisibility() {
        return mSeparatorVisibility;
    }
    public void setPrice(Double price) {
        this.mPrice = price;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.price);
        super.requestRebind();
    }
    public Double getPrice() {
        return mPrice;
    }

    /**
     * The constructor passes 0 observable fields to super, so there is nothing to react to here
     * and no change is reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed in one locked step, so a setter running during this pass
        // sets its bit in the fresh value and is handled by the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object tag = mTag;
        java.lang.Boolean checked = mChecked;
        java.lang.String name = mName;
        int view3Visibility = 0;
        java.lang.Integer separatorVisibility = mSeparatorVisibility;
        java.lang.String priceText1 = null;
        java.lang.Double price = mPrice;
        boolean separatorVisibilityJavaLangObjectNull = false;

        // 0x28 is the separatorVisibility bit 0x8 or the full-rebind bit 0x20.
        if ((dirtyFlags & 0x28L) != 0) {
            separatorVisibilityJavaLangObjectNull = (separatorVisibility) == (null);
            if ((dirtyFlags & 0x28L) != 0) {
                if (separatorVisibilityJavaLangObjectNull) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
        }
        // 0x30 is price 0x10 or 0x20, so the amount is formatted only when the price changed; for
        // example, setName alone (0x4) skips this call.
        if ((dirtyFlags & 0x30L) != 0) {
            // read com.dorrivik.lekste.util.Utils.formatAmount(price)
            priceText1 = Utils.formatAmount(price);
        }

        // Example: setSeparatorVisibility(View.GONE) sets 0x8; 0x8 & 0x28 is nonzero, so
        // view3Visibility unboxes to GONE and the separator is hidden at the end of this pass.
        if ((dirtyFlags & 0x28L) != 0) {
            // a null visibility falls back to View.VISIBLE
            view3Visibility = separatorVisibilityJavaLangObjectNull ? (android.view.View.VISIBLE) : (separatorVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // The name becomes the checkbox's own label text, since a CheckBox is a TextView.
            TextViewBindingAdapter.setText(this.checkbox, name);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // This is View.setTag on the checkbox, not this class's setTag, so code holding the
            // checkbox can read the bound tag back from it.
            this.checkbox.setTag(tag);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkbox, checked);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, priceText1);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.separator.setVisibility(view3Visibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static LayoutCustomCheckboxBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCustomCheckboxBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutCustomCheckboxBinding)DataBindingUtil.<LayoutCustomCheckboxBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_custom_checkbox, root, attachToRoot, bindingComponent);
    }
    public static LayoutCustomCheckboxBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCustomCheckboxBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then goes through bind, so the tag check
        // below applies here too.
        return bind(inflater.inflate(com.dorrivik.lekste.R.layout.layout_custom_checkbox, null, false), bindingComponent);
    }
    public static LayoutCustomCheckboxBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCustomCheckboxBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's marker string is accepted; a view from any
        // other layout, or one with a null tag, throws.
        if (!"layout/layout_custom_checkbox_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutCustomCheckboxBinding(bindingComponent, view);
    }
}
