package com.dorrivik.lekste.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;

/**
 * Shows a web page: the terms pages (with the toolbar and a title) and the payment page of an
 * order. A payment page that is done leads on to the order's status page
 * (api/order/status/...); the screen then reports RESULT_OK to its caller and closes. A declined
 * payment stays on its page, and leaving it reports no result.
 */
public class WebViewActivity extends AbstractActivity {

    private static final String URL_EXTRA = "url";
    private static final String TITLE_EXTRA = "title";
    private static final String SHOW_TOOLBAR_EXTRA = "show_toolbar";
    private static final String ORDER_STATUS_PAGE = "api/order/status/";

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.webview) WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, so the layout is inflated after the language is
        // changed.
        App.changeLanguage(this);

        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title goes into the toolbar's own toolbarTitle view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toolbar is shown only when asked for; the payment page comes without one.
        mToolbar.setVisibility(getIntent().getBooleanExtra(SHOW_TOOLBAR_EXTRA, false) ? View.VISIBLE : View.GONE);
        ((TextView) mToolbar.findViewById(R.id.toolbarTitle)).setText(getIntent().getStringExtra(TITLE_EXTRA));

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A substring check, so the status page of any order ends the screen.
                if (url != null && url.contains(ORDER_STATUS_PAGE)) {
                    // The result is set before finish, so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        // Loaded only after the client is set, so the client also sees the first page finish.
        mWebView.loadUrl(getIntent().getStringExtra(URL_EXTRA));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, so the caller gets no RESULT_OK.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Left empty; this screen has no toggle to set up.
     */
    @Override
    public void setupToggle(boolean toggle) {
    }
}
