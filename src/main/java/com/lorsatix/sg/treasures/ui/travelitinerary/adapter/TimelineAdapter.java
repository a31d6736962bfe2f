/*
 * Draws one itinerary day as a vertical timeline in which each minute becomes one
 * density-independent pixel of height. Events arrive already grouped, and each group is shown as a
 * container row preceded by a spacer row: position 2k is the gap before group k and position 2k+1
 * is group k. Spacer heights come from the minutes between neighbouring groups. Container heights
 * run from a group's earliest start to its latest end, found with earliestStart and latestEnd.
 * Each time is moved onto the itinerary's date before subtracting, so only clock times count.
 * Every event in a group becomes a tappable TextView that opens its detail screen.
 */
package com.lorsatix.sg.treasures.ui.travelitinerary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMFlightRoutes;
import com.lorsatix.sg.treasures.model.SMItinerary;
import com.lorsatix.sg.treasures.model.travelitinerary.SMItineraryEvent;
import com.lorsatix.sg.treasures.ui.travel.TravelArrangingLimoActivity;
import com.lorsatix.sg.treasures.ui.travelitinerary.holders.ContainerViewHolder;
import com.lorsatix.sg.treasures.ui.travelitinerary.holders.SpaceViewHolder;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferFlightDetailActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferHotelDetailActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferPOIDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each inner list is one group sharing a container row. Inner lists must be non-empty, since
     * earliestStart and latestEnd read their first element.
     */
    public List<List<SMItineraryEvent>> events;
    private final int TYPE_CONTAINER = 0;
    private final int TYPE_SPACE = 1;

    public SMItinerary itinerary;

    public Context context;

    private String planId;

    /**
     * Public, and read by the click listeners at tap time, so assigning a new value changes what
     * later detail intents carry.
     */
    public int statusId;

    public TimelineAdapter(List<List<SMItineraryEvent>> events, SMItinerary itinerary, Context context, int statusId,String planId) {
        this.events = events;
        this.itinerary = itinerary;
        this.context = context;
        this.statusId=statusId;
        this.planId = planId;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows. Otherwise n groups give 2n rows, e.g. 3 groups give
        // rows 0 to 5: spacer, group 0, spacer, group 1, spacer, group 2.
        if (events != null){
            if (events.size()>0){
                // every event group is preceded by a spacer row
                return events.size()*2;
            }else{
                return 0;
            }
        }else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions, including 0, are spacers and odd ones are containers, matching the
        // pairing in getItemCount.
        if (position == 0){
            return TYPE_SPACE;
        }
        else if (position%2 == 0) {
            return TYPE_SPACE;
        } else {
            return TYPE_CONTAINER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_SPACE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_holder_travel_itinerary_foreground_space, parent, false);
            return new SpaceViewHolder(itemView);
        }
        else{
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_holder_travel_itinerary_foreground_container, parent, false);
            return new ContainerViewHolder(itemView);
        }
    }

    /**
     * Linear scan for the smallest start time in a group. An empty list throws
     * IndexOutOfBoundsException at get(0), and a null start date throws during the comparison.
     */
    private Date earliestStart(List<SMItineraryEvent> events){

        Date result;

        result = events.get(0).getStartAt();

        for (int i=1; i<events.size(); i++){

            if (result.after(events.get(i).getStartAt())){
                result = events.get(i).getStartAt();
            }
        }

        return result;
    }

    /**
     * Works like earliestStart but keeps the largest end time, with the same non-empty
     * precondition.
     */
    private Date latestEnd(List<SMItineraryEvent> events){

        Date result;

        result = events.get(0).getEndAt();

        for (int i=1; i<events.size(); i++){

            if (result.before(events.get(i).getEndAt())){
                result = events.get(i).getEndAt();
            }
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Density turns minute counts into pixels, e.g. 90 minutes at density 2.0 become 180 px.
        float scale = context.getResources().getDisplayMetrics().density;

        if (events != null && events.size() > 0) {

            // These formatters split the itinerary date into year, month and day, which are parsed
            // back to ints so each Calendar below can be moved onto that date. Calendar months are
            // zero-based, hence the -1 on the month.
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", context.getResources().getConfiguration().locale);
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MM", context.getResources().getConfiguration().locale);
            SimpleDateFormat sdfDay = new SimpleDateFormat("dd", context.getResources().getConfiguration().locale);

            if (position == 0){

                Date itineraryDate = itinerary.getDate();

                // the first spacer starts at 23:30 of the previous day
                Calendar calStart = Calendar.getInstance();
                // Subtracting 1 can give day 0, which the lenient Calendar rolls back to the last
                // day of the previous month, so the start stays on the evening before the
                // itinerary date.
                calStart.set(Integer.parseInt(sdfYear.format(itineraryDate)), Integer.parseInt(sdfMonth.format(itineraryDate))-1, Integer.parseInt(sdfDay.format(itineraryDate))-1, 23, 30, 0);
                Date startAt = calStart.getTime();

                Calendar calEnd = Calendar.getInstance();
                // The event time is set first, and then only year, month and day are replaced,
                // which keeps the event's hour and minute on the itinerary date. With a first
                // event at 08:00 the gap is 30 + 480 = 510 minutes, so the spacer is 510 dp tall.
                calEnd.setTime(earliestStart(events.get(0)));
                calEnd.set(Integer.parseInt(sdfYear.format(itineraryDate)), Integer.parseInt(sdfMonth.format(itineraryDate))-1, Integer.parseInt(sdfDay.format(itineraryDate)));
                Date endAt = calEnd.getTime();

                long durationOfGap = (endAt.getTime() - startAt.getTime()) / 1000 / 60;

                SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;

                ViewGroup.LayoutParams lParam = spaceViewHolder.spaceLayout.getLayoutParams();
                lParam.height = (int) ((durationOfGap) * scale);

                spaceViewHolder.spaceLayout.setLayoutParams(lParam);

            }else if (position%2 == 0) {

                Date itineraryDate = itinerary.getDate();

                Calendar calStart = Calendar.getInstance();
                // For spacer position 2k the gap runs from group k-1's latest end to group k's
                // earliest start, e.g. position 4 spans from the end of group 1 to the start of
                // group 2. A group ending at 10:00 followed by one starting at 10:45 gives 45
                // minutes.
                calStart.setTime(latestEnd(events.get((position/2)-1)));
                calStart.set(Integer.parseInt(sdfYear.format(itineraryDate)), Integer.parseInt(sdfMonth.format(itineraryDate))-1, Integer.parseInt(sdfDay.format(itineraryDate)));
                Date startAt = calStart.getTime();

                Calendar calEnd = Calendar.getInstance();
                calEnd.setTime(earliestStart(events.get((position/2))));
                calEnd.set(Integer.parseInt(sdfYear.format(itineraryDate)), Integer.parseInt(sdfMonth.format(itineraryDate))-1, Integer.parseInt(sdfDay.format(itineraryDate)));
                Date endAt = calEnd.getTime();

                long durationOfGap = (endAt.getTime() - startAt.getTime()) / 1000 / 60;

                SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;

                ViewGroup.LayoutParams lParam = spaceViewHolder.spaceLayout.getLayoutParams();
                lParam.height = (int) ((durationOfGap) * scale);

                spaceViewHolder.spaceLayout.setLayoutParams(lParam);

            } else {

                Date itineraryDate = itinerary.getDate();

                // Integer division maps odd position 2k+1 to group k, e.g. position 3 to group 1.
                List<SMItineraryEvent> event = events.get(position / 2);

                long durationInMinutes = 0;

                int travelerNumber = 0;

                Calendar calStart = Calendar.getInstance();
                calStart.setTime(earliestStart(event));
                calStart.set(Integer.parseInt(sdfYear.format(itineraryDate)), Integer.parseInt(sdfMonth.format(itineraryDate))-1, Integer.parseInt(sdfDay.format(itineraryDate)));
                Date startAt = calStart.getTime();

                Calendar calEnd = Calendar.getInstance();
                calEnd.setTime(latestEnd(event));
                calEnd.set(Integer.parseInt(sdfYear.format(itineraryDate)), Integer.parseInt(sdfMonth.format(itineraryDate))-1, Integer.parseInt(sdfDay.format(itineraryDate)));
                Date endAt = calEnd.getTime();

                // The container spans the whole group, e.g. an earliest start of 09:00 and a
                // latest end of 11:00 give 120 minutes, so 120 dp.
                durationInMinutes = (endAt.getTime() - startAt.getTime()) / 1000 / 60;

                ContainerViewHolder containerViewHolder = (ContainerViewHolder) holder;

                // The traveller count comes from the itinerary rather than from each event, so it
                // is the same for every event in the group.
                travelerNumber = itinerary.getTraveller().getAdult() + itinerary.getTraveller().getChildren() + itinerary.getTraveller().getInfant();

                ViewGroup.LayoutParams lParam = containerViewHolder.containerLayout.getLayoutParams();
                lParam.height = (int) ((durationInMinutes) * scale);

                containerViewHolder.containerLayout.setLayoutParams(lParam);
                // Horizontal orientation places the events of one group side by side instead of
                // stacking them.
                containerViewHolder.containerLayout.setOrientation(LinearLayout.HORIZONTAL);

                // Holders are recycled, so views added for a previous group are cleared before
                // this group's views are added.
                containerViewHolder.containerLayout.removeAllViews();

                for (int i = 0; i < event.size(); i++) {

                    SMItineraryEvent currentEvent = event.get(i);

                    TextView textView = new TextView(context);

                    // Each event's own length in minutes sets its view height. Each view has a
                    // weight of 1.0, so the horizontal layout shares the container width among the
                    // group's events.
                    long duration = ((currentEvent.getEndAt().getTime() - currentEvent.getStartAt().getTime()) / 1000 / 60);

                    LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) (duration * scale),
                            1.0f);

                    // The event start is moved onto the itinerary date like the group start, and
                    // their difference becomes the top margin. For example, an event at 10:00 in a
                    // group starting at 09:00 sits 60 dp below the container top.
                    Calendar calEventStart = Calendar.getInstance();
                    calEventStart.setTime(currentEvent.getStartAt());
                    calEventStart.set(Integer.parseInt(sdfYear.format(itineraryDate)), Integer.parseInt(sdfMonth.format(itineraryDate))-1, Integer.parseInt(sdfDay.format(itineraryDate)));
                    containerParam.setMargins(1,
                            (int) ((((calEventStart.getTime().getTime() - startAt.getTime()) / 1000 / 60) * scale)),  //TOP
                            0,  //RIGHT
                            0); //BOTTOM

                    textView.setLayoutParams(containerParam);

                    // On API 23 and above colours are read through ContextCompat; older versions
                    // call Resources.getColor directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.pink_1));
                        textView.setTextColor(ContextCompat.getColor(context, R.color.white_1));
                    } else {
                        textView.setBackgroundColor(context.getResources().getColor(R.color.pink_1));
                        textView.setTextColor(context.getResources().getColor(R.color.white_1));
                    }

                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    // Ten dp of padding on every side, converted with the same density.
                    int padding =  (int) (scale * 10);
                    textView.setPadding(padding,
                            padding, //TOP
                            padding, //RIGHT
                            padding);

                    // Long names are cut after two lines, with an ellipsis at the end.
                    textView.setMaxLines(2);

                    containerViewHolder.containerLayout.addView(textView, i);

                    // Labels use the same type codes as the click switch below: 0 flight, 1 hotel
                    // check-in, 2 attraction, 3 limo. Other types get no text.
                    if (currentEvent.getEventType() == 0) {
                        textView.setText(String.format("Flight %s", currentEvent.getFlight().getFlightRoutes().get(0).getFlightNo()));
                    } else if (currentEvent.getEventType() == 1) {
                        textView.setText(String.format("Check-in, %s", currentEvent.getHotel().getHotelNm()));
                    } else if (currentEvent.getEventType() == 2) {
                        textView.setText(String.format("%s", currentEvent.getPoi().getAttNm()));
                    } else if (currentEvent.getEventType() == 3) {
                        textView.setText(context.getResources().getString(R.string.travel_offer_summary_limo));
                    }

                    // This copy is needed because travelerNumber is assigned twice and so cannot
                    // be captured by the anonymous listener. currentEvent is assigned once per
                    // iteration, so it can be captured.
                    final int finalTravelerNumber = travelerNumber;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (currentEvent.getEventType()) {
                                case 0:
                                    // Flight details travel in a nested Bundle under "flight". The
                                    // routes are copied into an ArrayList so they can be stored as
                                    // a Serializable.
                                    Intent flightIntent = new Intent(context, TravelOfferFlightDetailActivity.class);
                                    Bundle bundleExtra = new Bundle();

                                    ArrayList<SMFlightRoutes> routesList = new ArrayList<>();
                                    routesList.addAll(currentEvent.getFlight().getFlightRoutes());

                                    bundleExtra.putBoolean("planId", true);
                                    bundleExtra.putInt("statusId",statusId);
                                    bundleExtra.putSerializable("flightRoutes", routesList);
                                    bundleExtra.putSerializable("flightObject", currentEvent.getFlight());
                                    flightIntent.putExtra("flight", bundleExtra);
                                    context.startActivity(flightIntent);
                                    break;

                                case 1:
                                    Intent hotelIntent = new Intent(context, TravelOfferHotelDetailActivity.class);
                                    hotelIntent.putExtra("statusId",statusId);
                                    hotelIntent.putExtra("planId",planId);
                                    hotelIntent.putExtra("hotel", currentEvent.getHotel());
                                    hotelIntent.putExtra("isConfirmed", true);
                                    hotelIntent.putExtra("traveller", finalTravelerNumber);
                                    context.startActivity(hotelIntent);
                                    break;

                                case 2:
                                    Intent poiIntent = new Intent(context, TravelOfferPOIDetailActivity.class);
                                    // The POI screen receives only the attraction id.
                                    poiIntent.putExtra("poi", currentEvent.getPoi().getAttId());
                                    context.startActivity(poiIntent);
                                    break;

                                case 3:
                                    Intent limoIntent = new Intent(context, TravelArrangingLimoActivity.class);
                                    // The limo data is passed with the plan and status ids, as in
                                    // SummaryAdapter.
                                    limoIntent.putExtra("limoList", currentEvent.getLimo());
                                    limoIntent.putExtra("planId", planId);
                                    limoIntent.putExtra("statusId", statusId);
                                    context.startActivity(limoIntent);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });

                }

            }

        }
    }
}
