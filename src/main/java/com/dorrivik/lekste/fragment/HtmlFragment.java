/*
 * Shows the page at the URL passed in the fragment arguments inside a WebView with JavaScript
 * enabled. The page can report back through WebAppInterface, registered under the script name
 * Android, and each of its calls appears as a short snackbar over the web view. The fragment must
 * be created with newInstance, because getUrl and setupToolbar both read its argument bundle. The
 * view must be bound in onCreateView before onActivityCreated configures the WebView and loads the
 * page.
 */
package com.dorrivik.lekste.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import apputils.library.utility.Logger;
import apputils.library.utility.ViewUtil;
import apputils.library.widget.CustomSnackbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class HtmlFragment extends AbstractFragment {

    public static final String TAG = "html_fragment";
    private static final String URL = "url";
    private static final String TITLE = "title";

    /**
     * Stores the page URL and a string resource id for the toolbar title; setupToolbar falls back
     * to 0 when the title is absent.
     */
    public static HtmlFragment newInstance(String url, int title) {
        HtmlFragment fragment = new HtmlFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putInt(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.webview) WebView mWebView;

    /**
     * Throws NullPointerException if the fragment was built without arguments; a bundle without
     * the key yields null.
     */
    public String getUrl() {
        final String url = getArguments().getString(URL);
        Logger.i(TAG, "Page url:" + url);
        return url;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_html, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Script in the page reaches the interface as window.Android, for example
        // Android.onError(msg); it is added before loadUrl so the first page load already sees it.
        mWebView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
        mWebView.loadUrl(getUrl());
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override public boolean onBackPressed() {
        return true;
    }

    @Override public void setupToolbar() {
        showToolbar(true);
        // Raises the toolbar's parent by 4 dp, converted to pixels, so that the bar casts a shadow
        // over the content.
        ViewCompat.setElevation((View) toolbar.getParent(), ViewUtil.dpToPx(4));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        showToolbarSearchView(false);
        showToolbarLogo(false);
        setToolbarTitle(getArguments().getInt(TITLE, 0));
    }

    /**
     * The page's script calls onSuccess, onError and onProgress, and all three show the given text
     * the same way.
     */
    public class WebAppInterface {

        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void onSuccess(String msg) {
            CustomSnackbar.shortMessage(mWebView, msg);
        }

        @JavascriptInterface
        public void onError(String msg) {
            CustomSnackbar.shortMessage(mWebView, msg);
        }

        @JavascriptInterface
        public void onProgress(String msg) {
            CustomSnackbar.shortMessage(mWebView, msg);
        }

    }
}
