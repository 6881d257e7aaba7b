/*
 * Asks a single-choice question. The template's JSON data supplies a header, a question and a list
 * of answers, and each answer becomes a styled radio button added to the group. onActivityCreated
 * creates an empty Type4Answer and attaches the checked-change listener. completeLoadingTemplate
 * parses the data, fills the texts, adds the buttons and then maps each button's view id to its
 * answer. When a button is checked, the listener copies that answer's value into mAnswer, which
 * getAnswer returns and isAnswerValid checks against the invalid-value constant.
 */
package com.nordabex.android.shs.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.templates.Answer;
import com.nordabex.android.shs.models.templates.Type4Answer;
import com.nordabex.android.shs.models.templates.Type4Data;
import com.nordabex.android.shs.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class Type4QuestionRadioButtonsFragment extends ATemplateFragment<Type4Answer> {

    public static final String BASIC_TAG = Type4QuestionRadioButtonsFragment.class.getName();

    ///   DATA   ///
    private Type4Answer mAnswer;

    private Type4Data mData;
    /**
     * Maps a radio button's view id to the answer shown on that button, and is filled by
     * initAnswersMap.
     */
    private Map<Integer, Answer> mAnswersMap = new HashMap<>();

    ///   VIEWS   ///

    @Bind(R.id.tv_layout_question_main_header)
    TextView tvHeader;

    @Bind(R.id.tv_layout_question_main_title)
    TextView tvTitle;

    @Bind(R.id.rg_fragment_question_radio_buttons)
    RadioGroup rg;


    ///   INSTANCE   ///

    public static Type4QuestionRadioButtonsFragment getInstance(long templateId) {
        Type4QuestionRadioButtonsFragment fragment = new Type4QuestionRadioButtonsFragment();
        Bundle arguments = new Bundle();
        addArguments(arguments, templateId);
        fragment.setArguments(arguments);
        return fragment;
    }

    ///   LIFECYCLE   ///

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_radio_buttons, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariables comes first because the listener writes into mAnswer. rg is already bound,
        // since onCreateView runs before onActivityCreated.
        initVariables();
        initListeners();
    }

    ///   AUXILIARY   ///

    @Override
    protected void startLoadingTemplate() {

    }

    @Override
    protected void completeLoadingTemplate(Template template) {
        mData = new Gson().fromJson(getTemplate().getData(), Type4Data.class);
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
    protected Type4Answer getAnswer() {
        return mAnswer;
    }

    @Override
    protected boolean isAnswerValid(Type4Answer answer) {
        // Checks the mAnswer field rather than the argument. They are the same object, because
        // getAnswer returns mAnswer. The invalid value counts as nothing chosen.
        return (mAnswer != null && mAnswer.getValue() != Constants.TYPE_4_ANSWER_INVALID);
    }

    ///   LOGIC   ///

    private void initVariables() {
        mAnswer = new Type4Answer();
    }

    private void initListeners() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
               // A cleared group reports -1, and any id not in the map is ignored, so mAnswer
               // keeps its last value.
               if (mAnswersMap.get(checkedId) != null) {
                   mAnswer.setValue(mAnswersMap.get(checkedId).getValue());
               }
            }
        });
    }

    private void setupUi() {
        tvHeader.setText(mData.getTitle());
        tvTitle.setText(mData.getQuestion());

        // The buttons are added before the map is built, because initAnswersMap reads the group's
        // children.
        addRadioButtons();
        initAnswersMap();
    }

    private void addRadioButtons() {
        if (mData != null) {
            // An empty answer list adds no buttons and leaves the map empty, so the listener never
            // sets a value.
            int sizeAnswers = mData.getAnswers().size();
            for (int i = 0; i < sizeAnswers; i++) {
                addRadioButton(mData.getAnswers().get(i).getAnswer());
            }
        }
    }

    private void addRadioButton(String answerText) {
        if (Util.isFragmentOk(this)) {
            AppCompatRadioButton rb = new AppCompatRadioButton(getActivity());

            // The same converted 8.0 value is used for all four sides.
            rb.setPaddingRelative(Util.convertDpiToPixels(getActivity(), 8.0), Util.convertDpiToPixels(getActivity(), 8.0), Util.convertDpiToPixels(getActivity(), 8.0), Util.convertDpiToPixels(getActivity(), 8.0));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(params);
            rb.setTextColor(getResources().getColor(R.color.text_selected_step));
            // A bare number passed to setTextSize is in scaled pixels, so this is 20sp.
            rb.setTextSize(20);

            // The first state set that matches wins: a disabled button takes the first color and
            // an enabled one the second.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}},
                    new int[]{
                            getResources().getColor(R.color.stroke_timeline_default),
                            getResources().getColor(R.color.checkbox_question)
                    }
            );
            // CompoundButtonCompat applies the tint on older platform versions as well.
            CompoundButtonCompat.setButtonTintList(rb, colorStateList);

            rb.setText(answerText);
            // No id is set here. RadioGroup assigns one to a child added without an id, and those
            // ids become the map keys.
            rg.addView(rb);
        }
    }

    private void initAnswersMap() {
        // Child i is paired with answer i, so this holds only while the group's children are
        // exactly the buttons added from mData's answers, in the same order. For example, answers
        // A, B and C give three children whose ids map to A, B and C.
        int count = rg.getChildCount();

        for (int i=0; i < count; i++) {
            mAnswersMap.put(rg.getChildAt(i).getId(), mData.getAnswers().get(i));
        }
    }
}
