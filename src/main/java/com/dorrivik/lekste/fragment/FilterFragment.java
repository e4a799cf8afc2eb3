/*
 * Builds a filter panel. Each filter group is a layout_category block appended to
 * mCategoriesContainer through data binding, and its ViewStub is inflated into a checkbox
 * container that an OnInflateListener fills with checkboxes. Every checkbox starts from the state
 * of the RestaurantsFilter instance; when toggled, it writes the change back and calls the filter
 * listener's doFilter to re-run filtering. The sort spinner does the same with the chosen
 * comparator position. Callers must bind the view, supply data through addCategories and
 * addPaymentTypes, and then call setupView, because the checkboxes read mCategories and
 * mPaymentTypes only at the moment a stub inflates.
 */
package com.dorrivik.lekste.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewStubProxy;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.CustomSpinnerAdapter;
import com.dorrivik.lekste.databinding.LayoutCategoryBinding;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.util.RestaurantsFilter;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FilterFragment extends Fragment {

    public static final String TAG = FilterFragment.class.getSimpleName();

    @Bind(R.id.categories_container) LinearLayout mCategoriesContainer;
    @Bind(R.id.sort_spinner) Spinner mSortSpinner;

    /**
     * Obtained in onCreate from RestaurantsFilter.getInstance(); the spinner and every checkbox
     * read their initial state from it and write their changes to it.
     */
    private RestaurantsFilter mFilter;
    private CustomSpinnerAdapter mSortingAdapter;
    /**
     * Cuisine categories on offer, kept sorted by addCategories and read when the cuisine stub
     * inflates.
     */
    private List<RestaurantCategory> mCategories = new ArrayList<>();
    /**
     * Payment types on offer, in the iteration order of the set last given to addPaymentTypes.
     */
    private List<PaymentType> mPaymentTypes = new ArrayList<>();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFilter = RestaurantsFilter.getInstance();
        // Built once per fragment instance from the sorting_options array, with one layout for the
        // closed spinner, another for its dropdown rows, and sort_title as the title string.
        mSortingAdapter = new CustomSpinnerAdapter<>(getContext(), R.layout.layout_spinner_item,
                R.layout.layout_spinner_dropdown_item, R.string.sort_title,
                getResources().getStringArray(R.array.sorting_options));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSortSpinner.setAdapter(mSortingAdapter);
        // Registering the listener inside a posted runnable defers it past the spinner's queued
        // first layout, so the selection the spinner reports on that layout does not change the
        // comparator or start a filter run.
        mSortSpinner.post(new Runnable() {
            public void run() {
                mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The spinner position is passed unchanged, so position 0 selects whatever
                        // comparator the filter maps to the first entry of sorting_options.
                        mFilter.setComparator(position);
                        mFilter.getListener().doFilter();
                    }

                    @Override public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }

    /**
     * Adds the cuisine group. When its stub inflates, cuisines already selected in the filter but
     * absent from mCategories are listed first and pre-checked, so an earlier choice can still be
     * cleared; every category in mCategories follows in sorted order. Example: the filter holds
     * {A} and mCategories is [B, C], so the group shows A checked, then B and C, each checked only
     * if isCuisineInFilter returns true.
     */
    private void buildCuisinesFilter() {

        // attachToRoot is true, so every call appends another group to the container; setupView
        // clears the container first to avoid duplicates.
        LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_cuisine));
        // The listener must be set before inflateViewStub runs, otherwise the stub inflates with
        // nothing to fill it.
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override public void onInflate(ViewStub stub, View inflated) {
                ((ViewGroup) inflated).removeAllViews();
                // Cuisines already in the filter that are not among the current categories
                for (RestaurantCategory category : mFilter.getFilterCuisines()) {
                    // Membership is decided by RestaurantCategory's equals, so a selected cuisine
                    // that is also listed is not shown twice.
                    if (!mCategories.contains(category)) {
                        CheckBox cb = createFilterCheckbox();
                        // The view id is the category id, and the tag carries the category so the
                        // listener reads it back from the clicked button.
                        cb.setId(category.getId());
                        cb.setTag(category);
                        cb.setText(category.getName());
                        cb.setChecked(true);
                        // The listener is attached after setChecked, so restoring the saved state
                        // does not fire addCuisine or doFilter.
                        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                RestaurantCategory category = (RestaurantCategory) buttonView.getTag();
                                if (isChecked) {
                                    mFilter.addCuisine(category);
                                } else {
                                    mFilter.removeCuisine(category);
                                }
                                mFilter.getListener().doFilter();
                            }
                        });
                        ((ViewGroup) inflated).addView(cb);
                    }
                }
                for (RestaurantCategory category : mCategories) {
                    CheckBox cb = createFilterCheckbox();
                    cb.setId(category.getId());
                    cb.setTag(category);
                    cb.setText(category.getName());
                    cb.setChecked(mFilter.isCuisineInFilter(category));
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            RestaurantCategory category = (RestaurantCategory) buttonView.getTag();
                            if (isChecked) {
                                mFilter.addCuisine(category);
                            } else {
                                mFilter.removeCuisine(category);
                            }
                            mFilter.getListener().doFilter();
                        }
                    });
                    ((ViewGroup) inflated).addView(cb);
                }
            }
        });
        // Inflating the stub calls the listener above synchronously and puts the checkbox
        // container in the stub's place.
        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        // Pushes the bound title and colour into the views now instead of on the next frame.
        binding.executePendingBindings();
    }

    /**
     * Follows the cuisine pattern, with one checkbox per payment type, labelled with its enum
     * constant name and using its type code as the view id.
     */
    private void buildPaymentTypesFilter() {

        LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_payment_types));
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override public void onInflate(ViewStub stub, View inflated) {
                ((ViewGroup) inflated).removeAllViews();
                for (PaymentType type : mPaymentTypes) {
                    CheckBox cb = createFilterCheckbox();
                    cb.setId(type.getTypeCode());
                    cb.setTag(type);
                    cb.setText(type.name());
                    cb.setChecked(mFilter.isPaymentTypeInFilter(type));
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PaymentType type = (PaymentType) buttonView.getTag();
                            if (isChecked) {
                                mFilter.addPaymentType(type);
                            } else {
                                mFilter.removePaymentType(type);
                            }
                            mFilter.getListener().doFilter();
                        }
                    });
                    ((ViewGroup) inflated).addView(cb);
                }
            }
        });
        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        binding.executePendingBindings();
    }

    /**
     * Offers four distance bands in km (0–2, 2–5, 5–10 and 10 upward), with Double.MAX_VALUE as
     * the open upper end; neighbouring bands share their end points. Each checkbox toggles its own
     * Range in the filter.
     */
    private void buildDistanceFilter() {
        final List<RestaurantsFilter.Range> ranges = new ArrayList<>();
        ranges.add(new RestaurantsFilter.Range(0d, 2d));
        ranges.add(new RestaurantsFilter.Range(2d, 5d));
        ranges.add(new RestaurantsFilter.Range(5d, 10d));
        ranges.add(new RestaurantsFilter.Range(10d, Double.MAX_VALUE));

        LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_distance));
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override public void onInflate(ViewStub stub, View inflated) {
                ((ViewGroup) inflated).removeAllViews();
                // range is final so that each listener captures its own band, and the filter is
                // queried and updated with that same Range object.
                for (final RestaurantsFilter.Range range : ranges) {
                    CheckBox cb = createFilterCheckbox();
                    // A Range has no numeric id, so a fresh unique view id is generated;
                    // View.generateViewId needs API 17.
                    cb.setId(View.generateViewId());
                    cb.setText(range.getFormattedDoubleText("km"));
                    cb.setChecked(mFilter.isDistanceInFilter(range));
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                mFilter.addDistance(range);
                            } else {
                                mFilter.removeDistance(range);
                            }
                            mFilter.getListener().doFilter();
                        }
                    });
                    ((ViewGroup) inflated).addView(cb);
                }
            }
        });
        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        binding.executePendingBindings();
    }

    /**
     * Same as the distance group, but for minimum delivery amounts: 0–7, 7–10, 10–15 and 15
     * upward.
     */
    private void buildMinDeliveryFilter() {
        final List<RestaurantsFilter.Range> ranges = new ArrayList<>();
        ranges.add(new RestaurantsFilter.Range(0d, 7d));
        ranges.add(new RestaurantsFilter.Range(7d, 10d));
        ranges.add(new RestaurantsFilter.Range(10d, 15d));
        ranges.add(new RestaurantsFilter.Range(15d, Double.MAX_VALUE));

        LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_min_delivery));
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override public void onInflate(ViewStub stub, View inflated) {
                ((ViewGroup) inflated).removeAllViews();
                for (final RestaurantsFilter.Range range : ranges) {
                    CheckBox cb = createFilterCheckbox();
                    cb.setId(View.generateViewId());
                    cb.setText(range.getFormattedDoubleText("\u20ac"));
                    cb.setChecked(mFilter.isAmountInFilter(range));
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                mFilter.addAmount(range);
                            } else {
                                mFilter.removeAmount(range);
                            }
                            mFilter.getListener().doFilter();
                        }
                    });
                    ((ViewGroup) inflated).addView(cb);
                }
            }
        });
        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        binding.executePendingBindings();
    }

    /**
     * A single checkbox mirrors the filter's bonus flag; toggling it sets the flag and refilters.
     * The discount group below works the same way.
     */
    private void buildBonusFilter() {
        LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_has_bonus));
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override public void onInflate(ViewStub stub, View inflated) {
                ((ViewGroup) inflated).removeAllViews();
                CheckBox cb = createFilterCheckbox();
                cb.setId(View.generateViewId());
                cb.setText(R.string.filter_label_has_bonus_explanation);
                cb.setChecked(mFilter.checkBonus());
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mFilter.setCheckBonus(isChecked);
                        mFilter.getListener().doFilter();
                    }
                });
                ((ViewGroup) inflated).addView(cb);
            }
        });
        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        binding.executePendingBindings();
    }

    private void buildDiscountFilter() {
        LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_has_discount));
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override public void onInflate(ViewStub stub, View inflated) {
                ((ViewGroup) inflated).removeAllViews();
                CheckBox cb = createFilterCheckbox();
                cb.setId(View.generateViewId());
                cb.setText(R.string.filter_label_has_discount_explanation);
                cb.setChecked(mFilter.checkDiscount());
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mFilter.setCheckDiscount(isChecked);
                        mFilter.getListener().doFilter();
                    }
                });
                ((ViewGroup) inflated).addView(cb);
            }
        });
        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        binding.executePendingBindings();
    }

    /**
     * Casts the argument to ViewStubProxy, so any other type throws ClassCastException. The
     * isInflated check turns repeat calls into no-ops, because a ViewStub can be inflated only
     * once. The layout resource must be set before inflate.
     */
    public void inflateViewStub(Object stub, int layoutResource) {
        ViewStubProxy vsp = (ViewStubProxy) stub;
        if (!vsp.isInflated()) {
            vsp.getViewStub().setLayoutResource(layoutResource);
            vsp.getViewStub().inflate();
        }
    }

    /**
     * Inflating against the fragment's root view gives the checkbox layout params without
     * attaching it; callers add it to the container themselves.
     */
    private CheckBox createFilterCheckbox() {
        return (CheckBox) getActivity().getLayoutInflater().inflate(R.layout.styled_checkbox_light, (ViewGroup) getView(), false);
    }

    /**
     * Rebuilds the panel from scratch, with groups in the order cuisine, bonus, discount. Clearing
     * the container first stops groups piling up on repeated calls. It needs mCategoriesContainer
     * bound and the latest categories already set.
     */
    protected void setupView() {
        mCategoriesContainer.removeAllViews();
        buildCuisinesFilter();
        buildBonusFilter();
        buildDiscountFilter();
    }

    /**
     * Replaces rather than merges the categories and sorts them with Utils.CategoriesComparator;
     * the visible list changes only when setupView rebuilds the panel.
     */
    protected void addCategories(Set<RestaurantCategory> data) {
        mCategories.clear();
        mCategories.addAll(data);
        Collections.sort(mCategories, new Utils.CategoriesComparator());
    }

    /**
     * Replaces the payment types without sorting them.
     */
    protected void addPaymentTypes(Set<PaymentType> data) {
        mPaymentTypes.clear();
        mPaymentTypes.addAll(data);
    }
}
