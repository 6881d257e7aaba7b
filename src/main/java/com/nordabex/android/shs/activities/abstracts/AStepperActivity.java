package com.nordabex.android.shs.activities.abstracts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.StepperView;
import com.nordabex.android.shs.utils.Util;

/**
 * Abstract class for Steps activities
 * Consists nested steps with the help of {@link android.support.v4.app.Fragment}
 * <p>
 * This class is deprecated
 */
@Deprecated
public abstract class AStepperActivity extends AActivity {
    /**
     * Tag built from the fully qualified class name, so it stays unique to this class.
     */
    public static final String BASIC_TAG = AStepperActivity.class.getName();

    @Bind(R.id.toolbar_activity_stepper)
    protected Toolbar toolbar;
    @Bind(R.id.stepper_v_activity_stepper)
    protected StepperView stepper;
    @Bind(R.id.btn_activity_stepper_next)
    protected Button btnNext;


    /**
     * Necessary for basic setups in extended activities
     *
     * @see #loadFragment(int)
     * @see #setStepperSettings()
     */
    protected abstract void setup();

    /**
     * Set UI settings for {@link StepperView}
     * <p>
     * For more settings see {@link StepperView}
     */
    protected abstract void setStepperSettings();

    /**
     * Set required fragment according to given number as index and start it
     *
     * @param fragmentNum index
     */
    protected abstract void loadFragment(int fragmentNum);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stepper);
        // Order matters: views are bound before setup() and setUiSettings() touch toolbar or
        // stepper, and the first fragment is loaded only after the stepper is configured.
        ButterKnife.bind(this);
        setup();
        setUiSettings();

        // Steps are numbered from 1, so the first step is requested as 1, not 0.
        loadFragment(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key; any other item goes to the
            // superclass and its result is returned.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Set all UI settings
     */
    private void setUiSettings() {
        setToolbarUiSettings();
        setStepperSettings();
        Util.changeStatusBarColor(this);
    }

    /**
     * Set <b>toolbar</b> UI settings
     */
    private void setToolbarUiSettings() {
        // Must run first so the following getSupportActionBar() calls configure this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
