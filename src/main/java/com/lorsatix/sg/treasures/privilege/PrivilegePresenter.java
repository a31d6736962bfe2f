/*
 * Runs the privilege catalogue screen's web calls: four reads built on the shared ReadTask and two
 * one-shot favourite writes. ReadTask owns the run, the replay and the error handling. Each read
 * supplies only its proxy call in fetch and its status routing in deliver. The favourite writes
 * bypass the cache and flag entirely and return the affected privilege id with each response. All
 * results reach PrivilegeActivity through its load or failure callbacks.
 */
package com.lorsatix.sg.treasures.privilege;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeActivity;
import com.lorsatix.sg.treasures.webserviceproxy.PrivilegeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetFavouritePrivilegeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeCategoryListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeCategoryListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeResponse;
import com.alteria.mobilebase.api.ui.EventCallback;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

/**
 * Drives the privilege catalogue and favourites screen. Results are delivered by casting the
 * context to PrivilegeActivity, so it must be that activity. The reads are started with the flag
 * set and then run once more with it cleared (cached read, then network read); a page after the
 * first runs once, so it is not appended twice.
 */
public class PrivilegePresenter extends ResponseHandler {
    /**
     * Package-private context read by ReadTask.getContext and every result cast in this class.
     */
    Context context;
    private PrivilegeProxy proxy;
    public EventCallback<Object> categorySelectionTask;
    public EventCallback<Object> categoryListTask;
    public EventCallback<Object> privilegeListTask;
    public EventCallback<Object> favouriteListTask;
    public EventCallback<Object> insertFavouriteTask;
    public EventCallback<Object> deleteFavouriteTask;

    public PrivilegePresenter(Context context) {
        super(context);
        this.context = context;
        this.proxy = new PrivilegeProxy();
        // Order matters only in that both groups must exist before the screen starts any task;
        // neither init depends on the other.
        initReadTasks();
        initFavouriteTasks();
    }

    /**
     * A read with the cached-then-network pass of the presenters beside this one. fetch makes the
     * call, deliver hands the handled status to the screen.
     */
    private abstract class ReadTask extends CancellableTask<Object, Void, Object> {
        /**
         * Set on each run because onError receives no request; it lets a failed first run replay
         * the same request. The second run overwrites it with the same object.
         */
        private Object lastRequest;

        ReadTask() {
            // Every read shares the presenter's responseCache; the favourite writes are built
            // without it.
            super(responseCache);
        }

        /**
         * useCache is the flag value of this run, so a subclass passes it straight to the proxy.
         */
        abstract GeneralResponse fetch(Object request, boolean useCache);

        /**
         * status is whatever handleStatusResponseRetry returned, so a subclass may act on values
         * beyond 0 and 1; request is the object this run used, for reading the offset.
         */
        abstract void deliver(int status, GeneralResponse response, Object request);

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        protected Object runInBackground(Object... params) {
            Object request = params[0];
            lastRequest = request;
            // Only GetPrivilegeListRequest is checked, and favouriteListTask also takes that type,
            // so later pages of both lists run once. Category selection and category list requests
            // always replay when the flag is set.
            if (request instanceof GetPrivilegeListRequest && ((GetPrivilegeListRequest) request).getOffset() != 0) {
                useSingleThread = false;
            }
            // The request is returned with the response so onResult can pass both to deliver and
            // replay without reading lastRequest.
            return new Object[]{fetch(request, useSingleThread), request};
        }

        @Override
        protected void onResult(Object result) {
            Object[] results = (Object[]) result;
            // deliver is called for every status; each subclass picks the values it handles and
            // ignores the rest.
            deliver(handleStatusResponseRetry((GeneralResponse) results[0], useSingleThread),
                    (GeneralResponse) results[0], results[1]);

            // run the request once more with the flag cleared
            if (useSingleThread) {
                useSingleThread = false;
                // The replayed run sees the flag false and its onResult sets it true again. Trace:
                // flag true, deliver, clear, invoke, deliver, set true.
                invoke(results[1], new Object[0]);
            } else
                useSingleThread = true;
        }

        @Override
        protected void onError(Object error) {
            // a failed cached read still goes on to the network read
            if (useSingleThread) {
                useSingleThread = false;
                invoke(lastRequest, new Object[0]);
            } else
                useSingleThread = true;
        }
    }

