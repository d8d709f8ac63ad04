/*
 * Shows a modal dialog with one text field and an OK button, and passes the entered text to
 * MyDialogInterface only when a Utilis check accepts it. On invalid input the dialog stays open
 * and shows an error on the field, so the user can correct it and press OK again.
 */
package it.evlevio.appiren.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;

public class DialogInput {

    /**
     * The dialog is created before the OK listener is attached so that the listener can capture it
     * and dismiss it. The layout is inflated with a null parent, so the root's layout params from
     * the XML are not applied.
     */
    public static void create(final Context context, final MyDialogInterface result) {
        final View promptView = LayoutInflater.from(context).inflate(R.layout.text_input_password, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);

        final AlertDialog alert = alertDialogBuilder.create();
        final EditText input = (EditText) promptView.findViewById(R.id.etInput);

        promptView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cf = input.getText().toString();
                // The text is accepted if either ControllaPIVA or ControllaCF returns true.
                // Otherwise setError marks the field and the dialog is not dismissed.
                if (Utilis.ControllaPIVA(cf) || Utilis.ControllaCF(cf)) {
                    result.onCFSelected(input.getText().toString());
                    alert.dismiss();
                } else {
                    input.setError(context.getString(R.string.checkCod));
                }
            }
        });

        alert.show();
    }

    /**
     * Receives the accepted text just before the dialog is dismissed.
     */
    public interface MyDialogInterface {
        void onCFSelected(String cf);
    }
}
