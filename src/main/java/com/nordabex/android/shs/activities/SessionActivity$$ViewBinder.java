/*
 * Looks up four views of the session details screen by id in the source and assigns them, cast to
 * each field's type, onto the target activity's fields, then clears those fields again on unbind.
 */
package com.nordabex.android.shs.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.ProgressView;
import com.nordabex.android.shs.R;

public class SessionActivity$$ViewBinder<T extends SessionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id in source, so the layout must already be in place; the quoted text
   * names the field for the finder's messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_activity_session_details, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar_activity_session_details, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.vp_activity_session_details, "field 'vp'");
    target.vp = (ViewPager) finder.castView(view, R.id.vp_activity_session_details, "field 'vp'");
    view = (View) finder.findRequiredView(source, R.id.pv_activity_session_details, "field 'pv'");
    target.pv = (ProgressView) finder.castView(view, R.id.pv_activity_session_details, "field 'pv'");
    view = (View) finder.findRequiredView(source, R.id.tv_activity_session_details_empty, "field 'tvEmpty'");
    target.tvEmpty = (TextView) finder.castView(view, R.id.tv_activity_session_details_empty, "field 'tvEmpty'");
  }

  /**
   * Nulls the same four fields that bind sets, so a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.vp = null;
    target.pv = null;
    target.tvEmpty = null;
  }
}
