/*
 * Backs the limo location picker with background work: loading recent and favourite locations,
 * adding and updating saved locations, fetching favourite ids, getting place autocomplete
 * predictions and turning a chosen prediction into a geocoded location. Each task is a
 * CancellableTask whose runInBackground packs its results into an Object[]. Its onResult unpacks
 * that array and calls a method on a LimoLocationSelectionActivity. Most tasks are built once in
 * the constructor and reused. searchPlace instead creates a fresh task for every call, so each
 * place lookup keeps its own index, query and search id.
 */
package com.lorsatix.sg.treasures.limo;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import com.lorsatix.sg.treasures.model.SMLocation;
import com.lorsatix.sg.treasures.model.limo.SearchedLocation;
import com.lorsatix.sg.treasures.ui.limo.user.LimoLocationSelectionActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LimoProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.AddLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.AddLocationResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLocationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLocationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateLocationResponse;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.alteria.mobilebase.api.ui.EventCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The context must be a LimoLocationSelectionActivity, because every result callback casts it to
 * that type.
 */
public class LocationSelectionBusinessController extends ResponseHandler {
    Context context;
    private LimoProxy limoProxy;
    /**
     * This is the log tag for every Log call in this class, including those inside the anonymous
     * tasks.
     */
    private String tag = "LocationSelectionBusinessController";

    /**
     * The proxy is created before the tasks, and all five public task fields are set once
     * construction returns.
     */
    public LocationSelectionBusinessController(Context context) {
        super(context);

        this.context = context;
        limoProxy = new LimoProxy();
        initLocationListTask();
        initUpdateLocationTask();
        initAddLocationTask();
        initFavouriteListTask();
        initAutocompleteTask();
    }

    public EventCallback<Object> locationListTask;

