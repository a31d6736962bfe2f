/*
 * Supplies the hour labels for the itinerary's vertical time scale, one row per label. When the
 * final label is bound it calls TravelItineraryActivity.scrollToFirstEvent. The labels come from a
 * fixed list, so the row count does not change.
 */
package com.lorsatix.sg.treasures.ui.travelitinerary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.travelitinerary.TravelItineraryActivity;
import com.lorsatix.sg.treasures.ui.travelitinerary.holders.TimeViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

public class TimeScaleAdapter extends RecyclerView.Adapter<TimeViewHolder> {

    /**
     * Twenty-five labels run from midnight to midnight inclusive, so every hour of the day lies
     * between two label rows. The last index, 24, is the one that triggers the scroll callback.
     */
    private ArrayList<String> hours = new ArrayList<String>(
            Arrays.asList("12 AM", "1 AM", "2 AM", "3 AM", "4 AM", "5 AM", "6 AM", "7 AM",
                    "8 AM", "9 AM", "10 AM", "11 AM", "12 PM", "1 PM", "2 PM", "3 PM", "4 PM",
                    "5 PM", "6 PM", "7 PM", "8 PM", "9 PM", "10 PM", "11 PM", "12 AM"));

    private TravelItineraryActivity activity;

    public TimeScaleAdapter(TravelItineraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_holder_travel_itinerary_background, parent, false);

        return new TimeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        holder.timeText.setText(hours.get(position));
        // notify the activity once the last hour label has been bound
        if (position == hours.size() - 1) {
            // This runs on every bind of the last row, so scrolling back to that row calls
            // scrollToFirstEvent again.
            activity.scrollToFirstEvent();
        }
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }
}
