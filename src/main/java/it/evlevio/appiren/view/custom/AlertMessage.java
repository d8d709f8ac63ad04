/*
 * Shows a message dialog that back and outside taps cannot close, so the user leaves it only
 * through OK, which calls the caller's callback and then closes the dialog.
 */
package it.evlevio.appiren.view.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Message dialog with a single OK button, which calls onConfirm.
 */
public class AlertMessage {

    public static void create(Context context, String message, final AlertMessageInterface result) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // result must not be null, and the callback runs before the dialog is
                        // dismissed.
                        result.onConfirm();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public interface AlertMessageInterface {
        void onConfirm();
    }
}
