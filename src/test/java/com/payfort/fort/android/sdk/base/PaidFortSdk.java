/*
 * A test payment service whose answer copies the request and adds success fields: response_code
 * 14000, message Success, and a fort_id of "FORT-" plus the merchant reference, so R-7 gives
 * FORT-R-7. install(false) restores a plain FortSdk instead.
 */
package com.payfort.fort.android.sdk.base;

import java.util.HashMap;
import java.util.Map;

/**
 * For the tests alone: a payment service that accepts every payment.
 */
public class PaidFortSdk extends FortSdk {

    public static void install(boolean paid) {
        setInstance(paid ? new PaidFortSdk() : new FortSdk());
    }

    @Override
    protected Map<String, String> answer(Map<String, String> request) {
        Map<String, String> response = new HashMap<>(request);
        response.put("response_code", "14000");
        response.put("response_message", "Success");
        response.put("fort_id", "FORT-" + request.get("merchant_reference"));
        return response;
    }
}
