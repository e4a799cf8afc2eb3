/*
 * Holds one shared set of restaurant filter and sort choices and tests each restaurant against
 * them. Screens add or remove cuisines, payment types, distance and minimum-order ranges, a
 * keyword and bonus or discount flags on the single instance from getInstance, then use it as a
 * predicate when filtering. Because the instance is static, choices stay set until clearFilter is
 * called. setComparator builds a RestaurantComparator for the chosen sort position, and the nested
 * Range both tests values and builds the labels for distance and amount choices.
 */
package com.dorrivik.lekste.util;

import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantCategory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.CompareToBuilder;

/**
 * Filter that allows filtering restaurants based on certain criteria and sorting them.
 */
public class RestaurantsFilter implements Predicate<Restaurant> {

    /**
     * Single shared instance, so every screen reads and changes the same filter state.
     */
    private static RestaurantsFilter sInstance;

    /**
     * Each list works as an any-of set: an empty list places no limit, otherwise a restaurant must
     * match at least one entry.
     */
    private List<RestaurantCategory> mCuisines = new ArrayList<>();
    private List<PaymentType> mPaymentTypes = new ArrayList<>();
    private List<Range> mDistances = new ArrayList<>();
    private List<Range> mAmounts = new ArrayList<>();
    /**
     * The keyword is lowercased and trimmed when evaluated, not when stored.
     */
    private String mKeyword = "";
    /**
     * Null until setComparator is first called.
     */
    private Comparator mCurrentSortComparator;
    private Boolean mCheckBonus = false;
    private Boolean mCheckDiscount = false;
    private OnFilterSettingsChangedListener mListener;

    private RestaurantsFilter() {
    }

    public static RestaurantsFilter getInstance() {
        if (sInstance == null) {
            sInstance = new RestaurantsFilter();
        }

        return sInstance;
    }

    /**
     * Checks is {@link Restaurant} matches certain criteria.
     *
     * @param restaurant Restaurant to check
     * @return True if restaurant matches criteria, false otherwise
     */
    @Override
    public boolean evaluate(Restaurant restaurant) {
        // Criteria are combined with AND: cuisines, payment types, keyword, distance, minimum
        // amount, then the bonus and discount flags; failing any one gives false.
        boolean result = false;

        // check for cuisines
        if (mCuisines.isEmpty() || CollectionUtils.containsAny(restaurant.getRestaurantCategories(), mCuisines)) {

            // check for payment types
            if (mPaymentTypes.isEmpty() || CollectionUtils.containsAny(restaurant.getPaymentTypesAvailable(), mPaymentTypes)) {

                // check for search keyword
                if (StringUtils.isEmpty(mKeyword) || restaurant.getSearchWords().contains(mKeyword.toLowerCase().trim())) {

                    // check for distances
                    if (!mDistances.isEmpty()) {
                        // containsAny above is true when the collections share at least one
                        // element; likewise a restaurant here passes if its distance falls in any
                        // one chosen range.
                        boolean inDistance = false;
                        for (Range distance : mDistances) {
                            if (distance.inRange(restaurant.getDistance())) {
                                inDistance = true;
                                break;
                            }
                        }
                        if (!inDistance) {
                            return false;
                        }
                    }

                    // check for amounts
                    if (!mAmounts.isEmpty()) {
                        // Same any-of test as distances, applied to the restaurant's minimum
                        // delivery amount.
                        boolean inAmount = false;
                        for (Range amount : mAmounts) {
                            if (amount.inRange(restaurant.getDeliveryMinLimit())) {
                                inAmount = true;
                                break;
                            }
                        }
                        if (!inAmount) {
                            return false;
                        }
                    }

                    // Reached only when every list check passed; the two flags below can still
                    // turn it off.
                    result = true;

                    // check for bonus points
                    if (mCheckBonus && restaurant.getBonusPercentage() <= 0) {
                        // With the bonus flag on, a bonus percentage of zero or less excludes the
                        // restaurant.
                        result = false;
                    }

                    // check for discount
                    if (mCheckDiscount && restaurant.getItemDiscountValue() <= 0) {
                        // With the discount flag on, a discount value of zero or less excludes the
                        // restaurant.
                        result = false;
                    }

                }

            }
        }

        return result;
    }

