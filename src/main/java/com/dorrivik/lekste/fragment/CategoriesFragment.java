/*
 * Shows a dialog that lists restaurant categories as checkboxes under a cuisine header. Each box
 * starts checked if the shared RestaurantsFilter instance already holds that category, and
 * toggling it adds the category to the filter or removes it at once. The apply button only
 * notifies the optional listener and closes the dialog, because the filter has already been
 * changed. The categories and the listener are held in fields set through newInstance, not in
 * fragment arguments, so the list is filled only when the fragment is built that way.
 */
package com.dorrivik.lekste.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutCategoryBinding;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.util.RestaurantsFilter;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CategoriesFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.container)
    LinearLayout mContainer;
    @Bind(R.id.apply)
    ImageButton apply;

    /**
     * May be null; the apply handler checks before calling it.
     */
    private OnCategoriesSelectedListener mListener;

    /**
     * Starts empty so setCategories can append to it.
     */
    private List<RestaurantCategory> mCategories = new ArrayList<>();

    public static CategoriesFragment newInstance(Collection<RestaurantCategory> cuisines, OnCategoriesSelectedListener mListener) {
        CategoriesFragment cuisinesFragment = new CategoriesFragment();
        cuisinesFragment.setCategories(cuisines);
        cuisinesFragment.setOnCategoriesSelectedListener(mListener);
        return cuisinesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a transparent dialog style, so only the inflated layout is visible.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_additions, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // The header is attached before the loop, so it sits above every checkbox.
        LayoutCategoryBinding groupBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mContainer, true);

        groupBinding.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));
        groupBinding.setCategoryTitle(getString(R.string.filter_label_cuisine));

        for (RestaurantCategory category : mCategories) {
            CheckBox checkBox = createCheckbox();
            // The tag carries the category so onCheckedChanged can recover it from the box.
            checkBox.setTag(category);

            checkBox.setText(category.getName());
            // The initial state is set before the listener is attached, so pre-checking a box does
            // not add its category to the filter again.
            checkBox.setChecked(RestaurantsFilter.getInstance().getFilterCuisines().contains(category));
            checkBox.setOnCheckedChangeListener(this);
            mContainer.addView(checkBox);
        }

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The selections are already in the filter, so the listener is only told to
                    // apply them.
                    mListener.onCategoriesSelected();
                }
                CategoriesFragment.this.dismiss();
            }
        });

    }

    private CheckBox createCheckbox() {
        // Passing the parent with attach set to false gives the box layout parameters; the caller
        // adds it to the container itself.
        return (CheckBox) getActivity().getLayoutInflater().inflate(R.layout.styled_checkbox_dark, (ViewGroup) getView(), false);
    }

    /**
     * Appends rather than replaces, so calling it twice with the same categories lists each one
     * twice; the whole list is then sorted with CategoriesComparator.
     */
    public void setCategories(Collection<RestaurantCategory> cuisines) {
        this.mCategories.addAll(cuisines);

        Collections.sort(mCategories, new Utils.CategoriesComparator());
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every box built in onActivityCreated carries its category as the tag, so this cast holds
        // for them.
        RestaurantCategory category = (RestaurantCategory) compoundButton.getTag();
        if (isChecked) {
            RestaurantsFilter.getInstance().addCuisine(category);
        } else {
            RestaurantsFilter.getInstance().removeCuisine(category);
        }

    }

    public void setOnCategoriesSelectedListener(OnCategoriesSelectedListener onCategoriesSelectedListener) {
        mListener = onCategoriesSelectedListener;
    }


    /**
     * Called when the user presses apply, after the filter's cuisines have already been updated.
     */
    public interface OnCategoriesSelectedListener {
        void onCategoriesSelected();
    }
}
