package com.dorrivik.lekste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apputils.library.utility.Json;

import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Utils' order-time rules that the delivery and payment steps rest on: the time slots keyed by
 * day with today first, the ASAP time, and the date and time formats the server reads. "Now" is
 * fixed, so the results don't depend on when or where the tests run.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTimesTest {

    /** Day 3 (Wednesday) and 4 as the server sends them; Friday (5) has no hours. */
    private static final String RESTAURANT = "{'PreparationTime':20,'DelayExpected':5,'PreorderDays':2,"
            + "'DeliveryRanges':[{'Time':30}],'RestaurantTimes':["
            + "{'Day':3,'OpenTimes':'10:00-23:00','DeliveryTimes':'11:00-14:00,17:00-24:00'},"
            + "{'Day':4,'OpenTimes':'10:00-23:00','DeliveryTimes':'11:00-14:00'}]}";

    @After
    public void tearDown() {
        // Restores the real clock, so later tests are not fixed in January 2020.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void deliveryRangesKeyTodayFirstStartAtTheLeadTimeAndConvertToServerFormats() {
        // 12:02 on Wednesday the 15th.
        fixNow(15, 12, 2);
        Restaurant restaurant = restaurant();

        Map<String, List<DateTime>> ranges = Utils.getDeliveryRanges(restaurant, null, true);
        List<String> keys = new ArrayList<>(ranges.keySet());
        // Wednesday and Thursday. Friday has no hours in RESTAURANT.
        assertEquals(2, keys.size());
        assertEquals(today(), keys.get(0));

        // 20 min preparation + 30 delivery + 5 delay from 12:02: 12:57 first, then quarter hours
        // up to the end of each range ("24:00" is midnight).
        List<DateTime> today = ranges.get(keys.get(0));
        assertEquals(Arrays.asList(at(15, 12, 57), at(15, 13, 0), at(15, 13, 15), at(15, 13, 30), at(15, 13, 45),
                at(15, 17, 0)), today.subList(0, 6));
        assertEquals(at(15, 23, 45), today.get(today.size() - 1));
        assertEquals(at(15, 12, 57), Utils.getASAPTime(restaurant, null, true));
        assertTrue(Utils.isDeliveryAvailableToday(ranges));
        assertEquals("2020-01-15T12:57:00", Utils.getFirstDateTimeFormatted(ranges));

        // Tomorrow starts at its first delivery range, 11:00, with no lead time added.
        assertEquals(at(16, 11, 0), ranges.get(keys.get(1)).get(0));
        assertEquals("2020-01-16", Utils.convertDateToServerFormat(keys.get(1)));
        // A time printed as the app shows it becomes the server's form with seconds.
        assertEquals("17:15:00", Utils.convertTimeToServerFormat(Config.getTimeFormatter().print(at(15, 17, 15))));
        assertTrue(Utils.isToday(at(15, 23, 59)));
        assertFalse(Utils.isToday(at(16, 0, 0)));
        assertFalse(Utils.isClosed(restaurant, at(15, 0, 0)));
        // The 17th is a Friday, which has no hours.
        assertTrue(Utils.isClosed(restaurant, at(17, 0, 0)));
    }

    @Test
    public void verifiedItemsPickupAndALateOrderChangeTheSlots() {
        fixNow(15, 12, 2);
        Restaurant restaurant = restaurant();
        VerifiedOrderItems items = Json.toObject("{\"PreparationTime\":10,\"DeliveryTime\":40,\"DelayExpected\":0,"
                + "\"TimeSelectorPeriod\":30,\"PreorderDays\":0}", VerifiedOrderItems.class);

        // The verified items give the lead time, the period and the pre-order days.
        Map<String, List<DateTime>> delivery = Utils.getDeliveryRanges(restaurant, items, true);
        assertEquals(1, delivery.size());
        // 10 preparation + 40 delivery + 0 delay from 12:02 gives 12:52 first, then 30-minute
        // steps. PreorderDays 0 leaves only today.
        assertEquals(Arrays.asList(at(15, 12, 52), at(15, 13, 0), at(15, 13, 30), at(15, 17, 0)),
                delivery.get(today()).subList(0, 4));
        assertEquals(at(15, 12, 52), Utils.getASAPTime(restaurant, items, true));

        // Pickup has no delivery lead and falls back to the opening hours.
        List<DateTime> pickup = Utils.getDeliveryRanges(restaurant, items, false).get(today());
        // 10 minutes preparation from 12:02 gives 12:12, then 30-minute steps. The opening hours
        // end at 23:00, so the last slot is 22:30.
        assertEquals(Arrays.asList(at(15, 12, 12), at(15, 12, 30)), pickup.subList(0, 2));
        assertEquals(at(15, 22, 30), pickup.get(pickup.size() - 1));

        // Late in the evening nothing is left today: the first slot is tomorrow's, as callers parse it.
        fixNow(15, 23, 50);
        // 23:50 plus 55 minutes runs past midnight, so no slot is left today.
        Map<String, List<DateTime>> late = Utils.getDeliveryRanges(restaurant, null, true);
        assertFalse(Utils.isDeliveryAvailableToday(late));
        assertNull(Utils.getASAPTime(restaurant, null, true));
        String first = Utils.getFirstDateTimeFormatted(late);
        assertEquals("2020-01-16T11:00:00", first);
        // The T is swapped for a space before parsing with Config.dateTimeFormatter.
        assertEquals(at(16, 11, 0), DateTime.parse(first.replace("T", " "), Config.dateTimeFormatter));
    }

    private static String today() {
        return App.getContext().getString(R.string.today);
    }

    private static Restaurant restaurant() {
        // Single quotes keep RESTAURANT readable and are swapped for JSON's double quotes here.
        return Json.toObject(RESTAURANT.replace('\'', '"'), Restaurant.class);
    }

    /** Fixes "now" to the given day of January 2020 (the 15th is a Wednesday), in the default zone. */
    private static void fixNow(int day, int hour, int minute) {
        DateTimeUtils.setCurrentMillisFixed(at(day, hour, minute).getMillis());
    }

    private static DateTime at(int day, int hour, int minute) {
        // The default time zone, the same one the code under test reads "now" in.
        return new DateTime(2020, 1, day, hour, minute);
    }
}
