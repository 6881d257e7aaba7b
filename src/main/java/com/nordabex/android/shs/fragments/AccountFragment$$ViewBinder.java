/*
 * Connects the views of the account layout to AccountFragment's fields. bind finds each view by
 * its resource id in the given source through the Finder, casts it to the field's type and stores
 * it on the target; unbind clears the same nine fields. findRequiredView is ButterKnife's required
 * lookup, so a missing id fails during bind instead of leaving a null field, and the quoted field
 * names label that failure.
 */
package com.nordabex.android.shs.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.nordabex.android.shs.R;

public class AccountFragment$$ViewBinder<T extends AccountFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls finds one view and casts it to its field's type. A view of the wrong type
     * makes castView fail for that field. The fragment reads these fields only after bind has run
     * for it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_fragment_account_username, "field 'tvUsername'");
        target.tvUsername = (TextView) finder.castView(view, R.id.tv_fragment_account_username, "field 'tvUsername'");
        view = (View) finder.findRequiredView(source, R.id.iv_fragment_account_profile, "field 'ivProfileImage'");
        target.ivProfileImage = (ImageView) finder.castView(view, R.id.iv_fragment_account_profile, "field 'ivProfileImage'");
        view = (View) finder.findRequiredView(source, R.id.fab_fragment_account_edit_account, "field 'fabEdit'");
        target.fabEdit = (FloatingActionButton) finder.castView(view, R.id.fab_fragment_account_edit_account, "field 'fabEdit'");
        view = (View) finder.findRequiredView(source, R.id.btn_fragment_account_confirm_payment, "field 'btnConfirmPayment'");
        target.btnConfirmPayment = (Button) finder.castView(view, R.id.btn_fragment_account_confirm_payment, "field 'btnConfirmPayment'");
        view = (View) finder.findRequiredView(source, R.id.btn_fragment_account_log_out, "field 'btnLogout'");
        target.btnLogout = (Button) finder.castView(view, R.id.btn_fragment_account_log_out, "field 'btnLogout'");
        view = (View) finder.findRequiredView(source, R.id.tv_fragment_account_badges, "field 'tvBadgesText'");
        target.tvBadgesText = (TextView) finder.castView(view, R.id.tv_fragment_account_badges, "field 'tvBadgesText'");
        view = (View) finder.findRequiredView(source, R.id.tv_fragment_account_points, "field 'tvPointsText'");
        target.tvPointsText = (TextView) finder.castView(view, R.id.tv_fragment_account_points, "field 'tvPointsText'");
        view = (View) finder.findRequiredView(source, R.id.tv_fragment_account_level, "field 'tvLevel'");
        target.tvLevel = (TextView) finder.castView(view, R.id.tv_fragment_account_level, "field 'tvLevel'");
        view = (View) finder.findRequiredView(source, R.id.rv_fragment_account_badges, "field 'rvBadges'");
        target.rvBadges = (RecyclerView) finder.castView(view, R.id.rv_fragment_account_badges, "field 'rvBadges'");
    }

    /**
     * Drops the references to all nine views so the target no longer holds views that have been
     * torn down; any later use of a view field sees null.
     */
    @Override public void unbind(T target) {
        target.tvUsername = null;
        target.ivProfileImage = null;
        target.fabEdit = null;
        target.btnConfirmPayment = null;
        target.btnLogout = null;
        target.tvBadgesText = null;
        target.tvPointsText = null;
        target.tvLevel = null;
        target.rvBadges = null;
    }
}
