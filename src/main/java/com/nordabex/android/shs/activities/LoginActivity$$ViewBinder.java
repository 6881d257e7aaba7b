/*
 * Binds the login screen's views by id into the matching package-visible fields of a LoginActivity
 * or subclass, and clears them again on unbind. Each findRequiredView call is paired with a
 * castView call for the same id, and castView converts the found View to the field's declared
 * type. The quoted field name is passed so a failed lookup or cast can report which field broke.
 * Because the lookups are required, an id missing from the layout fails the binding rather than
 * leaving a field null.
 */
package com.nordabex.android.shs.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.shs.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each id is found and then cast before moving
        // on to the next field.
        View view;
        view = finder.findRequiredView (source, R.id.ll_activity_login_container, "field 'llContainer'");
        target.llContainer = finder.castView (view, R.id.ll_activity_login_container, "field 'llContainer'");
        view = finder.findRequiredView (source, R.id.et_activity_login_email, "field 'etEmail'");
        target.etEmail = finder.castView (view, R.id.et_activity_login_email, "field 'etEmail'");
        view = finder.findRequiredView (source, R.id.et_activity_login_password, "field 'etPassword'");
        target.etPassword = finder.castView (view, R.id.et_activity_login_password, "field 'etPassword'");
        view = finder.findRequiredView (source, R.id.btn_activity_login_forgot_password, "field 'txtForgottenPassword'");
        target.txtForgottenPassword = finder.castView (view, R.id.btn_activity_login_forgot_password, "field 'txtForgottenPassword'");
        view = finder.findRequiredView (source, R.id.btn_activity_login_sign_up, "field 'txtSignUp'");
        target.txtSignUp = finder.castView (view, R.id.btn_activity_login_sign_up, "field 'txtSignUp'");
        view = finder.findRequiredView (source, R.id.btn_activity_login_sign_in, "field 'btnSignIn'");
        target.btnSignIn = finder.castView (view, R.id.btn_activity_login_sign_in, "field 'btnSignIn'");
        // Adding a bound field means adding a find/cast pair here and a matching null assignment
        // in unbind.
        view = finder.findRequiredView (source, R.id.pv_activity_login, "field 'pv'");
        target.pv = finder.castView (view, R.id.pv_activity_login, "field 'pv'");
    }

    @Override
    public void unbind(T target) {
        // Each field assigned in bind is nulled here, so the target keeps no references to views
        // once it is unbound.
        target.llContainer = null;
        target.etEmail = null;
        target.etPassword = null;
        target.txtForgottenPassword = null;
        target.txtSignUp = null;
        target.btnSignIn = null;
        target.pv = null;
    }
}
