/*
 * Groups two event types: StartLoading carries no data, while CompleteLoading carries the template
 * id passed to its constructor, which its setter can replace.
 */
package com.nordabex.android.shs.models.eventbus;

public class EventMediaUploaded {
    public static class StartLoading {}

    public static class CompleteLoading {

        private String templateId;

        public CompleteLoading(String templateId) {
            this.templateId = templateId;
        }

        public String getTemplateId() {
            return templateId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }
    }

}
