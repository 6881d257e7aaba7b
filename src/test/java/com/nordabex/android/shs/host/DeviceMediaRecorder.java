package com.nordabex.android.shs.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The device's recorder, as Robolectric's but for two things: a stopped recording is a file, and a
 * released recorder takes no output file.
 */
@Implements(MediaRecorder.class)
public class DeviceMediaRecorder extends ShadowMediaRecorder {

    private static int sLastMaxDuration;

    /**
     * The time limit the app last gave a recorder, in milliseconds.
     */
    public static int lastMaxDuration() {
        return sLastMaxDuration;
    }

    @Implementation
    @Override
    protected void setMaxDuration(int maxDurationMs) {
        sLastMaxDuration = maxDurationMs;
        super.setMaxDuration(maxDurationMs);
    }

    @Implementation
    @Override
    protected void setOutputFile(String path) {
        if (getState() == STATE_RELEASED) throw new IllegalStateException("released");
        super.setOutputFile(path);
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        String path = getOutputPath();
        if (path == null) return;
        File file = new File(path);
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), ("recording " + file.getName()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
