/*
 * Lets JavaScript on the e-commerce page call into the app through the object
 * EcommerceShoppingActivity registers as "Android". updateToken and logOut act only when the
 * activity's current pageUrl has the same scheme, host and port as the configured ecommerceWebSite
 * endpoint. updateToken copies the JSON token fields into OAuthCredentials and stores them in
 * SessionState and AppPreferences. logOut sends a logout request through HomeMainBController and
 * then shows an expiry dialog. showToast has no such check.
 */
package com.lorsatix.sg.treasures.ui.ecommerce;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.home.controller.HomeMainBController;
import com.lorsatix.sg.treasures.webserviceproxy.common.OAuthCredentials;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LogoutRequest;
import com.alteria.m2x.controller.M2xManager;

import org.json.JSONObject;

public class EcommerceWebBridge {
    Context context;
    HomeMainBController authService;

    EcommerceWebBridge(Context c) {
        context = c;
        // The controller is built from the same context and is used only to send the logout
        // request.
        authService = new HomeMainBController(context);
    }

    /**
     * Show a toast from the web page
     */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * update session user credential token data back from e-commerce platform
     * @param result JSON with the new token data
     */
    @JavascriptInterface
    public void updateToken(String result) {
        // Token updates from pages outside the configured site are dropped without effect.
        if (!isEcommercePage()) {
            return;
        }
        try {
            // A missing key leaves the matching credential field unset; a malformed JSON string or
            // a non-numeric expires_in throws here, before anything is stored.
            JSONObject resultJson = new JSONObject(result);
            OAuthCredentials credentials = new OAuthCredentials();

            if (resultJson.has("access_token")) {
                credentials.setAccess_token(resultJson.getString("access_token"));
            }
            if (resultJson.has("refresh_token")) {
                credentials.setRefresh_token(resultJson.getString("refresh_token"));
            }
            if (resultJson.has("expires_in")) {
                credentials.setExpires_in(resultJson.getLong("expires_in"));
            }
            if (resultJson.has("token_type")) {
                credentials.setToken_type(resultJson.getString("token_type"));
            }
            if (resultJson.has("error")) {
                credentials.setError(resultJson.getString("error"));
            }
            if (resultJson.has("error_description")) {
                credentials.setError_description(resultJson.getString("error_description"));
            }
            // The new access token goes to three places: the in-memory SessionState, the stored
            // credentials, and the separate access-token and expiry preferences.
            SessionState.getInstance().setAccessToken(credentials.getAccess_token());
            AppPreferences.getInstance(context).setOAuthCredentials(credentials);
            AppPreferences.getInstance(context).setAccessToken(credentials.getAccess_token());
            AppPreferences.getInstance(context).setAccessTokenExpiresIn(credentials.getExpires_in());

        } catch (Exception e) {
            // malformed token data is ignored
        }
    }

    /**
     * Logs out of the banking app once the session has expired in the e-commerce platform
     */
    @JavascriptInterface
    public void logOut(){
        if (!isEcommercePage()) {
            return;
        }
        LogoutRequest logoutRequest=new LogoutRequest();
        logoutRequest.setUsername(AppPreferences.getInstance(context).getEmail());
        logoutRequest.setAccType(0);
        // The request is sent before the dialog appears, so the server logout does not wait for
        // the user to respond.
        logout(logoutRequest);
        // The cast is safe in practice because isEcommercePage returns false unless context is an
        // EcommerceShoppingActivity.
        try {
            ((EcommerceShoppingActivity) context).showDialogIfNotFinishing(context.getResources().getString(R.string.title_access_token_expired),
                    context.getResources().getString(R.string.desc_access_token_expired),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ((EcommerceShoppingActivity) context).logout2();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the logout request.
     * @param logoutRequest the logout request
     */
    public void logout(LogoutRequest logoutRequest) {
        // Delegates to the controller's logoutTask.
        authService.logoutTask.invoke(logoutRequest);
    }

    private boolean isEcommercePage() {
        if (!(context instanceof EcommerceShoppingActivity)) {
            return false;
        }
        String pageUrl = ((EcommerceShoppingActivity) context).pageUrl;
        String siteUrl = M2xManager.getEndpoint("ecommerceWebSite");
        // A null page URL or a null endpoint counts as not the e-commerce page.
        if (pageUrl == null || siteUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri site = Uri.parse(siteUrl);
        return site.getScheme() != null && site.getScheme().equalsIgnoreCase(page.getScheme())
                && site.getHost() != null && site.getHost().equalsIgnoreCase(page.getHost())
                && site.getPort() == page.getPort();
    }

}
