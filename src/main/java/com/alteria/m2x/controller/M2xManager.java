/*
 * Boots the SDK and runs the user-session lifecycle against the backend, reporting each outcome to
 * a callback the caller supplies. init stores the application context and the environment and
 * checks Play Services. It then sets up the service client and Realm and seeds endpoints and
 * settings from an asset before chaining a security-token fetch into app-version initialisation.
 * registerUserSession either updates a known session or registers the user and chains into
 * initializeSession; refreshSession, logout and getNotification then work from the same static
 * fields (SESSIONID, USERINFO, APP_ID, APP_VERSION_ID, PUSH_UID, LANGUAGE). Every call except
 * refreshSession and getNotification first checks connectivity and reports NETWORK_ERROR instead
 * of sending a request, and all of them map thrown exceptions to ErrorInfoHelper.UNKNOWN. init
 * must run first, because every call passes applicationContext to the service helpers.
 */
package com.alteria.m2x.controller;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;
import com.alteria.m2x.controller.app.M2xAppConfig;
import com.alteria.m2x.controller.app.M2xInitApp;
import com.alteria.m2x.controller.notification.M2xGetNotification;
import com.alteria.m2x.controller.security.M2xGetSecurityToken;
import com.alteria.m2x.controller.session.M2xInitializeSession;
import com.alteria.m2x.controller.session.M2xRefreshSession;
import com.alteria.m2x.controller.session.M2xTerminateSession;
import com.alteria.m2x.controller.session.M2xUpdateSession;
import com.alteria.m2x.controller.user.M2xRegisterUser;
import com.alteria.m2x.datastore.controller.M2xAppSettingDataController;
import com.alteria.m2x.datastore.controller.M2xConfigDataController;
import com.alteria.m2x.datastore.controller.M2xEndpointDataController;
import com.alteria.m2x.datastore.controller.M2xSessionDataController;
import com.alteria.m2x.datastore.controller.M2xSettingDataController;
import com.alteria.m2x.helper.DeviceInfoHelper;
import com.alteria.m2x.helper.ErrorInfoHelper;
import com.alteria.m2x.helper.ObjectStringHelper;
import com.alteria.m2x.model.M2xAppConfigurationRequest;
import com.alteria.m2x.model.M2xAppVersionRequest;
import com.alteria.m2x.model.M2xRegisterUserSessionRequest;
import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.app.AppConfigurationResponse;
import com.alteria.m2x.webserviceproxy.contract.app.AppVersionResponse;
import com.alteria.m2x.webserviceproxy.contract.notification.GetNotificationRequest;
import com.alteria.m2x.webserviceproxy.contract.notification.GetNotificationResponse;
import com.alteria.m2x.webserviceproxy.contract.security.GetAccessTokenResponse;
import com.alteria.m2x.webserviceproxy.contract.session.InitializeSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.session.InitializeSessionResponse;
import com.alteria.m2x.webserviceproxy.contract.session.RefreshSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.session.RefreshSessionResponse;
import com.alteria.m2x.webserviceproxy.contract.session.TerminateSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.session.TerminateSessionResponse;
import com.alteria.m2x.webserviceproxy.contract.session.UpdateSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.session.UpdateSessionResponse;
import com.alteria.m2x.webserviceproxy.contract.user.RegisterUserResponse;
import com.alteria.m2x.webserviceproxy.model.AppConfigurationInfo;
import com.alteria.m2x.webserviceproxy.model.AppSessionInfo;
import com.alteria.m2x.webserviceproxy.model.DeviceInfo;
import com.alteria.m2x.webserviceproxy.model.DeviceOSInfo;
import com.alteria.m2x.webserviceproxy.model.UserInfo;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * @brief
 *     This controller manages the global operations performed by this SDK
 * @details
 *      <ul>
 *          <li> 1. setup the manager for the given environment, for example Development, Testing or Production.</li>
 *          <li> 2. Retrieve the Security Token for the app </li>
 *          <li> 3. Initialize the app version and cache the app settings</li>
 *          <li> 4. Retrieve the available configuration</li>
 *          <li> 5. Register the User</li>
 *          <li> 6. Initialize, update, refresh and terminate the session</li>
 *          <li> 7. Retrieve the notifications</li>
 *      </ul>
 */

public class M2xManager {

    /**
     * @brief
     *      Variable to assign a context.
     */
    private static Context applicationContext;
    /**
     * Holds the connectivity service, fetched again from applicationContext on every
     * checkIsNetworkAvailable call, so it always reflects the current context.
     */
    private static ConnectivityManager connectivityManager;

    /**
     * @brief
     *      Environment name of the app.
     */
    private static String environment;

    /**
     * Environment labels whose toString gives the capitalised name, e.g. DEVELOPMENT yields
     * "Development". This class never reads the enum itself; the active environment arrives as a
     * String from the version request and is compared against AppConfigurationInfo.getEnvironment.
     */
    public enum AppEnvironment {
        PRODUCTION("Production"),
        TESTING("Testing"),
        DEVELOPMENT("Development");


