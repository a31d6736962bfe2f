/*
 * Caches a category row's two text views and its nested RecyclerView once, in the constructor, so
 * each rebind of a recycled row reuses these references instead of searching the view tree again.
 */
package com.lorsatix.sg.treasures.ui.traveloffer.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

/**
 * Holds a category type with its list of items.
 */

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public TextView type;
    public TextView typeDesc;
    public RecyclerView itemList;

    public CategoryViewHolder(View view) {
        super(view);

        type = (TextView) view.findViewById(R.id.tv_type);
        typeDesc = (TextView) view.findViewById(R.id.tv_type_desc);
        itemList = (RecyclerView) view.findViewById(R.id.rc_item);
    }
}
