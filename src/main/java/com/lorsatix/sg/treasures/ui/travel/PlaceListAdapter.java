/*
 * Backs a ListView of places with one of two row layouts, chosen by the deletable flag: a delete
 * row with only the name, or a row with the name, a day count and plus and minus buttons. Both
 * kinds edit the shared places list or its items in place and call notifyDataSetChanged to redraw.
 * The buttons live in adapter fields that getView points at the current row before attaching
 * listeners, while the text views are cached per row in a holder stored as the view tag.
 */
package com.lorsatix.sg.treasures.ui.travel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMPlaceList;

import java.util.ArrayList;

class PlaceListAdapter extends ArrayAdapter<SMPlaceList> {
    Context context;
    ArrayList<SMPlaceList> places;
    /**
     * Decides the row layout for every row, so it must not change once rows exist, or a reused row
     * would lack the views the other layout has.
     */
    boolean deletable;
    LinearLayout addMinusLayout;
    ImageView btnMinus;
    ImageView btnAdd;
    Button deleteButton;

    private static class PlaceViewHolder {
     TextView nameView;
     TextView daysView;

    }
    private final int mode;

    public PlaceListAdapter( Context context, ArrayList<SMPlaceList> objects, boolean deletable) {
        super(context, R.layout.listview_add_place_custom_layout , objects);
        mode = 0;
        this.context = context;
        this.places = objects;
        this.deletable = deletable;
    }


    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final SMPlaceList place = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        PlaceViewHolder viewHolder; // view lookup cache stored in tag

        // A new row inflates its layout and caches its text views; a reused row takes them back
        // from its tag.
        if (convertView == null) {
            viewHolder = new PlaceViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if(deletable) {
                convertView = inflater.inflate(R.layout.listview_delete_place_custom_layout, parent, false);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.textViewLocName);
                deleteButton = (Button) convertView.findViewById(R.id.deleteButton);
            } else {
                convertView = inflater.inflate(R.layout.listview_add_place_custom_layout, parent, false);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.textViewLocName);
                viewHolder.daysView = (TextView) convertView.findViewById(R.id.numOfDays);
                btnAdd = (ImageView) convertView.findViewById(R.id.btnAdd);
                btnMinus = (ImageView) convertView.findViewById(R.id.btnMinus);
                addMinusLayout = (LinearLayout) convertView.findViewById(R.id.addMinusLayout);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlaceViewHolder) convertView.getTag();
            // The buttons are kept on the adapter, so point them at the reused row
            if(deletable) {
                deleteButton = (Button) convertView.findViewById(R.id.deleteButton);
            } else {
                btnAdd = (ImageView) convertView.findViewById(R.id.btnAdd);
                btnMinus = (ImageView) convertView.findViewById(R.id.btnMinus);
            }
        }

        // Populate the data into the template view using the data object
        if(deletable) {
            viewHolder.nameView.setText(place.getLocNm());
            // The listener keeps this call's position, so it removes the entry the row showed when
            // last bound; the redraw then rebinds every row with fresh positions.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    places.remove(position);
                    notifyDataSetChanged();
                }
            });

        } else {
        viewHolder.nameView.setText(place.getLocNm());
            int days = place.getDays();
            // For example, 3 days shows as "3 Day(s)".
            String daysTxt = days + " Day(s)";

        viewHolder.daysView.setText(daysTxt);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMPlaceList is changed in place, so the new count lives in the list the
                // caller passed in.
                int day = place.getDays() + 1;
                place.setDays(day);
                notifyDataSetChanged();
            }
        });

        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the count at one or more; a tap at 1 does nothing.
                if(place.getDays() > 1) {
                    int day = place.getDays() - 1;
                    place.setDays(day);
                    notifyDataSetChanged();
                }
            }
        });
        }
        // Return the completed view to render on screen
        return convertView;
    }

}
