/*
 * Runs the lounge food lookups and the favourite toggle in the background and sends each result to
 * the screen that asked for it. Four tasks share this presenter's context and two proxies.
 * foodMenuTask reads the menu summary, foodMenuListTask the food categories and foodListTask one
 * page of a category's foods, all through LookupProxy. updateFavouriteTask posts a like change
 * through AirportLoungeProxy. Only foodMenuTask runs its request again after a result. The other
 * three hand over each result without a rerun.
 */
package com.lorsatix.sg.treasures.airportlounge;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.model.Food;
import com.lorsatix.sg.treasures.model.FoodCategories;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeNewFoodMenuListActivity;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeSelectServiceActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AirportLoungeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.UpdateFavouriteFoodListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.UpdateFavouriteFoodListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuSummaryRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuSummaryResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeFoodListResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Lounge food service calls: the menu summary for AirportLoungeSelectServiceActivity, the food
 * categories for any FoodMenuListView, and a category's foods and the favourite toggle for
 * AirportLoungeNewFoodMenuListActivity. Each result handler casts the context to its screen.
 */
public class AirportLoungeServicePresenter extends ResponseHandler {

    /**
     * A screen that shows the food categories of the menu.
     */
    public interface FoodMenuListView {
        /**
         * Called with the response when handleStatusResponseRetry returns 0.
         */
        void onFoodMenuListLoaded(GetFoodMenuListResponse response);

        /**
         * Called when handleStatusResponseRetry returns 1. Any other return calls neither method.
         */
        void onFoodMenuListFailed(GetFoodMenuListResponse response);
    }

    /**
     * These fields are public so screens can invoke the tasks directly. Each task is built once by
     * the constructor and rebuilt only if its init method is called again.
     */
    public EventCallback<Object> foodMenuTask;
    public EventCallback<Object> foodMenuListTask;
    public EventCallback<Object> foodListTask;
    public EventCallback<Object> updateFavouriteTask;
    Context context;
    private LookupProxy lookupProxy;
    private AirportLoungeProxy loungeProxy;

    /**
     * The context given here is what every getContext returns and every onResult casts. A
     * presenter made for one screen can therefore use only the tasks whose cast matches that
     * screen.
     */
    public AirportLoungeServicePresenter(Context context) {
        super(context);
        this.context = context;
        this.lookupProxy = new LookupProxy();
        this.loungeProxy = new AirportLoungeProxy();
        initFoodMenuTask();
        initFoodMenuListTask();
        initFoodListTask();
        initUpdateFavouriteTask();
    }

    public void initFoodMenuTask() {
        // This is a cached read with the rerun step. The request is returned beside the response
        // so that onResult can invoke it again.
        foodMenuTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetFoodMenuSummaryRequest request = (GetFoodMenuSummaryRequest) objects[0];
                return new Object[] {lookupProxy.GetFoodMenuSummary(request, this.useSingleThread), request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetFoodMenuSummaryResponse response = (GetFoodMenuSummaryResponse) result[0];
                GetFoodMenuSummaryRequest request = (GetFoodMenuSummaryRequest) result[1];
                // A return of 0 shows the lounges and 1 shows the error. Any other value leaves
                // the screen as it is, while the rerun logic below still runs.
                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                        ((AirportLoungeSelectServiceActivity) context).showLounges(response);
                        break;
                    case 1:
                        ((AirportLoungeSelectServiceActivity) context).showLoungeError(response);
                        break;
                    default:
                        break;
                }
                // after a run with the flag set, run the request once more with it cleared
                if (this.useSingleThread) {
                    // With the flag set this is the first of two runs. Clearing it before invoke
                    // makes the second run end in the else branch, which sets the flag again for
                    // the next call.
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

    public void initFoodMenuListTask() {
        // One pass over the network: each result rebuilds the category pages.
        foodMenuListTask = new CancellableTask<Object, Void, Object>(this.responseCache, false) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetFoodMenuListRequest request = (GetFoodMenuListRequest) objects[0];
                // Only the response is packed, and onResult reads index 0 alone.
                return new Object[] {lookupProxy.GetFoodMenuList(request, this.useSingleThread)};
            }

            @Override
            protected void onResult(Object o) {
                GetFoodMenuListResponse response = (GetFoodMenuListResponse) ((Object[]) o)[0];
                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                        ((FoodMenuListView) context).onFoodMenuListLoaded(response);
                        break;
                    case 1:
                        ((FoodMenuListView) context).onFoodMenuListFailed(response);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onError(Object e) {
            }
        };
    }

    public void initFoodListTask() {
        // The single argument is { request, offset }. One pass over the network, so each page
        // reaches its category page once.
        foodListTask = new CancellableTask<Object, Void, Object>(this.responseCache, false) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                Object[] params = (Object[]) objects[0];
                GetFoodListRequest request = (GetFoodListRequest) params[0];
                // params[1] is passed through untouched so that onResult can tell the screen where
                // this page starts.
                return new Object[] {lookupProxy.GetLoungeFoodList(request, this.useSingleThread), request, params[1]};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetLoungeFoodListResponse response = (GetLoungeFoodListResponse) result[0];
                GetFoodListRequest request = (GetFoodListRequest) result[1];
                // The offset must have been passed as an Integer. A null offset throws
                // NullPointerException when it is unboxed, and any other type throws
                // ClassCastException.
                int offset = (Integer) result[2];
                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                        ((AirportLoungeNewFoodMenuListActivity) context).onFoodListLoaded(response, request.getFoodCategoryId(), offset);
                        break;
                    case 1:
                        ((AirportLoungeNewFoodMenuListActivity) context).onFoodListFailed(response);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onError(Object e) {
            }
        };
    }

    public void initUpdateFavouriteTask() {
        // The single argument is { food, category }; the food already holds the wanted like state.
        updateFavouriteTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                Object[] params = (Object[]) objects[0];
                Food food = (Food) params[0];
                // The request copies the food's id and its current like state. The caller must set
                // that state on the Food before invoking, because this post sends the state as it
                // is and does not flip it.
                UpdateFavouriteFoodListRequest request = new UpdateFavouriteFoodListRequest();
                request.setFoodId(food.getFoodId());
                request.setIsLike(food.getIsLike());
                // The food and category are returned with the response so the screen knows which
                // item and list the result belongs to.
                return new Object[] {loungeProxy.UpdateFavouriteFoodList(request), food, params[1]};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                UpdateFavouriteFoodListResponse response = (UpdateFavouriteFoodListResponse) result[0];
                Food food = (Food) result[1];
                FoodCategories category = (FoodCategories) result[2];
                // Here every non-zero return counts as a failure. In the lookups, by contrast,
                // only 1 reaches an error method.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((AirportLoungeNewFoodMenuListActivity) context).onFavouriteUpdated(food, category);
                        break;
                    default:
                        ((AirportLoungeNewFoodMenuListActivity) context).onFavouriteUpdateFailed(response, food, category);
                        break;
                }
            }

            @Override
            protected void onError(Object e) {
                // This only logs. No screen method is called, so the screen is not told that the
                // toggle failed.
                Log.d("fail", "Update Favourite Food failed!!!");
            }
        };
    }
}
