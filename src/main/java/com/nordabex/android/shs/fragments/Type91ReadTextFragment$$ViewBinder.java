/*
 * Looks up six views by resource id in the given source and stores them in the matching fields of
 * a Type91ReadTextFragment, then clears those fields on unbind. Each lookup is required, so the
 * quoted field description is what ButterKnife reports if an id is absent or its view has another
 * type.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.SnapButton;
import com.nordabex.android.shs.ui.VideoThumbnail;

public class Type91ReadTextFragment$$ViewBinder<T extends Type91ReadTextFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found first and then cast to the field's declared type, with the same id and
   * description passed to both calls so that either failure names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_header, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_layout_question_main_header, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_layout_question_main_title, "field 'tvText'");
    target.tvText = (TextView) finder.castView(view, R.id.tv_layout_question_main_title, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.snap_btn_fragment_read_text_take_video, "field 'snapButton'");
    target.snapButton = (SnapButton) finder.castView(view, R.id.snap_btn_fragment_read_text_take_video, "field 'snapButton'");
    view = finder.findRequiredView(source, R.id.tv_fragment_read_text_timer, "field 'tvTimer'");
    target.tvTimer = (TextView) finder.castView(view, R.id.tv_fragment_read_text_timer, "field 'tvTimer'");
    view = finder.findRequiredView(source, R.id.vt_fragment_read_text, "field 'vt'");
    target.vt = (VideoThumbnail) finder.castView(view, R.id.vt_fragment_read_text, "field 'vt'");
    view = finder.findRequiredView(source, R.id.fl_fragment_read_text_video_container, "field 'flVideoContainer'");
    target.flVideoContainer = (FrameLayout) finder.castView(view, R.id.fl_fragment_read_text_video_container, "field 'flVideoContainer'");
  }

  /**
   * Nulls every field set in bind so the fragment holds no references to those views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvText = null;
    target.snapButton = null;
    target.tvTimer = null;
    target.vt = null;
    target.flVideoContainer = null;
  }
}
