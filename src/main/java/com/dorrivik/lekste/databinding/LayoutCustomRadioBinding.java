/*
 * Binds tag, name, separator visibility, a check flag and price onto a radio row made of a radio
 * button labelled with the name, a price text and a separator inside a container. It runs the same
 * dirty-bit cycle as the checkbox binding: setters set bits, and executeBindings clears them under
 * the lock and refreshes only the affected views. The bit numbering differs, though:
 * separatorVisibility is 0x4 here and check is 0x8. A fifth view, radioContainer, is exposed as a
 * public field but receives no bound values.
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

public class LayoutCustomRadioBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // radio_container is looked up by id into slot 4, past the tagged slots 0 to 3, which is
        // why mapBindings is given five slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dorrivik.lekste.R.id.radio_container, 4);
    }
    // views
    public final android.view.View separator;
    public final android.widget.LinearLayout radioContainer;
    private final android.widget.LinearLayout container;
    private final android.widget.RadioButton radioButton;
    private final android.widget.TextView priceText;
    // variables
    private Object mTag;
    private String mName;
    private Integer mSeparatorVisibility;
    private Boolean mCheck;
    private Double mPrice;

    public LayoutCustomRadioBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.radioButton = (android.widget.RadioButton) bindings[1];
        this.radioButton.setTag(null);
        this.priceText = (android.widget.TextView) bindings[2];
        this.priceText.setTag(null);
        // radioContainer is found through its id, and unlike the other views its tag is not
        // cleared.
        this.radioContainer = (android.widget.LinearLayout) bindings[4];
        this.separator = (android.view.View) bindings[3];
        this.separator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask in executeBindings, so this forces every view update in
            // the next pass and replaces any bits already pending.
            mDirtyFlags = 0x20L;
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
        // The variable here is "check", unlike "checked" in the checkbox layout.
        if (BR.tag == variableId) {
            setTag((Object) variable);
        }
        else if (BR.name == variableId) {
            setName((String) variable);
        }
        else if (BR.separatorVisibility == variableId) {
            setSeparatorVisibility((Integer) variable);
        }
        else if (BR.check == variableId) {
            setCheck((Boolean) variable);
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
     * Each setter stores the value, sets its bit under the lock, notifies, then requests a rebind.
     * The bits are tag 0x1, name 0x2, separatorVisibility 0x4, check 0x8 and price 0x10.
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
    public void setName(String name) {
        this.mName = name;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.separatorVisibility);
        super.requestRebind();
    }
    public Integer getSeparatorVisibility() {
        return mSeparatorVisibility;
    }
    /**
     * check takes bit 0x8, which in the checkbox binding belongs to separatorVisibility, so masks
     * cannot be carried over between the two classes.
     */
    public void setCheck(Boolean check) {
        this.mCheck = check;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.check);
        super.requestRebind();
    }
    public Boolean getCheck() {
        return mCheck;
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and reset happen under one lock, so a setter called during this pass sets a bit
        // that the next pass will handle.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object tag = mTag;
        java.lang.String name = mName;
        int view3Visibility = 0;
        java.lang.Integer separatorVisibility = mSeparatorVisibility;
        java.lang.Boolean check = mCheck;
        java.lang.Double price = mPrice;
        java.lang.String priceText1 = null;
        boolean separatorVisibilityJavaLangObjectNull = false;

        // 0x24 is separatorVisibility 0x4 or the full-rebind bit 0x20.
        if ((dirtyFlags & 0x24L) != 0) {
            separatorVisibilityJavaLangObjectNull = (separatorVisibility) == (null);
            if ((dirtyFlags & 0x24L) != 0) {
                if (separatorVisibilityJavaLangObjectNull) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
        }
        // 0x30 is price 0x10 or 0x20; a change to name, tag or check alone leaves the formatted
        // price untouched.
        if ((dirtyFlags & 0x30L) != 0) {
            // read com.dorrivik.lekste.util.Utils.formatAmount(price)
            priceText1 = Utils.formatAmount(price);
        }
        // Example: setSeparatorVisibility(View.INVISIBLE) sets 0x4; 0x4 & 0x24 is nonzero, so the
        // separator receives INVISIBLE at the end of this pass, while the name, tag and check
        // updates are skipped.
        if ((dirtyFlags & 0x24L) != 0) {
            // a null visibility falls back to View.VISIBLE
            view3Visibility = separatorVisibilityJavaLangObjectNull ? (android.view.View.VISIBLE) : (separatorVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The name is the radio button's own label; there is no separate name view.
            TextViewBindingAdapter.setText(this.radioButton, name);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // View.setTag on the radio button, so the bound tag can be read back from the button
            // itself.
            this.radioButton.setTag(tag);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // 0x28 is check 0x8 or 0x20, so setCheck(true) alone updates only the radio's checked
            // state.
            CompoundButtonBindingAdapter.setChecked(this.radioButton, check);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, priceText1);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.separator.setVisibility(view3Visibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static LayoutCustomRadioBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCustomRadioBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutCustomRadioBinding)DataBindingUtil.<LayoutCustomRadioBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_custom_radio, root, attachToRoot, bindingComponent);
    }
    public static LayoutCustomRadioBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCustomRadioBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes through bind and its tag
        // check.
        return bind(inflater.inflate(com.dorrivik.lekste.R.layout.layout_custom_radio, null, false), bindingComponent);
    }
    public static LayoutCustomRadioBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCustomRadioBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A root with another layout's marker, or with no tag, fails the equals test and throws.
        if (!"layout/layout_custom_radio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutCustomRadioBinding(bindingComponent, view);
    }
}
