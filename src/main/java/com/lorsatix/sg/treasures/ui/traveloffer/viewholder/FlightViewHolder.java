/*
 * Binds one flight row's views to public fields in the constructor, so the code filling a recycled
 * row reads cached references rather than calling findViewById on every bind. The logo is a Fresco
 * SimpleDraweeView, and the selection checkbox, price text and content container use the same ids
 * as the other offer holders.
 */
package com.lorsatix.sg.treasures.ui.traveloffer.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds flight information.
 */

public class FlightViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout content;
    public SimpleDraweeView airlineLogo;
    public TextView price;
    public TextView airlineName;
    public TextView departFrom;
    public TextView departTo;
    public TextView departAt;
    public TextView arriveAt;
    public TextView stops;
    public CheckBox checkBox;

    public FlightViewHolder(View view) {
        super(view);
        airlineLogo = (SimpleDraweeView) view.findViewById(R.id.iv_airline);
        price = (TextView) view.findViewById(R.id.tv_price);
        airlineName = (TextView) view.findViewById(R.id.tv_airline_name);
        departFrom = (TextView) view.findViewById(R.id.tv_depart_from);
        departTo = (TextView) view.findViewById(R.id.tv_depart_to);
        departAt = (TextView) view.findViewById(R.id.tv_depart_at);
        arriveAt = (TextView) view.findViewById(R.id.tv_arrive_at);
        // findViewById returns null when the inflated layout has no view with this id, and a view
        // of another type under this id would make the cast throw ClassCastException.
        checkBox = (CheckBox) view.findViewById(R.id.cb_selected);
        content = (RelativeLayout) view.findViewById(R.id.layout_content);
        stops = (TextView) view.findViewById(R.id.tv_stops);
    }

}
