// Stand-in for Google Play Services Maps (not served by any registry here): a marker placed on the
// map by GoogleMap.addMarker, with the title and snippet of its MarkerOptions.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private final String snippet;

    public Marker(MarkerOptions options) {
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
