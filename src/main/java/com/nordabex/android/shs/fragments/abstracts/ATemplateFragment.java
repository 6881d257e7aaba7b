/*
 * Base for fragments that display one Template, identified by an id in their arguments, and
 * collect an answer of type T. onActivityCreated reads the id and loads the template in the
 * background through Template.findById, calling startLoadingTemplate when the load begins and
 * completeLoadingTemplate once it is found. Callers then use getTemplateAnswer or getPublicAnswer,
 * which return null unless the activity is alive and the subclass judges its answer valid.
 */
package com.nordabex.android.shs.fragments.abstracts;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.templates.TemplateAnswer;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

public abstract class ATemplateFragment<T> extends Fragment {
    protected static final String BUNDLE_TEMPLATE_ID = "template_id";
    public static final String BASIC_TAG = ATemplateFragment.class.getName();

    private long mTemplateId;
    private Template mTemplate;
    protected boolean isPassed = false;

    /**
     * Subclass factories use this to place the id that initArgs later reads.
     */
    protected static void addArguments(Bundle bundle, long templateId) {
        bundle.putLong(BUNDLE_TEMPLATE_ID, templateId);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArgs();
        loadTemplate();
    }
    private void initArgs() {
        // Arguments must have been set; a missing key reads as 0.
        mTemplateId = getArguments().getLong(BUNDLE_TEMPLATE_ID);
    }

    private void loadTemplate() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "loadTemplate");
        Template.findById(mTemplateId, new SimpleTask.SimpleCallback<Template>() {
            @Override public void onStart() {
                startLoadingTemplate();
            }
            @Override public void onComplete(Template res) {
                // On a miss completeLoadingTemplate is never called and hasTemplate stays false;
                // the notification is shown only while Util.isFragmentOk accepts the fragment.
                if(res == null) {
                    LogUtil.log(Log.ERROR, TAG, String.format("Can't find template by id: %s", mTemplateId));
                    if(Util.isFragmentOk(ATemplateFragment.this)) {
                        Util.showLongNotification(getActivity(), getString(R.string.msg_cant_find_template));
                    }
                }else {
                    mTemplate = res;
                    completeLoadingTemplate(mTemplate);
                }
            }
        });
    }

    protected long getTemplateId() {
        return mTemplateId;
    }
    protected Template getTemplate() {
        return mTemplate;
    }
    protected boolean hasTemplate() {
        return mTemplate != null;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    protected abstract void startLoadingTemplate();
    protected abstract void completeLoadingTemplate(Template res);
    protected abstract T getAnswer();
    protected abstract boolean isAnswerValid(T answer);
    public abstract boolean hasMedia();

    public abstract String getButtonName();
    /**
     * Pairs the answer with the loaded template's objectId, so it expects the template load to
     * have completed.
     */
    public TemplateAnswer<T> getTemplateAnswer() {
        TemplateAnswer<T> templateAnswer = null;
        if(Util.isActivityAlive(this)) {
            T a = getAnswer();
            if(isAnswerValid(a)) {
                templateAnswer = new TemplateAnswer<T>(mTemplate.getObjectId(), a);
            }
        }
        return templateAnswer;
    }
    /**
     * Runs the same checks as getTemplateAnswer, but returns the bare answer without the template
     * id.
     */
    public T getPublicAnswer() {
        T answer = null;
        if(Util.isActivityAlive(this)) {
            T a = getAnswer();
            if(isAnswerValid(a)) {
                answer = a;
            }
        }
        return answer;
    }
}
