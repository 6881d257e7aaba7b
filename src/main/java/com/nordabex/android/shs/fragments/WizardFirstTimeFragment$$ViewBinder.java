/*
 * Finds the two buttons of a WizardFirstTimeFragment by resource id in the given source, casts
 * them to the fields' type and assigns them. unbind sets both fields back to null, so bind must
 * run before the fragment uses either button.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.nordabex.android.shs.R;

public class WizardFirstTimeFragment$$ViewBinder<T extends WizardFirstTimeFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails for a missing id, and castView converts the found view to the fields'
   * Button type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_fragment_wizard_first_time_later, "field 'btnLater'");
    target.btnLater = finder.castView(view, R.id.btn_fragment_wizard_first_time_later, "field 'btnLater'");
    view = finder.findRequiredView(source, R.id.btn_fragment_wizard_first_time_watch_video, "field 'btnWatchVideo'");
    target.btnWatchVideo = finder.castView(view, R.id.btn_fragment_wizard_first_time_watch_video, "field 'btnWatchVideo'");
  }

  @Override public void unbind(T target) {
    target.btnLater = null;
    target.btnWatchVideo = null;
  }
}
