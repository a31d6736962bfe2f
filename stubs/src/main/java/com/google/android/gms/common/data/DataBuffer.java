// Stand-in for Google Play services' com.google.android.gms.common.data.DataBuffer: a list of
// results that is released once read.
package com.google.android.gms.common.data;

public interface DataBuffer<T> {
    int getCount();

    T get(int position);

    void release();
}
