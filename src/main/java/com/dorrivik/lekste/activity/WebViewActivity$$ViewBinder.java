package com.dorrivik.lekste.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

/**
 * Binds the toolbar and the WebView of WebViewActivity; findRequiredView fails if either id is
 * missing from the layout.
 */
public class WebViewActivity$$ViewBinder<T extends com.dorrivik.lekste.activity.WebViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing view or a view of the wrong type fails here, and the message names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  /**
   * Clears both fields, so the activity keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mWebView = null;
  }
}
