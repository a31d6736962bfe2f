package com.lorsatix.sg.treasures.api;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferHotelDetailActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads a hotel's details and images for TravelOfferHotelDetailActivity, which the context must
 * be.
 */
public class TravelOfferHotelBusinessController extends ResponseHandler {
    public EventCallback<Object> hotelTask;
    public EventCallback<Object> hotelImageTask;
    private Context context;
    private LookupProxy proxy;

    public TravelOfferHotelBusinessController(Context context) {
        super(context);
        this.context = context;
        this.proxy = new LookupProxy();
        initHotelTask();
        initHotelImageTask();
    }

    public void initHotelTask() {
        hotelTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetHotelRequest request = (GetHotelRequest) objects[0];
                return new Object[] {proxy.GetHotel(request, false)};
            }

            @Override
            protected void onResult(Object o) {
                GetHotelResponse response = (GetHotelResponse) ((Object[]) o)[0];
                if (handleStatusResponse(response) == 0) {
                    ((TravelOfferHotelDetailActivity) context).showHotel(response);
                } else {
                    ((TravelOfferHotelDetailActivity) context).showHotelError(response);
                }
            }

            @Override
            protected void onError(Object e) {
                ((TravelOfferHotelDetailActivity) context).showHotelError(null);
            }
        };
    }

    public void initHotelImageTask() {
        hotelImageTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetHotelImageRequest request = (GetHotelImageRequest) objects[0];
                return new Object[] {proxy.GetHotelImage(request, false)};
            }

            @Override
            protected void onResult(Object o) {
                GetHotelImageResponse response = (GetHotelImageResponse) ((Object[]) o)[0];
                if (handleStatusResponse(response) == 0) {
                    ((TravelOfferHotelDetailActivity) context).showHotelImages(response);
                } else {
                    ((TravelOfferHotelDetailActivity) context).showHotelImageError(response);
                }
            }

            @Override
            protected void onError(Object e) {
                ((TravelOfferHotelDetailActivity) context).showHotelImageError(null);
            }
        };
    }
}
