package com.lorsatix.sg.treasures.healthscreening;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.healthscreening.HealthScreeningNewBookingActivity;
import com.lorsatix.sg.treasures.webserviceproxy.HealthScreeningProxy;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.InsertTreatmentRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.InsertTreatmentResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTreatmentCountryListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTreatmentCountryListResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads the default treatment country and sends a new health screening request for
 * HealthScreeningNewBookingActivity. The context must be that activity.
 */
public class HealthScreeningBookingPresenter extends ResponseHandler {
    public EventCallback<Object> countryListTask;
    public EventCallback<Object> insertTreatmentTask;
    private Context context;
    private LookupProxy lookupProxy;
    private HealthScreeningProxy proxy;

    public HealthScreeningBookingPresenter(Context context) {
        super(context);
        this.context = context;
        this.lookupProxy = new LookupProxy();
        this.proxy = new HealthScreeningProxy();
        initCountryListTask();
        initInsertTreatmentTask();
    }

    public void initCountryListTask() {
        countryListTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                GetTreatmentCountryListRequest request = (GetTreatmentCountryListRequest) params[0];
                return new Object[]{lookupProxy.GetTreatmentCountryList(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetTreatmentCountryListResponse response = (GetTreatmentCountryListResponse) results[0];
                GetTreatmentCountryListRequest request = (GetTreatmentCountryListRequest) results[1];

                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((HealthScreeningNewBookingActivity) context).onCountryListLoaded(response);
                        break;
                    case 1:
                        ((HealthScreeningNewBookingActivity) context).onCountryListFailed(response);
                        break;
                }

                // run the request once more with the flag cleared
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else
                    useSingleThread = true;
            }

            @Override
            protected void onError(Object error) {
            }
        };
    }

    public void initInsertTreatmentTask() {
        insertTreatmentTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                InsertTreatmentRequest request = (InsertTreatmentRequest) params[0];
                return new Object[]{proxy.InsertTreatment(request)};
            }

            @Override
            protected void onResult(Object result) {
                InsertTreatmentResponse response = (InsertTreatmentResponse) ((Object[]) result)[0];
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((HealthScreeningNewBookingActivity) context).onBookingSuccess(response);
                        break;
                    case 1:
                        ((HealthScreeningNewBookingActivity) context).onBookingFailed(response);
                        break;
                }
            }

            @Override
            protected void onError(Object error) {
            }
        };
    }
}
