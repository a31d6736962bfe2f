/*
 * Caches the timeTextView TextView of a RecyclerView row, found once at construction so binding
 * code can set the time text directly.
 */
package com.lorsatix.sg.treasures.ui.travelitinerary.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

public class TimeViewHolder extends RecyclerView.ViewHolder {

    public TextView timeText;

    public TimeViewHolder(View timeView) {
        super(timeView);
        timeText = (TextView) timeView.findViewById(R.id.timeTextView);
    }
}
