/*
 * Starts the media upload service on a connectivity broadcast, but only when Util.hasConnection
 * reports a connection and the preferences show a pending media upload. Otherwise the broadcast is
 * ignored.
 */
package com.nordabex.android.shs.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.service.UploadMediaAnswerService;
import com.nordabex.android.shs.utils.Util;

public class OnConnectivityChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if(Util.hasConnection(context)){
            if(AppPreferences.hasPendingMediaUpload(context)) {
                context.startService(UploadMediaAnswerService.getIntent(context));
            }
        }
    }
}
