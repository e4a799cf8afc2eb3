package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dorrivik.lekste.R;

import java.util.List;

/**
 * Spinner adapter for the delivery date labels (the keys of Utils.getDeliveryRanges, "today"
 * included). Both row layouts have a TextView as their root.
 */
public class DropDownAdapter extends ArrayAdapter<String> {

    public DropDownAdapter(Context context, List<String> dates) {
        super(context, R.layout.layout_spinner_item, dates);
        // The closed spinner uses one row layout and the open list uses another.
        setDropDownViewResource(R.layout.layout_spinner_dropdown_item);
    }

    /**
     * Returns the entry equal to a saved label, or null when that date is no longer offered.
     */
    public String getItem(String label) {
        // getPosition matches by equals, so the label must match exactly; an absent label gives
        // -1.
        int position = getPosition(label);
        return position > -1 ? getItem(position) : null;
    }
}
