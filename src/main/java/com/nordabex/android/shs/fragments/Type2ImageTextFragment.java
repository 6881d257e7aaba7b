/*
 * Shows a template step made of a title, an image and a text taken from the template's JSON data.
 * getInstance stores the template id in the arguments through addArguments.
 * completeLoadingTemplate parses the data with Gson into Type2Data and fills the views, loading
 * the image through the activity's Picasso. The answer type is Void: getAnswer returns null and
 * isAnswerValid accepts it, and the button reads "next".
 */
package com.nordabex.android.shs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.interfaces.IGotPicasso;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.templates.Type2Data;

/**
 * Step showing a title, an image and a text. It has no answer, so the user can always continue.
 */
public class Type2ImageTextFragment extends ATemplateFragment<Void> {

    public static final String BASIC_TAG = Type2ImageTextFragment.class.getName();
    private Type2Data mData;

    ///   VIEWS   ///

    @Bind(R.id.tv_layout_question_main_header)
    TextView tvTitle;

    @Bind(R.id.iv_fragment_image_text)
    ImageView ivImage;

    @Bind(R.id.tv_layout_question_main_title)
    TextView tvText;

    ///   INSTANCE   ///

    public static Type2ImageTextFragment getInstance(long templateId) {
        Type2ImageTextFragment fragment = new Type2ImageTextFragment();
        Bundle arguments = new Bundle();
        addArguments(arguments, templateId);
        fragment.setArguments(arguments);
        return fragment;
    }

    ///   LIFECYCLE   ///

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_text, container, false);
        // The views are bound before any template data arrives; completeLoadingTemplate writes
        // into these fields, so it cannot run before onCreateView.
        ButterKnife.bind(this, view);
        return view;
    }

    ///   AUXILIARY   ///

    @Override
    protected void startLoadingTemplate() {

    }

    @Override
    protected void completeLoadingTemplate(Template template) {
        // The JSON is read through getTemplate(), not from the template parameter.
        mData = new Gson().fromJson(getTemplate().getData(), Type2Data.class);
        setupUi();
    }

    @Override
    public String getButtonName() {
        return getString(R.string.next);
    }

    @Override
    public boolean hasMedia() {
        // Reports no media, so the step has nothing to attach.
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
        // The hosting activity must implement IGotPicasso or the cast fails; Picasso loads the
        // image asynchronously into ivImage after the texts are set.
        tvTitle.setText(mData.getTitle());
        tvText.setText(mData.getText());
        ((IGotPicasso) getActivity()).getPicasso().load(mData.getImageUrl()).into(ivImage);
    }
}