    public void initReadTasks() {
        categorySelectionTask = new ReadTask() {
            @Override
            GeneralResponse fetch(Object request, boolean useCache) {
                // Statuses 0 and 1 are routed; others are ignored.
                return proxy.getCategorySelection((GetCategorySelectionRequest) request, useCache);
            }

            @Override
            void deliver(int status, GeneralResponse response, Object request) {
                if (status == 0)
                    ((PrivilegeActivity) context).onCategorySelectionLoaded((GetCategorySelectionResponse) response);
                else if (status == 1)
                    ((PrivilegeActivity) context).onCategorySelectionFailed((GetCategorySelectionResponse) response);
            }
        };

        categoryListTask = new ReadTask() {
            @Override
            GeneralResponse fetch(Object request, boolean useCache) {
                return proxy.getPrivilegeCategoryList((GetPrivilegeCategoryListRequest) request, useCache);
            }

            @Override
            void deliver(int status, GeneralResponse response, Object request) {
                GetPrivilegeCategoryListResponse categories = (GetPrivilegeCategoryListResponse) response;
                // 304 counts as success for the category list only; the other reads ignore it.
                if (status == 0 || status == 304) {
                    ((PrivilegeActivity) context).onCategoryListLoaded(categories);
                } else if (status == 1) {
                    // nothing cached: the bundled copy of the list is read instead
                    if (response != null && "Unsatisfiable Request (only-if-cached)".equals(response.getReturnCode())) {
                        categories = proxy.getJsonFileData(context, "getPrivilegeCategoryList", 99999, GetPrivilegeCategoryListResponse.class);
                        // A null file read reaches onCategoryListFailed as null, as does a null
                        // response in the else branch below.
                        if (categories != null)
                            ((PrivilegeActivity) context).onCategoryListLoaded(categories);
                        else
                            ((PrivilegeActivity) context).onCategoryListFailed(categories);
                    } else {
                        ((PrivilegeActivity) context).onCategoryListFailed(categories);
                    }
                }
            }
        };

        privilegeListTask = new ReadTask() {
            @Override
            GeneralResponse fetch(Object request, boolean useCache) {
                return proxy.getPrivilegeList((GetPrivilegeListRequest) request, useCache);
            }

            @Override
            void deliver(int status, GeneralResponse response, Object request) {
                // The request's offset goes with the page so the screen can tell the first page
                // from later ones.
                if (status == 0)
                    ((PrivilegeActivity) context).onPrivilegeListLoaded((GetPrivilegeListResponse) response,
                            ((GetPrivilegeListRequest) request).getOffset());
                else if (status == 1)
                    ((PrivilegeActivity) context).onPrivilegeListFailed((GetPrivilegeListResponse) response);
            }
        };

        favouriteListTask = new ReadTask() {
            @Override
            GeneralResponse fetch(Object request, boolean useCache) {
                // The favourite list takes a GetPrivilegeListRequest, which is what lets the
                // offset check in runInBackground apply to it.
                return proxy.getFavouritePrivilegeList((GetPrivilegeListRequest) request, useCache);
            }

            @Override
            void deliver(int status, GeneralResponse response, Object request) {
                // The cast in deliver must match what getFavouritePrivilegeList returns, or it
                // throws on the UI side.
                if (status == 0)
                    ((PrivilegeActivity) context).onFavouriteListLoaded((GetFavouritePrivilegeListResponse) response,
                            ((GetPrivilegeListRequest) request).getOffset());
                else if (status == 1)
                    ((PrivilegeActivity) context).onFavouriteListFailed((GetFavouritePrivilegeListResponse) response);
            }
        };
    }

    /**
     * The favourite tasks run once and hand the privilege id back with the response.
     */
    public void initFavouriteTasks() {
        // A plain CancellableTask with no cache: one run and one delivery per start, with no
        // replay on result or error.
        insertFavouriteTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... params) {
                InsertFavouritePrivilegeRequest request = (InsertFavouritePrivilegeRequest) params[0];
                // The privilege id rides back as results[1] so both callbacks learn which item
                // changed, even on failure.
                return new Object[]{proxy.insertFavouritePrivilege(request, request.getPrivilegeId()), request.getPrivilegeId()};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                InsertFavouritePrivilegeResponse response = (InsertFavouritePrivilegeResponse) results[0];
                // Statuses other than 0 and 1 reach neither callback.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((PrivilegeActivity) context).onFavouriteInserted(response, (String) results[1]);
                        break;
                    case 1:
                        ((PrivilegeActivity) context).onFavouriteInsertFailed(response, (String) results[1]);
                        break;
                }
            }

            // An insert error ends silently; the screen gets no callback.
            @Override
            protected void onError(Object error) {
            }

            @Override
            public Context getContext() {
                return context;
            }
        };

        deleteFavouriteTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... params) {
                DeleteFavouritePrivilegeRequest request = (DeleteFavouritePrivilegeRequest) params[0];
                // Same shape as the insert: the response plus the privilege id taken from the
                // request.
                return new Object[]{proxy.deleteFavouritePrivilege(request, request.getPrivilegeId()), request.getPrivilegeId()};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                DeleteFavouritePrivilegeResponse response = (DeleteFavouritePrivilegeResponse) results[0];
                // Only 0 and 1 are routed; the id is passed with either outcome.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((PrivilegeActivity) context).onFavouriteDeleted(response, (String) results[1]);
                        break;
                    case 1:
                        ((PrivilegeActivity) context).onFavouriteDeleteFailed(response, (String) results[1]);
                        break;
                }
            }

            // A delete error produces no screen callback.
            @Override
            protected void onError(Object error) {
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }
}
