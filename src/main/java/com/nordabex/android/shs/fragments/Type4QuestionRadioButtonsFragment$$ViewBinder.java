/*
 * Binds the question header, the question title and the radio group of the radio-button layout to
 * the fragment's fields, and clears all three on unbind so the fragment holds no views afterwards.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class Type4QuestionRadioButtonsFragment$$ViewBinder<T extends Type4QuestionRadioButtonsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header view goes to tvHeader and the title view to tvTitle. Each description string
    // names the field reported if its lookup fails.
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_header, "field 'tvHeader'");
    target.tvHeader = finder.castView(view, R.id.tv_layout_question_main_header, "field 'tvHeader'");
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_layout_question_main_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rg_fragment_question_radio_buttons, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg_fragment_question_radio_buttons, "field 'rg'");
  }

  @Override public void unbind(T target) {
    target.tvHeader = null;
    target.tvTitle = null;
    target.rg = null;
  }
}