        /**
         * Label fixed by the constructor and returned by toString.
         */
        private String appEnvironment;

        AppEnvironment(String pAppEnvironment) {
            appEnvironment = pAppEnvironment;
        }

        /**
         * Returns the label rather than the constant name, so PRODUCTION prints as "Production".
         */
        @Override
        public String toString() {
            return appEnvironment;
        }
    }

    /**
     * @brief
     *      Variable to assign the timeout service.
     * @details
     *      The default value of this variable is 15.
     */
    private static int timeout = 15;

    /**
     * Log tag used by every log call here except the failure logs, which use the tag "Return -->".
     */
    private static String TAG = "M2xManager Init";

    /**
     * @brief
     *      Set timeout period for M2 services.
     * @param pTimeout: Time period.
     */
    public static void setM2ServicesTimeoutPeriod(int pTimeout) {

        // Only stores the value. This class hands timeout to BaseServiceClient.init alone, so it
        // must be set before init to reach the service client.
        timeout = pTimeout;
    }

    /**
     * @brief
     *      callback to handle the response from the backend for the initialization.
     */

    public interface OnAppInitCallback {
        /**
         * @brief
         *      # onSuccess
         *      Called when the init has retrieve the configurations of the app.\n
         *
         *      # onFail
         *      Called when the init failed.\n
         *
         */
        void onM2xSuccess(AppVersionResponse response);
        /**
         * Receives either the backend's own failure response or one built by ErrorInfoHelper for
         * network-unavailable or exception cases.
         */
        void onM2xFail(GeneralResponse pFail);

    }

    /**
     * @brief
     *      initialize the M2xManager.
     * @param pContext: Application Context
     * @param pIsPushEnabled: provide true for app that uses push notification otherwise false
     * @param pAppVersionRequest: object containing assembly information about application
     * @param callback callback for the responses
     */

    private static boolean isPushEnabled;
    /**
     * Records the push flag, then delegates to the three-argument init. isPushEnabled is later
     * sent by initializeSession, and a successful registration overwrites it. A null
     * pIsPushEnabled throws NullPointerException on unboxing.
     */
    public static void init(Context pContext,
                                 Boolean pIsPushEnabled,
                                 M2xAppVersionRequest pAppVersionRequest,
                                 final OnAppInitCallback callback) {
        Log.d(TAG, "Setup Manager");
        isPushEnabled = pIsPushEnabled;
        init(pContext, pAppVersionRequest, callback);
    }

    /**
     *
     * @param pContext: Application context
     * @param pAppVersionRequest: object containing assembly information about application
     * @param callback: callback for the responses
     */
    public static void init(Context pContext,
                                 M2xAppVersionRequest pAppVersionRequest,
                                 final OnAppInitCallback callback) {
        Log.d(TAG, "Setup Manager");
        // Keeps the application-wide context taken from the passed one; every later service call,
        // connectivity check and asset read uses this field.
        applicationContext = pContext.getApplicationContext();
        // The environment string decides which configuration entry is stored, both from the asset
        // below and in later getAppConfig calls.
        environment = pAppVersionRequest.getEnvironment();

        // If Play Services reports a problem, none of the steps below run and neither callback
        // method is invoked.
        if (checkGooglePlayServices(applicationContext)) {

            // The service client and Realm are set up before the asset seeding and the token
            // request below, so those steps run on initialised infrastructure.
            BaseServiceClient.init(applicationContext, timeout);
            Realm.init(applicationContext);
            /**
             * Load Endpoint
             **/
            getAppSettingFromAsset();
            // Asset seeding has finished synchronously before this point, so endpoints for the
            // environment are stored before the token request. Token success chains into
            // initializeApplication, and only that step reports success to the callback.
            getSecurityToken(callback, pAppVersionRequest);

        }
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. Returns false before init or after close, because applicationContext is null
     * then.
     */
    private static boolean checkIsNetworkAvailable(){
        if (applicationContext == null) return false;

        connectivityManager = (ConnectivityManager)applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()){
            return true;
        }
        return false;
    }

    /*
      get Security Token
     */
    private static void getSecurityToken(final OnAppInitCallback listener, final M2xAppVersionRequest pAppVersionRequest) {
        // First network step of the init chain. The same listener is passed on, so the caller gets
        // exactly one final success or fail from the chain.
        Log.d(TAG, "getSecurityToken");
        // Without a connection the chain stops here with NETWORK_ERROR and no request is sent.
        if(checkIsNetworkAvailable()) {
            M2xGetSecurityToken.getSecurityToken(applicationContext, new M2xGetSecurityToken.M2xGetSecurityTokenCallback() {
                @Override
                public void onGetSecurityTokenSuccess(GetAccessTokenResponse response) {
                    // The token response itself is not read here. Success only advances the chain
                    // to app-version initialisation.
                    initializeApplication(listener, pAppVersionRequest);
                }

                @Override
                public void onGetSecurityTokenFail(GeneralResponse pFail) {
                    if (listener != null) {
                        listener.onM2xFail(pFail);
                    }
                }

                @Override
                public void onGetSecurityTokenError(Exception ex) {
                    Log.d(TAG, ex.toString());
                    if (listener != null) {
                        // Exceptions are reduced to ErrorInfoHelper.UNKNOWN with the exception
                        // text as detail; every service callback in this class follows the same
                        // pattern.
                        listener.onM2xFail(ErrorInfoHelper.UNKNOWN.toM2GeneralResponse(ex.toString()));
                    }
                }
            });
        }
        else{
            if (listener != null) {
                listener.onM2xFail(ErrorInfoHelper.NETWORK_ERROR.toM2GeneralResponse());
            }
        }
    }

