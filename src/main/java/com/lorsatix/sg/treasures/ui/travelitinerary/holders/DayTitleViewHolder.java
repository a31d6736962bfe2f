/*
 * Caches the dayTitle TextView of a RecyclerView row, looked up once at construction so binding
 * code can set its text directly.
 */
package com.lorsatix.sg.treasures.ui.travelitinerary.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

public class DayTitleViewHolder extends RecyclerView.ViewHolder {

    public TextView dayTitleText;

    public DayTitleViewHolder(View dayTitleView) {
        super(dayTitleView);
        dayTitleText = (TextView) dayTitleView.findViewById(R.id.dayTitle);
    }
}
