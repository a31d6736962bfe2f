// Stand-in for Google Maps (com.google.android.gms:play-services-maps), CameraUpdate: a camera move,
// made by CameraUpdateFactory and applied by GoogleMap.moveCamera / animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        /** The camera after the move, on a map of the given size in px (its padding taken off). */
        CameraPosition apply(CameraPosition from, int widthPx, int heightPx, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
