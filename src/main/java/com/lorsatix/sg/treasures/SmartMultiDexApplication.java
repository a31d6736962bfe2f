/*
 * Builds, once at process start, the OkHttp client that ServiceHelper is given for web calls. When
 * SessionState reports the app active, the client pins the service host to three SHA-256
 * public-key hashes; otherwise it is built the same way without pinning. Both variants share
 * 15-second timeouts and two interceptors. The network interceptor logs each wire-level request
 * URL and HTTP code. The application interceptor wraps the call in a one-attempt loop that logs a
 * failure and rethrows it as IOException.
 */
package com.lorsatix.sg.treasures;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.webserviceproxy.common.ServiceHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SmartMultiDexApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Build the OkHttpClient used by ServiceHelper
        SessionState.getInstance();
        // Assigned in exactly one of the two branches below; the only difference between them is
        // the certificate pinner.
        OkHttpClient client;

        // Pinning is decided only here, so a later change in the active state does not affect the
        // client already handed to ServiceHelper.
        if (SessionState.isAppActive()) {
            // Pin the server's public keys
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("service.example", "sha256/2EHK7Mk4AucaNuYtuyTgiFuFupFioKVAa3z+f/6BTjU=")
                    .add("service.example", "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
                    .add("service.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                    .build();


            // OkHttp accepts a TLS connection to the pinned host only if a certificate in its
            // verified chain has a public key matching one of the three pins, so several pins let
            // any one key pass; a mismatch fails the call with SSLPeerUnverifiedException. Each
            // timeout is 15000 ms, that is 15 s, for connecting and for each read and write.
            client = new OkHttpClient.Builder()
                    .certificatePinner(certificatePinner)
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addNetworkInterceptor(new Interceptor() {
                        // As a network interceptor this runs once per request actually sent on the
                        // wire, so redirects followed inside OkHttp each log their own URL and
                        // HTTP code.
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Log.v("WS_REQUEST", "intercepted url:" + request.url().toString());
                            Response response = chain.proceed(request);
                            Log.v("WS_REQUEST", "network response code:" + String.valueOf(response!=null?response.code():"null"));
                            return response;
                        }
                    })
                    .addInterceptor(new Interceptor() {
                        // Registered with addInterceptor, this runs once per call, outside the
                        // network interceptor above, so its single proceed covers everything
                        // OkHttp does for that call, redirects included.
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // With the counter starting at 1 the loop makes exactly one attempt:
                            // success ends it, and a failure drops the counter to 0, which
                            // rethrows the exception.
                            int retryCount = 1;
                            Request request = chain.request();
                            Log.v("WS_REQUEST", "intercepted url:" + request.url().toString());
                            Response response = null;
                            boolean success = false;

                            while (retryCount > 0 && !success) {
                                try {
                                    Log.v("WS_REQUEST", "proceeding with url request");
                                    response = chain.proceed(request);
                                    success = true;
                                } catch (final Exception e) {
                                    Log.e("WS_REQUEST", "Exception Caught At Interceptor:" + e.toString());
                                    Log.e("WS_REQUEST", "Request unsuccessful, retryCount: " + String.valueOf(3 - retryCount));
                                    retryCount--;
                                    // intercept may only throw IOException, so any other
                                    // exception, such as a runtime one, is wrapped before it
                                    // reaches the caller.
                                    if (retryCount <= 0) throw e instanceof IOException ? (IOException) e : new IOException(e);
                                }
                            }
                            Log.v("WS_REQUEST", "request response code:" + String.valueOf(response!=null?response.body().toString():"null"));
                            // Reached only after a successful proceed, so this is the response
                            // chain.proceed returned.
                            return response;
                        }
                    })
                    .build();
        } else {
            // Same chain as the active branch but with no CertificatePinner, so the server
            // certificate passes on the platform's default trust and hostname checks alone.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addNetworkInterceptor(new Interceptor() {
                        // Logs the URL and HTTP code of each network request, as in the pinned
                        // client.
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Log.v("WS_REQUEST", "intercepted url:" + request.url().toString());
                            Response response = chain.proceed(request);
                            Log.v("WS_REQUEST", "network response code:" + String.valueOf(response!=null?response.code():"null"));
                            return response;
                        }
                    })
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // One attempt as in the pinned client; a failure is logged and
                            // rethrown as IOException.
                            int retryCount = 1;
                            Request request = chain.request();
                            Log.v("WS_REQUEST", "intercepted url:" + request.url().toString());
                            Response response = null;
                            boolean success = false;

                            while (retryCount > 0 && !success) {
                                try {
                                    Log.v("WS_REQUEST", "proceeding with url request");
                                    response = chain.proceed(request);
                                    success = true;
                                } catch (final Exception e) {
                                    Log.e("WS_REQUEST", "Exception Caught At Interceptor:" + e.toString());
                                    Log.e("WS_REQUEST", "Request unsuccessful, retryCount: " + String.valueOf(3 - retryCount));
                                    retryCount--;
                                    if (retryCount <= 0) throw e instanceof IOException ? (IOException) e : new IOException(e);
                                }
                            }
                            Log.v("WS_REQUEST", "request response code:" + String.valueOf(response!=null?response.body().toString():"null"));
                            return response;
                        }
                    })
                    .build();
        }

        // Application.onCreate runs before any activity is created, so ServiceHelper holds this
        // client before any screen starts.
        ServiceHelper.getInstance().setOkHttpClient(client);
    }
}
