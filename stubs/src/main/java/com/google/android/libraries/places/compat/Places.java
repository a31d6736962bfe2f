// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places:places-compat),
// Places: makes the clients. The Places service needs Google's servers; here the clients search the
// stand-in's place list (see PlaceList).
package com.google.android.libraries.places.compat;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient(context.getApplicationContext());
    }

    public static PlaceDetectionClient getPlaceDetectionClient(Context context) {
        return new PlaceDetectionClient(context.getApplicationContext());
    }
}
