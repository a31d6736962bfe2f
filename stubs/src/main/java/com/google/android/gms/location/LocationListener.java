// Stand-in for Google Play services location (com.google.android.gms:play-services-location),
// LocationListener: receives the fused location updates.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
