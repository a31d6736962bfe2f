/*
 * Shows country rows from a list it holds by reference, naming each by its translation when one is
 * set, and returns the tapped country to the calling activity as its result. The owning screen
 * edits that list and must call notifyDataSetChanged, because getItemCount reads its size
 * directly. The RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * inflateViewHolder and bindCountry, the latter with a cast to CountryViewHolder.
 */
package com.lorsatix.sg.treasures.ui.healthscreening.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMCountry;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.healthscreening.HealthScreeningNewBookingActivity;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter
{
    /**
     * The list object the caller passed in, kept as is, so the caller's later edits appear after a
     * notify.
     */
    private List<SMCountry> countries;
    /**
     * Code of the row to mark with a check; the constructor stores its countryName argument here,
     * and each row's getCountryCode is compared with it. When it is null, no row is marked.
     */
    private String selectedCountryCode;

    public CountryAdapter(List<SMCountry> countries,String countryName)
    {
        this.countries = countries;
        this.selectedCountryCode = countryName;
    }

    public CountryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_health_screening_search_country_custom_layout, parent, false);
        return  new CountryViewHolder(itemView);
    }



    /**
     * Reads the row at position from the shared list, so the list must not shrink between a notify
     * and the bind.
     */
    public void bindCountry(final CountryViewHolder holder, final int position)
    {
        SMCountry thisCountry = countries.get(position);
        // The translated name is used only when a translation object exists and its name is not
        // empty; otherwise the plain name is shown.
        if (thisCountry != null && !(thisCountry.getCountryNm().equals("")))
        {
            if(thisCountry.getTranslation() != null && !thisCountry.getTranslation().getCountryNm().equals("")){
                holder.countryNameText.setText(thisCountry.getTranslation().getCountryNm());
            }else {
                holder.countryNameText.setText(thisCountry.getCountryNm());
            }

        }

        // Each branch sets the icon's visibility, because a recycled holder may still show the
        // check from an earlier row.
        if(selectedCountryCode != null) {
            if (selectedCountryCode.equals(countries.get(position).getCountryCode())) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(R.drawable.ico_checkmark);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }else{
            holder.checkIcon.setVisibility(View.GONE);
        }

        // A tap returns the shown name, which may be the translation, the untranslated name and the
        // code of the row at bind time, then closes the activity.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (view == holder.itemView)
                {

                    KeyboardUtils.hideKeyboard(holder.itemView.getContext(),view);
                    Intent intent = new Intent(holder.itemView.getContext(), HealthScreeningNewBookingActivity.class );
                    intent.putExtra("countryName",holder.countryNameText.getText());
                    intent.putExtra("countryCode", countries.get(position).getCountryCode());
                    intent.putExtra("originalCountryNmValue", countries.get(position).getCountryNm());
                    ((Activity)(view.getContext())).setResult(Activity.RESULT_OK,intent);
                    ((Activity)(view.getContext())).finish();

                }


            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CountryViewHolder.
        bindCountry((CountryViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size directly, so it changes as soon as the owning screen edits
        // the list.
        return countries.size();
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder
    {
        TextView countryNameText;
        ImageView checkIcon;

        /**
         * Looks up the name text and check icon once per inflated row, so bindCountry does not
         * search the layout again.
         */
        public CountryViewHolder(View layout_event_view)
        {
            super(layout_event_view);
            countryNameText = (TextView) layout_event_view.findViewById(R.id.countryName);
            checkIcon = (ImageView) layout_event_view.findViewById(R.id.imgCheck);
        }
    }
}
