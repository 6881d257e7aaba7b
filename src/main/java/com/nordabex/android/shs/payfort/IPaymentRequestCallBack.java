package com.nordabex.android.shs.payfort;

/**
 * Receives the response of a PayFort payment request.
 */
public interface IPaymentRequestCallBack {
    /**
     * responseType is an int code, and responseData holds the PayFort reply.
     */
    void onPaymentRequestResponse(int responseType, PayFortData responseData);
}
