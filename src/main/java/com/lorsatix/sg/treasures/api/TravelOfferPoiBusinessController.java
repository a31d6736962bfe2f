package com.lorsatix.sg.treasures.api;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferPOIDetailActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads an attraction's details and images for TravelOfferPOIDetailActivity, which the context must
 * be.
 */
public class TravelOfferPoiBusinessController extends ResponseHandler {
    public EventCallback<Object> attractionTask;
    public EventCallback<Object> attractionImageTask;
    private Context context;
    private LookupProxy proxy;

    public TravelOfferPoiBusinessController(Context context) {
        super(context);
        this.context = context;
        this.proxy = new LookupProxy();
        initAttractionTask();
        initAttractionImageTask();
    }

    public void initAttractionTask() {
        attractionTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetAttractionRequest request = (GetAttractionRequest) objects[0];
                return new Object[] {proxy.GetAttraction(request, false)};
            }

            @Override
            protected void onResult(Object o) {
                GetAttractionResponse response = (GetAttractionResponse) ((Object[]) o)[0];
                if (handleStatusResponse(response) == 0) {
                    ((TravelOfferPOIDetailActivity) context).showAttraction(response);
                } else {
                    ((TravelOfferPOIDetailActivity) context).onAttractionFailed(response);
                }
            }

            @Override
            protected void onError(Object e) {
                ((TravelOfferPOIDetailActivity) context).onAttractionFailed(null);
            }
        };
    }

    public void initAttractionImageTask() {
        attractionImageTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetAttractionImageRequest request = (GetAttractionImageRequest) objects[0];
                return new Object[] {proxy.GetAttractionImage(request, false)};
            }

            @Override
            protected void onResult(Object o) {
                GetAttractionImageResponse response = (GetAttractionImageResponse) ((Object[]) o)[0];
                if (handleStatusResponse(response) == 0) {
                    ((TravelOfferPOIDetailActivity) context).showImages(response);
                } else {
                    ((TravelOfferPOIDetailActivity) context).onAttractionImageFailed(response);
                }
            }

            @Override
            protected void onError(Object e) {
                ((TravelOfferPOIDetailActivity) context).onAttractionImageFailed(null);
            }
        };
    }
}
