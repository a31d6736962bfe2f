// Stand-in for Google Maps (com.google.android.gms:play-services-maps), Marker: one marker on a map.
package com.google.android.gms.maps.model;

public final class Marker {

    /**
     * These options are held by reference, so later edits to them change what this marker returns,
     * unlike a marker added to a real map.
     */
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }
}
