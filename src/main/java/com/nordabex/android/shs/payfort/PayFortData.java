package com.nordabex.android.shs.payfort;

/**
 * A PayFort payment: what is asked for and, after the answer, what PayFort replied.
 */
public class PayFortData {
    // request
    public String command;
    public String amount;
    public String currency;
    public String customerEmail;
    public String customerName;
    public String cardHolderName;
    public String language;
    public String merchantReference;
    public String sdkToken;

    // response
    public String fortId;
    public String responseCode;
    public String responseMessage;
    public String status;
}
