package com.nordabex.android.shs.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.Map;

/**
 * The device's media reader, as Robolectric's but for one thing: a recording on the device reads
 * as five seconds long, with a frame to show.
 */
@Implements(MediaMetadataRetriever.class)
public class DeviceMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    private String mPath;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        mPath = path;
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(String uri, Map<String, String> headers) {
        mPath = uri;
        super.setDataSource(uri, headers);
    }

    /**
     * As the device: a uri with no scheme or a file scheme is read as its path.
     */
    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) setDataSource(uri.getPath());
        else super.setDataSource(context, uri);
    }

    private boolean recording() {
        return mPath != null && new File(mPath.replaceFirst("^file://", "")).isFile();
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        String value = super.extractMetadata(keyCode);
        if (value == null && keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION && recording()) return "5000";
        return value;
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap frame = super.getFrameAtTime(timeUs, option);
        return frame == null && recording() ? Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888) : frame;
    }
}
