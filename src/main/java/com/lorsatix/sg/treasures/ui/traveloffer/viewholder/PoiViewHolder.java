/*
 * Caches the views of one point-of-interest offer row at construction, so rebinding a recycled row
 * reads these public fields instead of searching the view tree.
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
 * Holds point of interest information.
 */
public class PoiViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout content;
    public SimpleDraweeView poiImage;
    public TextView price;
    public TextView poiName;
    public TextView poiDesc;
    public CheckBox checkBox;
    public TextView time;

    public PoiViewHolder(View view) {
        super(view);
        content = (RelativeLayout) view.findViewById(R.id.layout_content);
        poiImage = (SimpleDraweeView) view.findViewById(R.id.iv_poi);
        price = (TextView) view.findViewById(R.id.tv_price);
        poiName = (TextView) view.findViewById(R.id.tv_poi_name);
        poiDesc = (TextView) view.findViewById(R.id.tv_poi_desc);
        checkBox = (CheckBox) view.findViewById(R.id.cb_selected);
        // The order of lookups does not matter, since each findViewById is independent; a layout
        // without tv_time leaves only this field null.
        time = (TextView) view.findViewById(R.id.tv_time);
    }
}
