/*
 * Drives the record buttons on the main looper's fake clock. The first test logs each RecordButton
 * callback and checks that reset stops both the countdown and the running timer, so idling past
 * the set length adds no event. The second test grants the recording permissions, then starts,
 * pauses and completes a RecordAudioButton. It expects the file path to be delivered once and the
 * button to be enabled.
 */
package com.nordabex.android.shs.ui;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordButtonTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aResetStopsTheCountdownAndTheRecordingTimer() {
        final List<String> events = new ArrayList<>();
        RecordButton button = new RecordButton(context);
        button.setCallback(new RecordProgressButton.Callback() {
            @Override public void onStartRecording() {
                events.add("start");
            }
            @Override public void onRecordTick(long recordedLength) {
            }
            @Override public void onPauseRecording() {
                events.add("pause");
            }
            @Override public void onResumeRecording() {
                events.add("resume");
            }
            @Override public void onCompleteRecording() {
                events.add("complete");
            }
        });
        // If the length counts seconds, the idle spans of 6 and 4 seconds below run past it, so a
        // timer that the reset missed would add an event.
        button.setLength(3);

        // reset during the countdown: no recording starts after it
        button.setWithCountdown(true);
        button.startRecording();
        button.reset();
        // idleFor moves the main looper's clock ahead and runs every task posted for that span,
        // which is where a missed countdown or timer would fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(events.isEmpty());

        // reset while recording: the timer completes nothing later
        button.setWithCountdown(false);
        button.startRecording();
        button.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Without a countdown, start is reported at once. The absence of any event after it shows
        // that the timer stopped with the reset.
        assertEquals(Arrays.asList("start"), events);
    }

    @Test
    public void completionWhilePausedDeliversTheRecording() {
        // Granted on the shadow application first, so permission checks made once recording starts
        // find both permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final List<String> paths = new ArrayList<>();
        String path = new File(context.getFilesDir(), "AUD_1.mp4").getPath();
        RecordAudioButton button = new RecordAudioButton(context);
        button.setup(10, false, path, new RecordAudioButton.Callback() {
            @Override public void onStartRecording() {
            }
            @Override public void onPauseRecording() {
            }
            @Override public void onResumeRecording() {
            }
            @Override public void onCompleteRecording(String filePath) {
                paths.add(filePath);
            }
            @Override public void onRecordTick(long millis) {
            }
        });

        button.startRecording();
        button.pauseRecording();
        button.onCompleteRecording();

        assertEquals(Arrays.asList(path), paths);
        assertTrue(button.isEnabled());
    }
}
