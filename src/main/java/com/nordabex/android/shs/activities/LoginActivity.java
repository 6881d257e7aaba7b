/*
 * Sign-in screen that checks the email and password fields are non-blank, logs in through
 * Backendless UserService, and saves the returned user and the typed password in AppPreferences.
 * After a successful login it notifies SyncUserLogsService, runs device push registration, and
 * then replaces itself with MainActivity. A single click handler dispatches by view id to three
 * actions: forgotten password (started for a result), sign-up (which closes this screen) and
 * sign-in. When the password reset screen returns successfully, a dialog shows the email it
 * returned. onCreate must bind the views before installing listeners and validators, because both
 * steps dereference the bound fields.
 */
package com.nordabex.android.shs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.shs.BuildConfig;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.service.SyncUserLogsService;
import com.nordabex.android.shs.tasks.DeviceRegistrationTask;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

public class LoginActivity extends AActivity implements View.OnClickListener {

    //**********************#STATIC VARIABLES REGION#*******************************************

    private static final int REQUEST_PASSWORD_RESET = 1;
    /**
     * The fully qualified class name, which Util.stringsToPath joins with a method name to build
     * per-method log tags.
     */
    public static final String BASIC_TAG = LoginActivity.class.getName();
    //**********************#STATIC VARIABLES REGION END#***************************************

    //**********************#BINDINGS REGION#***************************************************

    @Bind(R.id.ll_activity_login_container)
    LinearLayout llContainer;
    /**
     * The bound fields are package-visible rather than private because LoginActivity$$ViewBinder,
     * in the same package, assigns them directly.
     */
    @Bind(R.id.et_activity_login_email)
    MaterialEditText etEmail;
    @Bind(R.id.et_activity_login_password)
    MaterialEditText etPassword;
    @Bind(R.id.btn_activity_login_forgot_password)
    TextView txtForgottenPassword;
    @Bind(R.id.btn_activity_login_sign_up)
    TextView txtSignUp;
    @Bind(R.id.btn_activity_login_sign_in)
    Button btnSignIn;
    @Bind(R.id.pv_activity_login)
    ProgressView pv;

    //**********************#BINDINGS REGION END#**********************************************

    //**********************#OVERRIDDEN METHODS REGION#*****************************************
    public static Intent getIntent(Context context) {
        // An explicit intent with no extras, so this screen needs no input to start.
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView creates the views and before initListeners and
        // addEditTextValidators, which would otherwise hit null fields.
        ButterKnife.bind(this);
        initListeners();
        addEditTextValidators();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful reset that carries data is handled; a cancelled or empty return is
        // ignored.
        if (requestCode == REQUEST_PASSWORD_RESET && resultCode == RESULT_OK
                && data != null) {
            final String email = data.getStringExtra(Constants.EMAIL_EXTRA);
            // If the returned email is missing, an empty string is formatted into the message
            // instead.
            final Dialog dialog = new SimpleDialog.
                    Builder(R.style.Material_App_Dialog_Simple_Light).
                    message(getString(R.string.dialog_successful_registration_msg,
                            Util.isStringNotNull(email) ? email : "")).
                    title(getString(R.string.dialog_successful_registration_title)).
                    positiveAction(getString(R.string.dialog_successful_registration_positive)).
                    build(this);

            // The positive action only closes the dialog and leaves the user on the login screen.
            dialog.positiveActionClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    //**********************#OVERRIDDEN METHODS REGION END#*************************************

    //**********************#METHODS REGION#***************************************************

    private void initListeners() {
        txtForgottenPassword.setOnClickListener(this);
        txtSignUp.setOnClickListener(this);
        btnSignIn.setOnClickListener(this);
    }

    /**
     * The validators are registered once in onCreate and are checked when validateEditTexts calls
     * validate() on a sign-in tap.
     */
    private void addEditTextValidators() {
        // Both fields must contain at least one non-whitespace character
        etEmail.addValidator(new RegexpValidator(getString(R.string.error_invalid_email),
                Constants.REGEX_NON_EMPTY_STRING));
        etPassword.addValidator(new RegexpValidator(getString(R.string.error_invalid_password),
                Constants.REGEX_NON_EMPTY_STRING));
    }

    private boolean validateEditTexts() {
        boolean isValid = true;

        // Both validate calls always run, with no short-circuit, so a blank email and a blank
        // password are both flagged on a single tap.
        if (!etEmail.validate()) isValid = false;
        if (!etPassword.validate()) isValid = false;
        return isValid;
    }

    /**
     * Passing true shows the spinner and disables sign-in and both fields, so no second login can
     * start while one is pending. handleFault passes false so the user can retry, and the success
     * path never re-enables because the screen finishes.
     */
    private void showProgress(boolean show) {
        pv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        btnSignIn.setEnabled(!show);
        etPassword.setEnabled(!show);
        etEmail.setEnabled(!show);
    }
    //**********************#METHODS REGION END#***********************************************

    //**********************#ONCLICK REGION#***************************************************

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_activity_login_forgot_password:
                // The request code lets onActivityResult recognise this return and show the
                // confirmation dialog.
                startActivityForResult(ForgottenPasswordActivity.getIntent(this), REQUEST_PASSWORD_RESET);
                break;

            case R.id.btn_activity_login_sign_up:
                startActivity(SignUpActivity.getIntent(this));
                // Finishing removes the login screen from the back stack once sign-up is opened.
                finish();
                break;

            case R.id.btn_activity_login_sign_in:
                // A failed validation stops here with no network call, leaving the field errors
                // visible.
                if (validateEditTexts()) {
                    requestLogin();
                }
                break;
        }
    }
    //**********************#ONCLICK REGION END#***********************************************

