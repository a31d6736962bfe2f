/*
 * Runs queued work by passing each intent on to startService, so every enqueued intent must name a
 * service to start.
 */
package com.lorsatix.sg.treasures.services;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public class SmartBackgroundJobService extends JobIntentService {

    /**
     * Every enqueue uses job id 999; JobIntentService expects one fixed id per service class.
     */
    public static void enqueueJob(Context context, Intent intent) {
        enqueueWork(context, SmartBackgroundJobService.class, 999, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        startService(intent);
    }


}
