/*
 * Gives typed access to the views of the user profile layout: name, email, phone, order-copy
 * email, the two new-password fields, the picture controls and the save button. Each view is found
 * once by id into a slot array, and the fields are filled from it. Creation goes through inflate,
 * or through bind, which checks the root's layout tag. The user variable is accepted but not kept.
 * Rebinding just clears dirty flags, so callers fill and read the views directly.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import apputils.library.view.ShowHidePasswordEditText;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.User;

public class FragmentProfileUserBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eleven slots in total: the root at index 0 and ids 1 to 10 below; each index must agree with
     * the cast that reads it in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout addProfilePic;
    public final TextView companyDetails;
    public final ShowHidePasswordEditText newPassword;
    public final ShowHidePasswordEditText newPasswordConfirm;
    public final TextInputEditText orderCopyEmail;
    public final TextInputEditText phoneNumber;
    public final ImageView profilePic;
    public final FloatingActionButton saveProfile;
    public final TextInputEditText userEmail;
    public final TextInputEditText userName;
    /**
     * All bits set until invalidateAll in the constructor narrows it to 0x2.
     */
    private long mDirtyFlags = -1;
    private final ScrollView mboundView0;

    static {
        sViewsWithIds.put(R.id.add_profile_pic, 1);
        sViewsWithIds.put(R.id.profile_pic, 2);
        sViewsWithIds.put(R.id.company_details, 3);
        sViewsWithIds.put(R.id.user_name, 4);
        sViewsWithIds.put(R.id.user_email, 5);
        sViewsWithIds.put(R.id.phone_number, 6);
        sViewsWithIds.put(R.id.order_copy_email, 7);
        sViewsWithIds.put(R.id.new_password, 8);
        sViewsWithIds.put(R.id.new_password_confirm, 9);
        sViewsWithIds.put(R.id.save_profile, 10);
    }

    public FragmentProfileUserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 is the size of the slot array; a slot whose id is not found in root comes back null
        // and would fail on first use.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.addProfilePic = (LinearLayout) bindings[1];
        this.companyDetails = (TextView) bindings[3];
        this.mboundView0 = (ScrollView) bindings[0];
        // Drops the root's layout tag after lookup; setRootTag then associates the root with this
        // binding.
        this.mboundView0.setTag(null);
        this.newPassword = (ShowHidePasswordEditText) bindings[8];
        this.newPasswordConfirm = (ShowHidePasswordEditText) bindings[9];
        this.orderCopyEmail = (TextInputEditText) bindings[7];
        this.phoneNumber = (TextInputEditText) bindings[6];
        this.profilePic = (ImageView) bindings[2];
        this.saveProfile = (FloatingActionButton) bindings[10];
        this.userEmail = (TextInputEditText) bindings[5];
        this.userName = (TextInputEditText) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a pending flag and schedules a rebind; executeBindings later clears it without
            // changing any view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between invalidateAll and the next executeBindings.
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
            // Reports BR.user as handled without storing it; unknown ids return false.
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

    public User getUser() {
        // Returns null regardless of any earlier setUser call.
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declares zero observable fields, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock; the snapshot is not used further.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentProfileUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentProfileUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Parent and attach choice are passed straight to DataBindingUtil along with the layout
        // id.
        return (FragmentProfileUserBinding) DataBindingUtil.<FragmentProfileUserBinding>inflate(inflater, R.layout.fragment_profile_user, root, attachToRoot, bindingComponent);
    }

    public static FragmentProfileUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentProfileUserBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Parentless inflation followed by bind, so the tag check still runs.
        return bind(inflater.inflate(R.layout.fragment_profile_user, null, false), bindingComponent);
    }

    public static FragmentProfileUserBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentProfileUserBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including none, throws RuntimeException naming the tag found.
        if (!"layout/fragment_profile_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileUserBinding(bindingComponent, view);
    }
}
