/*
 * Runs the privilege detail screen's five web calls on background tasks, all built in the
 * constructor. The privilege, location list and image reads are constructed with responseCache and
 * pass the useSingleThread flag to the proxy. When the flag is set, their onResult clears it and
 * invokes the same arguments again, so one start can deliver twice. The two favourite writes take
 * no cache, check status with handleStatusResponse and deliver once. Every task reports through
 * the activity's load or failure callbacks for statuses 0 and 1 only.
 */
package com.lorsatix.sg.treasures.privilege;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeDetailActivity;
import com.lorsatix.sg.treasures.webserviceproxy.PrivilegeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeLocationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeLocationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Drives the privilege detail screen's web calls. Results are delivered by casting the context to
 * PrivilegeDetailActivity, so it must be that activity. The three reads take an Object[] of the
 * request and the privilege id; the favourite tasks take the request alone.
 */
public class PrivilegeDetailPresenter extends ResponseHandler {
    /**
     * Package-private and shared by every task below, both as getContext and as the target of the
     * result casts.
     */
    Context context;
    private PrivilegeProxy proxy;
    public EventCallback<Object> getPrivilegeTask;
    public EventCallback<Object> insertFavouriteTask;
    public EventCallback<Object> deleteFavouriteTask;
    public EventCallback<Object> getLocationListTask;
    public EventCallback<Object> getImageTask;

    public PrivilegeDetailPresenter(Context context) {
        super(context);
        this.context = context;
        this.proxy = new PrivilegeProxy();
        // Each init method is public and overwrites its field, so calling one again replaces the
        // task the screen holds.
        initGetPrivilege();
        initInsertFavourite();
        initDeleteFavourite();
        initGetLocationList();
        initGetImage();
    }

    /**
     * A start with the flag set runs twice: the cached read first, then the network read.
     */
    public void initGetPrivilege() {
        // Built with responseCache, unlike the favourite tasks, which use the no-argument
        // constructor.
        getPrivilegeTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            protected Object runInBackground(Object... params) {
                // params[0] is itself an Object[] of {GetPrivilegeRequest, String privilegeId};
                // the caller must wrap both in one array.
                Object[] args = (Object[]) params[0];
                GetPrivilegeRequest request = (GetPrivilegeRequest) args[0];
                String privilegeId = (String) args[1];
                // The whole args array is returned so the replay can pass it back to invoke in the
                // same shape runInBackground unpacks.
                return new Object[]{proxy.getPrivilege(request, privilegeId, useSingleThread), args};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetPrivilegeResponse response = (GetPrivilegeResponse) results[0];
                // Status values other than 0 and 1 reach neither callback, but the replay step
                // below still runs.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((PrivilegeDetailActivity) context).onPrivilegeLoaded(response);
                        break;
                    case 1:
                        ((PrivilegeDetailActivity) context).onPrivilegeLoadFailed(response);
                        break;
                }

                // run the request once more with the flag cleared
                if (useSingleThread) {
                    useSingleThread = false;
                    // results[1] is the original {request, id} array, so the second run sees
                    // exactly the arguments of the first with the flag now false; its own onResult
                    // then sets the flag back to true.
                    invoke(results[1], new Object[0]);
                } else
                    useSingleThread = true;
            }

            // An error leaves the flag unchanged and starts no replay, and the screen gets no
            // callback.
            @Override
            protected void onError(Object error) {
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public void initInsertFavourite() {
        // No responseCache and no flag: the insert runs once per start and its onResult never
        // re-invokes.
        insertFavouriteTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... params) {
                InsertFavouritePrivilegeRequest request = (InsertFavouritePrivilegeRequest) params[0];
                // The id handed to the proxy is read from the request, so the request must already
                // carry the privilege id.
                return new Object[]{proxy.insertFavouritePrivilege(request, request.getPrivilegeId())};
            }

            @Override
            protected void onResult(Object result) {
                // Only element 0 is used; the request is not sent back, unlike in the read tasks.
                InsertFavouritePrivilegeResponse response = (InsertFavouritePrivilegeResponse) ((Object[]) result)[0];
                // handleStatusResponse takes no flag here; statuses other than 0 and 1 produce no
                // callback.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((PrivilegeDetailActivity) context).onFavouriteInserted(response);
                        break;
                    case 1:
                        ((PrivilegeDetailActivity) context).onFavouriteInsertFailed(response);
                        break;
                }
            }

