/*
 * Shows one category of the member's requests as a scrolling stack of cards, chosen by an integer
 * type from the launching intent. Types 1 to 4 page through list requests 20 records at a time and
 * draw them through the inner card adapter. Type 0 replaces the list with a two-tab pager whose
 * limo and ambassador fragments each get their own booking list. onCreate reads the type and
 * builds the views before onNewIntent resets paging and sends the first request, so that order
 * must be kept. Requests go out through a HomeDataLoader, and the public onListLoaded,
 * onListLoadFailed and booking callbacks take the responses, clear the loading indicators and
 * merge each page into the shared items list through appendItems.
 */
package com.lorsatix.sg.treasures.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.home.controller.HomeDataLoader;
import com.lorsatix.sg.treasures.model.Reservation;
import com.lorsatix.sg.treasures.model.SMPlaceList;
import com.lorsatix.sg.treasures.model.SMPlan;
import com.lorsatix.sg.treasures.model.SMShipment;
import com.lorsatix.sg.treasures.model.Treatment;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeDetailActivity;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeServiceSelectionActivity;
import com.lorsatix.sg.treasures.ui.gift.GiftDetailActivity;
import com.lorsatix.sg.treasures.ui.gift.GiftTransactionActivity;
import com.lorsatix.sg.treasures.ui.healthscreening.HealthScreeningDetailActivity;
import com.lorsatix.sg.treasures.ui.healthscreening.HealthScreeningNewBookingActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoConfirmBookingIntroActivity;
import com.lorsatix.sg.treasures.ui.travel.TravelArrangingActivity;
import com.lorsatix.sg.treasures.ui.travel.TravelFlightNewBookingActivity;
import com.lorsatix.sg.treasures.ui.travelitinerary.TravelItinerarySummaryActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferCancelledActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferSummaryActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanListResponse;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds on BaseActivity, whose showLoadingOverlay, showSnackbar, showMessageDialog and
 * setupToolbar helpers are used throughout.
 */
public class HomeCardStackActivity extends BaseActivity {
    private CardStackAdapter cardAdapter;
    /**
     * Category code, judged by the title string and request picked for each value: 0 limo tabs, 1
     * travel plans, 2 gift shipments, 3 lounge reservations, 4 health treatments. 99 is the
     * fallback when the intent has no type, and it matches no case, so it gives a blank title, the
     * plain list with no status strip, and no request.
     */
    private int type;
    /**
     * Value of firstVisibleItem + visibleItemCount when the last page fetch started. The scroll
     * listener will not fetch again for that same value, so the many onScroll calls made while
     * resting at the bottom send one request.
     */
    public int lastScrollPosition;
    /**
     * Copied from the response's last-record flag in appendItems. While it is true, reaching the
     * bottom of the list fetches nothing more until a refresh or a new intent sets it back to
     * false.
     */
    public boolean lastRecordReached;
    /**
     * List index of the travel card whose offer summary was opened for a result. onActivityResult
     * reads it to update that card's status.
     */
    private int selectedPosition;

    private ListView  cardListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed by reference to CardStackAdapter, so clearing or adding here changes what the list
     * shows once notifyDataSetChanged runs.
     */
    public ArrayList<Object> items;
    /**
     * Count of records already received, sent as the offset of the next page request. appendItems
     * adds each page's size, and a refresh, a new intent or a booking load sets it back to 0.
     */
    private int offset;
    /**
     * True from the start of a bottom-of-list fetch until a load callback runs. It keeps the
     * scroll listener from starting a second fetch while one is pending.
     */
    private boolean loadingMore;

    /**
     * No-request message. appendItems and onListLoadFailed show it only when items is empty.
     */
    private TextView emptyText;
    /**
     * Spinner row added as a list footer during a next-page fetch and removed by every load
     * callback.
     */
    private ProgressBar footerProgressBar;

    private MenuItem addMenuItem;

    private RelativeLayout mainCardLayout;

    private HorizontalScrollView    travelStatusScroll;
    private HorizontalScrollView    giftStatusScroll;
    private HorizontalScrollView    loungeStatusScroll;
    private HorizontalScrollView    healthStatusScroll;
    private HorizontalScrollView    limoStatusScroll;

    /**
     * Set to this activity in initData. The adapter and menu handlers use it as the Context for
     * the intents they build.
     */
    public Activity activity;

    /**
     * Holds the task objects that carry every list and booking request sent from this class.
     */
    private HomeDataLoader services;

    RelativeLayout limoTabLayout;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Created in setupTabs, which runs only when the activity is created with type 0. The booking
     * callbacks pass their responses to these fragments.
     */
    LimoBookingListFragment limoFragment;
    LimoBookingListFragment ambassadorFragment;

    /**
     * Sort keys for the limo and ambassador booking requests that onNewIntent sends for type 0.
     * They are set through the setters near the end of the class.
     */
    public int limoSortBy;
    public int ambassadorSortBy;

    /**
     * Full-screen overlay that onNewIntent shows and each load callback hides.
     */
    RelativeLayout loadingLayout;

    SimpleDateFormat dateFormat;
    /**
     * Profile value passed to DateFormats.getDateTimeFormat when building the date format for
     * lounge cards.
     */
    private String dateFormatPattern;

