/*
 * Serves a location search box as a filter only: it never shows rows of its own, and instead turns
 * each typed query into a delayed prediction request on the LimoLocationSelectionActivity held as
 * its context. A non-empty query cancels any pending request and schedules a new one after 500 ms,
 * so only the last query typed in a burst is sent. Clearing the query cancels the pending request
 * and returns the activity to its default mode. Every filter pass then asks the activity to show
 * the search status.
 */
package com.lorsatix.sg.treasures.ui.limo.user.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.limo.user.LimoLocationSelectionActivity;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;

public class LocationAutocompleteAdapter extends ArrayAdapter implements Filterable {

    private Context context;
    /**
     * Passed on unchanged with each prediction request.
     */
    private AutocompleteFilter filter;

    public LocationAutocompleteAdapter(Context context, AutocompleteFilter filter) {
        //setup our adapter
        super(context, R.layout.custom_location_search_row, R.id.textLocationName);
        this.context = context;
        this.filter = filter;
    }

    @Override
    public int getCount() {
        // Always zero, so the dropdown lists nothing and the activity shows the results itself.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any row that is built anyway is hidden.
        View row = super.getView(position, convertView, parent);
        row.setVisibility(View.GONE);

        return row;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter with its own handler and pending request, so a new request
        // cancels an earlier one only when both go through the same returned filter.
        Filter myFilter = new Filter() {
            // The handler is tied to the looper of the thread that calls getFilter, so delayed
            // requests run on that thread.
            Handler handler = new Handler(); // handler for inter-thread communication
            Runnable pendingSearch = null; // placeholder for code to be executed

            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // Filtering runs off the UI thread, which is why the activity's search fields are
                // set through runOnUiThread.
                if (constraint != null && !constraint.equals("")) {
                    if (pendingSearch != null) {
                        // if a previous request was scheduled to be executed, cancel it
                        handler.removeCallbacks(pendingSearch);
                    }

                    // Typing "ab" and then "abc" within 500 ms cancels the "ab" request, so only
                    // "abc" reaches requestPredictions.
                    pendingSearch = new Runnable() {

                        @Override
                        public void run() {
                            ((LimoLocationSelectionActivity) context).requestPredictions(constraint.toString(), filter);
                        }
                    };

                    ((LimoLocationSelectionActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((LimoLocationSelectionActivity) context).isSearching = true;
                            ((LimoLocationSelectionActivity) context).searchText = constraint.toString();
                        }
                    });
                    // schedule new execution of search request to take place after 500ms
                    handler.postDelayed(pendingSearch, 500);

                } else {
                    // An empty or null query stops any search still waiting before the default
                    // mode is shown.
                    if (pendingSearch != null) {
                        // if constraint is not longer valid, but previous request is still pending - remove it
                        handler.removeCallbacks(pendingSearch);
                    }
                    ((LimoLocationSelectionActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((LimoLocationSelectionActivity) context).isSearching = false;
                            ((LimoLocationSelectionActivity) context).showDefaultMode();
                        }
                    });
                }

                // No values are placed in the results; predictions reach the activity through
                // requestPredictions instead.
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ((LimoLocationSelectionActivity) context).showSearchStatus(0, constraint);
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Turns any chosen result into empty text.
                return "";
            }
        };
        return myFilter;
    }

    public AutocompletePrediction getPrediction(int i) {
        // Always null, so getItem returns null for every index.
        return null;
    }

    @Override
    public Object getItem(int i) {
        return getPrediction(i);
    }

}
