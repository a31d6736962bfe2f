/*
 * Caches the spaceLayout LinearLayout of a RecyclerView row, found once at construction so binding
 * code need not look it up again.
 */
package com.lorsatix.sg.treasures.ui.travelitinerary.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lorsatix.sg.treasures.R;

public class SpaceViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout spaceLayout;

    public SpaceViewHolder(View spaceView) {
        super(spaceView);
        spaceLayout = (LinearLayout) spaceView.findViewById(R.id.spaceLayout);
    }
}
