/*
 * Shows one directory place: a toolbar titled with the place name, a map centred on its
 * coordinates, and address, contact and hours text. readIntentExtras must run before setupLayout,
 * since setupLayout reads placeDetail and placeName taken from the "detailObject" and "placeNm"
 * extras. The text fields are filled at once, while the map part waits for onMapReady, which
 * copies the coordinates into the latitude and longitude fields that openLocationInMaps reads. The
 * directions button and map clicks open an external app with a geo URI, and the contact line asks
 * for the call permission before opening the dialler.
 */
package com.lorsatix.sg.treasures.ui.directory;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.model.directory.SMDirectoryPlaceDetail;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class DirectoryPlaceDetailActivity extends BaseActivity
{
    private SMDirectoryPlaceDetail placeDetail;
    private TextView addressView, contactView, hoursView;
    private GoogleMap map;
    private Button directionsButton;
    /**
     * Overwritten by readIntentExtras; a missing "placeNm" extra makes it null, not this empty
     * default.
     */
    private String placeName = "";
    private double latitude, longitude;

    /** Activity Overrides **/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_place_detail);
        readIntentExtras();
        setupLayout();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_directory_place_detail, menu);
        return true;
    }

    @Override
    protected void setupLayout()
    {
        setupToolbar(R.id.toolbar_activity_directory_place_detail, placeName, true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addressView = (TextView) findViewById(R.id.tv_address);
        contactView = (TextView) findViewById(R.id.tv_phone);
        hoursView = (TextView) findViewById(R.id.tv_hours);
        directionsButton = (Button) findViewById(R.id.btn_direct);

        // findFragmentById gives null if the layout has no fragment with map_view, so the next
        // call relies on the layout declaring it.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_view);
        // The map loads asynchronously, so latitude and longitude stay 0 until this callback runs.
        // The directions button and map clicks only call openLocationInMaps from in here, after both are
        // set.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // Hides the map's own toolbar of directions and open-in-maps shortcuts, leaving
                // navigation to this screen's button and map click.
                map.getUiSettings().setMapToolbarEnabled(false);
                latitude = placeDetail.getLatitude();
                longitude = placeDetail.getLongitude();

                // Either coordinate being exactly 0.0 counts as no location: the button is
                // disabled and greyed and no map click listener is set. E.g. latitude 1.3 with
                // longitude 0.0 takes the else branch.
                if(latitude != 0.0 && longitude != 0.0)
                {
                    directionsButton.setEnabled(true);
                    // Resolves the color resource to an ARGB int and parses its hex text back into
                    // a color; e.g. an opaque 0xFFCC0000 becomes "#ffcc0000" and parses to the
                    // same value.
                    directionsButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.red_1))));

                    map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            openLocationInMaps();
                        }
                    });
                }
                else
                {
                    directionsButton.setEnabled(false);
                    directionsButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.grey_5))));
                }

                // The marker and camera are set in both branches, so a place without coordinates
                // shows a marker at 0,0.
                LatLng latlng = new LatLng(latitude, longitude);
                map.addMarker(new MarkerOptions().position(latlng));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
                // moveCamera already jumped to zoom 15, and this animates to zoom 15 over 2000 ms
                // with no completion callback.
                map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

                // Set in both branches, but a disabled button does not respond to clicks, so only
                // a place with coordinates can open maps from it.
                directionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        openLocationInMaps();
                    }
                });
            }
        });

        // A null or empty value shows "-" instead; the contact and hours fields below follow the
        // same rule.
        if(placeDetail.getAddress() != null && !placeDetail.getAddress().equals(""))
        {
            addressView.setText(placeDetail.getAddress());
        }
        else
        {
            addressView.setText("-");
        }

        if(placeDetail.getFacebook() != null && !placeDetail.getFacebook().equals(""))
        {
            contactView.setText(placeDetail.getFacebook());
            contactView.setOnClickListener(new View.OnClickListener() {
                @TargetApi(23)
                @Override
                public void onClick(View v)
                {
                    // The dialler is opened only from onGranted; onDenied and onSettingsOpened
                    // leave the screen unchanged.
                    PermissionUtils.requestPermission(getActivityContext(), Manifest.permission.CALL_PHONE, false, new PermissionUtils.PermissionCallback()
                    {
                        @Override
                        public void onGranted()
                        {
                            // ACTION_DIAL only fills the dialler with the number, and the user
                            // still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + placeDetail.getFacebook()));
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
        else
        {
            contactView.setText("-");
            // Clears any listener so tapping the "-" placeholder does nothing.
            contactView.setOnClickListener(null);
        }

        if(placeDetail.getPhoneNo() != null && !placeDetail.getPhoneNo().equals(""))
        {
            hoursView.setText(placeDetail.getPhoneNo());
        }
        else
        {
            hoursView.setText("-");
        }


    }


    protected void readIntentExtras()
    {
        // getSerializableExtra returns null when the extra is missing, and setupLayout then throws
        // NullPointerException on placeDetail.
        placeDetail = (SMDirectoryPlaceDetail)getIntent().getSerializableExtra("detailObject");
        placeName = getIntent().getStringExtra("placeNm");
    }


    /** Opens the place's coordinates in any app that handles geo URIs **/
    public void openLocationInMaps()
    {
        // A geo URI with a q query asks a maps app to search those coordinates; e.g. 1.3 and 103.8
        // give "geo:0,0?q=1.3,103.8".
        String uri = "geo:0,0?q=" + latitude + "," + longitude;
        // startActivity throws ActivityNotFoundException if no installed app handles geo URIs.
        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Override
    protected Context getActivityContext()
    {
        return this;
    }
}
