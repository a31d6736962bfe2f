/*
 * Shows the travel offer cancelled screen: onCreate inflates its layout and calls setupLayout,
 * which sets the toolbar title and routes its navigation button to the back action.
 */
package com.lorsatix.sg.treasures.ui.traveloffer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;

/**
 * Activity class for Travel Offer Cancelled screen presentation
 */
public class TravelOfferCancelledActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_offer_cancelled);
        // Called after setContentView so the toolbar id used in setupLayout can be found in the
        // inflated layout.
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_offer_cancelled,
            getResources().getString(R.string.travel_offer_cancelled_toolbar_title),
            true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same effect as pressing the device back button.
                onBackPressed();
            }
        });
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
