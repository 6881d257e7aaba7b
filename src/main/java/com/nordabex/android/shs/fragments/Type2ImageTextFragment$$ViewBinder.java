/*
 * Connects Type2ImageTextFragment's title, image and text fields to the views in its inflated
 * layout, and unbind clears the same three fields. findRequiredView fails if any of the three ids
 * is missing. The fragment calls ButterKnife.bind(this, view) in onCreateView.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class Type2ImageTextFragment$$ViewBinder<T extends Type2ImageTextFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The title and text fields use the shared question header and title ids, while the image has an
   * id specific to the image layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_header, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_layout_question_main_header, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_fragment_image_text, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_fragment_image_text, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_title, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_layout_question_main_title, "field 'tvText'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivImage = null;
    target.tvText = null;
  }
}
