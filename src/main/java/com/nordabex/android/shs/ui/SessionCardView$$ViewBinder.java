/*
 * Connects SessionCardView's bound fields to the views of its inflated layout. bind looks up each
 * required view by id in source through the ButterKnife finder, casts it to the field's type and
 * assigns it to target. The quoted field name labels the error raised when a view is missing.
 * unbind sets the same five fields back to null.
 */
package com.nordabex.android.shs.ui;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.nordabex.android.shs.R;

public class SessionCardView$$ViewBinder<T extends SessionCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cv_view_session_card, "field 'cv'");
    target.cv = finder.castView(view, R.id.cv_view_session_card, "field 'cv'");
    view = finder.findRequiredView(source, R.id.tv_view_session_card_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_view_session_card_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_view_session_card_position, "field 'tvPosition'");
    target.tvPosition = finder.castView(view, R.id.tv_view_session_card_position, "field 'tvPosition'");
    view = finder.findRequiredView(source, R.id.tv_view_session_card_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_view_session_card_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.btn_view_session_card_start, "field 'btnStart'");
    target.btnStart = finder.castView(view, R.id.btn_view_session_card_start, "field 'btnStart'");
  }

  @Override public void unbind(T target) {
    // Nulls exactly the fields bind set, so target no longer holds any of the views.
    target.cv = null;
    target.tvTitle = null;
    target.tvPosition = null;
    target.tvDescription = null;
    target.btnStart = null;
  }
}
