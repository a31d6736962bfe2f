/*
 * Shows airport limousine details under a transparent toolbar that hides as soon as the content is
 * scrolled away from the top. A single button opens the address that M2xManager.getEndpoint
 * returns for the "airportLimosineWoleroURL" key, in whatever app handles ACTION_VIEW. The button
 * is disabled when AppPreferences reports the membership as expired.
 */
package com.lorsatix.sg.treasures.ui.airportlimosine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.alteria.m2x.controller.M2xManager;

public class AirportLimosineDetailActivity extends BaseActivity {


    Button detailButton;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_limosine_detail);
        setupLayout();

    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_airport_limosine_detail, "", true);
        final Toolbar toolbar = getToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        detailButton = (Button) findViewById(R.id.button_airport_limosine_detail);
        // Membership state is read once here, so the button keeps this enabled state for the life
        // of the screen.
        detailButton.setEnabled((AppPreferences.getInstance(this)).isMembershipExpired() ? false : true);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The endpoint string is parsed as a URI and opened with a view intent; the system
                // chooses the app that handles it.
                Uri gmmIntentUri = Uri.parse(M2xManager.getEndpoint("airportLimosineWoleroURL"));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // Hide the toolbar once the content has been scrolled
                if (scrollView.getScrollY() > 0) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
