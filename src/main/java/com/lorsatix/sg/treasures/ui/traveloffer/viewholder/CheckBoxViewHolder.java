/*
 * Caches the selection CheckBox of a row; cb_selected is the same id that the flight, hotel, limo
 * and point-of-interest holders look up for their own checkboxes.
 */
package com.lorsatix.sg.treasures.ui.traveloffer.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lorsatix.sg.treasures.R;

/**
 * Holds a selection checkbox.
 */

public class CheckBoxViewHolder extends RecyclerView.ViewHolder {

    public CheckBox checkBox;

    public CheckBoxViewHolder(View view) {
        super(view);
        checkBox = (CheckBox) view.findViewById(R.id.cb_selected);
    }
}
