/*
 * Runs the sign-up screen. onCreate binds the views, wires the listeners, sets up the toolbar,
 * attaches field validators, starts loading bank account details and shows the base price. The
 * sign-up button checks the fields, gender and payment method, then registers a Backendless user.
 * After that the flow goes through optional discount consumption, login and device registration,
 * and ends on either the card payment screen or the main screen. Country and phone-code picks come
 * back through onActivityResult and set mNationality and mPhoneCountry, which requestSignUp reads.
 * A valid discount code lowers mPrice, and while mDiscount stays set no second code is accepted.
 */
package com.nordabex.android.shs.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.BackendlessDataQuery;
import com.google.android.gms.maps.model.LatLng;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;
import com.nordabex.android.shs.BuildConfig;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.constants.RequestConstants;
import com.nordabex.android.shs.constants.UserConstants;
import com.nordabex.android.shs.models.BankAccountInfo;
import com.nordabex.android.shs.models.Country;
import com.nordabex.android.shs.models.Discount;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.service.SyncUserLogsService;
import com.nordabex.android.shs.tasks.DeviceRegistrationTask;
import com.nordabex.android.shs.tasks.LoadBankAccountInfoTask;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.utils.CountryUtils;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SignUpActivity extends AActivity
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Prefix for the log tags built with Util.stringsToPath. The date-cancel log also uses it
     * directly.
     */
    public static final String BASIC_TAG = SignUpActivity.class.getName();

    @Bind(R.id.rl_activity_sign_up_container)
    RelativeLayout rlContainer;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.rb_fragment_account_male)
    AppCompatRadioButton rbMale;

    @Bind(R.id.rb_fragment_account_female)
    AppCompatRadioButton rbFemale;

    @Bind(R.id.rb_fragment_account_bank_transfer)
    AppCompatRadioButton rbBankTransfer;

    @Bind(R.id.rb_fragment_account_credit_card)
    AppCompatRadioButton rbCreditCard;

    @Bind(R.id.et_fragment_account_name)
    MaterialEditText etName;

    @Bind(R.id.et_fragment_account_password)
    MaterialEditText etPassword;

    @Bind(R.id.et_fragment_account_phone)
    MaterialEditText etPhone;

    @Bind(R.id.et_fragment_account_country_phone)
    MaterialEditText etPhoneCode;

    @Bind(R.id.iv_fragment_account_phone_flag)
    ImageView ivCountryFlag;

    @Bind(R.id.et_fragment_account_city)
    MaterialEditText etCity;

    @Bind(R.id.et_fragment_account_email)
    MaterialEditText etEmail;

    @Bind(R.id.et_fragment_account_birth_date)
    MaterialEditText etBirthDate;

    @Bind(R.id.et_discount)
    MaterialEditText etDiscount;

    @Bind(R.id.btn_activity_sign_up)
    Button btnSignUp;

    @Bind(R.id.tv_course_price)
    TextView tvPrice;

    @Bind(R.id.pv_activity_sign_up)
    ProgressView pv;

    @Bind(R.id.tv_bank_account_description)
    TextView tvBankAccountDescription;

    @Bind(R.id.tv_check_discount)
    TextView tvCheckDiscount;

    @Bind(R.id.v_bank_account_details)
    View vBankAccountDetails;

    @Bind(R.id.iv_bank_logo)
    ImageView ivBankLogo;

    /**
     * Replaced each time the birth date picker opens; only the latest dialog is kept.
     */
    private DialogFragment datePickerFragment;

    /**
     * Millisecond value returned by the date picker. Zero means no date has been chosen yet, so
     * the picker opens on its own default date.
     */
    private long mBirthDate;

    /**
     * Set from the location picker result. It is null when either returned coordinate is -1.
     */
    private LatLng mSelectedLocation;

    /**
     * Set by processCountry; requestSignUp sends its ISO value as the user's country.
     */
    private Country mNationality;

    /**
     * Set by processCountryCode; requestSignUp sends its phone code, and the payment flow never
     * reads it.
     */
    private Country mPhoneCountry;

    private String mCountryName;
    private String mCountryPhoneCode;

    /**
     * Starts at the build-configured price and drops by a discount amount. The same value is
     * displayed by refreshPrice and passed to the payment screen.
     */
    private int mPrice = BuildConfig.PRICE;

    /**
     * Non-null only after a code was found with quantity above zero. It decides whether
     * registration consumes a discount before logging in.
     */
    private Discount mDiscount;

    /**
     * Plain explicit intent with no extras; the screen needs no input to start.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SignUpActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind has to come after setContentView and before the other steps, because
        // the bound fields stay null until it runs. loadBankAccountInfo only starts an async task,
        // so onCreate does not wait on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        initListeners();
        setupToolbar();
        addEditTextValidators();
        loadBankAccountInfo();
        refreshPrice();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar's up arrow behaves like the back key and returns true so no further handler
        // runs. Any other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart only by request code. The three picker codes and the card payment
        // code each lead to their own handler.
        if (requestCode == RequestConstants.CHOOSE_LOCATION_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // -1 serves as the default for a missing extra.
                double latitude = data.getDoubleExtra("location_latitude", -1);
                double longitude = data.getDoubleExtra("location_longitude", -1);

                // The location is kept only if both coordinates differ from -1. For example, 24.7
                // and 46.7 give a LatLng, while 24.7 and -1 clear it.
                if (latitude != -1 && longitude != -1) {
                    mSelectedLocation = new LatLng(latitude, longitude);
                } else {
                    mSelectedLocation = null;
                }

                String locationName = data.getStringExtra("location_name");
                // The location name goes into etCity, the same field a country pick fills, and
                // validateEditTexts only checks that this field is non-empty.
                etCity.setText(locationName);
            }
        } else if (requestCode == RequestConstants.PAY_WITH_CARD) {
            // A confirmed card payment updates the server profile before navigating. Otherwise the
            // user stays registered with the payment flag false and is still sent to the main
            // screen.
            if (resultCode == Activity.RESULT_OK) {
                confirmPaymentInProfile();
            } else {
                Toast.makeText(this, "Payment not confirmed", Toast.LENGTH_LONG).show();
                goToMainScreen();
            }
        } else if (requestCode == RequestConstants.SELECT_COUNTRY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns the chosen Country as a serializable extra under the key
                // country.
                Country country = (Country) data
                        .getSerializableExtra("country");
                processCountry(country);
            } else {
                Toast.makeText(this, "Country not selected", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == RequestConstants.SELECT_COUNTRY_PHONE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Country country = (Country) data
                        .getSerializableExtra("country");
                processCountryCode(country);
            } else {
                Toast.makeText(this, "Country not selected", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == RequestConstants.SEND_REGISTRATION_EMAIL) {
            // Any result code for this request leads to the main screen.
            goToMainScreen();
        }
    }

    /**
     * Sets the payment flag on the user held by the base activity, which requestSignUp stored, and
     * sends the update to Backendless. On success the returned user replaces the stored copy in
     * preferences and in the base activity before navigating. On failure the screen stays open
     * with the error shown.
     */
    private void confirmPaymentInProfile() {
        BackendlessUser user = getUser();
        user.setProperty(UserConstants.IS_PAYMENT_CONFIRMED_PROPERTY, true);
        showProgress(true);
        Backendless.UserService.update(user, new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser response) {
                LogUtil.log("confirmPaymentInProfile", "User has been updated successfully!");
                showProgress(false);
                AppPreferences.setUser(SignUpActivity.this, response);
                setUser(response);
                goToMainScreen();
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                LogUtil.log(Log.ERROR, "confirmPaymentInProfile", fault.toString());
                showProgress(false);
                Snackbar.make(rlContainer,
                        fault.getMessage(),
                        Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void initListeners() {
        // Checks run in a fixed order: text fields, then gender, then payment method. Each early
        // return shows a single message, so at most one of the gender or payment prompts appears
        // per tap.
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateEditTexts()) {
                    if (!rbMale.isChecked() && !rbFemale.isChecked()) {
                        Snackbar.make(rlContainer,
                                R.string.msg_select_gender,
                                Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    if (!rbBankTransfer.isChecked() && !rbCreditCard.isChecked()) {
                        Snackbar.make(rlContainer,
                                R.string.msg_select_payment_method,
                                Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    requestSignUp();
                }
            }
        });
        etBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDatePickerFragment();
            }
        });
        // The focus listener handles the tap that gives the field focus, and the click listener
        // handles later taps while the field is already focused. Together they open the picker on
        // every tap.
        etBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadDatePickerFragment();
                }
            }
        });
        etPhoneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCountryPhoneCode();
            }
        });
        etCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCountry();
            }
        });
        // Both payment buttons share onCheckedChanged, which shows or hides the bank transfer
        // details.
        rbBankTransfer.setOnCheckedChangeListener(this);
        rbCreditCard.setOnCheckedChangeListener(this);
        // An empty code or an already applied discount stops the check before any server query.
        // This keeps a second code from lowering mPrice again.
        tvCheckDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = etDiscount.getText().toString();
                if (code.isEmpty()) {
                    Util.showLongNotification(SignUpActivity.this,
                            "Discount code is empty");
                } else {
                    if (mDiscount != null) {
                        Util.showLongNotification(SignUpActivity.this,
                                "Discount already applied");
                    } else {
                        processDiscountCode(code);
                    }
                }
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Drawable indicator = ContextCompat.getDrawable(this,
                R.drawable.ic_arrow_back_black_24dp);
        // 178 of 255 draws the back arrow at about 70 percent opacity.
        indicator.setAlpha(178);
        getSupportActionBar().setHomeAsUpIndicator(indicator);
    }

    private void addEditTextValidators() {
        // The validators only run when validate() is called from validateEditTexts; typing alone
        // shows no error.
        etName.addValidator(new RegexpValidator(getString(R.string.error_invalid_name),
                Constants.REGEX_NON_EMPTY_STRING));
        etPassword.addValidator(new RegexpValidator(getString(R.string.error_invalid_password),
                Constants.REGEX_NON_EMPTY_STRING));
        etEmail.addValidator(new RegexpValidator(getString(R.string.error_invalid_email),
                Constants.REGEX_EMAIL_VALIDATOR));
        etPhone.addValidator(new RegexpValidator(getString(R.string.error_invalid_phone_number),
                Constants.REGEX_PHONE_VALIDATOR));
    }

    private boolean validateEditTexts() {
        // Every check runs even after an earlier one fails, so all invalid fields show their
        // errors in a single tap. For example, an empty name and a bad email are both flagged.
        boolean result = true;
        if (!etName.validate()) {
            result = false;
        }
        if (!etPassword.validate()) {
            result = false;
        }
        if (!etEmail.validate()) {
            result = false;
        }
        if (!etPhone.validate()) {
            result = false;
        }
        // An empty phone code and an empty etCity both produce the same select-country message.
        if (etPhoneCode.getText().toString().isEmpty()) {
            Snackbar.make(rlContainer,
                    R.string.msg_select_country,
                    Snackbar.LENGTH_LONG).show();
            result = false;
        } else if (etPhoneCode.getText().toString().equals("966")) {
            // Saudi Arabia
            if (!etPhone.getText().toString().isEmpty()
                    && !etPhone.getText().toString().startsWith("5")) {
                // For code 966 this is reached only when the number is non-empty and does not
                // start with 5. For example, 512345678 passes and 012345678 fails; an empty number
                // skips this rule.
                Snackbar.make(rlContainer,
                        R.string.msg_phone_number_should_start_from_5,
                        Snackbar.LENGTH_LONG).show();
                result = false;
            }
        }
        if (etCity.getText().toString().isEmpty()) {
            Snackbar.make(rlContainer,
                    R.string.msg_select_country,
                    Snackbar.LENGTH_LONG).show();
            result = false;
        }
        return result;
    }

    private void requestSignUp() {
        // Declared as a local and never reassigned, so the anonymous callback below can read it.
        String TAG = Util.stringsToPath(BASIC_TAG, "requestSignUp");
        showProgress(true);
        // The user is built entirely from the form fields. mNationality and mPhoneCountry must
        // have been set by the picker results before this runs, since they are dereferenced here.
        final BackendlessUser user = new BackendlessUser();
        user.setEmail(etEmail.getText().toString());
        user.setPassword(etPassword.getText().toString());
        user.setProperty(UserConstants.PHONE_PROPERTY, etPhone.getText().toString());
        user.setProperty(UserConstants.NAME_PROPERTY, etName.getText().toString());
        user.setProperty(UserConstants.IS_MALE_PROPERTY, rbMale.isChecked());
        user.setProperty(UserConstants.IS_PAYMENT_CONFIRMED_PROPERTY, false);
        user.setProperty(UserConstants.COUNTRY, mNationality.getIso());
        user.setProperty(UserConstants.PHONE_COUNTRY, mPhoneCountry.getPhoneCode());

        // The birth date is sent only when the field shows text, which happens only after the
        // picker has set mBirthDate.
        if (Util.isStringNotNull(etBirthDate.getText().toString())) {
            user.setProperty(UserConstants.BIRTH_DATE_PROPERTY, new Date(mBirthDate));
        }

        Backendless.UserService.register(user, new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser response) {
                LogUtil.log(TAG, "User has been created successfully!");
                showProgress(false);
                // The locally built user and the typed password are stored, not the server
                // response. The response is used only for the login call below.
                AppPreferences.setUser(SignUpActivity.this, user);
                AppPreferences.setUserPassword(SignUpActivity.this,
                        etPassword.getText().toString());
                setUser(user);
                SyncUserLogsService.notifyRegister(SignUpActivity.this);
                // With a discount, processDiscountSuccess records the use and then logs in.
                // Without one, login happens at once.
                if (mDiscount == null) {
                    requestLogin(response);
                } else {
                    processDiscountSuccess();
                }
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                LogUtil.log(Log.ERROR, TAG, fault.toString());
                showProgress(false);
                Snackbar.make(rlContainer,
                        fault.getMessage(),
                        Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void requestLogin(BackendlessUser user) {
        String TAG = Util.stringsToPath(BASIC_TAG, "requestLogin");
        // Logs in with the email and password carried by the given user. The trailing true is
        // Backendless's stay-logged-in flag. Progress was already hidden after registration, so a
        // failure here only shows the error.
        Backendless.UserService.login(user.getEmail(),
                user.getPassword(),
                new AsyncCallback<BackendlessUser>() {
                    @Override
                    public void handleResponse(BackendlessUser response) {
                        registerPush();
                    }

                    @Override
                    public void handleFault(BackendlessFault fault) {
                        LogUtil.log(Log.ERROR, TAG, fault.toString());
                        showProgress(false);
                        Snackbar.make(rlContainer, fault.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }, true);
    }

    private void registerPush() {
        // The result of device registration is only shown as a toast in debug builds.
        // reportRegistered runs whether registration succeeded or not.
        new DeviceRegistrationTask(new SimpleTask.SimpleCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Boolean res) {
                if (BuildConfig.IS_DEBUG) {
                    if (res) {
                        Toast.makeText(SignUpActivity.this, "registered", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SignUpActivity.this, "not registered", Toast.LENGTH_SHORT).show();
                    }
                }
                reportRegistered();
            }
        }).execute();
    }

    private void reportRegistered() {
        String TAG = Util.stringsToPath(BASIC_TAG, "reportRegistered");
        // Credit card leads to the payment screen, whose result returns through onActivityResult
        // under PAY_WITH_CARD. Bank transfer goes straight to the main screen.
        if (rbCreditCard.isChecked()) {
            showPayfortDialog();
        } else {
            goToMainScreen();
        }
    }

    private void goToMainScreen() {
        Intent intent = MainActivity.getIntent(this);
        // With CLEAR_TOP, if MainActivity already exists in the task, every activity above it is
        // finished, this one included. This screen never calls finish itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showProgress(boolean flag) {
        // Hides the spinner with INVISIBLE, not GONE, so the layout does not shift when it
        // toggles. The listed inputs are disabled while a request is running.
        pv.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        etName.setEnabled(!flag);
        etPassword.setEnabled(!flag);
        etPhone.setEnabled(!flag);
        etCity.setEnabled(!flag);
        etBirthDate.setEnabled(!flag);
        etEmail.setEnabled(!flag);
        rbFemale.setEnabled(!flag);
        rbMale.setEnabled(!flag);
        rbCreditCard.setEnabled(!flag);
        rbBankTransfer.setEnabled(!flag);
    }

    private void loadDatePickerFragment() {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // Saves the formatted date for display and the millisecond value for sending. It
                // then passes on to the builder's default positive handling.
                DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                // Formatted with the device locale's default date style, so the displayed text can
                // differ between devices while mBirthDate stays the same.
                String formattedDate = dialog.getFormattedDate(SimpleDateFormat.getDateInstance());
                mBirthDate = dialog.getDate();
                etBirthDate.setText(formattedDate);
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                LogUtil.log(BASIC_TAG, "Date cancelled");
                super.onNegativeActionClicked(fragment);
            }
        };

        builder
                .positiveAction("OK")
                .negativeAction("CANCEL");

        // Reopening the picker starts on the previously chosen date. Zero means nothing was
        // picked, so the builder keeps its default.
        if (mBirthDate != 0) {
            builder.date(mBirthDate);
        }
        builder.dateRange(1, 1, 1900, 12, 31, 2100);

        datePickerFragment = DialogFragment.newInstance(builder);
        datePickerFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the newly checked button acts; events for a button being unchecked are ignored.
        // Checking credit card hides the bank details and checking bank transfer shows them.
        switch (compoundButton.getId()) {
            case R.id.rb_fragment_account_credit_card:
                if (isChecked) {
                    vBankAccountDetails.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_fragment_account_bank_transfer:
                if (isChecked) {
                    vBankAccountDetails.setVisibility(View.VISIBLE);
                }
                break;
            default:
        }
    }

    private void loadBankAccountInfo() {
        // Loads in the background. The bank logo is fetched through Picasso, and the description
        // text is parsed as HTML before display.
        new LoadBankAccountInfoTask(new SimpleTask.SimpleCallback<BankAccountInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(BankAccountInfo res) {
                Picasso.with(SignUpActivity.this)
                        .load(res.getImageUrl())
                        .into(ivBankLogo);
                tvBankAccountDescription.setText(Html.fromHtml(res.getDescription()));
            }
        }).execute();
    }

    private void showPayfortDialog() {
        // Passes the typed email and the current mPrice, so a discount applied before sign-up
        // lowers the amount charged.
        Intent intent = PaymentActivity.getIntent(
                this,
                "a",
                "b",
                etEmail.getText().toString(),
                mPrice);
        startActivityForResult(intent, RequestConstants.PAY_WITH_CARD);
    }

    private void selectCountry() {
        // Opens the same picker as selectCountryPhoneCode. Only the request code decides which
        // field receives the result.
        Intent intent = SelectCountryActivity.getLauncherIntent(this);
        startActivityForResult(intent, RequestConstants.SELECT_COUNTRY_CODE);
    }

    private void processCountry(Country country) {
        mNationality = country;
        etCity.setText(country.getName());
    }

    private void selectCountryPhoneCode() {
        Intent intent = SelectCountryActivity.getLauncherIntent(this);
        startActivityForResult(intent, RequestConstants.SELECT_COUNTRY_PHONE_CODE);
    }

    private void processCountryCode(Country country) {
        // Shows the code and the flag, and makes both views visible.
        mPhoneCountry = country;
        etPhoneCode.setText(mPhoneCountry.getPhoneCode());
        Picasso.with(this).load(CountryUtils.getFlagUrl(mPhoneCountry)).into(ivCountryFlag);

        ivCountryFlag.setVisibility(View.VISIBLE);
        etPhoneCode.setVisibility(View.VISIBLE);
    }

    private void refreshPrice() {
        // The price goes into the string resource as text, for example 100 becomes the formatted
        // price line.
        tvPrice.setText(getString(R.string.price, String.valueOf(mPrice)));
    }

    private void processDiscountCode(String code) {
        // quotes are doubled so the code stays a literal inside the where clause
        String whereClause = String.format("code = '%s'", code.replace("'", "''"));
        BackendlessDataQuery dataQuery = new BackendlessDataQuery(whereClause);
        // Maps the server table to Discount so that find returns typed objects.
        Backendless.Data.mapTableToClass(Discount.class.getSimpleName(), Discount.class);
        Backendless.Data.of(Discount.class).find(dataQuery,
                new AsyncCallback<BackendlessCollection<Discount>>() {
                    @Override
                    public void handleResponse(BackendlessCollection<Discount> response) {
                        if (response == null || response.getCurrentPage() == null ||
                                response.getCurrentPage().isEmpty()) {
                            Util.showLongNotification(SignUpActivity.this,
                                    "Wrong discount code");
                        } else {
                            List<Discount> discounts = response.getCurrentPage();
                            // Only the first match is used. With quantity above zero the amount is
                            // subtracted, for example a price of 100 with an amount of 20 gives
                            // 80.
                            mDiscount = discounts.get(0);
                            if (mDiscount.getQuantity() > 0) {
                                mPrice = mPrice - mDiscount.getAmount();
                                refreshPrice();
                                Util.showLongNotification(SignUpActivity.this,
                                        "Discount applied");
                            } else {
                                // A code with no remaining quantity is cleared, so the user can
                                // enter another.
                                mDiscount = null;
                                etDiscount.setText("");
                                Util.showLongNotification(SignUpActivity.this,
                                        "Discount expired");
                            }
                        }
                    }

                    @Override
                    public void handleFault(BackendlessFault fault) {

                    }
                });
    }

    private void processDiscountSuccess() {
        // Consumes one use of the discount. Quantity 3 becomes 2 and stays active; 1 becomes 0 and
        // is marked inactive. usedCount goes up by one.
        mDiscount.setQuantity(mDiscount.getQuantity() - 1);
        mDiscount.setActive(mDiscount.getQuantity() > 0);
        mDiscount.setUsedCount(mDiscount.getUsedCount() + 1);
        Backendless.Data.of(Discount.class).save(mDiscount,
                new AsyncCallback<Discount>() {
                    @Override
                    public void handleResponse(Discount response) {
                        // Login uses the user stored by requestSignUp and proceeds whether the
                        // discount save succeeds or fails.
                        requestLogin(getUser());
                    }

                    @Override
                    public void handleFault(BackendlessFault fault) {
                        requestLogin(getUser());
                    }
                });
    }
}
