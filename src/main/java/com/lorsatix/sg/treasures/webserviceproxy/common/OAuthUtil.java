package com.lorsatix.sg.treasures.webserviceproxy.common;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.controller.M2xManager;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginRequest;

/**
 * Gets the token that a service call goes out with, from the endpoint "oAuthToken", and keeps
 * it in AppPreferences. Types: 1 = client_credentials (sign-up, validation, password recovery;
 * the stored credentials are kept as the old ones, which the presenter restores), 2 = password
 * (login, from the LoginRequest), 3 = the stored token, refreshed with its refresh_token once its
 * time is up or setTokenToExpire was called (a client token while no one is logged in).
 */
public class OAuthUtil {

    private static final String OAUTH_TOKEN = "oAuthToken";
    private static OAuthUtil instance = null;
    static Context context;

    private OAuthUtil() {
    }

    public static synchronized OAuthUtil getInstance() {
        if (instance == null) {
            instance = new OAuthUtil();
        }
        return instance;
    }

    /**
     * Keeps the application context; stores empty credentials when none are stored, as the
     * screens read the stored ones without a null check.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (AppPreferences.getInstance(context).getOAuthCredentials() == null) {
            AppPreferences.getInstance(context).setOAuthCredentials(new OAuthCredentials());
        }
    }

    public OAuthCredentials getOAuthCredentials() {
        return AppPreferences.getInstance(context).getOAuthCredentials();
    }

    /**
     * Marks the stored access token as expired, so the next type 3 call refreshes it.
     */
    public void setTokenToExpire() {
        AppPreferences.getInstance(context).setAccessTokenExpiresIn(0L);
    }

    public synchronized <U> OAuthCredentials invokeOAuthService(int type, U requestData) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        SMARTBaseService service = new SMARTBaseService();
        String url = M2xManager.getEndpoint(OAUTH_TOKEN);
        OAuthCredentials stored = prefs.getOAuthCredentials();
        OAuthCredentials result;

        if (type == 1) {
            if (prefs.getOldOAuthCredentials() == null && stored != null) {
                prefs.setOldOAuthCredentials(stored);
            }
            result = service.invokeOAuth2WithClientCredentialType(url, OAuthCredentials.class);
        } else if (type == 2) {
            LoginRequest login = (LoginRequest) requestData;
            result = service.invokeOAuth2WithPasswordType(url, OAuthCredentials.class, login.getUsername(), login.getPassword());
        } else if (stored == null || stored.getRefresh_token() == null) {
            // no one logged in (the activation e-mail after sign-up): a client token
            result = service.invokeOAuth2WithClientCredentialType(url, OAuthCredentials.class);
        } else {
            if (System.currentTimeMillis() < prefs.getAccessTokenExpiryTime()) {
                return stored;
            }
            Log.v("OAuthUtil", "refreshing access token");
            result = service.invokeOAuth2WithRefreshTokenType(url, OAuthCredentials.class, stored.getRefresh_token());
            if (result != null && result.getAccess_token() != null && result.getRefresh_token() == null) {
                result.setRefresh_token(stored.getRefresh_token());
            }
        }

        if (result == null) {
            return new OAuthCredentials();
        }
        if (result.getAccess_token() != null) {
            prefs.setOAuthCredentials(result);
            prefs.setAccessTokenExpiresIn(result.getExpires_in() != null ? result.getExpires_in() : 0L);
        } else if (result.getError() == null && result.getStatusList().get(0).getStatusCode() == -12345) {
            // A refusal that SMARTBaseService reported through HandleError.
            result.setError(result.getReturnCode());
            result.setError_description(result.getReturnDescription());
        } else if (result.getError() == null) {
            // No answer: the caller reports the call as offline.
            return new OAuthCredentials();
        }
        return result;
    }
}
