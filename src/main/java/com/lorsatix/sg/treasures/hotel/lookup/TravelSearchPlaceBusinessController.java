package com.lorsatix.sg.treasures.hotel.lookup;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.model.SMLocation;
import com.lorsatix.sg.treasures.ui.travel.TravelSearchPlaceActivity;
import com.lorsatix.sg.treasures.ui.travel.model.TravelLocationSelection;
import com.lorsatix.sg.treasures.webserviceproxy.TravelProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetRecentLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetRecentLocationResponse;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Recent locations from the app's service and place search through Places for
 * TravelSearchPlaceActivity, which the context must be.
 */
public class TravelSearchPlaceBusinessController extends ResponseHandler {
    public EventCallback<Object> recentLocationTask;
    public EventCallback<Object> predictionTask;
    private Context context;
    private TravelProxy proxy;
    private String tag = "TravelSearchPlaceBusinessController";

    public TravelSearchPlaceBusinessController(Context context) {
        super(context);
        this.context = context;
        this.proxy = new TravelProxy();
        initRecentLocationTask();
        initPredictionTask();
    }

    public void initRecentLocationTask() {
        recentLocationTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetRecentLocationRequest request = (GetRecentLocationRequest) objects[0];
                return new Object[] {proxy.GetRecentLocation(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetRecentLocationResponse response = (GetRecentLocationResponse) result[0];
                GetRecentLocationRequest request = (GetRecentLocationRequest) result[1];

                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                    case 304:
                        ((TravelSearchPlaceActivity) context).showRecentPlaces(response);
                        break;
                    case 1:
                        ((TravelSearchPlaceActivity) context).showRecentPlacesError(response);
                        break;
                }

                // run the request once more with the flag cleared
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else
                    useSingleThread = true;
            }

            @Override
            protected void onError(Object e) {
                ((TravelSearchPlaceActivity) context).showRecentPlacesError(null);
            }
        };
    }

    public void initPredictionTask() {
        predictionTask = new CancellableTask<Object, Void, Object>() {
            String query;
            int searchId;

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                // One Object[] of {GeoDataClient, query, bounds, filter, searchId}.
                Object[] params = (Object[]) objects[0];
                GeoDataClient geoDataClient = (GeoDataClient) params[0];
                query = (String) params[1];
                LatLngBounds bounds = (LatLngBounds) params[2];
                AutocompleteFilter filter = (AutocompleteFilter) params[3];
                searchId = (Integer) params[4];

                if (geoDataClient == null || query == null || query.equals("")) {
                    return null;
                }
                Task<AutocompletePredictionBufferResponse> results =
                        geoDataClient.getAutocompletePredictions(query, bounds, filter);
                try {
                    Tasks.await(results, 60, TimeUnit.SECONDS);
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    // a failed task is reported by getResult() below
                }
                try {
                    AutocompletePredictionBufferResponse response = results.getResult();
                    Log.i(tag, "Query completed. Received " + response.getCount() + " predictions.");
                    return new Object[] {DataBufferUtils.freezeAndClose(response)};
                } catch (RuntimeExecutionException exception) {
                    Log.e(tag, "Error getting autocomplete prediction API call", exception);
                    return null;
                }
            }

            @Override
            protected void onResult(Object res) {
                ArrayList predictions = (ArrayList) ((Object[]) res)[0];
                ((TravelSearchPlaceActivity) context).showPredictions(predictions, query, searchId);
            }

            @Override
            protected void onError(Object obj) {
                // no predictions: the activity hides the results and the overlay
                ((TravelSearchPlaceActivity) context).showPredictions(null, query, searchId);
            }
        };
    }

    /**
     * Turns the first place of a details answer into a selectable location and hands it back with
     * its index. A place that can't be read is handed back as null, so the batch still completes.
     */
    public void searchPlace(PlaceBufferResponse response, final int index, final String query, final int searchId) {
        TravelLocationSelection selection = null;
        try {
            if (response != null && response.getCount() > 0) {
                Place place = response.get(0);
                SMLocation location = new SMLocation();
                location.setLocId(place.getId());
                location.setLocNm(place.getName().toString());
                if (place.getAddress() != null) {
                    location.setVicinity(place.getAddress().toString());
                }
                if (place.getLatLng() != null) {
                    location.setLatitude(place.getLatLng().latitude);
                    location.setLongitude(place.getLatLng().longitude);
                }
                if (place.getPlaceTypes() != null) {
                    List<String> types = new ArrayList<>(place.getPlaceTypes().size());
                    for (Integer type : place.getPlaceTypes()) {
                        types.add(String.valueOf(type));
                    }
                    location.setTypes(types);
                }
                selection = new TravelLocationSelection();
                selection.setLocationName(location.getLocNm());
                selection.setLocation(location);
            }
        } finally {
            if (response != null) {
                response.release();
            }
        }
        ((TravelSearchPlaceActivity) context).addSearchResult(selection, index, query, searchId);
    }
}
