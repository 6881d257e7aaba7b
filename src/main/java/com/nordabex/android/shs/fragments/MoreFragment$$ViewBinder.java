/*
 * Looks up the view with id recycler in the source, casts it to RecyclerView and stores it in the
 * target's recyclerView field. unbind sets that field back to null so the fragment no longer holds
 * the view.
 */
package com.nordabex.android.shs.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;

public class MoreFragment$$ViewBinder<T extends com.nordabex.android.shs.fragments.MoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
