/*
 * Builds a simple Material dialog with a title, message and one positive button whose click can
 * dismiss it and then forward to a caller's listener.
 */
package com.nordabex.android.shs.utils;

import android.content.Context;
import android.view.View;

import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.nordabex.android.shs.R;

public class DialogUtil {

    public static Dialog getSimpleMessageDialog(Context context, String title, String message, String btn, final boolean dismissOnClick, final View.OnClickListener listener) {

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Simple_Light);
        final Dialog dialog = builder.message(message).title(title).positiveAction(btn).build(context);
        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the caller's listener runs.
                if(dismissOnClick) {
                    dialog.dismiss();
                }

                if(listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Back press cannot cancel it, so unless dismissOnClick is set the caller must dismiss the
        // dialog itself.
        dialog.setCancelable(false);

        return dialog;
    }

    public static Dialog getSimpleMessageDialog(Context context, String title, String message, String btn, boolean dismissOnClick) {
        // Same dialog, with no extra click action.
        return getSimpleMessageDialog(context, title, message, btn, dismissOnClick, null);
    }
}
