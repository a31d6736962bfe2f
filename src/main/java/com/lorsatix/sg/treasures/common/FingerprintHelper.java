/*
 * Wraps the Samsung Pass SDK for fingerprint checks. initFingerprint initializes the SDK and, only
 * when the device fingerprint feature is enabled, creates the SpassFingerprint object. It then
 * returns 99, and 1 in every other case. getFingerprintState, registerFinger and startIdentify use
 * that object without a null check, so they need a prior 99 result. The reset receiver sets a flag
 * in AppPreferences whenever the platform's fingerprint-reset broadcast arrives.
 */
package com.lorsatix.sg.treasures.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

public class FingerprintHelper {

	private Spass spass = new Spass();
	protected SpassFingerprint fingerprint;
	private BroadcastReceiver resetReceiver;
	private Context context;
	
	public FingerprintHelper(Context context) {
		this.context = context;
	}
	
	protected int initFingerprint() {

	    // An SsdkUnsupportedException is only printed. The feature check below still runs, and an
	    // IllegalStateException from it yields 1.
	    try {
	    	spass.initialize(context);
	    } catch (SsdkUnsupportedException e) {
	        e.printStackTrace();
	    }
		
	    try {
	        if (spass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT)) {
	            fingerprint = new SpassFingerprint(context);
	            return 99;
	        } else {
	            return 1;
	        }
	    } catch(IllegalStateException e) {
	        e.printStackTrace();
	        return 1;
	    }
	}
	
	public int getFingerprintState() {
		// Returns 96 when at least one finger is registered on the device, otherwise 97.
		return fingerprint.hasRegisteredFinger()?96:
			97;
	}
	
	public void registerFinger(SpassFingerprint.RegisterListener listener) {
		fingerprint.registerFinger(context, listener);
	}
	
	/**
	 * Registered with the context, so the platform's reset broadcast reaches it.
	 * Pair this with unregisterResetReceiver on the same helper.
	 */
	protected void registerResetReceiver() {
		resetReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The context used here is the receiver's own parameter, not the helper's field.
				if (intent.getAction().equals("com.samsung.android.intent.action.FINGERPRINT_RESET")) {
					AppPreferences.getInstance(context).setFingerprintResetted(true);
				}
			}
		};
	
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.samsung.android.intent.action.FINGERPRINT_RESET");
		context.registerReceiver(resetReceiver, intentFilter);
	}
	
	public void startIdentify(String title, SpassFingerprint.IdentifyListener listener) {
		fingerprint.setDialogTitle(title, 0);
		// Touching outside the dialog does not dismiss it.
		fingerprint.setCanceledOnTouchOutside(false);
		fingerprint.startIdentifyWithDialog(context, listener, true);
	}
	
	protected void unregisterResetReceiver() {
		// Clearing the field makes a second call do nothing instead of unregistering again.
		if (resetReceiver != null) {
			context.unregisterReceiver(resetReceiver);
			resetReceiver = null;
		}
	}
}
