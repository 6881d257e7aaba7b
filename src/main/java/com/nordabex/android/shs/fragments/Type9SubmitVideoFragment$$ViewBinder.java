/*
 * Looks up the six views of a Type9SubmitVideoFragment by resource id in a given source and
 * assigns them to the fragment's fields, then later clears those fields again. bind must run
 * before the fragment touches any of these fields, and unbind nulls every one of them so the
 * fragment stops holding the view tree.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.VideoThumbnail;

public class Type9SubmitVideoFragment$$ViewBinder<T extends Type9SubmitVideoFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Each field takes two steps: findRequiredView locates the view by id inside source, using the
   * quoted field name in its failure message, and castView converts the result to the field's
   * declared type. A required view that is absent makes binding fail rather than leaving the field
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fragment_submit_video_explanation, "field 'tvExplanation'");
    target.tvExplanation = finder.castView(view, R.id.tv_fragment_submit_video_explanation, "field 'tvExplanation'");
    view = finder.findRequiredView(source, R.id.ib_fragment_submit_video_record, "field 'btnRecord'");
    target.btnRecord = finder.castView(view, R.id.ib_fragment_submit_video_record, "field 'btnRecord'");
    view = finder.findRequiredView(source, R.id.video_thumbnail, "field 'ivVideoThumbnail'");
    target.ivVideoThumbnail = finder.castView(view, R.id.video_thumbnail, "field 'ivVideoThumbnail'");
    view = finder.findRequiredView(source, R.id.rl_fragment_submit_video_container, "field 'rlContainer'");
    target.rlContainer = finder.castView(view, R.id.rl_fragment_submit_video_container, "field 'rlContainer'");
    view = finder.findRequiredView(source, R.id.tv_fragment_submit_video_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_fragment_submit_video_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_fragment_submit_video_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = finder.castView(view, R.id.tv_fragment_submit_video_subtitle, "field 'tvSubtitle'");
  }

  /**
   * Sets the same six fields to null; any UI code in the fragment that runs after this and before
   * the next bind would dereference null.
   */
  @Override public void unbind(T target) {
    target.tvExplanation = null;
    target.btnRecord = null;
    target.ivVideoThumbnail = null;
    target.rlContainer = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
  }
}
