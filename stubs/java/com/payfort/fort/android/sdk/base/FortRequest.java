/*
 * Stand-in for the PayFort SDK (billing; not served by any registry): the parameters of a payment.
 */
package com.payfort.fort.android.sdk.base;

import java.util.Map;

public class FortRequest {

    private Map<String, String> mRequestMap;

    public Map<String, String> getRequestMap() {
        return mRequestMap;
    }

    public void setRequestMap(Map<String, String> requestMap) {
        mRequestMap = requestMap;
    }
}
