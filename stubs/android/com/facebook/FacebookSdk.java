// Stand-in for the Facebook SDK (a sign-in service, not served by any registry here): remembers the
// context it was initialised with and talks to no server.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
