/*
 * Finds the video screen's single view by id in the given source, casts it to EMVideoView and
 * stores it in the activity's vv field; unbind sets that field back to null.
 */
package com.nordabex.android.shs.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.EMVideoView;
import com.nordabex.android.shs.R;

public class PlayVideoActivity$$ViewBinder<T extends PlayVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.vv_activity_play_video, "field 'vv'");
    target.vv = (EMVideoView) finder.castView(view, R.id.vv_activity_play_video, "field 'vv'");
  }

  @Override public void unbind(T target) {
    target.vv = null;
  }
}
