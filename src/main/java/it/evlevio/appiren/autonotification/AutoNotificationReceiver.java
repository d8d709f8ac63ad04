/*
 * Re-applies the stored notification schedule when this broadcast arrives (the log tag says boot,
 * and alarms set with AlarmManager do not survive a reboot). It reads the int under
 * ConfigService.VALUE from the ConfigService preferences and calls the matching ConfigService
 * setter, which cancels both alarms and then registers the chosen one again.
 */
package it.evlevio.appiren.autonotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class AutoNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        Log.e("PUSH","boot rec");


        SharedPreferences settings = ctx.getSharedPreferences(ConfigService.PREFS_NAME, 0);
        // With no stored mode, setNever cancels any alarm and removes the key, so the state stays
        // "never".
        if(!settings.contains(ConfigService.VALUE)){
            //SetNever
             ConfigService.getInstance(ctx).setNever();
        }else{
            int n = settings.getInt(ConfigService.VALUE,-1);
            switch (n){
                case ConfigService.ONEFORWEEK:{
                    ConfigService.getInstance(ctx).setOnceAtWeek();
                    break;
                }

                case ConfigService.ONEFORDAY:{
                    ConfigService.getInstance(ctx).setOnceAtDay();
                    break;
                }

                // Any unknown value, including the -1 default, is treated as never and clears the
                // key.
                default:{
                    ConfigService.getInstance(ctx).setNever();
                    break;
                }
            }
        }

    }
}
