/*
 * Puts the three views of the audio player screen into a PlayAudioActivity's fields. bind looks
 * each view up by id in the given source, requires it to be present and casts it to the field's
 * type. unbind clears the same three fields so the activity no longer holds the views.
 */
package com.nordabex.android.shs.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class PlayAudioActivity$$ViewBinder<T extends PlayAudioActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text names the field in the error reported when an id is not found or its view has
   * another type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_activity_play_audio_details, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar_activity_play_audio_details, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.ib_activity_play_audio_play_pause, "field 'ibPlayPause'");
    target.ibPlayPause = (ImageButton) finder.castView(view, R.id.ib_activity_play_audio_play_pause, "field 'ibPlayPause'");
    view = (View) finder.findRequiredView(source, R.id.tv_activity_play_audio_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_activity_play_audio_time, "field 'tvTime'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.ibPlayPause = null;
    target.tvTime = null;
  }
}
