/*
 * Resolves directories and files under the app's external files area and reports paths for them,
 * checks them or deletes them; every getter builds on getDirectory, so a null directory turns into
 * null paths and false results.
 */
package com.nordabex.android.shs.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ExternalMemoryUtil {

    //DIRECTORY GETTERS
    public static File getDirectory(Context context, String directoryName) {
        // Android returns null when shared storage is unavailable, and creates the directory if it
        // does not exist yet.
        return context.getExternalFilesDir(directoryName);
    }

    public static String getDirectoryPath(Context context, String directoryName) {
        File directory = getDirectory(context, directoryName);
        return directory != null ? directory.getAbsolutePath() : null;
    }


    //FILE GETTERS
    public static File getFile(Context context, String directoryName, String fileName) {
        File directory = getDirectory(context, directoryName);
        return directory != null ? new File(directory, fileName) : null;
    }

    public static String getFilePath(Context context, String directoryName, String fileName) {
        File file = getFile(context, directoryName, fileName);
        return file != null ? file.getAbsolutePath() : null;
    }


    //EXIST FILE
    public static boolean existFile(Context context, String directoryName, String fileName) {
        File file = getFile(context, directoryName, fileName);
        // Reports false both for an absent file and for unavailable storage.
        return file != null ? file.exists() : false;
    }


    //DELETE FILE
    public static boolean deleteFile(Context context, String directoryName, String fileName) {
        File file = getFile(context, directoryName, fileName);
        return file != null ? file.delete() : false;
    }


    //CHECK SPACE STATUS
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only the mounted state counts as writable; read-only and every other state give false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
