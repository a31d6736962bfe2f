/*
 * Runs Android runtime permission requests and reports each outcome through one static
 * PermissionCallback. requestPermission splits a comma-separated name string and sends it to the
 * single or multi-permission path. On API 23 and above, a missing permission whose never-ask-again
 * flag is stored in AppPreferences gets an explanatory dialog instead of a system prompt. Any
 * other missing permission goes to ActivityCompat.requestPermissions with request code 100.
 * handlePermissionResult takes the system's result arrays, stores never-ask flags and calls the
 * same listener. The listener and returnedFromSettings are static and shared by every call, so
 * only one request can be in flight at a time.
 */
package com.lorsatix.sg.treasures.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Reset to false just before each settings-offering dialog is shown, and set to true when its
     * settings button is clicked. The dialog's dismiss listener reads it so that choosing settings
     * does not also report onDenied.
     */
    static private boolean returnedFromSettings = false;

    static boolean isReturnedFromSettings() {
        return returnedFromSettings;
    }

    /**
     * Replaced by every request call and read later by dialog callbacks and
     * handlePermissionResult. If a second request starts before the first finishes, the first's
     * outcome goes to the second callback.
     */
    public static PermissionCallback listener;
    public static final String[] permissionNames = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CALENDAR, Manifest.permission.CALL_PHONE
    };

    /**
     * The entries are distinct powers of two in the same order as permissionNames, so OR-ing any
     * subset gives a unique mask; for example, storage and location give 1 | 2 = 3.
     */
    public static final int[] permissionBits = new int[]{
            1, 2, 4, 8
    };

    /**
     * Only permissions[0] is checked. When it was denied, a false rationale result sets its never-ask flag.
     * READ_CALENDAR, WRITE_EXTERNAL_STORAGE and any other unlisted permission are never flagged.
     */
    public static void handlePermissionResult(Context context, String[] permissions, int[] grantResults) {
        // Both length checks guard the index 0 reads, so an empty result stores nothing.
        if (permissions.length > 0 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // The context is cast to BaseActivity here, so this method must be given that activity
            // and not, for example, an application context.
            if (!ActivityCompat.shouldShowRequestPermissionRationale((BaseActivity) context, permissions[0])) {
                switch (permissions[0]) {
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        AppPreferences.getInstance(context).setStoragePermissionNeverAskAgain(true);
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        AppPreferences.getInstance(context).setLocationPermissionNeverAskAgain(true);
                        break;
                    case Manifest.permission.CALL_PHONE:
                        AppPreferences.getInstance(context).setPhonePermissionNeverAskAgain(true);
                        break;
                    case Manifest.permission.CAMERA:
                        AppPreferences.getInstance(context).setCameraPermissionNeverAskAgain(true);
                        break;
                }
            }
        }
        // The listener gets onGranted only when every permission in the result was granted.
        if (grantResults.length > 0) {
            // An empty grantResults array, which the platform delivers when a request is
            // interrupted, skips both callbacks, so the listener hears nothing.
            boolean allGranted = true;
            // Example: results {GRANTED, DENIED} clear allGranted on the second entry, so onDenied
            // fires once.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        }
    }

    /**
     * Example: "a,b" splits into two names and goes to requestPermissions. A single name, or an
     * empty string, yields one element and goes to requestPermissionWithCode with the unsplit
     * string. Request code 0 means a settings screen opened from a dialog is started without
     * expecting a result.
     */
    public static void requestPermission(final Context context, final String permission, final boolean finishOnDismiss, PermissionCallback callback) {
        String[] permissions = permission.split(",");
        if (permissions.length <= 1) {
            requestPermissionWithCode(context, permission, finishOnDismiss, 0, callback);
        } else {
            requestPermissions(context, permissions, finishOnDismiss, 0, callback);
        }
    }

    /**
     * requestCode only decides how the settings screen is launched; the system prompt always uses
     * 100. Below API 23, permissions are granted at install, so onGranted fires at once.
     */
    public static void requestPermissionWithCode(final Context context, final String permission, final boolean finishOnDismiss, final int requestCode, PermissionCallback callback) {
        listener = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                boolean neverAskDismissed = false;
                String message = "";
                // Only storage (read or write), location, phone and camera get a message and a
                // stored flag. Any other permission keeps neverAskDismissed false and goes
                // straight to the system prompt.
                switch (permission) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        message = context.getResources().getString(R.string.permission_alert_storage);
                        neverAskDismissed = AppPreferences.getInstance(context).isStoragePermissionNeverAskAgain();
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        message = context.getResources().getString(R.string.permission_alert_location);
                        neverAskDismissed = AppPreferences.getInstance(context).isLocationPermissionNeverAskAgain();
                        break;
                    case Manifest.permission.CALL_PHONE:
                        message = context.getResources().getString(R.string.permission_alert_phone);
                        neverAskDismissed = AppPreferences.getInstance(context).isPhonePermissionNeverAskAgain();
                        break;
                    case Manifest.permission.CAMERA:
                        message = context.getResources().getString(R.string.permission_alert_camera);
                        neverAskDismissed = AppPreferences.getInstance(context).isCameraPermissionNeverAskAgain();
                        break;
                }
                if (neverAskDismissed) {
                    // This dialog only informs and offers an OK button. Dismissing it by any means
                    // finishes the activity, and the listener is not called on this branch.
                    if (finishOnDismiss) {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.permission_alert_title)
                                .setMessage(message)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        ((BaseActivity) context).finish();
                                    }
                                })
                                .setNegativeButton(context.getResources().getString(R.string.permission_ok_button), null)
                                .create()
                                .show();
                    } else {
                        // Cleared first so that a true value left by an earlier dialog cannot
                        // suppress onDenied for this one.
                        returnedFromSettings = false;
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.permission_alert_title)
                                .setMessage(message)
                                .setPositiveButton(context.getResources().getString(R.string.permission_setting_button), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Set before the dialog closes: a button click runs this
                                        // handler and then dismisses the dialog, so the dismiss
                                        // listener sees true and skips onDenied.
                                        returnedFromSettings = true;
                                        listener.onSettingsOpened();
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.parse("package:" + context.getApplicationContext()
                                                .getPackageName());
                                        intent.setData(uri);
                                        // A non-zero code uses startActivityForResult, so the
                                        // activity's result handler gets that code back when the
                                        // user returns from settings.
                                        if (requestCode == 0) {
                                            ActivityCompat.startActivity((Activity) context, intent, null);
                                        } else {
                                            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, null);
                                        }
                                    }
                                })
                                .setNegativeButton(context.getResources().getString(R.string.permission_cancel_button), null)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Reached through the cancel button, the back key or an
                                        // outside tap, each of which reports onDenied.
                                        if (!isReturnedFromSettings()) {
                                            listener.onDenied();
                                        }
                                    }
                                })
                                .create()
                                .show();
                    }
                } else {
                    // The answer arrives in the activity's permission-result callback under code
                    // 100, where it can be passed to handlePermissionResult.
                    ActivityCompat.requestPermissions((BaseActivity) context, new String[]{permission}, 100);
                }
            } else {
                listener.onGranted();
            }
        } else {
            listener.onGranted();
        }
    }

    /**
     * Each missing permission is handled on its own. A flagged one shows its own dialog, while
     * unflagged ones are collected into one system prompt. Example: if missing storage is flagged
     * and missing location is not, a storage dialog appears and location is requested from the
     * system.
     */
    public static void requestPermissions(final Context context, final String[] permissions, final boolean finishOnDismiss, final int requestCode, PermissionCallback callback) {
        listener = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This stays true only when every permission is already held.
            boolean allPermissionsGranted = true;
            List<String> askForPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    boolean neverAskDismissed = false;
                    String message = "";
                    // Only storage, location and camera are looked up here; any other permission
                    // keeps neverAskDismissed false and joins the system prompt.
                    switch (permission) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            message = context.getResources().getString(R.string.permission_alert_storage);
                            neverAskDismissed = AppPreferences.getInstance(context).isStoragePermissionNeverAskAgain();
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            message = context.getResources().getString(R.string.permission_alert_location);
                            neverAskDismissed = AppPreferences.getInstance(context).isLocationPermissionNeverAskAgain();
                            break;
                        case Manifest.permission.CAMERA:
                            message = context.getResources().getString(R.string.permission_alert_camera);
                            neverAskDismissed = AppPreferences.getInstance(context).isCameraPermissionNeverAskAgain();
                            break;
                    }
                    if (neverAskDismissed) {
                        if (finishOnDismiss) {
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.permission_alert_title)
                                    .setMessage(message)
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            ((BaseActivity) context).finish();
                                        }
                                    })
                                    .setNegativeButton(context.getResources().getString(R.string.permission_ok_button), null)
                                    .create()
                                    .show();
                        } else {
                            returnedFromSettings = false;
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.permission_alert_title)
                                    .setMessage(message)
                                    .setPositiveButton(context.getResources().getString(R.string.permission_setting_button), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            returnedFromSettings = true;
                                            listener.onSettingsOpened();
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.parse("package:" + context.getApplicationContext()
                                                    .getPackageName());
                                            intent.setData(uri);
                                            if (requestCode == 0) {
                                                ActivityCompat.startActivity((Activity) context, intent, null);
                                            } else {
                                                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, null);
                                            }
                                        }
                                    })
                                    .setNegativeButton(context.getResources().getString(R.string.permission_cancel_button), null)
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (!isReturnedFromSettings()) {
                                                listener.onDenied();
                                            }
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    } else {
                        askForPermissions.add(permission);
                    }
                }
            }
            if (allPermissionsGranted) {
                listener.onGranted();
            } else {
                // The array is sized to the list, so toArray fills it in place in the order the
                // permissions were checked.
                String[] array = new String[askForPermissions.size()];
                askForPermissions.toArray(array);
                ActivityCompat.requestPermissions((BaseActivity) context, array, 100);
            }
        } else {
            listener.onGranted();
        }
    }

    /**
     * onGranted fires when everything is already held, below API 23, or when every result is
     * granted. onSettingsOpened fires just before the settings screen launches. onDenied comes
     * from a dismissed dialog or a result with any denial.
     */
    public interface PermissionCallback {
        void onGranted();
        void onSettingsOpened();
        void onDenied();
    }
}
