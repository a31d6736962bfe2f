/*
 * Loads the lounge forex currencies page by page through LookupProxy and passes each page to the
 * currency screen. The caller invokes currencyListTask with a GetLoungeForexCurrencyListRequest
 * whose offset selects the page. The flow mirrors the favourite food list: runInBackground drops
 * the useSingleThread flag past offset 0, and onResult reports the page with its offset. Only an
 * offset-0 page fetched with the flag set is run once more.
 */
package com.lorsatix.sg.treasures.airportlounge;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeCurrencyListActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexCurrencyListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexCurrencyListResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads the lounge forex currencies page by page for an AirportLoungeCurrencyListActivity. The
 * context must be that activity, because the result handler casts it.
 */
public class LoungeCurrencyListController extends ResponseHandler {
    public EventCallback<Object> currencyListTask;
    Context context;
    private LookupProxy proxy;

    public LoungeCurrencyListController(Context context) {
        super(context);
        this.context = context;
        this.proxy = new LookupProxy();
        initCurrencyListTask();
    }

    public void initCurrencyListTask() {
        currencyListTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetLoungeForexCurrencyListRequest request = (GetLoungeForexCurrencyListRequest) objects[0];
                // Only the first page keeps the flag, so later pages run once.
                if (request.getOffset() != 0) {
                    // Example: with the flag set, offset 0 runs twice, first with the flag and
                    // then without it. Offset 10 runs once, and its onResult sets the flag again
                    // because it finds the flag cleared.
                    useSingleThread = false;
                }
                GetLoungeForexCurrencyListResponse response = proxy.GetLoungeForexCurrencyList(request, this.useSingleThread);
                // The request is kept beside the response so that onResult can read its offset and
                // reinvoke it. Index 0 is the response and index 1 is the request.
                return new Object[] {response, request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetLoungeForexCurrencyListResponse response = (GetLoungeForexCurrencyListResponse) result[0];
                GetLoungeForexCurrencyListRequest request = (GetLoungeForexCurrencyListRequest) result[1];
                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                    // Returns of 0 and 304 both reach onCurrencyListLoaded. A return of 1 reaches
                    // the error method, and other values reach neither.
                    case 304:
                        ((AirportLoungeCurrencyListActivity) context).onCurrencyListLoaded(response, request.getOffset());
                        break;
                    case 1:
                        ((AirportLoungeCurrencyListActivity) context).onCurrencyListError(response);
                        break;
                    default:
                        break;
                }
                // after a run with the flag set, run the request once more with it cleared
                if (this.useSingleThread) {
                    // The flag is cleared before invoke so the rerun does not trigger a further
                    // rerun. Its onResult takes the else branch and leaves the flag set for the
                    // next page.
                    this.useSingleThread = false;
                    invoke(request, new Object[0]);
                } else
                    this.useSingleThread = true;
            }

            @Override
            protected void onError(Object e) {
            }
        };
    }
}
