/*
 * Builds the offer-selection screen for one itinerary as a vertical list of category rows: flight,
 * hotel, point of interest and limo, one row for each service the itinerary marks as needed. Each
 * row holds a horizontal list driven by its own SelectOfferAdapter. getItemCount counts the needed
 * services into serviceCount, and binding relies on that count to turn a row index into a section
 * number, so the count must exist before rows are bound. The adapter keeps each bound row's
 * description TextView, so the update methods can refresh the summary after selections change
 * without rebinding. It also shares the caller's dayLabels, dayRanges and hotelIds lists (one
 * entry per day) and rewrites them in place: recalculateDayRanges groups consecutive days with the
 * same selected hotel into ranges, and updateDayLabels turns those ranges into the hotel row's
 * text.
 */
package com.lorsatix.sg.treasures.ui.traveloffer.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMFlight;
import com.lorsatix.sg.treasures.model.SMHotel;
import com.lorsatix.sg.treasures.model.SMItinerary;
import com.lorsatix.sg.treasures.model.SMPoi;
import com.lorsatix.sg.treasures.model.SMTravelLimo;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferSelectOfferActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.viewholder.CategoryViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer RecyclerView adapter. readOnly switches every section between an editable mode, where the
 * inner list always stays visible, and a view mode, where the list is hidden behind the no-offer
 * text when there is nothing to show.
 */
public class TravelOfferSelectOfferAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    private final int viewTypeDefault = 0;
    private final int viewTypeAlternate = 1;
    /**
     * Used as the context for layout managers, inflation of strings and formatting, and passed on
     * to every inner SelectOfferAdapter.
     */
    private TravelOfferSelectOfferActivity activity;
    /**
     * Itineraries indexed in step with dayRanges; recalculateDayRanges treats entry i as day i+1
     * and reads its hotel selection.
     */
    private List<SMItinerary> itineraries;
    /**
     * Index of this adapter's itinerary, used to read dayLabels. bindCategoryViewHolder's
     * row-position parameter shadows it, but bindSection and updateDayLabels read this field, not
     * the row index.
     */
    private int position;
    private SMItinerary itinerary;

    private String itineraryId;
    private boolean readOnly;
    /**
     * Hotel summary per day, rewritten in place by updateDayLabels; the hotel row shows only the
     * entry at position.
     */
    public ArrayList<String> dayLabels;
    /**
     * Each day's hotel stay as a SparseIntArray: key 0 holds the first day and key 1 the last day,
     * both 1-based. A 0 in either means no hotel, which is also what SparseIntArray.get returns
     * for a missing key.
     */
    public ArrayList<SparseIntArray> dayRanges;
    /**
     * Selected hotel id per day, or "" when that day's itinerary has no selected hotel.
     * recalculateDayRanges fills it with set, so it must already hold one entry per day.
     */
    public ArrayList<String> hotelIds;
    /**
     * Description views from the latest bind of each section. They stay null until that section is
     * bound, and each update method skips its refresh while its view is null.
     */
    private TextView hotelText;
    private TextView flightText;
    private TextView poiText;
    private TextView limoText;
    private int dayCount;
    /**
     * Number of needed services. getItemCount writes it and bindCategoryViewHolder reads it to
     * choose the row-to-section mapping.
     */
    private int serviceCount;

    public TravelOfferSelectOfferAdapter(TravelOfferSelectOfferActivity activity, boolean isReadOnly, List<SMItinerary> itineraries, int position, SMItinerary itinerary, int dayCount,
                                         String itineraryId, ArrayList<String> dayLabels, ArrayList<SparseIntArray> dayRanges, ArrayList<String> hotelIds) {
        this.activity = activity;
        this.readOnly = isReadOnly;
        this.itineraries = itineraries;
        this.position = position;
        this.itinerary = itinerary;
        this.dayCount = dayCount;
        this.itineraryId = itineraryId;
        this.dayRanges = dayRanges;
        this.dayLabels = dayLabels;
        this.hotelIds = hotelIds;
        // Runs before any row is bound, so the shared ranges and labels agree with the itineraries
        // from the start. hotelText is still null here, so only the label list changes.
        recalculateDayRanges();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever viewType is; which category a row shows is
        // decided only at bind time. attachToRoot is false because RecyclerView attaches the view
        // itself.
        View layoutView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.recycler_view_holder_travel_select_offer_root, parent, false);
        CategoryViewHolder viewHolder = new CategoryViewHolder(layoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // The row position is passed on unchanged; it chooses the section, while the itinerary
        // index stays in the field position.
        bindCategoryViewHolder(holder, position);
    }

    public void bindCategoryViewHolder(final CategoryViewHolder holder, final int position) {
        // A new horizontal layout manager is set on every bind, so a recycled holder gets one
        // whichever section it showed before.
        holder.itemList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        // Rows follow the fixed order flight (1), hotel (2), POI (3), limo (4), with sections
        // whose service is not needed left out. serviceCount tells how many remain and the flag
        // tests tell which. With all four services, the section is the row index plus one.
        if(serviceCount==4){
            if (position == 0) {
                bindSection(holder, 1);
            }
            else if (position == 1) {
                bindSection(holder, 2);
            }
            else if (position == 2) {
                bindSection(holder, 3);
            }
            else if (position == 3) {
                bindSection(holder, 4);
            }
        }
        else if(serviceCount==3){
            // With three services exactly one flag is off. Each test names the pair or triple that
            // is on, and the first match identifies the missing one. For example, flight and hotel
            // on after the three-way test failed means POI is off, so the third row is limo,
            // giving sections 1, 2 and 4.
            if(itinerary.getIsFlightNeeded().get()&&itinerary.getIsHotelNeeded().get()&&itinerary.getIsPoiNeeded().get()){
                if (position == 0) {
                    bindSection(holder, 1);
                }
                else if (position == 1) {
                    bindSection(holder, 2);
                }
                else if (position == 2) {
                    bindSection(holder, 3);
                }
            }
            else if(itinerary.getIsFlightNeeded().get()&&itinerary.getIsHotelNeeded().get()){
                if (position == 0) {
                    bindSection(holder, 1);
                }
                else if (position == 1) {
                    bindSection(holder, 2);
                }
                else if (position == 2) {
                    bindSection(holder, 4);
                }
            }
            else if(itinerary.getIsFlightNeeded().get()&&itinerary.getIsPoiNeeded().get()){
                if (position == 0) {
                    bindSection(holder, 1);
                }
                else if (position == 1) {
                    bindSection(holder, 3);
                }
                else if (position == 2) {
                    bindSection(holder, 4);
                }
            }
            else if(itinerary.getIsHotelNeeded().get()&&itinerary.getIsPoiNeeded().get()){
                if (position == 0) {
                    bindSection(holder, 2);
                }
                else if (position == 1) {
                    bindSection(holder, 3);
                }
                else if (position == 2) {
                    bindSection(holder, 4);
                }
            }
        }
        else if(serviceCount==2){
            // With two services, each of the six possible pairs has its own test. For example,
            // flight and limo only maps row 0 to section 1 and row 1 to section 4.
            if(itinerary.getIsFlightNeeded().get()&&itinerary.getIsHotelNeeded().get()){
                if (position == 0) {
                    bindSection(holder, 1);
                }
                else if (position == 1) {
                    bindSection(holder, 2);
                }
            }
            else if(itinerary.getIsFlightNeeded().get()&&itinerary.getIsPoiNeeded().get()){
                if (position == 0) {
                    bindSection(holder, 1);
                }
                else if (position == 1) {
                    bindSection(holder, 3);
                }
            }
            else if(itinerary.getIsHotelNeeded().get()&&itinerary.getIsPoiNeeded().get()){
                if (position == 0) {
                    bindSection(holder, 2);
                }
                else if (position == 1) {
                    bindSection(holder, 3);
                }
            }
            else if(itinerary.getIsFlightNeeded().get()&&itinerary.getIsLimoNeeded().get()){
                if (position == 0) {
                    bindSection(holder, 1);
                }
                else if (position == 1) {
                    bindSection(holder, 4);
                }
            }
            else if(itinerary.getIsHotelNeeded().get()&&itinerary.getIsLimoNeeded().get()){
                if (position == 0) {
                    bindSection(holder, 2);
                }
                else if (position == 1) {
                    bindSection(holder, 4);
                }
            }
            else if(itinerary.getIsPoiNeeded().get()&&itinerary.getIsLimoNeeded().get()){
                if (position == 0) {
                    bindSection(holder, 3);
                }
                else if (position == 1) {
                    bindSection(holder, 4);
                }
            }
        }
        else if(serviceCount==1){
            // With one service, the single flag that is on gives the section directly.
            if(itinerary.getIsFlightNeeded().get()){
                bindSection(holder, 1);
            }
            else if(itinerary.getIsHotelNeeded().get()){
                bindSection(holder, 2);
            }
            else if(itinerary.getIsPoiNeeded().get()){
                bindSection(holder, 3);
            }
            else if(itinerary.getIsLimoNeeded().get()){
                bindSection(holder, 4);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Recounted on every call, so a changed need flag takes effect the next time RecyclerView
        // asks for the count. A null itinerary gives zero rows, so the bind code, which reads the
        // itinerary's flags, is not reached.
        serviceCount=0;
        if(itinerary!=null){
            if(itinerary.getIsFlightNeeded().get())
                serviceCount++;
            if(itinerary.getIsHotelNeeded().get())
                serviceCount++;
            if(itinerary.getIsPoiNeeded().get())
                serviceCount++;
            if(itinerary.getIsLimoNeeded().get())
                serviceCount++;
        }
        return serviceCount;
    }

    //1 = Flight
    //2 = Hotel
    //3 = POI
    //4 = Limo
    private void bindSection(CategoryViewHolder holder, int section){
        // Each section creates a new SelectOfferAdapter with its category number and this adapter,
        // sets the category title, and then fills the description line whose view is kept for
        // later refreshes.
        if(section==1) {
            SelectOfferAdapter adapter = new SelectOfferAdapter(activity, readOnly, itineraries, position, itinerary, 1, dayCount, itineraryId, this);
            holder.itemList.setAdapter(adapter);
            holder.type.setText(R.string.travel_offer_select_offer_flight);
            // Kept so that updateFlightText can rewrite this row's description after a flight
            // selection changes.
            flightText = holder.typeDesc;
            // Editable mode shows the airline of the first selected flight. It shows the
            // select-one prompt when no flight is selected or the list is null or empty, and the
            // list always stays visible.
            if(!readOnly) {
                if (itinerary.getFlightList() != null) {
                    if (itinerary.getFlightList().size() > 0) {
                        boolean isSelected = false;
                        String selectedAirline = "";
                        for (int i = 0; i < itinerary.getFlightList().size(); i++) {
                            if (itinerary.getFlightList().get(i).getIsSelected()) {
                                // The airline comes from the first route of the first selected
                                // flight; the break means any later selected flight is ignored.
                                selectedAirline = itinerary.getFlightList().get(i).getFlightRoutes().get(0).getAirlineNm();
                                isSelected = true;
                                break;
                            }
                        }
                        if (isSelected)
                            holder.typeDesc.setText(String.format(activity.getString(R.string.travel_offer_select_offer_selected_airline), selectedAirline));
                        else
                            holder.typeDesc.setText(R.string.travel_offer_select_offer_select_one);
                    } else {
                        holder.typeDesc.setText(R.string.travel_offer_select_offer_select_one);
                    }
                } else {
                    holder.typeDesc.setText(R.string.travel_offer_select_offer_select_one);
                }
                holder.itemList.setVisibility(View.VISIBLE);
                List<SMFlight> flightList = itinerary.getFlightList();
                // Scrolls the horizontal list to the first selected flight. The null check sits in
                // the loop condition, so a null list skips the loop entirely.
                for (int i = 0; flightList != null && i < flightList.size(); i++) {
                    if (flightList.get(i).getIsSelected()) {
                        holder.itemList.scrollToPosition(i);
                        break;
                    }
                }
            }else{
                // View mode shows a selected flight's airline with the list visible. With none
                // selected, the list is hidden behind the no-offer text only when a flight
                // arrangement was requested; otherwise the select-one prompt and the list remain.
                // A null or empty list always hides it.
                boolean isSelected = false;
                String selectedAirline = "";
                if (itinerary.getFlightList() != null) {
                    if (itinerary.getFlightList().size() > 0) {
                        for (int i = 0; i < itinerary.getFlightList().size(); i++) {
                            if (itinerary.getFlightList().get(i).getIsSelected()) {
                                selectedAirline = itinerary.getFlightList().get(i).getFlightRoutes().get(0).getAirlineNm();
                                isSelected = true;
                                break;
                            }
                        }
                        if (isSelected){
                            holder.typeDesc.setText(String.format(activity.getString(R.string.travel_offer_select_offer_selected_airline), selectedAirline));
                            holder.itemList.setVisibility(View.VISIBLE);
                        }
                        else{
                            if(itinerary.getIsFlightArrangementRequested().get()) {
                                holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                                holder.itemList.setVisibility(View.GONE);
                            }
                            else {
                                holder.typeDesc.setText(R.string.travel_offer_select_offer_select_one);
                                holder.itemList.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                        holder.itemList.setVisibility(View.GONE);
                    }
                } else {
                    holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                    holder.itemList.setVisibility(View.GONE);
                }
            }
        }
        else if(section==2) {
            SelectOfferAdapter adapter = new SelectOfferAdapter(activity, readOnly, itineraries, position, itinerary, 2, dayCount, itineraryId, this);
            holder.itemList.setAdapter(adapter);
            holder.type.setText(R.string.travel_offer_select_offer_hotel);
            // Kept so that updateDayLabels can push the refreshed day-range label into this row.
            hotelText = holder.typeDesc;
            if(!readOnly) {
                // The hotel description is this itinerary's day-range label, indexed by the field
                // position rather than the row index. For a day sharing a two-day stay that reads
                // "Day 1 to Day 2".
                holder.typeDesc.setText(dayLabels.get(position));
                holder.itemList.setVisibility(View.VISIBLE);
                List<SMHotel> hotelList = itinerary.getHotelList();
                for (int i = 0; hotelList != null && i < hotelList.size(); i++) {
                    if (hotelList.get(i).getIsSelected()) {
                        holder.itemList.scrollToPosition(i);
                        break;
                    }
                }
            }else{
                // View mode mirrors the flight case, except that a selected hotel shows the
                // day-range label instead of a name, and the requested-arrangement flag checked is
                // the hotel one.
                boolean isSelected = false;
                if (itinerary.getHotelList() != null) {
                    if (itinerary.getHotelList().size() > 0) {
                        for (int i = 0; i < itinerary.getHotelList().size(); i++) {
                            if (itinerary.getHotelList().get(i).getIsSelected()) {
                                isSelected = true;
                                break;
                            }
                        }
                        if (isSelected){
                            holder.typeDesc.setText(dayLabels.get(position));
                            holder.itemList.setVisibility(View.VISIBLE);
                        }
                        else{
                            if(itinerary.getIsHotelArrangementRequested().get()) {
                                holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                                holder.itemList.setVisibility(View.GONE);
                            }
                            else {
                                holder.typeDesc.setText(R.string.travel_offer_select_offer_select_one);
                                holder.itemList.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                        holder.itemList.setVisibility(View.GONE);
                    }
                } else {
                    holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                    holder.itemList.setVisibility(View.GONE);
                }
            }
        }
        else if(section==3) {
            SelectOfferAdapter adapter = new SelectOfferAdapter(activity, readOnly, itineraries, position, itinerary, 3, dayCount, itineraryId, this);
            holder.itemList.setAdapter(adapter);
            holder.type.setText(R.string.travel_offer_select_offer_poi);
            poiText = holder.typeDesc;
            if(!readOnly) {
                if (itinerary.getPoiList() != null) {
                    if (itinerary.getPoiList().size() > 0) {
                        // POIs allow several selections, so this loop has no break and counts them
                        // all. For example, three selected gives the plural format with 3, and one
                        // selected gives the singular format with 1.
                        int poiCount = 0;
                        boolean isSelected = false;
                        for (int i = 0; i < itinerary.getPoiList().size(); i++) {
                            if (itinerary.getPoiList().get(i).getIsSelected()) {
                                poiCount++;
                                isSelected = true;
                            }
                        }

                        // The first else binds to the inner count test and picks singular or
                        // plural; the second else belongs to isSelected and covers zero
                        // selections.
                        if (isSelected)
                            if (poiCount > 1)
                                holder.typeDesc.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_plural), poiCount));
                            else
                                holder.typeDesc.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_singular), poiCount));
                        else
                            holder.typeDesc.setText(R.string.travel_offer_select_offer_select_multiple);
                    } else {
                        holder.typeDesc.setText(R.string.travel_offer_select_offer_select_multiple);
                    }
                } else {
                    holder.typeDesc.setText(R.string.travel_offer_select_offer_select_multiple);
                }
                // As with flights, editable mode keeps the list visible and scrolls it to the
                // first selected POI.
                holder.itemList.setVisibility(View.VISIBLE);
                List<SMPoi> poiList = itinerary.getPoiList();
                for (int i = 0; poiList != null && i < poiList.size(); i++) {
                    if (poiList.get(i).getIsSelected()) {
                        holder.itemList.scrollToPosition(i);
                        break;
                    }
                }
            }else{
                // View mode follows the flight pattern, with the selection count in place of an
                // airline and the multiple-choice prompt when nothing is selected and no POI
                // arrangement was requested.
                boolean isSelected = false;
                if (itinerary.getPoiList() != null) {
                    if (itinerary.getPoiList().size() > 0) {
                        int poiCount = 0;
                        for (int i = 0; i < itinerary.getPoiList().size(); i++) {
                            if (itinerary.getPoiList().get(i).getIsSelected()) {
                                isSelected = true;
                                poiCount++;
                            }
                        }
                        if (isSelected){
                            if (poiCount > 1)
                                holder.typeDesc.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_plural), poiCount));
                            else
                                holder.typeDesc.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_singular), poiCount));
                            holder.itemList.setVisibility(View.VISIBLE);
                        }
                        else{
                            if(itinerary.getIsPoiArrangementRequested().get()) {
                                holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                                holder.itemList.setVisibility(View.GONE);
                            }
                            else {
                                holder.typeDesc.setText(R.string.travel_offer_select_offer_select_multiple);
                                holder.itemList.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                        holder.itemList.setVisibility(View.GONE);
                    }
                } else {
                    holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                    holder.itemList.setVisibility(View.GONE);
                }
            }
        }
        else if(section==4) {
            SelectOfferAdapter adapter = new SelectOfferAdapter(activity, readOnly, itineraries, position, itinerary, 4, dayCount, itineraryId, this);
            holder.itemList.setAdapter(adapter);
            holder.type.setText(R.string.travel_offer_select_offer_limo);
            // Limo follows the POI layout exactly, counting every selected limo and using the limo
            // arrangement flag in view mode.
            limoText = holder.typeDesc;
            if(!readOnly) {
                if (itinerary.getLimoList() != null) {
                    if (itinerary.getLimoList().size() > 0) {
                        boolean isSelected = false;
                        int limoCount = 0;
                        for (int i = 0; i < itinerary.getLimoList().size(); i++) {
                            if (itinerary.getLimoList().get(i).getIsSelected()) {
                                limoCount++;
                                isSelected = true;
                            }
                        }

                        if (isSelected)
                            if (limoCount > 1)
                                holder.typeDesc.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_plural), limoCount));
                            else
                                holder.typeDesc.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_singular), limoCount));
                        else
                            holder.typeDesc.setText(R.string.travel_offer_select_offer_select_multiple);
                    } else {
                        holder.typeDesc.setText(R.string.travel_offer_select_offer_select_multiple);
                    }
                } else {
                    holder.typeDesc.setText(R.string.travel_offer_select_offer_select_multiple);
                }
                holder.itemList.setVisibility(View.VISIBLE);
                List<SMTravelLimo> limoList = itinerary.getLimoList();
                for (int i = 0; limoList != null && i < limoList.size(); i++) {
                    if (limoList.get(i).getIsSelected()) {
                        holder.itemList.scrollToPosition(i);
                        break;
                    }
                }
            }else{
                boolean isSelected = false;
                if (itinerary.getLimoList() != null) {
                    if (itinerary.getLimoList().size() > 0) {
                        int limoCount = 0;
                        for (int i = 0; i < itinerary.getLimoList().size(); i++) {
                            if (itinerary.getLimoList().get(i).getIsSelected()) {
                                isSelected = true;
                                limoCount++;
                            }
                        }
                        if (isSelected){
                            if (limoCount > 1)
                                holder.typeDesc.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_plural), limoCount));
                            else
                                holder.typeDesc.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_singular), limoCount));
                            holder.itemList.setVisibility(View.VISIBLE);
                        }else{
                            if(itinerary.getIsLimoArrangementRequested().get()) {
                                holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                                holder.itemList.setVisibility(View.GONE);
                            }
                            else {
                                holder.typeDesc.setText(R.string.travel_offer_select_offer_select_multiple);
                                holder.itemList.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                        holder.itemList.setVisibility(View.GONE);
                    }
                } else {
                    holder.typeDesc.setText(R.string.travel_offer_select_offer_no_offer_selected);
                    holder.itemList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds every label from dayRanges and hotelIds, then refreshes the hotel row if it has
     * been bound. Ranges (1,2), (1,2), (0,0), (4,4) with ids A, A, "", B give "Day 1 to Day 2"
     * twice, then the select-one prompt, then "Day 4 only".
     */
    public void updateDayLabels(){
        String label;
        // The loop runs over dayLabels' size but reads dayRanges and hotelIds at the same index,
        // so all three lists must have the same length.
        for(int i=0;i<dayLabels.size();i++){
            SparseIntArray range = dayRanges.get(i);
            int start = range.get(0);
            int end = range.get(1);

            // An empty hotel id is checked first, and a zero bound also falls back to the prompt;
            // equal bounds give a single-day label and different bounds give a span.
            if(hotelIds.get(i).equals(""))
                label = activity.getResources().getString(R.string.travel_offer_select_offer_select_one);
            else if(start==0||end==0)
                label = activity.getResources().getString(R.string.travel_offer_select_offer_select_one);
            else if(start == end)
                label = String.format("Day %d only",start);
            else
                label = String.format("Day %d to Day %d",start, end);
            dayLabels.set(i,label);
        }

        // Only this itinerary's label is on screen, so only the entry at position is pushed to the
        // view.
        if(hotelText!=null)
            hotelText.setText(dayLabels.get(position));
    }

    /**
     * Recomputes the flight description with the editable-mode wording whatever readOnly is, using
     * the same first-selected-flight rule as bindSection. It does nothing until the flight row has
     * been bound.
     */
    public void updateFlightText(){
        if(flightText!= null) {
            if (itinerary.getFlightList() != null) {
                if (itinerary.getFlightList().size() > 0) {
                    boolean isSelected = false;
                    String selectedAirline = "";
                    for (int i = 0; i < itinerary.getFlightList().size(); i++) {
                        if (itinerary.getFlightList().get(i).getIsSelected()) {
                            selectedAirline = itinerary.getFlightList().get(i).getFlightRoutes().get(0).getAirlineNm();
                            isSelected = true;
                            break;
                        }
                    }
                    if (isSelected)
                        flightText.setText(String.format(activity.getString(R.string.travel_offer_select_offer_selected_airline), selectedAirline));
                    else
                        flightText.setText(R.string.travel_offer_select_offer_select_one);
                } else {
                    flightText.setText(R.string.travel_offer_select_offer_select_one);
                }
            } else {
                flightText.setText(R.string.travel_offer_select_offer_select_one);
            }
        }
    }

    /**
     * Same as updateFlightText for POIs: it shows the count of all selected POIs in singular or
     * plural wording, or the multiple-choice prompt when there are none.
     */
    public void updatePoiText(){
        if(poiText!= null) {
            if (itinerary.getPoiList() != null) {
                if (itinerary.getPoiList().size() > 0) {
                    int poiCount = 0;
                    boolean isSelected = false;
                    for (int i = 0; i < itinerary.getPoiList().size(); i++) {
                        if (itinerary.getPoiList().get(i).getIsSelected()) {
                            poiCount++;
                            isSelected = true;
                        }
                    }

                    if (isSelected)
                        if (poiCount > 1)
                            poiText.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_plural), poiCount));
                        else
                            poiText.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_singular), poiCount));
                    else
                        poiText.setText(R.string.travel_offer_select_offer_select_multiple);
                } else {
                    poiText.setText(R.string.travel_offer_select_offer_select_multiple);
                }
            } else {
                poiText.setText(R.string.travel_offer_select_offer_select_multiple);
            }
        }
    }

    /**
     * Limo counterpart of updatePoiText, counting every selected limo.
     */
    public void updateLimoText(){
        if(limoText!= null) {
            if (itinerary.getLimoList() != null) {
                if (itinerary.getLimoList().size() > 0) {
                    boolean isSelected = false;
                    int limoCount = 0;
                    for (int i = 0; i < itinerary.getLimoList().size(); i++) {
                        if (itinerary.getLimoList().get(i).getIsSelected()) {
                            limoCount++;
                            isSelected = true;
                        }
                    }

                    if (isSelected)
                        if (limoCount > 1)
                            limoText.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_plural), limoCount));
                        else
                            limoText.setText(String.format(activity.getString(R.string.travel_offer_select_offer_item_selected_singular), limoCount));
                    else
                        limoText.setText(R.string.travel_offer_select_offer_select_multiple);
                } else {
                    limoText.setText(R.string.travel_offer_select_offer_select_multiple);
                }
            } else {
                limoText.setText(R.string.travel_offer_select_offer_select_multiple);
            }
        }
    }

    /**
     * First takes each day's hotel id from the first selected hotel in that day's itinerary. It
     * then walks the days in order, merging runs of consecutive days with the same id into one
     * range that every day of the run shares. itineraries is read at each dayRanges index, so it
     * needs at least as many entries. It ends by rebuilding the labels.
     */
    public void recalculateDayRanges(){
        for(int i=0;i<dayRanges.size();i++){
            SMItinerary currItinerary = itineraries.get(i);
            boolean isHotelAvailable = false;

            //get hotelIds
            for(int j=0;currItinerary.getHotelList()!=null && j<currItinerary.getHotelList().size();j++){
                SMHotel hotel = currItinerary.getHotelList().get(j);
                // Only the first selected hotel counts; a day with none falls through to the empty
                // id below.
                if(hotel.getIsSelected()){
                    isHotelAvailable = true;
                    hotelIds.set(i,hotel.getHotelId());
                    break;
                }
            }

            if(!isHotelAvailable) {
                hotelIds.set(i,"");
            }
        }

        // currHotelId is the id of the run being built, or "" when no run is open, and currStart
        // is that run's 1-based first day.
        String currHotelId="";
        int currStart = 0;
        for(int i=0;i<dayRanges.size();i++){
            // With no open run, a day with a hotel starts a one-day run at day i+1, and a day
            // without one gets (0,0).
            if(currHotelId.equals("")){
                currHotelId = hotelIds.get(i);
                if(currHotelId.equals("")) {
                    dayRanges.get(i).put(0,0);
                    dayRanges.get(i).put(1,0);
                }
                else{
                    dayRanges.get(i).put(0,i+1);
                    dayRanges.get(i).put(1,i+1);
                    currStart = i+1;
                }
            }
            else{
                String nextHotelId = hotelIds.get(i);
                // A day with the same hotel as the open run extends it to day i+1 and moves the
                // end of every earlier day of the run (indexes currStart-1 to i-1) to match. With
                // ids A, A, A, day 1 starts (1,1), day 2 makes both (1,2), and day 3 makes all
                // three (1,3).
                if(nextHotelId.equals(currHotelId)){
                    //same hotel id as curr
                    dayRanges.get(i).put(0,currStart);
                    dayRanges.get(i).put(1,i+1);
                    for(int j=currStart-1;j<i;j++){
                        //update all prev entries with same hotel id to use the new item index
                        dayRanges.get(j).put(1,i+1);
                    }
                }
                else{
                    // A day without a hotel closes the run, and a different hotel starts a new
                    // one, so the same hotel after a gap forms a separate range. For example, A,
                    // "", A gives (1,1), (0,0), (3,3).
                    if(nextHotelId.equals("")) {
                        dayRanges.get(i).put(0,0);
                        dayRanges.get(i).put(1,0);
                        currHotelId="";
                        currStart = 0;
                    }
                    else {
                        dayRanges.get(i).put(0,i+1);
                        dayRanges.get(i).put(1,i+1);
                        currHotelId = nextHotelId;
                        currStart = i+1;
                    }
                }
            }
        }

        updateDayLabels();
    }

    /**
     * Removes the hotel from one day and splits its run around it. Earlier days whose start
     * matches the cleared range now end at day position, the day before; later days whose end
     * matches now start at position+2, the day after. A run (1,3) on three days with position 1
     * cleared gives (1,1), (0,0), (3,3).
     */
    public void clearDayRange(int position){
        // The old bounds are read before being zeroed, because the loop below uses them to find
        // the rest of the run.
        int curr_start = dayRanges.get(position).get(0);
        int curr_end = dayRanges.get(position).get(1);
        dayRanges.get(position).put(0,0);
        dayRanges.get(position).put(1,0);
        // Only the shared lists change here, not any itinerary's hotel selection, so a later
        // recalculateDayRanges rebuilds the ranges from the itineraries' selections.
        hotelIds.set(position,"");
        // The loop runs over itineraries' size but indexes dayRanges, so dayRanges must have at
        // least that many entries.
        for(int i=0;i<itineraries.size();i++){
            if(i<position) {
                if(dayRanges.get(i).get(0) == curr_start){
                    //adjacent part of same hotel
                    dayRanges.get(i).put(1,position);
                }
            }
            else if(i>position) {
                if(dayRanges.get(i).get(1) == curr_end){
                    //adjacent part of same hotel
                    dayRanges.get(i).put(0,position+2);
                }
            }
        }

        // Labels are rebuilt last, so they reflect the split ranges and the cleared day's empty
        // id.
        updateDayLabels();
    }
}
