// Stand-in for Google Play services' com.google.android.gms.common.data.Freezable: an entry of a
// DataBuffer that can be kept after the buffer is released.
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();
}
