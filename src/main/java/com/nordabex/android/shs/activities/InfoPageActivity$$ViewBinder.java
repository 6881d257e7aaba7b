/*
 * Looks up the toolbar, text view and web view of the info page by id and assigns them to the
 * activity's fields; unbind sets all three back to null. Each lookup is required, so a missing id
 * fails at bind time with the quoted field name.
 */
package com.nordabex.android.shs.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class InfoPageActivity$$ViewBinder<T extends com.nordabex.android.shs.activities.InfoPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_info, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.info_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.info_webview, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvContent = null;
    target.webView = null;
  }
}
