/*
 * Looks up four views by resource id in the source and assigns them to a
 * Type92SubmitVideoFragment, clearing the same fields on unbind. Every lookup is required, and the
 * quoted field description names the field when an id is missing or its view has another type.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.VideoThumbnail;

public class Type92SubmitVideoFragment$$ViewBinder<T extends Type92SubmitVideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast with the same id and description, so the cast follows the
   * field's declared type, such as LinearLayout for rlContainer and the material ImageButton for
   * btnRecord.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fragment_submit_video_9b_explanation, "field 'tvExplanation'");
    target.tvExplanation = (TextView) finder.castView(view, R.id.tv_fragment_submit_video_9b_explanation, "field 'tvExplanation'");
    view = finder.findRequiredView(source, R.id.video_thumbnail_9b, "field 'ivVideoThumbnail'");
    target.ivVideoThumbnail = (VideoThumbnail) finder.castView(view, R.id.video_thumbnail_9b, "field 'ivVideoThumbnail'");
    view = finder.findRequiredView(source, R.id.rl_fragment_submit_video_9b_container, "field 'rlContainer'");
    target.rlContainer = (LinearLayout) finder.castView(view, R.id.rl_fragment_submit_video_9b_container, "field 'rlContainer'");
    view = finder.findRequiredView(source, R.id.ib_fragment_submit_video_9b_record, "field 'btnRecord'");
    target.btnRecord = (ImageButton) finder.castView(view, R.id.ib_fragment_submit_video_9b_record, "field 'btnRecord'");
  }

  /**
   * Releases every view reference set in bind.
   */
  @Override public void unbind(T target) {
    target.tvExplanation = null;
    target.ivVideoThumbnail = null;
    target.rlContainer = null;
    target.btnRecord = null;
  }
}
