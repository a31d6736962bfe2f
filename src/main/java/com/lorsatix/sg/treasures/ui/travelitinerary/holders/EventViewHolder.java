/*
 * Caches four views of an event row for a RecyclerView: the enclosing eventLayout plus the start
 * time, end time and event name TextViews. Each is found once in the constructor, so binding code
 * reuses them across recycled rows.
 */
package com.lorsatix.sg.treasures.ui.travelitinerary.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

public class EventViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout eventLayout;
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView eventNameText;

    public EventViewHolder(View eventView) {
        super(eventView);
        eventLayout = (RelativeLayout) eventView.findViewById(R.id.eventLayout);
        startTimeText = (TextView) eventView.findViewById(R.id.startTimeTextView);
        endTimeText = (TextView) eventView.findViewById(R.id.endTimeTextView);
        eventNameText = (TextView) eventView.findViewById(R.id.eventNameTextView);
    }
}
