package com.alteria.m2x.webserviceproxy;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import b.aa;
import b.c_2;
import b.e;
import b.v;
import b.w;
import b.z;

import com.alteria.m2x.helper.ObjectStringHelper;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.security.GetAccessTokenResponse;

import java.util.concurrent.TimeUnit;

/**
 * Static holder for the shared client and auth header values; the private constructor blocks
 * instances. init must run before any init*Method call, because okHttpClient starts as null.
 */
public class BaseServiceClient {
    private static final String TAG = "M2xCORE";
    public static final v JSON = v.a("application/json; charset=utf-8");
    public static w okHttpClient;
    private static String oAuthtoken = null;
    private static String oAuthAccessToken = null;

    private BaseServiceClient() {
    }

    public static void init(Context context, int timeoutSec) {
        // 50 * 1024 * 1024 = 52,428,800 bytes, placed under the app cache dir.
        int SIZE_OF_CACHE = 50 * 1024 * 1024;
        c_2 cache = new c_2(context.getCacheDir(), SIZE_OF_CACHE);
        w client = new w();
        // timeoutSec is passed, in seconds, to each of the three builder calls.
        okHttpClient = client.A()
                .a(cache)
                .a((long) timeoutSec, TimeUnit.SECONDS)
                .c((long) timeoutSec, TimeUnit.SECONDS)
                .b((long) timeoutSec, TimeUnit.SECONDS)
                .a();
    }

    /**
     * Stored statically and sent as "<oAuthtoken> <oAuthAccessToken>" in the Authorization header
     * of GET and POST calls, but not security posts. Until this runs, the header reads "null
     * null".
     */
    public static void initAccessToken(String oAuthtoken, String oAuthAccessToken) {
        BaseServiceClient.oAuthtoken = oAuthtoken;
        BaseServiceClient.oAuthAccessToken = oAuthAccessToken;
    }

    public static interface BaseServiceClientCallback<T extends GeneralResponse> {
        void onSuccess(T serviceContract);
        void onFail(GeneralResponse serviceContract);
        void onError(Exception exception);
    }



    /**
     * Only prepares the task; doInBackground runs the call when the returned task is executed.
     */
    public static <T extends GeneralResponse> M2AsyncTask initGetMethod(Context context, String urlPath, Object requestMessage, Class responseClass, @Nullable final BaseServiceClientCallback<T> callback) {
        Log.d(TAG, "initGetMethod");
        try {
            Log.d("WS_REQUEST", "url: " + urlPath);

            // Parsing and rebuilding adds no query parameters, so urlPath must already hold any
            // that are needed.
            Uri uri = Uri.parse(urlPath)
                    .buildUpon()
                    .build();
            String url = uri.toString();
            Log.d("WS_REQUEST", url);

            z request_call = new z.a_2()
                    .a(url)
                    .b("Authorization", oAuthtoken + " " + oAuthAccessToken)
                    .a();
            e call = okHttpClient.a(request_call);
            return new M2AsyncTask(context, call, responseClass, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                callback.onError(ex);
            }
            // onError has already fired by this point, and the returned task carries a null call.
            return new M2AsyncTask(context, null, responseClass, callback);
        }
    }

    public static <T extends GeneralResponse> M2AsyncTask initPostMethod(Context context, String urlPath, Object requestMessage, Class responseClass, @Nullable final BaseServiceClientCallback<T> callback) {
        Log.d(TAG, "initPostMethod");
        try {
            Log.d("WS_REQUEST", "url: " + urlPath);
            String requestJSON = ObjectStringHelper.objectToJson(requestMessage);
            Log.d("WS_REQUEST", requestJSON);

            aa body = aa.a(JSON, requestJSON);

            z request_call = new z.a_2()
                    .a(body)
                    .a(urlPath)
                    .b("Authorization", oAuthtoken + " " + oAuthAccessToken)
                    .a();

            e call = okHttpClient.a(request_call);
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
     * The single success rule for every response. A GetAccessTokenResponse always passes; any
     * other passes only when its meta code equals httpStatusCode. A null meta throws here, and
     * onPostExecute turns that into onError.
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
     * Same as initPostMethod, but it sends no Authorization header and does not log the request
     * body.
     */
    public static <T extends GeneralResponse> M2AsyncTask initSecurityPostMethod(Context context, String urlPath, Object requestMessage, Class responseClass, @Nullable final BaseServiceClientCallback<T> callback) {
        Log.d(TAG, "initPostMethod");
        try {
            Log.d("WS_REQUEST", "url: " + urlPath);
            String requestJSON = ObjectStringHelper.objectToJson(requestMessage);

            aa body = aa.a(JSON, requestJSON);

            z request_call = new z.a_2()
                    .a(body)
                    .a(urlPath)
                    .a();

            e call = okHttpClient.a(request_call);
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
