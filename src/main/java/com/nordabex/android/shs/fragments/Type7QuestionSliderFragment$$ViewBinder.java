/*
 * Connects the five views of the slider question layout to the fragment's fields by id and nulls
 * them again on unbind. svSlider is cast to StepperSlider and the other four views to TextView,
 * matching the fields' declared types. Each lookup uses findRequiredView and then castView with
 * the same id and field description.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.StepperSlider;

public class Type7QuestionSliderFragment$$ViewBinder<T extends Type7QuestionSliderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail, and a view of the wrong type makes castView fail.
   * Either error names the quoted field, which points to the layout or field to check.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.steps_view_layout_question_slider, "field 'svSlider'");
    target.svSlider = finder.castView(view, R.id.steps_view_layout_question_slider, "field 'svSlider'");
    view = finder.findRequiredView(source, R.id.tv_question_slider_min_value, "field 'tvMinValue'");
    target.tvMinValue = finder.castView(view, R.id.tv_question_slider_min_value, "field 'tvMinValue'");
    view = finder.findRequiredView(source, R.id.tv_question_slider_max_value, "field 'tvMaxValue'");
    target.tvMaxValue = finder.castView(view, R.id.tv_question_slider_max_value, "field 'tvMaxValue'");
    view = finder.findRequiredView(source, R.id.tv_layout_question_slider_title, "field 'tvSliderTitle'");
    target.tvSliderTitle = finder.castView(view, R.id.tv_layout_question_slider_title, "field 'tvSliderTitle'");
    view = finder.findRequiredView(source, R.id.tv_layout_question_slider, "field 'tvSlider'");
    target.tvSlider = finder.castView(view, R.id.tv_layout_question_slider, "field 'tvSlider'");
  }

  /**
   * Resets exactly the five fields that bind set, releasing the references to the views.
   */
  @Override public void unbind(T target) {
    target.svSlider = null;
    target.tvMinValue = null;
    target.tvMaxValue = null;
    target.tvSliderTitle = null;
    target.tvSlider = null;
  }
}
