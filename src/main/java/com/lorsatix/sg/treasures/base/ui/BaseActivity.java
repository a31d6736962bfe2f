/*
 * Shared base for the app's screens. It applies a localized context and, below API 24, installs a
 * crash handler that relaunches the app. In onCreate it registers a local broadcast receiver that
 * turns session errors into blocking dialogs leading to logout2, and onDestroy unregisters it. It
 * also offers helpers for the toolbar, a loading overlay, dialogs and snackbars. Image picking
 * flows from showImagePickerDialog through openCamera or openGallery to onActivityResult and then
 * startCrop, and results with request code 203 go to handleImageResult for subclasses to override.
 * Saved and restored state compare a sum of permission bits so that changed grants restart the app
 * at the splash screen.
 */
package com.lorsatix.sg.treasures.base.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.OkHttpClient;

import com.analytics.core.AnalyticsIds;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.LocaleContextHelper;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.dao.TravelOfferEventDataAccess;
import com.lorsatix.sg.treasures.ui.SplashScreenActivity;
import com.lorsatix.sg.treasures.ui.account.LoginActivity;
import com.lorsatix.sg.treasures.ui.home.HomeMainActivity;
import com.lorsatix.sg.treasures.webserviceproxy.common.ServiceHelper;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.session.TerminateSessionResponse;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * provides basic functionalities of activity according to the requirement.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Bundle key for the permission bit sum written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private final String permissionStateKey = "permissionState";

    /**
     * onBackPressed ignores the back key while this is false; onCreate sets it to true on every
     * creation, so subclasses must clear it after calling super.onCreate.
     */
    protected boolean backAllowed;

    /**
     * Looked up on the first setupToolbar call with a nonzero id; later calls reuse it even if
     * they pass a different id. onDestroy clears it.
     */
    private Toolbar toolbar;

    /**
     * Built by the first showLoadingOverlay call and reused after that. Only that first call
     * attaches it to a container.
     */
    private RelativeLayout loadingOverlay;

    /**
     * Handles the access_denied, membership_expired and account_invalid local broadcasts. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver sessionReceiver;

    private IntentFilter intentFilter;

    private ProgressBar progressBar;

    /**
     * Sum of PermissionUtils.permissionBits for every permission granted when state was saved, or
     * the value restored from the Bundle.
     */
    private int permissionState;

    /**
     * Non-null exactly while registered through setSmartLoungeListening. The null check there
     * prevents a second registration.
     */
    private BroadcastReceiver smartLoungeReceiver;

    /**
     * Absolute path of the last file made by createImageFile, prefixed with "file:".
     */
    protected String photoPath;

    /**
     * EXTRA_OUTPUT target given to the camera. onActivityResult reads it when request 1338
     * returns, instead of relying on the result Intent.
     */
    protected Uri photoUri;

    /**
     * Crop mode chosen in showImagePickerDialog, kept so that onActivityResult can pass it to
     * startCrop once the camera or gallery returns.
     */
    private boolean cropSquare;

    /**
     * Dialog tracked by showSingleDialog and showDialogIfNotFinishing. While it is showing, both
     * methods drop new requests, so at most one such dialog is visible. The other dialog helpers
     * do not use it.
     */
    private AlertDialog alertDialog;

    protected abstract void setupLayout();

    protected abstract Context getActivityContext();

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before any resource lookup, so every string and layout in the
        // activity resolves through LocaleContextHelper's localized context.
        super.attachBaseContext(LocaleContextHelper.getLocalizedContext(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calls the helper again after a configuration change; the Context it returns is not used
        // here.
        LocaleContextHelper.getLocalizedContext(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backAllowed = true;

        // Only below API 24. The handler is process-wide, so each activity created replaces the
        // handler installed by the one before.
        if (Build.VERSION.SDK_INT < 24) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, Throwable ex) {

                    // The trace goes to stderr. The launcher Intent is then started in a new,
                    // cleared task and the process is killed, so the app comes back fresh instead
                    // of staying in a broken state.
                    Log.v("uncaughtException", "restarting app");
                    Writer writer = new StringWriter();
                    ex.printStackTrace(new PrintWriter(writer));
                    System.err.println(writer);

                    PackageManager pm = getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(getActivityContext().getPackageName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The relaunched entry activity can read this extra to tell a crash restart
                    // from a normal launch.
                    intent.putExtra("isCrashRestart", true);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process
                            .myPid());

                    // Runs only if killProcess has not already ended the process.
                    System.exit(0);
                }
            });
        }

        sessionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, Intent intent) {
                // The action must be one of the three added to intentFilter below; every dialog
                // shown here goes through showDialogIfNotFinishing, so a finishing activity or an
                // already visible tracked dialog suppresses it.
                if (intent.getAction().equals("access_denied")) {
                    // The description is compared with exact strings. A null value or any other
                    // text shows no dialog at all.
                    String error = intent.getStringExtra("oauth_description");
                    if (error != null) {
                        // An expired refresh token always ends in logout2 once OK is pressed, with
                        // no token check.
                        if (error.equals("Refresh token has expired")) {
                            showDialogIfNotFinishing(getResources().getString(R.string.title_access_token_expired), getResources().getString(R.string.desc_access_token_expired), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    logout2();
                                }
                            });
                        } else if (error.equals("User account is suspended")) {
                            showDialogIfNotFinishing(getResources().getString(R.string.title_account_suspended),
                                    getResources().getString(R.string.desc_account_suspended), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            // Logs out only if an access token is still stored, so
                                            // pressing OK after another path has already logged
                                            // out just closes the dialog.
                                            if (AppPreferences.getInstance(context).getAccessToken() != null && !AppPreferences.getInstance(context).getAccessToken().equals("")) {
                                                logout2();
                                            }

                                        }
                                    });
                        } else if (error.equals("User account is terminated")) {

                            showDialogIfNotFinishing(getResources().getString(R.string.title_account_terminated),
                                    getResources().getString(R.string.desc_account_terminated), new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            if (AppPreferences.getInstance(context).getAccessToken() != null && !AppPreferences.getInstance(context).getAccessToken().equals("")) {
                                                logout2();
                                            }
                                        }
                                    });
                        }
                    }

                } else if (intent.getAction().equals("membership_expired")) {

                    // Compares the class of the Context passed to onReceive. On a match only an
                    // information dialog appears and no logout follows.
                    if (context.getClass() == HomeMainActivity.class) {
                        showSingleDialog(getResources().getString(R.string.title_membership_expired), getResources().getString(R.string.desc_membership_expired));

                    } else {
                        // A user still marked as logged in is sent to HomeMainActivity. Otherwise
                        // the dialog's OK runs logout2.
                        if (AppPreferences.getInstance(context).isLoginSuccess()) {
                            Intent intent1 = new Intent(context, HomeMainActivity.class);
                            // CLEAR_TOP reuses a HomeMainActivity already in the task and finishes
                            // the activities stacked above it.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                        } else {
                            showDialogIfNotFinishing(getResources().getString(R.string.title_membership_expired), getResources().getString(R.string.desc_membership_expired), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logout2();
                                }
                            });
                        }
                    }


                } else if (intent.getAction().equals("account_invalid")) {

                    // A missing extra defaults to 0, which matches no case, so nothing is shown.
                    // 1258 leads to the suspended dialog and 1259 to the terminated dialog, each
                    // with the same token check before logout.
                    int statusCode = intent.getIntExtra("account_invalid_status", 0);

                    switch (statusCode) {
                        case 1258:
                            showDialogIfNotFinishing(getResources().getString(R.string.title_account_suspended),
                                    getResources().getString(R.string.desc_account_suspended), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            if (AppPreferences.getInstance(context).getAccessToken() != null && !AppPreferences.getInstance(context).getAccessToken().equals("")) {
                                                logout2();
                                            }

                                        }
                                    });
                            break;
                        case 1259:
                            showDialogIfNotFinishing(getResources().getString(R.string.title_account_terminated),
                                    getResources().getString(R.string.desc_account_terminated), new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            if (AppPreferences.getInstance(context).getAccessToken() != null && !AppPreferences.getInstance(context).getAccessToken().equals("")) {
                                                logout2();
                                            }
                                        }
                                    });
                            break;
                    }

                }
            }
        };

        intentFilter = new IntentFilter();
        intentFilter.addAction("access_denied");

        intentFilter.addAction("membership_expired");
        intentFilter.addAction("account_invalid");

        // A LocalBroadcastManager registration, so only broadcasts sent inside this process reach
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(sessionReceiver, intentFilter);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Runtime permissions exist from API 23 on. The sum works as a fingerprint of the granted
        // set: if permissionBits were {1, 2, 4} and the first and third permissions were granted,
        // the stored value would be 5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionState = 0;
            for (int i = 0; i < PermissionUtils.permissionNames.length; i++) {
                if (checkSelfPermission(PermissionUtils.permissionNames[i]) == PackageManager.PERMISSION_GRANTED) {
                    permissionState += PermissionUtils.permissionBits[i];
                }
            }

            // Written before super.onSaveInstanceState, into the same outState Bundle the
            // framework saves.
            outState.putInt(permissionStateKey, permissionState);
        }


        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getInt returns 0 when the key is absent, for example when the state was saved below
            // API 23.
            permissionState = savedInstanceState.getInt(permissionStateKey);

            // Recomputed exactly as in onSaveInstanceState, so any grant or revoke in between
            // makes the two sums differ.
            int sharedPermission = 0;

            for (int i = 0; i < PermissionUtils.permissionNames.length; i++) {
                if (checkSelfPermission(PermissionUtils.permissionNames[i]) == PackageManager.PERMISSION_GRANTED) {
                    sharedPermission += PermissionUtils.permissionBits[i];
                }
            }

            // Permissions changed while the app was in the background: restart from the splash screen
            if (permissionState != sharedPermission) {
                Intent splashIntent = new Intent(this, SplashScreenActivity.class);
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The existing task is cleared and the splash screen started. This activity still
                // finishes its own restore call.
                startActivity(splashIntent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 203 is passed on whatever its result code. Camera (1338) and gallery (1341)
        // results act only on RESULT_OK, so a cancelled picker does nothing.
        if (requestCode == 203) {
            handleImageResult(resultCode, data);
        } else if ((requestCode == 1338 ||
                requestCode == 1341) && resultCode == RESULT_OK) {

            if (requestCode == 1338) {
                // A true result from CropImage.isReadExternalStoragePermissionsRequired for the returned Uri leads
                // to a READ_EXTERNAL_STORAGE request with request code 0 instead of a crop. The
                // camera branch uses photoUri saved before the capture was launched, because a
                // capture with EXTRA_OUTPUT may return no data Uri.
                if (com.theartofdev.edmodo.cropper.CropImage.isReadExternalStoragePermissionsRequired(this, photoUri)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    startCrop(photoUri, cropSquare);
                }
            } else if (data != null) {
                Uri imageUri = data.getData();
                if (com.theartofdev.edmodo.cropper.CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // Same check as the camera branch, using the Uri the gallery returned.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    startCrop(imageUri, cropSquare);
                }
            }
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
    }

    /**
     * A toolbarId of 0 skips all setup. The title goes into a custom R.id.toolbar_title view as
     * one ellipsized line, and the built-in title is blanked so only the custom one shows. Click
     * handling for the navigation icon is not set here.
     */
    protected void setupToolbar(int toolbarId, String title, boolean showBack) {

        if (toolbarId != 0) {
            if (toolbar == null)
                toolbar = (Toolbar) findViewById(toolbarId);

            TextView titleText = (TextView) toolbar.findViewById(R.id.toolbar_title);

            if (titleText != null) {
                titleText.setText(title);
                titleText.setMaxLines(1);
                titleText.setSingleLine(true);
                titleText.setEllipsize(TextUtils.TruncateAt.END);
                // Below API 23 only the Context overload of setTextAppearance exists.
                if(Build.VERSION.SDK_INT < 23) {
                    titleText.setTextAppearance(getActivityContext(), R.style.TextTitle);
                } else {
                    titleText.setTextAppearance(R.style.TextTitle);
                }
                // Set after the text appearance so this color overrides any color in the style.
                titleText.setTextColor(getResources().getColor(R.color.red_1));
            }

            toolbar.setTitle("");

            if (toolbar.getLogo() != null) {
                toolbar.setLogo(null);
            }

            if (showBack) {
                toolbar.setNavigationIcon(R.drawable.btn_general_back_red);
            }

            // Calls the override above, which only delegates to AppCompatActivity.
            setSupportActionBar(toolbar);

        }

    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * A message with exactly that text is never shown; any other message appears as a short Toast.
     * message must not be null.
     */
    public void showToast(Activity context, String message) {
        if (!message.equals("Unsatisfiable Request (only-if-cached)"))
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // finish() also runs when super only popped a fragment off the back stack, so a back press
        // always closes this activity.
        if (backAllowed) {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The spinner is 50dp: 50 times the display density, so 100 px at density 2.0. A color of 0
     * selects the default, so Color.TRANSPARENT, whose value is 0, also gets the default.
     */
    protected void showLoadingOverlay(final boolean status, final ViewGroup container, final int color) {
        if (loadingOverlay == null) {

            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams((int) (50 * getResources().getDisplayMetrics().density), (int) (50 * getResources().getDisplayMetrics().density));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingOverlay = new RelativeLayout(getActivityContext());
            int newColor = color == 0 ? Color.parseColor("#66000000") : color;
            loadingOverlay.setBackgroundColor(newColor);
            loadingOverlay.setLayoutParams(layoutParams);
            progressBar = new ProgressBar(getActivityContext(), null, android.R.attr.progressBarStyle);
            progressBar.setLayoutParams(progressParams);
            progressBar.setIndeterminate(true);
            progressBar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.loading_icon));
            loadingOverlay.addView(progressBar);
            loadingOverlay.setClickable(true);
            // If the first call passes a null container the overlay is never attached, because
            // later calls take the else branch and only change color and visibility.
            if (container != null) {
                // Index 0 makes it the container's first child. bringToFront then raises the
                // container itself within its parent.
                container.addView(loadingOverlay, 0);
                container.bringToFront();
            }
        } else {
            int newColor = color == 0 ? Color.parseColor("#66000000") : color;
            loadingOverlay.setBackgroundColor(newColor);
        }

        // While visible, the clickable overlay takes touches meant for the views under it.
        if (status)
            loadingOverlay.setVisibility(View.VISIBLE);
        else
            loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Shown only when the smart-lounge receiver gets its broadcast. Yes returns to an existing
     * HomeMainActivity through CLEAR_TOP with smartLoungeFlag set, and No cancels the dialog.
     */
    private void showBackToHomeDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle(this.getResources().getString(R.string.alert_back_title));
        // Setting Dialog Message
        alertDialog.setMessage(this.getResources().getString(R.string.alert_back_message));
        alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent navigateHome2 = new Intent(getApplicationContext(), HomeMainActivity.class);
                navigateHome2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                navigateHome2.putExtra("smartLoungeFlag", true);
                startActivity(navigateHome2);
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }


    /**
     * Not cancelable, so only OK closes it; the empty listener leaves the dismissal to the dialog.
     * It is not tracked in alertDialog, so repeated calls stack dialogs.
     */
    public void showMessageDialog(String title, String message) {

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Same as showMessageDialog, except the caller's listener runs when OK is pressed.
     */
    public void showMessageDialogWithListener(String title, String message, DialogInterface.OnClickListener listener) {

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Skipped while the tracked dialog is showing. OK dismisses it and clears the field, so the
     * next call can build a new one.
     */
    public void showSingleDialog(String title, String message) {

        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Also skipped once the activity is finishing. The field is not cleared on OK, but a dismissed
     * dialog fails isShowing, so later calls still go through.
     */
    public void showDialogIfNotFinishing(String title, String message, DialogInterface.OnClickListener listener) {

        if (!isFinishing()) {
            if (alertDialog == null || !alertDialog.isShowing()) {
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setCancelable(false)
                        .create();
                alertDialog.show();
            }
        }
    }

    /**
     * Repeated calls with the same status do nothing. The data-entry-page preference is set on
     * registration and cleared on unregistration.
     */
    public void setSmartLoungeListening(boolean status) {
        if (status) {
            if (smartLoungeReceiver == null) {
                smartLoungeReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getAction().equals("smartLoungeFlag")) {
                            showBackToHomeDialog();
                        }
                    }
                };
                LocalBroadcastManager.getInstance(this).registerReceiver(smartLoungeReceiver, new IntentFilter("smartLoungeFlag"));
                AppPreferences.getInstance(this).setDataEntryPage(true);
            }
        } else {
            if (smartLoungeReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(smartLoungeReceiver);
                AppPreferences.getInstance(this).setDataEntryPage(false);
                smartLoungeReceiver = null;
            }
        }
    }

    public void showSnackbar(final View view, final String message, final int duration, final boolean hasCancelButton) {
        new Thread() {
            public void run() {
                final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);

                // Zero and negative values fall back to LENGTH_LONG. Snackbar's LENGTH_SHORT (-1)
                // and LENGTH_INDEFINITE (-2) are negative, so both become LENGTH_LONG; positive
                // values are taken as milliseconds.
                if (duration < 0 || duration == 0) {
                    snackbar.setDuration(Snackbar.LENGTH_LONG);
                } else {
                    snackbar.setDuration(duration);
                }

                if (hasCancelButton) {
                    snackbar.setAction(getResources().getString(R.string.dismiss), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                }

                // Text is 16sp with no line limit, so long messages wrap instead of being cut off.
                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                int maxLines = Integer.MAX_VALUE;
                textView.setMaxLines(maxLines);

                snackbar.show();
            }
        }.start();
    }

    /**
     * Order: clear analytics ids, remove calendar events the app recorded for the user, request
     * session termination on the server, wipe session state, preferences and the HTTP cache, then
     * open LoginActivity in a fresh task and broadcast "logout".
     */
    public void logout2() {

        clearAnalyticsIds();

        TravelOfferEventDataAccess travelOfferEventDataAccess = new TravelOfferEventDataAccess();
        // Reads the ids while the user profile id is still set; it is cleared further down.
        long[] eventIds = travelOfferEventDataAccess.queryEventIds(SessionState.getInstance().getUserProfId());

        ContentResolver cr = getActivityContext().getContentResolver();
        // Without WRITE_CALENDAR, neither the calendar events nor the stored records are removed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            if (eventIds != null && eventIds.length > 0) {
                for (int i = 0; i < eventIds.length; i++) {
                    try {
                        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventIds[i]);
                        // Each deletion is wrapped on its own, so one failure does not stop the
                        // others. The stored records are removed after the loop whatever the
                        // outcome.
                        cr.delete(deleteUri, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                travelOfferEventDataAccess.deleteEvents(SessionState.getInstance().getUserProfId());

            }
        }

        Log.d("DBSBaseActivity", "Session Termination Calling");
        // Not awaited. Both callbacks only log, and local cleanup continues at once.
        M2xManager.logout(new M2xManager.OnLogoutCallback() {
            @Override
            public void onM2xSuccess(TerminateSessionResponse logoutRes) {
                Log.d("DBSBaseActivity", "Session Terminated");
            }

            @Override
            public void onM2xFail(GeneralResponse error) {
                Log.d("DBSBaseActivity", "Session Termination Fail");
            }
        });


        SessionState.getInstance().setAccessToken(null);
        SessionState.getInstance().setUserProfId(null);
        SessionState.getInstance().setFullName((String) null);
        SessionState.setMessages(null);
        AppPreferences.getInstance(this).clearAll();

        OkHttpClient okHttpClient = ServiceHelper.getInstance().getOkHttpClient();

        try {
            // cache() returns null when no cache is configured; the resulting exception is caught.
            // Evicting drops the previous user's cached responses.
            okHttpClient.cache().evictAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SessionState.getInstance().reset();
        AppPreferences.getInstance(this).clearAll();

        Intent logoutIntent = new Intent(this, LoginActivity.class);
        // Clearing the task keeps back navigation from returning to screens of the ended session.
        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(logoutIntent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("logout"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request code goes to PermissionUtils, including the 0 used for the storage request
        // in onActivityResult.
        PermissionUtils.handlePermissionResult(getActivityContext(), permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both receivers are removed here so the activity does not stay registered after it is
        // destroyed.
        super.onDestroy();
        toolbar = null;
        setSmartLoungeListening(false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver);
    }

    public void clearAnalyticsIds() {
        // The three ids are overwritten with empty strings.
        AnalyticsIds.setPrimaryId("");
        AnalyticsIds.setTertiaryId("");
        AnalyticsIds.setSecondaryId("");

    }

    /**
     * Item 0 opens the camera and item 1 the gallery; any other position does nothing, and Cancel
     * only closes the dialog.
     */
    protected void showImagePickerDialog(boolean cropSquare) {

        this.cropSquare = cropSquare;

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.alert_upload_image_title));
        alert.setItems(getResources().getStringArray(R.array.alert_upload_image_ways), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openGallery();
                        break;
                }
            }
        });
        alert.setNegativeButton(getResources().getString(R.string.button_cancel), null);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    private void openCamera() {

        // Capture starts only if DCIM/Camera exists or is created here. A failed mkdirs just logs,
        // and exceptions are printed.
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

        try {
            if (!path.exists()) {
                boolean created = path.mkdirs();
                if (created) {
                    launchCameraCapture();
                } else {
                    Log.d("DBSBaseActivity", "Folder Create Failed");
                }
            } else {
                launchCameraCapture();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void openGallery() {
        // Request code 1341 sends the result to the gallery branch of onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                1341);
    }

    private void launchCameraCapture() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // From API 24 the camera must get a content Uri from FileProvider, and its authority has
        // to match the provider declared for the app. Older versions accept a file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.lorsatix.sg.treasures.provider",
                    createImageFile());
        } else {
            photoUri = Uri.fromFile(createImageFile());
        }

        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The write grant lets the camera app write to photoUri. Between API 16 and 20 the Uri
        // must also be in ClipData for the grant flag to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageCaptureIntent.setClipData(ClipData.newUri(getContentResolver(), "A photo", photoUri));
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(imageCaptureIntent, 1338);
    }

    protected File createImageFile() {

        try {
            final String IMAGE_FILE_NAME = "JPEG_";

            SimpleDateFormat timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss");
            String timeStampString = timeStamp.format(new Date());

            final File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

            // createTempFile adds a random part between the prefix and ".jpg", so two captures in
            // the same second still get distinct names.
            File imageFile = File.createTempFile(IMAGE_FILE_NAME + timeStampString, ".jpg", path);

            photoPath = "file:" + imageFile.getAbsolutePath();
            return imageFile;

        } catch (Exception e) {
            e.printStackTrace();
            // On failure photoPath keeps its old value and null is returned.
            return null;
        }
    }

    /**
     * The square variant differs only by the extra setFixAspectRatio(true) and setAspectRatio(1, 1) calls.
     */
    protected void startCrop(Uri imageUri, boolean cropSquare) {
        // Both variants start with no padding around the crop window and no guidelines. The crop
        // activity's result comes back through onActivityResult.
        if (cropSquare) {
            com.theartofdev.edmodo.cropper.CropImage.activity(imageUri)
                    .setFixAspectRatio(true)
                    .setAspectRatio(1, 1)
                    .setInitialCropWindowPaddingRatio(0F)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .start(this);
        } else {
            com.theartofdev.edmodo.cropper.CropImage.activity(imageUri)
                    .setInitialCropWindowPaddingRatio(0F)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .start(this);
        }
    }

    protected Bitmap scaleBitmap(Bitmap bitmap, int largerDimension) {
        // Example: 4000x3000 with largerDimension 1000 gives ratio 1.333, so the output is
        // 1000x750. 3000x4000 gives ratio 0.75, so the output is 750x1000. A square has ratio 1,
        // takes the else branch and becomes 1000x1000. The int casts truncate.
        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        int targetWidth, targetHeight;

        if (ratio > 1) {
            targetWidth = largerDimension;
            targetHeight = (int) (largerDimension / ratio);
        } else {
            targetHeight = largerDimension;
            targetWidth = (int) (largerDimension * ratio);
        }

        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }

    /**
     * Empty by default. Subclasses override it to handle results for request code 203.
     */
    protected void handleImageResult(int resultCode, Intent result) {

    }


}
