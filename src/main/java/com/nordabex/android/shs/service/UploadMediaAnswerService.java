/*
 * Uploads recorded media answers held in the local user progress and replaces each answer with its
 * hosted URL. Every start reloads the whole progress tree from AppPreferences and walks sessions,
 * cards, steps and templates. A template is uploaded to Backendless file storage when its answer
 * serialises to JSON with a filePath and its type is 9, 91 or 92 (video) or 10 (audio). Upload
 * progress drives one notification per media kind, built by getNotificationBuilder, and the
 * completion notice reuses that builder. On success the answer, the saved progress, the
 * pending-upload flag and the stored media URL are updated and an
 * EventMediaUploaded.CompleteLoading is posted on the default EventBus; on failure only the
 * pending flag is set.
 */
package com.nordabex.android.shs.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.backendless.Backendless;
import com.backendless.async.callback.UploadCallback;
import com.backendless.files.BackendlessFile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.MainActivity;
import com.nordabex.android.shs.constants.NotifConstants;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.models.eventbus.EventMediaUploaded;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploading media (video, audio) answers
 */
public class UploadMediaAnswerService extends IntentService {

    /**
     * Serves as the worker thread name passed to IntentService and as the prefix of log tags.
     */
    public static final String BASIC_TAG = UploadMediaAnswerService.class.getName();
    /**
     * Loaded fresh at the start of each onHandleIntent; the loops read it and each successful
     * upload saves it back.
     */
    private UserProgressLocal mUPL;
    /**
     * Written by the upload progress callbacks and read after the upload returns to post the
     * completed notification, so the completion reuses the title and tap action of the latest
     * progress update.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Set in onHandleIntent before any upload, and used by both the progress callbacks and the
     * completion steps.
     */
    private NotificationManager mNotificationManager;
    private EventBus mBus;

    public UploadMediaAnswerService() {
        super(BASIC_TAG);
    }

