// Stand-in for Google Play Services Maps (not served by any registry here): the map's UI switches.
package com.google.android.gms.maps;

public final class UiSettings {

    /**
     * Starts false here; in the library the button is enabled by default.
     */
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
