/*
 * Binds the layout_category views to three variables: a title string, a subtitle string and an
 * optional text color. Each setter stores its value, sets its bit in mDirtyFlags and asks for a
 * rebind. executeBindings then takes and clears those bits under the object's lock and writes only
 * the changed values into the views, with bit 0x8 standing for a full refresh. The static inflate
 * and bind methods all end in the constructor, which calls invalidateAll so that the first pass
 * writes every view.
 */
package com.dorrivik.lekste.databinding;

import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;

public class LayoutCategoryBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have an id but no binding tag, each with its slot in the array from
     * mapBindings; the stub takes slot 3, after the tagged views in slots 0 to 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.stub, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    public final android.widget.TextView subtitle;
    public final android.databinding.ViewStubProxy stub;
    // variables
    private java.lang.String mCategorySubTitle;
    private java.lang.String mCategoryTitle;
    private java.lang.Integer mTextColor;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutCategoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 4 must reach the highest slot used, the stub in slot 3; the casts below assume
        // the root LinearLayout is in slot 0, the title TextView in 1 and the subtitle in 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // The proxy lets the view inflated from the stub later be reached through this field, and
        // setContainingBinding links it back to this binding.
        this.stub = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[3]);
        this.stub.setContainingBinding(this);
        this.subtitle = (android.widget.TextView) bindings[2];
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in every mask that executeBindings tests (0x9, 0xa and 0xc), so one
                // pass after this call sets the title text, its color and the subtitle.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a setter or invalidateAll has marked work that executeBindings has not
            // yet taken; the stub's inner binding is not checked here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes a value to its typed setter by BR id. An unknown id returns false and changes
        // nothing, and a value of the wrong type for a known id fails at the cast.
        boolean variableSet = true;
        switch(variableId) {
            case BR.categorySubTitle :
                setCategorySubTitle((java.lang.String) variable);
                break;
            case BR.categoryTitle :
                setCategoryTitle((java.lang.String) variable);
                break;
            case BR.textColor :
                setTextColor((java.lang.Integer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCategoryTitle(java.lang.String categoryTitle) {
        this.mCategoryTitle = categoryTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.categoryTitle);
        super.requestRebind();
    }
    public java.lang.String getCategoryTitle() {
        return mCategoryTitle;
    }
    public void setTextColor(java.lang.Integer textColor) {
        this.mTextColor = textColor;
        synchronized(this) {
            // Bit 0x2 marks the text color; null is accepted here and is resolved to
            // R.color.blue_text during the bind pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }
    public java.lang.Integer getTextColor() {
        return mTextColor;
    }
    public void setCategorySubTitle(java.lang.String categorySubTitle) {
        this.mCategorySubTitle = categorySubTitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.categorySubTitle);
        super.requestRebind();
    }
    public java.lang.String getCategorySubTitle() {
        return mCategorySubTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given 0 observable fields, so there is never a field change to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means that a setter run during this
        // pass marks its bit for the next pass rather than losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryTitle = mCategoryTitle;
        java.lang.Integer textColor = mTextColor;
        java.lang.String categorySubTitle = mCategorySubTitle;

        boolean textColorJavaLangObjectNull = false;
        int textColorJavaLangObjectNullRColorBlueTextTextColor = 0;

        // 0xa is textColor (0x2) or a full refresh (0x8); the null test is only needed when the
        // color is about to be written.
        if ((dirtyFlags & 0xaL) != 0) {

                textColorJavaLangObjectNull = (textColor) == (null);

                if((dirtyFlags & 0xaL) != 0) {
                    if(textColorJavaLangObjectNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
        }

        // If textColor is null, the color resource is looked up through mboundView1; if it is
        // non-null, it is unboxed. A change to the title alone skips this step and leaves the
        // current color in place.
        if ((dirtyFlags & 0xaL) != 0) {

                // falls back to R.color.blue_text when no text color is set
                textColorJavaLangObjectNullRColorBlueTextTextColor = ((textColorJavaLangObjectNull) ? (getColorFromResource(this.mboundView1, R.color.blue_text)) : (textColor));
        }
        // 0x9 is the title bit or a full refresh, so setting only the color or the subtitle does
        // not re-set the title text.
        if ((dirtyFlags & 0x9L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, categoryTitle);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView1.setTextColor(textColorJavaLangObjectNullRColorBlueTextTextColor);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, categorySubTitle);
        }
        // Before the stub inflates, getBinding is null and this step is skipped. After that, the
        // inner binding is brought up to date once this binding's own views are set.
        if (this.stub.getBinding() != null) {
            this.stub.getBinding().executePendingBindings();
        }
    }

    public static LayoutCategoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCategoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (LayoutCategoryBinding)android.databinding.DataBindingUtil.<LayoutCategoryBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_category, root, attachToRoot, bindingComponent);
    }
    public static LayoutCategoryBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCategoryBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dorrivik.lekste.R.layout.layout_category, null, false), bindingComponent);
    }
    public static LayoutCategoryBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCategoryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view not inflated from layout_category, including one with no tag, fails here with a
        // RuntimeException that shows the tag it found.
        if (!"layout/layout_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutCategoryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): categoryTitle
        flag 1 (0x2L): textColor
        flag 2 (0x4L): categorySubTitle
        flag 3 (0x8L): null
        flag 4 (0x10L): textColor != null
        flag 5 (0x20L): textColor == null
    flag mapping end*/
}