    /*
      Initialize the App
     */

    private static void initializeApplication(final OnAppInitCallback listener, final M2xAppVersionRequest pAppVersionRequest) {
        // Last step of the init chain. It registers the app version and caches the server's app
        // settings before reporting success.
        Log.d(TAG, "initAppVersion");
        if(checkIsNetworkAvailable()) {
            // The SDK-side request is converted to its service contract form before sending.
            M2xInitApp.initApp(applicationContext, pAppVersionRequest.toServiceContractRequest(), new M2xInitApp.M2xInitAppCallback() {
                @Override
                public void onInitAppSuccess(AppVersionResponse response) {

                    // This is the only place APP_VERSION_ID is assigned, so initializeSession and
                    // refreshSession send null for it until init has succeeded in the current
                    // process.
                    APP_VERSION_ID = pAppVersionRequest.getAppVersionId();
                    // The whole response payload is serialised to JSON and stored under the key
                    // "AppSetting". This happens before the listener is told of success, so the
                    // listener can read it right away.
                    M2xSettingDataController.setSettingValueForKey("AppSetting",
                            ObjectStringHelper.objectToJson(response.getResponse()));

                    if (listener != null) {
                        listener.onM2xSuccess(response);
                    }

                }

                @Override
                public void onInitAppFail(GeneralResponse pFail) {
                    // Logs the backend error detail before forwarding the unchanged failure
                    // response.
                    Log.d("Return -->", pFail.meta.getErrorDetail());
                    if (listener != null) {
                        listener.onM2xFail(pFail);
                    }
                }

                @Override
                public void onInitAppError(Exception ex) {
                    Log.d(TAG, ex.toString());
                    if (listener != null) {
                        listener.onM2xFail(ErrorInfoHelper.UNKNOWN.toM2GeneralResponse(ex.toString()));
                    }
                }
            });
        }else{
            if (listener != null) {
                listener.onM2xFail(ErrorInfoHelper.NETWORK_ERROR.toM2GeneralResponse());
            }
        }

    }

    /**
     * @brief
     *      callback to handle the response from the backend for the app configuration.
     */

    public interface OnAppConfigCallback {
        /**
         * @brief
         *      # onSuccess
         *      Called when the configurations of the app have been retrieved.\n
         *
         *      # onFail
         *      Called when retrieving the configurations failed.\n
         *
         */
        void onM2xSuccess(AppConfigurationResponse response);
        /**
         * On failure the backend response is forwarded as is, or an ErrorInfoHelper response is
         * built for network or exception cases.
         */
        void onM2xFail(GeneralResponse pFail);

    }

