package com.alteria.m2x.controller.notification;

import android.content.Context;
import android.util.Log;
import android.net.Uri;
import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.notification.GetNotificationRequest;
import com.alteria.m2x.webserviceproxy.contract.notification.GetNotificationResponse;

/**
 * Fetches one notification by id, in the requested language.
 */
public class M2xGetNotification {

    /**
     * Outcomes arrive on the main thread after the call: success, a failure from the service, or an
     * exception.
     */
    public interface M2xGetNotificationCallback {
        void onGetNotificationSuccess(GetNotificationResponse response);

        void onGetNotificationFail(GeneralResponse response);

        void onGetNotificationError(Exception exception);
    }

    /**
     * Holds the last task started here; a call still running is cancelled by the next one.
     */
    private static M2AsyncTask getNotificationApi;

    public static void getNotification(final Context context, final GetNotificationRequest request, final M2xGetNotificationCallback listener) {
        // A GET: the id and language travel in the URL, so a null request throws here.
        final String apiPath = BaseServiceClient.getApiUrl("/notifications/" + Uri.encode(request.getNotificationId()))
                + "?language=" + Uri.encode(request.getLanguage());
        if (getNotificationApi != null) {
            getNotificationApi.cancel(true);
        }
        getNotificationApi = BaseServiceClient.initGetMethod(context, apiPath, request, GetNotificationResponse.class, new BaseServiceClient.BaseServiceClientCallback<GetNotificationResponse>() {
            @Override
            public void onSuccess(GetNotificationResponse response) {
                if (listener != null) {
                    listener.onGetNotificationSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                if (listener != null) {
                    listener.onGetNotificationFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onGetNotificationError(exception);
                }
            }
        });
        getNotificationApi.execute();
    }
}
