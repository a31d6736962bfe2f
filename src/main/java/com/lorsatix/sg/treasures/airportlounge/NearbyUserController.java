/*
 * Posts a nearby-user insert through AirportLoungeProxy and reports the outcome to the
 * BeaconReceiverService that owns this controller. The service invokes nearbyUserTask with an
 * InsertNearbyUserRequest. The result carries that request so onResult can pass its location tag
 * id and enter flag to handleResponse, or the tag id alone to handleFailure.
 */
package com.lorsatix.sg.treasures.airportlounge;

import android.app.Service;
import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.services.BeaconReceiverService;
import com.lorsatix.sg.treasures.webserviceproxy.AirportLoungeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertNearbyUserRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertNearbyUserResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Reports a beacon region entry or exit for a BeaconReceiverService. The task has no activity
 * context; results reach the service through getService.
 */
public class NearbyUserController extends ResponseHandler {
    public EventCallback<Object> nearbyUserTask;
    Service service;
    private AirportLoungeProxy proxy;

    /**
     * The Service goes to ResponseHandler as its Context and is kept for the casts in onResult, so
     * it must be a BeaconReceiverService.
     */
    public NearbyUserController(Service service) {
        super(service);
        this.service = service;
        this.proxy = new AirportLoungeProxy();
        initNearbyUserTask();
    }

    public void initNearbyUserTask() {
        // The task is built on the inherited executor with false instead of the response cache. No
        // flag reaches the proxy, so each run makes a single InsertNearbyUser call.
        nearbyUserTask = new CancellableTask<Object, Void, Object>(this.executor, false) {
            @Override
            public Context getContext() {
                // A service has no screen, so this returns null and getService supplies the owner
                // instead.
                return null;
            }

            @Override
            public Service getService() {
                return service;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                InsertNearbyUserRequest request = (InsertNearbyUserRequest) objects[0];
                InsertNearbyUserResponse response = proxy.InsertNearbyUser(request);
                return new Object[] {response, request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                InsertNearbyUserResponse response = (InsertNearbyUserResponse) result[0];
                InsertNearbyUserRequest request = (InsertNearbyUserRequest) result[1];
                // Any non-zero return counts as a failure, and only the tag id goes to
                // handleFailure.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((BeaconReceiverService) service).handleResponse(response, request.getLocTagId(), request.getEnter());
                        break;
                    default:
                        ((BeaconReceiverService) service).handleFailure(response, request.getLocTagId());
                        break;
                }
            }

            @Override
            protected void onError(Object e) {
                // This only logs. Neither handleResponse nor handleFailure runs, so the service
                // hears nothing about this tag.
                Log.d("fail", "Insert Nearby User failed!!!");
            }
        };
    }
}
