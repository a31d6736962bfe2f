package com.lorsatix.sg.treasures.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsatix.sg.treasures.services.BeaconReceiverService;
import com.lorsatix.sg.treasures.services.SmartBackgroundJobService;

/**
 * Class RebootBroadcastReceiver
 * <p>
 * On a received broadcast, enqueues the BeaconReceiverService through the
 * SmartBackgroundJobService
 */
public class RebootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent's action is not checked, so every broadcast delivered to this receiver
        // enqueues the service.
        SmartBackgroundJobService.enqueueJob(context, new Intent(context, BeaconReceiverService.class));

    }
}
