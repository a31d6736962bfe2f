// Stand-in for Google Maps (com.google.android.gms:play-services-maps), CameraUpdateFactory. Zoom
// levels are those of the web Mercator map: at zoom z the world is 256 * 2^z dp wide.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, int widthPx, int heightPx, float density) {
                return new CameraPosition(latLng, zoom);
            }
        });
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, int widthPx, int heightPx, float density) {
                return new CameraPosition(from.target, from.zoom + 1);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, int widthPx, int heightPx, float density) {
                return new CameraPosition(from.target, zoom);
            }
        });
    }

    /** Centres the bounds and takes the highest zoom at which they fit inside the padding (px). */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition from, int widthPx, int heightPx, float density) {
                double lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude + 360.0) % 360.0 / 360.0;
                double latSpan = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
                // A map not yet laid out counts as 1 dp wide or high here; the Maps library throws
                // IllegalStateException for these bounds before layout.
                float width = Math.max(1, widthPx - 2 * padding) / density, height = Math.max(1, heightPx - 2 * padding) / density;
                double zoomX = lngSpan > 0 ? log2(width / 256.0 / lngSpan) : GoogleMap.MAX_ZOOM;
                double zoomY = latSpan > 0 ? log2(height / 256.0 / latSpan) : GoogleMap.MAX_ZOOM;
                return new CameraPosition(bounds.getCenter(), (float) Math.min(zoomX, zoomY));
            }
        });
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
