/*
 * Shows a web survey inside a WebView. The instance carries its template id in its arguments, and
 * onCreateView inflates the layout and binds the WebView. When completeLoadingTemplate receives
 * the Template, it parses the JSON data with Gson and loads the survey URL from it. The fragment
 * collects no answer of its own, so getAnswer returns null and isAnswerValid and onSubmitClick
 * always return true. The default EventBus is fetched once the activity is created.
 */
package com.nordabex.android.shs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.interfaces.SubmitClickListener;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.templates.Type11WebSurveyData;

import org.greenrobot.eventbus.EventBus;

public class Type11WebSurveyFragment extends ATemplateFragment<Void> implements SubmitClickListener {

    public static final String BASIC_TAG = Type11WebSurveyFragment.class.getName();

    private EventBus mBus;

    ///   VIEWS   ///

    @Bind(R.id.webview)
    WebView webView;

    ///   INSTANCE   ///

    public static Type11WebSurveyFragment getInstance(long templateId) {
        Type11WebSurveyFragment fragment = new Type11WebSurveyFragment();
        Bundle arguments = new Bundle();
        addArguments(arguments, templateId);
        fragment.setArguments(arguments);
        return fragment;
    }

    ///   LIFECYCLE   ///


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_survey, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariables();
    }

    ///   AUXILIARY   ///

    @Override
    protected void startLoadingTemplate() {

    }

    @Override
    protected void completeLoadingTemplate(Template template) {
        // Parses the template's JSON data into the survey model. A field absent from the JSON
        // keeps its Java default in the model.
        Type11WebSurveyData model = new GsonBuilder()
                .create()
                .fromJson(template.getData(), Type11WebSurveyData.class);
        setupUi(model);
    }

    @Override
    public String getButtonName() {
        return "Submit";
    }

    @Override
    public boolean hasMedia() {
        return true;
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
        return true;
    }

    @Override
    public void onGrantedPermissionForUpload() {

    }

    ///   LOGIC   ///

    private void initVariables() {
        mBus = EventBus.getDefault();
    }

    ///   LOGIC   ///

    private void setupUi(Type11WebSurveyData model) {

        // JavaScript is off by default in a WebView, so it is switched on for survey pages that
        // run scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient, even an empty one, makes links followed inside the survey load
        // in this WebView instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient() {
        });
        // Needs webView to be bound already, so this must run after onCreateView.
        webView.loadUrl(model.getSurvey());
    }

}
