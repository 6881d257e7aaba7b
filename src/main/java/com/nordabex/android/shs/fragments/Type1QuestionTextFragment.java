/*
 * Shows an informational screen with a title and a body text, and collects no answer. The instance
 * carries its template id in its arguments. After onCreateView binds the two text views,
 * completeLoadingTemplate parses the template's JSON into mData and fills the views. getAnswer
 * returns null and isAnswerValid always returns true, so moving on never depends on user input.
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
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.templates.Type1Data;

public class Type1QuestionTextFragment extends ATemplateFragment<Void> {

    public static final String BASIC_TAG = Type1QuestionTextFragment.class.getName();
    /**
     * Set only in completeLoadingTemplate and null until then.
     */
    private Type1Data mData;


    ///   VIEWS   ///

    @Bind(R.id.tv_layout_question_main_header)
    TextView tvTitle;

    @Bind(R.id.tv_layout_question_main_title)
    TextView tvText;

    ///   INSTANCE   ///

    public static Type1QuestionTextFragment getInstance(long templateId) {
        Type1QuestionTextFragment fragment = new Type1QuestionTextFragment();
        Bundle arguments = new Bundle();
        addArguments(arguments, templateId);
        fragment.setArguments(arguments);
        return fragment;
    }

    ///   LIFECYCLE   ///

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_text, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    ///   AUXILIARY   ///

    @Override
    protected void startLoadingTemplate() {

    }

    @Override
    protected void completeLoadingTemplate(Template template) {
        // Reads the data from getTemplate() rather than from the template argument.
        mData = new Gson().fromJson(getTemplate().getData(), Type1Data.class);
        setupUi();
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

    private void setupUi() {
        // Dereferences mData and both views, so onCreateView must have run and mData must be
        // parsed first.
        tvTitle.setText(mData.getTitle());
        tvText.setText(mData.getText());
    }
}
