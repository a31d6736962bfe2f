/*
 * Caches the layout_container LinearLayout of a RecyclerView row, found once at construction so
 * adapter code can fill it without repeated lookups.
 */
package com.lorsatix.sg.treasures.ui.travelitinerary.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lorsatix.sg.treasures.R;

public class ContainerViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout containerLayout;

    public ContainerViewHolder(View containerView) {
        super(containerView);
        containerLayout = (LinearLayout) containerView.findViewById(R.id.layout_container);
    }
}
