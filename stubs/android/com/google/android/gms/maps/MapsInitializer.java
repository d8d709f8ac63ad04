// Stand-in for Google Play Services Maps (not served by any registry here): there is nothing to
// initialise, so it always reports ConnectionResult.SUCCESS (0).
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
