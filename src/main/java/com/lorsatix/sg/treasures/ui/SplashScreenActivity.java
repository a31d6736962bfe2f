/*
 * Splash screen that initializes app-wide libraries, captures push-notification extras and runs
 * the M2 SDK version check and app configuration before routing the user to login, fingerprint
 * login or home. Control moves in a chain: onCreate sets up data and the crash-restart dialog,
 * onResume or onRestart start M2 init, then versionChecking, appConfiguration,
 * checkM2CallbackStatus, gotoNextScreen and, for a stored login, getUserPreference. The flags
 * isM2Success, isCrashRestart, isAlertShown and isM2InitFromRestart are shared by lifecycle
 * methods, SDK callbacks and dialog listeners to decide which step runs next. A failed M2 call
 * falls through to gotoNextScreen, so login routing continues without M2.
 */
package com.lorsatix.sg.treasures.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.SplashPresenter;
import com.lorsatix.sg.treasures.base.SystemConfigPresenter;
import com.lorsatix.sg.treasures.db.DatabaseManager;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.model.SMPreference;
import com.lorsatix.sg.treasures.services.NotificationModel;
import com.lorsatix.sg.treasures.ui.account.FingerprintLoginActivity;
import com.lorsatix.sg.treasures.ui.account.LoginActivity;
import com.lorsatix.sg.treasures.ui.home.HomeMainActivity;
import com.lorsatix.sg.treasures.webserviceproxy.common.OAuthUtil;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateM2UserIdRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetSystemConfigRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.model.M2xAppConfigurationRequest;
import com.alteria.m2x.model.M2xAppVersionRequest;
import com.alteria.m2x.model.M2xRegisterUserSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.app.AppConfigurationResponse;
import com.alteria.m2x.webserviceproxy.contract.app.AppVersionResponse;
import com.alteria.m2x.webserviceproxy.model.AppVersionInfo;
import com.alteria.m2x.webserviceproxy.model.AppVersionMaintenanceInfo;
import com.alteria.m2x.webserviceproxy.model.AppVersionUpdateAppInfo;
import com.alteria.m2x.webserviceproxy.model.AppVersionUpdateMessageInfo;
import com.alteria.m2x.webserviceproxy.model.UserInfo;

import io.fabric.sdk.android.Fabric;

public class SplashScreenActivity extends AppCompatActivity
{
    /**
     * Built in setupData; used by updateM2UserId and getUserPreference, so setupData must run
     * before any M2 callback reaches them.
     */
    private SplashPresenter businessController;
    private SystemConfigPresenter systemConfigBusinessController;
    /**
     * Holds the last preference accepted by onGetUserPreference, which also copies it into
     * AppPreferences.
     */
    private SMPreference userPreference;
    private static final String TAG = "SplashScreenActivity";

    /**
     * True while the retry dialog is up, so checkM2CallbackStatus does not stack a second one or
     * navigate behind it.
     */
    private boolean isAlertShown = false;
    /**
     * Set from the "isCrashRestart" intent extra in checkIsRestart; while true, app-config success
     * waits for the crash dialog to be dismissed before navigating.
     */
    private boolean isCrashRestart = false;
    /**
     * Per instance; once this splash instance gets the app config through, it skips M2 setup in
     * onResume and onRestart.
     */
    private boolean isM2Success;
    /**
     * Set by onRestart and cleared at the end of every onResume, so it suppresses exactly one
     * onResume init.
     */
    private boolean isM2InitFromRestart = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup Crashlytics
        Fabric.with(this, new Crashlytics());

