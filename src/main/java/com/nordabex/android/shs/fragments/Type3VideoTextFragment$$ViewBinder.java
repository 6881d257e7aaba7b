/*
 * Binds the video thumbnail and the description text view of the video layout to the fragment's
 * fields, and clears both on unbind.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.VideoThumbnail;

public class Type3VideoTextFragment$$ViewBinder<T extends Type3VideoTextFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout. castView then casts the found
    // view to the field's type, here the custom VideoThumbnail.
    view = finder.findRequiredView(source, R.id.video_thumbnail, "field 'videoThumbnail'");
    target.videoThumbnail = finder.castView(view, R.id.video_thumbnail, "field 'videoThumbnail'");
    view = finder.findRequiredView(source, R.id.video_text_description, "field 'videoDescription'");
    target.videoDescription = finder.castView(view, R.id.video_text_description, "field 'videoDescription'");
  }

  @Override public void unbind(T target) {
    target.videoThumbnail = null;
    target.videoDescription = null;
  }
}
