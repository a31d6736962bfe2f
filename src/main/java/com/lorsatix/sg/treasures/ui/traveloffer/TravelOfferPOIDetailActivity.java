/*
 * Shows one place of interest: onCreate binds the views and reads the "poi" id from the intent,
 * then requests the attraction while a loading overlay is visible. A non-null attraction response
 * fills the name, description and address, sets up the map marker and starts a second request for
 * the attraction's images. The image result feeds a ViewPager whose adapter reads image URLs from
 * the shared images array or imageResponse, and a row of indicator dots follows the pager through
 * a page-change listener. Both failure callbacks show a dialog or toast, except for status 504,
 * and hide the overlay.
 */
package com.lorsatix.sg.treasures.ui.traveloffer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.api.TravelOfferPoiBusinessController;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.model.SMImage;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TravelOfferPOIDetailActivity extends BaseActivity {

	private GoogleMap map;

	SimpleDateFormat dateFormat;
	DateFormat timeFormat;

    ScrollView scrollView;
	ViewPager imageViewPager;
	RelativeLayout emptyImageLayout;
    RelativeLayout viewPagerIndicator;
    LinearLayout viewPagerDots;
    ImageView attractionImage;
    TextView nameText,descText,addressText;
    TravelOfferPoiBusinessController attractionService;
    /**
     * Set by showAttraction and read later by the map callback and showAddress, so it must be
     * filled before setupMap runs.
     */
    GetAttractionResponse attractionResponse;
    GetAttractionImageResponse imageResponse;
    LinearLayout loadingLayout;
    TravelOfferPoiImageFragment imageFragment;
    String poiId;
    double latitude,longitude;
    /**
     * dotCount and dots are written by createDots and read by the page-change listener added in
     * showImages.
     */
    int dotCount ;
    ImageView[] dots ;
    /**
     * Holds the first five images, and is filled only when the response has more than five.
     */
    SMImage[] images;
	PoiImagePagerAdapter adapter;
	/**
	 * Serves one TravelOfferPoiImageFragment per page, with the page count fixed when the adapter
	 * is built; each getItem call overwrites the activity's imageFragment field, so that field
	 * holds only the page created most recently.
	 */
	public class PoiImagePagerAdapter extends FragmentPagerAdapter {

		private int imageCount;

		public PoiImagePagerAdapter(FragmentManager fragmentManager, int imageCount) {
			super(fragmentManager);
			this.imageCount = imageCount;
		}

		@Override
		public int getCount() {
			return imageCount;
		}

		@Override
		public Fragment getItem(int i) {
			if(this.imageCount == 0) {
				return null;
			}
			imageFragment = TravelOfferPoiImageFragment.newInstance();
			// With more than five pages the URL comes from the images array, otherwise from
			// imageResponse's list at the same position, so the matching source must be filled
			// before the pager asks for pages.
			if(imageCount > 5) {
				String url = images[i].getFullSize();
				imageFragment.setImageUrl(url);
			}else{

				String url = imageResponse.getImageList().get(i).getFullSize();
				imageFragment.setImageUrl(url);
			}
			return imageFragment;
		}


	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_offer_poidetail);
		setupLayout();
		// requestAttraction must follow setupLayout, because it reads poiId and loadingLayout,
		// which are set there.
		requestAttraction();
	}

	@SuppressWarnings("deprecation")
	private void setupMap() {
		 dateFormat = new SimpleDateFormat(DateFormats.getTimeFormat(AppPreferences.getInstance(this).getUserProfId()));
		 timeFormat = new SimpleDateFormat("HH:mm");

		((MapFragment) getFragmentManager().findFragmentById(R.id.travelOfferMapView)).getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				// Runs after setupMap, which showAttraction calls only when getAttraction() is
				// non-null, so the coordinate reads below have data.
				map = googleMap;
				map.getUiSettings().setMapToolbarEnabled(false);
				latitude = attractionResponse.getAttraction().getLatitude();
				longitude = attractionResponse.getAttraction().getLongitude();
				LatLng allPointsLatLng = new LatLng(latitude, longitude);
				map.addMarker(new MarkerOptions()
						.position(allPointsLatLng));
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(allPointsLatLng, 15));
				// The camera first jumps to zoom 15 on the marker, then animates the zoom to 15
				// over 2000 ms.
				map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
				// Tapping the map opens the location in an external maps app
				map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					@Override
					public void onMapClick(LatLng latLng) {
						// Uses the latitude and longitude fields stored by onMapReady; for
						// example, 1.28 and 103.85 give "geo:0,0?q=1.28,103.85".
						String uri = "geo:0,0?q="+latitude+","+longitude;
						startActivity(new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse(uri)));
					}
				});

			}
		});
	}


	@Override
	protected void setupLayout() {
		setupToolbar(R.id.toolbar_activity_travel_offer_poi_detail , getResources().getString(R.string.places_of_interest), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

		this.scrollView = (ScrollView)findViewById(R.id.scrollView);
		this.attractionImage = (ImageView)findViewById(R.id.travelOfferPOIImage);
        this.nameText = (TextView) findViewById(R.id.travelOfferPOIName);
        this.descText = (TextView) findViewById(R.id.travelOfferPOIDesc);
        this.addressText = (TextView) findViewById(R.id.travelOfferPOIAddress);
        this.imageViewPager = (ViewPager) findViewById(R.id.poiImageViewPager);
        this.emptyImageLayout = (RelativeLayout) findViewById(R.id.emptyImageLayout);
        this.viewPagerIndicator = (RelativeLayout) findViewById(R.id.viewPagerIndicator);
		this.viewPagerDots = (LinearLayout) findViewById(R.id.viewPagerDots);
		this.loadingLayout = (LinearLayout) findViewById(R.id.POIDetailLoading);
		// A missing extra leaves poiId null, and both requests then go out without an attraction
		// id.
		this.poiId = getIntent().getStringExtra("poi");
		// There is fixed room for five images, matching the five-page cap in showImages.
		this.images = new SMImage[5];
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_travel_offer_poidetail, menu);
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

	public void hideLoadingOverlay() {
		showLoadingOverlay(false, this.loadingLayout, -1);
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

    // One indicator dot per page, the first one selected
    private void createDots(){
        // Precondition: the adapter exists and has at least one page, because dots[0] is set at
        // the end; showImages calls this only for two or more images.
        dotCount = adapter.getCount();
        dots = new ImageView[dotCount];

		if(viewPagerDots != null)
			viewPagerDots.removeAllViews();

        for(int i = 0; i < dotCount; i++){
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.shape_non_selected_item_dot);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            params.setMargins(13, 0, 13, 0);

            viewPagerDots.addView(dots[i], params);
        }

        dots[0].setImageResource(R.drawable.shape_selected_item_dot);
    }

    public void requestAttraction() {
        GetAttractionRequest attraction = new GetAttractionRequest();
        if (this.poiId != null) attraction.setAttId(this.poiId);
        this.attractionService = new TravelOfferPoiBusinessController(this);
        // The overlay shown here is hidden in showImages or in either failure callback.
        this.attractionService.attractionTask.invoke(attraction);
        showLoadingOverlay(true, this.loadingLayout, -1);
    }

    public void requestAttractionImages(){
        GetAttractionImageRequest attractionImage = new GetAttractionImageRequest();
        if (this.poiId != null) attractionImage.setAttId(this.poiId);
		// Asks for up to 1000 images starting at the first; only the first five become pages.
		attractionImage.setLimit(1000); attractionImage.setOffset(0);
        // A new controller replaces the one created by requestAttraction in the attractionService
        // field.
        this.attractionService = new TravelOfferPoiBusinessController(this);
        this.attractionService.attractionImageTask.invoke(attractionImage);
    }


    public void showAttraction(GetAttractionResponse response){
        attractionResponse = response;
        if(attractionResponse != null) {
            // Images are requested for any non-null response, even one that carries no attraction.
            Log.d("Success", "Get Attraction Success");
            // Map setup waits for a response with an attraction because the map callback reads
            // the coordinates from it.
            requestAttractionImages();
			if (attractionResponse.getAttraction() != null) setupMap();
            if(attractionResponse != null){
                if(attractionResponse.getAttraction() != null) {
                    // Name and description come straight from the attraction, and showAddress then
                    // reads the same attraction again.
                    nameText.setText(attractionResponse.getAttraction().getAttNm());
                    descText.setText(attractionResponse.getAttraction().getDesc());
					showAddress();
                }
            }
        }
    }

    public void onAttractionFailed(GetAttractionResponse response){
        Log.d("Failed", "Get Attraction Failed");
        if(response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else if (response.getStatusList().get(0).getStatusCode() != 504) {
			showToast(this, response.getStatusList().get(0).getStatusDesc());
		}
		showLoadingOverlay(false, this.loadingLayout, -1);
    }

	// Only the vicinity ends up in the address field
	private void showAddress(){
		// For example, vicinity "Orchard Rd" gives "Orchard Rd " in addressText, and a null or
		// empty vicinity gives an empty field; city, state and pincode are computed but never
		// displayed.
		String street="", city, state, pincode;
		if(attractionResponse.getAttraction().getVicinity() != null && !attractionResponse.getAttraction().getVicinity().equals("")){
			street = attractionResponse.getAttraction().getVicinity()+" ";
		}
		if(attractionResponse.getAttraction().getCity() != null && !attractionResponse.getAttraction().getCity().equals("")){
			city = attractionResponse.getAttraction().getCity()+", ";
		}
		if(attractionResponse.getAttraction().getState() != null && !attractionResponse.getAttraction().getState().equals("")){
			state = attractionResponse.getAttraction().getState()+", ";
		}
		if(attractionResponse.getAttraction().getPostCode() != null && !attractionResponse.getAttraction().getPostCode().equals("")){
			pincode = attractionResponse.getAttraction().getPostCode()+" ";
		}
		if(attractionResponse.getAttraction().getCountry() != null && !attractionResponse.getAttraction().getCountry().equals("")){
			city = attractionResponse.getAttraction().getCountry()+".";
		}
		addressText.setText(street);
	}

    public void showImages(GetAttractionImageResponse response){
        imageResponse = response;
        if(imageResponse != null) {
            Log.d("success", " Get Attraction Image Success ");
			if(imageResponse != null) {
				if (imageResponse.getImageList().size() != 0){
					// count is the page count, capped at five: 8 images give 5 pages with
					// images[0..4] filled, while 3 images give 3 pages and leave the array
					// untouched.
					int count = 5;
					if (imageResponse.getImageList().size() > 5) {
						for (int i = 0; i < 5; i++) {
							images[i]= new SMImage();
							images[i] = imageResponse.getImageList().get(i);
						}
					} else {
						count = imageResponse.getImageList().size();
					}
					// The adapter is created only once; a later call only notifies it, so the page
					// count from the first response is kept.
					if(adapter == null) {
						adapter = new PoiImagePagerAdapter(getSupportFragmentManager(), count);
						// With the limit equal to the page count, every page stays in memory once
						// it has been created.
						imageViewPager.setOffscreenPageLimit(count);
						imageViewPager.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}
					// A single image hides the dot row, so the listener and dots are set up only
					// for two or more images.
					if (imageResponse.getImageList().size() == 1){
						viewPagerDots.setVisibility(View.GONE);
					}else {
						 imageViewPager.setCurrentItem(0);
						// Clearing first stops listeners from piling up when showImages runs
						// again.
						imageViewPager.clearOnPageChangeListeners();
						imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

							}

							@Override
							public void onPageSelected(int position) {
								// Resets every dot, then marks the selected one; dots and dotCount
								// come from createDots, which runs just after this listener is
								// added.
								for(int i = 0; i< dotCount; i++){
									dots[i].setImageResource(R.drawable.shape_non_selected_item_dot);
								}
								dots[position].setImageResource(R.drawable.shape_selected_item_dot);

							}

							@Override
							public void onPageScrollStateChanged(int state) {

							}
						});
						createDots();
					}
				}else{
					// For an empty list a placeholder replaces the pager.
					imageViewPager.setVisibility(View.GONE);
					emptyImageLayout.setVisibility(View.VISIBLE);
				}
				// The loading overlay started in requestAttraction is hidden once the images are in.
				hideLoadingOverlay();
			}
        }
    }

    /**
     * Handles failures the same way as onAttractionFailed: a dialog on null, a toast unless the
     * first status is 504, and the overlay hidden in every case.
     */
    public void onAttractionImageFailed(GetAttractionImageResponse response){
        Log.d("Failed", "Get Attraction Image Failed");
        if(response == null) {
			showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else if (response.getStatusList().get(0).getStatusCode() != 504) {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
        hideLoadingOverlay();
    }

}
