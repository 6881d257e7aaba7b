/*
 * Stand-in for the TedPermission library (not served by any registry). It asks the device for
 * the permissions that are not granted yet and tells the listener the outcome; the rationale and
 * denied messages are kept but not shown.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

    private final Context mContext;
    private String[] mPermissions = new String[0];
    private PermissionListener mListener;
    private String mDeniedMessage;
    private String mRationaleMessage;

    public TedPermission(Context context) {
        mContext = context;
    }

    public TedPermission setPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public TedPermission setDeniedMessage(String message) {
        mDeniedMessage = message;
        return this;
    }

    public TedPermission setRationaleMessage(String message) {
        mRationaleMessage = message;
        return this;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Asks for the missing permissions, then reports on the main thread once the device has
     * answered.
     */
    public void check() {
        ArrayList<String> missing = missing();
        if (!missing.isEmpty() && mContext instanceof Activity) {
            ((Activity) mContext).requestPermissions(missing.toArray(new String[0]), 0);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> denied = missing();
                if (mListener == null) return;
                if (denied.isEmpty()) mListener.onPermissionGranted();
                else mListener.onPermissionDenied(denied);
            }
        });
    }

    private ArrayList<String> missing() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
