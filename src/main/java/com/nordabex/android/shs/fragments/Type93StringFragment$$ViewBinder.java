/*
 * Connects Type93StringFragment's title and text fields to the shared question header and title
 * views, and clears them in unbind. findRequiredView fails if either id is missing from
 * fragment_question_text.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class Type93StringFragment$$ViewBinder<T extends Type93StringFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The strings name the target fields for the error raised on a missing view or a wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_header, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_layout_question_main_header, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_title, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_layout_question_main_title, "field 'tvText'");
  }

  /**
   * Clears both view references so the fragment does not keep the destroyed layout alive.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvText = null;
  }
}