    /**
     * Infinite-scroll trigger for the paged categories. When the last visible row is the last row
     * of the list, it requests the next page at the current offset and adds a spinner footer,
     * which a load callback later removes.
     */
    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView view,
                                         final int scrollState) {}

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                             final int visibleItemCount, final int totalItemCount) {
            // Type 0 bookings are shown in the tab pager, not in this list, so that type never
            // pages here.
            if (HomeCardStackActivity.this.type != 0) {
                if (!HomeCardStackActivity.this.lastRecordReached) {
                    // Example: with rows 15 to 19 visible in a 20-row list, 15 + 5 = 20 equals
                    // totalItemCount, so a fetch starts and lastScrollPosition becomes 20. Later
                    // onScroll calls that again reach 20 are ignored until the list grows.
                    final int lastInScreen = firstVisibleItem + visibleItemCount;
                    if ((lastInScreen == totalItemCount) && (HomeCardStackActivity.this.lastScrollPosition != lastInScreen)
                            && !HomeCardStackActivity.this.loadingMore) {
                        // Both flags are set before the request goes out, so any onScroll that
                        // arrives while the fetch is pending is already blocked.
                        HomeCardStackActivity.this.loadingMore = true;
                        HomeCardStackActivity.this.lastScrollPosition = lastInScreen;

                        loadRequestList(HomeCardStackActivity.this.type);

                        HomeCardStackActivity.this.cardListView.addFooterView(footerProgressBar);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_card_stack);

        // initData must run before setupLayout, because setupLayout reads type to choose the
        // title, the visible status strip and the adapter's card layout.
        initData();
        setupLayout();

        // Sends the launching intent down the same path as later intents, so the first load and
        // the paging reset are handled in one place.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Each intent, including the first, shows the full-screen loading overlay. The load
        // callbacks hide it when their responses arrive.
        showLoadingOverlay(true,loadingLayout,0);

        // Paging state is reset before the new request, so its response replaces the list instead
        // of being appended to the old cards.
        this.items.clear();
        this.offset = 0;
        this.lastScrollPosition = 0;
        this.lastRecordReached = false;

        // May overwrite type with the new intent's value. The loads below follow the new value,
        // but the views built in setupLayout keep the layout chosen for the type read at creation.
        readIntentExtras(intent);

        // Type 0 sends both tab requests with the stored sort keys. Every other type goes through
        // loadRequestList, which sends nothing for codes outside 1 to 4.
        if(type != 0) {
            loadRequestList(type);
        } else {
            loadLimoBookings(limoSortBy);
            loadAmbassadorBookings(ambassadorSortBy);
        }
    }

    private void readIntentExtras(Intent intent) {

        Bundle extras = intent.getExtras();
        // Without extras, type keeps its previous value and no snackbar is shown.
        if (extras != null) {
            type = extras.getInt("type", 99);

            // When isReservationMade is true, no snackbar is shown. Otherwise the first true flag,
            // checked in the order shipment, treatment, travel, booking made, booking cancelled,
            // picks the message, and each message stays for 8000 ms.
            if(!intent.getBooleanExtra("isReservationMade", false)){

                if (extras.getBoolean("isShipmentMade", false)) {
                    showSnackbar(mainCardLayout, getResources().getString(R.string.gift_request_submitted), 8000, true);
                } else if (extras.getBoolean("isTreatmentMade", false)) {
                    showSnackbar(mainCardLayout, getResources().getString(R.string.health_request_submitted), 8000, true);
                } else if (extras.getBoolean("isTravelMade", false)) {
                    showSnackbar(mainCardLayout, getResources().getString(R.string.travel_request_submitted), 8000, true);
                } else if (extras.getBoolean("isBookingMade", false)) {
                    showSnackbar(mainCardLayout, getResources().getString(R.string.limo_request_submitted), 8000, true);
                } else if (extras.getBoolean("isBookingCancelled", false)) {
                    showSnackbar(mainCardLayout, getResources().getString(R.string.limo_booking_cancelled), 8000, true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 2 is the code the travel card uses when it opens the offer summary for
        // statuses 400, 500 and 600.
        if(requestCode == 2 && resultCode == Activity.RESULT_OK){
            // On confirmation, the card is moved to status 600 (the reserved stage in the adapter)
            // in place, without reloading. selectedPosition must still point at an SMPlan, which
            // holds while type is 1 and the list has not been cleared since the tap.
            if(intent.getBooleanExtra("isTravelConfirmed", false)){
                SMPlan plan = (SMPlan)items.get(selectedPosition);
                plan.setStatusId(600);
                cardAdapter.notifyDataSetChanged();
                showSnackbar(cardListView, getResources().getString(R.string.travel_offer_select_offer_confirmed), 8000, false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.menu_home_card_stack, menu);

        // Kept so updateAddButtonState can change the add button's icon and enabled state. It
        // stays null until the menu has been created.
        this.addMenuItem = menu.findItem(R.id.button_add_white);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.button_add_white:  //Add Button on Toolbar Pressed
            {
                // Each category opens its own new-request screen. Type 99 matches no case and
                // opens nothing.
                switch (type){
                    case 0 :

                        startActivity(new Intent(activity, LimoConfirmBookingIntroActivity.class));

                        break;
                    case 1 :

                        startActivity(new Intent(activity, TravelFlightNewBookingActivity.class));

                        break;
                    case 2:

                        startActivity(new Intent(activity, GiftDetailActivity.class));

                        break;

                    case 3 :

                        startActivity(new Intent(activity, AirportLoungeServiceSelectionActivity.class));

                        break;


                    case 4 :

                        startActivity(new Intent(activity, HealthScreeningNewBookingActivity.class));

                        break;
                }

                // Makes onPrepareOptionsMenu run again, so the add button's state is checked
                // against membership expiry once more.
                invalidateOptionsMenu();
            }
            break;

            default:

                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        // to disable + button if membership is expired
        final boolean isExpired = AppPreferences.getInstance(this).isMembershipExpired();
        // Runs on every invalidateOptionsMenu call, including the one each load callback makes, so
        // the button follows the stored expiry flag.
        this.updateAddButtonState(isExpired);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Needs onCreateOptionsMenu to have run first, because it uses addMenuItem. Passing true greys
     * the button out and disables it; false restores the red icon and enables it.
     */
    public void updateAddButtonState(final boolean isDisable){
        if(!isDisable){
            this.addMenuItem.setIcon(R.drawable.btn_general_add_red);
            this.addMenuItem.setEnabled(true);
        } else{
            this.addMenuItem.setIcon(R.drawable.btn_general_add_disable);
            this.addMenuItem.setEnabled(false);
        }
    }

    protected void initData() {
        // Read here rather than in readIntentExtras because setupLayout needs it before
        // onNewIntent runs. It is 99 when the extra is missing.
        type = getIntent().getIntExtra("type", 99);

        items = new ArrayList<>();
        this.offset = 0;
        this.lastRecordReached = false;
        this.loadingMore = false;

        dateFormatPattern = AppPreferences.getInstance(activity).getUserProfId();
        activity = this;
        // Built with this activity. Every request in the class goes out through one of this
        // loader's task fields.
        services = new HomeDataLoader(activity);
    }

    @Override
    protected void setupLayout(){
        // Stays empty for types outside 0 to 4.
        String title = "";

        switch (type){
            case 0 :
                title = getResources().getString(R.string.home_card_stack_toolbar_limo_title_text);
                break;

            case 1 :
                title = getResources().getString(R.string.home_card_stack_toolbar_travel_title_text);
                break;

            case 2:
                title = getResources().getString(R.string.home_card_stack_toolbar_gift_title_text);
                break;

            case 3 :
                title = getResources().getString(R.string.home_card_stack_toolbar_lounge_title_text);
                break;

            case 4 :
                title = getResources().getString(R.string.home_card_stack_toolbar_health_title_text);
                break;
        }

        setupToolbar(R.id.toolbar_activity_home_card_stack, title, true);

        // Sends toolbar back taps to onBackPressed, so they take the same route to the home screen
        // as the system back button.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // for navigating back
                onBackPressed();
            }
        });

        this.cardListView = (ListView) findViewById(R.id.card_stack_list_view);
        this.emptyText = (TextView)findViewById(R.id.txt_home_detail_no_request);

        // This listener drives page loading for the list categories.
        this.cardListView.setOnScrollListener(this.scrollListener);

        mainCardLayout = (RelativeLayout) findViewById(R.id.mainCardLayout);

        travelStatusScroll = (HorizontalScrollView)findViewById(R.id.scroll_view_travel_status);
        giftStatusScroll = (HorizontalScrollView)findViewById(R.id.scroll_view_gift_status);
        loungeStatusScroll = (HorizontalScrollView)findViewById(R.id.scroll_view_lounge_status);
        healthStatusScroll = (HorizontalScrollView)findViewById(R.id.scroll_view_health_status);
        limoStatusScroll = (HorizontalScrollView)findViewById(R.id.scroll_view_limo_status);

        // Footer progress bar shown in the list view while more items are loading.
        this.footerProgressBar = new ProgressBar(this);
        this.footerProgressBar.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.loading_icon));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The density is cut to an int before the multiplication by 25. At density 2.75 this gives
        // 2 * 25 = 50 px, so on a 1080 px wide screen the footer is 1030 px wide and a fixed 100
        // px tall.
        int calcPadding = (int) (displayMetrics.density) * 25 ;
        int calSize = displayMetrics.widthPixels - calcPadding;

        // set height of progress bar to fix size of layoutparam
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams( calSize, 100);
        this.footerProgressBar.setLayoutParams(layoutParams);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        limoTabLayout = (RelativeLayout) findViewById(R.id.limo_tab_layout);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Only type 0 builds the tab pager. Doing so also sends both first booking requests with
        // sort key 0 from setupTabs.
        if(type == 0)
            setupTabLayout();

        // The adapter's card layout is fixed by the type read at this point.
        cardAdapter = new CardStackAdapter(this, items, type);

        this.cardListView.setAdapter(cardAdapter);

        // Each known category shows exactly one status strip. Only type 0 replaces the refreshable
        // list with the tab pager and hides the empty text, and any other code shows the list with
        // no strip.
        if(type == 1) {
            limoTabLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            travelStatusScroll.setVisibility(View.VISIBLE);
            giftStatusScroll.setVisibility(View.GONE);
            loungeStatusScroll.setVisibility(View.GONE);
            healthStatusScroll.setVisibility(View.GONE);
            limoStatusScroll.setVisibility(View.GONE);

        } else if(type == 2) {
            limoTabLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            travelStatusScroll.setVisibility(View.GONE);
            giftStatusScroll.setVisibility(View.VISIBLE);
            loungeStatusScroll.setVisibility(View.GONE);
            healthStatusScroll.setVisibility(View.GONE);
            limoStatusScroll.setVisibility(View.GONE);

        } else if(type == 4) {
            limoTabLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            travelStatusScroll.setVisibility(View.GONE);
            giftStatusScroll.setVisibility(View.GONE);
            loungeStatusScroll.setVisibility(View.GONE);
            healthStatusScroll.setVisibility(View.VISIBLE);
            limoStatusScroll.setVisibility(View.GONE);

        } else if(type == 3) {
            limoTabLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            travelStatusScroll.setVisibility(View.GONE);
            giftStatusScroll.setVisibility(View.GONE);
            loungeStatusScroll.setVisibility(View.VISIBLE);
            healthStatusScroll.setVisibility(View.GONE);
            limoStatusScroll.setVisibility(View.GONE);

        } else if(type == 0) {
            limoTabLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            travelStatusScroll.setVisibility(View.GONE);
            giftStatusScroll.setVisibility(View.GONE);
            loungeStatusScroll.setVisibility(View.GONE);
            healthStatusScroll.setVisibility(View.GONE);
            limoStatusScroll.setVisibility(View.VISIBLE);

        }else{
            limoTabLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            travelStatusScroll.setVisibility(View.GONE);
            giftStatusScroll.setVisibility(View.GONE);
            loungeStatusScroll.setVisibility(View.GONE);
            healthStatusScroll.setVisibility(View.GONE);
            limoStatusScroll.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.red_1);

        // Pull-to-refresh resets paging and requests page one. items is left as it is here;
        // onListLoaded clears it when its offset argument is 0.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HomeCardStackActivity.this.offset = 0;
                HomeCardStackActivity.this.lastScrollPosition = 0;
                HomeCardStackActivity.this.lastRecordReached = false;

                loadRequestList(HomeCardStackActivity.this.type);
            }
        });

        loadingLayout = (RelativeLayout)findViewById(R.id.homeCardStackLoadingLayout);
        // Built from the profile value through DateFormats.getDateTimeFormat.
        dateFormat = new SimpleDateFormat(DateFormats.getDateTimeFormat(AppPreferences.getInstance(this).getUserProfId()));
    }

    @Override
    public void onBackPressed()
    {
        // After the normal back handling, each known category starts the home screen with
        // FLAG_ACTIVITY_CLEAR_TOP and a category flag extra. Type 99 only goes back.
        super.onBackPressed();

        switch(type) {

            case 0:

                final Intent limoHomeIntent = new Intent(getActivityContext(), HomeMainActivity.class);
                limoHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                limoHomeIntent.putExtra("isBookingMade", true);

                startActivity(limoHomeIntent);

                break;

            case 1:

                final Intent travelHomeIntent = new Intent(getActivityContext(), HomeMainActivity.class);
                travelHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                travelHomeIntent.putExtra("isTravelMade", true);

                startActivity(travelHomeIntent);

                break;

            case 2:

                final Intent giftHomeIntent = new Intent(getActivityContext(), HomeMainActivity.class);
                giftHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                giftHomeIntent.putExtra("isShipmentMade", true);

                startActivity(giftHomeIntent);

                break;

            case 3:

                final Intent loungeHomeIntent = new Intent(getActivityContext(), HomeMainActivity.class);
                loungeHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                loungeHomeIntent.putExtra("isReservationMade", true);

                startActivity(loungeHomeIntent);

                break;

            case 4:

                final Intent healthHomeIntent = new Intent(getActivityContext(), HomeMainActivity.class);
                healthHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                healthHomeIntent.putExtra("isTreatmentMade", true);

                startActivity(healthHomeIntent);

                break;
        }
    }

    /**
     * Builds the category's list request with a fixed page size of 20 at the current offset. Type
     * 0 and unknown codes send nothing, because the limo tabs use their own loaders.
     */
    protected void loadRequestList(int type){
        switch(type) {

            case 1:

                GetPlanListRequest travelRequest = new GetPlanListRequest();
                travelRequest.setLimit(20);
                travelRequest.setOffset(offset);

                sendToService(travelRequest);

                break;
            case 2:

                GetShipmentListRequest giftRequest = new GetShipmentListRequest();
                giftRequest.setLimit(20);
                giftRequest.setOffset(offset);

                sendToService(giftRequest);

                break;
            case 3:

                GetReservationListRequest reservationListRequest = new GetReservationListRequest();
                reservationListRequest.setLimit(20);
                reservationListRequest.setOffset(offset);

                sendToService(reservationListRequest);

                break;

            case 4:

                GetTreatmentListRequest treatmentListRequest = new GetTreatmentListRequest();
                treatmentListRequest.setLimit(20);
                treatmentListRequest.setOffset(offset);

                sendToService(treatmentListRequest);

                break;

        }
    }

    /**
     * Picks the loader task from the type field, not from the argument's class. Callers must
     * therefore pass the request class that matches the current type.
     */
    public void sendToService(Object service){
        switch(type) {
            case 1 :
                services.planListTask.invoke(service);
                break;

            case 2:
                services.shipmentListTask.invoke(service);
                break;

            case 3:
                services.reservationListTask.invoke(service);
                break;

            case 4:
                services.treatmentListTask.invoke(service);
                break;

        }
    }

    /**
     * Handles an arriving page for types 1 to 4. It hides the overlay, footer and refresh spinner,
     * casts the response to the contract class for the current type, and appends its records.
     */
    public void onListLoaded(GeneralResponse generalResponse, int offset) {
        showLoadingOverlay(false,loadingLayout,0);

        HomeCardStackActivity.this.cardListView.removeFooterView(footerProgressBar);
        HomeCardStackActivity.this.loadingMore = false;

        // Logs whether the refresh indicator was running when the response arrived.
        Log.d("swipe is refreshing:", swipeRefreshLayout.isRefreshing() ? "TRUE" : "FALSE");
        swipeRefreshLayout.setRefreshing(false);
        // An offset argument of 0 marks a first page: offset and items are reset and the list
        // redrawn, so the page replaces the old cards instead of following them.
        if(swipeRefreshLayout.isRefreshing() || offset == 0){
            this.offset = 0;
            this.items.clear();
            cardAdapter.notifyDataSetChanged();
        }

        // A null response leaves the list as set above and only rebuilds the menu.
        if(generalResponse != null){

            switch(this.type) {
                case 1:
                    GetPlanListResponse planListResponse = (GetPlanListResponse)generalResponse;

                    // appendItems advances offset by the page size and stores the last-record flag
                    // that stops further paging.
                    appendItems(planListResponse.getPlanList(), planListResponse.isLastRecord());

                    break;
                case 2:
                    GetShipmentListResponse shipmentListResponse = (GetShipmentListResponse)generalResponse;

                    appendItems(shipmentListResponse.getShipmentList(), shipmentListResponse.isLastRecord());

                    break;
                case 3:
                    GetReservationListResponse reservationListResponse = (GetReservationListResponse)generalResponse;

                    appendItems(reservationListResponse.getReservationList(), reservationListResponse.isLastRecord());

                    break;

                case 4:
                    GetTreatmentListResponse treatmentListResponse = (GetTreatmentListResponse)generalResponse;

                    appendItems(treatmentListResponse.getTreatmentList(), treatmentListResponse.isLastRecord());

                    break;

            }

            Log.d("success", "Get Reservation Count Success ");
        }

        // Rebuilds the menu so the add button reflects membership expiry after each load.
        invalidateOptionsMenu();
    }

    /**
     * Does the same cleanup as a successful load but leaves items alone, so a failed next page
     * keeps the cards already shown.
     */
    public void onListLoadFailed(GeneralResponse failResponse) {

        showLoadingOverlay(false,loadingLayout,0);

        HomeCardStackActivity.this.cardListView.removeFooterView(footerProgressBar);
        HomeCardStackActivity.this.loadingMore = false;

        Log.d("swipe is refreshing:", swipeRefreshLayout.isRefreshing()?"TRUE":"FALSE");
        swipeRefreshLayout.setRefreshing(false);

        // The empty text appears only if nothing has been loaded so far.
        if(items.size() > 0) {
            emptyText.setVisibility(View.GONE);
        }
        else {
            emptyText.setVisibility(View.VISIBLE);
        }

        Log.d("failed", "Get Reservation Count Failed ");

        // A null response is treated as a connection problem and shows a dialog. Otherwise the
        // description of the first status entry is shown as a toast, except when its code is 504,
        // which stays silent. The status list must hold at least one entry.
        if(failResponse == null){
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        }
        else if (((Status) failResponse.getStatusList().get(0)).getStatusCode() != 504) {
            Toast.makeText(this, ((Status) failResponse.getStatusList().get(0)).getStatusDesc(), Toast.LENGTH_LONG).show();
        }

        invalidateOptionsMenu();
    }

    /**
     * Merges one page into the list. Example: with offset 20 and a page of 15 records, offset
     * becomes 35. An empty page only records the last-record flag, and a null list shows the empty
     * text.
     */
    public void appendItems(List newItems, boolean isLastRecord) {
        if (newItems != null) {
            if (newItems.size() > 0) {

                emptyText.setVisibility(View.GONE);

                // Type 0 pages are shown by the tab fragments, so they are not copied into items.
                // offset and the last-record flag still advance for them.
                if(type != 0 ) {
                    for (int i = 0; i < newItems.size(); ++i) {
                        items.add(newItems.get(i));
                    }
                }

                this.offset += newItems.size();
                this.lastRecordReached = isLastRecord;
                cardAdapter.notifyDataSetChanged();
            } else {
                // The empty text appears only if no earlier page has filled the list.
                this.lastRecordReached = isLastRecord;

                if(items.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                }
                else {
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }else{
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both tabs use separate instances of the same fragment class. The fields keep them so the
     * booking callbacks and getItem can reach them.
     */
    public void setupTabs(ViewPager viewPager) {
        // setup view pages for the tab options
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());

        limoFragment = new LimoBookingListFragment();
        ambassadorFragment = new LimoBookingListFragment();

        tabAdapter.addFragment(limoFragment, getResources().getString(R.string.limousine));
        tabAdapter.addFragment(ambassadorFragment, getResources().getString(R.string.ambassador));

        // Sends the first limo and ambassador requests with sort key 0.
        loadLimoBookings(0);
        loadAmbassadorBookings(0);

        // A limit of 2 keeps both tab fragments alive while either tab is shown, so neither is
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(tabAdapter);
    }

    TabPagerAdapter tabAdapter;

    /**
     * Two-page adapter. addFragment grows the fragments and titles lists together, so getCount and
     * getPageTitle agree by index.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the activity's fragment fields, not the stored list, and gives each a
            // position argument. Positions other than 0 and 1 return null.
            Bundle bundle = new Bundle();

            switch (position) {
                case 0:
                    bundle.putInt("position", position);
                    limoFragment.setArguments(bundle);
                    return limoFragment;
                case 1:
                    bundle.putInt("position", position);
                    ambassadorFragment.setArguments(bundle);
                    return ambassadorFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    public void setupTabLayout()
    {
        // One-element arrays let the anonymous listener assign these holders, since captured
        // locals must be effectively final.
        final LinearLayout[] appContactItems = new LinearLayout[1];
        final TextView[] itemTitleViews = new TextView[1];

        // The pager adapter must exist before setupWithViewPager at the end builds the tabs from
        // its page titles.
        setupTabs(viewPager);

        // Only on Android 9 (API 28) and later is the selected tab's label made bold and the
        // deselected one set back to normal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Reaches the label by position: the tab strip is the layout's first child,
                    // each tab view is the strip's child at the tab index, and the label is taken
                    // as that tab's second child.
                    appContactItems[0] = (LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());

                    itemTitleViews[0] = (TextView)appContactItems[0].getChildAt(1);

                    itemTitleViews[0].setTypeface(null, Typeface.BOLD);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    appContactItems[0] = (LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());

                    itemTitleViews[0] = (TextView)appContactItems[0].getChildAt(1);

                    itemTitleViews[0].setTypeface(null, Typeface.NORMAL);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        // Links the tabs and the pager, so tapping a tab changes the page and swiping a page
        // selects the tab.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Draws one card per item for the type given when it was built, using the activity's items
     * list. For types 1 to 4, each call inflates a new row instead of reusing convertView.
     */
    class CardStackAdapter extends ArrayAdapter<Object> {
        private ArrayList<Object> items;
        private int listType;

        public CardStackAdapter(Activity activity, ArrayList<Object> items, int type) {
            super(activity, 0, items);

            this.items = items;
            this.listType = type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // With an empty list or an unknown type, convertView is returned unchanged.
            if(items != null && items.size() > 0) {
                if(this.listType == 1) {
                    // The cast assumes every item in a type 1 list is an SMPlan. The other
                    // branches make the same assumption for their own model classes.
                    final SMPlan plan = (SMPlan) this.items.get(position);

                    // Short date in the device locale, built for each row.
                    SimpleDateFormat dateFmt = new SimpleDateFormat(DateFormats.getShortDateFormat(), getResources().getConfiguration().locale);

                    row = ((LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_card_travel_listing, parent, false);

                    TextView titleTextView = (TextView) row.findViewById(R.id.tv_title);
                    TextView officeLocationValueTextView = (TextView) row.findViewById(R.id.tv_places_value);
                    TextView statusTextView = (TextView) row.findViewById(R.id.tv_status);
                    ImageView statusImageView = (ImageView) row.findViewById(R.id.iv_status);

                    titleTextView.setText(dateFmt.format(plan.getDepartAt()));

                    // One place shows its name, and several are joined with commas, for example
                    // two places as "A, B". With no places the label stays as inflated.
                    if(plan.getPlaceList() != null && plan.getPlaceList().size() > 0) {
                        if(plan.getPlaceList().size() == 1) {
                            officeLocationValueTextView.setText(((SMPlaceList) plan.getPlaceList().get(0)).getLocNm());
                        }
                        else if(plan.getPlaceList().size() > 1) {
                            List<String> placeList = new ArrayList<>();

                            for(int cnt=0; cnt<plan.getPlaceList().size(); cnt++){
                                placeList.add(((SMPlaceList) plan.getPlaceList().get(cnt)).getLocNm());
                            }

                            officeLocationValueTextView.setText(TextUtils.join(", ", placeList));
                        }
                    }

                    // Codes 200 and 300 share one label, as do 400 and 500. Codes not listed clear
                    // both the label and the icon.
                    switch (plan.getStatusId()){
                        case 100 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_requested));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_requested));
                            break;
                        }
                        case 200 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_attended_to));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_attended_to));
                            break;
                        }
                        case 300 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_attended_to));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_attended_to));
                            break;
                        }
                        case 400 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_offer_arranged));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_arranged));
                            break;
                        }
                        case 500 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_offer_arranged));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_arranged));
                            break;
                        }
                        case 600 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_itinerary_reserved));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_reserved));
                            break;

                        }
                        case 700 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_itinerary_confirmed));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_itinerary_confirmed));
                            break;
                        }
                        case 10000 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_closed));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_closed));
                            break;
                        }

                        case 20000 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_cancelled));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_cancelled));
                            break;
                        }
                        default:
                            statusTextView.setText("");
                            statusImageView.setImageDrawable(null);

                            break;
                    }

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // All four intents are built on each tap, but only the one chosen by
                            // status is started.
                            Intent cancelledIntent = new Intent(activity, TravelOfferCancelledActivity.class);
                            Intent sendResponseIntent = new Intent(activity, TravelOfferSummaryActivity.class);
                            Intent summaryIntent = new Intent(activity, TravelItinerarySummaryActivity.class);
                            Intent arrangingIntent = new Intent(activity, TravelArrangingActivity.class);

                            // The status is read at tap time. Codes 100 to 300 open the arranging
                            // screen. Codes 400 to 600 save the row in selectedPosition and open
                            // the offer summary for result with code 2. Codes 700 and 10000 open
                            // the itinerary summary. 20000 opens the cancelled screen with no
                            // extras, and other codes do nothing.
                            switch (plan.getStatusId()){
                                case 100 :
                                    arrangingIntent.putExtra("planId", plan.getPlanId());

                                    startActivity(arrangingIntent);
                                    break;
                                case 200 :
                                    arrangingIntent.putExtra("planId", plan.getPlanId());

                                    startActivity(arrangingIntent);
                                    break;
                                case 300 :
                                    arrangingIntent.putExtra("planId", plan.getPlanId());

                                    startActivity(arrangingIntent);
                                    break;
                                case 400 :
                                    selectedPosition = position;
                                    sendResponseIntent.putExtra("planId", plan.getPlanId());
                                    sendResponseIntent.putExtra("isFromMyRequest", true);
                                    sendResponseIntent.putExtra("statusId", plan.getStatusId());

                                    startActivityForResult(sendResponseIntent, 2);
                                    break;
                                case 500 :
                                    selectedPosition = position;
                                    sendResponseIntent.putExtra("planId", plan.getPlanId());
                                    sendResponseIntent.putExtra("isFromMyRequest", true);
                                    sendResponseIntent.putExtra("statusId", plan.getStatusId());
                                    startActivityForResult(sendResponseIntent, 2);
                                    break;
                                case 600 :
                                    selectedPosition = position;
                                    sendResponseIntent.putExtra("planId", plan.getPlanId());
                                    sendResponseIntent.putExtra("isFromMyRequest", true);
                                    sendResponseIntent.putExtra("statusId", plan.getStatusId());
                                    startActivityForResult(sendResponseIntent, 2);
                                    break;

                                case 700 :
                                    summaryIntent.putExtra("planId", plan.getPlanId());
                                    summaryIntent.putExtra("statusId", plan.getStatusId());

                                    startActivity(summaryIntent);
                                    break;
                                case 10000 :
                                    summaryIntent.putExtra("planId", plan.getPlanId());
                                    summaryIntent.putExtra("statusId", plan.getStatusId());

                                    startActivity(summaryIntent);
                                    break;

                                case 20000 :
                                    startActivity(cancelledIntent);
                                    break;
                            }
                        }
                    });
                }
                else if(this.listType == 2) {
                    final SMShipment shipment = (SMShipment) this.items.get(position);

                    row = ((LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_card_gift_listing, parent, false);

                    RelativeLayout layoutCard = (RelativeLayout)row.findViewById(R.id.layout_card);
                    TextView titleTextView = (TextView) row.findViewById(R.id.tv_title);
                    TextView qtyValueTextView = (TextView) row.findViewById(R.id.tv_quantity_value);
                    TextView receiverLabelTextView = (TextView) row.findViewById(R.id.tv_receiver_label);
                    TextView receiverValueTextView = (TextView) row.findViewById(R.id.tv_receiver_value);
                    TextView statusTextView = (TextView) row.findViewById(R.id.tv_status);
                    ImageView statusImageView = (ImageView) row.findViewById(R.id.iv_status);


                    titleTextView.setText(shipment.getItemNm());
                    qtyValueTextView.setText(String.valueOf(shipment.getQty()));

                    // Delivery cards show the recipient when one is set. Pickup cards shrink to
                    // 110 dp and hide the receiver row.
                    if(shipment.isDeliveryRequired()) {
                        if(shipment.getRecipient() != null) {
                            receiverValueTextView.setText(shipment.getRecipient());
                        }

                    } else{
                        int dpInPixel = 110;

                        final float scale = getContext().getResources().getDisplayMetrics().density;
                        // Converts dp to px with rounding. At density 3, 110 * 3 + 0.5 = 330.5,
                        // which the cast makes 330 px.
                        int pixels = (int) (dpInPixel * scale + 0.5f);

                        ViewGroup.LayoutParams params = layoutCard.getLayoutParams();

                        // Replaces the card's layout params with AbsListView params, keeping the
                        // inflated width and setting the new height.
                        layoutCard.setLayoutParams(new AbsListView.LayoutParams(params.width, pixels));

                        receiverLabelTextView.setVisibility(View.GONE);
                        receiverValueTextView.setVisibility(View.GONE);

                    }

                    // Gift stages differ from travel: 300 means responded and 400 confirmed.
                    switch (shipment.getStatusId()){
                        case 100 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_requested));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_requested));
                            break;
                        }
                        case 200 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_attended_to));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_attended_to));
                            break;
                        }
                        case 300 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_responded));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_responded));
                            break;

                        }
                        case 400 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_confirmed));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_confirmed));
                            break;
                        }
                        case 10000 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_closed));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_closed));
                            break;
                        }

                        case 20000 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_cancelled));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_cancelled));
                            break;
                        }
                        default:
                            statusTextView.setText("");
                            statusImageView.setImageDrawable(null);

                            break;
                    }

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, GiftTransactionActivity.class);
                            // Gift cards open the transaction screen with only the shipment id.
                            intent.putExtra("shipmentId", shipment.getShipmentId());

                            startActivity(intent);
                        }
                    });
                }
                else if(this.listType == 3) {
                    final Reservation reservation = (Reservation) this.items.get(position);

                    // Lounge dates use the date-time pattern chosen from dateFormatPattern. The
                    // format is built for each row without an explicit locale.
                    SimpleDateFormat dateFmt = new SimpleDateFormat(DateFormats.getDateTimeFormat(dateFormatPattern));

                    row = ((LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_card_lounge_listing, parent, false);

                    TextView titleTextView = (TextView) row.findViewById(R.id.tv_title);
                    TextView flightNumberTextView = (TextView) row.findViewById(R.id.tv_flight_number_value);
                    TextView terminalTextView = (TextView) row.findViewById(R.id.tv_terminal_value);
                    TextView statusTextView = (TextView) row.findViewById(R.id.tv_status);
                    ImageView statusImageView = (ImageView) row.findViewById(R.id.iv_status);

                    titleTextView.setText(dateFmt.format(reservation.getDepartAt()));

                    // A null or empty flight number shows a dash. Any other value is shown in
                    // upper case.
                    if(reservation.getFlightNo() != null) {
                        if(!reservation.getFlightNo().equals("")) {
                            flightNumberTextView.setText(reservation.getFlightNo().toUpperCase());
                        }else{
                            flightNumberTextView.setText("-");
                        }
                    } else{
                        flightNumberTextView.setText("-");
                    }

                    if(reservation.getLoungeNm() != null) {
                        terminalTextView.setText(reservation.getLoungeNm());
                    }

                    // Lounge code 100 is labelled reserved but reuses the requested icon. 300
                    // means visited.
                    switch (reservation.getStatusId()){
                        case 100 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_reserved));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_requested));
                            break;
                        }
                        case 200 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_attended_to));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_attended_to));
                            break;
                        }
                        case 300 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_visited));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_visited));
                            break;
                        }
                        case 10000 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_closed));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_closed));
                            break;
                        }

                        case 20000 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_cancelled));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_cancelled));
                            break;
                        }
                        default:
                            statusTextView.setText("");
                            statusImageView.setImageDrawable(null);

                            break;
                    }

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, AirportLoungeDetailActivity.class);
                            intent.putExtra("reservationId", reservation.getReservationId());

                            startActivity(intent);
                        }
                    });
                }
                else if(this.listType == 4) {
                    final Treatment treatment = (Treatment) this.items.get(position);

                    // Health cards show the required date as a short date in the device locale.
                    SimpleDateFormat dateFmt = new SimpleDateFormat(DateFormats.getShortDateFormat(), getResources().getConfiguration().locale);

                    row = ((LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_card_health_screening_listing, parent, false);

                    TextView titleTextView = (TextView) row.findViewById(R.id.tv_title);
                    TextView countryValueTextView = (TextView) row.findViewById(R.id.tv_country_value);
                    TextView statusTextView = (TextView) row.findViewById(R.id.tv_status);
                    ImageView statusImageView = (ImageView) row.findViewById(R.id.iv_status);

                    titleTextView.setText(dateFmt.format(treatment.getRequiredAt()));

                    if(treatment.getCountry() != null) {
                        countryValueTextView.setText(treatment.getCountry());
                    }

                    // For health requests, 300 means confirmed. Closed and cancelled use the same
                    // codes as the other categories.
                    switch (treatment.getStatusId()){
                        case 100 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_requested));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_requested));
                            break;
                        }
                        case 200 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_attended_to));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_attended_to));
                            break;
                        }
                        case 300 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_confirmed));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_confirmed));
                            break;

                        }
                        case 10000 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_closed));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_closed));
                            break;
                        }

                        case 20000 :
                        {
                            statusTextView.setText(getResources().getString(R.string.status_cancelled));
                            statusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_large_progress_bar_cancelled));
                            break;
                        }
                        default:
                            statusTextView.setText("");
                            statusImageView.setImageDrawable(null);

                            break;
                    }

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, HealthScreeningDetailActivity.class);
                            // Health cards open the detail screen with only the treatment id.
                            intent.putExtra("treatmentId", treatment.getTreatmentId());

                            startActivity(intent);
                        }
                    });
                }
            }

            return row;
        }
    }

    /**
     * Always requests the first page. offset is reset to 0, the page size comes from the stored
     * system config, results are sorted descending by the given key, and service type 0 selects
     * limo bookings.
     */
    public void loadLimoBookings(int sortBy){
        this.offset = 0;

        GetBookingListRequest getLimoBookingListRequest = new GetBookingListRequest();
        getLimoBookingListRequest.setLimit(AppPreferences.getInstance(HomeCardStackActivity.this).getSystemConfig().getLimit());
        getLimoBookingListRequest.setSortBy(sortBy);
        getLimoBookingListRequest.setServiceType(0);
        getLimoBookingListRequest.setSortAsc(false);
        getLimoBookingListRequest.setOffset(this.offset);

        // Sent through bookingListTask, while the ambassador list uses bookingListPageTask.
        services.bookingListTask.invoke(getLimoBookingListRequest);
    }

    /**
     * Does the same cleanup as onListLoaded, then hands the whole response to the limo tab
     * fragment.
     */
    public void onLimoBookingsLoaded(GeneralResponse generalResponse, int offset){
        showLoadingOverlay(false,loadingLayout,0);

        HomeCardStackActivity.this.cardListView.removeFooterView(footerProgressBar);
        HomeCardStackActivity.this.loadingMore = false;

        Log.d("swipe is refreshing:", swipeRefreshLayout.isRefreshing() ? "TRUE" : "FALSE");
        swipeRefreshLayout.setRefreshing(false);
        // As in onListLoaded, an offset argument of 0 resets offset and empties items before the
        // page is counted.
        if(swipeRefreshLayout.isRefreshing() || offset == 0){
            this.offset = 0;
            this.items.clear();
        }

        if(generalResponse != null){
            // limoFragment exists only after setupTabs, that is, only when the activity was
            // created with type 0.
            limoFragment.showBookings(((GetBookingListResponse)generalResponse));

            // Because type is 0 here, appendItems only updates offset, the last-record flag and
            // the empty text, and copies nothing into items.
            appendItems(((GetBookingListResponse)generalResponse).getBookingList(), ((GetBookingListResponse)generalResponse).isLastRecord());

            Log.d("success", "Get Reservation Count Success ");
        }

        invalidateOptionsMenu();
    }

    /**
     * Same first-page request as the limo one, but with service type 1 for the ambassador tab.
     */
    public void loadAmbassadorBookings(int sortBy){

        this.offset = 0;
        GetBookingListRequest getAmbassadorBookingListRequest = new GetBookingListRequest();
        getAmbassadorBookingListRequest.setLimit(AppPreferences.getInstance(HomeCardStackActivity.this).getSystemConfig().getLimit());
        getAmbassadorBookingListRequest.setSortBy(sortBy);
        getAmbassadorBookingListRequest.setServiceType(1);
        getAmbassadorBookingListRequest.setSortAsc(false);
        getAmbassadorBookingListRequest.setOffset(this.offset);

        services.bookingListPageTask.invoke(getAmbassadorBookingListRequest);
    }

    /**
     * Mirror of onLimoBookingsLoaded for the ambassador tab. Both callbacks share offset and
     * lastRecordReached, so the response that arrives last sets them.
     */
    public void onAmbassadorBookingsLoaded(GeneralResponse generalResponse, int offset){
        showLoadingOverlay(false,loadingLayout,0);

        HomeCardStackActivity.this.cardListView.removeFooterView(footerProgressBar);
        HomeCardStackActivity.this.loadingMore = false;

        Log.d("swipe is refreshing:", swipeRefreshLayout.isRefreshing() ? "TRUE" : "FALSE");
        swipeRefreshLayout.setRefreshing(false);
        if(swipeRefreshLayout.isRefreshing() || offset == 0){
            this.offset = 0;
            this.items.clear();
        }

        if(generalResponse != null){
            // ambassadorFragment is also created only in setupTabs.
            ambassadorFragment.showBookings(((GetBookingListResponse)generalResponse));

            appendItems(((GetBookingListResponse)generalResponse).getBookingList(), ((GetBookingListResponse)generalResponse).isLastRecord());

            Log.d("success", "Get Reservation Count Success ");
        }

        invalidateOptionsMenu();
    }

    /**
     * Only stores the key. It takes effect the next time onNewIntent reloads type 0, not right
     * away.
     */
    public void setLimoSortBy(int sortBy){
        this.limoSortBy = sortBy;
    }

    public void setAmbassadorSortBy(int sortBy){
        this.ambassadorSortBy = sortBy;
    }

    /**
     * Public accessor for the category code, which readIntentExtras can change after creation.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Returns this activity as the Context for the base class. onBackPressed uses it to build the
     * home screen intents.
     */
    @Override
    protected Context getActivityContext()
    {
        return this;
    }
}
