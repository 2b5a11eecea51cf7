package com.fenbenex.xinlandelive.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;

public class AlertDialogUtils {

    /**
     * Shows a spinner with the message; callers keep the dialog and cancel() it when done.
     */
    public static AlertDialog showProgress(Context context, String msg, boolean cancelable) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        ((TextView) view.findViewById(R.id.text_progress)).setText(msg);
        return new AlertDialog.Builder(context, R.style.SupportNormalDialog)
                .setView(view)
                .setCancelable(cancelable)
                .show();
    }
}
