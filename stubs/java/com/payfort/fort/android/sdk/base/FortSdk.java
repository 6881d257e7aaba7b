/*
 * Stand-in for the PayFort SDK (billing; not served by any registry). No payment goes through:
 * every request is answered as declined, on the main thread, through the callback manager.
 */
package com.payfort.fort.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;

import java.util.HashMap;
import java.util.Map;

public class FortSdk {

    public static final String ENVIRONMENT_TEST = "https://sbcheckout.payfort.com";

    private static FortSdk sInstance = new FortSdk();

    public static FortSdk getInstance() {
        return sInstance;
    }

    /**
     * Puts another SDK in this one's place.
     */
    protected static void setInstance(FortSdk sdk) {
        sInstance = sdk;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void registerCallback(Activity activity, final FortRequest request, String environment,
                                 int requestCode, final FortCallBackManager callbackManager,
                                 final FortInterfaces.OnTnxProcessed listener) {
        final Map<String, String> response = answer(request.getRequestMap());
        final int outcome = "14000".equals(response.get("response_code"))
                ? FortInterfaces.OUTCOME_SUCCESS : FortInterfaces.OUTCOME_FAILURE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbackManager.deliver(listener, outcome, request.getRequestMap(), response);
            }
        });
    }

    /**
     * The payment service's answer to a request.
     */
    protected Map<String, String> answer(Map<String, String> request) {
        Map<String, String> response = new HashMap<>(request);
        response.put("response_code", "00072");
        response.put("response_message", "Transaction declined");
        response.put("status", "00");
        return response;
    }
}