    public void initLocationListTask() {
        locationListTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            protected Object runInBackground(Object... objects) {
                GetLocationListRequest request = (GetLocationListRequest) objects[0];

                // Unlike the other tasks, this one puts the request first and the response second.
                // The proxy is always called with the flag false, so this task never uses the
                // two-pass run.
                return new Object[] {request, limoProxy.GetLocationList(request, false)};
            }

            @Override
            protected void onResult(Object res) {
                Object[] obj = (Object[]) res;

                GetLocationListRequest request = (GetLocationListRequest) obj[0];
                GetLocationListResponse response = (GetLocationListResponse) obj[1];

                // The request type chooses the callback: 0 for recent locations, 1 for favourites.
                // Any other value receives no callback.
                switch (request.getType()) {
                    case 0:
                        ((LimoLocationSelectionActivity) context).onRecentLocationsLoaded(response);
                        break;
                    case 1:
                        ((LimoLocationSelectionActivity) context).onFavouriteLocationsLoaded(response);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onError(Object obj) {
                Log.d(tag, "Get Location List Failed");
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public EventCallback<Object> updateLocationTask;

    public void initUpdateLocationTask() {
        // This task is built without the response cache, unlike the list tasks.
        updateLocationTask = new CancellableTask<Object, Void, Object>() {
            // Set in runInBackground and read in onResult, so the callback can pass back the
            // location and like state of the update.
            SMLocation location;
            boolean like;

            @Override
            protected Object runInBackground(Object... objects) {
                // The caller passes a single Object[] of {UpdateLocationRequest, SMLocation}. The
                // location's id is used as the target of the PUT.
                UpdateLocationRequest request = (UpdateLocationRequest) ((Object[]) objects[0])[0];
                location = (SMLocation) ((Object[]) objects[0])[1];
                like = request.getLike();

                return new Object[] {limoProxy.PutUpdateLocation(request, location.getLocId())};
            }

            @Override
            protected void onResult(Object res) {
                UpdateLocationResponse response = (UpdateLocationResponse) ((Object[]) res)[0];

                ((LimoLocationSelectionActivity) context).onLocationUpdated(response, location, like);
            }

            @Override
            protected void onError(Object obj) {
                // Unlike the add task, a failed update is also reported to the activity.
                Log.d(tag, "Update Location Failed");
                ((LimoLocationSelectionActivity) context).onLocationUpdateFailed();
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public EventCallback<Object> addLocationTask;

    public void initAddLocationTask() {
        // Takes the AddLocationRequest directly, not wrapped in an array. The location and like
        // flag are read from the request itself.
        addLocationTask = new CancellableTask<Object, Void, Object>() {
            SMLocation location;
            boolean like;

            @Override
            protected Object runInBackground(Object... objects) {
                AddLocationRequest request = (AddLocationRequest) objects[0];
                like = request.getLike();
                location = request.getLoc();
                return new Object[] {limoProxy.PostAddLocation(request)};
            }

            @Override
            protected void onResult(Object res) {
                AddLocationResponse response = (AddLocationResponse) ((Object[]) res)[0];
                ((LimoLocationSelectionActivity) context).onLocationAdded(response, location, like);
            }

            @Override
            protected void onError(Object obj) {
                // A failed add is only logged; the activity receives no callback.
                Log.d(tag, "Add Location Failed");
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public EventCallback<Object> favouriteListTask;

    public void initFavouriteListTask() {
        // Same flow as the favourite task in the airport controller, but it reports to the
        // location-selection activity. It also shares the inherited useSingleThread flag, so one
        // call can produce two callbacks.
        favouriteListTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            protected Object runInBackground(Object... objects) {
                GetFavouriteLocationIdListRequest request = (GetFavouriteLocationIdListRequest) objects[0];
                return new Object[] {limoProxy.GetFavouriteLocationIdList(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] objArr = (Object[]) result;
                GetFavouriteLocationIdListResponse response = (GetFavouriteLocationIdListResponse) objArr[0];
                GetFavouriteLocationIdListRequest request = (GetFavouriteLocationIdListRequest) objArr[1];

                // A result of 0 reports the loaded ids and 1 reports failure. Other values reach
                // no callback but still go through the toggle.
                int hndlRes = handleStatusResponseRetry(response, useSingleThread);

                switch (hndlRes) {
                    case 0:
                        // On Success
                        ((LimoLocationSelectionActivity) context).onFavouriteIdsLoaded(response);
                        break;
                    case 1:
                        // On Failure
                        ((LimoLocationSelectionActivity) context).onFavouriteIdsFailed(response);
                        break;
                    default:
                        break;
                }

                // After the first pass, run the request once more with the flag cleared
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    // The second pass lands here and sets the flag back, so the next new call
                    // again runs twice.
                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object result) {

            }

            @Override
            public Context getContext() {
                return context;
            }
        };

    }

    public EventCallback<Object> autocompleteTask;

    public void initAutocompleteTask() {
        autocompleteTask = new CancellableTask<Object, Void, Object>() {
            // The query and search id are kept on the task object so that onResult can return them
            // with the predictions. The caller can then match results to the search that produced
            // them.
            String query;
            int searchId;

            @Override
            protected Object runInBackground(Object... objects) {
                // The caller passes a single Object[] of {GeoDataClient, query, LatLngBounds,
                // AutocompleteFilter, Integer searchId}, in that order.
                GeoDataClient mGeoDataClient = (GeoDataClient) ((Object[]) objects[0])[0];
                query = (String) ((Object[]) objects[0])[1];
                LatLngBounds bounds = (LatLngBounds) ((Object[]) objects[0])[2];
                AutocompleteFilter filter = (AutocompleteFilter) ((Object[]) objects[0])[3];
                searchId = (Integer) ((Object[]) objects[0])[4];

                // Only queries of two or more characters are sent. A query such as "a" returns
                // null without calling the client.
                if (!query.equals("") && query.length() > 1) {

                    Task<AutocompletePredictionBufferResponse> results = mGeoDataClient.getAutocompletePredictions(query, bounds, filter);
                    try {
                        // Blocks this background thread for up to 60 seconds. Exceptions from the
                        // wait are ignored here, and getResult below reports a failed task by
                        // throwing.
                        Tasks.await(results, 60, TimeUnit.SECONDS);
                    } catch (ExecutionException | InterruptedException | TimeoutException e) {
                        // a failed task is reported by getResult() below
                    }

                    try {
                        AutocompletePredictionBufferResponse response = results.getResult();
                        Log.i(tag, "Query completed. Received " + response.getCount()
                                + " predictions.");
                        // freezeAndClose copies the predictions into an ArrayList and closes the
                        // buffer. The list therefore stays usable after the response is released,
                        // which is why onResult can cast it to ArrayList.
                        return new Object[] {DataBufferUtils.freezeAndClose(response)};
                    } catch (RuntimeExecutionException exception) {
                        Log.e(tag, "Error getting autocomplete prediction API call", exception);
                        // A failed prediction call returns null instead of an array.
                        return null;
                    }
                }
                return null;
            }

            @Override
            protected void onResult(Object res) {
                ArrayList<AutocompletePrediction> predictions = (ArrayList<AutocompletePrediction>) ((Object[]) res)[0];
                ((LimoLocationSelectionActivity) context).onPredictionsReceived(predictions, query, searchId);
            }

            @Override
            protected void onError(Object obj) {

            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }


    /**
     * A new task is created for every call, so concurrent searches do not share the index, query
     * and searchId fields. The arguments are packed into one array in the order that
     * runInBackground unpacks them.
     */
    public void searchPlace(AutocompletePrediction prediction, PlaceBufferResponse place, Location currentLocation, int ind, String query, int searchId) {
        new CancellableTask<Object, Void, Object>(this.responseCache, false) {
            // These fields copy the method arguments inside runInBackground so that onResult and
            // onError can read them. They hide the outer parameters of the same names.
            int index = 0;
            Location currentLocation = null;
            int searchId;
            String query;

            @Override
            protected Object runInBackground(Object... objects) {
                AutocompletePrediction prediction = (AutocompletePrediction) ((Object[]) objects[0])[0];
                PlaceBufferResponse place = (PlaceBufferResponse) ((Object[]) objects[0])[1];
                currentLocation = (Location) ((Object[]) objects[0])[2];
                index = (Integer) ((Object[]) objects[0])[3];
                query = (String) ((Object[]) objects[0])[4];
                searchId = (Integer) ((Object[]) objects[0])[5];

                // The search needs a prediction and at least one place in the buffer, and only the
                // first place is used. Otherwise the task returns null, and the activity receives
                // a null result for this index.
                if (prediction != null && place.getCount() > 0) {
                    Place result = place.get(0);

                    SearchedLocation searchedLocation = new SearchedLocation();
                    searchedLocation.setLocationName(prediction.getPrimaryText(null).toString());
                    searchedLocation.setLocationAddress(result.getAddress().toString());

                    // If no Geocoder service is present on the device, the lookup is skipped and
                    // null is returned.
                    Geocoder coder = new Geocoder(context, Locale.getDefault());
                    if (Geocoder.isPresent()) {
                        try {
                            // Geocodes the prediction's full text and asks for at most one match.
                            // Coordinates and address parts come from that first match, while the
                            // name comes from the prediction and the vicinity from the place
                            // address.
                            List<Address> geoAddressList = coder.getFromLocationName(prediction.getFullText(null).toString(), 1);
                            if (geoAddressList != null && geoAddressList.size() > 0) {
                                SMLocation geoPoint = new SMLocation();

                                geoPoint.setCity(geoAddressList.get(0).getLocality());
                                geoPoint.setState(geoAddressList.get(0).getAdminArea());
                                geoPoint.setCountry(geoAddressList.get(0).getCountryName());
                                geoPoint.setPostCode(geoAddressList.get(0).getPostalCode());
                                geoPoint.setLongitude(geoAddressList.get(0).getLongitude());
                                geoPoint.setLatitude(geoAddressList.get(0).getLatitude());
                                geoPoint.setLocId(prediction.getPlaceId());
                                geoPoint.setLocNm(prediction.getPrimaryText(null).toString());
                                geoPoint.setVicinity(result.getAddress().toString());

                                // Place type codes are Integers, and they are stored as their
                                // decimal strings. For example, a type of 34 becomes "34".
                                if (prediction.getPlaceTypes() != null) {
                                    List<String> types = new ArrayList<>(prediction.getPlaceTypes().size());
                                    for (Integer type : prediction.getPlaceTypes()) {
                                        types.add(String.valueOf(type));
                                    }
                                    geoPoint.setTypes(types);
                                }
                                searchedLocation.setLocation(geoPoint);

                                // The provider string only labels this Location; the distance uses
                                // nothing but its latitude and longitude.
                                Location geoLoc = new Location("To Location");
                                geoLoc.setLatitude(geoAddressList.get(0).getLatitude());
                                geoLoc.setLongitude(geoAddressList.get(0).getLongitude());
                                // distanceTo gives metres, and dividing by 1000 stores kilometres,
                                // so 2500 m becomes 2.5. currentLocation must be non-null here.
                                searchedLocation.setDistance(currentLocation.distanceTo(geoLoc) / 1000);
                                return new Object[] {searchedLocation};
                            }
                        } catch (IOException e) {
                            // A geocoder I/O failure is printed and falls through to return null,
                            // which is reported the same way as no match.
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onResult(Object res) {
                // The index identifies which prediction in the caller's list this search handled.
                Log.d(tag, String.format("Search %d Completed", index));
                // A null result still produces a callback, with null in place of the location, so
                // the activity hears back for every index.
                if (res != null) {
                    SearchedLocation searchedLocation = (SearchedLocation) ((Object[]) res)[0];
                    ((LimoLocationSelectionActivity) context).onPlaceSearchResult(searchedLocation, index, query, searchId);
                } else {
                    ((LimoLocationSelectionActivity) context).onPlaceSearchResult(null, index, query, searchId);
                }
            }

            @Override
            protected void onError(Object obj) {
                // On error the activity receives no callback for this index; the error is only
                // logged.
                Log.d(tag, String.format("Search %d Error", index));

            }

            @Override
            public Context getContext() {
                return context;
            }
        }.invoke(new Object[] {prediction, place, currentLocation, ind, query, searchId}, new Object[0]);
    }
}
