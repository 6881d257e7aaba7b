/*
 * Connects the webview view of the inflated layout to the fragment's webView field on bind, and
 * clears that field on unbind so the fragment no longer holds the view.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class Type11WebSurveyFragment$$ViewBinder<T extends Type11WebSurveyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
