package com.lorsatix.sg.treasures.gift;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.gift.GiftDetailActivity;
import com.lorsatix.sg.treasures.webserviceproxy.GiftProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.InsertShipmentRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.InsertShipmentResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Sends a new gift request for GiftDetailActivity. The context must be that activity.
 */
public class GiftDetailPresenter extends ResponseHandler {
    public EventCallback<Object> insertShipmentTask;
    private Context context;
    private GiftProxy proxy;

    public GiftDetailPresenter(Context context) {
        super(context);
        this.context = context;
        this.proxy = new GiftProxy();
        initInsertShipmentTask();
    }

    public void initInsertShipmentTask() {
        insertShipmentTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                InsertShipmentRequest request = (InsertShipmentRequest) params[0];
                return new Object[]{proxy.InsertShipment(request)};
            }

            @Override
            protected void onResult(Object result) {
                InsertShipmentResponse response = (InsertShipmentResponse) ((Object[]) result)[0];
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((GiftDetailActivity) context).onShipmentSent(response);
                        break;
                    case 1:
                        ((GiftDetailActivity) context).onShipmentFailed(response);
                        break;
                }
            }

            @Override
            protected void onError(Object error) {
                ((GiftDetailActivity) context).onShipmentFailed(null);
            }
        };
    }
}