    public boolean isEmpty() {
        // True when no cuisine is chosen and both flags are off; the keyword, payment types and
        // ranges are not consulted.
        return mCuisines.isEmpty() && !mCheckBonus && !mCheckDiscount;
    }

    public Comparator getComparator() {
        return mCurrentSortComparator;
    }

    /**
     * Sets a value to this filter that indicates by which field a list can be sorted.
     *
     * @param position Position of new sort field
     */
    public void setComparator(int position) {
        // Each call replaces the comparator; positions 0, 1 and 2 sort by distance, rating and
        // bonus, and any other position makes all restaurants compare equal.
        mCurrentSortComparator = new RestaurantComparator(position);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public List<RestaurantCategory> getFilterCuisines() {
        return mCuisines;
    }
    
    public void addCuisine(RestaurantCategory cat) {
        mCuisines.add(cat);
    }

    public void removeCuisine(RestaurantCategory cat) {
        mCuisines.remove(cat);
    }

    public boolean isCuisineInFilter(RestaurantCategory cat) {
        return mCuisines.contains(cat);
    }

    public void addPaymentType(PaymentType type) {
        mPaymentTypes.add(type);
    }

    public void removePaymentType(PaymentType type) {
        mPaymentTypes.remove(type);
    }

    public boolean isPaymentTypeInFilter(PaymentType type) {
        return mPaymentTypes.contains(type);
    }

    public void addDistance(Range range) {
        mDistances.add(range);
    }

    public void removeDistance(Range range) {
        mDistances.remove(range);
    }

    public boolean isDistanceInFilter(Range range) {
        return mDistances.contains(range);
    }

    public void addAmount(Range range) {
        mAmounts.add(range);
    }

    public void removeAmount(Range range) {
        mAmounts.remove(range);
    }

    public boolean isAmountInFilter(Range range) {
        return mAmounts.contains(range);
    }

    public Boolean checkBonus() {
        return mCheckBonus;
    }

    public void setCheckBonus(Boolean checkBonus) {
        mCheckBonus = checkBonus;
    }

    public Boolean checkDiscount() {
        return mCheckDiscount;
    }

    public void setCheckDiscount(Boolean checkDiscount) {
        mCheckDiscount = checkDiscount;
    }

    /**
     * Each flag clears only its own criterion, so a screen can reset some choices and keep the
     * rest.
     */
    public void clearFilter(boolean cuisines, boolean distances, boolean amounts, boolean keyword, boolean bonus, boolean discount) {
        if (cuisines) {
            mCuisines.clear();
        }

        if (distances) {
            mDistances.clear();
        }

        if (amounts) {
            mAmounts.clear();
        }

        if (keyword) {
            mKeyword = "";
        }

        if (bonus) {
            setCheckBonus(false);
        }

        if (discount) {
            setCheckDiscount(false);
        }
    }

    public void clearFilter() {
        mCuisines.clear();
        mDistances.clear();
        mAmounts.clear();
        mKeyword = "";
        setCheckBonus(false);
        setCheckDiscount(false);
    }

    public void setOnFilterSettingsChangedListener(OnFilterSettingsChangedListener listener) {
        mListener = listener;
    }

    public OnFilterSettingsChangedListener getListener() {
        return mListener;
    }

    /**
     * {@link java.util.Comparator} implementation for sorting restaurants.
     */
    class RestaurantComparator implements Comparator<Restaurant> {

        private int position;

        public RestaurantComparator(int position) {
            this.position = position;
        }

        @Override
        public int compare(Restaurant lhs, Restaurant rhs) {
            int result;

            switch (position) {
                case 0:
                    result = compareDistance(lhs, rhs);
                    break;
                case 1:
                    result = compareRating(lhs, rhs);
                    break;
                case 2:
                    result = compareBonusPoints(lhs, rhs);
                    break;
                default:
                    // Returning 0 for every pair leaves a stable sort in its input order.
                    result = 0;
                    break;
            }

            return result;
        }

        /**
         * Nearest first; equal distances fall back to name in ascending order.
         */
        private int compareDistance(Restaurant lhs, Restaurant rhs) {
            return new CompareToBuilder()
                    .append(lhs.getDistance(), rhs.getDistance())
                    .append(lhs.getName(), rhs.getName())
                    .toComparison();
        }

        /**
         * Arguments are swapped on the first append, so higher ratings come first: ratings 4.5 and
         * 3.0 put the 4.5 restaurant ahead. Ties sort by name, ascending.
         */
        private int compareRating(Restaurant lhs, Restaurant rhs) {
            return new CompareToBuilder()
                    .append(rhs.getRatingValue(), lhs.getRatingValue())
                    .append(lhs.getName(), rhs.getName())
                    .toComparison();
        }

        /**
         * Same swapped order: the largest bonus percentage sorts first, then by name.
         */
        private int compareBonusPoints(Restaurant lhs, Restaurant rhs) {
            return new CompareToBuilder()
                    .append(rhs.getBonusPercentage(), lhs.getBonusPercentage())
                    .append(lhs.getName(), rhs.getName())
                    .toComparison();
        }
    }

    /**
     * Class that holds certain range and methods to test is number in range.
     */
    public static class Range {

        /**
         * Held as Object so one class serves both Integer and Double bounds; the inRange and label
         * methods expect the type they handle.
         */
        private Object from;
        private Object to;

        public Range(Object from, Object to) {
            setFrom(from);
            setTo(to);
        }

        public Range() {
        }

        public Object getFrom() {
            return from;
        }

        public void setFrom(Object object) {
            from = object;
        }

        public Object getTo() {
            return to;
        }

        public void setTo(Object object) {
            to = object;
        }

        /**
         * Inclusive at both ends, so Range(5, 10) accepts 5, 7 and 10. A range not built from
         * Integer values throws NumberFormatException rather than returning false.
         */
        public boolean inRange(Integer value) {
            if (from instanceof Integer && from instanceof Integer) {
                return value.compareTo((Integer) from) >= 0 && value.compareTo((Integer) to) <= 0;
            }

            throw new NumberFormatException();
        }

        /**
         * Double form with the same inclusive bounds, and the same exception for a range not built
         * from Double values.
         */
        public boolean inRange(Double value) {
            if (from instanceof Double && from instanceof Double) {
                return value.compareTo((Double) from) >= 0 && value.compareTo((Double) to) <= 0;
            }

            throw new NumberFormatException();
        }

        public String getFormattedIntegerText() {
            if (!(from instanceof Integer) || !(from instanceof Integer)) {
                throw new NumberFormatException();
            }

            // A from of 0 marks an open lower end and a to of Integer.MAX_VALUE an open upper end:
            // Range(0, 5) gives "< 5 km", Range(20, Integer.MAX_VALUE) gives "> 20 km", and
            // Range(5, 10) gives "5 - 10 km".
            return ((Integer) from) == 0 ?
                    String.format("< %d km", ((Integer) to)) : ((Integer) to) == Integer.MAX_VALUE ?
                    String.format("> %d km", ((Integer) from)) :
                    String.format("%d - %d km", ((Integer) from), ((Integer) to));
        }

        public String getFormattedDoubleText(String currencySymbol) {
            if (!(from instanceof Double) || !(from instanceof Double)) {
                throw new NumberFormatException();
            }

            // Same three label forms with a currency symbol; %.0f prints no decimals, so
            // Range(0.0, 15.0) with "EUR" reads "< 15 EUR".
            return ((Double) from) == 0 ?
                    String.format("< %.0f %s", ((Double) to), currencySymbol) : ((Double) to) == Double.MAX_VALUE ?
                    String.format("> %.0f %s", ((Double) from), currencySymbol) :
                    String.format("%.0f - %.0f %s", ((Double) from), ((Double) to), currencySymbol);
        }

        @Override
        public boolean equals(Object o) {
            boolean isEqual = true;

            if (o == null) {
                return false;
            }

            // The same instance counts as equal; otherwise both ends are compared with equals, so
            // Range(5, 10) and Range(5.0, 10.0) differ. The list lookups above use this to find a
            // matching range.
            if (o != this) {
                Range range = (Range) o;

                if (!from.equals(range.getFrom()) || !to.equals(range.getTo())) {
                    isEqual = false;
                }
            }

            return isEqual;
        }

        @Override
        public int hashCode() {
            // Built from both ends, so ranges equal under equals share a hash code.
            return from.hashCode() + to.hashCode();
        }
    }

    /**
     * Callback with no arguments, for a caller to rerun its filtering when the settings change.
     */
    public interface OnFilterSettingsChangedListener {
        void doFilter();
    }
}
