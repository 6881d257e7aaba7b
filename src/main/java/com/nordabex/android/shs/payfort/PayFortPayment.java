/*
 * Sends one payment through the PayFort SDK. requestForPayment takes the device id as the SDK
 * token and stops with RESPONSE_GET_TOKEN when it is empty; otherwise it maps PayFortData to
 * PayFort's request keys and registers the request in the SDK's test environment. The SDK then
 * calls onCancel, onSuccess or onFailure, and each copies the reply into the same PayFortData
 * before handing it to the IPaymentRequestCallBack with its own code. The FortCallBackManager
 * passed to the constructor goes to the SDK together with RESPONSE_PURCHASE as the request code.
 */
package com.nordabex.android.shs.payfort;

import android.app.Activity;
import android.util.Log;

import com.payfort.fort.android.sdk.base.FortInterfaces;
import com.payfort.fort.android.sdk.base.FortRequest;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.nordabex.android.shs.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one PayFort payment and reports it to the callback with a response code.
 */
public class PayFortPayment {

    public static final String BASIC_TAG = PayFortPayment.class.getName();

    /**
     * The codes have distinct values so the callback can tell the outcomes apart.
     * RESPONSE_PURCHASE is passed to the SDK as the request code and is never sent to the callback
     * by this class.
     */
    public static final int RESPONSE_GET_TOKEN = 111;
    public static final int RESPONSE_PURCHASE = 222;
    public static final int RESPONSE_PURCHASE_CANCEL = 333;
    public static final int RESPONSE_PURCHASE_SUCCESS = 444;
    public static final int RESPONSE_PURCHASE_FAILURE = 555;

    private Activity mActivity;
    private FortCallBackManager mFortCallback;
    private IPaymentRequestCallBack mPaymentRequestCallBack;

    public PayFortPayment(Activity activity, FortCallBackManager fortCallback,
                          IPaymentRequestCallBack paymentRequestCallBack) {
        mActivity = activity;
        mFortCallback = fortCallback;
        mPaymentRequestCallBack = paymentRequestCallBack;
    }

    public void requestForPayment(final PayFortData payFortData) {
        // For example "com.nordabex.android.shs.payfort.PayFortPayment/requestForPayment", since
        // stringsToPath joins its parts with "/".
        final String TAG = Util.stringsToPath(BASIC_TAG, "requestForPayment");
        // The device id stands as the SDK token of this device.
        payFortData.sdkToken = FortSdk.getDeviceId(mActivity);
        // isStringNull is true for null or empty, and either one ends the call here: no request
        // reaches PayFort and only sdkToken has changed in payFortData.
        if (Util.isStringNull(payFortData.sdkToken)) {
            mPaymentRequestCallBack.onPaymentRequestResponse(RESPONSE_GET_TOKEN, payFortData);
            return;
        }

        FortRequest fortRequest = new FortRequest();
        // The map must hold the token set above, so toRequestMap has to run after sdkToken is
        // assigned.
        fortRequest.setRequestMap(toRequestMap(payFortData));

        // ENVIRONMENT_TEST sends the payment to PayFort's test environment; the anonymous listener
        // closes over payFortData, so every outcome fills the same object the caller passed in.
        FortSdk.getInstance().registerCallback(mActivity, fortRequest, FortSdk.ENVIRONMENT_TEST,
                RESPONSE_PURCHASE, mFortCallback, new FortInterfaces.OnTnxProcessed() {
                    @Override
                    public void onCancel(Map<String, String> requestParamsMap, Map<String, String> responseMap) {
                        Log.d(TAG, "cancelled " + responseMap);
                        // The reply is copied in before the callback runs, so the callback already
                        // sees fort_id, response code, message and status.
                        readResponse(payFortData, responseMap);
                        mPaymentRequestCallBack.onPaymentRequestResponse(RESPONSE_PURCHASE_CANCEL, payFortData);
                    }

                    @Override
                    public void onSuccess(Map<String, String> requestParamsMap, Map<String, String> fortResponseMap) {
                        Log.d(TAG, "paid " + fortResponseMap);
                        readResponse(payFortData, fortResponseMap);
                        mPaymentRequestCallBack.onPaymentRequestResponse(RESPONSE_PURCHASE_SUCCESS, payFortData);
                    }

                    @Override
                    public void onFailure(Map<String, String> requestParamsMap, Map<String, String> fortResponseMap) {
                        Log.d(TAG, "failed " + fortResponseMap);
                        readResponse(payFortData, fortResponseMap);
                        mPaymentRequestCallBack.onPaymentRequestResponse(RESPONSE_PURCHASE_FAILURE, payFortData);
                    }
                });
    }

    /**
     * Copies the request fields under PayFort's snake_case keys; a null field goes in as a null
     * value, which HashMap accepts.
     */
    private Map<String, String> toRequestMap(PayFortData data) {
        Map<String, String> map = new HashMap<>();
        map.put("command", data.command);
        map.put("amount", data.amount);
        map.put("currency", data.currency);
        map.put("customer_email", data.customerEmail);
        map.put("customer_name", data.customerName);
        map.put("card_holder_name", data.cardHolderName);
        map.put("language", data.language);
        map.put("merchant_reference", data.merchantReference);
        map.put("sdk_token", data.sdkToken);
        return map;
    }

    /**
     * A key missing from the reply reads as null and overwrites whatever the field held before.
     */
    private void readResponse(PayFortData data, Map<String, String> response) {
        data.fortId = response.get("fort_id");
        data.responseCode = response.get("response_code");
        data.responseMessage = response.get("response_message");
        data.status = response.get("status");
    }
}
