/*
 * Wires CircularCountdownView's tvTimer for Butter Knife: bind finds the required view with id
 * tv_counter in the source, casts it and stores it in the field, and unbind sets the field back to
 * null.
 */
package com.nordabex.android.shs.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class CircularCountdownView$$ViewBinder<T extends CircularCountdownView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_counter, "field 'tvTimer'");
    target.tvTimer = finder.castView(view, R.id.tv_counter, "field 'tvTimer'");
  }

  @Override public void unbind(T target) {
    target.tvTimer = null;
  }
}
