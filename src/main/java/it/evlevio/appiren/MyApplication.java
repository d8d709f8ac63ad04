package it.evlevio.appiren;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import it.evlevio.appiren.networking.AndroidBus;

/**
 * The application: holds the one bus every screen and service shares, the analytics tracker, and
 * a static context for code that has none of its own (NetworkService's interceptor,
 * NotificationCheckService).
 */
public class MyApplication extends Application implements ApplicationDataSource {

    /**
     * Set in onCreate, so it is null for anything that runs before the application is created.
     */
    public static Context context;
    private static boolean firstTime = true;

    private final AndroidBus bus = new AndroidBus();
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public AndroidBus getBus() {
        return bus;
    }

    /**
     * True on the first call since the app started, false afterwards.
     */
    public static boolean isFirstTime() {
        boolean value = firstTime;
        // Read and clear in one step: only the first caller in a process sees true.
        firstTime = false;
        return value;
    }

    /**
     * The tracker is created on first use and then reused.
     */
    synchronized public Tracker getDefaultTracker() {
        // synchronized keeps two threads from each building their own tracker.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(BuildConfig.ANALYTICS);
        }
        return mTracker;
    }
}
