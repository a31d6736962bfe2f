/*
 * Opens the hotel website from the "urlString" intent extra in a WebView. onCreate calls
 * setupLayout, which finds the WebView and shows the loading overlay, then loadHotelPage, which
 * enables JavaScript and wide-viewport fitting, installs HotelWebViewClient and starts the load.
 * The client sends followed links back into the same WebView.
 */
package com.lorsatix.sg.treasures.ui.traveloffer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;

public class TravelOfferHotelDetailWebActivity extends BaseActivity {
    WebView webView;
    LinearLayout loadingLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_offer_hotel_detail_web);
        // Order matters: loadHotelPage uses webView and loadingLayout, which only setupLayout
        // assigns.
        setupLayout();
        loadHotelPage();
    }


    // Configures the web view and loads the hotel page passed in the intent
    private void loadHotelPage() {

        Intent intent = getIntent();
        // Null if the extra is missing; it is passed to loadUrl as is.
        String urlVal = intent.getStringExtra("urlString");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Together these lay the page out at its own viewport width and zoom out to fit it on
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        webView.setWebViewClient(new HotelWebViewClient());

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(urlVal);
        // Hidden as soon as loadUrl returns, before the page has finished loading.
        showLoadingOverlay(false, loadingLayout, 0);

    }

    private class HotelWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading each link in this same view and returning true keeps navigation inside the
            // activity instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_offer_hotel_detail_web,
            "Hotel Website",
            true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // add the content
        webView = (WebView) findViewById(R.id.hotelWebSite);
        loadingLayout = (LinearLayout) findViewById(R.id.hotelDetailWebsiteLoading);
        // The overlay is shown here and hidden by loadHotelPage once the load has started.
        showLoadingOverlay(true, loadingLayout, 0);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_travel_offer_hotel_detail_web, menu);
        // Returning false keeps the inflated menu from being displayed.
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
