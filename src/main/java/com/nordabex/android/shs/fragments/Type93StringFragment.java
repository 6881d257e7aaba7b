/*
 * Shows a template step with a title and a text, parsed with Gson from the template's JSON into
 * Type1Data. getInstance puts the template id into the arguments via addArguments.
 * completeLoadingTemplate then fills the two bound text views. The answer type is Void, getAnswer
 * returns null and isAnswerValid accepts it. As a SubmitClickListener, onSubmitClick returns true
 * and the upload callback does nothing.
 */
package com.nordabex.android.shs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.interfaces.SubmitClickListener;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.templates.Type1Data;

/**
 * String step: a title and a text to read. It has no answer and no media, so a submit always
 * goes through and nothing is uploaded.
 */
public class Type93StringFragment extends ATemplateFragment<Void> implements SubmitClickListener {

    public static final String BASIC_TAG = Type93StringFragment.class.getName();
    private Type1Data mData;

    ///   VIEWS   ///

    @Bind(R.id.tv_layout_question_main_header)
    TextView tvTitle;

    @Bind(R.id.tv_layout_question_main_title)
    TextView tvText;

    ///   INSTANCE   ///

    public static Type93StringFragment getInstance(long templateId) {
        Type93StringFragment fragment = new Type93StringFragment();
        Bundle arguments = new Bundle();
        addArguments(arguments, templateId);
        fragment.setArguments(arguments);
        return fragment;
    }

    ///   LIFECYCLE   ///

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_text, container, false);
        // The views must be bound here, before completeLoadingTemplate writes the parsed title and
        // text into them.
        ButterKnife.bind(this, view);
        return view;
    }

    ///   AUXILIARY   ///

    @Override
    protected void startLoadingTemplate() {

    }

    @Override
    protected void completeLoadingTemplate(Template template) {
        // The template's data uses the Type1Data shape, and it is read via getTemplate() rather
        // than from the parameter.
        mData = new Gson().fromJson(getTemplate().getData(), Type1Data.class);
        tvTitle.setText(mData.getTitle());
        tvText.setText(mData.getText());
    }

    @Override
    public String getButtonName() {
        return getString(R.string.next);
    }

    @Override
    public boolean hasMedia() {
        // No media, which matches the empty onGrantedPermissionForUpload below.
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

    @Override
    public boolean onSubmitClick() {
        // Returns true unconditionally, since there is no answer to check.
        return true;
    }

    @Override
    public void onGrantedPermissionForUpload() {
        // nothing to upload
    }
}
