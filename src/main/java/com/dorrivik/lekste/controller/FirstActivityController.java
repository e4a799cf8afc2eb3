/*
 * Computes the lowest pickup time, delivery fee and delivery time for a list of restaurants. Each
 * figure comes from a restaurant's first delivery range, its preparation time, its expected delay
 * and its delivery discount. The list methods scan for a minimum using the per-restaurant
 * calculators. The fee path runs calculateMinRestaurantDeliveryFee → calcDeliveryDiscountValue →
 * calculatePercentageDiscountValue → validateDiscount. A failed read of the first range is printed
 * and treated as zero.
 */
package com.dorrivik.lekste.controller;

import com.dorrivik.lekste.domain.DiscountType;
import com.dorrivik.lekste.domain.Restaurant;

import java.util.List;

public class FirstActivityController {

    /**
     * Smallest preparation time in the list; an empty list returns Integer.MAX_VALUE.
     */
    public static int getMinimumPickupTime(List<Restaurant> mRestaurantsList) {
        int minTime = Integer.MAX_VALUE;
        for (Restaurant restaurant : mRestaurantsList) {
            int time = restaurant.getPreparationTime();
            if (time < minTime) {
                minTime = restaurant.getPreparationTime();
            }
        }
        return minTime;
    }

    /**
     * Smallest discounted fee; an empty list returns Double.MAX_VALUE, and a restaurant whose
     * range read fails counts as 0.
     */
    public static double getMinimumDeliveryFee(List<Restaurant> mRestaurantsList) {
        double minFee = Double.MAX_VALUE;
        for (Restaurant restaurant : mRestaurantsList) {
            double fee = calculateMinRestaurantDeliveryFee(restaurant);
            if (fee < minFee) {
                minFee = fee;
            }
        }
        return minFee;
    }

    /**
     * An empty list returns Integer.MAX_VALUE.
     */
    public static int getMinimumDeliveryTime(List<Restaurant> mRestaurantsList) {
        int minTime = Integer.MAX_VALUE;
        for (Restaurant restaurant : mRestaurantsList) {
            int time = calculateMinDeliveryTime(restaurant);
            if (time < minTime) {
                minTime = time;
            }
        }
        return minTime;
    }

    /**
     * Sums preparation time, first-range time and expected delay, e.g. 15 + 20 + 5 = 40. If the
     * range read throws, the middle term stays 0, giving 15 + 0 + 5 = 20.
     */
    public static int calculateMinDeliveryTime(Restaurant restaurant) {
        int deliveryTime = 0;
        try {
            deliveryTime = restaurant.getDeliveryRanges().get(0).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return restaurant.getPreparationTime() + deliveryTime + restaurant.getDelayExpected();
    }

    public static double calculateMinRestaurantDeliveryFee(Restaurant restaurant) {
        double fee = 0;
        try {
            // intValue() drops the fraction before the discount is taken, so 4.99 counts as 4; 4
            // minus a 1.5 discount gives 2.5, and a discount above the fee clamps to 0.
            double deliveryFee = restaurant.getDeliveryRanges().get(0).getFee().intValue();
            double deliveryDiscount = calcDeliveryDiscountValue(restaurant);
            fee = validateDiscount(deliveryFee - deliveryDiscount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fee;
    }

    /**
     * Money types use the stored value; percentage types take that percent of the truncated
     * first-range fee; any other type gives 0.
     */
    public static double calcDeliveryDiscountValue(Restaurant restaurant) {
        double discountValue = 0;
        if (restaurant.getDeliveryDiscountType() == DiscountType.MoneyValue || restaurant.getDeliveryDiscountType() == DiscountType.DeliveryMoneyValue) {
            discountValue = validateDiscount(restaurant.getDeliveryDiscountValue());

        } else if (restaurant.getDeliveryDiscountType() == DiscountType.Percentage || restaurant.getDeliveryDiscountType() == DiscountType.DeliveryPercentage) {
            double fee = 0;
            try {
                fee = restaurant.getDeliveryRanges().get(0).getFee().intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            double percentageDiscountValue = calculatePercentageDiscountValue(fee, restaurant.getDeliveryDiscountValue());
            discountValue = validateDiscount(percentageDiscountValue);

        }
        return discountValue;
    }

    /**
     * Only strictly positive values pass; zero, negatives and NaN return 0.
     */
    public static double validateDiscount(double discountValue) {
        double validatedValue = 0;
        if (discountValue > 0)
            validatedValue = discountValue;
        return validatedValue;
    }

    /**
     * E.g. value 200 and percents 15 give 200 * 15 / 100 = 30.
     */
    public static double calculatePercentageDiscountValue(double value, double percents) {
        return value * percents / 100;
    }

}
