/*
 * Shows one hotel's details from the SMHotel passed in the intent, combined with a hotel lookup
 * and an image lookup from the web service. onCreate reads the extras, setupLayout binds the
 * views, and requestHotelDetails shows the loading overlay and invokes the controller's hotel
 * task. showHotel stores the response in hotelResponse, which the map callback, the facility list
 * and the address all read. It then starts the image request and fills the text fields.
 * showHotelImages builds the image pager and its dots and hides the overlay. The two error
 * handlers hide the overlay and report the failure.
 */
package com.lorsatix.sg.treasures.ui.traveloffer;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.TravelOfferHotelBusinessController;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.model.SMHotel;
import com.lorsatix.sg.treasures.model.SMImage;
import com.lorsatix.sg.treasures.ui.traveloffer.adapter.FacilitiesAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for the website text and the terms views; onClick tells
 * them apart by view id.
 */
public class TravelOfferHotelDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Replaced with a new controller, built with this activity, on every details or image request.
     */
    TravelOfferHotelBusinessController hotelRequestService;
    /**
     * Supplies the name, price, dates, room types, inclusions, remarks and terms. hotelResponse
     * supplies the location, contact details, website and facility flags.
     */
    SMHotel hotel;
    int traveller;
    private String planId;
    boolean isConfirmed;
    private GoogleMap googleMap;
    /**
     * Set in the map-ready callback and read again by the map click listener to build the geo URI.
     */
    double latitude;
    double longitude;
    TextView addressTextView;
    TextView noFacilitiesTextView;
    LinearLayout inclusionLayout;
    TextView privilegePackageTitle;
    View privilegePackageTitleView;
    View lowerMessageLine;
    View upperMessageLine;
    /**
     * Built in setupLayout and used to format the check-in and check-out dates.
     */
    SimpleDateFormat dateFormat;
    LinearLayout loadingLayout;
    ScrollView scrollView;

    TextView hotelName;
    RatingBar ratingBar;
    TextView priceTextView;
    ViewPager hotelImagePager;
    LinearLayout roomTypeLayout;
    TextView roomTypeNameTextView;
    TextView numOfRoomTextView;
    TextView guestNameTextView;
    TextView ticketIdTextView;
    View dateSeparatorLine;
    LinearLayout dateLayout;
    TextView bookingIdTextView;
    TextView phoneTextView;
    TextView websiteTextView;
    TextView checkInTextView;
    TextView checkOutTextView;
    TextView descTextView;
    TextView inclusionNameTextView;
    TextView inclusionDescTextView;
    TextView hotelMessageTextView;
    TextView remarksTextView;
    RecyclerView facilitiesRecyclerView;
    View dividerLineRoomType;
    LinearLayout termsLayout;
    Button termsButton;
    TextView noRoomTypeTextView;
    ImageButton termsNextButton;
    /**
     * Built by setupDots with one entry per adapter page; onPageSelected indexes it by page
     * position.
     */
    ImageView[] dots;
    /**
     * Five slots created in setupLayout. showHotelImages fills them with the first five images
     * only when the response holds more than five.
     */
    SMImage [] images;
    int dotCount;
    LinearLayout pagerDotsLayout;
    /**
     * Chooses how the booking section is shown in showHotel: 700, 10000 and any other value each
     * take their own branch, and 600 or 700 also show the date row.
     */
    int statusId;

    RelativeLayout emptyImageLayout;
    ImageView emptyImage;
    LinearLayout bookingIdLayout;

    TravelOfferHotelImageFragment hotelImageFragment;
    /**
     * Kept for the pager adapter, which reads image URLs from it when the page count is five or
     * fewer.
     */
    GetHotelImageResponse imageResponse;
    /**
     * Shared by setupMapAndFacilities, its map callback, buildFacilityList, setAddress and the
     * phone and website handlers, so it must be assigned before any of them runs.
     */
    GetHotelResponse hotelResponse;

    /**
     * Created on the first non-empty image response with that response's page count. Later
     * responses only call notifyDataSetChanged.
     */
    HotelImagePagerAdapter imagePagerAdapter;
    /**
     * Unit selectors passed to formatCount to choose the noun.
     */
    private int ROOM_UNIT = 0;
    private int BED_UNIT = 1;
    private int GUEST_UNIT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupLayout must run before requestHotelDetails, because the overlay uses loadingLayout.
        // The hotel extra must be present, because the request reads its hotel id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_offer_hotel_detail);
        Bundle extras = getIntent().getExtras();
        isConfirmed = extras.getBoolean("isConfirmed");
        statusId = extras.getInt("statusId");
        planId = extras.getString("planId");
        hotel = (SMHotel) getIntent().getSerializableExtra("hotel");
        traveller  = getIntent().getIntExtra("traveller", 0);
        setupLayout();
        requestHotelDetails();
    }

    /**
     * add a map fragment. Place the pin for the location.
     */
    private void setupMapAndFacilities() {
        // Looked up through the platform fragment manager, unlike the image pager, which uses the
        // support fragment manager.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.travelOfferHotelMapView);
        // The callback runs later. It reads hotelResponse.getLoc(), so hotelResponse has to be set
        // before this method is called, as showHotel does.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                //setting up google map object
                TravelOfferHotelDetailActivity.this.googleMap = googleMap;
                TravelOfferHotelDetailActivity.this.googleMap.getUiSettings().setMapToolbarEnabled(false);

                latitude = hotelResponse.getLoc().getLatitude();
                longitude = hotelResponse.getLoc().getLongitude();

                LatLng hotelLocation = new LatLng(latitude, longitude);

                //setting up and animating the marker
                TravelOfferHotelDetailActivity.this.googleMap.addMarker(new MarkerOptions().position(hotelLocation));
                // Jumps straight to the pin at zoom 15, then animates to zoom 15 over 2000 ms with
                // no completion callback.
                TravelOfferHotelDetailActivity.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hotelLocation, 15f));
                TravelOfferHotelDetailActivity.this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f), 2000, null);
                TravelOfferHotelDetailActivity.this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        //opens the hotel location in a maps app
                        String url = "geo:0,0?q=" + latitude + "," + longitude;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
            }
        });

        /*facilities recycler view*/
        facilitiesRecyclerView = (RecyclerView) findViewById(R.id.facilities_recyclerview);
        // Built from the flags in hotelResponse, so it reflects the lookup response and not the
        // SMHotel extra.
        List<TravelOfferTab> facilityList = buildFacilityList();
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(TravelOfferHotelDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        facilitiesRecyclerView.setLayoutManager(layoutManager);
        FacilitiesAdapter facilitiesAdapter = new FacilitiesAdapter(facilityList, TravelOfferHotelDetailActivity.this);
        facilitiesRecyclerView.setAdapter(facilitiesAdapter);

        // An empty list hides the horizontal list and shows the "no facilities" label instead.
        if (facilityList.size() > 0) {
            facilitiesRecyclerView.setVisibility(View.VISIBLE);
            noFacilitiesTextView.setVisibility(View.GONE);
        } else {
            facilitiesRecyclerView.setVisibility(View.GONE);
            noFacilitiesTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds one tab per true flag, each with a label from resources and an icon, in a fixed order:
     * wifi, gym, air-con, pool, breakfast, disabled facilities, essential items, pets. For
     * example, wifi and pool true with all other flags false gives two tabs, wifi then pool.
     */
    private List<TravelOfferTab> buildFacilityList() {
        List<TravelOfferTab> facilityList = new ArrayList<>();
        if (hotelResponse.isWifi()) {
            String wifiString = TravelOfferHotelDetailActivity.this.getResources().getString(R.string.wifi);
            TravelOfferTab tab1 = new TravelOfferTab(wifiString, R.drawable.ico_travel_wifi);
            facilityList.add(tab1);
        }
        if (hotelResponse.isGym()) {
            String str = TravelOfferHotelDetailActivity.this.getResources().getString(R.string.gym);
            TravelOfferTab tab2 = new TravelOfferTab(str, R.drawable.ico_travel_gym);
            facilityList.add(tab2);
        }
        if (hotelResponse.isAircond()) {
            String str = TravelOfferHotelDetailActivity.this.getResources().getString(R.string.air_cond);
            TravelOfferTab tab3 = new TravelOfferTab( str, R.drawable.ico_travel_aircon);
            facilityList.add(tab3);
        }
        if (hotelResponse.isPool()) {
            String str = TravelOfferHotelDetailActivity.this.getResources().getString(R.string.pool);
            TravelOfferTab tab4 = new TravelOfferTab(str, R.drawable.ico_travel_pool);
            facilityList.add(tab4);
        }
        if (hotelResponse.isBreakfast()) {
            String str = TravelOfferHotelDetailActivity.this.getResources().getString(R.string.breakfast);
            TravelOfferTab tab5 = new TravelOfferTab(str, R.drawable.ico_travel_breakfast);
            facilityList.add(tab5);
        }
        if (hotelResponse.isDisabledFacilities()) {
            String str = TravelOfferHotelDetailActivity.this.getResources().getString(R.string.disabled_facilities);
            TravelOfferTab tab6 = new TravelOfferTab(str, R.drawable.ico_travel_wheel);
            facilityList.add(tab6);
        }
        if (hotelResponse.isEssentialItems()) {
            String str = TravelOfferHotelDetailActivity.this.getResources().getString(R.string.essential_item);
            TravelOfferTab tab7 = new TravelOfferTab(str, R.drawable.ico_travel_essetial);
            facilityList.add(tab7);
        }
        if (hotelResponse.isPetsAllowed()) {
            String str = TravelOfferHotelDetailActivity.this.getResources().getString(R.string.pets_allowed);
            TravelOfferTab tab8 = new TravelOfferTab(str, R.drawable.ico_travel_pet);
            facilityList.add(tab8);
        }
        return facilityList;
    }

    /**
     * initializes layout components on entry.
     */
    @Override
    protected void setupLayout() {
        // The navigation icon acts like the back button.
        setupToolbar(R.id.toolbar_activity_travel_offer_hotel_detail,
                getResources().getString(R.string.title_hotel), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ticketIdTextView = (TextView) findViewById(R.id.travelOfferHotelTicketId);
        bookingIdTextView = (TextView) findViewById(R.id.travelOfferHotelBookingId);
        hotelMessageTextView = (TextView) findViewById(R.id.hotelMessage);
        lowerMessageLine = (View) findViewById(R.id.lowerMessageLine);
        upperMessageLine = (View) findViewById(R.id.upperMessageLine);
        noFacilitiesTextView = (TextView) findViewById(R.id.noFacilitiesTextView);
        guestNameTextView = (TextView) findViewById(R.id.travelOfferHotelGuestName);
        dateLayout =(LinearLayout) findViewById(R.id.dateLayout);
        dateSeparatorLine = findViewById(R.id.dateSeparatorLine);
        phoneTextView = (TextView) findViewById(R.id.travelOfferHotelPhone);
        websiteTextView = (TextView) findViewById(R.id.travelOfferHotelWebsite);
        addressTextView = (TextView) findViewById(R.id.travelOfferHotelAddress);
        checkInTextView = (TextView) findViewById(R.id.checkInTextView);
        checkOutTextView = (TextView) findViewById(R.id.checkOutTextView);
        hotelName = (TextView) findViewById(R.id.travelOfferHotelName);
        ratingBar = (RatingBar) findViewById(R.id.travelOfferHotelRating);
        loadingLayout = (LinearLayout) findViewById(R.id.travelOfferHotelDetailLoading);
        priceTextView = (TextView) findViewById(R.id.travelOfferHotelPrice);
        hotelImagePager = (ViewPager) findViewById(R.id.hotelmageViewPager);
        pagerDotsLayout = (LinearLayout) findViewById(R.id.viewPagerDots);
        roomTypeLayout =(LinearLayout) findViewById(R.id.roomTypeLayout);
        inclusionLayout = (LinearLayout) findViewById(R.id.inclusionLayout);
        noRoomTypeTextView = (TextView) findViewById(R.id.noRoomTypeTextView);
        descTextView = (TextView) findViewById(R.id.descTextView);
        privilegePackageTitle = (TextView) findViewById(R.id.privilegePackageTitle);
        privilegePackageTitleView = (View) findViewById(R.id.privilegePackageTitleView);
        remarksTextView = (TextView) findViewById(R.id.remarksTextView);
        dividerLineRoomType = (View) findViewById(R.id.dividerLineRoomType);
        termsLayout = (LinearLayout) findViewById(R.id.termsLayout);
        termsButton = (Button) findViewById(R.id.termsButton);
        termsNextButton = (ImageButton) findViewById(R.id.termsNextBtn);
        emptyImage = (ImageView) findViewById(R.id.emptyImage);
        emptyImageLayout =  (RelativeLayout) findViewById(R.id.emptyImageLayout);
        bookingIdLayout = (LinearLayout) findViewById(R.id.bookingIdLayout);

        // The three terms views share this activity's onClick, which dispatches on the view id.
        termsNextButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        // The pattern comes from DateFormats and the month and day names from the current
        // configuration locale.
        dateFormat = new SimpleDateFormat(DateFormats.getDateFormat(), getResources().getConfiguration().locale);
        // Five slots match the cap of five pages applied in showHotelImages.
        images = new SMImage[5];

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_travel_offer_hotel_detail, menu);
        // Returning false means the inflated menu is not displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning false leaves the settings item unconsumed, so normal menu processing
            // continues.
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A count of one or less takes the singular, so 0 gives "0 room", 1 gives "1 room" and 3 gives
     * "3 rooms". An unknown unit type returns an empty string.
     */
    private String formatCount(int unitType, int count) {
        if (unitType == ROOM_UNIT) {
            if (count <= 1)
                return String.valueOf(count) + " room";
            return String.valueOf(count) + " rooms";
        } else if (unitType == BED_UNIT) {
            if (count <= 1)
                return String.valueOf(count) + " bed";
            return String.valueOf(count) + " beds";
        } else if (unitType == GUEST_UNIT) {
            if (count <= 1)
                return String.valueOf(count) + " guest";
            return String.valueOf(count) + " guests";
        }
        return "";
    }

    /**
     * Shows the loading overlay and requests the hotel details.
     */
    public void requestHotelDetails() {
        // The overlay stays up through both requests and is hidden by showHotelImages or by either
        // error handler.
        showLoadingOverlay(true, loadingLayout, -1);
        GetHotelRequest getHotelRequest = new GetHotelRequest();
        // Needs the hotel extra to be non-null.
        getHotelRequest.setHotelId(hotel.getHotelId());
        // A fresh controller for each request; the field keeps only the latest one.
        hotelRequestService = new TravelOfferHotelBusinessController(this);
        hotelRequestService.hotelTask.invoke(getHotelRequest);

    }

    /**
     * Requests the images of the hotel.
     */
    public void requestHotelImages() {
        GetHotelImageRequest getHotelImageRequest = new GetHotelImageRequest();
        getHotelImageRequest.setHotelId(hotel.getHotelId());
        // Offset 0 and limit 1000 ask for the whole list in one page, although at most five pages
        // are shown.
        getHotelImageRequest.setOffset(0);
        getHotelImageRequest.setLimit(1000);
        hotelRequestService = new TravelOfferHotelBusinessController(this);
        hotelRequestService.hotelImageTask.invoke(getHotelImageRequest);
    }

    /**
     * Appends one room-type row. The two row text-view fields are overwritten on each call, so
     * afterwards they refer to the last row added.
     */
    public void addRoomType(String name, int no) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // With a null parent, the row's root layout parameters from XML are not applied, and
        // addView gives it the container's default parameters.
        View view = inflater.inflate(R.layout.travel_offer_room_type_list_dynamic_custom_layout, null);
        roomTypeNameTextView = (TextView) view.findViewById(R.id.typeOfRoom);
        numOfRoomTextView = (TextView) view.findViewById(R.id.numOfRoom);
        roomTypeNameTextView.setText(name);
        String roomStr = formatCount(ROOM_UNIT, no);
        numOfRoomTextView.setText(roomStr);
        roomTypeLayout.addView(view);
    }

    /**
     * Appends one inclusion row to inclusionLayout. A non-empty description has its newlines
     * turned into <br/> before HTML parsing, so "A\nB" renders on two lines. An empty description
     * hides the description view.
     */
    public void addInclusion(String name, String desc) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.hotel_detail_inclusion_list_layout, null);
        inclusionNameTextView = (TextView) view.findViewById(R.id.inclusionName);
        inclusionDescTextView = (TextView) view.findViewById(R.id.inclusionDesc);
        // An inclusion with an empty name hides its row and the privilege-package title.
        // showHotel shows the title again when any inclusion has a name.
        if (name != null && !name.equals("")) {
            inclusionNameTextView.setText(name);
            if (desc != null && !desc.equals("") ) {
                inclusionDescTextView.setText(Html.fromHtml(desc.replace("\n", "<br/>")));
            } else {
                inclusionDescTextView.setVisibility(View.GONE);
            }
        } else {
            inclusionNameTextView.setVisibility(View.GONE);
            inclusionDescTextView.setVisibility(View.GONE);
            privilegePackageTitle.setVisibility(View.GONE);
            privilegePackageTitleView.setVisibility(View.GONE);
        }
        inclusionLayout.addView(view);
    }

    /**
     * Hides the loading overlay.
     */
    public void hideLoadingOverlay() {
        showLoadingOverlay(false, loadingLayout, -1);
    }

    /**
     * Joins only the non-empty location parts, each with its own trailing separator: vicinity plus
     * a space, city and state plus ", ", postcode plus a space, country plus ".". Vicinity "1 Main
     * St", city "Town" and country "Land" give "1 Main St Town, Land.".
     */
    private void setAddress() {
        String address = "";
        if (hotelResponse.getLoc().getVicinity() != null && !hotelResponse.getLoc().getVicinity().equals(""))
            address += hotelResponse.getLoc().getVicinity()+" ";
        if (hotelResponse.getLoc().getCity() != null && !hotelResponse.getLoc().getCity().equals(""))
            address += hotelResponse.getLoc().getCity()+", ";
        if (hotelResponse.getLoc().getState() != null && !hotelResponse.getLoc().getState().equals(""))
            address += hotelResponse.getLoc().getState()+", ";
        if (hotelResponse.getLoc().getPostCode() != null && !hotelResponse.getLoc().getPostCode().equals(""))
            address += hotelResponse.getLoc().getPostCode()+" ";
        if (hotelResponse.getLoc().getCountry() != null && !hotelResponse.getLoc().getCountry().equals(""))
            address += hotelResponse.getLoc().getCountry()+".";
        addressTextView.setText(address);
    }

    /**
     * A null response is ignored and leaves the overlay up. A null hotel still starts the image
     * request and the map and facilities, but fills no text fields.
     */
    public void showHotel(final GetHotelResponse response) {
        if (response != null) {
            hotelResponse = response;
            // hotelResponse is assigned first because setupMapAndFacilities reads it right away for
            // the facility list and later in the map callback. The loading overlay stays up until
            // the image response or image error hides it.
            requestHotelImages();
            setupMapAndFacilities();
            if (hotel != null) {
                guestNameTextView.setText(AppPreferences.getInstance(this).getFullName());
                hotelName.setText(hotel.getHotelNm());
                ratingBar.setRating((float) hotel.getStar());
                // A zero price shows "-". Otherwise it shows the currency code, or "$" when the
                // code is empty, then the amount with grouping and two decimals; in an English
                // default locale, "USD" and 1234.5 give "USD 1,234.50".
                if (hotel.getPrice() == 0 )
                    priceTextView.setText("-");
                else if (hotel.getCurrencyCode() != null && !hotel.getCurrencyCode().equals(""))
                    priceTextView.setText(String.format("%1s %2$,.2f", hotel.getCurrencyCode(),
                            hotel.getPrice()));
                else
                    priceTextView.setText(String.format("%1s %2$,.2f", "$",
                            hotel.getPrice()));
                // A null or empty plan id both show "-".
                if (planId != null) {
                    if (!planId.equals(""))
                        ticketIdTextView.setText(planId);
                    else ticketIdTextView.setText("-");
                } else ticketIdTextView.setText("-");
                setAddress();
                if (hotel.getHotelDesc() != null && !hotel.getHotelDesc().equals(""))
                    descTextView.setText(hotel.getHotelDesc().toString());
                else descTextView.setText("-");
                // A null start or end date leaves the check-in or check-out view with its layout
                // text.
                if (hotel.getStartAt() != null)
                    checkInTextView.setText(dateFormat.format(hotel.getStartAt()));
                if (hotel.getEndAt() != null)
                    checkOutTextView.setText(dateFormat.format(hotel.getEndAt()));
                // Only a non-empty phone number is coloured and made clickable; otherwise the
                // field shows "-" with no listener.
                if (hotelResponse.getContactDetail().getPhoneNo() != null && !hotelResponse.getContactDetail().getPhoneNo().equals("")) {
                    phoneTextView.setText(hotelResponse.getContactDetail().getPhoneNo());
                    phoneTextView.setTextColor(getResources().getColor(R.color.red_1));

                    phoneTextView.setOnClickListener(new View.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onClick(View view) {
                            // The dialer opens only from onGranted. Denial, or the user going to
                            // settings, does nothing further.
                            PermissionUtils.requestPermission(getActivityContext(), Manifest.permission.CALL_PHONE, false, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + hotelResponse.getContactDetail().getPhoneNo()));
                                    //Opens the dialer with the hotel's number
                                    startActivity(intent);
                                }

                                @Override
                                public void onDenied() {

                                }

                                @Override
                                public void onSettingsOpened() {

                                }
                            });
                        }
                    });
                }
                else phoneTextView.setText("-");
                // A missing website shows "-" and gets no click listener, so onClick never sees a
                // "-" URI from this view.
                if (hotelResponse.getWebsite() == null || hotelResponse.getWebsite().equals(""))
                    websiteTextView.setText("-");
                else {
                    websiteTextView.setOnClickListener(this);
                    if (!hotelResponse.getWebsite().startsWith("http"))
                        hotelResponse.setWebsite("http://" + hotelResponse.getWebsite());
                    websiteTextView.setText(hotelResponse.getWebsite());
                    websiteTextView.setTextColor(getResources().getColor(R.color.red_1));
                }

                // Clearing the rows first keeps a repeated showHotel from duplicating them.
                if (roomTypeLayout != null) roomTypeLayout.removeAllViews();
                if ( hotel.getRoomTypeList() == null || hotel.getRoomTypeList().size() == 0) {
                    noRoomTypeTextView.setVisibility(View.VISIBLE);
                    dividerLineRoomType.setVisibility(View.VISIBLE);
                }
                else {
                    if (roomTypeLayout != null) roomTypeLayout.removeAllViews();
                    // Entries with an empty name or zero rooms get no row and make the "no room
                    // type" label visible. It is hidden again after the loop when any row was
                    // added.
                    for (int i=0; i < hotel.getRoomTypeList().size(); i++) {
                        if (hotel.getRoomTypeList().get(i).getRoomTypeNm() != null && !hotel.getRoomTypeList().get(i).getRoomTypeNm().equals("")) {
                            noRoomTypeTextView.setVisibility(View.GONE);
                            dividerLineRoomType.setVisibility(View.GONE);
                            if (hotel.getRoomTypeList().get(i).getRoomCount() != 0) {
                                addRoomType(hotel.getRoomTypeList().get(i).getRoomTypeNm(), hotel.getRoomTypeList().get(i).getRoomCount());
                            } else {
                                noRoomTypeTextView.setVisibility(View.VISIBLE);
                                dividerLineRoomType.setVisibility(View.VISIBLE);
                            }
                        } else {
                            noRoomTypeTextView.setVisibility(View.VISIBLE);
                            dividerLineRoomType.setVisibility(View.VISIBLE);
                        }
                    }
                    if (roomTypeLayout != null && roomTypeLayout.getChildCount() > 0) {
                        noRoomTypeTextView.setVisibility(View.GONE);
                        dividerLineRoomType.setVisibility(View.GONE);
                    }

                }

                // Status 700 hides the message and its two lines and shows the booking reference,
                // or "-" if it is null or empty. Status 10000 hides the message and shows "-". Any
                // other status shows the message and lines with "-".
                if (statusId == 700) {
                    hotelMessageTextView.setVisibility(View.GONE);
                    lowerMessageLine.setVisibility(View.GONE);
                    upperMessageLine.setVisibility(View.GONE);
                    if (hotel.getBookingRefNo() != null) {
                        if (!hotel.getBookingRefNo().equals(""))
                            bookingIdTextView.setText(hotel.getBookingRefNo().toString());
                        else bookingIdTextView.setText("-");
                    } else bookingIdTextView.setText("-");
                } else if (statusId == 10000) {
                    hotelMessageTextView.setVisibility(View.GONE);
                    lowerMessageLine.setVisibility(View.GONE);
                    upperMessageLine.setVisibility(View.GONE);
                    bookingIdTextView.setText("-");
                } else {
                    hotelMessageTextView.setVisibility(View.VISIBLE);
                    lowerMessageLine.setVisibility(View.VISIBLE);
                    upperMessageLine.setVisibility(View.VISIBLE);
                    bookingIdTextView.setText("-");
                }
                // Cleared for the same reason as the room-type rows.
                if (inclusionLayout != null) inclusionLayout.removeAllViews();
                if (hotel.getInclusionList() == null || hotel.getInclusionList().size() == 0) {
                    privilegePackageTitle.setVisibility(View.GONE);
                    privilegePackageTitleView.setVisibility(View.GONE);
                } else {
                    if (inclusionLayout != null) inclusionLayout.removeAllViews();
                    // Records whether any inclusion has a name. With the list [named, unnamed],
                    // the second addInclusion call hides the title, and this flag turns it back on
                    // after the loop.
                    boolean hasNamedInclusion = false;
                    for (int i=0; i < hotel.getInclusionList().size(); i++) {
                        addInclusion(hotel.getInclusionList().get(i).getInclusionNm(), hotel.getInclusionList().get(i).getInclusionDesc());
                        String inclusionNm = hotel.getInclusionList().get(i).getInclusionNm();
                        hasNamedInclusion |= inclusionNm != null && !inclusionNm.equals("");
                    }
                    if (hasNamedInclusion) {
                        privilegePackageTitle.setVisibility(View.VISIBLE);
                        privilegePackageTitleView.setVisibility(View.VISIBLE);
                    }
                }

                // The check-in and check-out row appears only for status 600 or 700.
                if (statusId == 600 || statusId == 700) {
                    dateLayout.setVisibility(View.VISIBLE);
                    dateSeparatorLine.setVisibility(View.VISIBLE);
                }
                else {
                    dateLayout.setVisibility(View.GONE);
                    dateSeparatorLine.setVisibility(View.GONE);
                }
                if (hotel.getRemarks() == null || hotel.getRemarks().equals(""))
                    remarksTextView.setText("-");
                else remarksTextView.setText(hotel.getRemarks());
           }
        }
    }

    /**
     * A null response is treated as a connectivity problem and shown in a dialog. Otherwise the
     * first status entry is read, so the status list must be non-empty. Its description is shown
     * as a toast, except for status code 504, which shows nothing.
     */
    public void showHotelError(GetHotelResponse response) {
        hideLoadingOverlay();
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        }
        else {
            Log.d("failed", "Get Hotel Failed ");
            if (response.getStatusList().get(0).getStatusCode() != 504) {
                showToast(TravelOfferHotelDetailActivity.this, response.getStatusList().get(0).getStatusDesc());
            }
        }
    }

    /**
     * A null response does nothing, so the overlay stays up. Otherwise the page count is capped at
     * five: eight images copy the first five into images and give a size of 5, while three images
     * leave images untouched and give a size of 3. An empty list hides the pager and shows the
     * placeholder. Every non-null response ends by hiding the overlay.
     */
    public void showHotelImages(GetHotelImageResponse response) {

        if (response != null) {
            Log.d("success", " Get Hotel Image Success ");
            imageResponse = response;
            if (imageResponse != null ) {
                if (imageResponse.getImageList().size() != 0) {
                    int size = 5;
                    if (imageResponse.getImageList().size() > size) {
                        for (int i=0; i<size; i++) {
                            images[i] = new SMImage();
                            images[i]= imageResponse.getImageList().get(i);
                        }
                    } else size = imageResponse.getImageList().size();

                    if (imagePagerAdapter == null) {
                        imagePagerAdapter = new HotelImagePagerAdapter(getSupportFragmentManager(), size);
                        // Setting the offscreen limit to the page count keeps every page's
                        // fragment alive after it is created.
                        hotelImagePager.setOffscreenPageLimit(size);
                        hotelImagePager.setAdapter(imagePagerAdapter);
                    } else imagePagerAdapter.notifyDataSetChanged();


                    // One image needs no dots. Two or more reset the pager to the first page and
                    // rebuild the dots.
                    if(imageResponse.getImageList().size() == 1){
                        pagerDotsLayout.setVisibility(View.GONE);
                    }else{
                        hotelImagePager.setCurrentItem(0);

                        // Clearing first keeps repeated image responses from stacking page
                        // listeners.
                        hotelImagePager.clearOnPageChangeListeners();
                        hotelImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Resets every dot, then highlights the one at the selected page
                                // position; dots has one entry per adapter page, so each position
                                // has a dot.
                                for (int i = 0; i< dotCount; i++) {
                                    dots[i].setImageResource(R.drawable.shape_non_selected_item_dot);
                                }

                                dots[position].setImageResource(R.drawable.shape_selected_item_dot);

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });

                        setupDots();
                    }
                } else {
                    hotelImagePager.setVisibility(View.GONE);
                    emptyImageLayout.setVisibility(View.VISIBLE);
                }
                hideLoadingOverlay();
            }
        }
    }

    /**
     * Same handling as showHotelError, for the image request: a null response shows the
     * connectivity dialog, and otherwise the first status description is toasted unless its code
     * is 504.
     */
    public void showHotelImageError(GetHotelImageResponse response) {
        hideLoadingOverlay();
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        }
        else {
            if (response.getStatusList().get(0).getStatusCode() != 504) {
                showToast(TravelOfferHotelDetailActivity.this, response.getStatusList().get(0).getStatusDesc());
            }
        }
    }

    /**
     * Rebuilds the dot row from the adapter's page count, with 13-pixel left and right margins. It
     * is called only when the image list has at least two entries, so dots[0] exists to be
     * highlighted as the first page.
     */
    private void setupDots(){
        dotCount = imagePagerAdapter.getCount();
        dots = new ImageView[dotCount];
        if(pagerDotsLayout!=null)
            pagerDotsLayout.removeAllViews();
        for(int i = 0; i < dotCount; i++){
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.shape_non_selected_item_dot);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(13, 0, 13, 0);

            pagerDotsLayout.addView(dots[i], params);

        }

        dots[0].setImageResource(R.drawable.shape_selected_item_dot);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()) {
            case R.id.travelOfferHotelWebsite:
                intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse(websiteTextView.getText().toString()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Browser_error", e.getMessage());
                }
                break;

            case R.id.termsButton:
                intent = new Intent(TravelOfferHotelDetailActivity.this, TravelOfferHotelDetailTnCActivity.class);
                intent.putExtra("hotelTerms", hotel.getTerms());
                startActivity(intent);
                break;

            case R.id.termsNextBtn:
                intent = new Intent(TravelOfferHotelDetailActivity.this, TravelOfferHotelDetailTnCActivity.class);
                intent.putExtra("hotelTerms", hotel.getTerms());
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Serves one image fragment per page, with the page count fixed when the adapter is
     * constructed.
     */
    public class HotelImagePagerAdapter extends FragmentPagerAdapter {
        private int pageCount;

        public HotelImagePagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {

            // A zero page count yields no fragment.
            if(pageCount == 0)
                return null;

            // The activity field is overwritten for every page created, so it refers to the most
            // recently built fragment.
            TravelOfferHotelDetailActivity.this.hotelImageFragment = TravelOfferHotelImageFragment.newInstance();

            // A count above five reads the URL from the images array; otherwise it reads from the
            // image list in imageResponse at the same position.
            if (pageCount > 5) {
                String image_url = TravelOfferHotelDetailActivity.this.images[position].getFullSize();
                TravelOfferHotelDetailActivity.this.hotelImageFragment.setImageUrl(image_url);
            } else {
                String image_url = TravelOfferHotelDetailActivity.this.imageResponse.getImageList().get(position).getFullSize();
                TravelOfferHotelDetailActivity.this.hotelImageFragment.setImageUrl(image_url);
            }

            return TravelOfferHotelDetailActivity.this.hotelImageFragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }

    /**
     * Passed to PermissionUtils when the phone number is tapped.
     */
    @Override
    protected Context getActivityContext() {
        return this;
    }
}
