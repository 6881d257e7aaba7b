/*
 * Stand-in for the TedPermission library (not served by any registry): hears whether the
 * permissions asked for were granted.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
