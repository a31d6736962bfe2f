// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places:places-compat),
// Place: one place of the stand-in's place list (see PlaceList).
package com.google.android.libraries.places.compat;

import com.google.android.gms.common.data.Freezable;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface Place extends Freezable<Place> {
    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();

    /** Place type codes, as the Places SDK numbers them (34 establishment, 1009 locality, ...). */
    List<Integer> getPlaceTypes();
}
