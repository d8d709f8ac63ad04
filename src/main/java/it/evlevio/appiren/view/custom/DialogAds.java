package it.evlevio.appiren.view.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import it.evlevio.appiren.networking.responsemodel.AdsResponse;

/**
 * Shows the ad banner; a tap on the image opens the ad's link, and the dialog closes by itself
 * after the ad's time, in seconds.
 */
public class DialogAds {

    public static void create(final Context context, final AdsResponse.AdsModel ads) {
        ImageView image = new ImageView(context);
        // Lets the image keep its aspect ratio when the dialog limits its width.
        image.setAdjustViewBounds(true);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(image)
                .create();

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.getUrl())));
                dialog.dismiss();
            }
        });
        // The empty image has no height inside the dialog, so Glide is told the size to load.
        Glide.with(context).load(ads.getImg()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(image);

        dialog.show();
        // The Handler binds to the calling thread's Looper, so create must run on a thread that
        // has one, normally the UI thread. A time of 5 gives 5000 ms, and the 1000L keeps the
        // product a long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, ads.getTime() * 1000L);
    }
}
