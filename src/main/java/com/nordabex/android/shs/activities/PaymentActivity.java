/*
 * Runs one PayFort purchase for the price passed in its intent, then finishes. onCreate reads the
 * extras and makes sure the PayFort permissions are granted before creating a FortCallBackManager
 * and sending the request; if permission is denied, it finishes at once. Results come back through
 * onActivityResult and are forwarded to fortCallback, and PayFortPayment then reports the outcome
 * to onPaymentRequestResponse. That method toasts the result, sets RESULT_OK only on success, and
 * always finishes.
 */
package com.nordabex.android.shs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.nordabex.android.shs.BuildConfig;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.payfort.IPaymentRequestCallBack;
import com.nordabex.android.shs.payfort.PayFortData;
import com.nordabex.android.shs.payfort.PayFortPayment;
import com.nordabex.android.shs.utils.CalendarUtils;
import com.nordabex.android.shs.utils.PermissionUtil;

import java.util.ArrayList;

public class PaymentActivity extends AppCompatActivity implements IPaymentRequestCallBack {

    public FortCallBackManager fortCallback = null;
    private String email;
    private String name;
    /**
     * The price is in whole currency units and is multiplied by 100 when sent, so 150 becomes
     * "15000".
     */
    private int price;

    /**
     * The name extras use literal keys, the email uses Constants.EMAIL_EXTRA, and the price is an
     * int extra.
     */
    public static Intent getIntent(Context context, String firstName, String lastName, String email, int price) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("firstName", firstName);
        intent.putExtra("lastName", lastName);
        intent.putExtra(Constants.EMAIL_EXTRA, email);
        intent.putExtra("price", price);
        return intent;
    }


    private Intent getResultIntent() {
        return new Intent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_new);
        email = getIntent().getStringExtra(Constants.EMAIL_EXTRA);
        name = getIntent().getStringExtra("firstName") + " " + getIntent().getStringExtra("lastName");
        // A missing price extra falls back to BuildConfig.PRICE.
        price =  getIntent().getIntExtra("price", BuildConfig.PRICE);
        requestPayFortPermissions();
    }

    private void requestPayFortPermissions() {
        // If permissions are already granted, payment starts at once. Otherwise the activity asks
        // for them and finishes on denial without setting a result, so the caller receives
        // RESULT_CANCELED.
        if (PermissionUtil.hasPayfortPermissions(this)) {
            initilizePayFortSDK();

        } else {
            PermissionUtil.askPayfortPermissions(this, new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    initilizePayFortSDK();
                }

                @Override
                public void onPermissionDenied(ArrayList<String> arrayList) {
                    finish();
                }
            });

        }
    }

    private void initilizePayFortSDK() {
        fortCallback = FortCallBackManager.Factory.create();
        requestForPayfortPayment(price);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the PayFort purchase code is forwarded. fortCallback is set in initilizePayFortSDK
        // before the request is sent.
        if (requestCode == PayFortPayment.RESPONSE_PURCHASE) {
            fortCallback.onActivityResult(requestCode, resultCode, data);

        }
    }

    private void requestForPayfortPayment(int price) {

        PayFortData payFortData = new PayFortData();
        // The amount goes in minor units as a string, for example price 150 gives "15000".
        payFortData.amount = String.valueOf(price * 100);
        payFortData.command = "PURCHASE";
        payFortData.currency = "SAR";
        payFortData.customerEmail = email;
        payFortData.language = "en";
        // The merchant reference combines a formatted current time with the raw millisecond clock.
        payFortData.merchantReference = CalendarUtils.timestampToString(System.currentTimeMillis())
                + "-" + System.currentTimeMillis();
        payFortData.cardHolderName = "Sample Holder";
        payFortData.customerName = "Sample Holder";

        PayFortPayment payFortPayment = new PayFortPayment(this, fortCallback, this);
        payFortPayment.requestForPayment(payFortData);

    }

    @Override
    public void onPaymentRequestResponse(int responseType, PayFortData responseData) {

        if (responseType == PayFortPayment.RESPONSE_GET_TOKEN) {

            Toast.makeText(this, "Token not generated", Toast.LENGTH_SHORT).show();
            Log.e("onPaymentResponse", "Token not generated");
        } else if (responseType == PayFortPayment.RESPONSE_PURCHASE_CANCEL) {

            Toast.makeText(this, "Payment cancelled", Toast.LENGTH_SHORT).show();
            Log.e("onPaymentResponse", "Payment cancelled");
        } else if (responseType == PayFortPayment.RESPONSE_PURCHASE_FAILURE) {

            Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
            Log.e("onPaymentResponse", "Payment failed");
        } else {

            Toast.makeText(this, "Payment successful", Toast.LENGTH_SHORT).show();
            Log.e("onPaymentResponse", "Payment successful");
            setResult(RESULT_OK);
        }

        // Every branch finishes, so the caller always gets control back after a single attempt.
        finish();
    }
}