            // Errors on the favourite writes produce no screen callback.
            @Override
            protected void onError(Object error) {
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public void initDeleteFavourite() {
        deleteFavouriteTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... params) {
                DeleteFavouritePrivilegeRequest request = (DeleteFavouritePrivilegeRequest) params[0];
                // Mirrors the insert task: id taken from the request, result wrapped in a
                // one-element array.
                return new Object[]{proxy.deleteFavouritePrivilege(request, request.getPrivilegeId())};
            }

            @Override
            protected void onResult(Object result) {
                DeleteFavouritePrivilegeResponse response = (DeleteFavouritePrivilegeResponse) ((Object[]) result)[0];
                // Only statuses 0 and 1 are routed; any other value is ignored.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((PrivilegeDetailActivity) context).onFavouriteDeleted(response);
                        break;
                    case 1:
                        ((PrivilegeDetailActivity) context).onFavouriteDeleteFailed(response);
                        break;
                }
            }

            @Override
            protected void onError(Object error) {
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    /**
     * Pages after the first go out once, with the flag cleared, so a page is not appended twice.
     */
    public void initGetLocationList() {
        getLocationListTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            protected Object runInBackground(Object... params) {
                Object[] args = (Object[]) params[0];
                GetPrivilegeLocationListRequest request = (GetPrivilegeLocationListRequest) args[0];
                // A page past the first clears the flag before the proxy call, so the call passes
                // false and onResult takes the else branch, setting it true with no replay. Trace:
                // offset 20 with flag true gives one delivery; offset 0 with flag true gives two.
                if (request.getOffset() != 0) {
                    useSingleThread = false;
                }
                // args[1] must be a String id; a different type fails the cast here.
                return new Object[]{proxy.getPrivilegeLocationList(request, (String) args[1], useSingleThread), args};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetPrivilegeLocationListResponse response = (GetPrivilegeLocationListResponse) results[0];
                // The flag passed in is the one this run used, already cleared for later pages.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((PrivilegeDetailActivity) context).onLocationsLoaded(response);
                        break;
                    case 1:
                        ((PrivilegeDetailActivity) context).onLocationsLoadFailed(response);
                        break;
                }

                if (useSingleThread) {
                    useSingleThread = false;
                    // Replays with the same {request, id} array; that second run is at the same
                    // offset, so a first-page start delivers twice.
                    invoke(results[1], new Object[0]);
                } else
                    useSingleThread = true;
            }

            @Override
            protected void onError(Object error) {
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public void initGetImage() {
        // Same pattern as the privilege read, but with no offset check, so every start with the
        // flag set replays once.
        getImageTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            protected Object runInBackground(Object... params) {
                Object[] args = (Object[]) params[0];
                GetPrivilegeImageRequest request = (GetPrivilegeImageRequest) args[0];
                // args[1] must be a String; the proxy receives it alongside the request and the
                // current flag.
                return new Object[]{proxy.getPrivilegeImage(request, (String) args[1], useSingleThread), args};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetPrivilegeImageResponse response = (GetPrivilegeImageResponse) results[0];
                // Statuses other than 0 and 1 skip both image callbacks.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((PrivilegeDetailActivity) context).onImagesLoaded(response);
                        break;
                    case 1:
                        ((PrivilegeDetailActivity) context).onImagesLoadFailed(response);
                        break;
                }

                if (useSingleThread) {
                    useSingleThread = false;
                    // Clearing first makes the replayed run take the else branch in its own
                    // onResult, which restores the flag.
                    invoke(results[1], new Object[0]);
                } else
                    useSingleThread = true;
            }

            // As in the other reads, an error ends the sequence without a replay or callback.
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
