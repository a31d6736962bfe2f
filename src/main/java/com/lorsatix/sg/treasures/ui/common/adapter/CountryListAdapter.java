/*
 * Shows a list of CountryItem rows in a RecyclerView, where each item's view type picks between a
 * header row showing a title (type 0) and a selectable country row showing name and phone code
 * (type 1). getItemViewType reads the type from the item, createItemViewHolder inflates the
 * matching layout and holder, and bindItemViewHolder casts the holder back by the same type.
 * Tapping a country row hides the keyboard, returns the chosen country to the calling activity in
 * the "countryObj" extra with RESULT_OK, and finishes that activity.
 */
package com.lorsatix.sg.treasures.ui.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.common.model.CountryItem;

import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.BaseItemViewHolder> {

    /**
     * Read directly for count, view type and binding, so its contents decide every row.
     */
    private List<CountryItem> countries;

    public CountryListAdapter(List<CountryItem> countries) {
        this.countries = countries;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemViewHolder viewHolder = null;
        // Any view type other than 0 or 1 leaves viewHolder null, and null is returned.
        switch (viewType) {
            case 0:
                // Inflating with attachToRoot false takes layout params from parent but leaves
                // attaching the view to the RecyclerView.
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_travel_airport_header, parent, false);
                viewHolder = new AirportViewHolder(headerView);
                break;
            case 1:
                View countryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.textviewitem_selectcountrycode, parent, false);
                viewHolder = new CountryViewHolder(countryView);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return countries.get(position).getViewType();
    }

    public void bindItemViewHolder(BaseItemViewHolder holder, final int position) {
        // Each cast below relies on createItemViewHolder having built the holder for the same
        // type; e.g. an item of type 1 got a CountryViewHolder, so the cast to CountryViewHolder
        // succeeds.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                ((AirportViewHolder) holder).airportCountryView.setText(countries.get(position).getTitle());
                break;
            case 1:
                final CountryViewHolder viewHolder = (CountryViewHolder) holder;
                viewHolder.countryNameView.setText(countries.get(position).getCountry().getCountryName());
                viewHolder.countryCodeView.setText(countries.get(position).getCountry().getPhoneCode());

                // A new listener is set on every bind, replacing the one from the holder's
                // previous position, and it captures this bind's position to look up the country
                // on click.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(view == viewHolder.itemView) {
                            KeyboardUtils.hideKeyboard(viewHolder.itemView.getContext(), view);
                            Intent intent = new Intent();
                            // The Country is passed as an extra, so its class has to be
                            // Serializable or Parcelable for this putExtra call to compile.
                            intent.putExtra("countryObj", countries.get(position).getCountry());
                            ((Activity) view.getContext()).setResult(Activity.RESULT_OK, intent);
                            ((Activity) view.getContext()).finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * Replaces the reference only; the RecyclerView redraws only after the caller calls one of the
     * adapter's notify methods.
     */
    public void setCountries(List<CountryItem> countries) {
        this.countries = countries;
    }

    /**
     * Common holder type so one adapter can return both row kinds.
     */
    public class BaseItemViewHolder extends RecyclerView.ViewHolder {
        public BaseItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CountryViewHolder extends BaseItemViewHolder {

        TextView countryNameView, countryCodeView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            countryNameView = (TextView) itemView.findViewById(R.id.textview_countryname);
            countryCodeView = (TextView) itemView.findViewById(R.id.textview_countrycodenum);
        }

    }

    public class AirportViewHolder extends BaseItemViewHolder {

        TextView airportCountryView;

        public AirportViewHolder(View itemView) {
            super(itemView);
            airportCountryView = (TextView) itemView.findViewById(R.id.airportCountry);
        }

    }
}
