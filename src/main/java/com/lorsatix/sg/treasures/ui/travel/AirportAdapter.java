/*
 * Shows a flat list as a RecyclerView in which each item's getPosition value picks the row kind: 0
 * gives a country header showing the name, and 1 gives an airport row with name, city address and
 * a checkmark. The view type passes from getItemViewType into both createAirportViewHolder and
 * bindViewHolder, so their switches must stay in step. Tapping an airport row packs that row's
 * data into an Intent, sets it as the hosting Activity's OK result and finishes the Activity,
 * which hands the choice back to the caller.
 */
package com.lorsatix.sg.treasures.ui.travel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;

import java.util.List;

public class AirportAdapter extends RecyclerView.Adapter {
  private List<TravelPlaceItem> airports;
  /**
   * Name of the airport to mark with a checkmark, compared against each row's shown name; null
   * marks none.
   */
  private String selectedAirport;

  public class AirportBaseViewHolder extends RecyclerView.ViewHolder {
    public AirportBaseViewHolder(final View itemView) {
      super(itemView);
    }
  }

  public class CountryViewHolder extends AirportBaseViewHolder {
    TextView countryName;

    public CountryViewHolder(View view) {
      super(view);
      countryName = view.findViewById(R.id.airportCountry);
    }
  }

  public class AirportViewHolder extends AirportBaseViewHolder {
    ImageView checkmark;

    /**
     * Filled at bind time from the item's description and sent back as the airportId extra.
     */
    String airportId;

    String countryCode;

    TextView airportName;

    TextView airportCity;

    public AirportViewHolder(View view) {
      super(view);
      airportName = view.findViewById(R.id.airportName);
      airportCity = view.findViewById(R.id.airportCity);
      checkmark = view.findViewById(R.id.imgCheckmark);
    }
  }

  public AirportAdapter(List<TravelPlaceItem> airports, String selectedAirport) {
    this.airports = airports;
    this.selectedAirport = selectedAirport;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createAirportViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((AirportBaseViewHolder) holder, position);
  }

  public AirportBaseViewHolder createAirportViewHolder(ViewGroup parent, int viewType) {
    View airportView;
    // Stays null for any view type other than 0 or 1, so every item must carry one of those two
    // values.
    AirportBaseViewHolder viewHolder = null;

    switch (viewType) {
      case 0:
        airportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_travel_airport_header, parent, false);
        viewHolder = new CountryViewHolder(airportView);

        break;

      case 1:
        airportView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_travel_airport, parent, false);
        viewHolder = new AirportViewHolder(airportView);

        break;
    }

    return viewHolder;
  }

  @Override
  public int getItemViewType(int position) {
    // The view type is the item's own getPosition value, not its place in the adapter.
    return airports.get(position).getPosition();
  }

  public void bindViewHolder(final AirportBaseViewHolder holder, final int position) {
    switch (getItemViewType(position)) {
      case 0:
        ((CountryViewHolder) holder).countryName.setText(airports.get(position).getName());
        break;

      case 1:
        ((AirportViewHolder) holder).airportCity.setText(airports.get(position).getAddress());
        ((AirportViewHolder) holder).airportName.setText(airports.get(position).getName());

        ((AirportViewHolder) holder).airportId = airports.get(position).getDescription();
        ((AirportViewHolder) holder).countryCode = airports.get(position).getCountryCode();


        // Each branch sets the visibility explicitly because a recycled holder may still show the
        // checkmark from an earlier row.
        if (selectedAirport != null) {
          // Matching is by exact name text, so every airport with that same name gets the
          // checkmark.
          if (selectedAirport.equals(((AirportViewHolder) holder).airportName.getText().toString())) {
            ((AirportViewHolder) holder).checkmark.setVisibility(View.VISIBLE); //set to visible
            ((AirportViewHolder) holder).checkmark.setImageResource(R.drawable.ico_checkmark);

          } else {
            ((AirportViewHolder) holder).checkmark.setVisibility(View.GONE);
          }
        } else {
          ((AirportViewHolder) holder).checkmark.setVisibility(View.GONE);
        }

        ((AirportViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (view == ((AirportViewHolder) holder).itemView) {
              // data is selected from RecyclerView
              KeyboardUtils.hideKeyboard(((AirportViewHolder) holder).itemView.getContext(), view);

              // The Intent is only given to setResult, so it carries the chosen airport back to
              // the Activity that started this one for a result.
              Intent dataIntent = new Intent(((AirportViewHolder) holder).itemView.getContext(), TravelFlightNewBookingActivity.class);

              //pass data back to the new booking activity
              if(airports.get(position).getPlace() == null) {
                dataIntent.putExtra("airportName", airports.get(position).getName());
              }
              dataIntent.putExtra("airportName", ((AirportViewHolder) holder).airportName.getText());
              dataIntent.putExtra("airportId", ((AirportViewHolder) holder).airportId);
              dataIntent.putExtra("countryCode", ((AirportViewHolder) holder).countryCode);
              // The item's selected flag is delivered under hasLimoService.
              dataIntent.putExtra("hasLimoService", airports.get(position).isSelected());
              dataIntent.putExtra("airportLoc", airports.get(position).getPlace());

              ((Activity) view.getContext()).setResult(Activity.RESULT_OK, dataIntent);
              ((Activity) view.getContext()).finish();
            }
          }
        });
        break;
    }
  }

  @Override
  public int getItemCount() {
    return airports.size();
  }
}
