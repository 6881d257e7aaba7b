/*
 * Generated ButterKnife binder: bind looks up the scroll view and the waved timeline in the
 * inflated fragment layout and assigns them to the fragment's fields, and unbind clears both
 * fields so the fragment keeps no views once its view is gone.
 */
package com.nordabex.android.shs.fragments;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.WavedTimeline;

public class TimelineFragment$$ViewBinder<T extends TimelineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nested_scroll_view, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.nested_scroll_view, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.waved_timeline, "field 'wavedTimeline'");
    target.wavedTimeline = finder.castView(view, R.id.waved_timeline, "field 'wavedTimeline'");
  }

  @Override
  public void unbind(T target) {
    target.nestedScrollView = null;
    target.wavedTimeline = null;
  }
}
