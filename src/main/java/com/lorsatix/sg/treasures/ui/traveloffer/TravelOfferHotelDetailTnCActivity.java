/*
 * Shows a hotel's terms and conditions, read in onCreate from the "hotelTerms" string extra.
 * setupLayout renders a non-empty value as HTML in a transparent WebView and otherwise shows the
 * no-terms text; the loading overlay is shown and then hidden in either case.
 */
package com.lorsatix.sg.treasures.ui.traveloffer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;

public class TravelOfferHotelDetailTnCActivity extends BaseActivity {

    String terms;
    WebView termsWebView;
    TextView noTermsText;
    LinearLayout loadingLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_offer_hotel_detail_tn_c);
        Intent intent = getIntent();

        // May be null when the extra is absent; setupLayout treats null and an empty string the
        // same way.
        terms = intent.getStringExtra("hotelTerms");
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_offer_hotel_detail_tnc,
            getResources().getString(R.string.terms_and_conditions),
            true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // add the content
        termsWebView = (WebView) findViewById(R.id.hotelDetailTncWebView);
        noTermsText = (TextView) findViewById(R.id.noTermsTextView);
        loadingLayout = (LinearLayout) findViewById(R.id.hotel_detail_tnc_loading);
        showLoadingOverlay(true, loadingLayout, -1);

        // Transparent so the activity's background shows behind the rendered terms.
        termsWebView.setBackgroundColor(Color.TRANSPARENT);
        if (terms != null && !(terms.equals(""))) {
            noTermsText.setVisibility(View.GONE);
            // The terms string itself is rendered as UTF-8 HTML rather than fetched from a URL.
            termsWebView.loadDataWithBaseURL(null, terms, "text/html", "utf-8", null);

            // The overlay is hidden right after the load call starts, not when rendering finishes.
            showLoadingOverlay(false, loadingLayout, -1);
        } else {
            noTermsText.setVisibility(View.VISIBLE);
            showLoadingOverlay(false, loadingLayout, -1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_travel_offer_hotel_detail_tn_c, menu);
        // Returning false keeps the inflated menu from being shown, so the settings branch below
        // is not reached through it.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
