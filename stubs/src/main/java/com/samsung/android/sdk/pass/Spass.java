// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass), Spass: the Samsung fingerprint
// service of a device. This host has no such device, so it reports the SDK and the feature as not
// supported unless a test switches the stand-in device on with setFingerprintDevice(true).
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {

    public static final int DEVICE_FINGERPRINT = 0;

    private static boolean fingerprintDevice;
    private boolean initialized;

    /** Not in the SDK: the stand-in device's switch, for tests. */
    public static void setFingerprintDevice(boolean present) {
        fingerprintDevice = present;
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (!fingerprintDevice) {
            throw new SsdkUnsupportedException("This device does not support Spass.", SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
        }
        initialized = true;
    }

    public boolean isFeatureEnabled(int type) {
        if (!initialized) {
            throw new IllegalStateException("initialize() is not called or has failed");
        }
        return type == DEVICE_FINGERPRINT;
    }
}
