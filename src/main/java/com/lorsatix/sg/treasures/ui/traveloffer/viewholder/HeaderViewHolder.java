/*
 * Caches the single description text view of a list header row, found once when the holder is
 * created and reused on every rebind.
 */
package com.lorsatix.sg.treasures.ui.traveloffer.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

/**
 * Holds the header description.
 */

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView description;

    public HeaderViewHolder(View view) {
        super(view);
        description = (TextView) view.findViewById(R.id.text_view_header_desc);
    }
}
