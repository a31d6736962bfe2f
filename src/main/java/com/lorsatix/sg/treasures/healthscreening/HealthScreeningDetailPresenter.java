package com.lorsatix.sg.treasures.healthscreening;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.healthscreening.HealthScreeningDetailActivity;
import com.lorsatix.sg.treasures.webserviceproxy.HealthScreeningProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentDetailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentDetailResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads one health screening request for HealthScreeningDetailActivity. The context must be that
 * activity.
 */
public class HealthScreeningDetailPresenter extends ResponseHandler {
    public EventCallback<Object> detailTask;
    private Context context;
    private HealthScreeningProxy proxy;

    public HealthScreeningDetailPresenter(Context context) {
        super(context);
        this.context = context;
        this.proxy = new HealthScreeningProxy();
        initDetailTask();
    }

    public void initDetailTask() {
        detailTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                GetTreatmentDetailRequest request = (GetTreatmentDetailRequest) params[0];
                return new Object[]{proxy.GetTreatmentDetail(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetTreatmentDetailResponse response = (GetTreatmentDetailResponse) results[0];
                GetTreatmentDetailRequest request = (GetTreatmentDetailRequest) results[1];

                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((HealthScreeningDetailActivity) context).showDetail(response);
                        break;
                    case 1:
                        ((HealthScreeningDetailActivity) context).onDetailFailed(response);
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
}
