package it.evlevio.appiren.networking;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Otto bus shared by the whole app. Posts made on a worker thread (NetworkService,
 * EnnovaAnalyticsService) are handed to the main thread, where the subscribers touch their views.
 */
public class AndroidBus extends Bus {

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {
        // On the main thread the subscribers run before post returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // Otto rejects a null event; doing it here keeps the exception on the caller's thread,
            // where NetworkService catches it, instead of on the main thread.
            if (event == null)
                throw new NullPointerException("Event to post must not be null.");
            // From other threads the event is queued, so post returns before any subscriber runs.
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    AndroidBus.super.post(event);
                }
            });
        }
    }
}
