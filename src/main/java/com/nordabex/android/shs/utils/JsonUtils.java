/*
 * Reads a whole asset into a UTF-8 string, copying it in chunks of 4096 bytes; the stream is
 * closed even when reading fails, and any IOException goes to the caller.
 */
package com.nordabex.android.shs.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonUtils {

    /**
     * The text of a JSON file in the assets.
     */
    public static String toJson(Context context, String asset) throws IOException {
        InputStream in = context.getAssets().open(asset);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 only at the end of the stream, and each chunk writes just the bytes
            // that were read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
