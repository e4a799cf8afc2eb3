/*
 * Models a product category decoded from JSON. It holds the category's products and its ordering
 * rules: an optional date window and per-day flags, each with a times string for keys Day0 to
 * Day6. Lombok generates the accessors. isAvailableToOrder appends a readable description of any
 * restrictions to the caller's builder, date-window text first and then day text, and reports the
 * category as available only if the builder stays empty. Equality and hashing use only the id.
 */
package com.dorrivik.lekste.domain;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.SpannableString;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.util.Utils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class ProductCategory implements Serializable {

	@Setter
	@Getter
	@JsonProperty("ID")
	private Integer id;

	@Setter
	@Getter
	@JsonProperty("Name")
	private String name;

	@Setter
	@Getter
	@JsonProperty("Image")
	private String image;

	@Setter
	@Getter
	@JsonProperty("Products")
	private List<Product> products;

	@Setter
	@Getter
	@JsonProperty("Description")
	private String description;

	@Setter
	@Getter
	@JsonProperty("MarkupPercentage")
	private Float markupPercentage;

	@Setter
	@Getter
	@JsonProperty("AvailableDatesSet")
	//This indicates if the categories restriction dates are set.
	private Boolean availableDatesSet;

	/**
	 * Start and end are parsed after each T is replaced with a space, so they must match
	 * Config.dateTimeFormatter in that form.
	 */
	@Setter
	@Getter
	@JsonProperty("AvailableStartDate")
	private String availableStartDate;

	@Setter
	@Getter
	@JsonProperty("AvailableEndDate")
	private String availableEndDate;

	/**
	 * isRestrictionExists unboxes this flag, so it must be non-null there; false alone counts as a
	 * restriction.
	 */
	@Setter
	@Getter
	@JsonProperty("AllDays")
	private Boolean allDays;

	@Setter
	@Getter
	@JsonProperty("DayInfo")
	private String dayInfo;

	/**
	 * buildDaysRestrictions reads day0 as Sunday and day1 to day6 as Monday to Saturday, pairing
	 * each flag with its matching DayNTimes string.
	 */
	@Getter
	@Setter
	@JsonProperty("Day0")
	private Boolean day0;

	@Setter
	@Getter
	@JsonProperty("Day1")
	private Boolean day1;

	@Setter
	@Getter
	@JsonProperty("Day2")
	private Boolean day2;

	@Setter
	@Getter
	@JsonProperty("Day3")
	private Boolean day3;

	@Setter
	@Getter
	@JsonProperty("Day4")
	private Boolean day4;

	@Setter
	@Getter
	@JsonProperty("Day5")
	private Boolean day5;

	@Setter
	@Getter
	@JsonProperty("Day6")
	private Boolean day6;

	/**
	 * The times strings are compared with equals to merge runs of days and checked with isEmpty,
	 * so they must be non-null wherever they are read.
	 */
	@Setter
	@Getter
	@JsonProperty("Day0Times")
	private String day0Times;

	@Setter
	@Getter
	@JsonProperty("Day1Times")
	private String day1Times;

	@Setter
	@Getter
	@JsonProperty("Day2Times")
	private String day2Times;

	@Setter
	@Getter
	@JsonProperty("Day3Times")
	private String day3Times;

	@Setter
	@Getter
	@JsonProperty("Day4Times")
	private String day4Times;

	@Setter
	@Getter
	@JsonProperty("Day5Times")
	private String day5Times;

	@Setter
	@Getter
	@JsonProperty("Day6Times")
	private String day6Times;

	@Override
	public boolean equals(Object other){
		if(other == null){
			return false;
		}

		if (other == this){
			return true;
		}

		if(!(other instanceof ProductCategory)){
			return false;
		}

		// Only the id is compared, so two categories with equal ids are equal whatever their other
		// fields; a null id on this side throws.
		ProductCategory otherCategory = (ProductCategory) other;
		return id.equals(otherCategory.getId());
	}

	@Override
	public int hashCode(){
		// Adds the id to 527 so the hash agrees with equals; for example, id 3 gives 530, and a
		// null id throws on unboxing.
		return 527 + this.id;
	}

	/**
	 * message must be empty on entry, otherwise the result is false whatever the rules say.
	 */
	@JsonIgnore
	public boolean isAvailableToOrder(Restaurant restaurant, Context context, StringBuilder message) {
		message.append(buildDateRestrictions(restaurant, context));
		message.append(buildDaysRestrictions(restaurant, context));
		return StringUtils.isEmpty(message);
	}

	private String buildDateRestrictions(Restaurant restaurant, Context context) {
		StringBuilder message = new StringBuilder();
		// The restaurant's local date string, with its T replaced by a space, is parsed as the
		// current moment for the window check.
		DateTime now = DateTime.parse(restaurant.getLocalDate().replace("T", " "), Config.dateTimeFormatter);

		// The window applies only when both strings are non-empty; only then is availableDatesSet
		// unboxed, so it must be non-null in that case.
		if (!StringUtils.isEmpty(getAvailableStartDate()) && !StringUtils.isEmpty(getAvailableEndDate()) &&
				getAvailableDatesSet()) {
			DateTime startDate = DateTime.parse(getAvailableStartDate().replace("T", " "), Config.dateTimeFormatter);
			DateTime endDate = DateTime.parse(getAvailableEndDate().replace("T", " "), Config.dateTimeFormatter);

			// The bounds are inclusive, so a now equal to startDate or endDate passes. Outside the
			// window the text reads: the from label, the short start date, the to label, the short
			// end date, then a newline.
			if (now.isBefore(startDate) || now.isAfter(endDate)) {
				CharSequence from = new SpannableString(context.getString(R.string.from));
				message.append(from + " ");
				message.append(Config.getDateTimeShortFormatter().print(startDate) + "  ");

				CharSequence to = new SpannableString(context.getString(R.string.to));
				message.append(to + " ");
				message.append(Config.getDateTimeShortFormatter().print(endDate) + " ");
				message.append("\n");
			}
		}

		return message.toString();
	}

	private String buildDaysRestrictions(Restaurant restaurant, Context context) {
		StringBuilder message = new StringBuilder();
		// When a restriction exists, the text lists every enabled day, not only today, so the
		// category then reports as unavailable.
		if (isRestrictionExists()) {
			// Pairs each day key from 0 to 6 with its flag and times string; the loop below reads
			// keys directly rather than iterating the map.
			Map<Integer, Pair<Boolean, String>> days = new TreeMap<>();
			days.put(0, new Pair<>(day0, day0Times));
			days.put(1, new Pair<>(day1, day1Times));
			days.put(2, new Pair<>(day2, day2Times));
			days.put(3, new Pair<>(day3, day3Times));
			days.put(4, new Pair<>(day4, day4Times));
			days.put(5, new Pair<>(day5, day5Times));
			days.put(6, new Pair<>(day6, day6Times));

			DateTime now = DateTime.parse(restaurant.getLocalDate().replace("T", " "), Config.dateTimeFormatter);
			// Monday (1) to Sunday (7); Sunday is stored under key 0
			for (int index = 1; index < 8; index++) {
				int day = index == 7 ? 0 : index;
				Pair<Boolean, String> dayPair = days.get(day);
				// Unboxes the flag, so each day flag must be non-null; disabled days add no line
				// and end any run.
				if (dayPair.first) {
					// Counts the following enabled days with identical times, so a run prints as
					// one line.
					int daysWithSameRestriction = daysInRowWithSameRestrictions(days, index);
					// Hours are resolved against now by Utils.getHours; an empty result prints the
					// no_restriction text instead.
					List<DateTime> timeRestriction = Utils.getHours(now, dayPair.second);

					final CharSequence dayMask;
					// 0 means a single day, and 6 means Monday through Sunday all match and get
					// the all_days label; anything else becomes a start-to-end range.
					if (daysWithSameRestriction == 0) {
						String dayName = Utils.getDayName(context, day);
						dayMask = new SpannableString(dayName);
					} else if (daysWithSameRestriction == 6) {
						dayMask = new SpannableString(context.getString(R.string.all_days));
					} else {
						String startDay = Utils.getDayName(context, day);
						// A sum of 7 maps to key 0 (Sunday); for example, Friday (5) with a run of
						// 2 ends on Sunday.
						String endDay = Utils.getDayName(context, day + daysWithSameRestriction == 7 ? 0 : day + daysWithSameRestriction);
						dayMask = new SpannableString(String.format("%s - %s", startDay, endDay));
					}
					message.append(dayMask + " ");
					message.append(!CollectionUtils.isEmpty(timeRestriction) ? Utils.formatTime(timeRestriction) : context.getString(R.string.no_restriction));
					message.append("\n");
					// Skips the merged days; for example, Monday to Wednesday gives a run of 2,
					// index becomes 3, and the loop increment moves it to Thursday.
					index += daysWithSameRestriction;
				}
			}
		}
		return message.toString();
	}

	/**
	 * Counts consecutive enabled days after index whose times equal the start day's, stopping at
	 * the first mismatch or after Sunday (index 7) without wrapping to Monday. For example,
	 * Saturday (6) with a matching Sunday returns 1. The start day's times must be non-null.
	 */
	private int daysInRowWithSameRestrictions(Map<Integer, Pair<Boolean, String>> days, int index) {
		Pair<Boolean, String> currentDayPair = days.get(index == 7 ? 0 : index);
		String initialDayRestrictionText = currentDayPair.second;
		int daysInRow = 0;
		for (int dayIndex = index + 1; dayIndex < 8; dayIndex++) {
			Pair<Boolean, String> dayPair = days.get(dayIndex == 7 ? 0 : dayIndex);
			String dayRestrictionText = dayPair.second;
			if (dayPair.first && initialDayRestrictionText.equals(dayRestrictionText)) {
				daysInRow++;
			} else {
				break;
			}
		}
		return daysInRow;
	}

	/**
	 * True when allDays is false or any times string is non-empty. allDays is unboxed first and
	 * must be non-null; the times strings are checked, and must be non-null, only when allDays is
	 * true.
	 */
	public Boolean isRestrictionExists() {
		return !getAllDays() || !day0Times.isEmpty() || !day1Times.isEmpty() || !day2Times.isEmpty() || !day3Times.isEmpty() ||
				!day4Times.isEmpty() || !day5Times.isEmpty() || !day6Times.isEmpty();
	}

}
