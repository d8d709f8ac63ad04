/*
 * Runs an invoice check, started by the alarm from ConfigService. It goes foreground with an
 * ongoing "checking" notification, registers on the application's Otto bus and asks NetworkService
 * for the invoice list. Responses marked as coming from the cache set oldSize, and network
 * responses set newSize. When the fresh count is larger than the cached one and both are known, it
 * posts a notification that opens MainActivity. A network response, a failed non-cache response or
 * a NetworkError with code 2004 stops the service, and onDestroy unregisters it from the bus. The
 * comparison therefore needs the cached response to arrive before the network one.
 */
package it.evlevio.appiren.autonotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.MyApplication;
import it.evlevio.appiren.R;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.InvoiceListResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.view.MainActivity;

public class NotificationCheckService extends Service {

    /**
     * Id 2 belongs to the foreground notification, apart from id 1 in showNotification, so
     * stopForeground(true) removes only the "checking" notice and leaves the new-invoices one.
     */
    private static final int NOTIFICATION_ID = 2;

    /**
     * A value of -1 means no response of that kind has arrived yet; the flags below record the
     * same thing.
     */
    int oldSize = -1;
    int newSize = -1;
    boolean oldValue = false;
    boolean newValue = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This must come first: on O and above a service started through getForegroundService has
        // to call startForeground promptly, or the system stops it.
        runInForeground();
        // Registering before the request lets the handler receive the response. A failure, such as
        // an application context that is not an ApplicationDataSource, is only printed.
        try{
            ((ApplicationDataSource)(getApplicationContext())).getBus().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        NetworkService.actionGetInvoiceList(this);

        // START_STICKY asks the system to recreate the service if it is killed while running.
        return START_STICKY;
    }



    @Subscribe
    public void getInvoicesList(InvoiceListResponse response){
        // Example: cache gives 3 invoices and network gives 5, so oldSize 3 < newSize 5 and the
        // notification is shown. Network gives 3, so nothing is shown. Either way, the network
        // response then stops the service.
        if(response.isSuccess()){
            if(response.isFromCache()){
                oldSize = response.getPayload().getInvoicesRaw().size();
                oldValue = true;
            }else{
                newSize = response.getPayload().getInvoicesRaw().size();
                newValue = true;

            }


            //new invoices
            if((oldSize<newSize)){
                // Without this guard, a network result of 5 with no cache result yet (oldSize -1)
                // would pass the check and notify.
                if((newSize!=-1)&&(oldSize != -1)){
                    showNotification();
                }
            }

            // Only a network response ends the run; after a cache response the service keeps
            // waiting for the network one.
            if(newValue){
                stopSelf();
            }
        }else if(!response.isFromCache()){
            // A failed network response ends the run; a failed cache response is ignored and the
            // service keeps waiting.
            stopSelf();
        }
    }

    // A failed invoice list request (code 2004, as InvoiceFragment filters) also ends the run.
    @Subscribe
    public void getNetworkError(NetworkError error){
        if(error.getCode() == 2004){
            stopSelf();
        }
    }


    /**
     * Builds an ongoing notification on "channel-03" and promotes the service with it. The channel
     * is created only on O and above; before O the sound is set on the builder, since from O on it
     * comes from the channel.
     */
    private void runInForeground() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL = "channel-03";
        String CHANNEL_NAME = "Channel Onesolution Location";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL, CHANNEL_NAME, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(getString(R.string.checking_for_update));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mBuilder.setSound(alarmSound);
        }

        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP){
            // Context.getColor(int) exists only from M on, so older versions go through
            // Resources.getColor.
            if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M ){
                mBuilder.setColor(MyApplication.context.getColor(R.color.colorPrimary));
            }else{
                mBuilder.setColor(MyApplication.context.getResources().getColor(R.color.colorPrimary));
            }
            mBuilder.setSmallIcon(R.drawable.icon);
        }
        mBuilder.setOngoing(true);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);

        startForeground(NOTIFICATION_ID, notification);

    }

    @Override
    public void onDestroy() {
        try{
            ((ApplicationDataSource)(getApplicationContext())).getBus().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
        // Removes the ongoing id-2 notification once the service is gone.
        stopForeground(true);
    }



    /**
     * Posts the new-invoices notification on "channel-01" with the fixed id 1, so a repeat
     * replaces the earlier one instead of stacking. Tapping it opens MainActivity through a
     * TaskStackBuilder PendingIntent with request code 0 and FLAG_UPDATE_CURRENT.
     */
    public void showNotification(){
        //callback for click
        Intent intent = new Intent(this, MainActivity.class);

        //firing the notification
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int NOTIFICATION_ID = 1;
        String CHANNEL = "channel-01";
        String CHANNEL_NAME = "Channel Iren";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL, CHANNEL_NAME, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(getString(R.string.new_invoces))
                .setContentText(getString(R.string.new_invoices_2));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mBuilder.setSound(alarmSound);
        }


        //content intent

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
// Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(intent);

// Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }



}
