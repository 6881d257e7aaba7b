/*
 * Looks up the view with id scv_fragment_session_card in the source, casts it to SessionCardView
 * and stores it in the target's scv field. unbind sets that field back to null so the fragment no
 * longer holds the view.
 */
package com.nordabex.android.shs.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.SessionCardView;

public class SessionCardFragment$$ViewBinder<T extends com.nordabex.android.shs.fragments.SessionCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.scv_fragment_session_card, "field 'scv'");
    target.scv = (SessionCardView) finder.castView(view, R.id.scv_fragment_session_card, "field 'scv'");
  }

  @Override public void unbind(T target) {
    target.scv = null;
  }
}
