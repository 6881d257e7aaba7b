/*
 * Drives RecordAudioService by calling onStartCommand directly with its recording and release
 * intents. It reads the private MediaRecorder by reflection and checks its output path and state
 * through Robolectric's shadow. A second recording intent while recording must leave the path and
 * state alone. A release must change the state. A recording after the release must record again,
 * to its new path.
 */
package com.nordabex.android.shs.service;

import android.content.Context;
import android.media.MediaRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordAudioServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static MediaRecorder recorder(RecordAudioService service) throws Exception {
        // The name must match the field in RecordAudioService. Renaming mRecorder there makes
        // getDeclaredField throw NoSuchFieldException here.
        Field field = RecordAudioService.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(service);
    }

    @Test
    public void recordsToThePathIgnoresTheSameModeAgainAndReleases() throws Exception {
        String path = new File(context.getFilesDir(), "AUD_1.mp4").getPath();
        ServiceController<RecordAudioService> controller = Robolectric.buildService(RecordAudioService.class).create();
        RecordAudioService service = controller.get();

        service.onStartCommand(RecordAudioService.getRecordingIntent(context, path), 0, 1);
        MediaRecorder recorder = recorder(service);
        assertEquals(path, shadowOf(recorder).getOutputPath());
        // The state right after the first start serves as the reference value for "recording" in
        // the checks below.
        int recording = shadowOf(recorder).getState();

        // the same mode again changes nothing
        service.onStartCommand(RecordAudioService.getRecordingIntent(context, "other.mp4"), 0, 2);
        assertEquals(path, shadowOf(recorder).getOutputPath());
        assertEquals(recording, shadowOf(recorder).getState());

        service.onStartCommand(RecordAudioService.getReleaseIntent(context), 0, 3);
        assertTrue(shadowOf(recorder).getState() != recording);

        // a recording after the release records again, to the new path
        String second = new File(context.getFilesDir(), "AUD_2.mp4").getPath();
        service.onStartCommand(RecordAudioService.getRecordingIntent(context, second), 0, 4);
        // The recorder is read anew, since the service may hold a different MediaRecorder after
        // the release.
        assertEquals(second, shadowOf(recorder(service)).getOutputPath());
        assertEquals(recording, shadowOf(recorder(service)).getState());
    }
}
