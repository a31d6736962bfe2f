/*
 * Drives the privilege filter screen's three calls: a paged category list, an update of the chosen
 * categories and a read of the current selection. Each runs on a task built in the constructor
 * that calls a shared PrivilegeProxy in the background and reports to the context, which must be a
 * PrivilegeFilterActivity. The two read tasks pass their request back from the background step so
 * that onResult can rerun it with useSingleThread cleared and then set the flag again. The list
 * task skips the flagged pass for pages past offset 0. When a failure carries one particular
 * return code, it falls back to data read through the proxy's getJsonFileData.
 */
package com.lorsatix.sg.treasures.privilege;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeFilterActivity;
import com.lorsatix.sg.treasures.webserviceproxy.PrivilegeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetCategorySelectionResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeCategoryListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeCategoryListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.UpdateCategorySelectionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.UpdateCategorySelectionResponse;
import com.alteria.mobilebase.api.task.BaseTask;

public class PrivilegeCategoryController extends ResponseHandler {
    /**
     * Used for every activity cast and by each task's getContext.
     */
    Context context;
    private PrivilegeProxy proxy;
    public BaseTask<Object> loadCategoryListTask;
    public BaseTask<Object> updateCategoryTask;
    public BaseTask<Object> categorySelectionTask;

    public PrivilegeCategoryController(Context context) {
        super(context);
        this.context = context;
        this.proxy = new PrivilegeProxy();
        this.initCategoryList();
        this.initUpdateCategory();
    // All three tasks are built here, so each field is set once construction returns.
    this.initCategorySelection();}


    public void initCategoryList()
    {
        loadCategoryListTask = new CancellableTask<Object, Void, Object>()
        {
            @Override
            protected Object runInBackground(Object... object) {
                // The request must be the first invoke argument; its offset decides whether the
                // flagged pass happens.
                GetPrivilegeCategoryListRequest request = (GetPrivilegeCategoryListRequest)object[0];
                /**
                 * Invoke only if offset == 0
                 * */
                if(request.getOffset() != 0)
                {
                    // With the flag cleared before the call, onResult will not rerun the request
                    // and only sets the flag again. Example: offset 20 gives one proxy call with
                    // false and one callback with 20; offset 0 with the flag set gives two calls
                    // and two callbacks with 0.
                    useSingleThread = false;
                }

                // object[0] is the same request cast above, returned alongside the response for
                // onResult.
                return new Object[]{proxy.getPrivilegeCategoryList((GetPrivilegeCategoryListRequest)object[0], useSingleThread),request};
            }
            @Override
            protected void onResult(Object object) {
                Object[] objectArray = (Object[])object;
                GetPrivilegeCategoryListResponse response = (GetPrivilegeCategoryListResponse)(objectArray[0]);
                GetPrivilegeCategoryListRequest request = (GetPrivilegeCategoryListRequest)(objectArray[1]);
                int rslt = 0;
                // The flag passed here is the one this pass used, so a non-first page is checked
                // as a flag-clear pass.
                rslt = handleStatusResponseRetry(response, useSingleThread);
                switch(rslt)
                {
                    case 0:
                        ((PrivilegeFilterActivity)context).onCategoryListLoaded(response, request.getOffset());
                        break;
                    case 1:
                        // Only a failure whose return code equals this exact string takes the file
                        // fallback; any other failure passes the response on as received.
                        if(response.getReturnCode().equals("Unsatisfiable Request (only-if-cached)")) {
                            // response.getClass() is evaluated before the assignment, so the
                            // fallback is typed from the live response; if getJsonFileData returns
                            // null, onCategoryListFailed receives that null.
                            response = proxy.getJsonFileData(context, "getPrivilegeCategoryList", 99999, response.getClass());
                            if(response != null)
                                ((PrivilegeFilterActivity)context).onCategoryListLoaded(response, request.getOffset());
                            else
                                ((PrivilegeFilterActivity)context).onCategoryListFailed(response);
                        }
                        else {
                            ((PrivilegeFilterActivity)context).onCategoryListFailed(response);
                        }
                        break;
                    // Code 304 is handled like 0, giving the activity the response as it came
                    // back.
                    case 304:
                        ((PrivilegeFilterActivity)context).onCategoryListLoaded(response, request.getOffset());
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

    public void initUpdateCategory()
    {
        updateCategoryTask = new CancellableTask<Object, Void, Object>()
        {
            @Override
            protected Object runInBackground(Object... object) {

                // Single-pass call: only the response is returned and nothing is rerun.
                UpdateCategorySelectionRequest request = (UpdateCategorySelectionRequest)object[0];
                return new Object[]{proxy.updateCategorySelection(request)
                };
            }
            @Override
            protected void onResult(Object object) {
                Object[] objectArray = (Object[])object;
                UpdateCategorySelectionResponse response = (UpdateCategorySelectionResponse)(objectArray[0]);

                // Codes other than 0 and 1 reach no callback.
                switch(handleStatusResponse(response))
                {
                    case 0:
                        ((PrivilegeFilterActivity)context).onUpdateSelectionSuccess(response);
                        break;
                    case 1:
                        ((PrivilegeFilterActivity)context).onUpdateSelectionFailed(response);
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

                // Same two-pass flow as the list task but without the offset check, so any request
                // is rerun when the flag starts set.
                GetCategorySelectionRequest request = (GetCategorySelectionRequest)object[0];
                return new Object[]{proxy.getCategorySelection(request, useSingleThread),request
                };
            }
            @Override
            protected void onResult(Object object) {
                Object[] objectArray = (Object[])object;
                GetCategorySelectionResponse response = (GetCategorySelectionResponse)(objectArray[0]);
                GetCategorySelectionRequest request = (GetCategorySelectionRequest)(objectArray[1]);


                // Failures here go straight to onCategorySelectionFailed; this task has no file
                // fallback.
                switch(handleStatusResponseRetry(response, useSingleThread))
                {
                    case 0:
                        ((PrivilegeFilterActivity)context).onCategorySelectionLoaded(response);
                        break;
                    case 1:
                        ((PrivilegeFilterActivity)context).onCategorySelectionFailed(response);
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
