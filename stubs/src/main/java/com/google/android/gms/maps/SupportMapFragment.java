// Stand-in for Google Maps (com.google.android.gms:play-services-maps), SupportMapFragment: a
// support-library fragment whose view holds a map (see GoogleMap).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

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
