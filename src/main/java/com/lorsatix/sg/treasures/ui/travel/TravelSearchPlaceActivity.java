/*
 * Lets the user search places and shows either their recent places or the search results. On
 * create it builds the controller, lists and adapters, lays out the screen and asks the controller
 * for recent places, which are handled by showRecentPlaces or showRecentPlacesError. A search from
 * the keyboard raises searchId and runs the controller's prediction task; showPredictions fetches
 * details for each predicted place ID through the GeoDataClient, and addSearchResult ends the
 * search when the last expected index arrives. The callbacks compare their searchId with the
 * current one, so output from an older search is dropped.
 */
package com.lorsatix.sg.treasures.ui.travel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.hotel.lookup.TravelSearchPlaceBusinessController;
import com.lorsatix.sg.treasures.model.SMPlaceList;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.travel.adapter.PlaceAutocompleteAdapter;
import com.lorsatix.sg.treasures.ui.travel.adapter.PlaceSelectAdapter;
import com.lorsatix.sg.treasures.ui.travel.adapter.RecentPlaceAdapter;
import com.lorsatix.sg.treasures.ui.travel.model.TravelLocationSelection;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetRecentLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetRecentLocationResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

import java.util.ArrayList;

public class TravelSearchPlaceActivity extends BaseActivity {

  /**
   * Passed both to the autocomplete adapter and with each prediction request.
   */
  private final static LatLngBounds SINGAPORE_BOUNDS = new LatLngBounds
      (new LatLng(2, 100), new LatLng(7, 120));
  private LinearLayout poweredByLayout;
  private View googleLogoFooter;
  protected GeoDataClient geoDataClient;
  /**
   * True from the search key press until addSearchResult sees the last expected index; while true,
   * updateSearchState shows only the loading overlay.
   */
  public boolean isSearchPending;
  public String searchQuery;

  private TravelSearchPlaceBusinessController placeService;
  private ArrayList<TravelLocationSelection> searchResults;
  private ArrayList<SMPlaceList> recentPlaces;
  private PlaceSelectAdapter searchResultsAdapter;
  private RecentPlaceAdapter recentPlacesAdapter;
  private PlaceAutocompleteAdapter autocompleteAdapter;
  private AutocompleteFilter placeFilter;
  /**
   * Raised by one for each search; callbacks carrying an older value are ignored.
   */
  private int searchId;
  /**
   * Index of the last detail result of the current search, one less than the number of predicted
   * places.
   */
  private int expectedResults;
  /**
   * Counts finished detail fetches of the current search and is passed on as the index of the
   * next result; failed fetches advance it too.
   */
  private int completedResults;
  private AutoCompleteTextView searchView;
  private ListView recentListView;
  private ListView searchListView;
  private ImageView googleLogo;
  private LinearLayout loadingLayout;
  private RelativeLayout noDataLayout;
  private TextView noDataDescription;
  private Dialog dialog;
  private String logTag = "TravelSearchPlaceActivity";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: createControllerAndAdapters creates the lists and adapters that setupLayout binds,
    // and requestRecentPlaces uses the placeService it creates.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_travel_search_place);
    createControllerAndAdapters();
    setupLayout();
    requestRecentPlaces();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_travel_search_place, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Clearing empties the box and shows the recent list again; the item still goes on to the base
    // handling.
    if (item.getItemId() == R.id.action_clear) {
      clearSearchQuery();
    }

