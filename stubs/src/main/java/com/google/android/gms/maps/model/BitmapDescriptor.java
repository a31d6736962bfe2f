// Stand-in for Google Maps (com.google.android.gms:play-services-maps), BitmapDescriptor: a marker
// icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
