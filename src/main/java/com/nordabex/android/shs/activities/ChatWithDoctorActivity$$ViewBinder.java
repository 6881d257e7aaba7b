/*
 * Connects ChatWithDoctorActivity's view fields to activity_chat_with_doctor and clears them
 * again. bind finds each of the six views by id and casts it to its field's type; findRequiredView
 * fails if any id is missing from the layout. unbind sets the same six fields to null. The
 * activity's ButterKnife.bind(this) reaches this binder once setContentView has run.
 */
package com.nordabex.android.shs.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class ChatWithDoctorActivity$$ViewBinder<T extends ChatWithDoctorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The field names in the strings show up in the error when a view is missing or has the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_activity_chat_container, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.ll_activity_chat_container, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.toolbar_activity_chat, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_activity_chat, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rv_activity_chat_messages, "field 'rvMessages'");
    target.rvMessages = finder.castView(view, R.id.rv_activity_chat_messages, "field 'rvMessages'");
    view = finder.findRequiredView(source, R.id.et_activity_chat_message, "field 'etMessage'");
    target.etMessage = finder.castView(view, R.id.et_activity_chat_message, "field 'etMessage'");
    view = finder.findRequiredView(source, R.id.btn_activity_chat_send, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_activity_chat_send, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.pv_activity_chat, "field 'pv'");
    target.pv = finder.castView(view, R.id.pv_activity_chat, "field 'pv'");
  }

  /**
   * Only the fields assigned in bind are cleared; the activity's adapter and user fields are not
   * touched.
   */
  @Override public void unbind(T target) {
    target.llContainer = null;
    target.toolbar = null;
    target.rvMessages = null;
    target.etMessage = null;
    target.btnSend = null;
    target.pv = null;
  }
}
