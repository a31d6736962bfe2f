package com.lorsatix.sg.treasures.common;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Class ServiceChecker
 * <p>
 * Used to check if the Beacon Receiver Service is running in the background
 */
public class ServiceChecker {
    /**
     * Return if the BeaconReceiverService is running as a background service
     */
    public static boolean isBeaconServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE keeps the returned list from being truncated.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches by fully qualified name; moving or renaming BeaconReceiverService makes this
            // return false without any error.
            if ("com.lorsatix.sg.treasures.services.BeaconReceiverService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
