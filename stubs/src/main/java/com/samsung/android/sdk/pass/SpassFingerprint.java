// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass), SpassFingerprint: the fingerprint
// sensor of the stand-in device (see Spass). Registering enrols a finger at once; the identify dialog
// has no sensor to touch here, so it ends as the user cancelling it.
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpassFingerprint {

    public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
    public static final int STATUS_USER_CANCELLED = 8;

    private static boolean fingerRegistered;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String dialogTitle;
    private boolean canceledOnTouchOutside = true;

    public interface RegisterListener {
        void onFinished();
    }

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return fingerRegistered;
    }

    public void registerFinger(Context context, final RegisterListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fingerRegistered = true;
                listener.onFinished();
            }
        });
    }

    public void setDialogTitle(String title, int transparency) {
        dialogTitle = title;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    public void startIdentifyWithDialog(Context context, final IdentifyListener listener, boolean enablePassword) {
        if (!fingerRegistered) {
            throw new IllegalStateException("Identify request is denied because no fingerprint is registered");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
                listener.onFinished(STATUS_USER_CANCELLED);
                listener.onCompleted();
            }
        });
    }
}
