package apputils.library.utility;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

/**
 * Static view helpers: unit conversion, spans and margins.
 */
public class ViewUtil {

    /**
     * Converts density-independent pixels to pixels with the system display metrics, so no
     * Context is needed; 4 dp gives 8 px at density 2.
     */
    public static int dpToPx(int dp) {
        // Uses the screen's density, not a window's configuration. Rounding means 1 dp at density
        // 1.5 gives 2 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Makes every occurrence of the word in the text bold. An empty word changes nothing.
     */
    public static void spanAll(SpannableStringBuilder text, String word) {
        if (word == null || word.isEmpty()) {
            return;
        }
        String content = text.toString();
        int start = content.indexOf(word);
        while (start >= 0) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, start + word.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Matches never overlap, because the next search starts after the previous match: "aa"
            // in "aaa" is bolded once, at 0.
            start = content.indexOf(word, start + word.length());
        }
    }

    /**
     * Sets the view's top margin in pixels; the other margins stay as they are.
     */
    public static void setViewMargin(View view, int px) {
        // Throws ClassCastException when the parent's layout params carry no margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(params.leftMargin, px, params.rightMargin, params.bottomMargin);
        view.setLayoutParams(params);
    }
}
