/*
 * Resolves directories and files under the app's private files directory, creating a named
 * subdirectory on demand; the path, exists and delete helpers all go through getDirectory and turn
 * its null into null or false.
 */
package com.nordabex.android.shs.utils;

import android.content.Context;

import java.io.File;

public class InternalMemoryUtil {

    //DIRECTORY GETTERS
    public static File getDirectory(Context context, String directoryName) {
        File directory = context.getFilesDir();

        // A name that Util.isStringNotNull rejects returns the files root itself.
        if(Util.isStringNotNull(directoryName)) {
            directory = new File(directory, directoryName);

            if(!directory.exists()) {
                // mkdir makes a single level, so a name whose intermediate folders are missing
                // fails and yields null.
                if(!directory.mkdir()) {
                    directory = null;
                }
            }
        }

        return directory;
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
        return file != null ? file.exists() : false;
    }


    //DELETE FILE
    public static boolean deleteFile(Context context, String directoryName, String fileName) {
        File file = getFile(context, directoryName, fileName);
        // Returns false when the directory could not be made or the file was not removed.
        return file != null ? file.delete() : false;
    }
}
