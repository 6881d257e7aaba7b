/*
 * Binds the edit-account screen's views to an EditAccountActivity, then releases them. bind looks
 * up thirteen views by resource id and stores each one in the matching field. It runs when the
 * activity calls ButterKnife.bind, which must come after setContentView so the ids can be found.
 * unbind sets the same thirteen fields back to null, dropping the activity's references to its
 * views.
 */
package com.nordabex.android.shs.activities;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.shs.R;

/**
 * The type bound lets this binder fill EditAccountActivity or any subclass of it. It can write the
 * fields directly because they have package access and the binder is in the same package.
 */
public class EditAccountActivity$$ViewBinder<T extends EditAccountActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // A single local is reused for every lookup. Each pair of lines is independent of the
        // others, so the order of the pairs does not change the result.
        View view;
        view = finder.findRequiredView(source, R.id.rl_activity_edit_account_container, "field 'rlContainer'");
        target.rlContainer = (RelativeLayout) finder.castView(view, R.id.rl_activity_edit_account_container, "field 'rlContainer'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.rb_fragment_account_male, "field 'rbMale'");
        target.rbMale = (AppCompatRadioButton) finder.castView(view, R.id.rb_fragment_account_male, "field 'rbMale'");
        view = finder.findRequiredView(source, R.id.rb_fragment_account_female, "field 'rbFemale'");
        target.rbFemale = (AppCompatRadioButton) finder.castView(view, R.id.rb_fragment_account_female, "field 'rbFemale'");
        view = finder.findRequiredView(source, R.id.et_fragment_account_name, "field 'etName'");
        target.etName = (MaterialEditText) finder.castView(view, R.id.et_fragment_account_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.et_fragment_account_phone, "field 'etPhone'");
        target.etPhone = (MaterialEditText) finder.castView(view, R.id.et_fragment_account_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_fragment_account_country_phone, "field 'etPhoneCode'");
        target.etPhoneCode = (MaterialEditText) finder.castView(view, R.id.et_fragment_account_country_phone, "field 'etPhoneCode'");
        view = finder.findRequiredView(source, R.id.iv_fragment_account_phone_flag, "field 'ivCountryFlag'");
        target.ivCountryFlag = (ImageView) finder.castView(view, R.id.iv_fragment_account_phone_flag, "field 'ivCountryFlag'");
        view = finder.findRequiredView(source, R.id.et_fragment_account_city, "field 'etCity'");
        target.etCity = (MaterialEditText) finder.castView(view, R.id.et_fragment_account_city, "field 'etCity'");
        view = finder.findRequiredView(source, R.id.et_fragment_account_email, "field 'etEmail'");
        target.etEmail = (MaterialEditText) finder.castView(view, R.id.et_fragment_account_email, "field 'etEmail'");
        view = finder.findRequiredView(source, R.id.btn_activity_edit_account_change_password, "field 'btnChangePassword'");
        target.btnChangePassword = (Button) finder.castView(view, R.id.btn_activity_edit_account_change_password, "field 'btnChangePassword'");
        view = finder.findRequiredView(source, R.id.btn_activity_edit_account_change_avatar, "field 'btnChangeAvatar'");
        target.btnChangeAvatar = (Button) finder.castView(view, R.id.btn_activity_edit_account_change_avatar, "field 'btnChangeAvatar'");
        view = finder.findRequiredView(source, R.id.pv_activity_edit_account, "field 'pv'");
        target.pv = (ProgressView) finder.castView(view, R.id.pv_activity_edit_account, "field 'pv'");
    }

    @Override
    public void unbind(T target)
    {
        target.rlContainer = null;
        target.toolbar = null;
        target.rbMale = null;
        target.rbFemale = null;
        target.etName = null;
        target.etPhone = null;
        target.etPhoneCode = null;
        target.ivCountryFlag = null;
        target.etCity = null;
        target.etEmail = null;
        target.btnChangePassword = null;
        target.btnChangeAvatar = null;
        target.pv = null;
    }
}
