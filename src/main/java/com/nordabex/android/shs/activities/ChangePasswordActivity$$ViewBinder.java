/*
 * Connects ChangePasswordActivity's view fields to its inflated layout and later clears them. bind
 * looks up each of the six views by id in the source, and findRequiredView fails if one is absent.
 * It then casts each view to its field's type. unbind nulls the same six fields.
 * ButterKnife.bind(this) in the activity's onCreate reaches this binder, so it can only run after
 * setContentView has inflated activity_change_password.
 */
package com.nordabex.android.shs.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field, so an error from a missing view or a wrong
   * type points at the field to check in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_activity_change_password_container, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.ll_activity_change_password_container, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.toolbar_activity_change_password, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_activity_change_password, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_activity_change_password_new, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_activity_change_password_new, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_activity_change_password_confirm, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.et_activity_change_password_confirm, "field 'etConfirmPassword'");
    view = finder.findRequiredView(source, R.id.btn_activity_change_password_change, "field 'btnChange'");
    target.btnChange = finder.castView(view, R.id.btn_activity_change_password_change, "field 'btnChange'");
    view = finder.findRequiredView(source, R.id.pv_activity_change_password, "field 'pv'");
    target.pv = finder.castView(view, R.id.pv_activity_change_password, "field 'pv'");
  }

  /**
   * The nulled fields must match the bound ones; if a field is added to bind and left out here,
   * its view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.llContainer = null;
    target.toolbar = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.btnChange = null;
    target.pv = null;
  }
}
