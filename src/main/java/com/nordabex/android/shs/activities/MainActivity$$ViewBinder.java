/*
 * Binds MainActivity's toolbar, coordinator layout and nested scroll view by id, and nulls them on
 * unbind. Every lookup is required, so a missing id fails the binding, and bottomBar is not
 * handled here.
 */
package com.nordabex.android.shs.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView (source, R.id.toolbar_activity_main, "field 'toolbar'");
        target.toolbar = finder.castView (view, R.id.toolbar_activity_main, "field 'toolbar'");
        view = finder.findRequiredView (source, R.id.cl_activity_main, "field 'cl'");
        target.cl = finder.castView (view, R.id.cl_activity_main, "field 'cl'");
        view = finder.findRequiredView (source, R.id.nsv_activity_main_root, "field 'nsv'");
        target.nsv = finder.castView (view, R.id.nsv_activity_main_root, "field 'nsv'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the three fields that bind assigns.
        target.toolbar = null;
        target.cl = null;
        target.nsv = null;
    }
}
