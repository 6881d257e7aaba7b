/*
 * Binds the views of the sign-up layout to the matching fields of SignUpActivity. bind looks each
 * view up in source by its resource id, casts it to the field's declared type and stores it on the
 * target. unbind sets each of those fields back to null. The activity reaches this class through
 * ButterKnife.bind(this) right after setContentView, so the views already exist when the lookups
 * run. A missing id or a view of the wrong type makes the whole bind fail.
 */
package com.nordabex.android.shs.activities;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.shs.R;

/**
 * T is bounded by SignUpActivity, so the package-private fields it writes are reachable from this
 * class, which sits in the same package.
 */
public class SignUpActivity$$ViewBinder<T extends com.nordabex.android.shs.activities.SignUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is independent of the others. Reordering them only changes which missing view
   * would be reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with a message naming the quoted field when the id is absent from
    // source. A layout edit that drops an id therefore fails here, not later as a null field.
    view = finder.findRequiredView(source, R.id.rl_activity_sign_up_container, "field 'rlContainer'");
    // castView converts the found View to the field's type, here RelativeLayout. The quoted field
    // name is used in the error if the layout holds a view of another type under that id.
    target.rlContainer = finder.castView(view, R.id.rl_activity_sign_up_container, "field 'rlContainer'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rb_fragment_account_male, "field 'rbMale'");
    target.rbMale = finder.castView(view, R.id.rb_fragment_account_male, "field 'rbMale'");
    view = finder.findRequiredView(source, R.id.rb_fragment_account_female, "field 'rbFemale'");
    target.rbFemale = finder.castView(view, R.id.rb_fragment_account_female, "field 'rbFemale'");
    view = finder.findRequiredView(source, R.id.rb_fragment_account_bank_transfer, "field 'rbBankTransfer'");
    target.rbBankTransfer = finder.castView(view, R.id.rb_fragment_account_bank_transfer, "field 'rbBankTransfer'");
    view = finder.findRequiredView(source, R.id.rb_fragment_account_credit_card, "field 'rbCreditCard'");
    target.rbCreditCard = finder.castView(view, R.id.rb_fragment_account_credit_card, "field 'rbCreditCard'");
    view = finder.findRequiredView(source, R.id.et_fragment_account_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_fragment_account_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_fragment_account_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_fragment_account_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_fragment_account_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_fragment_account_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_fragment_account_country_phone, "field 'etPhoneCode'");
    target.etPhoneCode = finder.castView(view, R.id.et_fragment_account_country_phone, "field 'etPhoneCode'");
    view = finder.findRequiredView(source, R.id.iv_fragment_account_phone_flag, "field 'ivCountryFlag'");
    target.ivCountryFlag = finder.castView(view, R.id.iv_fragment_account_phone_flag, "field 'ivCountryFlag'");
    view = finder.findRequiredView(source, R.id.et_fragment_account_city, "field 'etCity'");
    target.etCity = finder.castView(view, R.id.et_fragment_account_city, "field 'etCity'");
    view = finder.findRequiredView(source, R.id.et_fragment_account_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_fragment_account_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_fragment_account_birth_date, "field 'etBirthDate'");
    target.etBirthDate = finder.castView(view, R.id.et_fragment_account_birth_date, "field 'etBirthDate'");
    view = finder.findRequiredView(source, R.id.et_discount, "field 'etDiscount'");
    target.etDiscount = finder.castView(view, R.id.et_discount, "field 'etDiscount'");
    view = finder.findRequiredView(source, R.id.btn_activity_sign_up, "field 'btnSignUp'");
    target.btnSignUp = finder.castView(view, R.id.btn_activity_sign_up, "field 'btnSignUp'");
    view = finder.findRequiredView(source, R.id.tv_course_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_course_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.pv_activity_sign_up, "field 'pv'");
    target.pv = finder.castView(view, R.id.pv_activity_sign_up, "field 'pv'");
    view = finder.findRequiredView(source, R.id.tv_bank_account_description, "field 'tvBankAccountDescription'");
    target.tvBankAccountDescription = finder.castView(view, R.id.tv_bank_account_description, "field 'tvBankAccountDescription'");
    view = finder.findRequiredView(source, R.id.tv_check_discount, "field 'tvCheckDiscount'");
    target.tvCheckDiscount = finder.castView(view, R.id.tv_check_discount, "field 'tvCheckDiscount'");
    // vBankAccountDetails is declared as a plain View, so the found view is stored as it is, with
    // no cast.
    view = finder.findRequiredView(source, R.id.v_bank_account_details, "field 'vBankAccountDetails'");
    target.vBankAccountDetails = view;
    view = finder.findRequiredView(source, R.id.iv_bank_logo, "field 'ivBankLogo'");
    target.ivBankLogo = finder.castView(view, R.id.iv_bank_logo, "field 'ivBankLogo'");
  }

  /**
   * Clears the same fields that bind set, so the activity keeps no view references after
   * unbinding. Any field added to bind has to be added here as well.
   */
  @Override public void unbind(T target) {
    target.rlContainer = null;
    target.toolbar = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.rbBankTransfer = null;
    target.rbCreditCard = null;
    target.etName = null;
    target.etPassword = null;
    target.etPhone = null;
    target.etPhoneCode = null;
    target.ivCountryFlag = null;
    target.etCity = null;
    target.etEmail = null;
    target.etBirthDate = null;
    target.etDiscount = null;
    target.btnSignUp = null;
    target.tvPrice = null;
    target.pv = null;
    target.tvBankAccountDescription = null;
    target.tvCheckDiscount = null;
    target.vBankAccountDetails = null;
    target.ivBankLogo = null;
  }
}
