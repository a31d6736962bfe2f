// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), Crashlytics kit. Its crash
// report service is not served here, so the kit starts and sends nothing.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    @Override
    protected void onStart(Context context) {
        Log.i("Crashlytics", "Crash reporting is not served here; no reports are sent");
    }
}
