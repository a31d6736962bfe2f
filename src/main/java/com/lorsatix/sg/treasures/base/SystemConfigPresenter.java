/*
 * Fetches the system configuration through LookupProxy in a background task and saves the outcome
 * in AppPreferences: the server's reply on success, a fixed default on failure. The background
 * step returns the request and the response in an Object array. onResult unpacks it by position
 * and reads the status with handleStatusResponseRetry. Like SplashPresenter's preference task, it
 * then sends the request once more with useSingleThread cleared.
 */
package com.lorsatix.sg.treasures.base;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.JsonMapper;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetSystemConfigRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetSystemConfigResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class SystemConfigPresenter extends ResponseHandler {

    private final LookupProxy lookupProxy;
    private Context context;
    public EventCallback<Object> getConfigTask;

    public SystemConfigPresenter(Context target) {
        super(target);

        context = target;
        lookupProxy = new LookupProxy();

        initGetConfigTask();
    }

    private void initGetConfigTask() {
        getConfigTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... input) {
                // The order is request then response, the reverse of SplashPresenter's preference
                // task, and onResult reads the array in this order.
                GetSystemConfigRequest request = (GetSystemConfigRequest) input[0];
                return new Object[] {
                        request,
                        lookupProxy.GetSystemConfig(request, useSingleThread), };
            }

            @Override
            protected void onResult(Object output) {
                Object[] contents = (Object[]) output;
                GetSystemConfigRequest request = (GetSystemConfigRequest) contents[0];
                GetSystemConfigResponse response = (GetSystemConfigResponse) contents[1];

                // 504 maps to 1 in handleStatusResponseRetry, so it stores the default; 2, 304 and
                // other codes store nothing and leave any earlier configuration in place.
                int statusCode = handleStatusResponseRetry(response, useSingleThread);
                switch (statusCode) {
                    case 0:
                        Log.i("GetSystemConfig", "Get System Config Success !");
                        Log.d("SystemConfig", JsonMapper.toJson(response));
                        AppPreferences.getInstance(context).setSystemConfig(response);
                        break;
                    case 1:
                        // Set Default Config
                        GetSystemConfigResponse getSystemConfigResponse = new GetSystemConfigResponse();
                        // The fallback stored instead of the server reply has limit 15, lastRecord
                        // false and client id "getSystemConfigFail".
                        getSystemConfigResponse.setLimit(15);
                        getSystemConfigResponse.setLastRecord(false);
                        getSystemConfigResponse.setClientId("getSystemConfigFail");
                        AppPreferences.getInstance(context).setSystemConfig(getSystemConfigResponse);
                        Log.e("GetSystemConfig", "Get System Config Fail ! Code: " + response.getReturnCode() + ", Description: " + response.getResponseDescription());
                        break;
                    default:
                        break;
                }

                // Repeat the request once with the flag cleared
                if (useSingleThread) {
                    // A failure on the flagged first pass writes the default, which the unflagged
                    // second pass can replace with the server configuration if that call returns
                    // 0.
                    useSingleThread = false;
                    invoke(request);
                } else {
                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object output) {

            }
        };
    }

}
