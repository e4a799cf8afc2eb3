/*
 * Binds one basket row to data. It shows the item name, the formatted total price, an optional
 * version name that is hidden when empty, a separator with a caller-chosen visibility, and the
 * quantity. Each setter stores its value, sets its own bit in mDirtyFlags and requests a rebind.
 * executeBindings then updates only the views whose bits are set. The price's total is an
 * ObservableDouble watched in field slot 0, so changing it refreshes the price text without
 * calling setPrice again. Views listed in sViewsWithIds are exposed for the caller to handle, and
 * bind accepts only a view tagged as this layout's root.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableDouble;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.fragment.BasketFragment;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.QuantityView;

import org.apache.commons.lang3.StringUtils;

public class LayoutBasketItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Indexes 6 to 11 in the slot array; indexes 1 to 5 are the data-bound views and 0 is the
     * root.
     */
    public final LinearLayout container;
    public final ImageButton editBelongsTo;
    public final LinearLayout editMode;
    public final QuantityView quantityView;
    public final ImageButton removeFromBasket;
    public final View separator;
    public final LinearLayout unavailable;
    public final ImageButton viewMode;
    private String mName;
    /**
     * Its total field is the observable the binding listens to through slot 0.
     */
    private BasketFragment.ObservablePrice mPrice;
    private Integer mQuantity;
    private Integer mSeparatorVisibility;
    private String mVersionName;
    /**
     * Bits: 0x1 total changed, 0x4 name, 0x8 separator visibility, 0x10 version name, 0x20 price,
     * 0x80 quantity, 0x100 full refresh.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;

    static {
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.view_mode, 7);
        sViewsWithIds.put(R.id.edit_mode, 8);
        sViewsWithIds.put(R.id.edit_belongs_to, 9);
        sViewsWithIds.put(R.id.remove_from_basket, 10);
        sViewsWithIds.put(R.id.unavailable, 11);
    }

    public LayoutBasketItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observable field slot, used for the price total.
        super(bindingComponent, root, 1);
        // Twelve slots: root, five data-bound views and the six ids in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[6];
        this.editBelongsTo = (ImageButton) bindings[9];
        this.editMode = (LinearLayout) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags used to locate the data-bound views, so the tags no longer hold layout
        // markers.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.quantityView = (QuantityView) bindings[4];
        this.quantityView.setTag(null);
        this.removeFromBasket = (ImageButton) bindings[10];
        this.separator = (View) bindings[5];
        this.separator.setTag(null);
        this.unavailable = (LinearLayout) bindings[11];
        this.viewMode = (ImageButton) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask in executeBindings, so the next pass refreshes all five
            // bound views.
            mDirtyFlags = 0x100L;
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
        switch (variableId) {
            // comment and owner are accepted but dropped; setOwner and setComment store nothing.
            case BR.comment:
            case BR.owner:
                variableSet = true;
                break;
            case BR.name:
                // Each cast throws ClassCastException if the value has the wrong type.
                setName((String) variable);
                variableSet = true;
                break;
            case BR.separatorVisibility:
                setSeparatorVisibility((Integer) variable);
                variableSet = true;
                break;
            case BR.versionName:
                setVersionName((String) variable);
                variableSet = true;
                break;
            case BR.price:
                setPrice((BasketFragment.ObservablePrice) variable);
                variableSet = true;
                break;
            case BR.quantity:
                setQuantity((Integer) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setOwner(String Owner) {

    }

    public String getOwner() {
        return null;
    }

    public void setComment(String Comment) {

    }

    public String getComment() {
        return null;
    }

    /**
     * e.g. setName("Soup") sets bit 0x4, so the next executeBindings rewrites only the name view.
     */
    public void setName(String Name) {
        this.mName = Name;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }

    public String getName() {
        return mName;
    }

    public void setSeparatorVisibility(Integer SeparatorVisibility) {
        this.mSeparatorVisibility = SeparatorVisibility;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.separatorVisibility);
        super.requestRebind();
    }

    public Integer getSeparatorVisibility() {
        return mSeparatorVisibility;
    }

    public void setVersionName(String VersionName) {
        this.mVersionName = VersionName;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.versionName);
        super.requestRebind();
    }

    public String getVersionName() {
        return mVersionName;
    }

    /**
     * Sets 0x20, which falls in the 0x121 mask, so the total is re-read and its listener moved to
     * the new price's total.
     */
    public void setPrice(BasketFragment.ObservablePrice Price) {
        this.mPrice = Price;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.price);
        super.requestRebind();
    }

    public BasketFragment.ObservablePrice getPrice() {
        return mPrice;
    }

    public void setQuantity(Integer Quantity) {
        this.mQuantity = Quantity;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.quantity);
        super.requestRebind();
    }

    public Integer getQuantity() {
        return mQuantity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the ObservableDouble registered in executeBindings; no other slot exists.
        switch (localFieldId) {
            case 0:
                return onChangeTotalPrice((ObservableDouble) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTotalPrice(ObservableDouble TotalPrice, int fieldId) {
        switch (fieldId) {
            // Only a BR._all change marks 0x1; any other field id returns false and causes no
            // rebind.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically, so a setter running during the pass marks a fresh
        // bit for the following pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableDouble TotalPrice = null;
        int separatorVisibilityValue = 0;
        String priceTotalText = null;
        boolean separatorVisibilityJavaLangObjectNull = false;
        final String name = mName;
        final Integer separatorVisibility = mSeparatorVisibility;
        final String versionName = mVersionName;
        final BasketFragment.ObservablePrice price = mPrice;
        final Integer quantity = mQuantity;
        int versionNameVisibility = 0;

        boolean hasVersionName = false;
        double priceTotalValue = 0.0;
        // Runs when separator visibility was set or on a full refresh.
        if ((dirtyFlags & 0x108L) != 0) {

            // read separatorVisibility == null
            separatorVisibilityJavaLangObjectNull = (separatorVisibility) == (null);
            if ((dirtyFlags & 0x108L) != 0) {
                if (separatorVisibilityJavaLangObjectNull) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }


            // read separatorVisibility == null ? View.VISIBLE : separatorVisibility
            separatorVisibilityValue = ((separatorVisibilityJavaLangObjectNull) ? (android.view.View.VISIBLE) : (separatorVisibility));
        }
        if ((dirtyFlags & 0x110L) != 0) {

            // read !StringUtils.isEmpty(versionName)
            hasVersionName = !StringUtils.isEmpty(versionName);
            if ((dirtyFlags & 0x110L) != 0) {
                if (hasVersionName) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }

            // read hasVersionName ? View.VISIBLE : View.GONE
            versionNameVisibility = ((hasVersionName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x121 covers a change of the total (0x1), a new price (0x20) and a full refresh (0x100).
        if ((dirtyFlags & 0x121L) != 0) {


            // read price.total
            TotalPrice = price != null ? price.total : null;
            // Points slot 0 at the current total, so later changes to it arrive through
            // onFieldChange.
            updateRegistration(0, TotalPrice);
            // read TotalPrice.get()
            if (TotalPrice != null) {
                priceTotalValue = TotalPrice.get();
            }
            // read Utils.formatAmount(Double.valueOf(priceTotalValue))
            priceTotalText = Utils.formatAmount(Double.valueOf(priceTotalValue));
        }
        if ((dirtyFlags & 0x108L) != 0) {

            this.separator.setVisibility(separatorVisibilityValue);
        }
        if ((dirtyFlags & 0x110L) != 0) {

            // Text is written even when the view is being hidden, so the stored text always
            // matches versionName.
            TextViewBindingAdapter.setText(this.mboundView3, versionName);
            this.mboundView3.setVisibility(versionNameVisibility);
        }
        if ((dirtyFlags & 0x104L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, name);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, priceTotalText);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // Runs on a quantity change or a full refresh, passing the Integer as given.
            this.quantityView.setQuantity(quantity);
        }
    }

    public static LayoutBasketItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutBasketItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutBasketItemBinding) DataBindingUtil.<LayoutBasketItemBinding>inflate(inflater, R.layout.layout_basket_item, root, attachToRoot, bindingComponent);
    }

    public static LayoutBasketItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutBasketItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_basket_item, null, false), bindingComponent);
    }

    public static LayoutBasketItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutBasketItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged as this layout's root is accepted; anything else, including no tag,
        // throws RuntimeException.
        if (!"layout/layout_basket_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutBasketItemBinding(bindingComponent, view);
    }
}
