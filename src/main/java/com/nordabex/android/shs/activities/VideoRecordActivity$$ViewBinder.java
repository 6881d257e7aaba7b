/*
 * Connects the six @Bind fields of VideoRecordActivity to their views. bind looks up each id in
 * the source, casts the view to the field's type and stores it on the target. unbind clears the
 * same fields, so the activity holds no view references afterward. bind has to run after the
 * activity's layout is set, because every lookup is required.
 */
package com.nordabex.android.shs.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.SnapButton;

public class VideoRecordActivity$$ViewBinder<T extends VideoRecordActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with an error that names the quoted field when the id is not in
        // the layout, so a renamed or removed id shows up at bind time rather than as a later
        // null.
        view = finder.findRequiredView(source, R.id.ib_activity_take_snap_close, "field 'ibClose'");
        target.ibClose = finder.castView(view, R.id.ib_activity_take_snap_close, "field 'ibClose'");
        view = finder.findRequiredView(source, R.id.ib_activity_take_snap_switch, "field 'ibSwitch'");
        target.ibSwitch = finder.castView(
                view, R.id.ib_activity_take_snap_switch,
                "field 'ibSwitch'"
        );
        view = finder.findRequiredView(source, R.id.ib_activity_take_snap_flash, "field 'ibFlash'");
        target.ibFlash = finder.castView(view, R.id.ib_activity_take_snap_flash, "field 'ibFlash'");
        view = finder.findRequiredView(source, R.id.ib_record_video_done, "field 'ibUpload'");
        target.ibUpload = finder.castView(view, R.id.ib_record_video_done, "field 'ibUpload'");
        view = finder.findRequiredView(
                source, R.id.snap_btn_activity_take_video,
                "field 'snapButton'"
        );
        target.snapButton = finder.castView(
                view, R.id.snap_btn_activity_take_video,
                "field 'snapButton'"
        );
        view = finder.findRequiredView(source, R.id.tv_timer, "field 'tvTimer'");
        target.tvTimer = finder.castView(view, R.id.tv_timer, "field 'tvTimer'");
    }


    @Override
    public void unbind(T target) {

        // Clears exactly the fields that bind set; any use of these views after unbind meets null.
        target.ibClose = null;
        target.ibSwitch = null;
        target.ibFlash = null;
        target.ibUpload = null;
        target.snapButton = null;
        target.tvTimer = null;
    }
}
