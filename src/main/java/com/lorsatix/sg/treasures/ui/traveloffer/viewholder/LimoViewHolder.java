/*
 * Caches one limo offer row's views in public fields at construction, so a recycled row is rebound
 * without repeated findViewById calls.
 */
package com.lorsatix.sg.treasures.ui.traveloffer.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

/**
 * Holds limo information.
 */
public class LimoViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout content;
    public ImageView carImage;
    public TextView price;
    public TextView carType;
    public TextView driverName;
    public TextView carPlate;
    public TextView limoArranging;
    public CheckBox checkBox;

    public LimoViewHolder(View view) {
        super(view);
        content = (RelativeLayout) view.findViewById(R.id.layout_content);
        // A plain ImageView, unlike the Fresco SimpleDraweeView used for hotel, flight and
        // point-of-interest images, so it has no URI loading of its own and needs its image set on
        // it directly.
        carImage = (ImageView) view.findViewById(R.id.iv_limo);
        price = (TextView) view.findViewById(R.id.tv_price);
        carType = (TextView) view.findViewById(R.id.tv_car_type);
        driverName = (TextView) view.findViewById(R.id.tv_driver_name);
        carPlate = (TextView) view.findViewById(R.id.tv_car_plate);
        limoArranging = (TextView) view.findViewById(R.id.tv_limo_arranging);
        checkBox = (CheckBox) view.findViewById(R.id.cb_selected);
    }
}
