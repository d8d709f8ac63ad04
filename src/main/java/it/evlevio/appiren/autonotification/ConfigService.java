/*
 * Schedules or cancels a repeating AlarmManager alarm that starts NotificationCheckService, and
 * records the chosen mode in the "autopush" SharedPreferences under "mode". Each public setter
 * first calls resetAll, which cancels both the weekly and daily PendingIntents and removes the
 * key. The weekly or daily helper then registers its alarm and writes ONEFORWEEK or ONEFORDAY, so
 * at most one schedule is set through this class at a time. getInstance builds a new object on
 * each call, and all state lives in AlarmManager and the preferences, which
 * AutoNotificationReceiver reads back.
 */
package it.evlevio.appiren.autonotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class ConfigService {
    private final Context context;

    private Intent getIntentForService(Context context) {
        return new Intent(context, NotificationCheckService.class);
    }


    /**
     * Request code 2 keeps the daily PendingIntent apart from the weekly one (code 1), because
     * both wrap the same Intent and would otherwise match as one PendingIntent. On O and above a
     * foreground-service PendingIntent is needed, and the service calls startForeground itself.
     */
    private PendingIntent getPendingIntentForDay(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.
                    getForegroundService(context, 2 , getIntentForService(context), 0);
        } else {
            return PendingIntent.
                    getService(context, 2, getIntentForService(context), 0);
        }
    }

    private PendingIntent getPendingIntentForWeek(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.
                    getForegroundService(context, 1 , getIntentForService(context), 0);
        } else {
            return PendingIntent.
                    getService(context, 1, getIntentForService(context), 0);
        }
    }

    public static final int ONEFORWEEK = 1;
    public static final int ONEFORDAY = 2;
    public static final String PREFS_NAME = "autopush";
    public static final String VALUE = "mode";

    private void oneTimefWeek(Context context){
        PendingIntent pendingIntent = getPendingIntentForWeek(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first run fires right away at the current time, then every 7 × 86,400,000 =
        // 604,800,000 ms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_DAY*7L, pendingIntent);
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(VALUE,ONEFORWEEK);
        // commit writes synchronously, so the mode is on disk before the method returns and the
        // receiver can read it later.
        editor.commit();

    }
    private void oneTimefDay(Context context){
        PendingIntent pendingIntent = getPendingIntentForDay(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first run fires immediately, then repeats every 86,400,000 ms (one day).
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(VALUE,ONEFORDAY);
        editor.commit();
    }

    /**
     * The PendingIntents are rebuilt with the same request codes and Intent, so cancel matches
     * whichever alarm was set earlier. Cancelling one that was never set has no effect.
     */
    private void resetAll(Context context){
        PendingIntent pendingIntent = getPendingIntentForWeek(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        pendingIntent = getPendingIntentForDay(context);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        //unset shared
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(VALUE);
        editor.commit();
    }

    /**
     * Returns a new instance on each call rather than a shared one; nothing is kept between
     * instances except the alarms and preferences.
     */
    public static ConfigService getInstance(Context context){
        return new ConfigService(context);
    }

    public ConfigService(Context context){
        this.context = context;
    }

    public void setOnceAtWeek(){
        resetAll(context);
        oneTimefWeek(context);
    }

    public void setOnceAtDay(){
        resetAll(context);
        oneTimefDay(context);
    }

    public void setNever(){
        resetAll(context);
    }

}
