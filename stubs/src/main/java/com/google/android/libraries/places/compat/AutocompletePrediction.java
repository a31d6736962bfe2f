// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places:places-compat),
// AutocompletePrediction: a place whose name or address matches the typed query.
package com.google.android.libraries.places.compat;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

import java.util.List;

public interface AutocompletePrediction extends Freezable<AutocompletePrediction> {
    String getPlaceId();

    /** Name and address; with a style, the parts that match the query carry it. */
    CharSequence getFullText(CharacterStyle matchStyle);

    CharSequence getPrimaryText(CharacterStyle matchStyle);

    List<Integer> getPlaceTypes();
}
