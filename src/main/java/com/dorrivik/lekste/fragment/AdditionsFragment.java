/*
 * Shows a product version's extra groups in a dialog and collects the extras the user picks. Each
 * group becomes a titled section whose rows are radio buttons for SelectOne groups and checkboxes
 * otherwise. Choices go into a multimap keyed by group; checkboxes obey each group's selection
 * limit, and a SelectOne group keeps one extra. The expected order is newInstance, an optional
 * setExtras to preselect, then onCreate finding a listener, onCreateView binding the views and
 * onActivityCreated building the rows from the current selection. Pressing apply hands the map to
 * the listener and closes the dialog.
 */
package com.dorrivik.lekste.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewStubProxy;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutCategoryBinding;
import com.dorrivik.lekste.databinding.LayoutCustomCheckboxBinding;
import com.dorrivik.lekste.databinding.LayoutCustomRadioBinding;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductVersion;
import com.dorrivik.lekste.widget.CustomRadioGroup;

import java.util.ListIterator;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

/**
 * Extras for a product
 */
public class AdditionsFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener,
        CustomRadioGroup.OnItemSelectedListener {

    @Bind(R.id.container)
    LinearLayout mContainer;

    @Bind(R.id.apply)
    ImageButton apply;
    /**
     * Maps each group to its chosen extras; this list-valued map would accept the same pair twice,
     * so the checkbox code tests matchesExact before adding.
     */
    private MultiValuedMap<ProductExtraGroup, ProductExtra> mSelectedExtras = new ArrayListValuedHashMap<>();

    private ProductExtrasSelectedListener mListener;

    /**
     * The listener is kept in a field and not in the arguments, so after the fragment is recreated
     * onCreate takes it again from the parent fragment or the activity that implements it.
     */
    public static AdditionsFragment newInstance(ProductVersion version, ProductExtrasSelectedListener callback) {
        AdditionsFragment fragment = new AdditionsFragment();
        Bundle args = new Bundle();
        args.putSerializable("product_version_extra", version);
        fragment.setArguments(args);
        fragment.setProductExtrasSelectedListener(callback);
        return fragment;
    }

    /**
     * Requires the arguments set by newInstance; without them getArguments returns null and this
     * call fails.
     */
    public ProductVersion getProductVersionExtra() {
        return (ProductVersion) getArguments().getSerializable("product_version_extra");
    }

    /**
     * Replaces the current selection with the given mappings. Call it before the rows are built,
     * because each row reads its checked state from this map only when it is created.
     */
    public void setExtras(MultiValuedMap<ProductExtraGroup, ProductExtra> extras) {
        mSelectedExtras.clear();
        mSelectedExtras.putAll(extras);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back only when no listener was set. The parent fragment is tried before the
        // activity, so a fragment host wins when both implement the interface.
        if (mListener == null && getParentFragment() instanceof ProductExtrasSelectedListener) {
            mListener = (ProductExtrasSelectedListener) getParentFragment();
        } else if (mListener == null && getActivity() instanceof ProductExtrasSelectedListener) {
            mListener = (ProductExtrasSelectedListener) getActivity();
        }
        // The style is set here, before the dialog is created, so the frameless transparent style
        // applies to it.
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_additions, container, false);
        // Fills mContainer and apply, which onActivityCreated uses right after.
        ButterKnife.bind(this, root);
        return root;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ProductVersion version = getProductVersionExtra();

        for (final ProductExtraGroup group : version.getProductExtraGroups()) {
            // Attached to mContainer, so sections appear in the order of getProductExtraGroups.
            final LayoutCategoryBinding groupBinding = DataBindingUtil.inflate(
                    getActivity().getLayoutInflater(),
                    R.layout.layout_category,
                    mContainer,
                    true);
            groupBinding.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
            groupBinding.setCategoryTitle(group.getName());

            // A limit of 0 means unlimited and hides the subtitle; a limit of 2 shows the
            // category_subtitle text formatted with 2.
            if (group.getSelectionLimit() > 0) {
                groupBinding.setCategorySubTitle(getString(R.string.category_subtitle, group.getSelectionLimit()));
                groupBinding.subtitle.setVisibility(View.VISIBLE);
            } else {
                groupBinding.subtitle.setVisibility(View.GONE);
            }

            // The listener is set before inflateViewStub below because rows are only added when
            // the stub inflates; set later, the section would stay empty.
            groupBinding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, final View inflated) {
                    for (final ListIterator<ProductExtra> it = group.getProductExtras().listIterator(); it.hasNext(); ) {
                        ProductExtra extra = it.next();
                        // The pair is bound as the row's tag; the selection callbacks cast it back
                        // to learn which group and extra changed.
                        final Pair<ProductExtraGroup, ProductExtra> tag = new Pair<>(group, extra);
                        switch (group.getType()) {
                            case SelectOne:
                                ((CustomRadioGroup) inflated).setOnItemSelectedListener(AdditionsFragment.this);
                                final LayoutCustomRadioBinding radioBinding = DataBindingUtil.inflate(
                                        getActivity().getLayoutInflater(),
                                        R.layout.layout_custom_radio,
                                        (CustomRadioGroup) inflated,
                                        true);
                                radioBinding.setTag(tag);
                                radioBinding.setName(extra.getName());
                                radioBinding.setPrice(extra.getPrice());
                                // Taken from the current selection, so extras passed to setExtras
                                // are bound as checked.
                                radioBinding.setCheck(matchesExact(tag));
                                radioBinding.executePendingBindings();
                                break;
                            default:
                                final LayoutCustomCheckboxBinding checkboxBinding = DataBindingUtil.inflate(
                                        getActivity().getLayoutInflater(),
                                        R.layout.layout_custom_checkbox,
                                        (ViewGroup) inflated,
                                        true);
                                checkboxBinding.setTag(tag);
                                checkboxBinding.setName(extra.getName());
                                checkboxBinding.setPrice(extra.getPrice());
                                checkboxBinding.setChecked(matchesExact(tag));
                                // Each checkbox gets an id computed from the pair's hash code,
                                // which combines both the group and the extra.
                                checkboxBinding.checkbox.setId(tag.hashCode());
                                // Posting defers the change listener until after
                                // executePendingBindings below has applied the bound values, so
                                // those initial values do not reach onCheckedChanged, where an
                                // already selected pair would be unchecked again.
                                checkboxBinding.checkbox.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkboxBinding.checkbox.setOnCheckedChangeListener(AdditionsFragment.this);
                                    }
                                });
                                checkboxBinding.executePendingBindings();
                                break;
                        }
                    }
                }
            });

            // SelectOne groups get a radio container and all other types a checkbox container;
            // inflating it runs the listener above.
            switch (group.getType()) {
                case SelectOne:
                    inflateViewStub(groupBinding.stub, R.layout.layout_radio_container);
                    break;
                default:
                    inflateViewStub(groupBinding.stub, R.layout.layout_checkbox_container);
                    break;
            }

        }

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the fragment's own map, not a copy, and needs a listener from newInstance
                // or onCreate.
                mListener.onProductExtrasSelected(mSelectedExtras);
                dismiss();
            }
        });
    }

    public void setProductExtrasSelectedListener(ProductExtrasSelectedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        @SuppressWarnings("unchecked")
        Pair<ProductExtraGroup, ProductExtra> extra = (Pair<ProductExtraGroup, ProductExtra>) buttonView.getTag();
        // A check is kept only for a pair not yet selected and within the group's limit; otherwise
        // the box is unchecked again, which calls back here with false.
        if (isChecked) {
            if (!matchesExact(extra) && matchesCapacity(extra))
                mSelectedExtras.put(extra.first, extra.second);
            else
                buttonView.setChecked(false);
        } else {
            // Removes this one extra from its group, leaving the group's other extras in place.
            mSelectedExtras.removeMapping(extra.first, extra.second);
        }
    }

    @Override
    public void onItemSelected(Object data) {
        @SuppressWarnings("unchecked")
        Pair<ProductExtraGroup, ProductExtra> extra = (Pair<ProductExtraGroup, ProductExtra>) data;
        // Clearing the group first leaves one extra per SelectOne group: a group holding A becomes
        // just B when B is picked.
        if (mSelectedExtras.containsKey(extra.first)) {
            mSelectedExtras.remove(extra.first);
        }

        mSelectedExtras.put(extra.first, extra.second);

    }

    /**
     * Inflates the view stub if needed
     *
     * @param stub     stub
     * @param resource resource
     */
    private void inflateViewStub(Object stub, int resource) {
        // The caller must pass a ViewStubProxy, such as a data binding's stub field; once it is
        // inflated, later calls do nothing and its layout is not replaced.
        ViewStubProxy viewStubProxy = (ViewStubProxy) stub;
        if (!viewStubProxy.isInflated()) {
            viewStubProxy.getViewStub().setLayoutResource(resource);
            viewStubProxy.getViewStub().inflate();
        }
    }

    /**
     * Check whether the item exists in the collection
     *
     * @param tag tag
     * @return whether it exists or not
     */
    private boolean matchesExact(Pair<ProductExtraGroup, ProductExtra> tag) {
        return mSelectedExtras.containsMapping(tag.first, tag.second);
    }

    /**
     * A selection limit of 0 means unlimited selection, otherwise it is the maximum number of selected extras
     *
     * @param tag tag
     * @return whether it matches the capacity or not
     */
    private boolean matchesCapacity(Pair<ProductExtraGroup, ProductExtra> tag) {
        // get returns an empty collection for a group with nothing chosen. With a limit of 3 and
        // two extras chosen, 2 + 1 <= 3 allows a third; with three chosen, the next one is
        // refused.
        return (tag.first.getSelectionLimit() == 0) ||
                mSelectedExtras.get(tag.first).size() + 1 <= tag.first.getSelectionLimit();
    }

    /**
     * Called when extras are chosen and it's time to return them to the previous fragment
     */
    public interface ProductExtrasSelectedListener {

        /**
         * Receives the fragment's live selection map, keyed by group.
         */
        void onProductExtrasSelected(MultiValuedMap<ProductExtraGroup, ProductExtra> selectedExtras);
    }
}