    return super.onOptionsItemSelected(item);
  }

  protected void createControllerAndAdapters() {
    placeService = new TravelSearchPlaceBusinessController(this);
    searchResults = new ArrayList<TravelLocationSelection>();
    recentPlaces = new ArrayList<SMPlaceList>();
    searchResultsAdapter = new PlaceSelectAdapter(TravelSearchPlaceActivity.this, searchResults);
    recentPlacesAdapter = new RecentPlaceAdapter(TravelSearchPlaceActivity.this, recentPlaces);
  }

  @Override
  protected void setupLayout() {
    searchView = findViewById(R.id.searchView);
    searchView.setHint(getResources().getString(R.string.search_place));
    searchView.setHintTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor
        (this, R.color.hintfontcolor))));
    searchView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    searchView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor
        (this,R.color.black_1))));
    searchView.setTextSize(18);
    searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key starts a search; other actions return false so the view handles them
        // itself.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          KeyboardUtils.hideKeyboard(getActivityContext(), v);
          isSearchPending = true;
          // Old results are cleared before the request so none show while the new search runs.
          searchResults.clear();
          searchResultsAdapter.notifyDataSetChanged();
          // Searches with the searchQuery field, not the text in the box.
          searchPlaces(searchQuery, placeFilter);
          // With isSearchPending already true, this hides all lists and shows the loading overlay.
          updateSearchState(0, searchQuery);
          return true;
        }
        return false;
      }
    });

    placeFilter = new AutocompleteFilter.Builder()
        .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
        .setTypeFilter(AutocompleteFilter.TYPE_FILTER_REGIONS)
        .build();
    autocompleteAdapter = new PlaceAutocompleteAdapter(this, SINGAPORE_BOUNDS, placeFilter);
    searchView.setAdapter(autocompleteAdapter);

    setupToolbar(R.id.toolbar_activity_travel_search_place, "", true);
    Toolbar toolbar = getToolbar();
    toolbar.setNavigationIcon(R.drawable.btn_general_back_grey);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
        KeyboardUtils.hideKeyboard(getActivityContext(), searchView);
      }
    });

    poweredByLayout = (LinearLayout)findViewById(R.id.poweredByGoogleLogoLayout);
    recentListView = (ListView) findViewById(R.id.listview_recentplaces);
    recentListView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.listview_recentplaces) {
          KeyboardUtils.hideKeyboard(getActivityContext(), v);
        }
        return false;
      }
    });

    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    googleLogoFooter = inflater.inflate(R.layout.listview_limo_location_selection_google_logo, null, false);
    // Added before the adapter is set, as older ListView versions require; showRecentPlaces may
    // remove it later.
    recentListView.addFooterView(googleLogoFooter);

    recentListView.setAdapter(recentPlacesAdapter);
    recentListView.setVisibility(View.VISIBLE);

    searchListView = (ListView) findViewById(R.id.listview_searchedplaces);
    searchListView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.listview_searchedplaces) {
          KeyboardUtils.hideKeyboard(getActivityContext(), v);
        }
        return false;
      }
    });
    searchListView.setAdapter(searchResultsAdapter);

    // Hidden until recent places arrive; showRecentPlaces makes it visible.
    recentListView.setVisibility(View.GONE);

    loadingLayout = (LinearLayout) findViewById(R.id.linearlayout_loading);
    noDataLayout = (RelativeLayout) findViewById(R.id.relativelayout_nodata);
    googleLogo = (ImageView) findViewById(R.id.imageview_google);
    noDataDescription = (TextView) findViewById(R.id.textview_nodatadesc);

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    // The overlay stays up until the recent places request ends in showRecentPlaces or
    // showRecentPlacesError.
    showLoadingOverlay(true, loadingLayout, -1);
  }

  public void requestRecentPlaces() {
    GetRecentLocationRequest recentReq = new GetRecentLocationRequest();
    placeService.recentLocationTask.invoke(recentReq);
  }

  public void searchPlaces(String query, AutocompleteFilter placeFilter) {
    ((CancellableTask) placeService.predictionTask).cancel(true);

    // Cancelling the running prediction task and raising searchId together let only the newest
    // search reach the screen.
    searchId += 1;
    // Packed by position for the prediction task; geoDataClient is set in onStart.
    Object[] params = {geoDataClient, query, SINGAPORE_BOUNDS, placeFilter, searchId};
    placeService.predictionTask.invoke(params);
  }

  public void addPlaceDetails(PlaceBufferResponse response, int index, String query, int searchId) {
    placeService.searchPlace(response, index, query, searchId);
  }

  public void showRecentPlaces(final GetRecentLocationResponse response) {
    // A null response leaves the lists as they are but still hides the overlay.
    if (response != null) {
      recentPlaces.clear();
      for (int i = 0; i < response.getPlaceList().size(); i++) {
        SMPlaceList place = new SMPlaceList();
        place.setLocNm(response.getPlaceList().get(i).getLocNm());
        place.setLocId(response.getPlaceList().get(i).getLocId());
        place.setLatitude(response.getPlaceList().get(i).getLatitude());
        place.setLongitude(response.getPlaceList().get(i).getLongitude());
        recentPlaces.add(place);
      }
      recentPlacesAdapter.notifyDataSetChanged();
      // Posted so the check runs after the list has laid out the new rows.
      recentListView.post(new Runnable() {
        @Override
        public void run() {
          // For example, first visible 0 and last visible 5 give 4; with 7 rows, count minus one
          // is 6, which is more than 4, so the list overflows, the footer logo scrolls with it and
          // the fixed powered-by layout hides; otherwise the fixed layout shows and the footer is
          // removed.
          int visibleItems = recentListView.getLastVisiblePosition() - recentListView.getFirstVisiblePosition() - 1;
          if(recentPlacesAdapter.getCount() -1 > visibleItems) {
            poweredByLayout.setVisibility(View.GONE);
            recentPlacesAdapter.notifyDataSetChanged();
          } else {
            poweredByLayout.setVisibility(View.VISIBLE);
            recentListView.removeFooterView(googleLogoFooter);
            recentPlacesAdapter.notifyDataSetChanged();
          }
        }
      });
      recentListView.setVisibility(View.VISIBLE);
      searchListView.setVisibility(View.GONE);
    }
    showLoadingOverlay(false, loadingLayout, -1);
  }

  public void showRecentPlacesError(final GetRecentLocationResponse response) {
    if(response == null) {
      // With no response at all, a connectivity dialog is shown.
      showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
    } else {
      // Only the first status is read; a status code of 504 shows no toast.
      if(response.getStatusList().get(0).getStatusCode() != 504) {
        showToast(TravelSearchPlaceActivity.this, response.getStatusList().get(0).getStatusDesc());
      }
    }

    showLoadingOverlay(false, loadingLayout, -1);
  }

  public void showPredictions(final ArrayList<AutocompletePrediction> predictions, final String query, final int searchId) {
    if (predictions != null) {
      if (predictions.size() > 0) {
        // Predictions for an older search are dropped here without touching the screen.
        if (this.searchId == searchId) {
          // A background thread collects the place IDs and starts the detail fetches; screen state
          // changes only through runOnUiThread and the Task listeners, which run on the main
          // thread when added without an executor.
          new Thread(new Runnable() {
            @Override
            public void run() {
              final ArrayList<String> placeIds = new ArrayList<String>();
              for (int i = 0; i < predictions.size(); i++) {
                placeIds.add(predictions.get(i).getPlaceId());
              }

              // Reset the counters and clear the previous results
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // For example, 5 predictions give 4, which is matched when the fifth fetch
                  // finishes, with index 4.
                  expectedResults = placeIds.size() - 1;
                  completedResults = 0;
                  searchResults.clear();
                  searchResultsAdapter.notifyDataSetChanged();
                }
              });

              // Fetch the details of each predicted place
              for (int i = 0; i < placeIds.size(); i++) {
                // Copied to a final local for the listener, though the index passed on below is
                // completedResults.
                final int index = i;

                geoDataClient.getPlaceById(placeIds.get(index)).addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
                  @Override
                  public void onComplete(@NonNull Task<PlaceBufferResponse> task) {
                    // A newer search started after this fetch began, so its result is discarded.
                    if (TravelSearchPlaceActivity.this.searchId != searchId) {
                      return;
                    }
                    if (task.isSuccessful() && task.getResult() != null) {
                      PlaceBufferResponse response = task.getResult();
                      // The index is the number of finished fetches so far, so results are
                      // numbered in completion order, not prediction order.
                      addPlaceDetails(response, completedResults, query, searchId);
                      // Increase number of completed tasks
                      completedResults = completedResults + 1;
                    } else {
                      // A failed fetch counts as an empty result so the batch still completes.
                      addSearchResult(null, completedResults, query, searchId);
                      completedResults = completedResults + 1;
                      Log.e("error", String.valueOf(task.getException()));
                    }
                  }
                });
              }
            }
          }).start();
        }
      } else {
        // An empty prediction list shows the no-data panel.
        searchResults.clear();
        searchResultsAdapter.notifyDataSetChanged();
        searchListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        showLoadingOverlay(false, loadingLayout, -1);
      }
    } else {
      // With no prediction list at all, the search list is hidden but the no-data panel is not
      // shown.
      searchResults.clear();
      searchResultsAdapter.notifyDataSetChanged();
      searchListView.setVisibility(View.GONE);

      showLoadingOverlay(false, loadingLayout, -1);
    }
  }

  public void addSearchResult(TravelLocationSelection location, int index, String query, int searchId) {
    // Results of an older search are ignored.
    if (this.searchId == searchId) {
      if (location != null) {
        searchResults.add(location);
      }
      // Every result, null or not, arrives with its own index, so the search closes only on the
      // last one.
      if (index == expectedResults) {
        Log.d(logTag, String.format("Search Index %d End", searchId));

        // Pending is cleared before updateSearchState so that it takes the result branches, not
        // the loading one.
        if (isSearchPending) {
          isSearchPending = false;

          if (searchResults != null) {
            if (searchResults.size() > 0) {
              searchResultsAdapter.notifyDataSetChanged();
              // The single space counts as non-empty search text, so updateSearchState shows the
              // results list; for example, 3 results give n 3 and a visible search list.
              updateSearchState(searchResults.size()," ");
            } else {
              // No results with null text bring back the recent list.
              updateSearchState(0, null);
            }
          } else {
            updateSearchState(0, null);
          }
        }
      }
    }
  }

  /**
   * Called when the Activity becomes visible.
   */
  @Override
  protected void onStart() {
    super.onStart();

    // Created once and kept across stop and start; the prediction params and the detail fetches
    // use it.
    if (geoDataClient == null) {
      geoDataClient = Places.getGeoDataClient(getActivityContext());
    }
  }

  /**
   * Called when the Activity is not visible.
   */
  @Override
  protected void onStop() {
    super.onStop();

    // Dismisses any dialog shown so it does not outlive the visible Activity.
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public void returnToRecentList() {
    recentListView.setVisibility(View.VISIBLE);
    searchListView.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.GONE);

    showLoadingOverlay(false, loadingLayout, -1);
  }

  private void clearSearchQuery() {
    searchView.setText("");

    recentListView.setVisibility(View.VISIBLE);
    searchListView.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.GONE);
  }

  /**
   * Chooses the visible panel from the count n and the search text, while a pending search
   * overrides both and shows the loading overlay.
   */
  public void updateSearchState(int n, CharSequence search) {
    if (isSearchPending) {
      recentListView.setVisibility(View.GONE);
      searchListView.setVisibility(View.GONE);
      noDataLayout.setVisibility(View.GONE);

      showLoadingOverlay(true, loadingLayout, -1);
      // The no-data text is set while loading, so it is ready if the search finds nothing.
      noDataDescription.setText(getResources().getString(R.string.no_result_desc_4) + " \"" + search + "\"" +
          getResources().getString(R.string.no_result_desc_3) + " " +  getResources().getString(R.string.no_result_desc_5));
    }

    else {
      // Results with non-empty text show the results list and hide the overlay.
      if (n > 0 && (search != null && !search.equals(""))) {
        recentListView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);

        showLoadingOverlay(false, loadingLayout, -1);
      }

      else if (n > 0 && (search == null || search.equals(""))) {
        // Results with empty or null text bring back the recent list and leave the overlay as it
        // is.
        recentListView.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
      }

      else if (n == 0 && (search != null && !search.equals(""))) {
        // No results for non-empty text show the no-data panel with that text quoted.
        recentListView.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);

        showLoadingOverlay(false, loadingLayout, -1);
        noDataDescription.setText(getResources().getString(R.string.no_result_desc_4) + " \"" + search + "\"" +
            getResources().getString(R.string.no_result_desc_3) + " " +  getResources().getString(R.string.no_result_desc_5));
      }

      else if (n == 0 && (search == null || search.equals(""))) {
        recentListView.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected Context getActivityContext() {
    return TravelSearchPlaceActivity.this;
  }


}
