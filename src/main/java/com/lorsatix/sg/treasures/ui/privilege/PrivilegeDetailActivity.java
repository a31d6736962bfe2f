/*
 * Shows the details of one privilege: title, merchant, validity, images, the nearest outlet on a
 * map, and its phone and address, plus a favourite toggle. onCreate reads the intent extras and
 * binds the views. The data load starts only once the map reports ready, so the map exists before
 * any location is drawn. The on…Loaded and on…Failed methods handle the results of the presenter
 * requests. A successful privilege load starts the location and image requests. Locations are
 * fetched in pages of 20 and collected until the last page; then the outlet nearest the
 * caller-supplied position is chosen. The like menu item sends an insert or a delete of the
 * favourite. Back returns the final like state to the caller.
 */
package com.lorsatix.sg.treasures.ui.privilege;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.model.Phone;
import com.lorsatix.sg.treasures.model.SMImage;
import com.lorsatix.sg.treasures.model.SMLocation;
import com.lorsatix.sg.treasures.privilege.PrivilegeDetailPresenter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.DeleteFavouritePrivilegeResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeLocationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeLocationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.GetPrivilegeResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.privilege.InsertFavouritePrivilegeResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alteria.mobilebase.api.wsclient.Status;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * One activity object is the listener for three roles. It reacts to app bar offsets to show the
 * title only when the header is collapsed. It turns list tags into text as an Html.TagHandler. It
 * dispatches every button and text tap in onClick.
 */
