/*
 * Supplies the rows of a time-selection spinner from a list of DateTime slots. getView and
 * getDropDownView render the same text in different layouts. If the first slot falls on today's
 * date, it shows the ASAP string. Any other slot shows its own time, or for delivery a range
 * shifted by the start and end minutes read from settings at construction. isAsap repeats the
 * first-slot test for a position, and getPosition maps formatted text back to a slot index.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.util.PrefManager;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

public class TimesAdapter extends ArrayAdapter<DateTime> {

    private Context context;
    /**
     * Holds the caller's list by reference, so getCount, getItem and getPosition see later changes
     * to it.
     */
    private List<DateTime> items;
    /**
     * start and end are minute offsets added to each slot to build the delivery range. They are
     * read once, so a settings change needs a new adapter.
     */
    private Integer start;
    private Integer end;

    public TimesAdapter(Context context, List<DateTime> objects, boolean delivery) {
        super(context, R.layout.list_item_dropdown, objects);
        this.context = context;
        this.items = objects;
        this.delivery = delivery;
        this.start = PrefManager.getInstance().getSettings().getTimeSelectorRangeStart();
        this.end = PrefManager.getInstance().getSettings().getTimeSelectorRangeEnd();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * Compares only hour and minute and ignores the date. It returns 0 both when nothing matches
     * and when the first slot matches. The text must parse with Config's time formatter, or
     * DateTime.parse throws.
     */
    public int getPosition(String text) {
        int position = 0;
        DateTime time = DateTime.parse(text, Config.getTimeFormatter());
        for (int i = 0; i < items.size(); i++) {
            DateTime dateTime = items.get(i);
            if((dateTime.getHourOfDay() == time.getHourOfDay()) && (dateTime.getMinuteOfHour() == time.getMinuteOfHour())) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public DateTime getItem(int position) {
        return items.get(position);
    }

    private Boolean delivery;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView tv = (TextView) view;
        if(tv == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            tv = (TextView) layoutInflater.inflate(R.layout.layout_spinner_item, viewGroup, false);
            // A recycled view keeps its colour, so the colour is set only when a view is inflated.
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_tertiary));
        }

        final DateTime time = getItem(i);
        // The ASAP label applies only to index 0, and only when that slot's calendar date equals
        // today's. A first slot on a later day shows its time instead.
        if((i == 0) && (DateTimeComparator.getDateOnlyInstance().compare(time, DateTime.now()) == 0)) {
            tv.setText(context.getString(R.string.asap));
        } else {
            String text;
            // Example: with start 30 and end 60, a 12:00 slot shows 12:30 and 13:00 joined by " -
            // ", each printed with Config's time formatter.
            if(delivery) {
                text = Config.getTimeFormatter().print(time.plusMinutes(start)) + " - " +
                        Config.getTimeFormatter().print(time.plusMinutes(end));
            } else {
                text = Config.getTimeFormatter().print(time);
            }
            tv.setText(text);
        }
        return tv;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {

        TextView tv = (TextView) view;
        if(tv == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            tv = (TextView) layoutInflater.inflate(R.layout.layout_spinner_dropdown_item, viewGroup, false);
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_tertiary));
        }

        final DateTime time = getItem(position);
        // Same first-slot test as getView, so the collapsed spinner and its dropdown agree on
        // which row reads as ASAP.
        if((position == 0) && (DateTimeComparator.getDateOnlyInstance().compare(time, DateTime.now()) == 0)) {
            tv.setText(context.getString(R.string.asap));
        } else {
            String text;
            if(delivery) {
                text = Config.getTimeFormatter().print(time.plusMinutes(start)) + " - " +
                        Config.getTimeFormatter().print(time.plusMinutes(end));
            } else {
                text = Config.getTimeFormatter().print(time);
            }
            tv.setText(text);
        }
        return tv;
    }

    /**
     * Returns true only for index 0 when that slot's date is today, the same case in which the
     * rows show the ASAP text.
     */
    public boolean isAsap(int position) {
        final DateTime time = getItem(position);
        return (position == 0) && (DateTimeComparator
                .getDateOnlyInstance().compare(time, DateTime.now()) == 0);
    }

}
