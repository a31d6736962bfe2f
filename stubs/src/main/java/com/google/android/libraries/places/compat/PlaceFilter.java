// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places:places-compat),
// PlaceFilter: narrows getCurrentPlace; the app passes none.
package com.google.android.libraries.places.compat;

public final class PlaceFilter {

    private PlaceFilter() {
    }
}
