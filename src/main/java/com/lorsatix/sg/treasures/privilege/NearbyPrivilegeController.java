/*
 * Runs the nearby-privilege screen's four web calls, each on a CancellableTask built once in the
 * constructor: the nearby list, the category selection, and adding or removing a favourite. Each
 * task's background step unpacks its request and calls the shared PrivilegeProxy. It returns the
 * response, plus the request for the two read calls, in an Object array. onResult then classifies
 * the response through the inherited ResponseHandler checks and calls back into the context, which
 * must be a PrivilegeMapviewNearbyActivity. When useSingleThread is set at the start, the two read
 * tasks run each request twice, first with the flag set and then with it cleared.
 */
package com.lorsatix.sg.treasures.privilege;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeMapviewNearbyActivity;
import com.lorsatix.sg.treasures.webserviceproxy.PrivilegeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetNearByPrivilegeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetNearByPrivilegeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeResponse;
import com.alteria.mobilebase.api.task.BaseTask;

public class NearbyPrivilegeController extends ResponseHandler {
    /**
     * Kept for the activity casts in every onResult and for each task's getContext; the same
     * object is also handed to ResponseHandler.
     */
    Context context;
    /**
     * One proxy instance, created in the constructor and shared by all four tasks.
     */
    private PrivilegeProxy proxy;
    /**
     * Public task fields, each assigned by its init method; callers start the calls through these.
     */
    public BaseTask<Object> nearbyListTask;
    public BaseTask<Object> insertFavouriteTask;
    public BaseTask<Object> deleteFavouriteTask;
    public BaseTask<Object> categorySelectionTask;

    public NearbyPrivilegeController(Context context) {
        super(context);
        this.context = context;
        this.proxy = new PrivilegeProxy();
        // Each init method assigns a new task to its field, so calling one again later replaces
        // the task this controller holds.
        this.initNearbyList();
        this.initInsertFavourite();
        this.initDeleteFavourite();
        this.initCategorySelection();
    }

    public void initNearbyList()
    {
        nearbyListTask = new CancellableTask<Object, Void, Object>()
        {
            @Override
            protected Object runInBackground(Object... object) {

                // The request must be the first argument passed to invoke.
                GetNearByPrivilegeListRequest request = (GetNearByPrivilegeListRequest)object[0];
                // The request travels back with the response so that onResult can hand it to
                // invoke for the second pass.
                return new Object[]{proxy.getNearByPrivilegeList(request, useSingleThread),request
                };
            }
            @Override
            protected void onResult(Object object) {
                Object[] objectArray = (Object[])object;
                GetNearByPrivilegeListResponse response = (GetNearByPrivilegeListResponse)(objectArray[0]);
                GetNearByPrivilegeListRequest request = (GetNearByPrivilegeListRequest)(objectArray[1]);
                // The current flag goes to handleStatusResponseRetry; 0 leads to the loaded
                // callback and 1 to the failed one, and any other code reaches no activity
                // callback.
                switch(handleStatusResponseRetry(response, useSingleThread))
                {
                    case 0:
                        ((PrivilegeMapviewNearbyActivity)context).onNearbyPrivilegesLoaded(response);
                        break;
                    case 1:
                        ((PrivilegeMapviewNearbyActivity)context).onNearbyPrivilegesFailed(response);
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
            @Override
            protected void onError(Object ex) {

            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public void initInsertFavourite()
    {
        insertFavouriteTask = new CancellableTask<Object, Void, Object>()
        {
            // List position kept on the task instance from the background step until onResult,
            // where it is handed back to the activity unchanged.
            int position;
            @Override
            protected Object runInBackground(Object... object) {
                // Here the first argument is itself an Object array: element 0 is the request and
                // element 1 an Integer position, which the int cast unboxes (a null there throws
                // NullPointerException).
                InsertFavouritePrivilegeRequest request = (InsertFavouritePrivilegeRequest) ((Object[])object[0])[0];
                position = (int)((Object[])object[0])[1];
                // The privilege id is read from the request and passed to the proxy as a separate
                // argument.
                String uuId = request.getPrivilegeId();
                // Only the response is returned, because this call is never rerun and onResult
                // needs no request.
                return new Object[]{proxy.insertFavouritePrivilege(request, uuId),
                        };
            }
            @Override
            protected void onResult(Object object) {
                Object[] objectArray = (Object[])object;
                InsertFavouritePrivilegeResponse response = (InsertFavouritePrivilegeResponse)(objectArray[0]);

                // Plain handleStatusResponse without the flag, matching the single pass this task
                // makes.
                switch(handleStatusResponse(response))
                {
                    case 0:
                        ((PrivilegeMapviewNearbyActivity) context).onInsertFavouriteSuccess(response, position);
                        break;
                    case 1:
                        ((PrivilegeMapviewNearbyActivity) context).onInsertFavouriteFailed(response, position);
                        break;
                }
            }
            @Override
            protected void onError(Object ex) {


            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public void initDeleteFavourite()
    {
        deleteFavouriteTask = new CancellableTask<Object, Void, Object>()
        {
            int position;
            @Override
            protected Object runInBackground(Object... object) {

                DeleteFavouritePrivilegeRequest request = (DeleteFavouritePrivilegeRequest) ((Object[])object[0])[0];
                // Same argument layout as the insert task: an Object array holding the request and
                // then the Integer position.
                position = (int)((Object[])object[0])[1];
                String uuId = request.getPrivilegeId();
                // One-element result; onResult reads only the delete response from it.
                return new Object[]{proxy.deleteFavouritePrivilege(request, uuId),
                };
            }
            @Override
            protected void onResult(Object object) {
                Object[] objectArray = (Object[])object;
                DeleteFavouritePrivilegeResponse response = (DeleteFavouritePrivilegeResponse)(objectArray[0]);

                // Only codes 0 and 1 reach the activity; the stored position is passed with either
                // outcome.
                switch(handleStatusResponse(response))
                {
                    case 0:
                        ((PrivilegeMapviewNearbyActivity) context).onDeleteFavouriteSuccess(response, position);
                        break;
                    case 1:
                        ((PrivilegeMapviewNearbyActivity) context).onDeleteFavouriteFailed(response, position);
                        break;
                }

            }
            @Override
            protected void onError(Object ex) {

            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public void initCategorySelection()
    {
        categorySelectionTask = new CancellableTask<Object, Void, Object>()
        {
            @Override
            protected Object runInBackground(Object... object) {

                // Same two-pass pattern as the nearby list, with the flag passed through to
                // getCategorySelection.
                GetCategorySelectionRequest request = (GetCategorySelectionRequest)object[0];
                return new Object[]{proxy.getCategorySelection(request, useSingleThread),request
                };
            }

            @Override
            protected void onResult(Object object) {
                Object[] objectArray = (Object[])object;
                GetCategorySelectionResponse response = (GetCategorySelectionResponse)(objectArray[0]);
                GetCategorySelectionRequest request = (GetCategorySelectionRequest)(objectArray[1]);


                // The retry-aware check sees the flag as it was for this pass, before the lines
                // below flip it.
                switch(handleStatusResponseRetry(response, useSingleThread))
                {
                    case 0:
                        ((PrivilegeMapviewNearbyActivity)context).onCategorySelectionLoaded(response);
                        break;
                    case 1:
                        ((PrivilegeMapviewNearbyActivity)context).onCategorySelectionFailed(response);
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
            @Override
            protected void onError(Object ex) {

            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }
}
