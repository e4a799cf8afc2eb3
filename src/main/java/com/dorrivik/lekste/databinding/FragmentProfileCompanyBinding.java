/*
 * Gives typed access to the views of the company profile layout, so calling code reads and writes
 * those views itself. The views are located once through the static id-to-slot table. Instances
 * come from the inflate overloads or from bind, which accepts only a view tagged as this layout's
 * root. The user variable is accepted by setVariable but never stored. executeBindings only clears
 * the dirty flags, so no view is filled from data.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.User;

public class FragmentProfileCompanyBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array mapBindings returns; these indexes must match
     * the casts in the constructor, and index 0 is the root ScrollView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView back;
    public final TextInputEditText companyAddress;
    public final TextInputEditText companyEmail;
    public final TextInputEditText companyName;
    public final TextInputEditText companyNumber;
    public final TextInputEditText companyVat;
    public final CheckBox needAccountWithCredit;
    public final FloatingActionButton saveProfile;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;
    private final ScrollView mboundView0;

    static {
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.company_name, 2);
        sViewsWithIds.put(R.id.company_number, 3);
        sViewsWithIds.put(R.id.company_vat, 4);
        sViewsWithIds.put(R.id.company_address, 5);
        sViewsWithIds.put(R.id.company_email, 6);
        sViewsWithIds.put(R.id.need_account_with_credit, 7);
        sViewsWithIds.put(R.id.save_profile, 8);
    }

    public FragmentProfileCompanyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root plus the eight ids registered in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.back = (TextView) bindings[1];
        this.companyAddress = (TextInputEditText) bindings[5];
        this.companyEmail = (TextInputEditText) bindings[6];
        this.companyName = (TextInputEditText) bindings[2];
        this.companyNumber = (TextInputEditText) bindings[3];
        this.companyVat = (TextInputEditText) bindings[4];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the root's layout tag, the one bind checked, before setRootTag links the root to
        // this binding.
        this.mboundView0.setTag(null);
        this.needAccountWithCredit = (CheckBox) bindings[7];
        this.saveProfile = (FloatingActionButton) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings resets it.
            mDirtyFlags = 0x2L;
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
        // BR.user returns true so callers treat it as part of this layout, but the value is
        // discarded; any other id returns false.
        switch (variableId) {
            case BR.user:
                variableSet = true;
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setUser(User User) {

    }

    /**
     * Always null, since setUser keeps nothing.
     */
    public User getUser() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (field count 0 in the constructor), so this never
        // requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags under the same lock invalidateAll uses; no view is touched
        // afterwards.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentProfileCompanyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentProfileCompanyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with root as the parent, attaching only when
        // attachToRoot is true.
        return (FragmentProfileCompanyBinding) DataBindingUtil.<FragmentProfileCompanyBinding>inflate(inflater, R.layout.fragment_profile_company, root, attachToRoot, bindingComponent);
    }

    public static FragmentProfileCompanyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentProfileCompanyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check applies here too.
        return bind(inflater.inflate(R.layout.fragment_profile_company, null, false), bindingComponent);
    }

    public static FragmentProfileCompanyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentProfileCompanyBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or with no tag, fails this check; a missing tag shows as
        // "null" in the message.
        if (!"layout/fragment_profile_company_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileCompanyBinding(bindingComponent, view);
    }
}
