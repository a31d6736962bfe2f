/*
 * Pages through the routes of one flight with one fragment per route. onCreate pulls the route
 * list, plan flag, status id and flight object from the "flight" bundle extra; setupLayout then
 * sets the toolbar and, only when routes exist, attaches FlightDetailPagerAdapter to the
 * ViewPager. Each page fragment gets the route at its index plus the shared flag, flight and
 * status id, and scrolling writes the page position into the toolbar subtitle.
 */
package com.lorsatix.sg.treasures.ui.traveloffer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.SMFlight;
import com.lorsatix.sg.treasures.model.SMFlightRoutes;

import java.util.ArrayList;

public class TravelOfferFlightDetailActivity extends BaseActivity {

    /**
     * Overwritten by every getItem call, so it holds the most recently built fragment, not
     * necessarily the visible one.
     */
    private TravelOfferFlightDetailFragment containerHolder;
    LinearLayout loadingLayout;
    ViewPager viewPager;
    private FlightDetailPagerAdapter pagerAdapter;
    ArrayList<SMFlightRoutes> flightRoutes;
    boolean planIdFlag;
    SMFlight flight;
    int statusId;
    Toolbar toolbar9;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_offer_flight_detail);

        Intent intent = getIntent();

        flightRoutes = new ArrayList();
        // The empty list above is replaced by the bundle's value, which may be null; setupLayout
        // handles null and empty alike.
        flightRoutes = (ArrayList) intent.getBundleExtra("flight").getSerializable("flightRoutes");
        planIdFlag = intent.getBundleExtra("flight").getBoolean("planId");
        statusId = intent.getBundleExtra("flight").getInt("statusId");
        flight = (SMFlight) intent.getBundleExtra("flight").getSerializable("flightObject");
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_offer_new_flight_detail,
            getResources().getString(R.string.flight_name),
            true);
        toolbar9 = getToolbar();
        toolbar9.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // add the content
        loadingLayout = (LinearLayout) findViewById(R.id.travelOfferFlightDetailLoading);
        // Shown first, then hidden again in both branches below.
        showLoadingOverlay(true, loadingLayout, -1);

        if (flightRoutes == null || flightRoutes.size() == 0) {
            showLoadingOverlay(false, loadingLayout, -1);

        } else {

            viewPager = (ViewPager) findViewById(R.id.flightDetailViewPager);

            pagerAdapter = new FlightDetailPagerAdapter(getSupportFragmentManager(), flightRoutes.size());
            // A limit equal to the page count keeps every route's fragment alive, e.g. all 3 pages
            // for 3 routes, so swiping back does not rebuild them.
            viewPager.setOffscreenPageLimit(flightRoutes.size());
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                    // arg0 is the index of the leftmost visible page, so with 3 routes and the
                    // first page in view the subtitle reads "1 of 3".
                    String p = String.valueOf(arg0 + 1) + " of " + String.valueOf(flightRoutes.size());
                    toolbar9.setSubtitle(p);
                    toolbar9.setSubtitleTextAppearance(getActivityContext(), R.style.toolbarSubtitleTextAppearance);

                }

                @Override
                public void onPageSelected(int arg0) {
                }
            });
            showLoadingOverlay(false, loadingLayout, -1);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_travel_offer_flight_detail, menu);
        // Returning true lets the inflated menu show.
        return true;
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

    /**
     * Builds pages on demand from the activity's flightRoutes, planIdFlag, flight and statusId, so
     * those must be set before the adapter is attached.
     */
    class FlightDetailPagerAdapter extends FragmentStatePagerAdapter {
        private int count;

        public FlightDetailPagerAdapter(FragmentManager fragmentManager, int count) {
            super(fragmentManager);
            this.count = count;
        }

        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public Fragment getItem(int position) {
            if (this.count == 0) {
                return null;
            } else {
                containerHolder = TravelOfferFlightDetailFragment.newInstance();

                // position indexes flightRoutes directly, so page 0 shows the first route; the
                // other three arguments are identical for every page.
                containerHolder.setFlightData(flightRoutes.get(position), planIdFlag, flight, statusId);
                return containerHolder;
            }
        }
    }
}
