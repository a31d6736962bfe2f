// Stand-in for Google Maps (com.google.android.gms:play-services-maps), MapView: a view that holds a
// map (see GoogleMap) once the host has passed on its onCreate.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final MapReadiness readiness = new MapReadiness();
    private boolean created;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (!created) {
            created = true;
            readiness.mapMade(this);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        readiness.getMapAsync(callback);
    }
}
