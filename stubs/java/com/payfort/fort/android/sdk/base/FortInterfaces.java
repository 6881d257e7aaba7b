/*
 * Stand-in for the PayFort SDK (billing; not served by any registry): the listener of a payment.
 */
package com.payfort.fort.android.sdk.base;

import java.util.Map;

public class FortInterfaces {

    public static final int OUTCOME_SUCCESS = 1;
    public static final int OUTCOME_CANCEL = 2;
    public static final int OUTCOME_FAILURE = 3;

    public interface OnTnxProcessed {
        void onCancel(Map<String, String> requestParamsMap, Map<String, String> responseMap);

        void onSuccess(Map<String, String> requestParamsMap, Map<String, String> fortResponseMap);

        void onFailure(Map<String, String> requestParamsMap, Map<String, String> fortResponseMap);
    }
}
