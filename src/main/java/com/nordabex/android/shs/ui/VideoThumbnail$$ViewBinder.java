/*
 * Binds the two child views of a VideoThumbnail by id into its fields, failing when either is
 * missing from the inflated layout, and clears both fields again on unbind.
 */
package com.nordabex.android.shs.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.nordabex.android.shs.R;

public class VideoThumbnail$$ViewBinder<T extends VideoThumbnail> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The string names the field in the error raised when the view is absent.
        view = finder.findRequiredView(source, R.id.iv_video_snapshot, "field 'mThumbnail'");
        target.mThumbnail = finder.castView(view, R.id.iv_video_snapshot, "field 'mThumbnail'");
        view = finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay'");
        target.btnPlay = finder.castView(view, R.id.btn_play, "field 'btnPlay'");
    }

    @Override
    public void unbind(T target) {
        target.mThumbnail = null;
        target.btnPlay = null;
    }
}
