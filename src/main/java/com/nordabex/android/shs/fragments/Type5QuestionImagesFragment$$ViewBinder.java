/*
 * Binds the recycler view and the question header and title text views of the image question
 * layout to the fragment's fields, and clears all three on unbind.
 */
package com.nordabex.android.shs.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class Type5QuestionImagesFragment$$ViewBinder<T extends Type5QuestionImagesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails at bind time if its id is missing. castView then casts the view to the
    // field's type, here RecyclerView.
    view = finder.findRequiredView(source, R.id.rb_fragment_question_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rb_fragment_question_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_header, "field 'tvQuestionHeader'");
    target.tvQuestionHeader = finder.castView(view, R.id.tv_layout_question_main_header, "field 'tvQuestionHeader'");
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_title, "field 'tvQuestionContent'");
    target.tvQuestionContent = finder.castView(view, R.id.tv_layout_question_main_title, "field 'tvQuestionContent'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tvQuestionHeader = null;
    target.tvQuestionContent = null;
  }
}
