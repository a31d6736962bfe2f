/*
 * Handles the privilege search screen's calls: reading recent searches, running a search and
 * saving a new recent search. Each runs on a CancellableTask built in the constructor that calls a
 * shared PrivilegeProxy in the background and reports to the context, which must be a
 * PrivilegeSearchActivity. The two read tasks return their request with the response. When
 * useSingleThread was set, they rerun the request with the flag cleared and then set it again, so
 * one invoke can reach the activity twice. Every onError here reports a failure to the activity,
 * passing null instead of a response.
 */
package com.lorsatix.sg.treasures.privilege;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeSearchActivity;
import com.lorsatix.sg.treasures.webserviceproxy.PrivilegeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetRecentSearchesRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetRecentSearchesResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertRecentSearchesRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertRecentSearchesResponse;
import com.alteria.mobilebase.api.task.BaseTask;

public class PrivilegeSearchController extends ResponseHandler {
    /**
     * Cast to PrivilegeSearchActivity in every callback, so it must be that activity.
     */
    Context context;
    private PrivilegeProxy proxy;

    /**
     * Public task fields assigned by the init methods called from the constructor.
     */
    public BaseTask<Object> recentSearchesTask;
    public BaseTask<Object> searchTask;
    public BaseTask<Object> insertRecentSearchTask;

    public PrivilegeSearchController(Context context) {
        super(context);
        this.context = context;
        this.proxy = new PrivilegeProxy();

        this.initRecentSearches();
        this.initPrivilegeSearch();

        this.initInsertRecentSearches();
    }

    public void initRecentSearches()
    {
        recentSearchesTask = new CancellableTask<Object, Void, Object>()
        {
            @Override
            protected Object runInBackground(Object... object) {

                // The request must be the first invoke argument.
                GetRecentSearchesRequest request = (GetRecentSearchesRequest)object[0];

                // The request is returned with the response so that onResult can reinvoke it for
                // the flag-cleared pass.
                return new Object[]{proxy.getRecentSearches(request, useSingleThread),request
                };
            }
            @Override
            protected void onResult(Object object) {
                Object[] objectArray = (Object[])object;
                GetRecentSearchesResponse response = (GetRecentSearchesResponse)(objectArray[0]);
                GetRecentSearchesRequest request = (GetRecentSearchesRequest)(objectArray[1]);

                // 0 means loaded and 1 failed; other codes reach no callback but still go through
                // the flag handling below.
                switch(handleStatusResponseRetry(response, useSingleThread))
                {
                    case 0:
                        ((PrivilegeSearchActivity)context).onRecentSearchesLoaded(response);
                        break;
                    case 1:
                        ((PrivilegeSearchActivity)context).onRecentSearchesFailed(response);
                        break;
                }

                // Run the request once more with the flag cleared
                if(useSingleThread) {
                    // Example: flag set gives a first pass with true, a callback, and then a rerun
                    // with false; that rerun's onResult sets the flag true again for the next
                    // invoke.
                    useSingleThread = false;
                    invoke(request);
                }
                else
                    useSingleThread = true;
            }

            // A thrown error still reaches the failure callback, but with null, so
            // onRecentSearchesFailed must cope with a missing response.
            @Override
            protected void onError(Object ex) {
                ((PrivilegeSearchActivity)context).onRecentSearchesFailed(null);
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public void initPrivilegeSearch()
    {
        searchTask = new CancellableTask<Object, Void, Object>()
        {
            @Override
            protected Object runInBackground(Object... object) {

                GetPrivilegeListRequest request = (GetPrivilegeListRequest)object[0];

                // The search request is paired with its response for the rerun in onResult.
                return new Object[]{proxy.getPrivilegeList(request, useSingleThread),request
                };
            }
            @Override
            protected void onResult(Object object) {
                Object[] objectArray = (Object[])object;
                GetPrivilegeListResponse response = (GetPrivilegeListResponse)(objectArray[0]);
                GetPrivilegeListRequest request = (GetPrivilegeListRequest)(objectArray[1]);

                // Classified with the flag of the pass that produced this response.
                switch(handleStatusResponseRetry(response, useSingleThread))
                {
                    case 0:
                        ((PrivilegeSearchActivity)context).onPrivilegesLoaded(response);
                        break;
                    case 1:
                        ((PrivilegeSearchActivity)context).onPrivilegesFailed(response);
                        break;
                }

                // Run the request once more with the flag cleared
                if(useSingleThread) {
                    useSingleThread = false;
                    invoke(request);
                }
                else
                    useSingleThread = true;
            }

            // Same null-response failure path as the recent-searches task.
            @Override
            protected void onError(Object ex) {
                ((PrivilegeSearchActivity)context).onPrivilegesFailed(null);
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public void initInsertRecentSearches()
    {
        insertRecentSearchTask = new CancellableTask<Object, Void, Object>()
        {
            @Override
            protected Object runInBackground(Object... object) {
                // Single-pass save: the request is not returned, since onResult never reruns it.
                InsertRecentSearchesRequest request = (InsertRecentSearchesRequest)object[0];
                return new Object[]{proxy.insertRecentSearches(request),
                };
            }
            @Override
            protected void onResult(Object object) {
                Object[] objectArray = (Object[])object;
                InsertRecentSearchesResponse response = (InsertRecentSearchesResponse)(objectArray[0]);

                // Plain status check without the flag; only 0 and 1 reach the activity.
                switch(handleStatusResponse(response))
                {
                    case 0:
                        ((PrivilegeSearchActivity)context).onInsertRecentSearchSuccess(response);
                        break;
                    case 1:
                        ((PrivilegeSearchActivity)context).onInsertRecentSearchFailed(response);
                        break;
                }
            }
            // An error reports a failed save with null in place of a response.
            @Override
            protected void onError(Object ex) {
                ((PrivilegeSearchActivity)context).onInsertRecentSearchFailed(null);
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }
}
