/*
 * Connects the three views of the multiple-dropdown question layout to the fragment's fields and
 * clears them again. bind looks each view up by id in source and casts it to the field's type, and
 * unbind resets exactly the fields that bind filled.
 */
package com.nordabex.android.shs.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class Type6QuestionMultipleDropdownFragment$$ViewBinder<T extends Type6QuestionMultipleDropdownFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the id is missing from source, and castView fails if the view is not
   * the field's type. In both cases the quoted field name goes into the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_header, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_layout_question_main_header, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_title, "field 'tvQuestion'");
    target.tvQuestion = finder.castView(view, R.id.tv_layout_question_main_title, "field 'tvQuestion'");
    view = finder.findRequiredView(source, R.id.rv_fragment_question_multiple_dropdown, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_fragment_question_multiple_dropdown, "field 'rv'");
  }

  /**
   * Nulling the fields releases the fragment's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvQuestion = null;
    target.rv = null;
  }
}
