/*
 * Shows a video thumbnail with a description and opens a player when the thumbnail is tapped. The
 * instance carries its template id in its arguments, and onCreateView binds the two views.
 * completeLoadingTemplate sets the click listener, parses the JSON data into model, and passes the
 * video URL and text to the views. The listener reads model only at tap time, so it sees the model
 * assigned later in the same call. Nothing is asked of the user: getAnswer returns null and
 * isAnswerValid always returns true.
 */
package com.nordabex.android.shs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.PlayVideoActivity;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.templates.Type3Data;
import com.nordabex.android.shs.ui.VideoThumbnail;

public class Type3VideoTextFragment extends ATemplateFragment<Void> {

    public static final String BASIC_TAG = Type3VideoTextFragment.class.getName();

    ///   MODEL   ///

    private Type3Data model;

    ///   VIEWS   ///

    @Bind(R.id.video_thumbnail)
    VideoThumbnail videoThumbnail;

    @Bind(R.id.video_text_description)
    TextView videoDescription;

    ///   INSTANCE   ///

    public static Type3VideoTextFragment getInstance(long templateId) {
        Type3VideoTextFragment fragment = new Type3VideoTextFragment();
        Bundle arguments = new Bundle();
        addArguments(arguments, templateId);
        fragment.setArguments(arguments);
        return fragment;
    }

    ///   LIFECYCLE   ///

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_snapshot, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    ///   AUXILIARY   ///

    @Override
    protected void startLoadingTemplate() {

    }

    @Override
    protected void completeLoadingTemplate(Template template) {
        initListeners();
        model = new GsonBuilder()
                .create()
                .fromJson(template.getData(), Type3Data.class);
        // Both calls need the views bound in onCreateView.
        videoThumbnail.setVideoThumbnail(model.getVideoUrl());
        videoDescription.setText(model.getText());
    }

    @Override
    public String getButtonName() {
        return getString(R.string.next);
    }

    @Override
    public boolean hasMedia() {
        return false;
    }

    @Override
    protected Void getAnswer() {
        return null;
    }

    @Override
    protected boolean isAnswerValid(Void answer) {
        return true;
    }

    ///   LOGIC   ///

    private void initListeners() {
        videoThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before parsing, or after a parse that gave null, does nothing instead of
                // throwing.
                if (model != null) {
                    startActivity(PlayVideoActivity.getIntent(getActivity(), model.getVideoUrl()));
                }
            }
        });
    }
}
