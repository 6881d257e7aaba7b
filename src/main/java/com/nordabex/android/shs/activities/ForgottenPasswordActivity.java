/*
 * Screen where a user enters an email address and asks the backend to send a password reset.
 * onCreate binds the views, hooks the restore button to onClick, sets up the toolbar and attaches
 * a regex validator to the email field. A click validates the field and only then calls
 * requestPasswordReset, which locks the input while the async request runs. On success the
 * activity returns RESULT_OK with the email in its result Intent and closes; on failure it unlocks
 * the input and shows the server's message in a Snackbar.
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
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

/**
 * Forgotten password activity
 */
public class ForgottenPasswordActivity extends AActivity implements View.OnClickListener {
    // Logger basic tag
    public static final String BASIC_TAG = ForgottenPasswordActivity.class.getName();

    // Main container view
    @Bind(R.id.ll_activity_forgotten_password_container)
    LinearLayout llContainer;

    // Activity toolbar
    @Bind(R.id.toolbar_activity_forgotten_password)
    Toolbar toolbar;

    // Email edit text
    @Bind(R.id.et_email_input)
    MaterialEditText etEmail;

    // Restore button
    @Bind(R.id.btn_activity_forgotten_password_restore)
    Button btnRestore;

    // Progress view
    @Bind(R.id.pv_activity_forgotten_password)
    ProgressView pv;

    /**
     * @param context required app context
     * @return Forgotten password activity intent
     */
    public static Intent getIntent(Context context) {
        // Carries no extras; the only data this screen hands back travels in the result Intent
        // built on success.
        return new Intent(context, ForgottenPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgotten_password);
        // Binding must come after setContentView and before the three setup calls, since each of
        // them dereferences a bound field.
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
                // The up arrow acts as back, so the screen closes with the default result and no
                // email is returned.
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
            case R.id.btn_activity_forgotten_password_restore:
                // The request is sent only when the regex validator accepts the text; a failed
                // check sends nothing.
                if (validateEditTexts()) {
                    requestPasswordReset(etEmail.getText().toString());
                }
                break;
        }
    }

    /**
     * Initialize all listeners
     */
    private void initListeners() {
        btnRestore.setOnClickListener(this);
    }

    /**
     * Initialize and setup toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);

        // Setup toolbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Set navigational arrow
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        // 70% opacity
        upArrow.setAlpha(178);
        // The arrow goes on the action bar after its alpha is lowered; 178 out of the 255 maximum
        // gives the 70% noted above.
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * Adds needed to each edit text corresponding validators
     */
    private void addEditTextValidators() {
        // Email
        etEmail.addValidator(new RegexpValidator(getString(R.string.error_invalid_email), Constants.REGEX_EMAIL_VALIDATOR));
    }

    /**
     * Validates all edit texts.
     * @return true if all edit texts are valid, false otherwise
     */
    private boolean validateEditTexts() {
        // With the single email field, the result is the same as etEmail.validate().
        boolean result = true;
        if (!etEmail.validate()) {
            result = false;
        }

        return result;
    }

    /**
     * Requests password reset
     * @param email current email
     */
    private void requestPasswordReset(final String email) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "requestPasswordReset");

        // Input is locked before the call so the button cannot fire a second request while one is
        // pending; each of the two callbacks unlocks it again.
        showProgress(true);
        Backendless.UserService.restorePassword(email, new AsyncCallback<Void>() {
            @Override
            public void handleResponse(Void aVoid) {
                LogUtil.log(TAG, "Password successfully reset");
                showProgress(false);

                // An Intent with no target, used only to carry the email back to whoever started
                // this activity for a result.
                Intent data = new Intent();
                // The caller reads the submitted address under EMAIL_EXTRA.
                data.putExtra(Constants.EMAIL_EXTRA, email);
                setResult(RESULT_OK, data);

                finish();
            }

            @Override
            public void handleFault(BackendlessFault backendlessFault) {
                LogUtil.log(Log.ERROR, TAG, backendlessFault.toString());
                showProgress(false);

                // The Snackbar is anchored to the root container and shows the fault's own
                // message, leaving the typed email in place for another try.
                Snackbar.make(llContainer, backendlessFault.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows progress to the user.
     * @param show true if progress shown, false otherwise
     */
    private void showProgress(boolean show) {
        // INVISIBLE rather than GONE keeps the progress view's space in the layout, so showing it
        // does not shift the other views.
        pv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        etEmail.setEnabled(!show);
        btnRestore.setEnabled(!show);
    }
}
