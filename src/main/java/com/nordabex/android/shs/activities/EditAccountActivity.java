/*
 * Lets the signed-in user edit their profile (name, email, phone and its country code, country,
 * gender and avatar) and saves it to Backendless. onCreate restores a pending photo path, copies
 * the user's stored properties into fields, binds the views, wires the click listeners and fills
 * the form from those fields. The country, phone-code, password, gallery and camera screens are
 * started for a result. Their answers arrive in onActivityResult, which updates the shared fields
 * and the form. The done menu item validates the form, uploads a pending avatar file first if
 * there is one, and its success chains into the user update; a successful update stores the user
 * and finishes the activity.
 */
package com.nordabex.android.shs.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.files.BackendlessFile;
import com.google.android.gms.maps.model.LatLng;
import com.gun0912.tedpermission.PermissionListener;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.constants.RequestConstants;
import com.nordabex.android.shs.constants.UserConstants;
import com.nordabex.android.shs.models.Country;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.utils.CountryUtils;
import com.nordabex.android.shs.utils.FileUtil;
import com.nordabex.android.shs.utils.IntentUtil;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.PermissionUtil;
import com.nordabex.android.shs.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class EditAccountActivity extends AActivity
{
    /**
     * Prefix for log tags. requestAvatarUpload and requestUserUpdate join it with their own method
     * name.
     */
    public static final String BASIC_TAG = EditAccountActivity.class.getName();

    /**
     * Bundle key that keeps the pending avatar file's path across recreation of the activity.
     */
    public static final String CAPTURED_PHOTO_PATH = "captured_photo_path";

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binder. They
     * are null before that call, so no code that touches them may run earlier.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.rl_activity_edit_account_container) RelativeLayout rlContainer;
    @Bind(R.id.et_fragment_account_name) MaterialEditText etName;
    @Bind(R.id.et_fragment_account_phone) MaterialEditText etPhone;
    @Bind(R.id.et_fragment_account_country_phone) MaterialEditText etPhoneCode;
    @Bind(R.id.iv_fragment_account_phone_flag) ImageView ivCountryFlag;
    @Bind(R.id.et_fragment_account_city) MaterialEditText etCity;
    @Bind(R.id.et_fragment_account_email) MaterialEditText etEmail;
    @Bind(R.id.rb_fragment_account_male) AppCompatRadioButton rbMale;
    @Bind(R.id.rb_fragment_account_female) AppCompatRadioButton rbFemale;
    @Bind(R.id.btn_activity_edit_account_change_password) Button btnChangePassword;
    @Bind(R.id.btn_activity_edit_account_change_avatar) Button btnChangeAvatar;
    @Bind(R.id.pv_activity_edit_account) ProgressView pv;

    /**
     * Set only from a CHOOSE_LOCATION_CODE result. It is null when either returned coordinate is
     * missing.
     */
    private LatLng mSelectedLocation;
    /**
     * The user returned by getUser. requestUserUpdate writes the form values into this object
     * before sending it.
     */
    private BackendlessUser mUser;
    private String mName;
    private String mEmail;
    private boolean mIsMale;
    private String mPhone;
    private String mCountryName;
    /**
     * Country shown in etCity. Its ISO code is what gets saved, so it must be non-null by the time
     * requestUserUpdate runs.
     */
    private Country mNationality;
    private String mCountryPhoneCode;
    /**
     * Country whose phone code is shown in etPhoneCode and saved on update.
     */
    private Country mPhoneCountry;
    /**
     * Set only after a successful upload, and written to the user only when it is set.
     */
    private String mAvatarUrl;
    /**
     * Pending avatar image from the gallery, the camera or saved state. When it is non-null, the
     * done action uploads it before updating the user.
     */
    private File mAvatarFile;

    /**
     * Builds a plain explicit intent; the activity reads no extras from it.
     */
    public static Intent getIntent(Context context)
    {
        return new Intent(context, EditAccountActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupInstanceState(savedInstanceState);
        setContentView(R.layout.activity_edit_account);

        LogUtil.log(BASIC_TAG, "onCreate");

        initVariables();
        ButterKnife.bind(this);
        initListeners();
        setupToolbar();
        setupUi();
        addEditTextValidators();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        if (mAvatarFile != null)
        {
            outState.putString(CAPTURED_PHOTO_PATH, mAvatarFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores mAvatarFile from the path saved in onSaveInstanceState. If there is no bundle, or
     * the bundle has no path, mAvatarFile stays null.
     */
    private void setupInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            final String savedInstancePath = savedInstanceState.getString(CAPTURED_PHOTO_PATH);
            if (savedInstancePath != null)
            {
                mAvatarFile = new File(savedInstancePath);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_edit_location, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_done:
                // validateEditTexts shows its own errors. The gender check runs only after the
                // fields pass.
                if (!validateEditTexts()) handled = false;
                else if (!rbMale.isChecked() && !rbFemale.isChecked())
                {
                    Snackbar.make(rlContainer, R.string.msg_select_gender, Snackbar.LENGTH_LONG).show();
                    handled = false;
                }
                else
                {
                    // With a pending file, the upload runs first and its success calls
                    // requestUserUpdate. Without one, the update is sent directly and the avatar
                    // URL already stored on the user is left as it is.
                    if (mAvatarFile != null)
                    {
                        requestAvatarUpload();
                    }
                    else
                    {
                        requestUserUpdate();
                    }
                }

                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void initVariables()
    {
        mUser = getUser();
        mName = (String) getUser().getProperty(UserConstants.NAME_PROPERTY);
        mEmail = getUser().getEmail();
        // The cast unboxes, so the user must carry a non-null gender property or this throws.
        mIsMale = (boolean) getUser().getProperty(UserConstants.IS_MALE_PROPERTY);
        mPhone = (String) getUser().getProperty(UserConstants.PHONE_PROPERTY);
        mCountryName = (String) getUser().getProperty(UserConstants.COUNTRY);
        mCountryPhoneCode = (String) getUser().getProperty(UserConstants.PHONE_COUNTRY);
        // An empty or missing country or phone code falls back to the fixed defaults "SA" and
        // "966", so the two lookups below always receive a value.
        if (TextUtils.isEmpty(mCountryName)) mCountryName = "SA";
        if (TextUtils.isEmpty(mCountryPhoneCode)) mCountryPhoneCode = "966";

        // setupUi shows these countries only when a lookup returns non-null.
        mNationality = CountryUtils.getCountryByName(this, mCountryName);
        mPhoneCountry = CountryUtils.getCountryByPhone(this, mCountryPhoneCode);
    }

    private void setupToolbar()
    {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        // setAlpha takes values from 0 to 255, so 178 draws the arrow partly transparent.
        upArrow.setAlpha(178);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RequestConstants.CHOOSE_LOCATION_CODE && resultCode == RESULT_OK)
        {
            // -1 is the default returned when an extra is absent. If either coordinate comes back
            // as -1, the selected location is cleared.
            double latitude = data.getDoubleExtra("location_latitude", -1);
            double longitude = data.getDoubleExtra("location_longitude", -1);

            if (latitude != -1 && longitude != -1)
            {
                mSelectedLocation = new LatLng(latitude, longitude);
            }
            else
            {
                mSelectedLocation = null;
            }

            // The city field shows the returned name even when the coordinates were missing.
            String locationName = data.getStringExtra("location_name");
            etCity.setText(locationName);
        }

        if (requestCode == Constants.CHANGE_PASSWORD && resultCode == RESULT_OK)
        {
            showSuccessfulPasswordChangeDialog();
        }

        if (requestCode == Constants.PICK_FROM_GALLERY && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                LogUtil.log(BASIC_TAG, "photo chosen!");
                // The returned URI is resolved to a file path. If that gives no usable path,
                // mAvatarFile keeps its previous value, which may be a file picked earlier.
                Uri photoUri = Uri.parse(data.getDataString());

                String photoUrl = Util.getRealPathFromURI(this, photoUri);
                LogUtil.log(BASIC_TAG, "Photo url " + photoUrl);

                if (Util.isStringNotNull(photoUrl))
                {
                    mAvatarFile = new File(photoUrl);
                }
            }
        }

        if (requestCode == Constants.TAKE_PHOTO && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                LogUtil.log(BASIC_TAG, "photo taken!");
                // The camera returns only a small bitmap in the "data" extra. Saving it to a new
                // file lets it be uploaded the same way as a gallery pick. If saving fails, the
                // user is told and mAvatarFile keeps its previous value.
                Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                try
                {
                    mAvatarFile = FileUtil.saveBitmap(FileUtil.createImageFile(), imageBitmap);
                    LogUtil.log(BASIC_TAG, "Image file " + mAvatarFile.toString());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Snackbar.make(rlContainer, R.string.error_general, Snackbar.LENGTH_LONG).show();
                }
            }
        }

        // On cancel of either country pick, a toast is shown and the current selection is kept.
        if (requestCode == RequestConstants.SELECT_COUNTRY_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                // The picker must return a Country under the "country" extra; this result sets the
                // nationality.
                Country country = (Country) data.getSerializableExtra("country");
                processCountry(country);
            }
            else
            {
                Toast.makeText(this, "Country not selected", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == RequestConstants.SELECT_COUNTRY_PHONE_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                // This is the same picker, but this request code makes the answer set the phone
                // country instead.
                Country country = (Country) data.getSerializableExtra("country");
                processCountryCode(country);
            }
            else
            {
                Toast.makeText(this, "Country not selected", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void initListeners()
    {
        etCity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectCountry();
            }
        });

        btnChangePassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result code is checked in onActivityResult, which shows a confirmation
                // dialog on RESULT_OK.
                startActivityForResult(ChangePasswordActivity.getIntent(EditAccountActivity.this),
                        Constants.CHANGE_PASSWORD);
            }
        });

        btnChangeAvatar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAvatarChangeDialog();
            }
        });

        etPhoneCode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectCountryPhoneCode();
            }
        });
    }

    private void selectCountry()
    {
        Intent intent = SelectCountryActivity.getLauncherIntent(this);
        startActivityForResult(intent, RequestConstants.SELECT_COUNTRY_CODE);
    }


    private void processCountry(Country country)
    {
        mNationality = country;
        etCity.setText(country.getName());
    }

    private void selectCountryPhoneCode()
    {
        Intent intent = SelectCountryActivity.getLauncherIntent(this);
        startActivityForResult(intent, RequestConstants.SELECT_COUNTRY_PHONE_CODE);
    }

    private void processCountryCode(Country country)
    {
        mPhoneCountry = country;
        etPhoneCode.setText(mPhoneCountry.getPhoneCode());
        Picasso.with(this).
                load(CountryUtils.getFlagUrl(mPhoneCountry)).
                into(ivCountryFlag);
        ivCountryFlag.setVisibility(View.VISIBLE);
        etPhoneCode.setVisibility(View.VISIBLE);
    }

    private void setupUi()
    {
        if (Util.isStringNotNull(mName)) etName.setText(mName);
        if (Util.isStringNotNull(mEmail)) etEmail.setText(mEmail);
        if (Util.isStringNotNull(mPhone)) etPhone.setText(mPhone);
        if (mNationality != null) processCountry(mNationality);
        if (mPhoneCountry != null) processCountryCode(mPhoneCountry);
        rbMale.setChecked(mIsMale);
        rbFemale.setChecked(!mIsMale);
    }

    private void addEditTextValidators()
    {
        etName.addValidator(new RegexpValidator(getString(R.string.error_invalid_name), Constants.REGEX_NON_EMPTY_STRING));
        etEmail.addValidator(new RegexpValidator(getString(R.string.error_invalid_email), Constants.REGEX_EMAIL_VALIDATOR));
        etPhone.addValidator(new RegexpValidator(getString(R.string.error_invalid_phone_number), Constants.REGEX_PHONE_VALIDATOR));
    }

    private boolean validateEditTexts()
    {
        boolean isValid = true;

        if (!etName.validate()) isValid = false;
        if (!etEmail.validate()) isValid = false;
        // The phone may be left empty; a given one must be a number.
        if (!etPhone.getText().toString().isEmpty() && !etPhone.validate()) isValid = false;
        if (etPhoneCode.getText().toString().isEmpty())
        {
            Snackbar.make(rlContainer, R.string.msg_select_country, Snackbar.LENGTH_LONG).show();
            isValid = false;
        }
        else if (etPhoneCode.getText().toString().equals("966")
                && !etPhone.getText().toString().isEmpty() && !etPhone.getText().toString().startsWith("5"))
        {
            Snackbar.make(rlContainer, R.string.msg_phone_number_should_start_from_5, Snackbar.LENGTH_LONG).show();
            isValid = false;
        }

        return isValid;
    }

    private void requestAvatarUpload()
    {
        final String TAG = Util.stringsToPath(BASIC_TAG, "requestAvatarUpload");
        showProgress(true);

        Backendless.Files.upload(mAvatarFile,
                "/media", true, new AsyncCallback<BackendlessFile>()
        {
            @Override
            public void handleResponse(BackendlessFile backendlessFile)
            {
                LogUtil.log(TAG, "Url: " + backendlessFile.getFileURL());
                mAvatarUrl = backendlessFile.getFileURL();
                requestUserUpdate();
            }

            @Override
            public void handleFault(BackendlessFault backendlessFault)
            {
                LogUtil.log(Log.ERROR, TAG, backendlessFault.toString());
                showProgress(false);
            }
        });
    }

    private void requestUserUpdate()
    {
        final String TAG = Util.stringsToPath(BASIC_TAG, "requestUserUpdate");

        mUser.setEmail(etEmail.getText().toString());
        mUser.setProperty(UserConstants.PHONE_PROPERTY, etPhone.getText().toString());
        mUser.setProperty(UserConstants.NAME_PROPERTY, etName.getText().toString());
        // Gender is saved as the male button's state, so it is true only when male is checked.
        mUser.setProperty(UserConstants.IS_MALE_PROPERTY, rbMale.isChecked());
        mUser.setProperty(UserConstants.COUNTRY, mNationality.getIso());
        mUser.setProperty(UserConstants.PHONE_COUNTRY, mPhoneCountry.getPhoneCode());
        // The avatar URL is written only after an upload in this session. Otherwise the user's
        // stored URL is left untouched.
        if (Util.isStringNotNull(mAvatarUrl))
        {
            mUser.setProperty(UserConstants.AVATAR_URL, mAvatarUrl);
        }

        // Set these properties again with their current values
        mUser.setProperty(UserConstants.DOCTOR_ID, mUser.getProperty(UserConstants.DOCTOR_ID));
        mUser.setProperty(UserConstants.IS_PAYMENT_CONFIRMED_PROPERTY, mUser.getProperty(UserConstants.IS_PAYMENT_CONFIRMED_PROPERTY));

        // After an upload this is the second showProgress(true) call; it reapplies the same locked
        // state.
        showProgress(true);
        Backendless.UserService.update(mUser, new AsyncCallback<BackendlessUser>()
        {
            @Override
            public void handleResponse(BackendlessUser backendlessUser)
            {
                LogUtil.log(TAG, "User has been updated successfully!");
                showProgress(false);
                // The returned user is stored in preferences and in the base activity before
                // RESULT_OK is set, so the caller sees the updated data.
                AppPreferences.setUser(EditAccountActivity.this, backendlessUser);
                setUser(backendlessUser);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void handleFault(BackendlessFault backendlessFault)
            {
                LogUtil.log(Log.ERROR, TAG, backendlessFault.toString());
                showProgress(false);
                // The form is unlocked and the server's message is shown. The edits stay in place,
                // so done can be pressed again.
                Snackbar.make(rlContainer, backendlessFault.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void showProgress(boolean show)
    {
        pv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        etName.setEnabled(!show);
        etPhone.setEnabled(!show);
        etCity.setEnabled(!show);
        etEmail.setEnabled(!show);
        rbFemale.setEnabled(!show);
        rbMale.setEnabled(!show);
    }

    private void showSuccessfulPasswordChangeDialog()
    {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Simple_Light);
        final Dialog dialog = builder
                .message(getString(R.string.dialog_successful_password_change_msg))
                .title(getString(R.string.dialog_successful_password_change_title))
                .positiveAction(getString(R.string.dialog_successful_password_change_positive))
                .build(this);

        dialog.positiveActionClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showAvatarChangeDialog()
    {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Simple_Light);
        final Dialog dialog = builder
                .message(getString(R.string.dialog_avatar_msg))
                .title(getString(R.string.dialog_avatar_change_title))
                .positiveAction(getString(R.string.dialog_avatar_positive))
                .negativeAction(getString(R.string.dialog_avatar_negative))
                .build(this);

        dialog.positiveActionClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Positive picks from the gallery. Negative takes a photo with the camera.
                startActivityForResult(IntentUtil.getPickIntent("image/*"), Constants.PICK_FROM_GALLERY);
                dialog.dismiss();
            }
        });

        dialog.negativeActionClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestCameraPermissions();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void requestCameraPermissions()
    {
        if (PermissionUtil.hasCameraPermissions(this))
        {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Constants.TAKE_PHOTO);
        }
        else
        {
            PermissionUtil.askCameraPermissions(this, new PermissionListener()
            {
                @Override
                public void onPermissionGranted()
                {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Constants.TAKE_PHOTO);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions)
                {
                    finish();
                }
            });
        }
    }
}
