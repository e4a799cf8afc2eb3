package com.dorrivik.lekste.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Layout;
import android.util.Base64;
import android.util.LruCache;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.utility.FormUtils;
import apputils.library.utility.Logger;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.domain.RestaurantTime;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.widget.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;

/**
 * App-wide static helpers: money, distance and time formatting, the order time slots, server
 * response checks, address and phone checks, and image loading.
 *
 * Times of a day (RestaurantTime's OpenTimes, DeliveryTimes and PickupTimes, and
 * ProductCategory's DayNTimes) are read as comma-separated "HH:mm-HH:mm" ranges, for example
 * "11:00-14:00,17:00-22:00"; an end of "24:00" or one not after its start means midnight.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Minutes between two order time slots when the verified items do not give a period.
     */
    private static final int DEFAULT_TIME_SELECTOR_PERIOD = 15;

    /**
     * LruCache counts entries by default, so this holds 20 bitmaps whatever their size. The key is
     * the full URL, so one picture at two sizes takes two entries.
     */
    private static final LruCache<String, Bitmap> sBitmapCache = new LruCache<>(20);

    // ---------------- FORMATTING ----------------

    private static Locale getLocale() {
        // The preference is read on every call, so a language change applies to the next value
        // formatted.
        return PrefManager.getInstance().getLanguage().getLocale();
    }

    /**
     * Money with two decimals in the app language, e.g. "12,50 kr." for Danish; null gives "".
     */
    public static String formatAmount(Double amount) {
        if (amount == null) {
            return "";
        }
        // A new format is made on every call: NumberFormat is not thread-safe, and the language
        // may have changed.
        NumberFormat format = NumberFormat.getNumberInstance(getLocale());
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return App.getContext().getString(R.string.amount_format, format.format(amount));
    }

    /**
     * One amount when both are equal (or there is no maximum), otherwise "min - max".
     */
    public static String formatAmount(Double min, Double max) {
        // For example, (10.0, 10.0) and (10.0, null) both give a single amount.
        if (max == null || max.equals(min)) {
            return formatAmount(min);
        }
        return formatAmount(min) + " - " + formatAmount(max);
    }

    /**
     * A plain percentage number, 20.0 gives "20%" and 12.5 gives "12.5%" (in the app language);
     * null gives "".
     */
    public static String formatPercent(Double percent) {
        if (percent == null) {
            return "";
        }
        NumberFormat format = NumberFormat.getNumberInstance(getLocale());
        // Up to two decimals, so 33.333 gives "33.33", and whole numbers show none.
        format.setMaximumFractionDigits(2);
        return format.format(percent) + "%";
    }

    /**
     * Kilometres with one decimal, e.g. "1.2 km"; null gives "".
     */
    public static String formatDistance(Double km) {
        if (km == null) {
            return "";
        }
        NumberFormat format = NumberFormat.getNumberInstance(getLocale());
        // Exactly one decimal, so 3 gives "3.0 km"; the decimal separator follows the app
        // language.
        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(1);
        return format.format(km) + " km";
    }

    /**
     * "Street 1, 1000 City"; missing parts are left out.
     */
    public static String formatAddress(Restaurant restaurant) {
        return joinAddress(restaurant.getAddress(), restaurant.getZip(), restaurant.getCity());
    }

    /**
     * The street line with zip and city, e.g. "Street 1, 1000 City"; the second address line is
     * shown separately by the callers.
     */
    public static String addressToString(UserAddress address) {
        return joinAddress(address.getAddress(), address.getZip(), address.getCity());
    }

    private static String joinAddress(String street, String zip, String city) {
        // The outer trim drops the joining space when zip or city is missing: a null zip with
        // "City" gives "City", and both missing gives "".
        String place = StringUtils.trimToEmpty(StringUtils.trimToEmpty(zip) + " " + StringUtils.trimToEmpty(city));
        if (StringUtils.isBlank(street)) {
            return place;
        }
        // With a blank place the street stands alone, with no trailing comma.
        return place.isEmpty() ? street.trim() : street.trim() + ", " + place;
    }

    /**
     * The name of a day, 0 = Sunday to 6 = Saturday; null when the context or day is not known yet
     * (data binding may ask before both are set).
     */
    public static String getDayName(Context context, Integer day) {
        if (context == null || day == null) {
            return null;
        }
        switch (day) {
            case 0: return context.getString(R.string.sunday);
            case 1: return context.getString(R.string.monday);
            case 2: return context.getString(R.string.tuesday);
            case 3: return context.getString(R.string.wednesday);
            case 4: return context.getString(R.string.thursday);
            case 5: return context.getString(R.string.friday);
            // Any value outside 0 to 5 gives Saturday.
            default: return context.getString(R.string.saturday);
        }
    }

    /**
     * Start and end pairs as "11:00 - 14:00, 17:00 - 22:00", in the app language's short time
     * format.
     */
    public static String formatTime(List<DateTime> times) {
        StringBuilder text = new StringBuilder();
        // The list is read in pairs; an odd last entry is printed alone, so [11:00, 14:00, 17:00]
        // gives "11:00 - 14:00, 17:00".
        for (int i = 0; i < times.size(); i += 2) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(Config.getTimeFormatter().print(times.get(i)));
            if (i + 1 < times.size()) {
                text.append(" - ").append(Config.getTimeFormatter().print(times.get(i + 1)));
            }
        }
        return text.toString();
    }

    // ---------------- OPENING HOURS AND ORDER TIMES ----------------

    /**
     * Reads a day's time ranges (see the class comment) into start and end pairs on the given
     * day's date. A null or blank text gives an empty list.
     */
    public static List<DateTime> getHours(DateTime day, String times) {
        List<DateTime> hours = new ArrayList<>();
        if (StringUtils.isBlank(times)) {
            return hours;
        }
        // Ranges are built from the start of the day, so the time part of the given day is
        // ignored.
        DateTime midnight = day.withTimeAtStartOfDay();
        for (String range : times.split(",")) {
            String[] parts = range.trim().split("-");
            // A range that does not split into exactly two parts is logged and skipped, not
            // thrown.
            if (parts.length != 2) {
                Logger.w(TAG, "Unreadable time range: " + range);
                continue;
            }
            DateTime start = atTime(midnight, parts[0]);
            DateTime end = atTime(midnight, parts[1]);
            // For example, "22:00-02:00" ends at the next midnight, not at 02:00. "11:00-24:00"
            // already ends at the next midnight through plusHours(24).
            if (!end.isAfter(start)) {
                end = end.plusDays(1).withTimeAtStartOfDay();
            }
            hours.add(start);
            hours.add(end);
        }
        return hours;
    }

    /**
     * "HH:mm" (seconds, if any, are ignored) as a time on the day starting at midnight.
     */
    private static DateTime atTime(DateTime midnight, String time) {
        String[] parts = time.trim().split(":");
        // A part without ":" or with non-digits throws here, unlike a malformed range, which is
        // only logged.
        return midnight.plusHours(Integer.parseInt(parts[0])).plusMinutes(Integer.parseInt(parts[1]));
    }

    /**
     * Day number used by the server, 0 = Sunday to 6 = Saturday.
     */
    private static int getDayIndex(DateTime date) {
        // Joda numbers Monday as 1 through Sunday as 7, so % 7 turns Sunday into 0 and leaves the
        // other days as they are.
        return date.getDayOfWeek() % 7;
    }

    private static RestaurantTime getRestaurantTime(Restaurant restaurant, DateTime date) {
        int day = getDayIndex(date);
        for (RestaurantTime time : restaurant.getRestaurantTimes()) {
            // A day with a null number never matches, and when two entries share a day the first
            // one wins.
            if (time.getDay() != null && time.getDay() == day) {
                return time;
            }
        }
        return null;
    }

    /**
     * True when the restaurant has no opening hours on the date's day of the week.
     */
    public static boolean isClosed(Restaurant restaurant, DateTime date) {
        RestaurantTime time = getRestaurantTime(restaurant, date);
        // Only the opening hours count here; delivery and pickup hours are not checked.
        return time == null || getHours(date, time.getOpenTimes()).isEmpty();
    }

    /**
     * The order time slots from today through the pre-order days, keyed by the date label shown
     * to the user: R.string.today for today, the app language's medium date for the others.
     * Only days with a slot left are included, in date order.
     *
     * A day's slots fall inside its delivery (or pickup, else opening) hours, every period
     * minutes from the start of each range, and no earlier than the lead time from now
     * (preparation, plus delivery time and expected delay for delivery). When the lead time ends
     * inside a range, that moment comes first as the "as soon as possible" slot.
     *
     * @param items the verified basket, whose times are used; null uses the restaurant's
     */
    public static Map<String, List<DateTime>> getDeliveryRanges(Restaurant restaurant, VerifiedOrderItems items,
                                                                boolean isDelivery) {
        Map<String, List<DateTime>> ranges = new LinkedHashMap<>();
        // Truncating to the minute keeps earliest, and every slot built from it, on whole minutes.
        DateTime now = DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0);
        DateTime earliest = now.plusMinutes(getLeadTime(restaurant, items, isDelivery));

        // A period that is null or not positive falls back to 15. This guards the division below
        // and keeps the slot loop from running without end.
        int period = items != null && toInt(items.getTimeSelectorPeriod()) > 0
                ? items.getTimeSelectorPeriod() : DEFAULT_TIME_SELECTOR_PERIOD;
        // The items' pre-order days win even when they are 0; without them the restaurant's value
        // is used, and null there means today only.
        int days = items != null && items.getPreorderDays() != null
                ? items.getPreorderDays() : toInt(restaurant.getPreorderDays());

        // The bound is inclusive: with days = 2 the map covers today and the next two days.
        for (int d = 0; d <= days; d++) {
            DateTime day = now.plusDays(d);
            RestaurantTime time = getRestaurantTime(restaurant, day);
            if (time == null) {
                continue;
            }
            // Delivery never falls back. Pickup falls back to the opening hours only when its text
            // is null, not when it is blank.
            String times = isDelivery ? time.getDeliveryTimes()
                    : (time.getPickupTimes() != null ? time.getPickupTimes() : time.getOpenTimes());
            List<DateTime> hours = getHours(day, times);

            List<DateTime> slots = new ArrayList<>();
            for (int i = 0; i + 1 < hours.size(); i += 2) {
                DateTime start = hours.get(i);
                DateTime end = hours.get(i + 1);
                // A range that ends at or before earliest gives no slot.
                if (!end.isAfter(earliest)) {
                    continue;
                }
                DateTime slot = start;
                // For example, with a start of 11:00, earliest 11:37 and a period of 15: 37 / 15 =
                // 2, plus 1 is 3, so the grid resumes at 11:45 after the ASAP slot 11:37. If
                // earliest is 11:30, the slots are 11:30 and then 11:45, with no duplicate.
                if (start.isBefore(earliest)) {
                    slots.add(earliest);
                    int steps = Minutes.minutesBetween(start, earliest).getMinutes() / period + 1;
                    slot = start.plusMinutes(steps * period);
                }
                // The end itself is never offered; a range ending at 14:00 has its last slot at
                // 13:45 with a period of 15.
                for (; slot.isBefore(end); slot = slot.plusMinutes(period)) {
                    slots.add(slot);
                }
            }

            // Days without slots are left out, so the today key exists only when today has a slot;
            // getASAPTime and isDeliveryAvailableToday rely on that.
            if (!slots.isEmpty()) {
                ranges.put(d == 0 ? App.getContext().getString(R.string.today)
                        : Config.getDateFormatter().print(day), slots);
            }
        }
        return ranges;
    }

    /**
     * Minutes from now until an order can be ready: preparation, plus delivery time and expected
     * delay for delivery. The restaurant's first delivery range gives the delivery time when there
     * are no verified items.
     */
    private static int getLeadTime(Restaurant restaurant, VerifiedOrderItems items, boolean isDelivery) {
        // When items are given, their times replace the restaurant's entirely, even where an item
        // field is null (null counts as 0).
        if (items != null) {
            return toInt(items.getPreparationTime())
                    + (isDelivery ? toInt(items.getDeliveryTime()) + toInt(items.getDelayExpected()) : 0);
        }
        int deliveryTime = 0;
        if (isDelivery && restaurant.getDeliveryRanges() != null && !restaurant.getDeliveryRanges().isEmpty()) {
            // Only the first delivery range gives the delivery time.
            deliveryTime = toInt(restaurant.getDeliveryRanges().get(0).getTime());
        }
        return toInt(restaurant.getPreparationTime())
                + (isDelivery ? deliveryTime + toInt(restaurant.getDelayExpected()) : 0);
    }

    private static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * The first slot of today, the earliest time an order placed now can get; null when no slot
     * is left today.
     */
    public static DateTime getASAPTime(Restaurant restaurant, VerifiedOrderItems items, boolean isDelivery) {
        // The map is built afresh from the current time, so its answer can differ from a map built
        // earlier and still on screen.
        List<DateTime> today = getDeliveryRanges(restaurant, items, isDelivery)
                .get(App.getContext().getString(R.string.today));
        return today == null || today.isEmpty() ? null : today.get(0);
    }

    public static boolean isDeliveryAvailableToday(Map<String, List<DateTime>> ranges) {
        // This works only while the key is the same R.string.today text that getDeliveryRanges
        // uses.
        return ranges.containsKey(App.getContext().getString(R.string.today));
    }

    /**
     * The first slot of the first day as "yyyy-MM-dd'T'HH:mm:ss"; "" when there is none.
     */
    public static String getFirstDateTimeFormatted(Map<String, List<DateTime>> ranges) {
        // The LinkedHashMap keeps date order, so the first non-empty list belongs to the earliest
        // day.
        for (List<DateTime> slots : ranges.values()) {
            if (!slots.isEmpty()) {
                return DateTimeFormat.forPattern(Config.SERVER_DATE_TIME_FORMAT_FULL).print(slots.get(0));
            }
        }
        return "";
    }

    public static boolean isToday(DateTime date) {
        return date.toLocalDate().equals(LocalDate.now());
    }

    /**
     * A date label of getDeliveryRanges (other than today's) as "yyyy-MM-dd".
     */
    public static String convertDateToServerFormat(String date) {
        // Parsing throws IllegalArgumentException for text the date formatter can't read, such as
        // the today label.
        return DateTimeFormat.forPattern(Config.SERVER_DAY_FORMAT)
                .print(Config.getDateFormatter().parseLocalDate(date));
    }

    /**
     * A time printed with Config.getTimeFormatter() as "HH:mm:ss".
     */
    public static String convertTimeToServerFormat(String time) {
        return DateTimeFormat.forPattern(Config.SERVER_TIME_FORMAT)
                .print(Config.getTimeFormatter().parseLocalTime(time));
    }

    // ---------------- CHECKS ----------------

    /**
     * True, after showing the user an error dialog, when there is no response (connection
     * problem) or its status code is not OK. With no activity the dialog is skipped.
     */
    public static boolean isResponseError(Response<?> response, FragmentActivity activity) {
        if (response == null) {
            CustomDialog.connectionErrorDialog().show(activity);
            return true;
        }
        if (response.getStatusCode() != StatusCode.OK) {
            Logger.w(TAG, "Server error: " + response.getStatusCode());
            CustomDialog.errorDialog(response.getStatusCode().getMessageRes()).show(activity);
            return true;
        }
        return false;
    }

    /**
     * A geocoder result is precise enough for delivery when it names a street and has
     * coordinates.
     */
    public static boolean validateAddress(Address address) {
        // All three are needed; an address with coordinates but no street is refused.
        return !StringUtils.isBlank(address.getThoroughfare()) && address.hasLatitude() && address.hasLongitude();
    }

    /**
     * The number must match R.string.phone_regex. Where several numbers are allowed, each of the
     * comma-separated numbers must match. Null or empty is not valid.
     */
    public static boolean isValidPhone(String phone) {
        if (StringUtils.isBlank(phone)) {
            return false;
        }
        String regex = Config.getPhoneValidationRegex();
        if (!Config.isMultiplePhoneNumbersAllowed()) {
            // In single-number mode a comma-separated list fails unless the regex itself accepts
            // commas.
            return phone.trim().matches(regex);
        }
        // split drops trailing empty parts, so "123," is checked as "123" alone, while ",123"
        // checks an empty first number.
        for (String number : phone.split(",")) {
            if (!number.trim().matches(regex)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isTextEllipsized(TextView textView) {
        Layout layout = textView.getLayout();
        // The layout is null before the first layout pass, so the view counts as not ellipsized
        // then.
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        // Only the last line is checked, since that is where a maxLines cut shows.
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }

    /**
     * Clears the field's error when its text changes, as FormUtils does.
     */
    public static void addTextChangeListener(EditText editText) {
        FormUtils.addTextChangeListener(editText);
    }

    // ---------------- DRAWABLES ----------------

    public static Drawable setTint(Context context, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        // mutate keeps the tint from reaching other users of the same drawable resource, and wrap
        // lets DrawableCompat tint on older platforms.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    /**
     * The icon with a round count badge in its top right corner.
     */
    public static Drawable addBadge(Activity activity, @DrawableRes int drawableRes, int count) {
        // A count of 0 still draws a badge.
        Drawable icon = ContextCompat.getDrawable(activity, drawableRes).mutate();
        return new LayerDrawable(new Drawable[]{icon, new BadgeDrawable(String.valueOf(count))});
    }

    /**
     * A red circle with a white number, drawn over the top right quarter of its bounds.
     */
    private static class BadgeDrawable extends Drawable {
        private final String mText;
        private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BadgeDrawable(String text) {
            mText = text;
            mCirclePaint.setColor(Color.RED);
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setFakeBoldText(true);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // For 96 x 96 bounds, the radius is 24 and the centre lies 24 px in from the right and
            // top edges, so the circle fills the top right quarter.
            float radius = Math.min(bounds.width(), bounds.height()) / 4f;
            float centerX = bounds.right - radius;
            float centerY = bounds.top + radius;
            canvas.drawCircle(centerX, centerY, radius, mCirclePaint);
            // The text size follows the radius, 33.6 px for a radius of 24, so the digits scale
            // with the icon.
            mTextPaint.setTextSize(radius * 1.4f);
            Rect textBounds = new Rect();
            mTextPaint.getTextBounds(mText, 0, mText.length(), textBounds);
            // Shifting the baseline down by half the text height centres the digits vertically in
            // the circle.
            canvas.drawText(mText, centerX, centerY + textBounds.height() / 2f, mTextPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mCirclePaint.setAlpha(alpha);
            mTextPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mCirclePaint.setColorFilter(colorFilter);
            mTextPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The circle covers only part of the bounds, so the drawable is translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }

    // ---------------- IMAGES ----------------

    /**
     * Pixel size to ask the pictures server for: the screen width, a quarter of it for a
     * thumbnail, at most Config.PICTURE_SIZE unless full size is asked for.
     */
    public static int getOptimalSize(Context context, boolean thumbnail, boolean fullSize) {
        // widthPixels follows the current orientation, so the size changes on rotation: 1080 px
        // gives a thumbnail size of 270.
        int size = context.getResources().getDisplayMetrics().widthPixels;
        if (thumbnail) {
            size = size / 4;
        }
        return fullSize ? size : Math.min(size, Config.PICTURE_SIZE);
    }

    public static void loadBitmap(ImageView imageView, String image, int size) {
        loadBitmap(imageView, image, size, false, 0, false);
    }

    /**
     * Loads the image off the main thread and shows it in the view. A full URL is used as it is;
     * any other name is fetched from the pictures server at the given size.
     *
     * @param round       show the image cropped to a circle
     * @param placeholder drawable shown until the image arrives and when it can't be loaded; 0 for
     *                    none
     * @param fadeIn      fade the image in when it arrives
     */
    public static void loadBitmap(final ImageView imageView, String image, int size, final boolean round,
                                  @DrawableRes int placeholder, final boolean fadeIn) {
        // The placeholder goes in first, so a recycled view does not keep showing its previous
        // picture while loading.
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        if (StringUtils.isBlank(image)) {
            // Clearing the tag makes a load still pending for this view drop its result.
            imageView.setTag(null);
            return;
        }

        // "http" also covers https. The size is part of the URL, so it is part of the cache key
        // too.
        final String url = image.startsWith("http") ? image : Config.getPicturesServer(String.valueOf(size)) + image;
        // A recycled row may be given another image before this one arrives; the tag tells which
        // one it wants now.
        imageView.setTag(url);

        Bitmap cached = sBitmapCache.get(url);
        if (cached != null) {
            // A cache hit is shown at once, without the fade.
            showBitmap(imageView, cached, round, false);
            return;
        }

        Callback<Bitmap> callback = new Callback<Bitmap>() {
            @Override
            public void onResponseReceived(Bitmap bitmap, Exception serviceError) {
                // A failed load gives a null bitmap and changes nothing, so the placeholder stays.
                // A loaded bitmap is cached even when the view has moved on to another image.
                if (bitmap != null) {
                    sBitmapCache.put(url, bitmap);
                    if (url.equals(imageView.getTag())) {
                        showBitmap(imageView, bitmap, round, fadeIn);
                    }
                }
            }
        };

        TaskManager.startTask(imageView, new Task<Bitmap>(callback) {
            @Override
            protected Bitmap doInBackground() throws Exception {
                // The stream is closed in finally even when decoding fails; decodeStream gives
                // null for data it can't read.
                InputStream stream = new URL(url).openStream();
                try {
                    return BitmapFactory.decodeStream(stream);
                } finally {
                    stream.close();
                }
            }
        });
    }

    private static void showBitmap(ImageView imageView, Bitmap bitmap, boolean round, boolean fadeIn) {
        if (round) {
            getRoundBitmap(imageView.getContext(), bitmap, imageView);
        } else {
            imageView.setImageBitmap(bitmap);
        }
        if (fadeIn) {
            imageView.startAnimation(AnimationUtils.loadAnimation(imageView.getContext(), R.anim.quick_fade_in));
        }
    }

    /**
     * Shows a picture as a circle. The text is either a Base64-encoded picture (as encodeBitmap
     * makes) or a server image, which is loaded like loadBitmap does.
     */
    public static void getRoundBitmap(Context context, String image, ImageView imageView) {
        // "http" text goes straight to loadBitmap. Other text is tried as Base64 first, and if
        // that is not Base64 or not an image, it is taken as a server image name.
        if (!image.startsWith("http")) {
            Bitmap bitmap = null;
            try {
                byte[] bytes = Base64.decode(image, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                Logger.d(TAG, "Not a Base64 picture, loading it from the server");
            }
            if (bitmap != null) {
                getRoundBitmap(context, bitmap, imageView);
                return;
            }
        }
        // This loads a round image at thumbnail size, with no placeholder.
        loadBitmap(imageView, image, getOptimalSize(context, true, false), true, 0, false);
    }

    public static void getRoundBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCircular(true);
        imageView.setImageDrawable(drawable);
    }

    /**
     * The picture as Base64 JPEG text, without line breaks, as the server's picture upload takes
     * it.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG keeps no alpha, so transparent areas do not survive; the quality is 90.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        // NO_WRAP keeps the text on one line, with no line breaks.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    // ---------------- TYPES ----------------

    /**
     * Sorts restaurant categories by name, ignoring case.
     */
    public static class CategoriesComparator implements Comparator<RestaurantCategory> {
        @Override
        public int compare(RestaurantCategory first, RestaurantCategory second) {
            // A null name sorts before any other.
            return StringUtils.compareIgnoreCase(first.getName(), second.getName());
        }
    }

    /**
     * Card brands told apart by the card number, each with its brand icon.
     */
    public enum CardType {
        /**
         * UNKNOWN carries the generic card icon for numbers that match no brand.
         */
        UNKNOWN(R.drawable.credit_card),
        AMERICAN_EXPRESS(R.drawable.bt_amex),
        DINERS(R.drawable.bt_diners),
        DISCOVER(R.drawable.bt_discover),
        MASTERCARD(R.drawable.bt_mastercard),
        VISA(R.drawable.bt_visa),
        JCB(R.drawable.bt_jcb),
        MAESTRO(R.drawable.bt_maestro);

        private final int iconResId;

        CardType(@DrawableRes int iconResId) {
            this.iconResId = iconResId;
        }

        public int getIconResId() {
            return iconResId;
        }
    }
}
