// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk), SsdkUnsupportedException: thrown by
// Spass.initialize on a device without the Samsung fingerprint service.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

    public static final int DEVICE_NOT_SUPPORTED = 1;

    public SsdkUnsupportedException(String message, int type) {
        super(message + " (type " + type + ")");
    }
}
