/*
 * Caches every view of a hotel offer row in public fields at construction, so rebinding a recycled
 * row costs no view-tree search. The image is a Fresco SimpleDraweeView rather than a plain
 * ImageView.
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
 * Holds hotel information.
 */
public class HotelViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout content;
    public SimpleDraweeView hotelImage;
    public TextView price;
    public TextView hotelName;
    public TextView star;
    public TextView hotelDesc;
    public CheckBox checkBox;
    public TextView person;
    public TextView room;

    public HotelViewHolder(View view) {
        super(view);
        // layout_content, tv_price and cb_selected are the ids the flight, limo and
        // point-of-interest holders also use; if the hotel layout drops or renames one,
        // findViewById returns null and the matching field stays null.
        content = (RelativeLayout) view.findViewById(R.id.layout_content);
        hotelImage = (SimpleDraweeView) view.findViewById(R.id.iv_hotel);
        price = (TextView) view.findViewById(R.id.tv_price);
        hotelName = (TextView) view.findViewById(R.id.tv_hotel_name);
        star = (TextView) view.findViewById(R.id.tv_star);
        hotelDesc = (TextView) view.findViewById(R.id.tv_hotel_desc);
        checkBox = (CheckBox) view.findViewById(R.id.cb_selected);
        person = (TextView) view.findViewById(R.id.tv_person);
        room = (TextView) view.findViewById(R.id.tv_room);
    }
}
