package com.lorsatix.sg.treasures.common;

import android.content.Context;
import android.os.Build;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.sg.treasures.dao.UserPreferencesDataAccess;
import com.samsung.android.sdk.pass.SpassFingerprint;

/**
 * This class handles detection of fingerprint status and helps with the fingerprint authentication
 */
public class FingerprintAuthHelper {

    private int status;
    private FingerprintAuthenticator fingerprintAuth;
    private FingerprintHelper samsungPass;
    private Context context;

    public FingerprintAuthHelper(Context context) {
        this.context = context;
    }

    /**
     * This is used to detect the fingerprint status of the device
     */
    public int detectFingerprintStatus() {
        // When the manufacturer string is "samsung", Android P and later use the platform API;
        // earlier versions try FingerprintHelper first.
        if (android.os.Build.MANUFACTURER.equals("samsung")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                fingerprintAuth = new FingerprintAuthenticator(context);
                status = fingerprintAuth.checkAvailability();

            } else {
                try {
                    samsungPass = new FingerprintHelper(context);
                    status = samsungPass.initFingerprint();
                    if (status == 1) { // fall back to the Android fingerprint API
                        fingerprintAuth = new FingerprintAuthenticator(context);
                        status = fingerprintAuth.checkAvailability();
                    }
                } catch (Exception e) {
                    // Any exception from FingerprintHelper falls back to the platform API instead
                    // of failing detection.
                    e.printStackTrace();

                    fingerprintAuth = new FingerprintAuthenticator(context);
                    status = fingerprintAuth.checkAvailability();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintAuth = new FingerprintAuthenticator(context);
            status = fingerprintAuth.checkAvailability();
        } else { //android version lower than M
            // fingerprintAuth and samsungPass stay null on this path; the methods below that use
            // them rely on a detection that created them.
            status = 1;
        }
        return status;
    }

    /**
     * To get the current Fingerprint status
     */
    public int getFingerprintStatus(int status) {
        // Call detectFingerprintStatus first; it creates samsungPass (status 99) or fingerprintAuth
        // used here.
        if (status == 99) { //samsung fingerprint sdk is available
            try {
                return samsungPass.getFingerprintState();
            } catch (Exception e) {
                e.printStackTrace();
                if (fingerprintAuth == null) {
                    fingerprintAuth = new FingerprintAuthenticator(context);
                    int availability = fingerprintAuth.checkAvailability();
                    if (availability != 89)
                        return availability;
                }
                return fingerprintAuth.checkEnrollment();
            }
        } else {
            return fingerprintAuth.checkEnrollment();
        }
    }

    /**
     * Toggle call to enable or disable fingerprint login in settings
     *
     * @param enabled
     */
    public void setFingerprintEnabled(boolean enabled) {
        // The flag is written both to AppPreferences and to the stored preferences of the current
        // profile, keeping the two in step.
        AppPreferences.getInstance(context).setTouchEnabled(enabled);
        new UserPreferencesDataAccess().updatePreferences(AppPreferences.getInstance(context).getUserProfId(), null, enabled, null);
    }

    /**
     * Used to authenticate the fingerprint for the user
     *
     * @param callback
     */
    public void authenticate(FingerprintAuthenticator.FingerprintCallback callback) {
        fingerprintAuth.authenticate(callback);
    }

    /**
     * Call to register the samsung fingerprint when detected
     *
     * @param registerListener
     */
    public void registerSamsungListener(SpassFingerprint.RegisterListener registerListener) {
        samsungPass.registerFinger(registerListener);
    }

    /**
     * Call to cancel the fingerprint authentication
     */
    public void cancelFingerprintAuth() {
        fingerprintAuth.cancelAuthentication();
    }

    /**
     * Call to stop the registering of samsung fingers
     */
    public void stopSamsungRegister() {
        samsungPass.registerResetReceiver();
    }

    /**
     * used to start identification with the samsung scanner
     *
     * @param intent
     * @param identifyListener
     */
    public void identifySamsung(String intent, SpassFingerprint.IdentifyListener identifyListener) {
        samsungPass.startIdentify(intent, identifyListener);
    }

    /**
     * call to stop the samsung fingerprint listener
     */
    public void stopSamsungIdentify() {
        // Allows a detection that never created samsungPass.
        if (samsungPass != null)
            samsungPass.unregisterResetReceiver();
    }

    /**
     * get the status textview for the fingerprint status
     */
    public TextView getStatusTextView() {
        // Both views are null until authenticate has shown the dialog once.
        return fingerprintAuth.getMessageView();
    }

    /**
     * Get the cancel button
     */
    public Button getCancelButton() {
        return fingerprintAuth.getCancelButton();
    }

}