    //**********************#REQUESTS REGION#**************************************************

    private void requestLogin() {
        // Builds a log tag from BASIC_TAG and "requestLogin" for both the success and the fault
        // logs.
        final String TAG = Util.stringsToPath(BASIC_TAG, "requestLogin");
        showProgress(true);

        // The callbacks arrive asynchronously. handleResponse reads etPassword again rather than
        // capturing it here, which still matches the submitted value because showProgress(true)
        // has disabled the field.
        Backendless.UserService.login(etEmail.getText().toString(),
                etPassword.getText().toString(), new AsyncCallback<BackendlessUser>() {
                    @Override
                    public void handleResponse(BackendlessUser backendlessUser) {
                        LogUtil.log(TAG, "User has been logged successfully!");
                        // The user and password are stored before the log sync is notified and
                        // push registration begins.
                        AppPreferences.setUser(LoginActivity.this, backendlessUser);
                        AppPreferences.setUserPassword(LoginActivity.this, etPassword.getText().toString());
                        SyncUserLogsService.notifyLogin(LoginActivity.this);
                        registerPush();
                    }

                    @Override
                    public void handleFault(BackendlessFault backendlessFault) {
                        LogUtil.log(Log.ERROR, TAG, backendlessFault.toString());
                        // Re-enables the inputs for a retry, and shows the fault's message in a
                        // Snackbar anchored to the container.
                        showProgress(false);
                        Snackbar.make(llContainer, backendlessFault.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }, true);
    }

    /**
     * Runs DeviceRegistrationTask, and onComplete opens MainActivity whatever the result, so a
     * failed push registration never blocks entering the app.
     */
    private void registerPush() {
        new DeviceRegistrationTask(new SimpleTask.SimpleCallback<Boolean>() {
            @Override
            public void onStart() {}

            @Override
            public void onComplete(Boolean res) {
                // The registration outcome is only toasted in debug builds; release builds go
                // straight to the main screen.
                if (BuildConfig.IS_DEBUG) {
                    if (res) {
                        Toast.makeText(LoginActivity.this, "registered", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, "not registered", Toast.LENGTH_SHORT).show();
                    }
                }

                // Starting MainActivity and then finishing leaves no login screen to return to
                // with Back.
                startActivity(MainActivity.getIntent(LoginActivity.this));
                finish();
            }
        }).execute();
    }
    //**********************#REQUESTS REGION END#************************************************
}
