package com.lorsatix.sg.treasures.healthscreening;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.healthscreening.HealthScreeningSearchCountryActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTreatmentCountryListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTreatmentCountryListResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Pages through the treatment countries for HealthScreeningSearchCountryActivity. The task takes an
 * Object[] of the request and the activity's isFull flag, and hands back the request's mode
 * (isDefault) and offset with the response. Each page is read once from the network: the screen
 * itself re-issues a page that answers 504.
 */
public class HealthScreeningCountryPresenter extends ResponseHandler {
    public EventCallback<Object> countryListTask;
    private Context context;
    private LookupProxy proxy;

    public HealthScreeningCountryPresenter(Context context) {
        super(context);
        this.context = context;
        this.proxy = new LookupProxy();
        initCountryListTask();
    }

    public void initCountryListTask() {
        countryListTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                Object[] args = (Object[]) params[0];
                GetTreatmentCountryListRequest request = (GetTreatmentCountryListRequest) args[0];
                return new Object[]{proxy.GetTreatmentCountryList(request, false), request, args[1]};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetTreatmentCountryListResponse response = (GetTreatmentCountryListResponse) results[0];
                GetTreatmentCountryListRequest request = (GetTreatmentCountryListRequest) results[1];
                boolean isFull = (Boolean) results[2];

                switch (handleStatusResponseRetry(response, false)) {
                    case 0:
                        ((HealthScreeningSearchCountryActivity) context).onCountryListSuccess(response,
                                request.getIsDefault(), request.getOffset(), isFull);
                        break;
                    case 1:
                        ((HealthScreeningSearchCountryActivity) context).onCountryListFailed(response);
                        break;
                }
            }

            @Override
            protected void onError(Object error) {
            }
        };
    }
}
