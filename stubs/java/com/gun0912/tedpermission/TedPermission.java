/*
 * Stand-in for the TedPermission library (not served by any registry). It asks the device for
 * the permissions that are not granted yet, from a screen of its own (TedPermissionActivity), and
 * tells the listener the outcome; the rationale and denied messages are kept but not shown.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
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
     * Reports at once when every permission is granted; otherwise asks for the missing ones and
     * reports once the device has answered.
     */
    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onPermissionGranted();
                }
            });
            return;
        }
        TedPermissionActivity.sListener = mListener;
        Intent intent = new Intent(mContext, TedPermissionActivity.class);
        intent.putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
