// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places:places-compat),
// PlaceBufferResponse: the places looked up by id.
package com.google.android.libraries.places.compat;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceBufferResponse extends AbstractDataBuffer<Place> {

    PlaceBufferResponse(List<Place> entries) {
        super(entries);
    }
}
