/*
 * Binds the stepper activity's toolbar, stepper view and next button into the target's fields by
 * id, casting each to the field's type; the quoted text names the field in the error raised when a
 * view is missing or of another type.
 */
package com.nordabex.android.shs.activities.abstracts;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.StepperView;

public class AStepperActivity$$ViewBinder<T extends AStepperActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_activity_stepper, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar_activity_stepper, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.stepper_v_activity_stepper, "field 'stepper'");
    target.stepper = (StepperView) finder.castView(view, R.id.stepper_v_activity_stepper, "field 'stepper'");
    view = finder.findRequiredView(source, R.id.btn_activity_stepper_next, "field 'btnNext'");
    target.btnNext = (Button) finder.castView(view, R.id.btn_activity_stepper_next, "field 'btnNext'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the three references lets the views be released while the activity object itself
    // lives on.
    target.toolbar = null;
    target.stepper = null;
    target.btnNext = null;
  }
}
