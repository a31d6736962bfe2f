package com.lorsatix.sg.treasures.ui.traveloffer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.model.SMFlight;
import com.lorsatix.sg.treasures.model.SMFlightRoutes;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One route of a flight offer or booked flight: airline, flight number, departure and arrival
 * with the time between them. The flight's price shows only for an offer (planIdFlag false), not
 * for a flight of a confirmed itinerary. The data is kept in the arguments.
 */
public class TravelOfferFlightDetailFragment extends Fragment {

    public static TravelOfferFlightDetailFragment newInstance() {
        TravelOfferFlightDetailFragment fragment = new TravelOfferFlightDetailFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setFlightData(SMFlightRoutes route, boolean planIdFlag, SMFlight flight, int statusId) {
        Bundle args = getArguments();
        args.putSerializable("route", route);
        args.putBoolean("planId", planIdFlag);
        args.putSerializable("flight", flight);
        args.putInt("statusId", statusId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_offer_flight_detail, container, false);
        Bundle args = getArguments();
        SMFlightRoutes route = (SMFlightRoutes) args.getSerializable("route");
        SMFlight flight = (SMFlight) args.getSerializable("flight");
        if (route == null) {
            return view;
        }

        String userProfId = AppPreferences.getInstance(getActivity()).getUserProfId();
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormats.getDateFormat(), getResources().getConfiguration().locale);
        SimpleDateFormat timeFormat = new SimpleDateFormat(DateFormats.getTimeFormat(userProfId), getResources().getConfiguration().locale);

        ((TextView) view.findViewById(R.id.flightDetailAirline)).setText(route.getAirlineNm());
        ((TextView) view.findViewById(R.id.flightDetailFlightNo)).setText(route.getFlightNo());
        setDateTime(view, R.id.flightDetailDepartDate, R.id.flightDetailDepartTime, route.getDepartAt(), dateFormat, timeFormat);
        setDateTime(view, R.id.flightDetailArriveDate, R.id.flightDetailArriveTime, route.getArriveAt(), dateFormat, timeFormat);

        TextView durationText = (TextView) view.findViewById(R.id.flightDetailDuration);
        if (route.getDepartAt() != null && route.getArriveAt() != null) {
            // For example, 08:00 to 10:30 shows "2h 30m".
            long minutes = (route.getArriveAt().getTime() - route.getDepartAt().getTime()) / 60000;
            durationText.setText(String.format(getResources().getString(R.string.travel_flight_duration), minutes / 60, minutes % 60));
        } else {
            durationText.setText("-");
        }

        View priceLayout = view.findViewById(R.id.flightDetailPriceLayout);
        if (!args.getBoolean("planId") && flight != null) {
            priceLayout.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.flightDetailPrice)).setText(String.format("%1s %2$,.2f", "$", flight.getPrice()));
        } else {
            priceLayout.setVisibility(View.GONE);
        }
        return view;
    }

    private void setDateTime(View view, int dateId, int timeId, Date date, SimpleDateFormat dateFormat, SimpleDateFormat timeFormat) {
        ((TextView) view.findViewById(dateId)).setText(date != null ? dateFormat.format(date) : "-");
        ((TextView) view.findViewById(timeId)).setText(date != null ? timeFormat.format(date) : "-");
    }
}
