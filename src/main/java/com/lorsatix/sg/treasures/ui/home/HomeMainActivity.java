/*
 * Hosts a four-page home screen: a view pager with home, message, concierge contact and more
 * fragments, a tab bar with custom icons, and a toolbar whose menu follows the current page.
 * onCreate runs initControllerAndFlags, setupLayout and resolvePendingNotification in that order,
 * and a pending notification or later intent extras either open a detail screen or refresh counts
 * on the home page. Public send methods pass requests to tasks on HomeMainBController, and the
 * on...Response and on...Error methods forward results to the fragment fields that
 * HomePagerAdapter fills. The toolbarKey string ties page changes to the menu: setToolbarKey
 * invalidates the options menu, and onPrepareOptionsMenu inflates the matching menu and redraws
 * the tab icons. One loading overlay is shared by all pages and is shown or hidden from the
 * fragments' pending and loading flags in onPageSelected and updateLoading.
 */
package com.lorsatix.sg.treasures.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.BeaconServiceController;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.dao.UserPreferencesDataAccess;
import com.lorsatix.sg.treasures.home.controller.HomeMainBController;
import com.lorsatix.sg.treasures.services.NotificationModel;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeDetailActivity;
import com.lorsatix.sg.treasures.ui.gift.GiftTransactionActivity;
import com.lorsatix.sg.treasures.ui.healthscreening.HealthScreeningDetailActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoBookingDetailActivity;
import com.lorsatix.sg.treasures.ui.livechat.LiveChatActivity;
import com.lorsatix.sg.treasures.ui.newsfeed.NewsFeedDetailActivity;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeDetailActivity;
import com.lorsatix.sg.treasures.ui.profile.ProfileQRCodeActivity;
import com.lorsatix.sg.treasures.ui.travel.TravelArrangingActivity;
import com.lorsatix.sg.treasures.ui.travelitinerary.TravelItineraryActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferCancelledActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferSummaryActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LogoutRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryExtendedRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryExtendedResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryStatusRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateExpiryStatusResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.ecommerce.HighlightedProductsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.ecommerce.HighlightedProductsResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.GetNotificationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.GetNotificationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.notification.UpdateNotificationResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanCountResponse;

import java.util.List;

/**
 * Links the tab fragments and the request controller through public fragment fields and send and
 * response methods; the tab indices 0 to 3 used throughout (home, messages, contact, more) follow
 * the order of HomePagerAdapter.getItem.
 */
public class HomeMainActivity extends BaseActivity {

    /**
     * Adapter that creates the four tab fragments and fills the fragment fields below as it does
     * so.
     */
    private FragmentPagerAdapter pagerAdapter;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Holds the request tasks that every send method invokes; it is created in
     * initControllerAndFlags before setupLayout, so it exists before any tab fragment is created.
     */
    private HomeMainBController requestSender;

    /**
     * Each of these four references is assigned only inside HomePagerAdapter.getItem, so it stays
     * null until the pager has created that page; most callbacks below dereference them without
     * checks.
     */
    private HomeFragment homeTab;
    private HomeMessageFragment messageTab;
    private ConciergeContactFragment contactTab;
    private HomeMoreFragment moreTab;

    /**
     * Last account response that arrived through onAccountResponse; the error callback leaves the
     * previous value in place.
     */
    public GetAccountResponse accountResponse;

    /**
     * Written through setMoreToolbar from onPrepareOptionsMenu; it is true only while the More key
     * is active.
     */
    private boolean isMoreToolbar;
    /**
     * Set true by handleIntentExtras when an offer failed for expired membership; Android calls
     * onNewIntent before onResume, so onResume sees the flag, skips the expired-membership dialog
     * once, and then resets it to false.
     */
    public boolean membershipExpiredShown;

    /**
     * Parent view for the snackbars raised in handleIntentExtras.
     */
    public RelativeLayout contentLayout;
    /**
     * Overlay view handed to showLoadingOverlay for every show and hide on this screen.
     */
    private LinearLayout loadingLayout;

    /**
     * True from creation until updateLoading first finds no home request pending; while true,
     * returning to the home page with requests pending brings the overlay back.
     */
    private boolean isHomeLoading;

