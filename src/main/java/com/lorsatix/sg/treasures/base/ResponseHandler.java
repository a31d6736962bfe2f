/*
 * Turns a web-service status list into an integer outcome for presenters. As a side effect it
 * updates membership or login flags in AppPreferences and sends the local broadcasts
 * membership_expired, account_invalid and access_denied. Every Android call gets its Context by
 * casting the weakly held constructor target, so that target must be a Context. Each handler walks
 * the statuses in order, letting later ones overwrite the result, and returns 1 for a null
 * response or a null status list. Each instance also creates a responseCache executor and a
 * bounded thread pool for subclasses to use.
 */
package com.lorsatix.sg.treasures.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.SerialExecutor;
import com.lorsatix.sg.treasures.webserviceproxy.common.ServiceHelper;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alteria.mobilebase.api.ui.WeakHolder;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ResponseHandler<T> extends WeakHolder<T> {

    private ObjectMapper objectMapper;
    private JsonFactory jsonFactory;

    /**
     * Handed to subclass tasks; SplashPresenter passes it to its preference task.
     */
    public SerialExecutor responseCache;
    public ThreadPoolExecutor executor;

    public ResponseHandler(T target) {
        super(target);

        objectMapper = new ObjectMapper();
        jsonFactory = new JsonFactory();

        responseCache = new SerialExecutor();
        // Core size is processors+1 and the maximum 2×processors+1, so 4 processors give 5 and 9.
        // Threads above the core count start only once the 128-slot queue is full, and idle ones
        // end after 1 second. Once all 9 threads are busy and 128 tasks are queued, the default
        // policy rejects a new task with RejectedExecutionException.
        executor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors() + 1,
                                          Runtime.getRuntime().availableProcessors() * 2 + 1,
                                          1,
                                          TimeUnit.SECONDS,
                                          new LinkedBlockingQueue<Runnable>(128),
                                          new ThreadFactory() {
                                              // Numbers threads from 1 per pool, giving names
                                              // AsyncTask #1, AsyncTask #2 and so on.
                                              private final AtomicInteger threadCount = new AtomicInteger(1);
                                              public Thread newThread(Runnable r) {
                                                  return new Thread(r, "AsyncTask #" + threadCount.getAndIncrement());
                                              }
                                          }
                                         );

    }

    /**
     * A 0 status gives 0, 1257 becomes the result only when it is the sole status, 1258 to 1260,
     * -12345, 1001 and 504 return their own code, and any other code gives 1. Example: statuses
     * [0, 1257] set result 0 but skip the preference clear because the list has two entries; then
     * 1257 marks membership expired without broadcasting, so 0 is returned.
     */
    public int handleStatusResponse(GeneralResponse response) {
        Log.d("handle message", "");
        int result = 1;

        if (response == null) {
            Log.d("response is null", "");
        } else {
            Log.d("response is", response.toString());

            if (response.getStatusList() != null) {
                List<Status> status = response.getStatusList();
                for (int i = 0; i < status.size(); i++) {
                    int statusCode = status.get(i).getStatusCode();

                    switch(statusCode) {
                        case 0:
                            // Membership is marked current only when success is the lone status,
                            // so a mixed list never clears the expiry flag.
                            if (status.size() == 1) {
                                AppPreferences.getInstance((Context) getReferent()).setMembershipExpired(false);
                            }
                            result = statusCode;
                            break;
                        case 1257:
                            if (status.size() == 1) {
                                LocalBroadcastManager.getInstance((Context) getReferent()).sendBroadcast(new Intent("membership_expired"));
                                result = statusCode;
                            }
                            // The expired flag is set whenever 1257 appears, even in a longer list
                            // where no broadcast is sent and the result stays as it was.
                            AppPreferences.getInstance((Context) getReferent()).setMembershipExpired(true);
                            break;
                        case 1258:
                        case 1259:
                        case 1260:
                            LocalBroadcastManager.getInstance((Context) getReferent()).sendBroadcast(new Intent("account_invalid").putExtra("account_invalid_status", statusCode));
                            result = statusCode;
                            break;
                        case -12345:
                        case 1001:
                            // access_denied is sent only for this exact description; other 1001 or
                            // -12345 responses just return their code. getReturnDescription() is
                            // dereferenced here, so it must be non-null for these codes.
                            if (response.getReturnDescription().equals("Refresh token has expired")) {
                                LocalBroadcastManager.getInstance((Context) getReferent()).sendBroadcast(new Intent("access_denied").putExtra("oauth_description", response.getReturnDescription()));
                            }
                            result = statusCode;
                            break;
                        case 504:
                            result = 504;
                            break;
                        default:
                            result = 1;
                            break;
                    }
                }
            }
        }
        return result;
     }

     // Returns 2 when a network error (9999) may be retried
     public int handleStatusResponseRetry(GeneralResponse response, boolean retry) {
         Log.d("handle message", "");
         // Differs from handleStatusResponse in three codes and never logs the response. A 0
         // status under return code "304" yields 304 and leaves preferences alone, and 504 yields
         // 1 instead of 504. 9999 yields 2 only when retry is true and ServiceHelper reports a
         // connection, otherwise 1. Example: [9999] with retry true while offline returns 1.
         int result = 1;

         if (response == null) {
             Log.d("response is null", "");
         } else {
             if (response.getStatusList() != null) {
                 List<Status> status = response.getStatusList();
                 for (int i = 0; i < status.size(); i++) {
                     int statusCode = status.get(i).getStatusCode();

                     switch(statusCode) {
                         case 0:
                             // The return code is compared as the String "304" and is
                             // dereferenced, so it must be non-null whenever a 0 status arrives.
                             if (response.getReturnCode().equals("304")) {
                                 result = 304;
                             } else {
                                 if (status.size() == 1) {
                                     AppPreferences.getInstance((Context) getReferent()).setMembershipExpired(false);
                                 }
                                 result = statusCode;
                             }
                             break;
                         case 1257:
                             if (status.size() == 1) {
                                 LocalBroadcastManager.getInstance((Context) getReferent()).sendBroadcast(new Intent("membership_expired"));
                                 result = statusCode;
                             }
                             AppPreferences.getInstance((Context) getReferent()).setMembershipExpired(true);
                             break;
                         case 1258:
                         case 1259:
                         case 1260:
                             LocalBroadcastManager.getInstance((Context) getReferent()).sendBroadcast(new Intent("account_invalid").putExtra("account_invalid_status", statusCode));
                             result = statusCode;
                             break;
                         case -12345:
                         case 1001:
                             if (response.getReturnDescription().equals("Refresh token has expired")) {
                                 LocalBroadcastManager.getInstance((Context) getReferent()).sendBroadcast(new Intent("access_denied").putExtra("oauth_description", response.getReturnDescription()));
                             }
                             result = statusCode;
                             break;
                         case 504:
                             result = 1;
                             break;
                         case 9999:
                             // Both the caller's flag and current connectivity are needed; with
                             // retry false this status always gives 1, though a later status can
                             // still overwrite it.
                             if (retry && ServiceHelper.isNetworkConnected((Context) getReferent())) {
                                 result = 2;
                             } else {
                                 retry = false;
                                 result = 1;
                             }
                             break;
                         default:
                             result = 1;
                             break;
                     }
                 }
             }
         }
         return result;
     }

    /**
     * Only a 0 status changes the result, so this returns 0 if any status was 0 and 1 otherwise;
     * the other codes act solely through broadcasts and preferences. Example: [0, 1258] returns 0
     * yet still broadcasts account_invalid with 1258.
     */
    public int handleAccountStatus(GeneralResponse response) {
         Log.d("handle message", "");
         int result = 1;

         if (response == null) {
             Log.d("response is null", "");
         } else {
             Log.d("response is", response.toString());

             if (response.getStatusList() != null) {
                 List<Status> status = response.getStatusList();
                 for (int i = 0; i < status.size(); i++) {
                     int statusCode = status.get(i).getStatusCode();

                     switch(statusCode) {
                         case 0:
                             result = statusCode;
                             break;
                         case 1257:
                             if (status.size() == 1) {
                                 // A lone 1257 here clears the login-success flag rather than
                                 // setting membership expired, then broadcasts membership_expired.
                                 AppPreferences.getInstance((Context) getReferent()).setLoginSuccess(false);
                                 LocalBroadcastManager.getInstance((Context) getReferent()).sendBroadcast(new Intent("membership_expired"));
                             }
                             break;
                         case 1258:
                         case 1259:
                         case 1260:
                             LocalBroadcastManager.getInstance((Context) getReferent()).sendBroadcast(new Intent("account_invalid").putExtra("account_invalid_status", statusCode));
                             break;
                         case -12345:
                             // Unlike the other handlers, -12345 sends access_denied whatever the
                             // description, and 1001 falls to the default case.
                             LocalBroadcastManager.getInstance((Context) getReferent()).sendBroadcast(new Intent("access_denied").putExtra("oauth_description", response.getReturnDescription()));
                             break;
                         default:
                             break;
                     }
                 }
             }
         }
         return result;
    }


    /**
     * Touches only the membership-expired flag: a lone 0 clears it and any 1257 sets it. 1257 and
     * -12345 leave the result unchanged, while an unlisted code resets it to 1. So [0, 500]
     * returns 1, but [0, 1257] returns 0 with the flag set.
     */
    public int handleMembershipStatus(GeneralResponse response) {
         Log.d("handle message", "");
         int result = 1;

         if (response == null) {
             Log.d("response is null", "");
         } else {
             Log.d("response is", response.toString());

             if (response.getStatusList() != null) {
                 List<Status> status = response.getStatusList();
                 for (int i = 0; i < status.size(); i++) {
                     int statusCode = status.get(i).getStatusCode();

                     switch(statusCode) {
                         case 0:
                             if (status.size() == 1) {
                                 AppPreferences.getInstance((Context) getReferent()).setMembershipExpired(false);
                             }
                             result = statusCode;
                             break;
                         case 1257:
                             AppPreferences.getInstance((Context) getReferent()).setMembershipExpired(true);
                             break;
                         case -12345:
                             break;
                         default:
                             result = 1;
                             break;
                     }
                 }
             }
         }
         return result;
     }
}