    /**
     * The intent carries no extras: onHandleIntent never reads it and scans all stored progress on
     * each start.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, UploadMediaAnswerService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The default EventBus, where CompleteLoading events are posted for listeners elsewhere in
        // the app.
        mBus = EventBus.getDefault();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String TAG = Util.stringsToPath(BASIC_TAG,  "onHandleIntent");
        LogUtil.log(TAG, "called");

        //get upl
        mUPL = AppPreferences.getUserProgressLocal(this);

        // Fetched before the loops so that the progress callbacks, which fire during the blocking
        // upload call, can post notifications.
        mNotificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Sessions, cards, steps and templates are re-read from mUPL on every pass, so an empty
        // or missing list at any level, or no progress stored yet, simply skips that branch.
        for(int i=0; mUPL != null && mUPL.getSessions() != null && i < mUPL.getSessions().size(); i++){

            // A session or card opened without cards or steps yet holds null there: nothing to
            // upload in it.
            for(int j=0; mUPL.getSessions().get(i).getCards() != null && j < mUPL.getSessions().get(i).getCards().size(); j++){

                for(int k=0; mUPL.getSessions().get(i).getCards().get(j).getSteps() != null && k < mUPL.getSessions().get(i).getCards().get(j).getSteps().size(); k++){

                    for(int l=0; mUPL.getSessions().get(i).getCards().get(j).getSteps().get(k).getTemplates() != null && l < mUPL.getSessions().get(i).getCards().get(j).getSteps().get(k).getTemplates().size(); l++){

                        // tp is the object held inside mUPL, so setAnswer below changes the same
                        // tree that mUPL.save writes.
                        UserProgressLocal.SessionProgress.CardProgress.StepProgress.TemplateProgress tp =
                                mUPL.getSessions().get(i).getCards().get(j).getSteps().get(k).getTemplates().get(l);

                        // Answers are stored without a fixed type; round-tripping through Gson
                        // into a JSONObject lets the code look up a filePath field whatever class
                        // the answer has.
                        Object answer = tp.getAnswer();

                        try {
                            if(answer != null) {
                                JSONObject answObj = new JSONObject(new Gson().toJson(answer));

                                // JSONObject.get throws JSONException for a missing key, so an
                                // answer with no filePath goes to the outer catch and the template
                                // is skipped. After a successful upload the answer becomes a
                                // JsonObject holding only video_url or audio_url, so later runs
                                // skip it this way and do not send the file again.
                                if(answObj.get("filePath")!= null) {
                                    // Only template types 9, 10, 91 and 92 are handled; a template
                                    // of any other type that has a filePath falls out of the
                                    // switch unchanged.
                                    int type = tp.getType();
                                    // Built empty here and given its single URL property once the
                                    // upload returns.
                                    JsonObject jo = new JsonObject();


                                    String filePath = answObj.getString("filePath");

                                    switch (type) {
                                        case 9: {
                                            // Declared final so the anonymous progress callback
                                            // can use the file name in the notification title.
                                            final File mediaFile = new File(filePath);

                                            try {
                                                // upload returns the stored BackendlessFile only
                                                // when the transfer ends, blocking this
                                                // IntentService worker thread meanwhile; during the
                                                // transfer the callback receives val, plotted
                                                // against a maximum of 100.
                                                BackendlessFile uploadedFile = Backendless.Files.upload
                                                        (mediaFile, "/user_uploaded_media",
                                                                new UploadCallback() {

                                                                    @Override
                                                                    public void onProgressUpdate(Integer val) {

                                                                        // A new builder on every update, so each progress
                                                                        // notification starts from the upload title, text
                                                                        // and icon before the bar is set.
                                                                        mBuilder = getNotificationBuilder(mediaFile);
                                                                        mBuilder.setProgress(100, val, false);

                                                                        // The video and audio ids keep one notification per
                                                                        // kind, so each update replaces the previous one
                                                                        // instead of stacking.
                                                                        mNotificationManager.notify(NotifConstants.ID_UPLOAD_VIDEO, mBuilder.build());
                                                                    }
                                                                });

                                                // The new answer keeps only the URL under video_url;
                                                // the local filePath is not carried over.
                                                jo.addProperty("video_url", uploadedFile.getFileURL());

                                                //progress completed
                                                mBuilder.setContentTitle(getString(R.string.notif_upload_completed_title))
                                                        .setContentText(getString(R.string.notif_upload_completed))
                                                        .setSmallIcon(R.drawable.ic_done_white_24dp)
                                                        .setProgress(0, 0, false);

                                                // Same id as the progress updates, so the completed
                                                // notice replaces the progress bar, and
                                                // setProgress(0, 0, false) above removes the bar.
                                                mNotificationManager.notify(NotifConstants.ID_UPLOAD_VIDEO, mBuilder.build());

                                                // Replacing the answer before saving persists the
                                                // URL in place of the local path.
                                                tp.setAnswer(jo);
                                                // Saved after each upload rather than once after the
                                                // loops, so earlier uploads stay recorded if a later
                                                // one fails or the process stops.
                                                mUPL.save(this);

                                                // The pending flag is one app-wide value: any
                                                // successful upload clears it, even when an earlier
                                                // template in the same pass failed and set it.
                                                if (AppPreferences.hasPendingMediaUpload(this))
                                                    AppPreferences.clearPendingMediaUpload(this);

                                                // Only one media URL is stored; each success
                                                // overwrites it, so after a pass it holds the URL of
                                                // the last file uploaded.
                                                AppPreferences.setMediaUrl(this, uploadedFile.getFileURL());

                                                // Carries the template id so listeners can tell
                                                // which template's upload finished.
                                                mBus.post(new EventMediaUploaded.CompleteLoading(tp.getTemplateId()));


                                            } catch (Exception e) {
                                                // Any exception in the upload or completion steps
                                                // ends up here; the answer still has its filePath,
                                                // so the next start of the service tries it again,
                                                // and the pending flag records that work remains.
                                                e.printStackTrace();

                                                AppPreferences.setPendingMediaUpload(this);

                                            }

                                            break;
                                        }
                                        // Same flow as type 9 but under the audio id with "audio_url".
                                        // The completed notification keeps the upload title from
                                        // getNotificationBuilder.
                                        case 10: {
                                            final File mediaFile = new File(filePath);

                                            try {
                                                BackendlessFile uploadedFile = Backendless.Files.upload
                                                        (mediaFile, "/user_uploaded_media",
                                                                new UploadCallback() {

                                                                    @Override
                                                                    public void onProgressUpdate(Integer val) {

                                                                        mBuilder = getNotificationBuilder(mediaFile);
                                                                        mBuilder.setProgress(100, val, false);

                                                                        mNotificationManager.notify(NotifConstants.ID_UPLOAD_AUDIO, mBuilder.build());
                                                                    }
                                                                });

                                                jo.addProperty("audio_url", uploadedFile.getFileURL());

                                                //progress completed
                                                mBuilder.setContentText(getString(R.string.notif_upload_completed))
                                                        .setSmallIcon(R.drawable.ic_done_white_24dp)
                                                        .setProgress(0, 0, false);

                                                mNotificationManager.notify(NotifConstants.ID_UPLOAD_AUDIO, mBuilder.build());

                                                tp.setAnswer(jo);
                                                mUPL.save(this);

                                                if (AppPreferences.hasPendingMediaUpload(this))
                                                    AppPreferences.clearPendingMediaUpload(this);

                                                AppPreferences.setMediaUrl(this, uploadedFile.getFileURL());

                                                mBus.post(new EventMediaUploaded.CompleteLoading(tp.getTemplateId()));

                                            } catch (Exception e) {
                                                e.printStackTrace();

                                                AppPreferences.setPendingMediaUpload(this);

                                            }

                                            break;
                                        }
                                        // Same flow as type 9, the video id and "video_url", except
                                        // that the completed notification keeps the upload title.
                                        case 91: {
                                            final File mediaFile = new File(filePath);

                                            try {
                                                BackendlessFile uploadedFile = Backendless.Files.upload
                                                        (mediaFile, "/user_uploaded_media",
                                                                new UploadCallback() {

                                                                    @Override
                                                                    public void onProgressUpdate(Integer val) {

                                                                        mBuilder = getNotificationBuilder(mediaFile);
                                                                        mBuilder.setProgress(100, val, false);

                                                                        mNotificationManager.notify(NotifConstants.ID_UPLOAD_VIDEO, mBuilder.build());
                                                                    }
                                                                });

                                                jo.addProperty("video_url", uploadedFile.getFileURL());

                                                //progress completed
                                                mBuilder.setContentText(getString(R.string.notif_upload_completed))
                                                        .setSmallIcon(R.drawable.ic_done_white_24dp)
                                                        .setProgress(0, 0, false);

                                                mNotificationManager.notify(NotifConstants.ID_UPLOAD_VIDEO, mBuilder.build());

                                                tp.setAnswer(jo);
                                                mUPL.save(this);

                                                if (AppPreferences.hasPendingMediaUpload(this))
                                                    AppPreferences.clearPendingMediaUpload(this);

                                                AppPreferences.setMediaUrl(this, uploadedFile.getFileURL());

                                                mBus.post(new EventMediaUploaded.CompleteLoading(tp.getTemplateId()));

                                            } catch (Exception e) {
                                                e.printStackTrace();

                                                AppPreferences.setPendingMediaUpload(this);

                                            }
                                            break;
                                        }
                                        // Identical to type 91: video notification id, video_url
                                        // key, and the upload title kept on completion.
                                        case 92: {
                                            final File mediaFile = new File(filePath);

                                            try {
                                                BackendlessFile uploadedFile = Backendless.Files.upload
                                                        (mediaFile, "/user_uploaded_media",
                                                                new UploadCallback() {

                                                                    @Override
                                                                    public void onProgressUpdate(Integer val) {

                                                                        mBuilder = getNotificationBuilder(mediaFile);
                                                                        mBuilder.setProgress(100, val, false);

                                                                        mNotificationManager.notify(NotifConstants.ID_UPLOAD_VIDEO, mBuilder.build());
                                                                    }
                                                                });

                                                jo.addProperty("video_url", uploadedFile.getFileURL());

                                                //progress completed
                                                mBuilder.setContentText(getString(R.string.notif_upload_completed))
                                                        .setSmallIcon(R.drawable.ic_done_white_24dp)
                                                        .setProgress(0, 0, false);

                                                mNotificationManager.notify(NotifConstants.ID_UPLOAD_VIDEO, mBuilder.build());

                                                tp.setAnswer(jo);
                                                mUPL.save(this);

                                                if (AppPreferences.hasPendingMediaUpload(this))
                                                    AppPreferences.clearPendingMediaUpload(this);

                                                AppPreferences.setMediaUrl(this, uploadedFile.getFileURL());

                                                mBus.post(new EventMediaUploaded.CompleteLoading(tp.getTemplateId()));

                                            } catch (Exception e) {
                                                e.printStackTrace();

                                                AppPreferences.setPendingMediaUpload(this);

                                            }
                                            break;
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // A JSON failure affects only the current template; the loops go on
                            // with the next one.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds the base upload notification for a file: a title formatted with its name, the generic
     * upload text, the upload icon, and a tap action that opens MainActivity.
     */
    private NotificationCompat.Builder getNotificationBuilder(File file){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        Intent resultIntent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK also drops
        // activities already in that task, so a tap lands on a fresh MainActivity.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls instead of
        // creating a new one per update.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(String.format(getString(R.string.notif_upload_title), file.getName()))
                .setContentText(getString(R.string.notif_upload_text))
                .setContentIntent(resultPendingIntent)
                .setSmallIcon(R.drawable.ic_file_upload_white_24dp);

        return builder;
    }

}