    /**
     * Holds one of the four HOME_CARD_TOOLBAR_KEY string resource values; onPrepareOptionsMenu
     * compares it to choose the menu and the selected tab icon.
     */
    private String toolbarKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        // The controller, views, pager and tabs are all created here, so the lifecycle methods
        // that follow can use tabLayout, viewPager and requestSender.
        setupHomeScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a new notification has been flagged in preferences, the message tab icon is swapped
        // for the flagged version; the null checks skip this when the tab layout or tab 1 does not
        // exist.
        if (AppPreferences.getInstance(this).isNewNotification() && tabLayout != null && tabLayout.getTabAt(1) != null) {
            ImageView img = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            img.setImageResource(R.drawable.btn_home_notification_flag);
            tabLayout.getTabAt(1).setCustomView(null);
            tabLayout.getTabAt(1).setCustomView(img);
        }
        // The expired-membership dialog appears on every resume while the preference reports
        // expiry, except the one resume right after an intent that already showed the
        // expired-offer snackbar.
        if (AppPreferences.getInstance(this).isMembershipExpired() && !membershipExpiredShown) {
            showSingleDialog(getResources().getString(R.string.title_membership_expired),
                    getResources().getString(R.string.desc_membership_expired));
        }
        membershipExpiredShown = false;
        // Refreshes user preferences through homeTab on each resume; it does nothing until the
        // pager has created homeTab.
        requestHomeLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home_card, menu);

        // Marks the home tab as selected when the menu is first built, matching the home toolbar
        // key set in setupLayout.
        updateTabIcons(0);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so pressing back keeps this
        // activity and its loaded tabs alive.
        moveTaskToBack(true);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each setToolbarKey, because that calls invalidateOptionsMenu. Each branch
        // rebuilds the menu from scratch and redraws the tab icons for its tab; a key matching
        // none of the four leaves the menu as passed in. Example: swiping to page 2 sets the
        // contact key, so menu_contact_us is inflated and updateTabIcons(2) highlights the contact
        // icon.
        if (toolbarKey.equals(getString(R.string.HOME_CARD_TOOLBAR_KEY_HOME))) {
            menu.clear();
            // The home page gets the static menu once homeTab reports it has loaded and the card
            // menu before that, the same split onPageSelected uses to pick the grid or the scroll
            // view.
            if (homeTab.isLoaded()) {
                getMenuInflater().inflate(R.menu.menu_home_static, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_home_card, menu);
            }
            setMoreToolbar(false);
            updateTabIcons(0);
        }
        else if (toolbarKey.equals(getString(R.string.HOME_CARD_TOOLBAR_KEY_MESSAGE))) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_home_message, menu);
            setMoreToolbar(false);
            // Drawing the message tab as selected also clears the new-notification flag inside
            // updateTabIcons.
            updateTabIcons(1);
        }
        else if (toolbarKey.equals(getString(R.string.HOME_CARD_TOOLBAR_KEY_CONTACT_US))) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_contact_us, menu);
            setMoreToolbar(false);
            updateTabIcons(2);
        }
        else if (toolbarKey.equals(getString(R.string.HOME_CARD_TOOLBAR_KEY_MORE))) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_home_more, menu);
            setMoreToolbar(true);
            updateTabIcons(3);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the QR code item is handled here; every item, including this one, is still passed
        // on to the superclass.
        if (id == R.id.btn_qr_code) {
            startActivity(new Intent(HomeMainActivity.this, ProfileQRCodeActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras of an intent delivered to the running activity are handled here;
        // handleIntentExtras is called from nowhere else, so the intent that created the activity
        // is not read this way.
        handleIntentExtras(intent);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Request code 141 continues the beacon setup after the Bluetooth step: with Bluetooth on,
        // location permission is requested next; with it still off, a dialog explains the need
        // and, on dismissal, turns the feature off. On a device with no Bluetooth adapter nothing
        // happens.
        if (requestCode == 141) {
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    BeaconServiceController.getInstance(this).requestLocationPermission(true);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.smart_lounge_title);
                    builder.setMessage(R.string.smart_lounge_bluetooth_description_desc);
                    builder.setPositiveButton(android.R.string.ok, null);
                    // The listener runs on any dismissal, including the OK button, which has no
                    // handler of its own. It stops the beacon service, stores the preference as
                    // disabled for the current user profile and saves 0 under that profile id in
                    // local preferences. getActivityContext is used because this inside the
                    // listener refers to the listener, not the activity.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            BeaconServiceController.getInstance(getActivityContext()).stop();
                            new UserPreferencesDataAccess().updatePreferences(
                                    AppPreferences.getInstance(getActivityContext())
                                            .getUserProfId(), false, null, null);
                            AppPreferences.getInstance(getActivityContext()).saveInt(AppPreferences
                                    .getInstance(getActivityContext()).getUserProfId(), 0);
                        }
                    });
                    builder.show();
                }
            }
        } else if (requestCode == 140) {
            // Request code 140 continues the beacon setup only when fine location access is now
            // granted; a refusal changes nothing and shows no message.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) { //Check if location access is granted
                BeaconServiceController.getInstance(getActivityContext()).requestLocationPermission(true);
            }
        }
    }


    public void setMoreToolbar(boolean isMoreToolbar) {
        this.isMoreToolbar = isMoreToolbar;
    }

    protected void setupHomeScreen() {
        // The order matters: requestSender must exist before the layout creates fragments that may
        // send requests, and the view pager must exist before resolvePendingNotification can call
        // selectPage.
        initControllerAndFlags();
        setupLayout();
        Log.v("HomeMainActivity","pre-uriRedirect");
        resolvePendingNotification();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_home, getResources().getString(R.string.home_main_toolbar_title_text), false);
        // Replaces the title just set, since setToolbarKey also calls setupToolbar with the key
        // string itself as the title text.
        setToolbarKey(getString(R.string.HOME_CARD_TOOLBAR_KEY_HOME));

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // With four pages, a limit of 4 puts every page in range of any current page, so all four
        // fragments stay created and the fragment fields keep pointing at live fragments while
        // swiping.
        viewPager.setOffscreenPageLimit(4);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        contentLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        pagerAdapter = new HomePagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Called on each page change; every case first sets the overlay from the new
                // page's loading state and then sets the toolbar key, which rebuilds the menu and
                // the tab icons.
                switch (position) {
                    case 0:
                        // The overlay comes back on the home page only while the first home load
                        // is running (isHomeLoading) and at least one of its eight requests is
                        // pending; with requests pending after that load the overlay is left as it
                        // is, and with none pending it is hidden.
                        if (homeTab != null && (homeTab.limoBookingPending || homeTab.planCountPending || homeTab.shipmentCountPending ||
                                homeTab.reservationCountPending || homeTab.treatmentCountPending || homeTab.accountPending ||
                                homeTab.preferencePending || homeTab.highlightedProductsPending)) {
                            if (isHomeLoading) {
                                showLoadingOverlay(true, loadingLayout, 0);
                            }
                        } else {
                            showLoadingOverlay(false, loadingLayout, 0);
                        }

                        // The toolbar key is the same in both branches; only the visible home view
                        // differs, the menu grid once loaded and the scroll view before.
                        if (homeTab != null) {
                            if (homeTab.isLoaded()) {
                                setToolbarKey(getString(R.string.HOME_CARD_TOOLBAR_KEY_HOME));
                                homeTab.getScrollView().setVisibility(View.GONE);
                                homeTab.getMenuGridView().setVisibility(View.VISIBLE);
                            } else {
                                setToolbarKey(getString(R.string.HOME_CARD_TOOLBAR_KEY_HOME));
                                homeTab.getScrollView().setVisibility(View.VISIBLE);
                                homeTab.getMenuGridView().setVisibility(View.GONE);
                            }

                            // A Handler made on the main thread posts the preference refresh 500
                            // ms later; homeTab is read when the runnable runs, not when it is
                            // posted.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run () {
                                    homeTab.requestUserPreference();
                                }
                            }, 500);
                        }
                        break;
                    case 1:
                        // For a loading message tab the overlay is shown only when its
                        // swipe-refresh spinner is not already turning, so a pull-to-refresh shows
                        // just one indicator.
                        if (messageTab == null || !messageTab.isLoading) {
                            showLoadingOverlay(false, loadingLayout, 0);
                        } else {
                            if (!messageTab.swipeRefreshLayout.isRefreshing()) {
                                showLoadingOverlay(true, loadingLayout, 0);
                            }
                        }

                        setToolbarKey(getString(R.string.HOME_CARD_TOOLBAR_KEY_MESSAGE));
                        break;
                    case 2:
                        // The contact tab has no spinner check; its loading flag alone decides the
                        // overlay.
                        if (contactTab == null || !contactTab.isLoading) {
                            showLoadingOverlay(false, loadingLayout, 0);
                        } else {
                            showLoadingOverlay(true, loadingLayout, 0);
                        }

                        setToolbarKey(getString(R.string.HOME_CARD_TOOLBAR_KEY_CONTACT_US));
                        break;
                    case 3:
                        // Selecting the More page hides the overlay without checking any loading
                        // flag.
                        showLoadingOverlay(false, loadingLayout, 0);

                        setToolbarKey(getString(R.string.HOME_CARD_TOOLBAR_KEY_MORE));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom icons have to be
        // set after it or they would be replaced.
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons(tabLayout);
    }

    protected void initControllerAndFlags() {
        // Runs before setupLayout, so the controller exists and the new-notification flag is
        // already false when setupTabIcons reads it.
        requestSender = new HomeMainBController(this);
        membershipExpiredShown = false;
        isHomeLoading = true;
        // Clearing the flag on creation means a freshly created home screen starts with the plain
        // message icon.
        AppPreferences.getInstance(this).setNewNotification(false);
    }

    /**
     * Sets the unselected icons once after the tabs are built; tab 1 shows the flagged icon if the
     * new-notification preference is set. Each tab gets its own inflated ImageView because one
     * view cannot be placed in two tabs.
     */
    private void setupTabIcons(TabLayout tabLayout) {
        ImageView img = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        img.setImageResource(R.drawable.btn_home_home);
        tabLayout.getTabAt(0).setCustomView(img);

        if (AppPreferences.getInstance(this).isNewNotification()) {
            ImageView img1 = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            img1.setImageResource(R.drawable.btn_home_notification_flag);
            tabLayout.getTabAt(1).setCustomView(img1);
        } else {
            ImageView img1 = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            img1.setImageResource(R.drawable.btn_home_notification);
            tabLayout.getTabAt(1).setCustomView(img1);
        }

        ImageView img2 = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        img2.setImageResource(R.drawable.btn_home_contact);
        tabLayout.getTabAt(2).setCustomView(img2);

        ImageView img3 = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        img3.setImageResource(R.drawable.btn_home_settings);
        tabLayout.getTabAt(3).setCustomView(img3);
    }

    /**
     * Changing the key rebuilds the options menu through onPrepareOptionsMenu, which also redraws
     * the tab icons, and sets the toolbar title text to the key string itself.
     */
    public void setToolbarKey(String toolbarKey) {
        this.toolbarKey = toolbarKey;

        invalidateOptionsMenu();
        setupToolbar(R.id.toolbar_activity_home, this.toolbarKey, false);
    }

    /**
     * Handles the result flags passed to this activity through the intent extras.
     * @param intent this is the current intent being passed through the HomeMainActivity
     */
    private void handleIntentExtras(Intent intent) {
        Bundle bundle = intent.getExtras();

        // An intent without extras is ignored.
        if (bundle == null) {
            return;
        }

        // Only the first flag found true in this chain is acted on. Example: an intent carrying
        // both isReservationMade and isOfferSaved refreshes the reservation count and shows no
        // snackbar. homeTab and moreTab must already exist, since they are dereferenced without
        // checks.
        if (bundle.getBoolean("isReservationMade", false)) {
            homeTab.requestReservationCount();
        }
        else if (bundle.getBoolean("isShipmentMade", false)) {
            homeTab.requestShipmentCount();
        }
        else if (bundle.getBoolean("isTreatmentMade", false)) {
            homeTab.requestTreatmentCount();
        }
        else if (bundle.getBoolean("isBookingMade", false)) {
            // A new booking and a cancelled booking both refresh the same booking count.
            homeTab.requestBookingCount();
        }
        else if (bundle.getBoolean("isBookingCancelled", false)) {
            homeTab.requestBookingCount();
        }
        else if (bundle.getBoolean("isOfferConfirmed", false)) {
            showSnackBar(contentLayout, getResources().getString(R.string.travel_offer_select_offer_confirmed));
        }
        else if (bundle.getBoolean("isOfferMembershipExpired", false)) {
            showSnackBar(contentLayout, getResources().getString(R.string.travel_offer_select_offer_expired));
            // Tells the following onResume not to repeat the expired-membership dialog.
            membershipExpiredShown = true;
        }
        else if (bundle.getBoolean("isOfferSaved", false)) {
            showSnackBar(contentLayout, getResources().getString(R.string.travel_offer_select_offer_saved));
        }
        else if (bundle.getBoolean("isTravelMade", false)) {
            homeTab.requestPlanCount();
        }
        else if (bundle.getBoolean("currencyUpdated", false)) {
            moreTab.updateCurrencyValue();
        }
        else if (bundle.getBoolean("languageUpdated", false)) {
            moreTab.updateLanguageValue();
        }
        else if (bundle.getBoolean("smartLoungeFlag", false)) {
            // Jumps to the More page without animation before showing the smart lounge dialog, the
            // same steps the 5XX subcode 30000 notification takes.
            selectPage(3);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.smart_lounge_title);
            builder.setMessage(R.string.smart_lounge_enable_smart_lounge_desc);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }

    private void showSnackBar(View parentLayout, String message) {
        // Every snackbar raised by this activity goes through the base showSnackbar with the same
        // fixed arguments 8000 and true.
        super.showSnackbar(parentLayout, message, 8000, true);
    }

    /**
     * Redraws all four tabs so that only one shows its selected icon; for positions 0 to 3 the
     * other three show plain icons, and tab 1, when not selected, shows the flagged icon if a new
     * notification is pending. Nine views are inflated on each call because a view cannot sit in
     * two tabs; only those the chosen case uses get attached. Any other position changes nothing.
     */
    private void updateTabIcons(int tabPosition) {
        ImageView imgHomeSelected = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        imgHomeSelected.setImageResource(R.drawable.btn_home_home_selected);

        ImageView imgMessageSelected = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        imgMessageSelected.setImageResource(R.drawable.btn_home_notification_selected);

        ImageView imgContactSelected = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        imgContactSelected.setImageResource(R.drawable.btn_home_contact_selected);

        ImageView imgMoreSelected = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        imgMoreSelected.setImageResource(R.drawable.btn_home_settings_selected);

        ImageView imgHome = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        imgHome.setImageResource(R.drawable.btn_home_home);

        ImageView imgMessage = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        imgMessage.setImageResource(R.drawable.btn_home_notification);

        ImageView imgMessageFlag = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        imgMessageFlag.setImageResource(R.drawable.btn_home_notification_flag);

        ImageView imgContact = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        imgContact.setImageResource(R.drawable.btn_home_contact);

        ImageView imgMore = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        imgMore.setImageResource(R.drawable.btn_home_settings);

        try {
            switch (tabPosition) {
                case 0:
                    // Each tab's custom view is cleared before the new one is set.
                    tabLayout.getTabAt(0).setCustomView(null);
                    tabLayout.getTabAt(0).setCustomView(imgHomeSelected);

                    if (AppPreferences.getInstance(this).isNewNotification()) {
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(imgMessageFlag);
                    } else {
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(imgMessage);
                    }

                    tabLayout.getTabAt(2).setCustomView(null);
                    tabLayout.getTabAt(2).setCustomView(imgContact);

                    tabLayout.getTabAt(3).setCustomView(null);
                    tabLayout.getTabAt(3).setCustomView(imgMore);
                    break;
                case 1:
                    tabLayout.getTabAt(0).setCustomView(null);
                    tabLayout.getTabAt(0).setCustomView(imgHome);

                    tabLayout.getTabAt(1).setCustomView(null);
                    tabLayout.getTabAt(1).setCustomView(imgMessageSelected);

                    tabLayout.getTabAt(2).setCustomView(null);
                    tabLayout.getTabAt(2).setCustomView(imgContact);

                    tabLayout.getTabAt(3).setCustomView(null);
                    tabLayout.getTabAt(3).setCustomView(imgMore);

                    // Opening the message tab counts as seeing the new notification, so the flag
                    // is cleared after its icon is drawn as selected.
                    AppPreferences.getInstance(this).setNewNotification(false);
                    break;
                case 2:
                    tabLayout.getTabAt(0).setCustomView(null);
                    tabLayout.getTabAt(0).setCustomView(imgHome);

                    if (AppPreferences.getInstance(this).isNewNotification()) {
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(imgMessageFlag);
                    } else {
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(imgMessage);
                    }

                    tabLayout.getTabAt(2).setCustomView(null);
                    tabLayout.getTabAt(2).setCustomView(imgContactSelected);

                    tabLayout.getTabAt(3).setCustomView(null);
                    tabLayout.getTabAt(3).setCustomView(imgMore);
                    break;
                case 3:
                    tabLayout.getTabAt(0).setCustomView(null);
                    tabLayout.getTabAt(0).setCustomView(imgHome);

                    if (AppPreferences.getInstance(this).isNewNotification()) {
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(imgMessageFlag);
                    } else {
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(imgMessage);
                    }

                    tabLayout.getTabAt(2).setCustomView(null);
                    tabLayout.getTabAt(2).setCustomView(imgContact);

                    tabLayout.getTabAt(3).setCustomView(null);
                    tabLayout.getTabAt(3).setCustomView(imgMoreSelected);
                    break;
            }
        } catch (NullPointerException exc) {
            exc.printStackTrace();
        }
    }

    public void selectPage(int page) {
        // Jumps without smooth scrolling; when the page actually changes, the page change listener
        // from setupLayout updates the overlay and the toolbar key.
        viewPager.setCurrentItem(page, false);
    }

    /**
     * Resolves the notification stored in the SessionState, if any.
     */
    private void resolvePendingNotification() {
        /**Do we need to resolve a notification data?**/
        Log.v("HomeMainActivity","uriRedirect");
        // The notification is read from the process-wide SessionState; rerouteNotification clears
        // it there once handled.
        NotificationModel notification= SessionState.getInstance().getNotificationModel();

        // Called only from setupHomeScreen, so a pending notification is resolved during
        // onCreate, not when an intent arrives through onNewIntent.
        if(notification!=null){
            rerouteNotification(notification.getDataTypeId(),notification.getDataId());
        }
    }

    /**
     * Opens the screen that matches the notification's data type and id.
     */
    private void rerouteNotification(int dataType, String dataId){

        // Maps a numeric notification type to a screen and passes dataId under the extra name that
        // screen reads; the type's first digit picks the feature and the remaining digits pick the
        // screen inside it.
        Log.v("HomeMainActivity","notificationRerouteMechanism");

        /**
         * 1XX - Limo
         * 2XX - Homepage / MemberAccount Homepage
         * 3XX - Concierge
         * 4XX - ECommerce
         * 5XX - AirportLounge
         * 6XX - Health
         * 7XX - LiveChat
         * 8XX - Privilege
         * 9XX - NewsFeed
         * */

        String typeId = Integer.toString(dataType);

        // Example: 3100 gives '3' and 100, opening TravelArrangingActivity; 530000 gives '5' and
        // 30000, the smart lounge dialog; a one-digit type such as 7 gives index2 0. A negative
        // type puts '-' first and lands in the final else.
        char index1=typeId.charAt(0);

        // Leading zeros drop out when parsing, so 501 yields 1, which falls to the default lounge
        // detail case.
        int index2= (typeId.length()>1) ? Integer.parseInt(typeId.substring(1)) : 0;

        if(index1 == '1'){

            /**Limo**/
            /**1XX**/
            Intent intent = new Intent(HomeMainActivity.this, LimoBookingDetailActivity.class);
            intent.putExtra("bookingId", dataId);
            startActivity(intent);

        }else if(index1 == '3'){

            /**Concierge**/
            /**3XX*/
            switch(index2){
                case 100:{
                    Intent intent = new Intent(HomeMainActivity.this, TravelArrangingActivity.class);
                    intent.putExtra("planId", dataId);
                    startActivity(intent);
                }break;
                case 200:{
                    Intent intent = new Intent(HomeMainActivity.this, TravelArrangingActivity.class);
                    intent.putExtra("planId", dataId);
                    startActivity(intent);
                }break;
                case 300: {
                    Intent intent = new Intent(HomeMainActivity.this, TravelArrangingActivity.class);
                    intent.putExtra("planId", dataId);
                    startActivity(intent);
                }break;
                case 400: {
                    Intent intent = new Intent(HomeMainActivity.this, TravelOfferSummaryActivity.class);
                    intent.putExtra("planId", dataId);
                    startActivity(intent);
                }break;
                case 500: {
                    Intent intent = new Intent(HomeMainActivity.this, TravelOfferSummaryActivity.class);
                    intent.putExtra("planId", dataId);
                    startActivity(intent);
                }break;
                case 600: {
                    Intent intent = new Intent(HomeMainActivity.this, TravelOfferSummaryActivity.class);
                    intent.putExtra("planId", dataId);
                    startActivity(intent);
                }break;
                case 700: {
                    Intent intent = new Intent(HomeMainActivity.this, TravelItineraryActivity.class);
                    intent.putExtra("planId", dataId);
                    startActivity(intent);
                }break;
                case 10000:{
                    Intent intent = new Intent(HomeMainActivity.this, TravelItineraryActivity.class);
                    intent.putExtra("planId", dataId);
                    startActivity(intent);
                }break;
                case 20000:{
                    Intent intent = new Intent(HomeMainActivity.this, TravelOfferCancelledActivity.class);
                    startActivity(intent);
                }break;
            }

        }else if(index1 == '4'){

            /**ECommerce**/
            /**4XX**/
            Intent intent = new Intent(HomeMainActivity.this, GiftTransactionActivity.class);
            intent.putExtra("shipmentId", dataId);
            startActivity(intent);

        }else if(index1 == '5'){

            /**Airport Lounge**/
            /**5XX**/
            switch(index2){
                // 000 is the octal literal 0. It shares the default body, so a lounge type whose
                // remainder is 0 or matches no other case opens the reservation detail, as does
                // 500.
                case 000: //This is in-case all subIndex values are 0
                default: {
                    Intent intent = new Intent(HomeMainActivity.this, AirportLoungeDetailActivity.class);
                    intent.putExtra("reservationId", dataId);
                    startActivity(intent);
                }break;
                case 500: {
                    Intent intent = new Intent(HomeMainActivity.this, AirportLoungeDetailActivity.class);
                    intent.putExtra("reservationId", dataId);
                    startActivity(intent);
                }break;
                case 30000: {//This is for the modal message to encourage users to enable Smart Lounge
                    // No dataId is used here; the More page is selected and the dialog shown on
                    // top of it.
                    selectPage(3);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.smart_lounge_title);
                    builder.setMessage(R.string.smart_lounge_enable_smart_lounge_desc);
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                }break;
            }

        }else if(index1 == '6'){

            /**HealthScreening**/
            /**6XX**/
            Intent intent = new Intent(HomeMainActivity.this, HealthScreeningDetailActivity.class);
            intent.putExtra("treatmentId", dataId);
            startActivity(intent);

        }else if(index1 == '7'){

            /**LiveChat**/
            /**7XX**/
            Intent intent = new Intent(HomeMainActivity.this, LiveChatActivity.class);
            startActivity(intent);

        }else if(index1 == '9'){

            /**NewsFeed**/
            /**9XX**/
            Intent intent = new Intent(HomeMainActivity.this, NewsFeedDetailActivity.class);
            intent.putExtra("articleId", dataId);
            startActivity(intent);

        }else if(index1 == '8'){

            /**Privilege**/
            /**8XX**/
            Intent intent = new Intent(HomeMainActivity.this, PrivilegeDetailActivity.class);
            intent.putExtra("privilegeId", dataId);
            startActivity(intent);

        } else if (index1 == '2') {

            /** HomePage **/
            /** 2XX **/
            Intent intent = new Intent(HomeMainActivity.this, HomeMainActivity.class);
            // Starts HomeMainActivity again; whether that creates a new instance or reaches this
            // one through onNewIntent depends on the activity's launch mode.
            startActivity(intent);

        } else{
            Log.v("HomeMainActivity","indicator not recognized: "+String.valueOf(index1));
        }

        // Runs after every branch, including an unrecognized first digit, so each notification
        // model placed in SessionState is routed at most once.
        SessionState.getInstance().setNotificationModel(null); //Reset the notification once processed.
    }

    /**
     * The response callbacks below forward each result to the fragment that owns the data, with
     * success and error kept apart; the target fragment must already exist.
     */
    public void onBookingCountResponse(GetBookingCountResponse response) {
        homeTab.onBookingCountSuccess(response);
    }

    public void onBookingCountError(GetBookingCountResponse response) {
        homeTab.onBookingCountFailure(response);
    }

    public void onPlanCountResponse(GetPlanCountResponse response) {
        homeTab.onPlanCountSuccess(response);
    }

    public void onPlanCountError(GetPlanCountResponse response) {
        homeTab.onPlanCountFailure(response);
    }

    public void onShipmentCountResponse(GetShipmentCountResponse response) {
        homeTab.onShipmentCountSuccess(response);
    }

    public void onShipmentCountError(GetShipmentCountResponse response) {
        homeTab.onShipmentCountFailure(response);
    }

    public void onTreatmentCountResponse(GetTreatmentCountResponse response) {
        homeTab.onTreatmentCountSuccess(response);
    }

    public void onTreatmentCountError(GetTreatmentCountResponse response) {
        homeTab.onTreatmentCountFailure(response);
    }

    public void onReservationCountResponse(GetReservationCountResponse response) {
        homeTab.onReservationCountSuccess(response);
    }

    public void onReservationCountError(GetReservationCountResponse response) {
        homeTab.onReservationCountFailure(response);
    }

    /**
     * Stores the account before passing it on, then has the More tab refresh its lounge switch;
     * the error path refreshes the switch too, without touching accountResponse.
     */
    public void onAccountResponse(GetAccountResponse response) {
        accountResponse = response;
        homeTab.onAccountSuccess(response);
        moreTab.updateLoungeSwitch();
    }

    public void onAccountError(GetAccountResponse response) {
        homeTab.onAccountFailure(response);
        moreTab.updateLoungeSwitch();
    }

    /**
     * Each page of notifications is passed on together with its page number.
     */
    public void onNotificationListPage(GetNotificationListResponse response, int pageNo) {
        messageTab.onGetNotificationListSuccess(response, pageNo);
    }

    /**
     * This callback hands the response to the message tab's onGetNotificationListFailed handler.
     */
    public void onNotificationListResponse(GetNotificationListResponse response) {
        messageTab.onGetNotificationListFailed(response);
    }

    public void onNotificationUpdateResponse(UpdateNotificationResponse response) {
        messageTab.onUpdateNotificationSuccess(response);
    }

    public void onNotificationUpdateError(UpdateNotificationResponse response) {
        messageTab.onUpdateNotificationFailed(response);
    }

    public void onUpdateUserPreferenceResponse(UpdateUserPreferenceResponse response) {
        homeTab.onUpdatePreferenceSuccess(response);
    }

    public void onUpdateUserPreferenceError(UpdateUserPreferenceResponse response) {
        homeTab.onUpdatePreferenceFailure(response);
    }

    public void onUserPreferenceResponse(GetUserPreferenceResponse response) {
        homeTab.onGetPreferenceSuccess(response);
    }

    public void onUserPreferenceError(GetUserPreferenceResponse response) {
        homeTab.onGetPreferenceFailure(response);
    }

    public void onExpiryStatusResponse(UpdateExpiryStatusResponse response) {
        homeTab.onUpdateExpiryStatusSuccess(response);
    }

    public void onExpiryStatusError(UpdateExpiryStatusResponse response) {
        homeTab.onUpdateExpiryStatusFailure(response);
    }

    /**
     * Contact details go to the contact tab: showContacts on success, onContactsFailed on error.
     */
    public void onConciergeContactResponse(GetConciergeContactDetailsResponse response) {
        contactTab.showContacts(response);
    }

    public void onConciergeContactError(GetConciergeContactDetailsResponse response) {
        contactTab.onContactsFailed(response);
    }

    public void onExpiryExtendedResponse(UpdateExpiryExtendedResponse response) {
        homeTab.onUpdateExpiryExtendedSuccess(response);
    }

    public void onExpiryExtendedError(UpdateExpiryExtendedResponse response) {
        homeTab.onUpdateExpiryExtendedFailure(response);
    }

    public void onHighlightedProductsResponse(HighlightedProductsResponse response) {
        homeTab.onHighlightedProductsSuccess(response);
    }

    public void onHighlightedProductsError(HighlightedProductsResponse response) {
        homeTab.onHighlightedProductsFailure(response);
    }

    /**
     * Send methods rely on requestSender, created in initControllerAndFlags during onCreate.
     */
    public void sendBookingCountRequest(GetBookingCountRequest request) {
        requestSender.limoBookingCountTask.invoke(request);
    }

    public void sendPlanCountRequest(GetPlanCountRequest request) {
        requestSender.planCountTask.invoke(request);
    }

    public void sendShipmentCountRequest(GetShipmentCountRequest request) {
        requestSender.giftShipmentCountTask.invoke(request);
    }

    public void sendReservationCountRequest(GetReservationCountRequest request) {
        requestSender.loungeReservationCountTask.invoke(request);
    }

    public void sendTreatmentCountRequest(GetTreatmentCountRequest request) {
        requestSender.treatmentCountTask.invoke(request);
    }

    public void sendUserPreferenceRequest(GetUserPreferenceRequest request) {
        requestSender.userPreferenceTask.invoke(request);
    }

    /**
     * Unlike the send methods, it checks homeTab for null, so onResume can call it before the
     * pager has created the home page.
     */
    public void requestHomeLoading() {
        if (homeTab != null) {
            homeTab.requestUserPreference();
        }
    }

    public void sendUpdateUserPreferenceRequest(UpdateUserPreferenceRequest request) {
        requestSender.updateUserPreferenceTask.invoke(request);
    }

    public void sendAccountRequest(GetAccountRequest request) {
        requestSender.accountTask.invoke(request);
    }

    public void sendNotificationListRequest(GetNotificationListRequest request) {
        requestSender.notificationListTask.invoke(request);
    }

    /**
     * The notification updates travel as one list through the update notification task rather than
     * one request per item.
     */
    public void sendBatchRequest(List<Object> batchRequests){
        requestSender.updateNotificationTask.invoke(batchRequests);
    }

    public void sendExpiryStatusRequest(UpdateExpiryStatusRequest request) {
        requestSender.updateExpiryStatusTask.invoke(request);
    }

    public void sendExpiryExtendedRequest(UpdateExpiryExtendedRequest request) {
        requestSender.updateExpiryExtendedTask.invoke(request);
    }

    public void sendConciergeContactRequest(GetConciergeContactDetailsRequest request) {
        requestSender.conciergeContactTask.invoke(request);
    }

    public void logout(LogoutRequest request) {
        requestSender.logoutTask.invoke(request);
    }

    public void sendHighlightedProductsRequest(HighlightedProductsRequest request) {
        requestSender.highlightedProductsTask.invoke(request);
    }

    /**
     * Updates the load state of the home view
     * @param isLoading True if the screen enters the loading phase, False if vice versa.
     */
    public void updateLoading(boolean isLoading, int progress) {
        // Any started load shows the overlay with the given progress, whatever page is current.
        if (isLoading) {
            showLoadingOverlay(true, loadingLayout, progress);
        } else {
            // A finished load hides the overlay here only when neither the contact nor the message
            // tab is still loading; example: a finished home request while messageTab.isLoading is
            // true skips this hide.
            if (!contactTab.isLoading && !messageTab.isLoading) {
                showLoadingOverlay(false, loadingLayout, progress);
            }

            // The home load counts as finished only when all eight pending flags of homeTab are
            // false; example: with only accountPending still true, isHomeLoading stays true and
            // this hide is skipped.
            if (!(homeTab.limoBookingPending || homeTab.planCountPending || homeTab.shipmentCountPending ||
                    homeTab.reservationCountPending || homeTab.treatmentCountPending || homeTab.accountPending ||
                    homeTab.preferencePending || homeTab.highlightedProductsPending)) {

               // isHomeLoading is set true only in initControllerAndFlags. After the first complete home load
               // it therefore stays false for the life of this activity.
               isHomeLoading = false;
               showLoadingOverlay(false, loadingLayout, progress);
            }
        }
    }

    @Override
    protected Context getActivityContext() {
        // Returns the activity itself; anonymous listeners in this class use it because this
        // inside them is not the activity.
        return this;
    }

    /**
     * Builds the four tab pages; positions 0 to 3 match the tab indices used in updateTabIcons and
     * onPageSelected.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        private final int pageCount = 4;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its fragment manager has no fragment
            // for the position yet, and each call stores the new fragment in the matching activity
            // field. Positions outside 0 to 3 return null.
            switch (position) {
                case 0:
                    homeTab = HomeFragment.newInstance();
                    return homeTab;
                case 1:
                    messageTab = HomeMessageFragment.newInstance();
                    return messageTab;
                case 2:
                    contactTab = ConciergeContactFragment.newInstance();
                    return contactTab;
                case 3:
                    moreTab = HomeMoreFragment.newInstance();
                    return moreTab;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager reads these titles when it builds the tabs; setupTabIcons then
            // puts custom icon views on those tabs.
            switch (position) {
                case 0:
                    return getResources().getString(R.string.home_main_page_title_home);
                case 1:
                    return getResources().getString(R.string.home_main_page_title_message);
                case 2:
                    return getResources().getString(R.string.home_main_page_title_contact_us);
                case 3:
                    return getResources().getString(R.string.home_main_page_title_more);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Kept at 4 to match the cases in getItem and getPageTitle and the four tab icons set
            // in setupTabIcons.
            return pageCount;
        }
    }
}
