package com.lorsatix.sg.treasures.gift;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.gift.GiftTransactionActivity;
import com.lorsatix.sg.treasures.webserviceproxy.GiftProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetRemarkImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetRemarkImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads one gift shipment and its shipment and remark images for GiftTransactionActivity. The
 * context must be that activity. Each read is started with the flag set, so it runs twice: the
 * cached read first, then the network read.
 */
public class GiftTransactionPresenter extends ResponseHandler {
    public EventCallback<Object> shipmentTask;
    public EventCallback<Object> shipmentImageTask;
    public EventCallback<Object> remarkImageTask;
    private Context context;
    private GiftProxy proxy;

    public GiftTransactionPresenter(Context context) {
        super(context);
        this.context = context;
        this.proxy = new GiftProxy();
        initShipmentTask();
        initShipmentImageTask();
        initRemarkImageTask();
    }

    public void initShipmentTask() {
        shipmentTask = new CancellableTask<Object, Void, Object>(responseCache) {
            private volatile Object pendingRequest;

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                pendingRequest = params[0];
                GetShipmentRequest request = (GetShipmentRequest) params[0];
                return new Object[]{proxy.GetShipment(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetShipmentResponse response = (GetShipmentResponse) results[0];
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((GiftTransactionActivity) context).onShipmentSuccess(response);
                        break;
                    case 1:
                        ((GiftTransactionActivity) context).onShipmentFailure(response);
                        break;
                }

                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(results[1], new Object[0]);
                } else
                    useSingleThread = true;
            }

            @Override
            protected void onError(Object error) {
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(pendingRequest, new Object[0]);
                }
            }
        };
    }

    public void initShipmentImageTask() {
        shipmentImageTask = new CancellableTask<Object, Void, Object>(responseCache) {
            private volatile Object pendingRequest;

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                pendingRequest = params[0];
                GetShipmentImageRequest request = (GetShipmentImageRequest) params[0];
                return new Object[]{proxy.GetShipmentImage(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetShipmentImageResponse response = (GetShipmentImageResponse) results[0];
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((GiftTransactionActivity) context).onShipmentImageSuccess(response);
                        break;
                    case 1:
                        ((GiftTransactionActivity) context).onShipmentImageFailure(response);
                        break;
                }

                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(results[1], new Object[0]);
                } else
                    useSingleThread = true;
            }

            @Override
            protected void onError(Object error) {
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(pendingRequest, new Object[0]);
                }
            }
        };
    }

    public void initRemarkImageTask() {
        remarkImageTask = new CancellableTask<Object, Void, Object>(responseCache) {
            private volatile Object pendingRequest;

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                pendingRequest = params[0];
                GetRemarkImageRequest request = (GetRemarkImageRequest) params[0];
                return new Object[]{proxy.GetRemarkImage(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetRemarkImageResponse response = (GetRemarkImageResponse) results[0];
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((GiftTransactionActivity) context).onRemarkImageSuccess(response);
                        break;
                    case 1:
                        ((GiftTransactionActivity) context).onRemarkImageFailure(response);
                        break;
                }

                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(results[1], new Object[0]);
                } else
                    useSingleThread = true;
            }

            @Override
            protected void onError(Object error) {
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(pendingRequest, new Object[0]);
                }
            }
        };
    }
}
