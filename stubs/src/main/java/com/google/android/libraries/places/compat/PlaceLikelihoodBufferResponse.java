// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places:places-compat),
// PlaceLikelihoodBufferResponse: the places near the device.
package com.google.android.libraries.places.compat;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceLikelihoodBufferResponse extends AbstractDataBuffer<PlaceLikelihood> {

    PlaceLikelihoodBufferResponse(List<PlaceLikelihood> entries) {
        super(entries);
    }
}
