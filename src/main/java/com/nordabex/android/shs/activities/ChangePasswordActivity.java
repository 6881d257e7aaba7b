/*
 * Lets the signed-in user set a new password. onCreate inflates the layout and binds the views,
 * then wires the change button, the toolbar and the non-empty validators. A click validates both
 * fields and, only when both pass and match, sends the updated user to Backendless. On success the
 * new password and the returned user go to the preferences and the base activity, RESULT_OK is set
 * and the screen closes. On failure the fault message shows in a snackbar and the form is enabled
 * again.
 */
package com.nordabex.android.shs.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

/**
 * Change password activity. RESULT_OK tells the caller that the password has been changed.
 */
public class ChangePasswordActivity extends AActivity implements View.OnClickListener {
    // Logger basic tag
    public static final String BASIC_TAG = ChangePasswordActivity.class.getName();

    // Main container view
    @Bind(R.id.ll_activity_change_password_container)
    LinearLayout llContainer;

    // Activity toolbar
    @Bind(R.id.toolbar_activity_change_password)
    Toolbar toolbar;

    // New password edit text
    @Bind(R.id.et_activity_change_password_new)
    MaterialEditText etPassword;

    // Repeated password edit text
    @Bind(R.id.et_activity_change_password_confirm)
    MaterialEditText etConfirmPassword;

    // Change button
    @Bind(R.id.btn_activity_change_password_change)
    Button btnChange;

    // Progress view
    @Bind(R.id.pv_activity_change_password)
    ProgressView pv;

    /**
     * @param context required app context
     * @return Change password activity intent
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);
        // Binding must follow setContentView, because the views exist only once the layout is
        // inflated; the three setup calls below all use the bound fields.
        ButterKnife.bind(this);

        initListeners();
        setupToolbar();
        addEditTextValidators();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts as back and sets no result, so the caller gets the default
                // RESULT_CANCELED instead of RESULT_OK.
                super.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_change_password_change:
                // The request is sent only when validateEditTexts passes; otherwise the fields
                // show their own error messages and nothing leaves the device.
                if (validateEditTexts()) {
                    requestPasswordChange(etPassword.getText().toString());
                }
                break;
        }
    }

    /**
     * Initialize all listeners
     */
    private void initListeners() {
        btnChange.setOnClickListener(this);
    }

    /**
     * Initialize and setup toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, which is
        // why it can be used here without a null check.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // setAlpha takes 0 to 255, so 178 gives 178 / 255 ≈ 0.70 of full opacity.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        // 70% opacity
        upArrow.setAlpha(178);
        actionBar.setHomeAsUpIndicator(upArrow);
    }

    /**
     * Adds needed to each edit text corresponding validators
     */
    private void addEditTextValidators() {
        // Both fields get the same rule, Constants.REGEX_NON_EMPTY_STRING with the
        // invalid-password message; validate() later tests the current text against it.
        etPassword.addValidator(new RegexpValidator(getString(R.string.error_invalid_password),
                Constants.REGEX_NON_EMPTY_STRING));
        etConfirmPassword.addValidator(new RegexpValidator(getString(R.string.error_invalid_password),
                Constants.REGEX_NON_EMPTY_STRING));
    }

    /**
     * Validates all edit texts; the two entries must be the same.
     * @return true if all edit texts are valid, false otherwise
     */
    private boolean validateEditTexts() {
        // Both validate() calls always run, so each empty field shows its own error instead of
        // stopping at the first one.
        boolean result = true;
        if (!etPassword.validate()) {
            result = false;
        }
        if (!etConfirmPassword.validate()) {
            result = false;
        }
        // The match check runs only after both fields pass. For example "abc" and "abd" each pass
        // the regex but differ here, so the mismatch error goes on the confirm field.
        if (result && !etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            etConfirmPassword.setError(getString(R.string.error_passwords_do_not_match));
            result = false;
        }

        return result;
    }

    /**
     * Requests password change
     * @param password new password
     */
    private void requestPasswordChange(final String password) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "requestPasswordChange");

        showProgress(true);
        // The password is set on the cached user object itself, before the server answers, and
        // update sends that whole object.
        BackendlessUser user = getUser();
        user.setPassword(password);
        Backendless.UserService.update(user, new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser backendlessUser) {
                LogUtil.log(TAG, "Password successfully changed");
                // showProgress(false) re-enables the form, which showProgress(true) locked before
                // the request so a second click cannot start another update.
                showProgress(false);

                // The stored password is the one the next start signs in with.
                AppPreferences.setUserPassword(ChangePasswordActivity.this, password);
                // The user returned by the server replaces both the stored copy and the base
                // activity's cached one, so later getUser calls see the updated user.
                AppPreferences.setUser(ChangePasswordActivity.this, backendlessUser);
                setUser(backendlessUser);

                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void handleFault(BackendlessFault backendlessFault) {
                LogUtil.log(Log.ERROR, TAG, backendlessFault.toString());
                showProgress(false);
                // The fault message is shown on the container, and since the form is enabled again
                // the user can edit and retry.
                Snackbar.make(llContainer, backendlessFault.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows progress to the user.
     * @param show true if progress shown, false otherwise
     */
    private void showProgress(boolean show) {
        // INVISIBLE keeps the progress view's space in the layout, so the form does not move when
        // progress is shown or hidden.
        pv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        etPassword.setEnabled(!show);
        etConfirmPassword.setEnabled(!show);
        btnChange.setEnabled(!show);
    }
}
