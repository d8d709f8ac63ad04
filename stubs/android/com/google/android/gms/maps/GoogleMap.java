// Stand-in for Google Play Services Maps (not served by any registry here): the map of a MapView.
// It keeps the markers in its MapView, the camera and the listeners; the MapView reports when the
// map is loaded. Test hook: performMarkerClick(Marker) does what a tap on that marker does.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public final class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers;
    private final UiSettings uiSettings = new UiSettings();
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMarkerClickListener markerClickListener;
    private boolean loaded;
    private boolean myLocationEnabled;
    private CameraUpdate camera;

    GoogleMap(List<Marker> markers) {
        this.markers = markers;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** As on the real map, a callback set after the map has loaded is called at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        // Options without a position are accepted here; the library throws for them.
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Moves at once, with no animation, unlike the library.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Where the last camera move went (null before any). */
    public CameraPosition getCameraPosition() {
        return camera == null ? null : new CameraPosition(camera.target, camera.zoom);
    }

    /** Test hook: a tap on the marker, handed to the marker-click listener. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    void onLoaded() {
        loaded = true;
        if (mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }
    }
}
