// Stand-in for Google Play Services Maps (not served by any registry here): a view holding one
// GoogleMap and its markers, drawn as one plain area in a map colour. The map counts as loaded
// once the view has been laid out; the loaded callback then runs on the main thread. Test hook:
// getMarkers().
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final List<Marker> markers = new ArrayList<>();
    private final GoogleMap map = new GoogleMap(markers);
    private boolean laidOut;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Never null here; the library's getMap can return null before the map is ready.
     */
    public GoogleMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** Test hook: the markers added to this view's map, in order. */
    public List<Marker> getMarkers() {
        return markers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xC8, 0xE0, 0xB4));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            laidOut = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.onLoaded();
                }
            });
        }
    }
}
