/*
 * Lists directory places by name and opens a detail screen for the tapped one. On each bind,
 * bindPlace builds a fresh SMDirectoryPlaceDetail from a hard-coded table keyed by the place id.
 * The table fills in the address, a text stored through setPhoneNo, coordinates and a value stored
 * through setFacebook. The row's click listener captures that detail and the position. On a tap it
 * hides the keyboard and starts DirectoryPlaceDetailActivity with the place name and the
 * serialized detail in a bundle. The constructor keeps the caller's list and a category id.
 */
package com.lorsatix.sg.treasures.ui.directory.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.directory.SMDirectoryPlace;
import com.lorsatix.sg.treasures.model.directory.SMDirectoryPlaceDetail;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.directory.DirectoryPlaceDetailActivity;

import java.util.List;

/**
 * The type Place adapter.
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {
    /**
     * Held by reference from the constructor; getItemCount and every bind read it directly.
     */
    private List<SMDirectoryPlace> places;
    private String categoryId;

    /**
     * Instantiates a new Place adapter.
     *
     * @param places Place
     */
    public PlaceAdapter(List<SMDirectoryPlace> places, String categoryId) {
        this.places = places;
        this.categoryId = categoryId;
    }

    /**
     * Create place view holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the place view holder
     */
    public PlaceViewHolder createPlaceViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_directory_place, parent, false);
        return new PlaceViewHolder(itemView);
    }

    /**
     * Bind.
     *
     * @param holder   the holder
     * @param position the position
     */
    public void bindPlace(final PlaceViewHolder holder, final int position) {
        // equals is called on this id, so a null id throws here; an id that matches no branch
        // leaves the new detail with none of its setters called.
        String placeId = places.get(position).getPlaceId();
        // Declared final so the anonymous click listener can capture it; a new object is built on
        // every bind, so a recycled holder never sends another row's detail.
        final SMDirectoryPlaceDetail detail = new SMDirectoryPlaceDetail();

        // Matching is exact and case-sensitive; for example "b11" or "B11 " matches no branch.
        if (placeId.equals("B11")) {
            // An empty string is stored for places that have no value for this field.
            detail.setFacebook("");
            detail.setAddress("1 Example Street #01-01 Sample Mall, Sample Town 000001");
            // For these entries the phone field holds opening hours, with \n separating the lines
            // passed to the detail screen.
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM");
            // Coordinates are stored as doubles.
            detail.setLatitude(1.273987);
            detail.setLongitude(103.801425);
        } else if (placeId.equals("B12")) {
            detail.setFacebook("");
            detail.setAddress("2 Example Street #01-02 Sample Hub, Sample Town 000002");
            detail.setPhoneNo("Mon - Fri: 10.00 AM - 6.00 PM\nSat: 10.00 AM - 2.30 PM");
            detail.setLatitude(1.369017);
            detail.setLongitude(103.848122);
        } else if (placeId.equals("B13")) {
            detail.setFacebook("");
            detail.setAddress("3 Example Street #01-03, Sample Town 000003");
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM");
            detail.setLatitude(1.324665);
            detail.setLongitude(103.932117);
        } else if (placeId.equals("B14")) {
            detail.setFacebook("");
            detail.setAddress("4 Example Street #01-04 Sample Plaza, Sample Town 000004");
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM");
            detail.setLatitude(1.338909);
            detail.setLongitude(103.778668);
        } else if (placeId.equals("B21")) {
            detail.setFacebook("");
            detail.setAddress("5 Example Street #01-05, Sample Centre, Sample Town 000005");
            // This entry's text runs to five lines, including notes on closing days and service
            // limits, all in the same field.
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM\nClosed on Sun and Public Holidays.\nFor account opening and non-financial transactions.\nStrictly for Work Permit holders only.");
            detail.setLatitude(1.3372052);
            detail.setLongitude(103.9066368);
        } else if (placeId.equals("B22")) {
            detail.setFacebook("");
            detail.setAddress("6 Example Street #01-06, Sample Town 000006");
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM");
            detail.setLatitude(1.371428);
            detail.setLongitude(103.847103);
        } else if (placeId.equals("B23")) {
            detail.setFacebook("");
            detail.setAddress("7 Example Street #01-07, Sample Town 000007");
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM");
            detail.setLatitude(1.326304);
            detail.setLongitude(103.9325719);
        } else if (placeId.equals("B24")) {
            detail.setFacebook("");
            detail.setAddress("8 Example Street #01-08, Sample Town 000008");
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM");
            detail.setLatitude(1.377701);
            detail.setLongitude(103.774089);
        } else if (placeId.equals("B31")) {
            detail.setFacebook("1800 555 0100");// Facebook is actually hotline
            detail.setAddress("9 Example Street #03-09 Sample Hub, Sample Town 000009");
            detail.setPhoneNo("Mon - Fri: 10.00 AM - 6.00 PM\nSat: 10.00 AM - 2.30 PM");
            // These coordinates are the same as B12's, so both entries point to the same location.
            detail.setLatitude(1.369017);
            detail.setLongitude(103.848122);
        } else if (placeId.equals("B32")) {
            detail.setFacebook("1800 555 0100");// Facebook is actually hotline
            detail.setAddress("10 Example Street #02-10 Sample Plaza, Sample Town 000010");
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM");
            detail.setLatitude(1.3387);
            detail.setLongitude(103.778593);
        } else if (placeId.equals("B33")) {
            detail.setFacebook("1800 555 0100");// Facebook is actually hotline
            detail.setAddress("11 Example Street #02-11, Sample Town 000011");
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM\nClose on Sun and Public Holidays");
            detail.setLatitude(1.3105213);
            detail.setLongitude(103.796146);
        } else if (placeId.equals("B34")) {
            detail.setFacebook("1800 555 0100");// Facebook is actually hotline
            detail.setAddress("12 Example Street Floor 3 Sample Tower, Sample Town 000012");
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM");
            detail.setLatitude(1.2791029);
            detail.setLongitude(103.8545768);
        } else if (placeId.equals("B41")) {
            detail.setFacebook("1800 555 0100");// Facebook is actually hotline
            // B34, B41 and B51 share the same address and coordinates; they differ only in the
            // setFacebook value and the hours text.
            detail.setAddress("12 Example Street Floor 3 Sample Tower, Sample Town 000012");
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM");
            detail.setLatitude(1.2791029);
            detail.setLongitude(103.8545768);
        } else if (placeId.equals("B51")) {
            detail.setFacebook("+65 5550 0199");// Facebook is actually hotline
            detail.setAddress("12 Example Street Floor 3 Sample Tower, Sample Town 000012");
            detail.setPhoneNo("Mon - Thu: 8.30 AM - 6.00 PM\nFri: 8.30 AM - 5.00 PM");
            detail.setLatitude(1.2791029);
            detail.setLongitude(103.8545768);
        } else if (placeId.equals("B61")) {
            detail.setFacebook("");
            detail.setAddress("13 Example Street Floor 3, Sample Town 000013");
            // B61 stores empty hours text.
            detail.setPhoneNo("");
            detail.setLatitude(1.312594);
            detail.setLongitude(103.927021);
        } else if (placeId.equals("B71")) {
            detail.setFacebook("");
            detail.setAddress("14 Example Street #01-14, Sample Town 000014");
            detail.setPhoneNo("Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM");
            detail.setLatitude(1.3248878);
            detail.setLongitude(103.9318204);
        }

        // The name comes from the list entry, so it is shown even when the id matched no branch.
        holder.placeNameView.setText(places.get(position).getPlaceNm());

        // A new listener replaces the old one on every bind, which ties a recycled row to its
        // current position and detail.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a click on the row's root view starts navigation.
                if (view == holder.itemView) {
                    KeyboardUtils.hideKeyboard(holder.itemView.getContext(), view);
                    Intent placeListingIntent = new Intent(holder.itemView.getContext(), DirectoryPlaceDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("placeNm",places.get(position).getPlaceNm());
                    // putSerializable accepts this object only because SMDirectoryPlaceDetail is
                    // Serializable; the detail travels inside the intent's bundle.
                    bundle.putSerializable("detailObject", detail);
                    placeListingIntent.putExtras(bundle);
                    view.getContext().startActivity(placeListingIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Sets how many rows RecyclerView binds; an empty list shows none.
        return places.size();
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        bindPlace(holder, position);
    }

    /**
     * The type Place view holder.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView placeNameView;
        ImageView iconView;
        /**
         * Instantiates a new view holder.
         *
         * @param view the view
         */
        public PlaceViewHolder(View view) {
            super(view);
            // Both ids must exist in custom_layout_directory_place, or findViewById returns null
            // and the cast field stays null.
            placeNameView = (TextView) view.findViewById(R.id.tv_place_name);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }
}
