/*
 * Exercises the media screens, with a server only where uploads happen. Video recording returns a
 * file path in the result Intent and refuses a picked file of unknown type, and refused
 * permissions close the recorder. An exercise card records audio and an in-place video and uploads
 * both, and the players handle stopping, replaying and unreadable files. Host.waitFor advances
 * time so countdowns and timers run, and tap arguments that start with # name a view by its id.
 */
package com.nordabex.android.shs.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.host.DeviceMediaRecorder;
import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.models.Card;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the private mPlayer field of PlayAudioActivity by reflection to reach the
     * MediaPlayer's shadow; renaming that field makes getDeclaredField throw NoSuchFieldException.
     */
    private static MediaPlayer player(PlayAudioActivity activity) throws Exception {
        java.lang.reflect.Field field = PlayAudioActivity.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    @Test
    public void videoIsRecordedToAFileWhosePathComesBack() {
        Host host = new Host();
        // open starts the recorder straight from its Intent, without the launch and sign-in flow.
        VideoRecordActivity record = (VideoRecordActivity) host.open(VideoRecordActivity.getIntent(context, 60));

        host.tap("#snap_btn_activity_take_video");
        // Two seconds of simulated time let the timer run, so the elapsed time on screen begins
        // with 00:0.
        host.waitFor(2000);
        assertTrue(host.screen().contains("00:0"));
        // A second tap on the same button stops the recording and finishes the activity with
        // RESULT_OK.
        host.tap("#snap_btn_activity_take_video");

        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        // The recording's path comes back in the video_file_path extra and must name an existing
        // .mp4 file.
        String path = shadowOf(record).getResultIntent().getStringExtra("video_file_path");
        assertTrue(path, new File(path).isFile());
        assertTrue(path.endsWith(".mp4"));

        // a picked file whose type nobody knows is refused
        host.open(VideoRecordActivity.getIntent(context, 60));
        // Done on this picked file keeps the recorder open and shows the unsupported-type toast.
        host.otherApp(Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(new File(path))));
        host.tap("#ib_record_video_done");
        host.current(VideoRecordActivity.class);
        assertEquals("This file type is not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionsCloseTheRecorder() {
        Host host = new Host();
        // With permissions refused, the recorder closes and no activity remains.
        host.allowPermissions(false);
        host.open(VideoRecordActivity.getIntent(context));

        assertNull(host.current());
    }

    @Test
    public void exerciseAudioAndReadTextVideoAreRecordedInPlaceAndUploaded() {
        // Only this test needs the server, because its answers are uploaded.
        Host.startServer();
        Host host = new Host();
        LoginActivityTest.signIn(host, "noor@example.com", "secret2");
        host.tap("Later");
        UserProgressLocal upl = MainActivity.getUserProgressLocal(context);
        upl.openSession(context, "SES-2");
        upl.openCard(context, "SES-2", "CARD-2-3");
        // StepsActivity takes the card's local Sugar id, so the row is first looked up by its
        // server object_id.
        Card card = Card.find(Card.class, "object_id = ?", "CARD-2-3").get(0);
        host.open(StepsActivity.getIntent(context, "SES-2", card.getId()));

        // the word: a countdown, then the recording, which the countdown of five seconds ends
        host.tap("#record_a_btn_fragment_exercise");
        host.waitFor(9000);
        assertTrue(host.screen().contains("Sunshine"));
        host.tap("Submit");
        // the text, read to the camera in place
        host.tap("#snap_btn_fragment_read_text_take_video");
        // on the front camera, with the step's limit of 180 seconds
        assertEquals(180000, DeviceMediaRecorder.lastMaxDuration());
        host.waitFor(2000);
        host.tap("#snap_btn_fragment_read_text_take_video");
        host.tap("Submit");
        // OK dismisses the dialog shown after the card's last Submit.
        host.tap("OK");

        // The card's progress is the first card of the first stored session.
        UserProgressLocal.SessionProgress.CardProgress progress =
                AppPreferences.getUserProgressLocal(context).getSessions().get(0).getCards().get(0);
        assertEquals("CARD-2-3", progress.getCardId());
        // Each answer is sent through Gson and read back as a plain map, so its fields are read by
        // JSON key whatever class the answer object has.
        Map<?, ?> audio = new Gson().fromJson(new Gson().toJson(progress.getSteps().get(0).getTemplates().get(0).getAnswer()), Map.class);
        Map<?, ?> video = new Gson().fromJson(new Gson().toJson(progress.getSteps().get(0).getTemplates().get(1).getAnswer()), Map.class);
        assertTrue(String.valueOf(audio.get("audio_url")).startsWith("http://localhost:8089/api/files/"));
        assertTrue(String.valueOf(video.get("video_url")).startsWith("http://localhost:8089/api/files/"));
        // After the upload the audio answer keeps only its URL, and no filePath key remains.
        assertFalse(audio.containsKey("filePath"));
    }

    @Test
    public void videoPlaysOnceItIsPreparedAndAudioShowsItsTime() throws Exception {
        Host host = new Host();
        host.open(PlayVideoActivity.getIntent(context, "http://localhost:8089/api/files/media/intro.mp4"));
        VideoView video = (VideoView) host.current(PlayVideoActivity.class).findViewById(R.id.vv_activity_play_video);
        // No dialog is open right after the video screen starts.
        assertNull(host.dialog());
        // leaving the screen stops the player
        host.back();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());

        File file = new File(context.getFilesDir(), "answer.mp4");
        PlayAudioActivity audio = (PlayAudioActivity) host.open(PlayAudioActivity.getIntent(context, file.getPath()));
        // the device's player refuses a call its state doesn't allow
        shadowOf(player(audio)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        host.tap("#ib_activity_play_audio_play_pause");
        host.waitFor(1000);
        // After one simulated second of play, the time on screen begins with 00:0.
        assertTrue(host.screen(), host.screen().contains("00:0"));

        // played to its end, the track plays again
        host.waitFor(5000);
        // A tap after the track has ended starts it again, and the activity must survive this
        // under the emulated state checks.
        host.tap("#ib_activity_play_audio_play_pause");
        host.waitFor(1000);
        host.current(PlayAudioActivity.class);
        host.back();

        // a file that can't be read closes the player with a notice
        File broken = new File(context.getFilesDir(), "broken.mp4");
        // ShadowMediaPlayer throws this IOException when the player's data source is set to this
        // file, and that failure closes the activity with the error toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.fromFile(broken)), new IOException("unreadable"));
        host.open(PlayAudioActivity.getIntent(context, broken.getPath()));
        assertNull(host.current());
        assertTrue(ShadowToast.showedToast("An error occurred! The file can't be played."));
    }
}
