/*
 * Connects StepView's bound fields to the views of its inflated layout. bind finds each required
 * view by id in source through the ButterKnife finder. The two image views and two text views are
 * cast to their field types, while the three connectors are plain View fields and are assigned as
 * found. The quoted field name labels the error raised when a view is missing, and unbind nulls
 * all seven fields.
 */
package com.nordabex.android.shs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class StepView$$ViewBinder<T extends StepView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_view_step, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_view_step, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_view_step_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_view_step_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_view_step_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_view_step_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.iv_view_step_completed, "field 'ivCompleted'");
    target.ivCompleted = finder.castView(view, R.id.iv_view_step_completed, "field 'ivCompleted'");
    view = finder.findRequiredView(source, R.id.v_view_step_connector, "field 'vConnector'");
    // No cast is needed here because the field's type is View.
    target.vConnector = view;
    view = finder.findRequiredView(source, R.id.v_view_step_first_connector, "field 'vFirstConnector'");
    target.vFirstConnector = view;
    view = finder.findRequiredView(source, R.id.v_view_step_second_connector, "field 'vSecondConnector'");
    target.vSecondConnector = view;
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tvName = null;
    target.tvNumber = null;
    target.ivCompleted = null;
    target.vConnector = null;
    target.vFirstConnector = null;
    target.vSecondConnector = null;
  }
}
