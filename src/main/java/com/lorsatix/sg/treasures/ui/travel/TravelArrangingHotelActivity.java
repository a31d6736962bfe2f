/*
 * Shows a hotel booking's budget, remarks, booked room types, star ratings and additional
 * requests. onCreate calls setupLayout to find the containers and readIntentExtras to take the
 * Hotel from the "hotel" extra, then calls bindData. bindData fills the plain text views and hands
 * each list to its own bind method. Each list method clears its container first, so calling it
 * again rebuilds the list instead of appending to it. It then inflates either one row per entry or
 * a single "-" row, and hides the divider on the first row it adds. A null hotel binds nothing.
 */
package com.lorsatix.sg.treasures.ui.travel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.Hotel;
import com.lorsatix.sg.treasures.model.RequestList;
import com.lorsatix.sg.treasures.model.SMRoomTypeList;

/**
 * This <code>TravelArrangingHotelActivity</code> class shows the hotel arrangement details screen
 *
 */

public class TravelArrangingHotelActivity extends BaseActivity {

    private Hotel hotel;
    private LinearLayout roomDetailsContainer, starRatingContainer, requestContainer;
    private TextView remarksTextView, budgetTextView, noDataTextView;
    /**
     * Set by bindRoomDetails to the lowest index whose room count is above zero. Rows are built
     * from this index onward, and the row at this index has its separator hidden. It keeps its
     * default of 0 until bindRoomDetails sets it.
     */
    int selectedRoomIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_arranging_hotel);
        setupLayout();
        readIntentExtras();
        bindData();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_arranging_hotel, getResources().getString(R.string.travel_arranging_hotel), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        roomDetailsContainer = (LinearLayout) findViewById(R.id.travelHotelRoomDetailsListView);
        starRatingContainer = (LinearLayout) findViewById(R.id.starRatingListView);
        requestContainer = (LinearLayout) findViewById(R.id.additionalRequestListView);
        remarksTextView = (TextView) findViewById(R.id.remarksTextView);
        budgetTextView = (TextView) findViewById(R.id.budgetTextView);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
    }

    protected void readIntentExtras() {
        // Expects a Hotel serialized under the "hotel" extra. A missing extra leaves hotel null,
        // and bindData then skips every view.
        hotel = (Hotel) getIntent().getSerializableExtra("hotel");
    }

    private void bindData() {

        if (hotel != null) {

            // getBudget can return null, so it is checked before the comparison with 0.0 unboxes
            // it. A zero budget is treated the same as no budget.
            if ((hotel.getBudget() == null) || (hotel.getBudget()==0.0)) {
                budgetTextView.setText("-");
            } else if ((hotel.getCurrencyCode() == null) || hotel.getCurrencyCode().equals("")) {
                // "%1s" prints the symbol with a width of at least one. "%2$,.2f" prints the
                // second argument with grouping and two decimals, so 1234.5 becomes "$ 1,234.50".
                budgetTextView.setText(String.format("%1s %2$,.2f", "$", hotel.getBudget()));
            } else {
                // Uses the same format with the hotel's own currency code, so code "SGD" with
                // 1234.5 gives "SGD 1,234.50".
                budgetTextView.setText(String.format("%1s %2$,.2f", hotel.getCurrencyCode(), hotel.getBudget()));
            }

            // Null remarks and empty remarks both show "-".
            if (hotel.getRemarks() != null) {
                if (hotel.getRemarks().equals("")) {
                    remarksTextView.setText("-");
                } else {
                    remarksTextView.setText(hotel.getRemarks());
                }
            } else {

                remarksTextView.setText("-");
            }
            // The room list is bound only when some room type has a count above zero. Otherwise
            // the no-data text is made visible and the room container is left as the layout
            // defines it.
            if(hasAvailableRooms()) {
                bindRoomDetails();
            }else {
                noDataTextView.setVisibility(View.VISIBLE);
            }
            bindStarRatings();
            bindAdditionalRequests();
        }
    }

    /**
     * Returns true at the first entry whose room count is above zero, so counts [0, 0, 3] return
     * true at index 2. It returns false for a null list, an empty list, or a list where every
     * count is zero.
     */
    private boolean hasAvailableRooms() {
        if (hotel.getRoomTypeList() == null) {
            return false;
        }
        for(int i = 0; i < hotel.getRoomTypeList().size(); i++){
            if(hotel.getRoomTypeList().get(i).getRoomCount() > 0 ){
                return true;
            }
        }
        return false;
    }

    public void bindRoomDetails() {

        if (roomDetailsContainer != null) {
            roomDetailsContainer.removeAllViews();
        }

        // When called from bindData, hasAvailableRooms has already ruled out a null or empty list.
        // This branch therefore only affects other callers. It adds one row with the room type
        // hidden and "-" as the count.
        if ((hotel.getRoomTypeList() == null) || (hotel.getRoomTypeList().size() == 0)) {
            View roomDetailsRowView;
            roomDetailsRowView = LayoutInflater.from(this).inflate(R.layout.listview_travel_arranging_hotel_room_details_layout, null);
            TextView roomTypeTextView, roomCountTextView;
            View roomDividerView;
            roomTypeTextView = (TextView) roomDetailsRowView.findViewById(R.id.textViewLeft);
            roomCountTextView = (TextView) roomDetailsRowView.findViewById(R.id.textViewRight);
            roomDividerView = roomDetailsRowView.findViewById(R.id.separatorLineView);

            roomTypeTextView.setVisibility(View.GONE);
            roomCountTextView.setText("-");
            roomDividerView.setVisibility(View.GONE);

            roomDetailsContainer.addView(roomDetailsRowView);

        } else {

            // index of the first room type that has rooms booked
            for (int j = hotel.getRoomTypeList().size() - 1; j >= 0; j--) {
                // The scan runs from the end, so the last assignment wins and leaves the lowest
                // matching index. For counts [0, 2, 0, 1] it sets 3, then 1.
                if (hotel.getRoomTypeList().get(j).getRoomCount() > 0) {
                    selectedRoomIndex = j;
                }
            }
            // Rows before selectedRoomIndex are skipped because every count there is zero by
            // construction.
            for (int i = selectedRoomIndex; i < hotel.getRoomTypeList().size(); i++) {
                View roomDetailsRowView;
                roomDetailsRowView = LayoutInflater.from(this).inflate(R.layout.listview_travel_arranging_hotel_room_details_layout, null);
                TextView roomTypeTextView, roomCountTextView;
                View roomDividerView;
                roomTypeTextView = (TextView) roomDetailsRowView.findViewById(R.id.textViewLeft);
                roomCountTextView = (TextView) roomDetailsRowView.findViewById(R.id.textViewRight);
                roomDividerView = roomDetailsRowView.findViewById(R.id.separatorLineView);

                SMRoomTypeList smRoomTypeList = hotel.getRoomTypeList().get(i);
                // A translation wins when it exists and its room type name is not empty. Otherwise
                // the untranslated room type name is shown.
                if(smRoomTypeList.getTranslation() != null && !smRoomTypeList.getTranslation().getRoomTypeNm().equals("")) {
                    roomTypeTextView.setText(smRoomTypeList.getTranslation().getRoomTypeNm());
                } else {
                    roomTypeTextView.setText(smRoomTypeList.getRoomTypeNm());
                }

                String roomCount = Integer.toString(hotel.getRoomTypeList().get(i).getRoomCount());
                StringBuilder stringBuilder = new StringBuilder(roomCount);
                // A count above one takes the plural label (lbl_units), and any other count takes
                // the singular (lbl_unit). So 2 shows "2 " followed by the lbl_units text, and 1
                // shows "1 " followed by the lbl_unit text.
                if(hotel.getRoomTypeList().get(i).getRoomCount() > 1) {
                    roomCountTextView.setText(stringBuilder.append(" " + getResources().getString(R.string.lbl_units)));
                }
                else {
                    roomCountTextView.setText(stringBuilder.append(" " + getResources().getString(R.string.lbl_unit)));
                }

                // Only the first shown row has its separator hidden; later rows keep theirs.
                if (i == selectedRoomIndex) {
                    roomDividerView.setVisibility(View.GONE);
                }
                // Rows for types with zero rooms are inflated but never added, so counts [0, 2, 0,
                // 1] show two rows.
                if(hotel.getRoomTypeList().get(i).getRoomCount() > 0) {
                    roomDetailsContainer.addView(roomDetailsRowView);
                }
            }
        }
    }

    /**
     * Handles three cases. A null list and an empty list each add a single "-" row, built from the
     * flight request row layout with its divider hidden. A list with entries adds one row per
     * rating from the hotel request row layout.
     */
    public void bindStarRatings() {

        if (starRatingContainer != null) {
            starRatingContainer.removeAllViews();
        }

        if ((hotel.getStarList() == null)) {
                View starRatingView;
                starRatingView = LayoutInflater.from(this).inflate(R.layout.listview_travel_arranging_flight_additional_request_layout, null);
                TextView requestText;
                View starRatingDividerView;
                requestText = (TextView) starRatingView.findViewById(R.id.textViewAdditionalRequest);
                starRatingDividerView = starRatingView.findViewById(R.id.dividerView);

                starRatingDividerView.setVisibility(View.GONE);
                requestText.setText("-");

                starRatingContainer.addView(starRatingView);

        } else if((hotel.getStarList() != null) && (hotel.getStarList().size() > 0)){

            for (int i = 0; i < hotel.getStarList().size(); i++) {
                View starRatingView;
                starRatingView = LayoutInflater.from(this).inflate(R.layout.listview_travel_arranging_hotel_additional_request_layout, null);
                TextView requestText;
                View starRatingDividerView;
                requestText = (TextView) starRatingView.findViewById(R.id.textViewAdditionalRequest);
                starRatingDividerView = starRatingView.findViewById(R.id.dividerView);

                // Each entry is compared with equals against the boxed doubles 5.0 down to 1.0,
                // and the matching rating string is shown. An entry matching none of them keeps
                // the text the row layout was inflated with.
                if (hotel.getStarList().get(i).equals(5.0)) {
                    requestText.setText(getResources().getString(R.string.fifthStar));
                } else if (hotel.getStarList().get(i).equals(4.0)) {
                    requestText.setText(getResources().getString(R.string.fourthStar));
                } else if (hotel.getStarList().get(i).equals(3.0)) {
                    requestText.setText(getResources().getString(R.string.thirdStar));
                } else if (hotel.getStarList().get(i).equals(2.0)) {
                    requestText.setText(getResources().getString(R.string.secondStar));
                } else if (hotel.getStarList().get(i).equals(1.0)) {
                    requestText.setText(getResources().getString(R.string.firstStar));
                }

                // Hiding the divider only on the first row means dividers appear only between
                // consecutive ratings.
                if (i == 0) {
                    starRatingDividerView.setVisibility(View.GONE);
                }

                starRatingContainer.addView(starRatingView);
            }
        }else {
            View starRatingView;
            starRatingView = LayoutInflater.from(this).inflate(R.layout.listview_travel_arranging_flight_additional_request_layout, null);
            TextView requestText;
            View starRatingDividerView;
            requestText = (TextView) starRatingView.findViewById(R.id.textViewAdditionalRequest);
            starRatingDividerView = starRatingView.findViewById(R.id.dividerView);

            starRatingDividerView.setVisibility(View.GONE);
            requestText.setText("-");

            starRatingContainer.addView(starRatingView);
        }
    }

    /**
     * A null request list adds nothing, so the container stays empty after clearing. An empty list
     * adds one "-" row with its divider hidden. Otherwise each request becomes a row, showing "-"
     * for an empty name, and the first row's divider is hidden.
     */
    public void bindAdditionalRequests() {

        if (requestContainer != null) {
            requestContainer.removeAllViews();
        }

        if (hotel.getRequestList() != null) {
            if (hotel.getRequestList().size() > 0) {
                for (int i = 0; i < hotel.getRequestList().size(); i++) {

                    View requestRowView;
                    requestRowView = LayoutInflater.from(this).inflate(R.layout.listview_travel_arranging_hotel_additional_request_layout, null);
                    TextView requestText;
                    View requestDividerView;
                    requestText = (TextView) requestRowView.findViewById(R.id.textViewAdditionalRequest);
                    requestDividerView = requestRowView.findViewById(R.id.dividerView);

                    if(hotel.getRequestList().get(i).getRequestNm().equals("")) {
                        requestText.setText("-");
                    } else {
                        requestText.setText(hotel.getRequestList().get(i).getRequestNm());
                    }

                    if (i == 0) {
                        requestDividerView.setVisibility(View.GONE);
                    }

                    requestContainer.addView(requestRowView);
                }
            }else {
                View requestRowView;
                requestRowView = LayoutInflater.from(this).inflate(R.layout.listview_travel_arranging_flight_additional_request_layout, null);
                TextView requestText;
                View requestDividerView;
                requestText = (TextView) requestRowView.findViewById(R.id.textViewAdditionalRequest);
                requestDividerView = requestRowView.findViewById(R.id.dividerView);

                requestDividerView.setVisibility(View.GONE);
                requestText.setText("-");

                requestContainer.addView(requestRowView);
            }
        }
    }

    @Override
    protected Context getActivityContext() {
        return TravelArrangingHotelActivity.this;
    }

}
