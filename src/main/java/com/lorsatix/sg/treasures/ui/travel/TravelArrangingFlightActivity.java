/*
 * Shows one flight's cabin and additional request on a read-only screen that has a toolbar back
 * button. onCreate inflates the layout, then setupLayout finds the views and readIntentExtras
 * takes the Flight serialized under the "flight" extra. bindFlightDetails then copies the Flight's
 * fields into the text views and puts "-" where a value is absent.
 */
package com.lorsatix.sg.treasures.ui.travel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.Flight;

/**
 * This <code>TravelArrangingFlightActivity</code> class shows the flight
 * arrangement details screen
 *
 */

public class TravelArrangingFlightActivity extends BaseActivity {

    /**
     * Set only from the launching intent. If the extra is missing it stays null, and
     * bindFlightDetails binds nothing.
     */
    private Flight flight;
    private TextView cabinTextView, additionalRequestTextView, flightAdditionalRequestTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_arranging_flight);
        // setupLayout must run first because bindFlightDetails writes into the views it looks up, and
        // readIntentExtras must load the flight before bindFlightDetails reads it.
        setupLayout();
        readIntentExtras();
        bindFlightDetails();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_arranging_flight, getResources().getString(R.string.travel_arranging_flight), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cabinTextView = (TextView) findViewById(R.id.cabinTextView);
        additionalRequestTextView = (TextView) findViewById(R.id.additionalRequestTextView);
        flightAdditionalRequestTitleView = (TextView)findViewById(R.id.flightAdditionalRequestTitle);
    }

    protected void readIntentExtras() {
        // The cast expects the object stored under "flight" to be a Flight.
        flight = (Flight) getIntent().getSerializableExtra("flight");
    }

    /**
     * A null flight leaves both views showing the layout's own text. The cabin shows "-" only when
     * it is null, so an empty cabin name shows blank. The requests show "-" when they are null or
     * empty.
     */
    private void bindFlightDetails() {
        if (flight != null) {
            if(flight.getCabinNm() == null){
                cabinTextView.setText("-");
            }else {
                cabinTextView.setText(flight.getCabinNm());
            }

            if((flight.getRequests() == null )||(flight.getRequests().equals(""))) {
                additionalRequestTextView.setText("-");
            }else {
                additionalRequestTextView.setText(flight.getRequests());
            }
        }
    }

    @Override
    protected Context getActivityContext() {
        return TravelArrangingFlightActivity.this;
    }

}
