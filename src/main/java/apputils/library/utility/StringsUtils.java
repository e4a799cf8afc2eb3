/*
 * Builds styled text for TextViews with Android spans for color, bold and underline. It also
 * offers a whitespace-aware blank check and a helper that joins objects into one lowercase string.
 * setStringColor and setStringBold treat null text as empty instead of failing.
 */
package apputils.library.utility;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class StringsUtils {
    // Checks if a String is whitespace, empty ("") or null.
    public static boolean isBlank(CharSequence cs) {
        // Starts true so null and empty input need no separate branch; the first non-whitespace
        // character flips it, e.g. " \t" is blank and " a" is not.
        boolean result = true;
        if (cs != null) {
            int strLen = cs.length();
            if (strLen != 0) {
                for (int i = 0; i < strLen; ++i) {
                    if (!Character.isWhitespace(cs.charAt(i))) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /** Wrap the whole text in a span with the given text color.*/
    public static SpannableStringBuilder setStringColor(String text, int color) {
        String s = (text == null) ? "" : text;
        int textLength = s.length();
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(s);
        // The span runs from 0 to the full length, so all of the text gets the color.
        ssbuilder.setSpan(fgcspan, 0, textLength, 0);
        return ssbuilder;
    }

    /** Wrap the whole text in a span with Typeface.BOLD applied.*/
    public static SpannableStringBuilder setStringBold(String text) {
        String s = (text == null) ? "" : text;
        int textLength = s.length();
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(s);
        ssbuilder.setSpan(boldSpan, 0, textLength, 0);
        return ssbuilder;
    }

    /** Set only a section of the text with Typeface.BOLD applied.*/
    public static SpannableString boldSpan(String text, int start, int end){
        SpannableString res = new SpannableString(text);
        // start and end must lie within the text, with start not after end, or setSpan throws;
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge unbolded.
        res.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return res;
    }

    /** Add a section of TextView text with a defined color.*/
    public static void addTextWithColor(TextView textView, String text, @ColorRes int colorRes) {
        // Clearing first makes the builder start empty, so the TextView ends up with a line
        // separator followed by the colored text, and earlier content is dropped.
        textView.setText("");
        Resources res = textView.getResources();
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        builder.append(System.getProperty("line.separator"));
        builder.append(StringsUtils.setStringColor(text, res.getColor(colorRes)));
        textView.setText(builder);
    }

    /** Format text with underline.*/
    public static void underlineText(TextView textView) {
        SpannableString text = new SpannableString(textView.getText());
        // Underlines the current text only; text set afterwards replaces this SpannableString and
        // loses the underline.
        text.setSpan(new UnderlineSpan(), 0, textView.getText().length(), 0);
        textView.setText(text);
    }

    /**
     * Joins each non-null argument's toString in lowercase with no separator, e.g. ("Ab", null, 3)
     * gives "ab3"; null or no arguments give "".
     */
    public static String toString(Object... objs) {
        String result = "";
        if (objs != null && objs.length > 0) {
            for (Object obj : objs) {
                if (obj != null) {
                    result += obj.toString().toLowerCase();
                }
            }
        }
        return result;
    }
}
