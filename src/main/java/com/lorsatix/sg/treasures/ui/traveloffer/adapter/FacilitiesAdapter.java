/*
 * Shows a list of TravelOfferTab entries in a RecyclerView, one row per entry, each with a text
 * label from getTitle and an icon whose drawable resource comes from getTabId. onCreateViewHolder
 * hands off to createFacilityViewHolder, which inflates the row layout, and onBindViewHolder casts
 * the holder and hands off to bindFacilityViewHolder. The list is kept by reference, so the row
 * count follows its current size.
 */
package com.lorsatix.sg.treasures.ui.traveloffer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferTab;

import java.util.List;

public class FacilitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TravelOfferTab> facilities;
    Context context;


    public FacilitiesAdapter(List<TravelOfferTab> facilities, Context context) {
        this.context = context;
        this.facilities = facilities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFacilityViewHolder(parent, viewType);
    }

    public FacilityViewHolder createFacilityViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so the RecyclerView parent plays no part in
        // resolving the row root's layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.facilities_dynamic_layout, null);
        return new FacilityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because getItemCount rows all use the single default view type, and
        // createFacilityViewHolder is the only place holders are built.
        bindFacilityViewHolder((FacilityViewHolder) holder, position);
    }

    public void bindFacilityViewHolder(final FacilityViewHolder holder, final int position) {
                holder.label.setText(facilities.get(position).getTitle());
                // The value from getTabId is passed as a drawable resource ID.
                holder.icon.setImageResource(facilities.get(position).getTabId());
                Log.d("facilities exist","got facilities");
    }

    @Override
    public int getItemCount() {
        return facilities.size();
    }

    public class FacilityViewHolder extends RecyclerView.ViewHolder{
        TextView label;
        ImageView icon;


        /**
         * Both child views are looked up once per holder, so each bind only sets values on them.
         */
        public FacilityViewHolder(View itemView) {
            super(itemView);
            label=(TextView) itemView.findViewById(R.id.textViewFacilities);
            icon=(ImageView) itemView.findViewById(R.id.facilitiesIcon);
        }




    }

}
