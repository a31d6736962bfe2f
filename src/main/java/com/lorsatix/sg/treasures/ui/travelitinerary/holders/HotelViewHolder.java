/*
 * Caches the layout_main RelativeLayout and the tv_hotel_name TextView of a RecyclerView row, each
 * found once at construction so binding code can reuse them when the row is recycled.
 */
package com.lorsatix.sg.treasures.ui.travelitinerary.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

public class HotelViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mainLayout;
    public TextView hotelNameText;

    public HotelViewHolder(View hotelView) {
        super(hotelView);
        mainLayout = (RelativeLayout) hotelView.findViewById(R.id.layout_main);
        hotelNameText = (TextView) hotelView.findViewById(R.id.tv_hotel_name);
    }
}
