/*
 * Shows the travel offer arranging screen: onCreate inflates its layout and then calls
 * setupLayout, which configures the toolbar with the select-offer title and a navigation button.
 */
package com.lorsatix.sg.treasures.ui.traveloffer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;

/**
 * Activity class for Travel Offer Arranging screen presentation
 */
public class TravelOfferArrangingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_offer_arranging);
        // setupLayout must run after setContentView, since the toolbar it looks up by id lives in
        // that layout.
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_offer_arranging,
            getResources().getString(R.string.travel_offer_select_offer_toolbar_title),
            true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation button acts like the device back button.
                onBackPressed();
            }
        });
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
