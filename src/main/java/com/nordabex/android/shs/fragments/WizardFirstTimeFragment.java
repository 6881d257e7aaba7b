/*
 * Shows a dialog without a title that offers to play an intro video or close. Once the activity is
 * created, it records in preferences that the wizard has been shown and then wires both buttons.
 * Later only dismisses. Watch video opens PlayVideoActivity with the fixed intro URL and then
 * dismisses.
 */
package com.nordabex.android.shs.fragments;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.PlayVideoActivity;
import com.nordabex.android.shs.preferences.AppPreferences;

public class WizardFirstTimeFragment extends DialogFragment {

    /**
     * The video address handed to PlayVideoActivity by the watch-video button.
     */
    public static final String INTRO_VIDEO_URL =
            "http://media.example:80/api/APP_ID_PLACEHOLDER/v1/files/media/Sense_fake.mp4";

    public static final String BASIC_TAG = WizardFirstTimeFragment.class.getName();

    @Bind(R.id.btn_fragment_wizard_first_time_later) Button btnLater;
    @Bind(R.id.btn_fragment_wizard_first_time_watch_video) Button btnWatchVideo;

    ///
    /// Instance initializers
    ///

    public static WizardFirstTimeFragment getInstance() {
        return new WizardFirstTimeFragment();
    }

    /**
     * Showing under BASIC_TAG lets the dialog be found by tag in the FragmentManager.
     */
    public static void show(FragmentManager fm) {
        getInstance().show(fm, BASIC_TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only drops the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_first_time, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shown flag is saved as soon as the dialog is created, whichever button is later
        // pressed, or if neither is.
        AppPreferences.setFirstTimeWizardShown(getActivity(), true);
        initListeners();
    }

    private void initListeners() {
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PlayVideoActivity.getIntent(getActivity(), INTRO_VIDEO_URL);
                // The player starts before dismiss, while getActivity still returns the host
                // activity.
                startActivity(intent);
                dismiss();
            }
        });
    }
}
