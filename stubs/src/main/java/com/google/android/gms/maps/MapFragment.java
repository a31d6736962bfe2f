// Stand-in for Google Maps (com.google.android.gms:play-services-maps), MapFragment: a platform
// fragment whose view holds a map (see GoogleMap).
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

    private final MapReadiness readiness = new MapReadiness();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        readiness.mapMade(view);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        readiness.getMapAsync(callback);
    }
}