        if (!isCrashRestart && !isTaskRoot()) // a second launcher start on top of an existing task is closed
        {
            // Only a launcher MAIN intent is finished here; other intents, such as one carrying
            // notification extras, continue. finish() does not return, so the rest of onCreate
            // still runs for the closing instance.
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN))
            {
                finish();
            }
        }
        setContentView(R.layout.activity_splash_screen);

        // Order matters: setupData creates SessionState before setupUriRedirect reads it, and
        // checkIsRestart sets isCrashRestart before any M2 callback can check it.
        setupData();
        setupUriRedirect();
        checkIsRestart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts M2 init only if config has not yet succeeded on this instance.
        if(!isM2Success){
            setupM2Manager();
            isM2InitFromRestart = true;
        }
        Log.d("SplashScreen:","OnRestart called");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onRestart is always followed by onResume, so M2 init already started by onRestart is
        // not started again here.
        if(!isM2Success && !isM2InitFromRestart){
            setupM2Manager();
        }
        isM2InitFromRestart = false;
        Log.d("SplashScreen:","OnResume called");
    }

    /**
     * Initializes the database, session singleton, OAuth helper and Fresco (with downsampling)
     * against the application context, so they are not tied to this activity.
     */
    protected void setupData() {
        businessController = new SplashPresenter(this);
        systemConfigBusinessController = new SystemConfigPresenter(this);

        DatabaseManager.init(getApplicationContext());
        SessionState.getInstance();
        OAuthUtil.init(getApplicationContext());

        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(getApplicationContext())
                .setDownsampleEnabled(true).build();
        Fresco.initialize(getApplicationContext(), imagePipelineConfig);
    }

    protected void setupUriRedirect() {
        // -1 marks "no notification": a launch with no dataTypeId extra leaves model null, while
        // an extra of 3 builds a model with that type, pushDate and dataId (either may be null).
        int dataTypeId = getIntent().getIntExtra("dataTypeId", -1);
        String pushDate = getIntent().getStringExtra("pushDate");
        String dataId = getIntent().getStringExtra("dataId");

        Log.v(TAG, "datatypeid, pushdate, dataid at runApplication(): " + dataTypeId + " " +
                pushDate + " " + dataId);

        NotificationModel model = null;

        if (dataTypeId != -1) {
            model = new NotificationModel();
            model.setDataTypeId(dataTypeId);
            model.setPushDate(pushDate);
            model.setDataId(dataId);
        }

        // The notification model is stored only while getAccessToken() is null; otherwise any
        // existing value is kept.
        if (SessionState.getInstance().getAccessToken() == null) {
            SessionState.getInstance().setNotificationModel(model);
        }

    }


    /* M2 SDK implementation */
    public void setupM2Manager(){
        // Success continues to appConfiguration only when versionChecking approves the version;
        // failure sets isM2Success false and still proceeds to gotoNextScreen.
        M2xAppVersionRequest m2xAppVersionRequest = new M2xAppVersionRequest();
        m2xAppVersionRequest.appVersionId = "YOUR_M2_APP_VERSION_ID";
        m2xAppVersionRequest.environment = "PROD";
        int m2ServicesTimeoutPeriod = 8;
        // The timeout is set on M2xManager before init so it is in place for this init and later
        // calls.
        M2xManager.setM2ServicesTimeoutPeriod(m2ServicesTimeoutPeriod);
        M2xManager.init(this, m2xAppVersionRequest, new M2xManager.OnAppInitCallback() {
            @Override
            public void onM2xSuccess(AppVersionResponse response) {
                Log.d("app init", "success");
                if(versionChecking(response)) {
                    appConfiguration();
                }
            }

            @Override
            public void onM2xFail(GeneralResponse response) {
                Log.d("app init", "fail");
                isM2Success = false;
                gotoNextScreen();
            }
        });
    }

    /**
     * Called with the user id from a successful registerUserSession; the presenter task sends it
     * along with the app id.
     */
    private void updateM2UserId(String userId) {
        UpdateM2UserIdRequest request = new UpdateM2UserIdRequest();
        request.setM2UserId(userId);
        request.setM2AppId("YOUR_M2_APP_ID");
        businessController.updateUserIdTask.invoke(request);
    }

    /**
     * Also invoked by the update dialog's Later button. On success during a crash restart,
     * navigation is left to the crash dialog's dismiss listener; on failure the flow continues to
     * gotoNextScreen.
     */
    public void appConfiguration(){
        M2xAppConfigurationRequest configurationRequest = new M2xAppConfigurationRequest();
        configurationRequest.appVersionId = "YOUR_M2_APP_VERSION_ID";
        configurationRequest.env = "PROD";
        M2xManager.getAppConfig(configurationRequest, new M2xManager.OnAppConfigCallback() {
            @Override
            public void onM2xSuccess(AppConfigurationResponse response) {
                Log.d("app config", "success");
                isM2Success = true;
                if(!isCrashRestart)
                checkM2CallbackStatus();
            }

            @Override
            public void onM2xFail(GeneralResponse response) {
                Log.e("app Config","fail");
                isM2Success = false;
                gotoNextScreen();
            }
        });
    }


    /**
     * Routes to login when either the stored profile id or access token is null or empty;
     * otherwise it registers for push, copies the stored login into SessionState and waits for the
     * user preference, which decides between fingerprint and home.
     */
    private void gotoNextScreen(){
        Log.d(TAG,"Move to Next Screen");
        if (AppPreferences.getInstance(this).getUserProfId() == null ||
                AppPreferences.getInstance(this).getUserProfId().equals("")) {
            gotoLoginScreen();
        } else if (AppPreferences.getInstance(this).getAccessToken() == null ||
                AppPreferences.getInstance(this).getAccessToken().equals("")) {
            gotoLoginScreen();
        } else {
            registerPushId();

            // restore the session from the stored login
            SessionState.getInstance().setAccessToken(AppPreferences.getInstance(getApplicationContext()).getAccessToken());
            SessionState.getInstance().setUserProfId(AppPreferences.getInstance(getApplicationContext()).getUserProfId());
            SessionState.getInstance().setFullName(AppPreferences.getInstance(getApplicationContext()).getFullName());

            getUserPreference();
        }
    }


    /**
     * finish() removes the splash so Back from the next screen does not return to it; the home and
     * fingerprint navigators do the same.
     */
    private void gotoLoginScreen(){
        Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    private void gotoHomeScreen(){
        Intent intent = new Intent(SplashScreenActivity.this, HomeMainActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoFingerprintLoginScreen() {
        Intent intent = new Intent(SplashScreenActivity.this, FingerprintLoginActivity.class);
        startActivity(intent);
        finish();
    }



    /**
     * The OK button has no listener of its own, but any dismissal of the dialog runs
     * checkM2CallbackStatus, which navigates if config already succeeded or offers a retry
     * otherwise.
     */
    public void checkIsRestart(){
        isCrashRestart = getIntent().getBooleanExtra("isCrashRestart",false);

        if(isCrashRestart) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Opps");
            alertDialog.setMessage("There's some error and we will restart the app now.");
            alertDialog.setPositiveButton(android.R.string.ok, null);
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkM2CallbackStatus();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Returns true only when there is no maintenance info, status is exactly "active" and no
     * update is offered; every other case shows a dialog and returns false. Any exception thrown
     * while reading the response, such as from a null field, shows the default maintenance dialog.
     */
    private boolean versionChecking(AppVersionResponse response){

        try {
            AppVersionInfo appVersionInfo = response.getResponse().getAppVersion();
            AppVersionMaintenanceInfo appVersionMaintenance = appVersionInfo.getMaintenance();
            if (appVersionMaintenance != null) {
                showMaintenanceDialog(appVersionMaintenance.getMessage());
                return false;
            } else {
                if (appVersionInfo == null || appVersionInfo.getStatus() == null) {
                    showMaintenanceDialog(appVersionMaintenance.getMessage());
                    return false;
                } else {

                    // The match is case-sensitive: "Active" falls to default and shows the
                    // force-update dialog, just as "inactive" does.
                    switch (appVersionInfo.getStatus()) {
                        case "active":
                            if(appVersionInfo.getUpdate()!=null){
                                showUpdateDialog(appVersionInfo.getUpdate());
                            }
                            else{
                                return true;
                            }
                            break;
                        case "inactive":
                        default:
                            showForceUpdateDialog(appVersionInfo.getUpdate());
                            break;
                    }
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            showMaintenanceDialog(null);
        }
        return false;
    }

    /**
     * Show update dialog
     */
    private void showUpdateDialog(AppVersionUpdateAppInfo info){
        String title = getString(R.string.m2_update_title);
        String content = getString(R.string.m2_update_desc);
        if(info.getMessage()!= null) content = info.getMessage().getContent();
        if(info.getMessage()!= null) title = info.getMessage().getTitle();
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(content);
        alertDialog.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                appConfiguration();
            }
        });
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl()));
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        android.support.v7.app.AlertDialog updateAlertDialog = alertDialog.create();
        updateAlertDialog.setCanceledOnTouchOutside(false);
        updateAlertDialog.show();
    }


    /**
     * Show force update dialog
     * @param info update info
     */
    private void showForceUpdateDialog(AppVersionUpdateAppInfo info){
        String title = getString(R.string.m2_update_title);
        String content = getString(R.string.m2_update_desc);
        if(info.getMessage()!= null) content = info.getMessage().getContent();
        if(info.getMessage()!= null) title = info.getMessage().getTitle();
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(content);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl()));
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        android.support.v7.app.AlertDialog updateAlertDialog = alertDialog.create();
        updateAlertDialog.setCanceledOnTouchOutside(false);
        updateAlertDialog.show();
    }

    /**
     * Show maintenance dialog
     */
    private void showMaintenanceDialog(AppVersionUpdateMessageInfo updateMessage){
        if(updateMessage != null) {
            showMaintenanceDialog(updateMessage.getTitle(), updateMessage.getContent());
        } else {
            showMaintenanceDialog(getString(R.string.m2_maintenance_title),getString(R.string.m2_maintenance_desc));
        }
    }

    /**
     * Show maintenance dialog
     */
    private void showMaintenanceDialog(String title, String content){
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(content);
        alertDialog.setPositiveButton(R.string.ok, null);
        android.support.v7.app.AlertDialog updateAlertDialog = alertDialog.create();
        updateAlertDialog.setCanceledOnTouchOutside(false);
        updateAlertDialog.show();
    }
    /**
     * Called after app-config success (when not a crash restart) and when the crash dialog is
     * dismissed. Example: if that dialog is dismissed before config succeeds, isM2Success is false
     * and a retry dialog appears; if config already succeeded, navigation proceeds.
     */
    public void checkM2CallbackStatus(){

        if(isM2Success) {
            if (!isAlertShown) {
                // System config is fetched only when both stored OAuth tokens are non-null;
                // gotoNextScreen runs either way.
                if (AppPreferences.getInstance(this).getOAuthCredentials().getAccess_token() == null ||
                        AppPreferences.getInstance(this).getOAuthCredentials().getRefresh_token() == null) {

                } else {
                    getSystemConfig();
                }
                gotoNextScreen();
            }
        }
        else{
            if (!isAlertShown) {
                isAlertShown = true;
                showRetryAlertDialog();
            }
        }
    }

    /**
     * Not cancelable, so Retry is the only way out; it clears isCrashRestart so the next config
     * success navigates directly instead of waiting for the crash dialog.
     */
    private void showRetryAlertDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Oops, something went wrong with the connectivity. Please try again.");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isAlertShown = false;
                isCrashRestart = false;
                setupM2Manager();
            }
        });

        // Showing Alert Message
        AlertDialog alert11 = alertDialog.create();
        alert11.show();
    }

    /* FCM push registration */
    public void registerPushId(){
        // When Play services are missing, no push token is requested and registration with M2 is
        // skipped. The listener is activity-scoped, so the Tasks API removes it when this activity
        // stops.
        if (checkGooglePlayServices()) {
            Log.d("SplashScreen:","registerPushId");
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    Log.v(TAG, "getting FCM token");
                    String deviceToken = instanceIdResult.getToken();

                    userRegistration(deviceToken);
                }
            });
        }
    }


    /**
     * Returns false only when availability is not SUCCESS, first showing the resolution dialog
     * (request code 1000) if the error is user-resolvable. An exception while checking is logged
     * and treated as available.
     */
    private boolean checkGooglePlayServices(){
        int checkGooglePlayServices = 0;
        try {
            checkGooglePlayServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
                if (GoogleApiAvailability.getInstance().isUserResolvableError(checkGooglePlayServices)) {
                    // let the user resolve the error
                    GoogleApiAvailability.getInstance().getErrorDialog(this, checkGooglePlayServices, 1000).show();
                }
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return true;
        }
        return true;
    }


    /**
     * Takes the token from the "pushUID" extra and registers it the same way as the FCM token
     * path; both registration outcomes unregister this receiver.
     */
    private BroadcastReceiver gcmRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v(TAG, "gcmRegistrationBroadcastReceiver invoked");
            String pushUID = intent.getStringExtra("pushUID");
            //pass the data to m2x
            userRegistration(pushUID);
        }
    };


    /**
     * Uses the stored email as both login id and email. A null pushUID leaves the push fields at
     * their defaults, so the session is registered without push. On success a non-null result's id
     * is forwarded to updateM2UserId.
     */
    public void userRegistration(String pushUID){
        Log.i(TAG, "FCM device token:\n" + pushUID);

        M2xRegisterUserSessionRequest m2xRegisterUserSessionRequest = new M2xRegisterUserSessionRequest();
        m2xRegisterUserSessionRequest.appId = "YOUR_M2_APP_ID";
        m2xRegisterUserSessionRequest.loginId = AppPreferences.getInstance(this).getEmail();
        m2xRegisterUserSessionRequest.provider = "email";
        m2xRegisterUserSessionRequest.language = "en-US";
        m2xRegisterUserSessionRequest.email = AppPreferences.getInstance(this).getEmail();
                if(pushUID!=null) {
                    m2xRegisterUserSessionRequest.isPushEnabled = true;
                    m2xRegisterUserSessionRequest.pushUID = pushUID;
                }

        M2xManager.registerUserSession(m2xRegisterUserSessionRequest, new M2xManager.OnRegisterUserSessionCallback() {
            @Override
            public void onM2xSuccess(UserInfo result) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(gcmRegistrationBroadcastReceiver);
                if(result!=null){
                    updateM2UserId(result.id);
                }


            }

            @Override
            public void onM2xFail(GeneralResponse response) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(gcmRegistrationBroadcastReceiver);
            }
        });
    }




    //------------------ SCREEN LOAD ---------------------------//
    public void getSystemConfig() {
        GetSystemConfigRequest request = new GetSystemConfigRequest();
        getSystemConfig(request);
    }
    /**
     * Hands the request to the system-config presenter task; the no-argument overload supplies an
     * empty request.
     */
    public void getSystemConfig(GetSystemConfigRequest request) {
        systemConfigBusinessController.getConfigTask.invoke(request);
    }

    /**
     * Sends an empty request through the presenter task; the outcome arrives at
     * onGetUserPreference or onGetUserPreferenceFail.
     */
    private void getUserPreference() {
        GetUserPreferenceRequest request = new GetUserPreferenceRequest();
        businessController.getPreferenceTask.invoke(request);
    }

    /**
     * Navigates only when both the response and its preference are non-null; otherwise the splash
     * stays open. The touch setting is read after setPreference stores the new preference.
     */
    public void onGetUserPreference(GetUserPreferenceResponse response){
        if (response != null && response.getPreference() != null){
            userPreference = response.getPreference();
            AppPreferences.getInstance(this).setPreference(userPreference);

            if (AppPreferences.getInstance(getApplicationContext()).isTouchEnabled()) {
                gotoFingerprintLoginScreen();
            } else {
                gotoHomeScreen();
            }
        }
    }

    /**
     * Only logs; no navigation follows, so the splash screen remains.
     */
    public void onGetUserPreferenceFail(GetUserPreferenceResponse response) {
        Log.d(TAG,"Get User Preference Failed");
    }
}
