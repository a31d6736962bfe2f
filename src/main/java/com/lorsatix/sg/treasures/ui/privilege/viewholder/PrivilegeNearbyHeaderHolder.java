/*
 * Holds the header row of the nearby privileges list on the map view, caching its title and count
 * text views so the adapter can fill both without further view lookups.
 */
package com.lorsatix.sg.treasures.ui.privilege.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

public class PrivilegeNearbyHeaderHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView countText;

    public PrivilegeNearbyHeaderHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.header_privilege_mapview_nearby_title);
        countText = (TextView) itemView.findViewById(R.id.header_privilege_mapview_nearby_count);
    }
}
