/*
 * Shows a question answered through a list of dropdowns, one per option, and collects one Answer
 * per option. completeLoadingTemplate parses the template's JSON data, fills the header texts,
 * attaches the adapter to the list and feeds it the options. The adapter reports each change back
 * through onChange, which stores the answer in the slot of a shared Answer array that matches the
 * row's position. getAnswer returns that same object, and every answer is accepted as valid.
 */
package com.nordabex.android.shs.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.adapters.MultipleDropdownAdapter;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.interfaces.MultipleDropdownChangeListener;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.templates.Answer;
import com.nordabex.android.shs.models.templates.Type6Answer;
import com.nordabex.android.shs.models.templates.Type6Data;

public class Type6QuestionMultipleDropdownFragment extends ATemplateFragment<Type6Answer> implements MultipleDropdownChangeListener {
    public static final String BASIC_TAG = Type6QuestionMultipleDropdownFragment.class.getName();

    /**
     * mAdapter, mData and mAnswer are all created in initVariables, so they stay null until
     * completeLoadingTemplate runs.
     */
    private MultipleDropdownAdapter mAdapter;
    private Type6Data mData;
    private Type6Answer mAnswer;

    @Bind(R.id.tv_layout_question_main_header)
    TextView tvTitle;
    @Bind(R.id.tv_layout_question_main_title)
    TextView tvQuestion;
    @Bind(R.id.rv_fragment_question_multiple_dropdown)
    RecyclerView rv;


    // ==================================================================
    // Factory Methods
    // ==================================================================

    public static Type6QuestionMultipleDropdownFragment getInstance(long templateId) {
        Type6QuestionMultipleDropdownFragment fragment = new Type6QuestionMultipleDropdownFragment();
        Bundle args = new Bundle();
        // Keeps the template id in the arguments bundle, which survives fragment recreation,
        // unlike a constructor parameter.
        addArguments(args, templateId);
        fragment.setArguments(args);
        return fragment;
    }

    // ==================================================================
    // Lifecycle Methods
    // ==================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_multiple_dropdown, container, false);
        // Binding has to happen before completeLoadingTemplate, because setupUi and
        // setRecyclerViewUi write to tvTitle, tvQuestion and rv.
        ButterKnife.bind(this, view);
        return view;
    }


    // ==================================================================
    // Abstract Methods Implementations
    // ==================================================================

    @Override
    protected void startLoadingTemplate() {}

    @Override
    protected void completeLoadingTemplate(Template template) {
        // Order matters: initVariables creates mData, mAdapter and mAnswer, which the three
        // following steps all read.
        initVariables();
        setupUi();
        setRecyclerViewUi();
        addData(); // Add initial data to the adapter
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
    protected Type6Answer getAnswer() {
        return mAnswer;
    }

    @Override
    protected boolean isAnswerValid(Type6Answer answer) {
        // Answer can never be invalid in this case, always return TRUE
        return true;
    }


    // ==================================================================
    // Private Methods
    // ==================================================================

    private void initVariables() {
        // Parses the JSON data string held by the template into Type6Data, which supplies the
        // title, the question and the options.
        mData = new Gson().fromJson(getTemplate().getData(), Type6Data.class);
        // The fragment passes itself as the MultipleDropdownChangeListener, so every change the
        // adapter reports arrives in onChange.
        mAdapter = new MultipleDropdownAdapter(getActivity(), this);
        // Starts without an answers array; addData sizes it from the options.
        mAnswer = new Type6Answer();
    }

    private void setupUi() {
        tvTitle.setText(mData.getTitle());
        tvQuestion.setText(mData.getQuestion());
    }

    private void setRecyclerViewUi() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(mAdapter);
    }

    private void addData() {
        // When options is null, the list gets no rows and no answers array is set.
        if (mData.getOptions() != null) {
            mAdapter.addData(mData.getOptions(), true);
            // There is one slot per option, each null at first. For three options the array has
            // length 3, and a row the user never touches keeps null at its index.
            Answer[] answers = new Answer[mData.getOptions().size()];
            mAnswer.setAnswers(answers);
        }
    }


    // ==================================================================
    // Interfaces Implementations
    // ==================================================================

    @Override
    public void onChange(int adapterPosition, Answer answer) {
        // adapterPosition indexes the array sized in addData, so each row position maps to one
        // option. A later change from the same row replaces that row's earlier answer.
        mAnswer.getAnswers()[adapterPosition] = answer;
    }

}
