/*
 * Shows a question answered with free text and keeps that text in a Type8Answer. onActivityCreated
 * creates the answer object and attaches a text watcher that copies the field's full text into it
 * on every edit. completeLoadingTemplate parses the template data and fills in the title and
 * question. getAnswer returns that same object, and isAnswerValid accepts it only when the stored
 * text passes Util.isStringNotNull.
 */
package com.nordabex.android.shs.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.templates.Type8Answer;
import com.nordabex.android.shs.models.templates.Type8Data;
import com.nordabex.android.shs.utils.Util;

public class Type8QuestionEditTextFragment extends ATemplateFragment<Type8Answer> {
    public static final String BASIC_TAG = Type8QuestionEditTextFragment.class.getName();

    private Type8Data mData;
    /**
     * Null until onActivityCreated runs. After that it is updated in place by the text watcher, so
     * getAnswer reflects the latest typed text.
     */
    private Type8Answer mAnswer;

    @Bind(R.id.tv_layout_question_main_header)
    TextView tvTitle;
    @Bind(R.id.tv_layout_question_main_title)
    TextView tvQuestion;
    @Bind(R.id.et_fragment_question_edittext)
    MaterialEditText et;


    // ==================================================================
    // Factory Methods
    // ==================================================================

    public static Type8QuestionEditTextFragment getInstance(long templateId) {
        Type8QuestionEditTextFragment fragment = new Type8QuestionEditTextFragment();
        Bundle args = new Bundle();
        addArguments(args, templateId);
        fragment.setArguments(args);
        return fragment;
    }

    // ==================================================================
    // Lifecycle Methods
    // ==================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_edittext, container, false);
        // et has to be bound here, because initListeners, called from onActivityCreated, attaches
        // the watcher to it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The answer object must exist before the watcher is attached, because the first keystroke
        // writes into mAnswer.
        super.onActivityCreated(savedInstanceState);
        initVariables();
        initListeners();
    }


    // ==================================================================
    // Abstract Methods Implementations
    // ==================================================================

    @Override
    protected void startLoadingTemplate() {}

    @Override
    protected void completeLoadingTemplate(Template template) {
        // Parses the JSON data of getTemplate() into Type8Data; only its title and question are
        // used.
        mData = new Gson().fromJson(getTemplate().getData(), Type8Data.class);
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
    protected Type8Answer getAnswer() {
        return mAnswer;
    }

    /**
     * Checks the mAnswer field rather than the parameter, so the null check also covers the case
     * where onActivityCreated has not run yet.
     */
    @Override
    protected boolean isAnswerValid(Type8Answer answer) {
        // Answer is valid if the EditText have some text
        return mAnswer != null && Util.isStringNotNull(mAnswer.getValue());
    }


    // ==================================================================
    // Private Methods
    // ==================================================================

    private void initVariables() {
        mAnswer = new Type8Answer();
    }

    private void initListeners() {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole current text, not just the changed range, so the stored value
                // always matches what the field shows. Clearing the field stores an empty string.
                mAnswer.setValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupUi() {
        // mData has to be parsed first, which completeLoadingTemplate does just before calling
        // this method.
        tvTitle.setText(mData.getTitle());
        tvQuestion.setText(mData.getQuestion());
    }

}
