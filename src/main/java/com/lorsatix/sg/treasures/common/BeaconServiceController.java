/*
 * Starts and stops the beacon receiving service based on membership state, a one-time setup flag
 * and the user's stored smart-lounge preference. start() decides whether to go on,
 * requestLocationPermission() asks for fine location and then either queues the service job or
 * asks to turn Bluetooth on, and stop() ends the service. A static switch, shared by every
 * instance, is kept in step with the outcome. Both the remote preference store and the int saved
 * in AppPreferences under the user profile id are written together, 1 for on and 0 for off.
 */
package com.lorsatix.sg.treasures.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.widget.Switch;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.dao.UserPreferencesDataAccess;
import com.lorsatix.sg.treasures.model2.UserPreferencesData;
import com.lorsatix.sg.treasures.services.BeaconReceiverService;
import com.lorsatix.sg.treasures.services.SmartBackgroundJobService;

public class BeaconServiceController {
    /**
     * Replaced on each getInstance call, so it holds the controller for the context passed most
     * recently.
     */
    private static BeaconServiceController instance;
    private Context context;
    private Intent serviceIntent;
    /**
     * Static, so one switch is shared by all controllers; it may be null, and each use checks for
     * that.
     */
    private static Switch toggleSwitch;

    private BeaconServiceController(Context context) {
        this.context = context;
        serviceIntent = new Intent(context, BeaconReceiverService.class);
    }

    /**
     * Every call builds a new controller bound to the given context; the earlier instance is not
     * reused.
     */
    public static synchronized BeaconServiceController getInstance(Context context) {
        if (instance == null) {
            instance = new BeaconServiceController(context);
        } else {
            instance = null;
            instance = new BeaconServiceController(context);
        }
        return instance;
    }

    /**
     * Returns at once once the setup flag is set; stop() leaves that flag as it is, so later calls
     * also return at the check below.
     */
    public void start(boolean isSmartLounge) {
        if (AppPreferences.getInstance(context).isMembershipExpired()) {
            stop();
            return;
        }

        if (AppPreferences.getInstance(context).isBeaconSetup()) {
            return;
        }
        // The flag is set before the preferences are read, so it stays set even when the stored
        // value turns out to be 0 and the service is stopped.
        AppPreferences.getInstance(context).setBeaconSetup(true);

        UserPreferencesDataAccess userPreferencesDataAccess = new UserPreferencesDataAccess();
        UserPreferencesData userPreferencesData = userPreferencesDataAccess.queryPreferences(AppPreferences.getInstance(context).getUserProfId());
        // 99 = no stored preference, 1 = smart lounge on, 0 = smart lounge off
        int value = (userPreferencesData != null) ? ((userPreferencesData.getSmartLoungeStatus()) ? 1 : 0)
                : 99;

        // With no stored preferences, smart lounge is switched on by default: true goes to the
        // store and 1 to the local int before permission is asked.
        if (value == 99) {
            userPreferencesDataAccess.updatePreferences(AppPreferences.getInstance(context).getUserProfId(), true, null, null);
            AppPreferences.getInstance(context).saveInt(AppPreferences.getInstance(context).getUserProfId(), 1);
            requestLocationPermission(isSmartLounge);
        } else if (value == 0) {
            stop();
        } else if (value == 1) {
            requestLocationPermission(isSmartLounge);
        }
    }

    /**
     * Does nothing if the service already runs; otherwise the switch reads off until onGranted has
     * queued the job.
     */
    public void requestLocationPermission(final boolean isSmartLounge) {
        if (ServiceChecker.isBeaconServiceRunning(context)) {
            return;
        }

        if (toggleSwitch != null) {
            toggleSwitch.setChecked(false);
        }
        // 140 is the request code for this permission request.
        PermissionUtils.requestPermissionWithCode(context, Manifest.permission.ACCESS_FINE_LOCATION, false, 140,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // On a device with no Bluetooth adapter, a granted permission leads to no
                        // action at all.
                        if (BluetoothAdapter.getDefaultAdapter() != null) {
                            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                AppPreferences.getInstance(context).setBeaconStarted(true);
                                SmartBackgroundJobService.enqueueJob(context, serviceIntent);
                                if (toggleSwitch != null) {
                                    toggleSwitch.setChecked(true);
                                }
                            } else {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                // The cast needs the context to be an Activity; its result comes
                                // back with request code 141.
                                ActivityCompat.startActivityForResult((Activity) context, enableBtIntent, 141, null);
                            }
                        }

                    }

                    @Override
                    public void onDenied() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.smart_lounge_title);
                        // The message depends on whether the request came from the smart-lounge
                        // screen.
                        if (isSmartLounge) {
                            builder.setMessage(R.string.smart_lounge_location_description_desc);
                        } else {
                            builder.setMessage(R.string.home_card_location_description_desc);
                        }
                        builder.setPositiveButton(android.R.string.ok, null);
                        // The OK button has no listener of its own, so pressing it only dismisses
                        // the dialog; this listener then stops the service and saves smart lounge
                        // as off (false, 0).
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                stop();
                                UserPreferencesDataAccess userPreferencesDataAccess = new UserPreferencesDataAccess();
                                userPreferencesDataAccess.updatePreferences(AppPreferences.getInstance(context).getUserProfId(), false, null, null);
                                AppPreferences.getInstance(context).saveInt(AppPreferences.getInstance(context).getUserProfId(), 0);
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onSettingsOpened() {
                        // Opening settings is handled like a denial: the service stops and the
                        // preference is saved as off.
                        stop();
                        UserPreferencesDataAccess userPreferencesDataAccess = new UserPreferencesDataAccess();
                        userPreferencesDataAccess.updatePreferences(AppPreferences.getInstance(context).getUserProfId(), false, null, null);
                        AppPreferences.getInstance(context).saveInt(AppPreferences.getInstance(context).getUserProfId(), 0);
                    }
                });
    }

    /**
     * Stops the service and clears the started flag only when it is running; the switch is
     * unchecked in every case.
     */
    public void stop() {
        if (ServiceChecker.isBeaconServiceRunning(context)) {
            AppPreferences.getInstance(context).setBeaconStarted(false);
            context.stopService(serviceIntent);
        }
        if (toggleSwitch != null) {
            toggleSwitch.setChecked(false);
        }
    }

    /**
     * Reports the setup flag set in start(), not whether the service is running now.
     */
    public boolean isEnabled2() {
        return AppPreferences.getInstance(context).isBeaconSetup();
    }

    /**
     * Sets the static switch that every controller updates.
     */
    public static void setToggleSwitch(Switch toggleSwitch) {
        BeaconServiceController.toggleSwitch = toggleSwitch;
    }
}
