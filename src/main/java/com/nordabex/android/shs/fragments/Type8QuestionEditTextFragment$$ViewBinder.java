/*
 * Connects the text-input question's title, question and input views to the fragment's fields,
 * casting the input view to MaterialEditText. unbind nulls the same fields.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.nordabex.android.shs.R;

public class Type8QuestionEditTextFragment$$ViewBinder<T extends Type8QuestionEditTextFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Binding stops with an error naming the quoted field if an id is missing or a view has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_header, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_layout_question_main_header, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_title, "field 'tvQuestion'");
    target.tvQuestion = finder.castView(view, R.id.tv_layout_question_main_title, "field 'tvQuestion'");
    view = finder.findRequiredView(source, R.id.et_fragment_question_edittext, "field 'et'");
    target.et = finder.castView(view, R.id.et_fragment_question_edittext, "field 'et'");
  }

  /**
   * Clears the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvQuestion = null;
    target.et = null;
  }
}
