/*
 * Lets the user pick a country from a list shown in a dialog and returns the choice to the caller
 * as an activity result. onCreate loads the list through CountryUtils and shows it with a
 * CountriesAdapter. A tap reaches OnCountrySelectedListener, which closes the dialog and returns
 * RESULT_OK with the Country under "country". Back or cancelling the dialog returns
 * RESULT_CANCELED, and the dialog is the screen's only view.
 */
package com.nordabex.android.shs.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.adapters.CountriesAdapter;
import com.nordabex.android.shs.models.Country;
import com.nordabex.android.shs.utils.CountryUtils;

import java.util.List;

public class SelectCountryActivity extends AActivity {

    private List<Country> countries;
    private MaterialDialog dialog;

    /**
     * The caller must start this for a result to receive the chosen country.
     */
    public static Intent getLauncherIntent(Context context) {
        return new Intent(context, SelectCountryActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countries = CountryUtils.getCountriesList(this);
        dialog = new MaterialDialog.Builder(this)
                .title("Select Country")
                .adapter(new CountriesAdapter(this, countries, new OnCountrySelectedListener()), null)
                // Back or a touch outside cancels the dialog, and with it the screen.
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        returnCancelled();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Dismiss does not run the dialog's cancel listener, so returnCancelled is called here
        // directly.
        dialog.dismiss();
        returnCancelled();
    }

    private void returnCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void returnResult(Country country) {
        Intent data = new Intent();
        // The caller reads the chosen country back under the "country" key.
        data.putExtra("country", country);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * The adapter calls this when a row is tapped, passing that row's Country.
     */
    private class OnCountrySelectedListener implements CountriesAdapter.OnCountrySelectListener {

        @Override
        public void onCountrySelected(Country country) {
            dialog.dismiss();
            returnResult(country);
        }
    }
}
