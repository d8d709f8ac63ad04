/*
 * Builds and shows an AlertDialog in one chained call, so the caller keeps no reference to it and
 * learns the choice only through DialogConfirmInterface.
 */
package it.evlevio.appiren.view.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Yes/No question: onConfirm is called only on Yes; No just closes the dialog.
 */
public class DialogConfirm {

    public static void create(Context context, String message, final DialogConfirmInterface result) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onConfirm runs before dismiss, so the callback is made while the dialog
                        // is still on screen.
                        result.onConfirm();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public interface DialogConfirmInterface {
        void onConfirm();
    }
}
