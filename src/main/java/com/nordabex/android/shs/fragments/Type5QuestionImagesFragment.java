/*
 * Asks a question that is answered by picking an image from a two-column grid. The instance
 * carries its template id in its arguments, and onCreateView binds the views.
 * completeLoadingTemplate parses the template's JSON into a Type5Data: its title and question fill
 * the text views, and its answer array feeds a QuestionImagesAdapter. The selection lives in the
 * adapter. getAnswer copies the selected answer's value into a new Type5Answer, or returns null
 * when nothing is chosen, and isAnswerValid accepts any non-null answer.
 */
package com.nordabex.android.shs.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.adapters.QuestionImagesAdapter;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.templates.Type5Answer;
import com.nordabex.android.shs.models.templates.Type5Data;

import java.util.Arrays;

public class Type5QuestionImagesFragment extends ATemplateFragment<Type5Answer> {

    public static final String BASIC_TAG = Type5QuestionImagesFragment.class.getName();

    ///   ADAPTER   ///

    private QuestionImagesAdapter mAdapter;

    ///   VIEWS   ///

    @Bind(R.id.rb_fragment_question_recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.tv_layout_question_main_header)
    TextView tvQuestionHeader;

    @Bind(R.id.tv_layout_question_main_title)
    TextView tvQuestionContent;

    ///   INSTANCE   ///

    public static Type5QuestionImagesFragment getInstance(long templateId) {
        Type5QuestionImagesFragment fragment = new Type5QuestionImagesFragment();
        Bundle arguments = new Bundle();
        addArguments(arguments, templateId);
        fragment.setArguments(arguments);
        return fragment;
    }

    ///   LIFECYCLE   ///

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_images, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    ///   AUXILIARY   ///

    @Override
    protected void startLoadingTemplate() {

    }

    @Override
    protected void completeLoadingTemplate(Template template) {
        Type5Data model = new GsonBuilder()
                .create()
                .fromJson(template.getData(), Type5Data.class);
        setupUi(model);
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
    protected Type5Answer getAnswer() {
        // Stays null when the adapter has no selection, and isAnswerValid then rejects it.
        Type5Answer type5Answer = null;
        if (mAdapter.getSelectedAnswer() != null) {
            type5Answer = new Type5Answer();
            type5Answer.setValue(mAdapter.getSelectedAnswer().getValue());
        }
        return type5Answer;
    }

    @Override
    protected boolean isAnswerValid(Type5Answer answer) {
        return answer != null;
    }

    ///   LOGIC   ///

    private void setupUi(Type5Data model) {
        tvQuestionHeader.setText(model.getTitle());
        tvQuestionContent.setText(model.getQuestion());

        // Two columns: for example, five answers fill three rows, and the last row holds one
        // image.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Arrays.asList wraps the answer array in a fixed-size list backed by that array, not in a
        // copy.
        mAdapter = new QuestionImagesAdapter(getActivity(), Arrays.asList(model.getAnswer()));
        recyclerView.setAdapter(mAdapter);
    }

}
