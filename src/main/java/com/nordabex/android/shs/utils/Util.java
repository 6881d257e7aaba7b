package com.nordabex.android.shs.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nordabex.android.shs.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Util {

    /**
     * Joins the parts with "/", e.g. a log tag of a class and one of its methods.
     */
    public static String stringsToPath(String... parts) {
        StringBuilder path = new StringBuilder();
        for (String part : parts) {
            if (path.length() > 0) path.append("/");
            path.append(part);
        }
        return path.toString();
    }

    /**
     * A fragment is ok while it is attached to a living activity and not being removed.
     */
    public static boolean isFragmentOk(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving()
                && isActivityAlive(fragment);
    }

    public static boolean isActivityAlive(Fragment fragment) {
        Activity activity = fragment.getActivity();
        return activity != null && !activity.isFinishing();
    }

    public static void showNotification(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongNotification(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isListNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isListEmpty(List<?> list) {
        return !isListNotEmpty(list);
    }

    public static boolean isStringNotNull(String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isStringNull(String s) {
        return !isStringNotNull(s);
    }

    public static int convertDpiToPixels(Context context, double dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp,
                context.getResources().getDisplayMetrics());
    }

    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Paints the status bar with the primary colour where the platform allows it.
     */
    public static void changeStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.primary));
        }
    }

    /**
     * The file path behind a content uri; a file uri, or a uri no provider can resolve, gives its
     * own path.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (path != null) return path;
            }
        } catch (Exception ex) {
            LogUtil.log(Util.stringsToPath(Util.class.getName(), "getRealPathFromURI"), ex.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return uri.getPath();
    }

    /**
     * A new empty file with the given prefix and suffix in the app's external directory, or in its
     * internal one when external storage is missing; null when none can be created.
     */
    public static File getFile(Context context, String directoryName, String prefix, String suffix) {
        File directory = ExternalMemoryUtil.getDirectory(context, directoryName);
        if (directory == null) directory = context.getDir(directoryName, Context.MODE_PRIVATE);
        try {
            directory.mkdirs();
            return File.createTempFile(prefix, suffix, directory);
        } catch (IOException e) {
            LogUtil.log(Util.stringsToPath(Util.class.getName(), "getFile"), e.toString());
            return null;
        }
    }

    /**
     * The rotation of the activity's display in degrees.
     */
    public static int getActivityDegrees(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
