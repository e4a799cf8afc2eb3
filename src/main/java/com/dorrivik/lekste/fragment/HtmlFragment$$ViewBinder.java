/*
 * Looks up the webview id in the bound source and stores it in an HtmlFragment's mWebView, failing
 * if the id is absent; unbind sets the field back to null.
 */
package com.dorrivik.lekste.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class HtmlFragment$$ViewBinder<T extends HtmlFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
