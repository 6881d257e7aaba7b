/*
 * Stand-in for the PayFort SDK (billing; not served by any registry). Carries the outcome of a
 * payment from the SDK back to the screen that asked for it.
 */
package com.payfort.fort.android.sdk.base.callbacks;

import android.content.Intent;

import com.payfort.fort.android.sdk.base.FortInterfaces;

import java.util.Map;

public interface FortCallBackManager {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Hands the outcome to the listener of the payment.
     */
    void deliver(FortInterfaces.OnTnxProcessed listener, int outcome, Map<String, String> request,
                 Map<String, String> response);

    class Factory {
        public static FortCallBackManager create() {
            return new FortCallBackManager() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // the stand-in opens no screen of its own, so no result comes back here
                }

                @Override
                public void deliver(FortInterfaces.OnTnxProcessed listener, int outcome,
                                    Map<String, String> request, Map<String, String> response) {
                    switch (outcome) {
                        case FortInterfaces.OUTCOME_SUCCESS:
                            listener.onSuccess(request, response);
                            break;
                        case FortInterfaces.OUTCOME_CANCEL:
                            listener.onCancel(request, response);
                            break;
                        default:
                            listener.onFailure(request, response);
                    }
                }
            };
        }
    }
}
