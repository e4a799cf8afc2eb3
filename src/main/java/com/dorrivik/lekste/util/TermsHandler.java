/*
 * Supports terms acceptance: it sends the acceptance to the server in the background and turns the
 * terms and privacy policy phrases inside a message into links. Each link opens WebViewActivity on
 * a page whose address joins the authenticated server base with a resource path filled in with the
 * locale of the language stored in PrefManager. The text view gets the linked text only when both
 * phrases are found in the message.
 */
package com.dorrivik.lekste.util;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.WebViewActivity;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.response.Response;

/**
 * Utility class for handling terms and such.
 */
public class TermsHandler {
    public static void accept(Activity activity, Callback callback) {
        // Runs the request off the main thread through TaskManager, and the Response<User> is
        // handed to the callback given to the Task.
        TaskManager.startTask(activity, new Task<Response<User>>(callback) {
            @Override
            protected Response<User> doInBackground() throws Exception {
                UserRequest request = new UserRequest();
                // Only the terms flag is set on the request.
                request.setTermsAccepted(true);

                return RestClient.updateUser(request);
            }
        });
    }

    /**
     * Adds clickable text links for Terms and conditions and Privacy policy to a textview
     */
    public static void addTermsAndConditionsLink(final Activity activity, TextView textView) {
        String wholeText = activity.getString(R.string.updated_terms);
        String textTerms = activity.getString(R.string.updated_terms_link);
        String textPrivacyPolicy = activity.getString(R.string.updated_privacy_policy_link);

        SpannableString ss = new SpannableString(wholeText);
        ClickableSpan termsClickableSpan = createClickableSpan(activity, getCmsUrl(activity, R.string.cms_terms), activity.getString(R.string.terms_and_conditions));
        ClickableSpan privacyPoliceClickableSpan = createClickableSpan(activity, getCmsUrl(activity, R.string.cms_privacy_policy), activity.getString(R.string.privacy_policy));
        try {
            // Lowercasing both strings makes the search ignore case; the index found, plus the
            // phrase length, marks the span in the original text.
            int startTermsString = wholeText.toLowerCase().indexOf(textTerms.toLowerCase());
            int startPrivacyString = wholeText.toLowerCase().indexOf(textPrivacyPolicy.toLowerCase());
            // If either phrase is missing, no span is set and the text view keeps its current
            // text.
            if (startTermsString >= 0 && startPrivacyString >= 0) {
                ss.setSpan(termsClickableSpan, startTermsString, startTermsString + textTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(privacyPoliceClickableSpan, startPrivacyString, startPrivacyString + textPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                textView.setText(ss);
                // Without LinkMovementMethod, the view does not pass taps on to the
                // ClickableSpans.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Exception e) {
            // Any failure while placing the spans is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @NonNull
    private static String getCmsUrl(Activity activity, int cmsPageResId) {
        // Passing an argument to getString treats the resource as a format string, filled here
        // with the text of the stored language's locale.
        return Config.getWsServerWithAuthentication()
                + activity.getString(cmsPageResId, PrefManager.getInstance().getLanguage().getLocale().toString());
    }

    @NonNull
    private static ClickableSpan createClickableSpan(final Activity activity, final String url, final String title) {
        return new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Passes url, title and show_toolbar as intent extras for WebViewActivity to read
                // when it starts.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("show_toolbar", true);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.black)); // set text color
                ds.setUnderlineText(true); // set to false to remove underline
            }
        };
    }
}
