package com.lorsatix.sg.treasures.ui.travel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.travel.TravelSearchPlaceActivity;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;

/**
 * Shows no rows of its own. It only uses the filter hook to delay typing and pass the query to
 * TravelSearchPlaceActivity, which the context must be.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter implements Filterable {

	private Context context;
    private LatLngBounds bounds;
    private AutocompleteFilter filter;
    @Override
    public Object getItem(int position) {
        return getPrediction(position);
    }

    /**
     * This adapter holds no predictions; always returns null.
     *
     * @param position Index of the item to return.
     */
    public AutocompletePrediction getPrediction(int position) {
        return null;
    }

    /**
     * Initializes with a resource for text rows and autocomplete query bounds.
     *
     * @see ArrayAdapter#ArrayAdapter(android.content.Context, int, int)
     */
    public PlaceAutocompleteAdapter(Context context, LatLngBounds bounds,
                                    AutocompleteFilter filter) {
        super(context, R.layout.custom_travel_place_search_row, R.id.textLocationName);
        this.context = context;
        this.bounds = bounds;
        this.filter = filter;
    }

    /**
     * Always reports no rows.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View row = super.getView(position, convertView, parent);
    	row.setVisibility(View.GONE);
    	return row;
    }

    /**
     * Returns a filter that hands the search to the activity after a short delay.
     * It never publishes results of its own.
     */
    @Override
    public Filter getFilter() {
        // pendingSearch lives inside this Filter instance, so the delay only works while callers
        // keep reusing the same filter.
        Filter filter = new Filter() {
            // The handler is created when getFilter is called, so the delayed search runs on that
            // thread's looper, normally the UI thread.
            Handler handler = new Handler();
            Runnable pendingSearch = null;
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Skip the autocomplete query if no constraints are given.
                if (constraint != null && !constraint.equals("")) {
                	// Each new query cancels the previous pending search, so a search runs only
                	// after 500 ms without further input. Typing "abc" quickly posts three
                	// searches, and only the last one runs.
                	if (pendingSearch != null)
                		handler.removeCallbacks(pendingSearch);
                	
                	// The activity's pending flag and query are set on the UI thread, in order with
                	// the clear below, before the delay, so the activity can tell that a search is
                	// queued.
                	pendingSearch = new Runnable(){
                		public void run() {
                			((TravelSearchPlaceActivity)context).searchPlaces(constraint.toString(), PlaceAutocompleteAdapter.this.filter);
							
						}
                	};
                	((TravelSearchPlaceActivity)context).runOnUiThread(new Runnable(){
                		public void run() {
                			((TravelSearchPlaceActivity)context).isSearchPending = true;
                			((TravelSearchPlaceActivity)context).searchQuery = constraint.toString();
                		}
                	});
                	handler.postDelayed(pendingSearch, 500);

                } else {
                	// Null or empty input cancels any queued search, then clears the pending flag
                	// and calls returnToRecentList on the UI thread.
                	if (pendingSearch != null)
                		handler.removeCallbacks(pendingSearch);
                	((TravelSearchPlaceActivity)context).runOnUiThread(new Runnable(){
						public void run() {
		                	((TravelSearchPlaceActivity)context).isSearchPending = false;

							((TravelSearchPlaceActivity)context).returnToRecentList();
						}
                	});

                }

                // The results are always empty, so publishResults only reports state back to the
                // activity.
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            	((TravelSearchPlaceActivity)context).updateSearchState(0, constraint);
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Picking a row never writes text into the field.
                return "";
            }
        };
        return filter;
    }
}
