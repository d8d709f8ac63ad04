package it.evlevio.appiren.view.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.maps.model.Marker;

/**
 * Shop detail shown on a map marker tap: the city (marker title) and the company, address, hours
 * and phone lines (marker snippet).
 */
public class CustomDialogClass extends AlertDialog {

    public CustomDialogClass(Activity activity, Marker marker) {
        // Built here but not shown; the caller calls show.
        super(activity);
        setTitle(marker.getTitle());
        setMessage(marker.getSnippet());
        // A null listener means OK only closes the dialog.
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
