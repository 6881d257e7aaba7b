/*
 * Looks up the five views of the forgotten-password screen by resource id and stores them in the
 * activity's package-private fields, then clears those fields again on unbind. bind must run
 * before the activity touches any of the fields, and after unbind all five are null.
 */
package com.nordabex.android.shs.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class ForgottenPasswordActivity$$ViewBinder<T extends com.nordabex.android.shs.activities.ForgottenPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each required lookup fails with the quoted field name when the id is missing from the
    // source, so a layout change shows up at bind time rather than as a later null field.
    View view;
    view = finder.findRequiredView(source, R.id.ll_activity_forgotten_password_container, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.ll_activity_forgotten_password_container, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.toolbar_activity_forgotten_password, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_activity_forgotten_password, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_email_input, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email_input, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.btn_activity_forgotten_password_restore, "field 'btnRestore'");
    target.btnRestore = finder.castView(view, R.id.btn_activity_forgotten_password_restore, "field 'btnRestore'");
    view = finder.findRequiredView(source, R.id.pv_activity_forgotten_password, "field 'pv'");
    target.pv = finder.castView(view, R.id.pv_activity_forgotten_password, "field 'pv'");
  }

  @Override
  public void unbind(T target) {
    target.llContainer = null;
    target.toolbar = null;
    target.etEmail = null;
    target.btnRestore = null;
    target.pv = null;
  }
}
