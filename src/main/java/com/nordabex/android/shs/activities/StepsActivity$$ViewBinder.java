/*
 * Copies three required views from source into the target activity's fields: the toolbar, the
 * stepper and the next button, each found by id and then cast to the field's type. unbind sets the
 * same three fields back to null so the activity stops holding them.
 */
package com.nordabex.android.shs.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.StepperView;

public class StepsActivity$$ViewBinder<T extends StepsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a layout missing any of these ids fails at bind time
    // rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar_activity_stepper, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_activity_stepper, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.stepper_v_activity_stepper, "field 'stepper'");
    target.stepper = finder.castView(view, R.id.stepper_v_activity_stepper, "field 'stepper'");
    view = finder.findRequiredView(source, R.id.btn_activity_stepper_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_activity_stepper_next, "field 'btnNext'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.stepper = null;
    target.btnNext = null;
  }
}