public class PrivilegeDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, Html.TagHandler, View.OnClickListener {
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private NestedScrollView scrollView;
    private LinearLayout loadingLayout;
    private TextView privilegeTitleText, privilegeMerchantText, dayLeftValue, dayLeftLabel, validFromValue, categoryValue, descriptionValue;
    private LinearLayout viewPagerDots;
    private Button directMeButton;
    private MenuItem likeMenuItem;
    private RelativeLayout statusBarLayout;
    /**
     * True while the collapsed toolbar shows the privilege title; onOffsetChanged flips it only
     * when the 0.1 threshold is crossed, so colours are not reset on every scroll pixel.
     */
    private boolean isTitleShown;
    private PrivilegeDetailPresenter presenter;
    /**
     * Stays null until onPrivilegeLoaded succeeds; the like toggle, onBackPressed and
     * showLoadError all branch on whether it is set.
     */
    private GetPrivilegeResponse privilege;
    /**
     * Read by ImagePagerAdapter.getItem when it builds each page, so it must be assigned before
     * the adapter is attached.
     */
    private GetPrivilegeImageResponse privilegeImages;
    private String privilegeId;
    private String imageFullSize;
    /**
     * currentLat and currentLng come from the intent and default to 0. The destination pair stays
     * 0 until onLocationsLoaded picks the nearest outlet. Both pairs feed the geo: URI used by
     * Direct Me and by map taps.
     */
    private double currentLat, currentLng, destinationLat, destinationLng;
    /**
     * Parsing state shared by every handleTag call on this activity. orderedListIndex restarts at 1
     * whenever an ordered list opens.
     */
    private String listTag = null;
    /**
     * handleTag ignores its own opening flag for li and toggles this instead: the first li event
     * of a pair writes the prefix, the second only resets the flag.
     */
    private boolean isOpeningTag = true;
    private int orderedListIndex = 1;
    /**
     * Offset of the next location page; onLocationsLoaded adds 20 after each page that is not the
     * last, giving offsets 0, 20, 40 and so on.
     */
    private int locationOffset = 0;
    /**
     * Accumulates outlets across all location pages; it is created in readIntentExtras, and the
     * nearest one is picked only after the last page.
     */
    private List<SMLocation> locations;
    private ImagePagerAdapter imagePagerAdapter;
    private GoogleMap googleMap;
    /**
     * Each in-flight flag is set when a favourite request is sent and cleared in both the success
     * and the failure callback, so repeated taps send nothing while a request is pending.
     */
    private boolean isDeletingFavourite = false;
    private boolean isInsertingFavourite = false;
    /**
     * Built by setupImageDots with one dot per pager page and read by the page-change listener to
     * move the highlight.
     */
    int dotsCount;
    ImageView[] dots;
    ViewPager viewPager;
    Button termsButton;
    ImageButton termsNextButton;
    Button contactButton;
    ImageButton contactNextButton;
    Button howToRedeemButton;
    ImageButton howToRedeemNextButton;
    RelativeLayout howToRedeemLayout;
    /**
     * privilegeTerms keeps its earlier value, null on the first load, when the privilege has no
     * terms; it is passed to the terms screen either way.
     */
    String privilegeTerms, privilegeHowToRedeem;
    TextView addressText;
    /**
     * Country code, a space, then the number of the nearest outlet's first phone, used both as
     * display text and in the tel: URI.
     */
    StringBuilder phoneNumber;
    TextView phoneText, websiteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_detail);
        // Must run before setupLayout. It creates presenter and reads privilegeId, which the
        // map-ready callback registered in setupLayout passes to loadPrivilege.
        readIntentExtras();
        setupLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_privilege_detail, menu);

        // Keeps the like item so onPrivilegeLoaded and the favourite callbacks can switch its icon
        // between btn_favorite1 (liked) and btn_favorite0.
        likeMenuItem = menu.findItem(R.id.btn_like);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.btn_like) {
            // A liked privilege sends a delete request through deleteFavourite; otherwise
            // insertFavourite sends an insert. Taps are ignored until the privilege has loaded.
            if (privilege != null) {
                if (privilege.getLike()) {
                    deleteFavourite();
                } else {
                    insertFavourite();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupLayout() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        privilegeTitleText = (TextView) findViewById(R.id.privilegeTitleText);
        privilegeMerchantText = (TextView) findViewById(R.id.privilegeMerchantText);
        dayLeftValue = (TextView) findViewById(R.id.privilegeDayLeftValue);
        dayLeftLabel = (TextView) findViewById(R.id.privilegeDayLeftLabel);
        validFromValue = (TextView) findViewById(R.id.validFromValue);
        categoryValue = (TextView) findViewById(R.id.categoryValue);
        descriptionValue = (TextView) findViewById(R.id.descriptionValue);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        directMeButton = (Button) findViewById(R.id.buttonDirectMe);
        statusBarLayout = (RelativeLayout) findViewById(R.id.statusBarLayout);
        viewPagerDots = (LinearLayout) findViewById(R.id.viewPagerDots);
        directMeButton.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Makes the image pager square: its height equals the screen width, e.g. 1080 px on a
        // 1080×1920 display.
        viewPager.getLayoutParams().height = metrics.widthPixels;

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Gives the app bar a bottom margin of height minus width, 840 px in the same 1080×1920
        // example.
        params.setMargins(0, 0, 0, metrics.heightPixels - metrics.widthPixels);
        appBarLayout.setLayoutParams(params);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_general_back_red);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        termsButton = (Button) findViewById(R.id.termsButton);
        termsButton.setOnClickListener(this);
        termsNextButton = (ImageButton) findViewById(R.id.termsNextBtn);
        termsNextButton.setOnClickListener(this);
        contactButton = (Button) findViewById(R.id.contactButton);
        contactButton.setOnClickListener(this);
        contactNextButton = (ImageButton) findViewById(R.id.contactNextBtn);
        contactNextButton.setOnClickListener(this);
        howToRedeemButton = (Button) findViewById(R.id.howToRedeemButton);
        howToRedeemButton.setOnClickListener(this);
        howToRedeemNextButton = (ImageButton) findViewById(R.id.howToRedeemNextBtn);
        howToRedeemNextButton.setOnClickListener(this);
        howToRedeemLayout = (RelativeLayout) findViewById(R.id.howToRedeemLayout);
        addressText = (TextView) findViewById(R.id.txtPrivilegeAddress);
        phoneText = (TextView) findViewById(R.id.txtPrivilegePhone);
        phoneText.setOnClickListener(this);
        websiteText = (TextView) findViewById(R.id.txtPrivilegeWebsite);
        websiteText.setOnClickListener(this);

        // The map is a framework MapFragment found through getFragmentManager, while the image
        // pages use the support fragment manager.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.privilegeMapView);
        // The privilege load is started from here, so googleMap is always assigned before
        // onLocationsLoaded adds a marker or moves the camera.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                loadPrivilege();
            }
        });
    }

    protected void readIntentExtras() {
        presenter = new PrivilegeDetailPresenter(this);
        // The id is sent with every privilege, location, image and favourite request and returned
        // in the back result.
        privilegeId = getIntent().getStringExtra("privilegeId");
        imageFullSize = getIntent().getStringExtra("imageFullSize");
        currentLat = getIntent().getDoubleExtra("currentLat", 0);
        currentLng = getIntent().getDoubleExtra("currentLng", 0);
        // Created before any request so onLocationsLoaded can addAll into it from the first page.
        locations = new ArrayList<>();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fraction of the pager still showing below the toolbar; the cast makes the division
        // floating point. Example: pager 1080, toolbar 168, offset -900 gives (1080-900-168)/1080
        // ≈ 0.011, which is below 0.1, so the title is shown.
        double percentage = (float) (viewPager.getHeight() - Math.abs(verticalOffset) - toolbar.getHeight()) / viewPager.getHeight();

        if (percentage < 0.1 && !isTitleShown) {
            // Before the privilege loads there is no title to set, so only the colours change.
            if (privilege != null && privilege.getTitle() != null) {
                collapsingToolbarLayout.setTitle(privilege.getTitle());
            }
            collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.transparent));
            collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.red_1));
            isTitleShown = true;

        } else if (percentage >= 0.1 && isTitleShown) {
            collapsingToolbarLayout.setTitle("");
            collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.transparent));
            collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.transparent));
            isTitleShown = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set only after a successful load; otherwise the activity finishes without
        // calling setResult, and the caller gets the default cancelled result.
        Intent intent = new Intent();

        if (privilege != null) {
            intent.putExtra("privilegeId", privilegeId);
            intent.putExtra("isLike", privilege.getLike());
            setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onClick(View v) {
        if (v == directMeButton) {
            // Builds a geo: URI with the current position as the centre and the outlet as the
            // query, e.g. "geo:1.5,2.5?q=3.0,4.0". The button is made visible with a destination
            // only after the last location page has set one.
            String geoInfo = "geo:" + currentLat + "," + currentLng + "?" + "q=" + destinationLat + "," + destinationLng;
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(geoInfo));
            startActivity(intent);

        } else if (v == termsButton) {
            Intent intent = new Intent(this, PrivilegeDetailTnCActivity.class);
            intent.putExtra("privilegeTerms", privilegeTerms);
            startActivity(intent);

        } else if (v == howToRedeemButton) {
            Intent intent = new Intent(this, PrivilegeDetailHowToRedeemActivity.class);
            intent.putExtra("privilegeHowToRedeem", privilegeHowToRedeem);
            startActivity(intent);

        } else if (v == contactButton) {
            Intent intent = new Intent(this, PrivilegeConciergeContactListActivity.class);
            startActivity(intent);

        } else if (v == termsNextButton) {
            Intent intent = new Intent(this, PrivilegeDetailTnCActivity.class);
            intent.putExtra("privilegeTerms", privilegeTerms);
            startActivity(intent);

        } else if (v == contactNextButton) {
            Intent intent = new Intent(this, PrivilegeConciergeContactListActivity.class);
            startActivity(intent);

        } else if (v == howToRedeemNextButton) {
            Intent intent = new Intent(this, PrivilegeDetailHowToRedeemActivity.class);
            intent.putExtra("privilegeHowToRedeem", privilegeHowToRedeem);
            startActivity(intent);

        } else if (v == phoneText) {
            // "-" is the placeholder written when the outlet has no number; phoneNumber is built
            // only together with real text, so the dial intent runs only when a number was set.
            if (!phoneText.getText().toString().equals("-")) {
                PermissionUtils.requestPermission(this, Manifest.permission.CALL_PHONE, false, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // ACTION_DIAL opens the dialer with the number filled in, and it is
                        // launched only from the permission-granted callback.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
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

        } else if (v == websiteText) {
            if (!websiteText.getText().toString().equals("-")) {
                String url = privilege.getWebsite();
                try {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(webIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Browser_error", e.getMessage());
                }
            }
        }
    }

    public void loadPrivilege() {
        // The overlay is hidden later by onLocationsLoaded, onImagesLoaded or showLoadError,
        // whichever runs first.
        showLoadingOverlay(true, loadingLayout, -1);
        // The presenter task receives an array holding a fresh request and the privilege id; the
        // location and image loads use the same shape.
        presenter.getPrivilegeTask.invoke(new Object[]{new GetPrivilegeRequest(), privilegeId});
    }

    public void insertFavourite() {
        // Ignores the tap while an insert is already pending; the flag is cleared in
        // onFavouriteInserted or onFavouriteInsertFailed.
        if (!isInsertingFavourite) {
            isInsertingFavourite = true;
            InsertFavouritePrivilegeRequest request = new InsertFavouritePrivilegeRequest();
            request.setPrivilegeId(privilegeId);
            presenter.insertFavouriteTask.invoke(request);
        }
    }

    public void deleteFavourite() {
        // Same guard as insertFavourite, cleared by onFavouriteDeleted or onFavouriteDeleteFailed.
        if (!isDeletingFavourite) {
            isDeletingFavourite = true;
            DeleteFavouritePrivilegeRequest request = new DeleteFavouritePrivilegeRequest();
            request.setPrivilegeId(privilegeId);
            presenter.deleteFavouriteTask.invoke(request);
        }
    }

    public void loadLocations() {
        GetPrivilegeLocationListRequest request = new GetPrivilegeLocationListRequest();
        // The page size of 20 must match the step added to locationOffset in onLocationsLoaded, or
        // pages would overlap or skip outlets.
        request.setLimit(20);
        request.setOffset(locationOffset);
        presenter.getLocationListTask.invoke(new Object[]{request, privilegeId});
    }

    public void loadImages() {
        GetPrivilegeImageRequest request = new GetPrivilegeImageRequest();
        // Only the first 5 images are requested, which matches the cap of 5 pages in
        // onImagesLoaded.
        request.setLimit(5);
        request.setOffset(0);
        presenter.getImageTask.invoke(new Object[]{request, privilegeId});
    }

    //region Get Privilege Callback

    public void onPrivilegeLoaded(GetPrivilegeResponse data) {
        if (data != null) {
            Log.d("Success", "Get Privilege Success");
            privilege = data;
            loadLocations();
            privilegeTitleText.setText(privilege.getTitle());
            privilegeMerchantText.setText("By " + privilege.getMerchant());
            // Counts days from now until the end date; see daysBetween for how partial days are
            // counted.
            updateDaysLeft(new Date(), privilege.getEndAt());
            loadImages();
            showValidPeriod(privilege.getStartAt(), privilege.getEndAt());

            if (privilege.getCategoryNm() != null && !privilege.getCategoryNm().equals("")) {
                categoryValue.setText(privilege.getCategoryNm());
            } else {
                categoryValue.setText("-");
            }

            // An empty or missing term leaves privilegeTerms unchanged rather than clearing it.
            if (privilege.getTerm() != null && !privilege.getTerm().equals("")) {
                privilegeTerms = privilege.getTerm();
            }

            // The how-to-redeem row is shown only when the privilege has text for it, so its
            // buttons can never open an empty screen from a fresh load.
            if (privilege.getHowToRedeem() != null && !privilege.getHowToRedeem().equals("")) {
                howToRedeemLayout.setVisibility(View.VISIBLE);
                privilegeHowToRedeem = privilege.getHowToRedeem();
            } else {
                howToRedeemLayout.setVisibility(View.GONE);
            }

            if (privilege.getDesc() != null && !privilege.getDesc().equals("")) {
                descriptionValue.setText(privilege.getDesc());
            } else {
                descriptionValue.setText("-");
            }

            // The icon reflects the server's like state; later taps toggle it through the
            // favourite callbacks.
            if (privilege.getLike()) {
                likeMenuItem.setIcon(R.drawable.btn_favorite1);
            } else {
                likeMenuItem.setIcon(R.drawable.btn_favorite0);
            }

            if (privilege.getWebsite() != null && !privilege.getWebsite().equals("")) {

                if (!privilege.getWebsite().startsWith("http")) {
                    privilege.setWebsite("http://" + privilege.getWebsite());
                }

                websiteText.setText(privilege.getWebsite());
                websiteText.setTextColor(getResources().getColor(R.color.black_1));
            } else {
                websiteText.setText("-");
            }

            // Clears the title so it appears only when onOffsetChanged sees the header collapsed.
            collapsingToolbarLayout.setTitle("");
            collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.transparent));
            collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.transparent));

            scrollView.setVisibility(View.VISIBLE);
            // Direct Me stays hidden until a destination exists. Enabling it and restoring red
            // undoes the grey disabled state that showLoadError may have set.
            directMeButton.setVisibility(View.GONE);
            directMeButton.setEnabled(true);
            // The ARGB colour int is turned into hex and parsed back. An opaque colour 0xFFCC0000
            // becomes "#ffcc0000", which parseColor reads as the same colour.
            directMeButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.red_1))));
        }
    }

    public void onPrivilegeLoadFailed(GetPrivilegeResponse data) {
        Log.d("Failed", "Get Privilege Failed");
        // A null response is treated as a connectivity failure and shows a dialog.
        if (data == null) {
            showLoadError();
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            // Only the first status is read; status 504 is passed over with no error view or
            // toast.
            if (((Status) data.getStatusList().get(0)).getStatusCode() != 504) {
                showLoadError();
                showToast(this, ((Status) data.getStatusList().get(0)).getStatusDesc());
            }
        }
    }

    //endregion

    //region Insert Favourite Privilege Callback

    public void onFavouriteInserted(InsertFavouritePrivilegeResponse data) {
        // The flag is cleared first so the user can retry whether or not the insert succeeded.
        isInsertingFavourite = false;
        if (data != null) {
            Log.d("Success", "Insert Favourite Privilege Success");
            // Updating the local state makes the next tap send a delete and makes onBackPressed
            // report the privilege as liked.
            privilege.setLike(true);
            likeMenuItem.setIcon(R.drawable.btn_favorite1);
        }
    }

    public void onFavouriteInsertFailed(InsertFavouritePrivilegeResponse data) {
        isInsertingFavourite = false;
        Log.d("Failed", "Insert Favourite Privilege Failed");
        if (data == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            showToast(this, ((Status) data.getStatusList().get(0)).getStatusDesc());
        }
    }

    //endregion

    //region Delete Favourite Privilege Callback

    public void onFavouriteDeleted(DeleteFavouritePrivilegeResponse data) {
        isDeletingFavourite = false;
        if (data != null) {
            Log.d("Success", "Delete Favourite Privilege Success");
            privilege.setLike(false);
            likeMenuItem.setIcon(R.drawable.btn_favorite0);
        }
    }

    public void onFavouriteDeleteFailed(DeleteFavouritePrivilegeResponse data) {
        isDeletingFavourite = false;
        Log.d("Failed", "Delete Favourite Privilege Failed");
        if (data == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            // Status 2000 is logged as "Record not found." and handled like a successful delete,
            // so the icon and local state end up unliked.
            if (((Status) data.getStatusList().get(0)).getStatusCode() == 2000) {
                Log.v("PrivilegeDetail", "Record not found.");
                privilege.setLike(false);
                likeMenuItem.setIcon(R.drawable.btn_favorite0);
            } else {
                showToast(this, ((Status) data.getStatusList().get(0)).getStatusDesc());
            }
        }
    }

    //endregion

    //region Get Privilege Location List Callback

    public void onLocationsLoaded(GetPrivilegeLocationListResponse data) {
        if (data != null) {
            if (data.getLocList() != null) {
                if (data.getLocList().size() > 0) {
                    // Each page is appended in arrival order; an empty page adds nothing but still
                    // moves on to the next page or the selection step.
                    locations.addAll(data.getLocList());
                }
                // Every page except the last asks for the next one at the new offset, so the
                // nearest-outlet search runs once, over all collected outlets.
                if (!data.getLastRecord()) {
                    locationOffset += 20;
                    loadLocations();
                } else {
                    //Check which location to show
                    if (locations != null && locations.size() > 0) {
                        float lowestValue = 0;
                        int index = 0;

                        // Linear scan for the smallest distanceTo result in metres. Example:
                        // distances 500, 120 and 300 give index 1. Ties keep the earlier outlet
                        // because the comparison is strict. If the position extras were missing,
                        // distances are measured from latitude 0, longitude 0.
                        for (int i = 0; i < locations.size(); i++) {
                            Location locationA = new Location("");
                            locationA.setLatitude(currentLat);
                            locationA.setLongitude(currentLng);
                            Location locationB = new Location("");
                            locationB.setLatitude(locations.get(i).getLatitude());
                            locationB.setLongitude(locations.get(i).getLongitude());

                            if (i == 0) {
                                lowestValue = locationA.distanceTo(locationB);
                                index = i;
                            } else {
                                if (locationA.distanceTo(locationB) < lowestValue) {
                                    lowestValue = locationA.distanceTo(locationB);
                                    index = i;
                                }
                            }
                        }

                        //Display the nearest location
                        SMLocation selectedLocation = locations.get(index);
                        destinationLat = selectedLocation.getLatitude();
                        destinationLng = selectedLocation.getLongitude();
                        LatLng latLng = new LatLng(destinationLat, destinationLng);
                        // A marker is placed only for the chosen outlet, not for every outlet
                        // collected.
                        googleMap.addMarker(new MarkerOptions().position(latLng));

                        // Jumps straight to the outlet at zoom 15, then animates the zoom to 15
                        // over 2000 ms.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

                        // Tapping anywhere on the map launches the same geo: intent as Direct Me.
                        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                String geoInfo = "geo:" + currentLat + "," + currentLng + "?" + "q=" + destinationLat + "," + destinationLng;
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse(geoInfo));
                                startActivity(intent);
                            }
                        });

                        //TxtPrivilegePhone
                        if (selectedLocation.getPhoneList() != null && selectedLocation.getPhoneList().size() != 0 && ((Phone) selectedLocation.getPhoneList().get(0)).getNumber() != null && !((Phone) selectedLocation.getPhoneList().get(0)).getNumber().equals("")) {

                            if (selectedLocation.getPhoneList() != null && selectedLocation.getPhoneList().size() > 0) {
                                String number, countryCode = "";

                                if (((Phone) selectedLocation.getPhoneList().get(0)).getNumber() != null) {
                                    number = ((Phone) selectedLocation.getPhoneList().get(0)).getNumber();
                                } else {
                                    number = "";
                                }

                                if (((Phone) selectedLocation.getPhoneList().get(0)).getCountryCode() != null) {
                                    countryCode = ((Phone) selectedLocation.getPhoneList().get(0)).getCountryCode();
                                } else {
                                    countryCode = "";
                                }

                                // Example: country code "65" and number "1234" give "65 1234"; a
                                // missing code gives " 1234" with a leading space.
                                phoneNumber = new StringBuilder(countryCode);
                                phoneNumber.append(" " + number);
                                phoneText.setText(phoneNumber);
                                phoneText.setTextColor(getResources().getColor(R.color.black_1));

                            } else {
                                phoneText.setText("-");
                            }
                        } else {
                            phoneText.setText("-");
                        }

                        //TxtPrivilegeAddress: only the vicinity is shown
                        String address = "";

                        if (selectedLocation.getVicinity() != null && !selectedLocation.getVicinity().equals("")) {
                            address += selectedLocation.getVicinity() + " ";
                        }

                        if (selectedLocation.getCity() != null && !selectedLocation.getCity().equals("")) {
                            String city = selectedLocation.getCity() + ", ";
                        }

                        if (selectedLocation.getState() != null && !selectedLocation.getState().equals("")) {
                            String state = selectedLocation.getState() + ", ";
                        }

                        if (selectedLocation.getPostCode() != null && !selectedLocation.getPostCode().equals("")) {
                            String postCode = selectedLocation.getPostCode() + " ";
                        }

                        if (selectedLocation.getCountry() != null && !selectedLocation.getCountry().equals("")) {
                            String country = selectedLocation.getCountry() + ".";
                        }

                        // With no vicinity this sets empty text rather than the "-" placeholder
                        // the phone and website fields use.
                        addressText.setText(address);
                    }
                }
            }

            // Runs after every page, not only the last, so the overlay hides once the first page
            // returns. Direct Me appears only after the last page has set a destination.
            showLoadingOverlay(false, loadingLayout, -1);
            scrollView.setVisibility(View.VISIBLE);
            // This holds only on the last page with at least one outlet, which is exactly when a
            // destination has just been set.
            if (data.getLocList() != null && data.getLastRecord() && locations.size() > 0) {
                directMeButton.setVisibility(View.VISIBLE);
                directMeButton.setEnabled(true);
                directMeButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.red_1))));
            }
        }
    }

    public void onLocationsLoadFailed(GetPrivilegeLocationListResponse data) {
        Log.d("Failed", "Get Privilege Location List Failed");
        // Same handling as onPrivilegeLoadFailed: a null response means a connectivity dialog,
        // status 504 is passed over silently, and the error view appears only if the privilege
        // itself never loaded.
        if (data == null) {
            showLoadError();
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            if (((Status) data.getStatusList().get(0)).getStatusCode() != 504) {
                showLoadError();
                showToast(this, ((Status) data.getStatusList().get(0)).getStatusDesc());
            }
        }
    }

    //endregion

    //region Get Privilege Image List Callback

    public void onImagesLoaded(GetPrivilegeImageResponse data) {
        Log.d("Success", "Get Privilege Image Success");
        if (data != null) {
            privilegeImages = data;

            if (privilegeImages.getImageList() != null && privilegeImages.getImageList().size() != 0) {
                // Caps the page count at 5; for example, 7 images give 5 pages.
                int row = privilegeImages.getImageList().size() > 5 ? 5 : privilegeImages.getImageList().size();

                // The adapter is created only once. Later calls only notify it, so its page count
                // stays at the value from its first creation.
                if (imagePagerAdapter == null) {
                    imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), row);
                    // Keeping up to row pages offscreen lets every image page stay alive while the
                    // user swipes.
                    viewPager.setOffscreenPageLimit(row);
                    viewPager.setAdapter(imagePagerAdapter);
                } else {
                    imagePagerAdapter.notifyDataSetChanged();
                }

                // A single image needs no position dots.
                if (privilegeImages.getImageList().size() == 1) {
                    viewPagerDots.setVisibility(View.GONE);
                } else {
                    viewPager.setCurrentItem(0);
                    // Removing old listeners first keeps repeated loads from stacking several
                    // listeners on the pager.
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        public void onPageScrollStateChanged(int state) {
                        }

                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        // Every dot is reset, then the one for the new page is highlighted; dots
                        // is read when each event fires, so a rebuilt array is picked up.
                        public void onPageSelected(int position) {

                            for (int i = 0; i < dotsCount; i++) {
                                dots[i].setImageResource(R.drawable.shape_non_selected_item_dot);
                            }

                            // Change the current position intimation
                            dots[position].setImageResource(R.drawable.shape_selected_item_dot);
                        }
                    });

                    setupImageDots();
                }

            } else {
                // With no images a one-page adapter is still attached; getItem then gives its
                // fragment a null image URL.
                imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), 1);
                viewPager.setOffscreenPageLimit(1);
                viewPager.setAdapter(imagePagerAdapter);
                imagePagerAdapter.notifyDataSetChanged();

                viewPagerDots.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                viewPager.clearOnPageChangeListeners();
            }

            // The overlay is hidden here as well as in the location callback, whichever finishes
            // first.
            showLoadingOverlay(false, loadingLayout, -1);
        }
    }

    /**
     * Draws one dot per pager page and highlights the first to match page 0.
     */
    private void setupImageDots() {
        // Every path that builds the adapter gives it at least one page, so dots[0] below always
        // exists.
        dotsCount = imagePagerAdapter.getCount();
        dots = new ImageView[dotsCount];

        if (viewPagerDots != null) {
            viewPagerDots.removeAllViews();
        }

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.shape_non_selected_item_dot);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins in LayoutParams are raw pixels, so the gap of 13 px on each side does not
            // scale with screen density.
            params.setMargins(13, 0, 13, 0);

            viewPagerDots.addView(dots[i], params);
        }

        dots[0].setImageResource(R.drawable.shape_selected_item_dot);
    }

    /**
     * Unlike the privilege and location failures, this never calls showLoadError, so the rest of
     * the screen stays as it is.
     */
    public void onImagesLoadFailed(GetPrivilegeImageResponse data) {
        Log.d("Failed", "Get Privilege Image Failed");
        if (data == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            if (((Status) data.getStatusList().get(0)).getStatusCode() != 504) {
                showToast(this, ((Status) data.getStatusList().get(0)).getStatusDesc());
            }
        }
    }

    //endregion

    private void updateDaysLeft(Date startDate, Date endDate) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTime(startDate);
        end.setTime(endDate);
        long daysLeft = daysBetween(start, end);

        if (daysLeft > 1) {
            dayLeftLabel.setText(getResources().getString(R.string.privilege_days_left));
        } else {
            dayLeftLabel.setText(getResources().getString(R.string.privilege_day_left));
        }

        dayLeftValue.setText(String.valueOf(daysLeft));
    }

    /**
     * Steps a copy of the start forward one day at a time while it is still before the end, so a
     * partial day counts as a whole one. Example: Monday 10:00 to Wednesday 09:00 gives 2. An end
     * at or before the start gives 0. The loop runs once per day counted, and the caller's
     * Calendar is not changed because a clone is used.
     */
    public static long daysBetween(Calendar startDate, Calendar endDate) {
        Calendar date = (Calendar) startDate.clone();
        long daysBetween = 0;
        while (date.before(endDate)) {
            date.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }


    private void showValidPeriod(Date starDate, Date endDate) {
        // The pattern comes from DateFormats, and month names follow the device's current
        // configuration locale; the result reads "start - end".
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormats.getShortDateFormat(), getResources().getConfiguration().locale);
        String validityStartEnd = String.format("%s - %s", sdf.format(starDate), sdf.format(endDate));
        validFromValue.setText(validityStartEnd);
    }

    @Override
    public void handleTag(boolean opening, String s, Editable editable, XMLReader xmlReader) {
        if (s.equals("ul")) {
            listTag = "ul";
        } else if (s.equals("ol")) {
            listTag = "ol";
            if (opening) {
                orderedListIndex = 1;
            }
        }
        if (s.equals("li")) {
            if (listTag.equals("ul")) {
                if (isOpeningTag) {
                    // A bullet item starts on a new line with two spaces, a bullet and two more
                    // spaces.
                    editable.append("\n  \u2022  ");
                    isOpeningTag = false;
                } else {
                    isOpeningTag = true;
                }
            } else {
                if (isOpeningTag) {
                    // Ordered items start on a new line with a tab and the running index. Two
                    // items give "\n\t1. " and then "\n\t2. ".
                    editable.append("\n\t" + orderedListIndex + ". ");
                    isOpeningTag = false;
                    orderedListIndex++;
                } else {
                    isOpeningTag = true;
                }
            }
        }
    }

    /**
     * Acts only if the privilege never loaded. It hides the overlay and the content, stops the
     * title updates, and shows Direct Me as a disabled grey button in place of the content.
     */
    private void showLoadError() {
        if (privilege == null) {
            showLoadingOverlay(false, loadingLayout, -1);
            appBarLayout.removeOnOffsetChangedListener(this);
            scrollView.setVisibility(View.GONE);
            collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.transparent));
            directMeButton.setVisibility(View.VISIBLE);
            directMeButton.setEnabled(false);
            directMeButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.grey_5))));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release resources
        presenter = null;

        // Removes the marker and listeners' drawings from the map, if the map ever became ready.
        if (googleMap != null) {
            googleMap.clear();
        }
        // System.gc only asks the runtime to collect garbage; it gives no guarantee that a
        // collection runs.
        System.gc();
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * An inner class, so getItem reads privilegeImages from the enclosing activity at the time
     * each page is built. FragmentPagerAdapter reuses fragments it has already created, so getItem
     * runs only for positions that have no fragment yet.
     */
    public class ImagePagerAdapter extends FragmentPagerAdapter {
        private int pageCount;

        public ImagePagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Position indexes the image list directly. Because pageCount is at most the list size
            // when the adapter is built, position stays within the list; the one-page empty case
            // gives a null URL instead.
            if (pageCount == 0) {
                return null;

            } else if (pageCount > 5) {
                PrivilegeDetailImageFragment fragment = PrivilegeDetailImageFragment.newInstance();
                if (privilegeImages.getImageList() != null && privilegeImages.getImageList().size() != 0) {
                    String fullSize = ((SMImage) privilegeImages.getImageList().get(position)).getFullSize();
                    fragment.setImageUrl(fullSize);
                } else {
                    fragment.setImageUrl(null);
                }
                return fragment;

            } else {
                PrivilegeDetailImageFragment fragment = PrivilegeDetailImageFragment.newInstance();
                if (privilegeImages.getImageList() != null && privilegeImages.getImageList().size() != 0) {
                    String fullSize = ((SMImage) privilegeImages.getImageList().get(position)).getFullSize();
                    fragment.setImageUrl(fullSize);
                } else {
                    fragment.setImageUrl(null);
                }
                return fragment;
            }
        }

        @Override
        public int getCount() {
            // Fixed at construction; notifyDataSetChanged does not change it.
            return pageCount;
        }
    }

}
