/*
 * Spinner adapter whose closed view shows a title string followed by the selected item, with the
 * item part in bold, while its dropdown rows show the item as plain text. Both views reuse
 * convertView or inflate their own layout and cast it to TextView, so each layout's root must be a
 * TextView. Language items get a custom text and a drawable at the end; any other item uses its
 * string form.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dorrivik.lekste.domain.Language;

import java.util.List;

public class CustomSpinnerAdapter<T> extends ArrayAdapter<T> implements SpinnerAdapter {

    private int mResource;
    private int mDropDownResource;
    /**
     * Holds a string resource id for the title prefix, not the text itself.
     */
    private int mTitle;

    public CustomSpinnerAdapter(Context context, int resource, int dropDownResource, int title, List<T> objects) {
        super(context, resource, objects);
        mResource = resource;
        mDropDownResource = dropDownResource;
        mTitle = title;
    }

    public CustomSpinnerAdapter(Context context, int resource, int dropDownResource, int title, T[] objects) {
        super(context, resource, objects);
        mResource = resource;
        mDropDownResource = dropDownResource;
        mTitle = title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) convertView;
        if(v == null) {
            v = (TextView) LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }

        T item = getItem(position);


        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // Example: a title "Language" and code "en" give "Language EN", bold from the index of
        // "EN" to the end. indexOf finds the first match, so if the title itself contains the code
        // text, the bolding starts inside the title.
        if(item instanceof Language) {
            String languageCode = ((Language) item).getLanguageCode().toUpperCase();
            String s = getContext().getString(mTitle) + " " + languageCode;
            SpannableStringBuilder sb = new SpannableStringBuilder(s);
            sb.setSpan(bss, s.indexOf(languageCode), s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            v.setText(sb);

            // The drawable goes in the right-hand slot; the zeros leave the other three sides
            // empty.
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, ((Language) item).getLanguageDrawableResId(), 0);
        }
        else {
            String s = getContext().getString(mTitle) + " " + item;
            SpannableStringBuilder sb = new SpannableStringBuilder(s);
            // Non-Language items are cast to String for the span start, so this branch expects
            // String items; any other type throws ClassCastException.
            sb.setSpan(bss, s.indexOf((String) item), s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            v.setText(sb);
        }

        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) convertView;
        if(v == null) {
            v = (TextView) LayoutInflater.from(getContext()).inflate(mDropDownResource, parent, false);
        }

        T item = getItem(position);

        if(item instanceof Language) {
            Language language = (Language) item;
            // Example: name "English" and code "en" show as "English (EN)".
            v.setText(language.getLanguageName() + " (" + language.getLanguageCode().toUpperCase() + ")");
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, ((Language) item).getLanguageDrawableResId(), 0);
        } else {
            v.setText(item.toString());
        }

        return v;
    }
}