    /**
     * @brief
     *      Retrieve the app configuration.
     * @details
     *      Updates the stored endpoints and app settings of the current environment
     *      when its signature differs from the stored one. \n
     * @param pAppConfigurationRequest: App configuration request.
     * @param callback: Callback for the response.
     */
    public static void getAppConfig(final M2xAppConfigurationRequest pAppConfigurationRequest,
                                 final OnAppConfigCallback callback) {
        // Fetches the configuration list, writes at most one matching entry to the local stores,
        // then reports the response on the success path whether or not anything was written.
        Log.d(TAG, "getAppConfig");
        if(checkIsNetworkAvailable()) {
            M2xAppConfig.getAppConfig(applicationContext, pAppConfigurationRequest.toServiceContractRequest(), new M2xAppConfig.M2xAppConfigCallback() {
                @Override
                public void onGetAppConfigSuccess(AppConfigurationResponse response) {

                    // A null response, a null payload or a null or empty list skips all storage,
                    // but onM2xSuccess is still called with the response as received.
                    if (response != null &&
                            response.getResponse() != null) {
                        if (response.getResponse().getConfigurations() != null) {
                            List<AppConfigurationInfo> appConfigurationInfoList =
                                    response.getResponse().getConfigurations();
                            if (!appConfigurationInfoList.isEmpty()) {
                                for (AppConfigurationInfo configurationInfo : appConfigurationInfoList) {
                                    // Picks the first entry whose environment equals the active
                                    // one and whose signature differs from the stored SIGNATURE.
                                    // An entry with the right environment but an unchanged
                                    // signature does not stop the loop. Example: stored signature
                                    // "A", active "Development", list [Testing/"B",
                                    // Development/"A"] means nothing is written; with
                                    // Development/"C" instead, that entry is stored and SIGNATURE
                                    // becomes "C".
                                    if (configurationInfo.getEnvironment().equals(environment)
                                            && !configurationInfo.getSignature().equals(
                                                M2xConfigDataController.getConfigValueForKey(M2xConfigDataController.SIGNATURE))){
                                        /*update DB*/
                                        M2xEndpointDataController.setEndpointValueForKey(configurationInfo);/*EndPoint*/
                                        M2xAppSettingDataController.setAppSettingValueForKey(configurationInfo);/*AppSetting*/
                                        // The signature is written after the endpoints and
                                        // settings. A later call that returns the same signature
                                        // then skips the write.
                                        M2xConfigDataController.setConfigValueForKey(M2xConfigDataController.SIGNATURE, configurationInfo.getSignature()); /*Signature*/
                                        // Stops after the first update, so one call never writes
                                        // more than one entry.
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (callback != null) {
                        callback.onM2xSuccess(response);
                    }

                }

                @Override
                public void onGetAppConfigFail(GeneralResponse pFail) {
                    Log.d("Return -->", pFail.meta.getErrorDetail());
                    if (callback != null) {
                        callback.onM2xFail(pFail);
                    }
                }

                @Override
                public void onGetAppConfigError(Exception ex) {
                    Log.d(TAG, ex.toString());
                    if (callback != null) {
                        callback.onM2xFail(ErrorInfoHelper.UNKNOWN.toM2GeneralResponse(ex.toString()));
                    }
                }
            });
        }else{
            if (callback != null) {
                callback.onM2xFail(ErrorInfoHelper.NETWORK_ERROR.toM2GeneralResponse());
            }
        }
    }

    /**
     * @brief
     *      callback to handle the response from the backend for the user session registration.
     */

    public interface OnRegisterUserSessionCallback {
        /**
         * @brief
         *      # onSuccess
         *      Called when the user session has been registered or updated.\n
         *
         *      # onFail
         *      Called when the registration failed.\n
         *
         */
        void onM2xSuccess(UserInfo response);
        /**
         * Receives the backend's failure, PUSHUID_IS_EMPTY from the push guard, or an
         * ErrorInfoHelper network or unknown response.
         */
        void onM2xFail(GeneralResponse pFail);

    }


    /**
     *  variable for keeping app related running data
     */

    private static String APP_ID;
    /**
     * In-memory session data for this process. APP_ID and PUSH_UID are set when registration
     * succeeds, PUSH_UID also by refreshSession, and APP_VERSION_ID by initializeApplication. The
     * initialize and refresh requests read all of them.
     */
    private static String APP_VERSION_ID;
    private static String PUSH_UID;
    /**
     * Default language, replaced only when a registration supplies a non-empty language.
     */
    private static String LANGUAGE = "en_US";

    /**
     * Loaded lazily from M2xSessionDataController when null, set when a session is initialised,
     * and set to null again by logout.
     */
    private static String SESSIONID;
    /**
     * Set from the registration response. refreshSession rebuilds it with only an id when it is
     * null.
     */
    private static UserInfo USERINFO;
    /**
     * Nothing in this class assigns this flag, so initializeSession always sends requireActivation
     * as false.
     */
    private static boolean isActivationRequired = false;

    /**
     * @brief
     *      Register the user and initialize the session, or update the existing session.
     * @param registerPushNotification: User session registration request.
     * @param callback: Callback for the response.
     */
    public static void registerUserSession(final M2xRegisterUserSessionRequest registerPushNotification,
                                    final OnRegisterUserSessionCallback callback) {
        // Chooses between updating an existing session and registering the user, then initialising
        // a new session.
        Log.d(TAG, "registerUser");

        // When push is enabled, a null or empty pushUID fails at once with PUSHUID_IS_EMPTY,
        // before any connectivity check or request.
        if(registerPushNotification.isPushEnabled
                && (registerPushNotification.pushUID == null || registerPushNotification.pushUID.isEmpty())){
            if (callback != null) {
                callback.onM2xFail( ErrorInfoHelper.PUSHUID_IS_EMPTY.toM2GeneralResponse());
            }

        }
        else{
            if(checkIsNetworkAvailable()) {
                // The session id is read from the store when the in-memory copy is null, for
                // example in a new process.
                if (SESSIONID == null) {
                    SESSIONID = M2xSessionDataController.getSessionId();
                }
                // A non-empty session id takes the update path and skips registration. An empty
                // one registers the user and then chains into initializeSession.
                if (!SESSIONID.isEmpty()) {
                    // The update path sends only the push flag and language. APP_ID, PUSH_UID and
                    // USERINFO are not changed on this path.
                    updateUserSession(registerPushNotification.getIsPushEnabled(),
                            registerPushNotification.getLanguage(),
                            callback);

                } else {
                    M2xRegisterUser.registerUser(applicationContext,
                            registerPushNotification.toServiceContractRequest(),
                            new M2xRegisterUser.M2xRegisterUserCallback() {
                                /*
                                  on register
                                 */
                                @Override
                                public void onRegisterSuccess(RegisterUserResponse response) {

                                    // These fields are assigned only after registration succeeds,
                                    // so a failed registration leaves earlier values in place.
                                    APP_ID = registerPushNotification.getAppId();
                                    PUSH_UID = registerPushNotification.pushUID;
                                    USERINFO = response.getResponse().getUser();
                                    isPushEnabled = registerPushNotification.getIsPushEnabled();

                                    // An empty language keeps the current LANGUAGE, which is
                                    // "en_US" unless set before.
                                    if (!registerPushNotification.language.isEmpty()) {
                                        LANGUAGE = registerPushNotification.language;
                                    }
                                    // Persists the user id. refreshSession later reads a user id
                                    // back through M2xConfigDataController.getUserId when USERINFO
                                    // is null.
                                    M2xConfigDataController.setConfigValueForKey(M2xConfigDataController.USERID, USERINFO.getId());

                                    // Registration success is not reported on its own. The
                                    // caller's success or failure comes from initializeSession.
                                    initializeSession(callback);
                                }

                                @Override
                                public void onRegisterFail(GeneralResponse pFail) {
                                    if (callback != null) {
                                        callback.onM2xFail(pFail);
                                    }
                                }

                                @Override
                                public void onRegisterError(Exception ex) {
                                    Log.d(TAG, ex.toString());
                                    if (callback != null) {
                                        callback.onM2xFail(ErrorInfoHelper.UNKNOWN.toM2GeneralResponse(ex.toString()));
                                    }
                                }
                            });
                }
            }
            else{
                if (callback != null) {
                    callback.onM2xFail(ErrorInfoHelper.NETWORK_ERROR.toM2GeneralResponse());
                }
            }
        }
    }

    public interface OnUpdateSessionCallback {
        /**
         * @brief
         *      # onSuccess
         *      Called when the session update is successful.\n
         *
         *      # onFail
         *      Called when the session update failed.\n
         *
         */
        void onM2xSuccess(UpdateSessionResponse response);
        void onM2xFail(GeneralResponse pFail);

    }

    /**
     * updateSession
     */

    private static void updateUserSession(Boolean isPushEnabled,
                                 String language,
                                 final OnRegisterUserSessionCallback listener) {

        // Sends the stored session id with new push and language values. The parameter
        // isPushEnabled shadows the static field, so the static flag is left unchanged here.
        Log.d(TAG, "updateUserSession");
        if(checkIsNetworkAvailable()) {
            // With a null or empty session id, no request is sent and the listener is never
            // called.
            if (SESSIONID != null && !SESSIONID.isEmpty()) {

                final UpdateSessionRequest updateSessionRequest = new UpdateSessionRequest();
                updateSessionRequest.id = SESSIONID;
                updateSessionRequest.enablePush = isPushEnabled;
                updateSessionRequest.language = language;

                M2xUpdateSession.updateSession(applicationContext, updateSessionRequest, new M2xUpdateSession.M2xUpdateSessionCallback() {
                    @Override
                    public void onUpdateSessionSuccess(UpdateSessionResponse response) {

                        if (listener != null) {
                            // The update response is not forwarded. The caller receives whatever
                            // USERINFO holds in memory at this moment.
                            listener.onM2xSuccess(USERINFO);
                        }
                    }

                    @Override
                    public void onUpdateSessionFail(GeneralResponse pFail) {
                        Log.d("Return -->", pFail.meta.getErrorDetail());
                        if (listener != null) {
                            listener.onM2xFail(pFail);
                        }
                    }

                    @Override
                    public void onUpdateSessionError(Exception ex) {
                        Log.d(TAG, ex.toString());
                        if (listener != null) {
                            listener.onM2xFail(ErrorInfoHelper.UNKNOWN.toM2GeneralResponse(ex.toString()));
                        }
                    }
                });
            }
        }
        else{
            if (listener != null) {
                listener.onM2xFail(ErrorInfoHelper.NETWORK_ERROR.toM2GeneralResponse());
            }
        }
    }

    /**
     * initialize session
     */
    private static void initializeSession(final OnRegisterUserSessionCallback listener){
        // Second half of registration. It builds a session request from the fields set during
        // registration and init, and stores the returned session.
        Log.d(TAG, "initializesession");
        if(checkIsNetworkAvailable()) {

            final InitializeSessionRequest initializeSessionRequest = new InitializeSessionRequest();
            initializeSessionRequest.appId = APP_ID;
            initializeSessionRequest.appVersionId = APP_VERSION_ID;
            initializeSessionRequest.pushRegistrationId = PUSH_UID;
            // Relies on USERINFO having been set by the registration success that calls this
            // method.
            initializeSessionRequest.userId = USERINFO.getId();

            initializeSessionRequest.requireActivation = isActivationRequired;
            initializeSessionRequest.enablePush = isPushEnabled;
            initializeSessionRequest.language = LANGUAGE;

            // Empty device and OS objects are attached, then the request goes through
            // DeviceInfoHelper.getDeviceInfo. The request it returns is the one actually sent.
            initializeSessionRequest.device = new DeviceInfo();
            initializeSessionRequest.os = new DeviceOSInfo();

            DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper();
            InitializeSessionRequest deviceInfoSessionRequest = deviceInfoHelper.getDeviceInfo(applicationContext, initializeSessionRequest);


            M2xInitializeSession.initializeSession(applicationContext, deviceInfoSessionRequest, new M2xInitializeSession.M2xInitializeSessionCallback() {
                @Override
                public void onInitializeSessionSuccess(InitializeSessionResponse response) {

                    // The session is stored and SESSIONID set only when the response carries a
                    // session with a non-null id. Otherwise success is still reported and
                    // SESSIONID stays as it was.
                    AppSessionInfo sessionInfo = (response != null && response.getResponse() != null)
                            ? response.getResponse().getSession() : null;

                    /**
                     * If Session is not null, store the Session information.
                     */
                    if (response != null
                            && response.getResponse() != null
                            && sessionInfo != null
                            && sessionInfo.getId() != null) {


                        // Persists the id together with the server's activation and push flags, so
                        // a later registerUserSession in a new process finds the id and takes the
                        // update path.
                        M2xSessionDataController.setSession(sessionInfo.getId(),
                                sessionInfo.isActivated(),
                                sessionInfo.isEnablePush());

                        //Keep data on state to be used by this SDK
                        SESSIONID = sessionInfo.getId();
                    }

                    if (listener != null) {
                        // Success reports the registered USERINFO, not the session response.
                        listener.onM2xSuccess(USERINFO);
                    }
                }

                @Override
                public void onInitializeSessionFail(GeneralResponse pFail) {
                    Log.d("Return -->", pFail.meta.getErrorDetail());
                    if(listener != null){
                        listener.onM2xFail(pFail);
                    }
                }

                @Override
                public void onInitializeSessionError(Exception ex) {
                    Log.d(TAG, ex.toString());
                    if(listener != null){
                        listener.onM2xFail(ErrorInfoHelper.UNKNOWN.toM2GeneralResponse(ex.toString()));
                    }
                }
            });
        }
        else{
            if (listener != null) {
                listener.onM2xFail(ErrorInfoHelper.NETWORK_ERROR.toM2GeneralResponse());
            }
        }
    }

    /**
     *  Refresh Session
     */

    public interface OnRefreshSessionCallback {
        /**
         * @brief
         *      # onSuccess
         *      Called when the session refresh is successful.\n
        *
         *      # onFail
         *      Called when the session refresh failed.\n
        *
         */
        void onM2xSuccess(RefreshSessionResponse response);
        void onM2xFail(GeneralResponse pFail);
    }

    /**
     * @brief
     *      Refresh the session.
     * @param pushUID: Push ID.
     * @param listener: Callback for Refresh Session.
     */

    public static void refreshSession(String pushUID, final OnRefreshSessionCallback listener) {

        // Unlike most calls here, this sends its request without checking connectivity first.
        Log.d(TAG, "refresh session");

       // The new push id replaces PUSH_UID before the request and stays set whatever the outcome.
       PUSH_UID = pushUID;

       // The session id is loaded from the store only when null. logout also reloads it when it is
       // empty.
       if(SESSIONID == null){
           SESSIONID = M2xSessionDataController.getSessionId();
       }

        // Rebuilds a UserInfo that carries only the stored user id, enough for the userId field
        // below.
        if(USERINFO == null){
            UserInfo userInfo = new UserInfo();
            userInfo.setId(M2xConfigDataController.getUserId());
            USERINFO = userInfo;
        }

        final RefreshSessionRequest refreshSessionRequest = new RefreshSessionRequest();
        refreshSessionRequest.id = SESSIONID;

        // APP_ID and APP_VERSION_ID are sent as they are, which may be null if registration or
        // init has not run in this process.
        refreshSessionRequest.appId = APP_ID;
        refreshSessionRequest.appVersionId = APP_VERSION_ID;

        refreshSessionRequest.pushRegistrationId = PUSH_UID;
        refreshSessionRequest.userId = USERINFO.getId();

        refreshSessionRequest.language = LANGUAGE;

        refreshSessionRequest.device = new DeviceInfo();
        refreshSessionRequest.os = new DeviceOSInfo();

        DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper();
        // As in initializeSession, the request returned by DeviceInfoHelper is the one sent.
        RefreshSessionRequest deviceInfoSessionRequest = deviceInfoHelper.getDeviceInfo(applicationContext, refreshSessionRequest);

        M2xRefreshSession.refreshSession(applicationContext, deviceInfoSessionRequest, new M2xRefreshSession.M2xRefreshSessionCallback() {
            @Override
            public void onRefreshSessionSuccess(RefreshSessionResponse response) {

                if(listener != null){
                    listener.onM2xSuccess(response);
                }
            }

            @Override
            public void onRefreshSessionFail(GeneralResponse pFail) {
                if(listener != null){
                    listener.onM2xFail(pFail);
                }
            }

            @Override
            public void onRefreshSessionError(Exception ex) {
                Log.d(TAG, ex.toString());
                if(listener != null){
                    listener.onM2xFail(ErrorInfoHelper.UNKNOWN.toM2GeneralResponse(ex.toString()));
                }
            }
        });
    }

    /**
     * @brief
     *      Response from Logout Session.
     * @details
     *      onM2xSuccess is called when the logout session is successful,
     *      onM2xFail when the logout session failed.
     */

    public interface OnLogoutCallback{
        void onM2xSuccess( TerminateSessionResponse response);
        void onM2xFail(GeneralResponse pFail);
    }

    /**
     * logout
     */
    public static void logout(final OnLogoutCallback listener){

        // Ends the session on the server and always drops the local session, whatever the outcome.
        Log.d(TAG, "logout");

        if (checkIsNetworkAvailable()) {
            // Reloads the session id from the store when the in-memory copy is null or empty.
            if (SESSIONID == null || SESSIONID.isEmpty()) {
                SESSIONID = M2xSessionDataController.getSessionId();
            }
            final TerminateSessionRequest terminateSessionRequest = new TerminateSessionRequest();
            terminateSessionRequest.id = SESSIONID;

            M2xTerminateSession.terminateSession(applicationContext, terminateSessionRequest, new M2xTerminateSession.M2xTerminateSessionCallback() {
                @Override
                public void onTerminateSessionSuccess(TerminateSessionResponse response) {
                    // All three outcomes delete the stored sessions and clear SESSIONID. After
                    // logout, registerUserSession no longer finds this session id in memory or in
                    // the store.
                    M2xSessionDataController.deleteAllSession();
                    SESSIONID = null;
                    if (listener != null) {
                        listener.onM2xSuccess(response);
                    }
                }

                @Override
                public void onTerminateSessionFail(GeneralResponse pFail) {
                    Log.d("Return -->", pFail.meta.getErrorDetail());
                    // The local session is dropped even though the server reported a failure.
                    M2xSessionDataController.deleteAllSession();
                    SESSIONID = null;
                    if (listener != null) {
                        listener.onM2xFail(pFail);
                    }
                }

                @Override
                public void onTerminateSessionError(Exception ex) {
                    Log.d(TAG, ex.toString());
                    // An exception during termination also drops the local session before
                    // reporting UNKNOWN.
                    M2xSessionDataController.deleteAllSession();
                    SESSIONID = null;
                    if (listener != null) {
                        listener.onM2xFail(ErrorInfoHelper.UNKNOWN.toM2GeneralResponse(ex.toString()));
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onM2xFail(ErrorInfoHelper.NETWORK_ERROR.toM2GeneralResponse());
            }
        }

    }

    /**
     * @brief
     *      Response from the backend for retrieving notifications.
     * @details
     *      # onSuccess
     *      Called when the notifications are retrieved.\n
     *
     *      # onFail
     *      Called when retrieving the notifications failed.\n
     *
     */

    public interface OnGetNotificationCallback{

        void onM2xSuccess(GetNotificationResponse response);
        void onM2xFail(GeneralResponse pFail);
    }

    /**
     * @brief
     *      Retrieve the notifications.
     * @param pGetNotificationRequest: Contains paging and filter for the return of notification list.
     * @param callback :  onSuccess or onFail.
     */

    public static void getNotification(GetNotificationRequest pGetNotificationRequest, final OnGetNotificationCallback callback){

        // Sends the caller's request unchanged, with no connectivity check, and forwards the
        // outcome.
        Log.d(TAG, "Get Notification");

        M2xGetNotification.getNotification(applicationContext, pGetNotificationRequest, new M2xGetNotification.M2xGetNotificationCallback() {
            @Override
            public void onGetNotificationSuccess(GetNotificationResponse response) {
                if(callback != null){
                    callback.onM2xSuccess(response);
                }
                }

            @Override
            public void onGetNotificationFail(GeneralResponse pFail) {
                // Logs the backend error detail before passing the failure on.
                Log.d("Return -->", pFail.meta.getErrorDetail());
                if(callback != null){
                    callback.onM2xFail(pFail);
                }
            }

            @Override
            public void onGetNotificationError(Exception ex) {
                Log.d(TAG, ex.toString());
                if(callback != null){
                    callback.onM2xFail(ErrorInfoHelper.UNKNOWN.toM2GeneralResponse(ex.toString()));
                }
            }
        });

    }





    /**
     * @brief
     *      Close the M2 SDK.
     * @details
     *      Releases the application context held by the SDK.
     *
     */
    public static void close() {

        // Only the context is cleared; every other static field keeps its value. Afterwards
        // checkIsNetworkAvailable returns false, so calls that check connectivity fail with
        // NETWORK_ERROR until init runs again.
        applicationContext = null;
    }

    /**
     * @brief
     *      Checks for Google Play Service using the application context passed to the method.
     * @details
     *      If the Google Play Service is not available, an error dialog is shown when the problem can be resolved by the user.
     * @param applicationContext: Context that will be used to check Google Play Service availability.
     */
    private static final int PLAY_SERVICE_RESOLUTION_REQUEST = 1000;

    private static String signature;
    private static String offlineSignature;

    /**
     * Returns false only when Play Services reports a non-zero status, first offering a resolution
     * dialog when the error is user-resolvable. Anything thrown during the check leads to true.
     */
    private static boolean checkGooglePlayServices(Context applicationContext) {

        try {
            int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext);

            // 0 means Google Play Services are available
            if (result != 0) {
                if (GoogleApiAvailability.getInstance().isUserResolvableError(result)) {
                    GoogleApiAvailability.getInstance().getErrorDialog((Activity) applicationContext, result, PLAY_SERVICE_RESOLUTION_REQUEST).show();
                }

                return false;
            }

        } catch (Exception ex) {
            // The exception is logged only. Control then falls through to return true, so init
            // carries on.
            Log.e(TAG, ex.toString());
        }

        return true;
    }

    /**
     * Reads from the endpoint store, which the asset seeding in init and later getAppConfig
     * updates fill.
     */
    public static String getEndpoint(String key){
        return M2xEndpointDataController.getEndpointValueForKey(key);
    }

    /**
     * Reads from the app-setting store, filled by the same two paths as the endpoints.
     */
    public static String getAppSetting(String key){
        return M2xAppSettingDataController.getAppSettingValueForKey(key);
    }
    
    /**
     * Returns the environment from the last init, or null before init.
     */
    public static  String getEnvironment(){
        return  environment;
    }
    /*get Endpoint*/

    private static void getAppSettingFromAsset() {
        // Seeds local stores from the bundled asset so endpoints exist before any server
        // configuration is fetched.
        Log.v(TAG, "Getting Endpoint From Assets");

        try {
            // Reads the whole asset into memory, decodes it as UTF-8 and parses it as an
            // AppConfigurationResponse.
            InputStream is = applicationContext.getAssets().open("endpoint.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String appConfigurationResponseString = new String(buffer, "UTF-8");
            Log.v(TAG, "Processing endpoint.json content");
            Log.v(TAG, "DB is empty");
            AppConfigurationResponse appConfigurationResponse = (AppConfigurationResponse)
                    ObjectStringHelper.jsonToObject(appConfigurationResponseString, com.alteria.m2x.webserviceproxy.contract.app.AppConfigurationResponse.class);

                /*Load to DB*/

            if(appConfigurationResponse != null
                    && appConfigurationResponse.getResponse() != null
                    && appConfigurationResponse != null
                    && appConfigurationResponse.getResponse() != null
                    && appConfigurationResponse.getResponse().getConfigurations() != null){

                Log.v(TAG, "Start Clean Endpoint DB");
                // Clears every endpoint before writing. An asset with no entry for the active
                // environment leaves the endpoint store empty, while app settings and SIGNATURE
                // are not cleared here.
                M2xEndpointDataController.deleteAllEndpoint();
                Log.v(TAG, "End Clean Endpoint DB");
                Log.v(TAG, "Start add Endpoint DB");
                List<AppConfigurationInfo> appConfigurationInfoList =
                        appConfigurationResponse.getResponse().getConfigurations();
                if(!appConfigurationInfoList.isEmpty()){
                    for(AppConfigurationInfo configurationInfo : appConfigurationInfoList){
                        // Stores the first entry for the active environment without comparing
                        // signatures, unlike getAppConfig. The stored SIGNATURE becomes the
                        // asset's, so a later getAppConfig writes only when the server's signature
                        // differs from it.
                        if(configurationInfo.getEnvironment().equals(environment)){
                            /*save in DB*/
                            M2xEndpointDataController.setEndpointValueForKey(configurationInfo);/*EndPoint*/
                            M2xAppSettingDataController.setAppSettingValueForKey(configurationInfo);/*AppSetting*/
                            M2xConfigDataController.setConfigValueForKey(M2xConfigDataController.SIGNATURE, configurationInfo.getSignature()); /*Signature*/

                            break;
                        }
                    }
                }
            }

        } catch (IOException ex) {
            // A missing asset ends up here. Only a hint is logged and init continues with the
            // token request.
            Log.v(TAG, "If you want to use Offline endpoint caching please include endpoint.json in your project assets folder.");
            ex.printStackTrace();
        } catch (Exception ex) {
            // Parse and other failures are printed and swallowed, so init still proceeds without
            // seeded endpoints.
            ex.printStackTrace();
        }


    }
}
