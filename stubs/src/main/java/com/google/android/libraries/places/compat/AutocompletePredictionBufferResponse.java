// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places:places-compat),
// AutocompletePredictionBufferResponse: the predictions for a query.
package com.google.android.libraries.places.compat;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class AutocompletePredictionBufferResponse extends AbstractDataBuffer<AutocompletePrediction> {

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> entries) {
        super(entries);
    }
}
