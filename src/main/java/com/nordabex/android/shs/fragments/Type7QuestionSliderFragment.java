/*
 * Shows a stepper-slider question whose answer is a single integer between the template's minimum
 * and maximum. completeLoadingTemplate parses the template's JSON into Type7Data. setupUi then
 * sizes the slider, places it on the middle step, wires its callback and labels both ends. The
 * callback keeps mSelectedValue in step with the chosen step, and getAnswer wraps the current
 * value in a new Type7Answer on each call.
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
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.templates.Type7Answer;
import com.nordabex.android.shs.models.templates.Type7Data;
import com.nordabex.android.shs.ui.StepperSlider;

public class Type7QuestionSliderFragment extends ATemplateFragment<Type7Answer> {
    public static final String BASIC_TAG = Type7QuestionSliderFragment.class.getName();

    /**
     * Holds the answer as a value, that is the minimum plus the step index, not the raw index.
     */
    private int mSelectedValue;
    private Type7Data mData;

    @Bind(R.id.steps_view_layout_question_slider)
    StepperSlider svSlider;
    @Bind(R.id.tv_question_slider_min_value)
    TextView tvMinValue;
    @Bind(R.id.tv_question_slider_max_value)
    TextView tvMaxValue;
    @Bind(R.id.tv_layout_question_slider_title)
    TextView tvSliderTitle;
    @Bind(R.id.tv_layout_question_slider)
    TextView tvSlider;


    // ==================================================================
    // Factory Methods
    // ==================================================================

    public static Type7QuestionSliderFragment getInstance(long templateId) {
        Type7QuestionSliderFragment fragment = new Type7QuestionSliderFragment();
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
        View view = inflater.inflate(R.layout.fragment_question_slider, container, false);
        // Views must be bound here, because completeLoadingTemplate writes to all five of them
        // through setupUi.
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
        // Parse data
        mData = new GsonBuilder().create().fromJson(template.getData(), Type7Data.class);
        // Setup Template
        setupUi(mData);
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
    protected Type7Answer getAnswer() {
        // A new object is built on every call, so sliding later does not change an answer already
        // handed out.
        Type7Answer answer = new Type7Answer();
        answer.setValue(mSelectedValue);
        return answer;
    }

    @Override
    protected boolean isAnswerValid(Type7Answer answer) {
        // The original slide position will never be not selected
        // Which means there will always be a valid answer
        return true;
    }


    // ==================================================================
    // Private Methods
    // ==================================================================

    private void setupUi(final Type7Data model) {
        // Slider range
        svSlider.setRangeCount(model.getMaxValue() - model.getMinValue() + 1);
        // Callback
        svSlider.setOnSlideListener(new StepperSlider.OnSlideListener() {
            @Override
            public void onSlide(int index) {
                // Converts a step index into a value. With min 1 and max 5, index 0 gives 1 and
                // index 4 gives 5.
                mSelectedValue = model.getMinValue() + index;
            }
        });
        // Set original position
        mSelectedValue = svSlider.getRangeCount()/2;
        // The range count is max - min + 1, so min 1 and max 5 give 5 steps. 5 / 2 is 2, so the
        // slider starts at index 2. mSelectedValue briefly holds that index; once the next line
        // adds the minimum it becomes 3, which is the answer even if the user never slides.
        svSlider.setInitialIndex(mSelectedValue);
        // The answer is that step's value, as onSlide gives it.
        mSelectedValue += model.getMinValue();
        // Initialization
        tvMinValue.setText(String.valueOf(model.getMinValue()));
        // The end labels show the raw bounds, which equal the values of the first and last steps.
        tvMaxValue.setText(String.valueOf(model.getMaxValue()));
        tvSliderTitle.setText(model.getTitle());
        tvSlider.setText(model.getQuestion());
    }


}
