/*
 * Builds authenticated OkHttp calls to the M2 service and wraps each in an M2AsyncTask for the
 * caller to execute. init must run first to create the shared client, and initAccessToken supplies
 * the two strings joined into the Authorization header; both live in static fields shared by all
 * callers. The init*Method factories send nothing themselves: on any setup failure they call
 * onError at once and return a task without a call. handleMessage is the success test M2AsyncTask
 * applies to each parsed response.
 */
package com.alteria.m2x.webserviceproxy;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.helper.ObjectStringHelper;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.security.GetAccessTokenResponse;

import java.util.concurrent.TimeUnit;

public class BaseServiceClient {
    private static final String TAG = "M2xCORE";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Null until init runs; every factory dereferences it, so a call before init lands in the
     * catch and reports onError.
     */
    public static OkHttpClient okHttpClient;
    /**
     * Both stay null until initAccessToken runs; string concatenation then sends the header value
     * "null null".
     */
    private static String oAuthtoken = null;
    private static String oAuthAccessToken = null;

    /**
     * Endpoint key of the M2 service's address (endpoint.json, then the app configuration); every
     * M2 controller's URL is that address followed by its path, e.g. "/users/register".
     */
    public static final String M2_SERVICE_ENDPOINT = "m2Service";

    private BaseServiceClient() {
    }

    /**
     * Concatenates as is, adding no separator, so any slash between the two has to come from the
     * endpoint or the path.
     */
    public static String getApiUrl(String path) {
        return M2xManager.getEndpoint(M2_SERVICE_ENDPOINT) + path;
    }

    /**
     * SIZE_OF_CACHE is 50 * 1024 * 1024 = 52,428,800 bytes in the app's cache directory.
     * timeoutSec is applied separately to connect, write and read, so a timeoutSec of 30 allows up
     * to 30 seconds for each phase. Calling init again replaces the shared client.
     */
    public static void init(Context context, int timeoutSec) {
        int SIZE_OF_CACHE = 50 * 1024 * 1024;
        Cache cache = new Cache(context.getCacheDir(), SIZE_OF_CACHE);
        OkHttpClient client = new OkHttpClient();
        okHttpClient = client.newBuilder()
                .cache(cache)
                .connectTimeout((long) timeoutSec, TimeUnit.SECONDS)
                .writeTimeout((long) timeoutSec, TimeUnit.SECONDS)
                .readTimeout((long) timeoutSec, TimeUnit.SECONDS)
                .build();
    }

    public static void initAccessToken(String oAuthtoken, String oAuthAccessToken) {
        BaseServiceClient.oAuthtoken = oAuthtoken;
        BaseServiceClient.oAuthAccessToken = oAuthAccessToken;
    }

    /**
     * M2AsyncTask calls onSuccess for a response that passes handleMessage, onFail for one that
     * does not, and onError for a thrown or returned exception.
     */
    public static interface BaseServiceClientCallback<T extends GeneralResponse> {
        void onSuccess(T serviceContract);
        void onFail(GeneralResponse serviceContract);
        void onError(Exception exception);
    }



    /**
     * requestMessage is not used; the URL is parsed and rebuilt without adding query parameters.
     * The returned task has not run yet, so the caller must call execute on it.
     */
    public static <T extends GeneralResponse> M2AsyncTask initGetMethod(Context context, String urlPath, Object requestMessage, Class responseClass, @Nullable final BaseServiceClientCallback<T> callback) {
        Log.d(TAG, "initGetMethod");
        try {
            Log.d("WS_REQUEST", "url: " + urlPath);

            Uri uri = Uri.parse(urlPath)
                    .buildUpon()
                    .build();
            String url = uri.toString();
            Log.d("WS_REQUEST", url);

            Request request_call = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", oAuthtoken + " " + oAuthAccessToken)
                    .build();
            Call call = okHttpClient.newCall(request_call);
            return new M2AsyncTask(context, call, responseClass, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                callback.onError(ex);
            }
            return new M2AsyncTask(context, null, responseClass, callback);
        }
    }

    /**
     * Serializes requestMessage to JSON and posts it with the Authorization header; like the GET
     * factory, it only prepares the task.
     */
    public static <T extends GeneralResponse> M2AsyncTask initPostMethod(Context context, String urlPath, Object requestMessage, Class responseClass, @Nullable final BaseServiceClientCallback<T> callback) {
        Log.d(TAG, "initPostMethod");
        try {
            Log.d("WS_REQUEST", "url: " + urlPath);
            String requestJSON = ObjectStringHelper.objectToJson(requestMessage);
            Log.d("WS_REQUEST", requestJSON);

            RequestBody body = RequestBody.create(JSON, requestJSON);

            Request request_call = new Request.Builder()
                    .post(body)
                    .url(urlPath)
                    .addHeader("Authorization", oAuthtoken + " " + oAuthAccessToken)
                    .build();

            Call call = okHttpClient.newCall(request_call);
            return new M2AsyncTask(context, call, responseClass, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                callback.onError(ex);
            }
            return new M2AsyncTask(context, null, responseClass, callback);
        }
    }

    /**
     * Access token responses always pass. Any other response passes only when its meta code equals
     * httpStatusCode, e.g. meta code 200 against 200 gives true while the -11 timeout response
     * gives false; a null meta throws, which M2AsyncTask turns into onError.
     */
    public static boolean handleMessage(GeneralResponse response, int httpStatusCode) {
        boolean isSuccess;

        if (response instanceof GetAccessTokenResponse) { //Access token responses skip the return status check
            isSuccess = true;
        } else {
            isSuccess = (response.meta.getCode() == httpStatusCode);
        }

        return isSuccess;
    }

    /**
     * Same as initPostMethod except that no Authorization header is added and the request JSON is
     * not logged.
     */
    public static <T extends GeneralResponse> M2AsyncTask initSecurityPostMethod(Context context, String urlPath, Object requestMessage, Class responseClass, @Nullable final BaseServiceClientCallback<T> callback) {
        Log.d(TAG, "initPostMethod");
        try {
            Log.d("WS_REQUEST", "url: " + urlPath);
            String requestJSON = ObjectStringHelper.objectToJson(requestMessage);

            RequestBody body = RequestBody.create(JSON, requestJSON);

            Request request_call = new Request.Builder()
                    .post(body)
                    .url(urlPath)
                    .build();

            Call call = okHttpClient.newCall(request_call);
            return new M2AsyncTask(context, call, responseClass, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                callback.onError(ex);
            }
            return new M2AsyncTask(context, null, responseClass, callback);
        }
    }

}
