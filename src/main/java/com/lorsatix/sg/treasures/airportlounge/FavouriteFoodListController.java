/*
 * Loads the favourite food list page by page through AirportLoungeProxy and shows each page on the
 * favourite food screen. The caller invokes favouriteFoodListTask with a
 * GetFavouriteFoodListRequest whose offset picks the page. runInBackground clears the
 * useSingleThread flag for any page past offset 0. onResult then hands the response and that
 * offset to the screen. Only a first page fetched with the flag set is run a second time.
 */
package com.lorsatix.sg.treasures.airportlounge;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeFavouriteFoodMenuListActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AirportLoungeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetFavouriteFoodListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetFavouriteFoodListResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads the favourite food list page by page for an AirportLoungeFavouriteFoodMenuListActivity.
 * The context must be that activity, because the result handler casts it.
 */
public class FavouriteFoodListController extends ResponseHandler {
    public EventCallback<Object> favouriteFoodListTask;
    Context context;
    private AirportLoungeProxy proxy;

    public FavouriteFoodListController(Context context) {
        super(context);
        this.context = context;
        this.proxy = new AirportLoungeProxy();
        initFavouriteFoodListTask();
    }

    public void initFavouriteFoodListTask() {
        favouriteFoodListTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetFavouriteFoodListRequest request = (GetFavouriteFoodListRequest) objects[0];
                // Only the first page keeps the flag, so later pages run once.
                if (request.getOffset() != 0) {
                    // Example: a request at offset 20 clears the flag here, so onResult takes the
                    // else branch, sets the flag again and does not rerun. A request at offset 0
                    // with the flag set gets two runs. The flag is written here in the background
                    // and read later in onResult.
                    useSingleThread = false;
                }
                GetFavouriteFoodListResponse response = proxy.GetFavouriteFoodList(request, this.useSingleThread);
                // onResult needs the request both for its offset and for the rerun. The response
                // must stay at index 0 and the request at index 1.
                return new Object[] {response, request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetFavouriteFoodListResponse response = (GetFavouriteFoodListResponse) result[0];
                GetFavouriteFoodListRequest request = (GetFavouriteFoodListRequest) result[1];
                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                    // A return of 304 is shown exactly like 0. The offset goes along so the screen
                    // knows which page arrived.
                    case 304:
                        ((AirportLoungeFavouriteFoodMenuListActivity) context).showFavouriteFoodList(response, request.getOffset());
                        break;
                    case 1:
                        ((AirportLoungeFavouriteFoodMenuListActivity) context).showFavouriteFoodError(response);
                        break;
                    default:
                        break;
                }
                // after a run with the flag set, run the request once more with it cleared
                if (this.useSingleThread) {
                    // Clearing the flag before invoke means the rerun of the first page ends in
                    // the else branch. That branch restores the flag for the next page request.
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
