// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places:places-compat),
// PlaceLikelihood: a place near the device and how likely the device is there.
package com.google.android.libraries.places.compat;

public interface PlaceLikelihood {
    Place getPlace();

    float getLikelihood();
}
