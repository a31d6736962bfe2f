// Stand-in for Google Play services' com.google.android.gms.common.data.AbstractDataBuffer: a
// DataBuffer over a list; once released it holds nothing.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataBuffer<T> implements DataBuffer<T> {

    private List<T> entries;

    protected AbstractDataBuffer(List<T> entries) {
        this.entries = new ArrayList<>(entries);
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public T get(int position) {
        if (entries == null) {
            throw new IllegalStateException("Cannot read a released data buffer");
        }
        return entries.get(position);
    }

    @Override
    public void release() {
        entries = null;
    }
}
