package com.lorsatix.sg.treasures.ui.limo.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.limo.LimoAirportTermsActions;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.SMTermsList;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLimoAirportTermsListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLimoAirportTermsListResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shows the limo airport terms pages before starting a new reservation
 */
public class LimoConfirmBookingIntroActivity extends BaseActivity implements View.OnClickListener {

	Button getItButton;

	ViewPager viewPager;

	TermsPagerAdapter pagerAdapter;

	int pagerGeneration;

	LinearLayout dotsLayout;

	LinearLayout loadingLayout;

	/**
	 * Declare list to store the terms and conditions
	 */
	ArrayList<SMTermsList> termsList = new ArrayList<>();

	/**
	 * Instance to terms and condition response
	 */
	GetLimoAirportTermsListResponse termsResponse;

	/**
	 * Set when the terms are asked for again after a 504, so a second 504 shows its message
	 * instead of asking again.
	 */
	boolean termsRetried;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limo_confirm_booking_intro);
		setupLayout();
		doNothing();

		showLoadingOverlay(true, loadingLayout, 0);
		// First load with isGetAll true. On success it loads again with false, and that second
		// result rebuilds the pager.
		loadTerms(true);
	}

	/**
	 * Setup the layout and initialize all user controls here
	 */
	@Override
	protected void setupLayout() {
		setupToolbar(R.id.toolbar_activity_limo_confirm_booking_intro, "", false);

		getToolbar().setBackgroundColor(Color.TRANSPARENT);

		/**
		 * Initialize Controls
		 */
		viewPager = (ViewPager) findViewById(R.id.limoIntrotViewPager);

		getItButton = (Button) findViewById(R.id.buttonGetIt);

		dotsLayout = (LinearLayout) findViewById(R.id.viewPagerDots);

		loadingLayout = (LinearLayout) findViewById(R.id.limoIntroLoading);

		getItButton.setOnClickListener(this);
	}

	/**
	 * Creates the options menu from a menu resource
	 *
	 * @param menu menu resource file
	 * @return false
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_limo_confirm_booking_intro, menu);
		return false;
	}

	/**
	 * Triggers when an options item has been selected
	 *
	 * @param item the selected item
	 * @return true for the settings item, otherwise the superclass result
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Triggers when an item has been clicked
	 *
	 * @param v the view of the selected item
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonGetIt :
				go2ReservationActivity();
				break;
		}
	}

	/**
	 * Gets the context of this activity
	 *
	 * @return the context of this activity
	 */
	@Override
	protected Context getActivityContext() {
		return this;
	}

	/**
	 * Go to the reservation activity
	 */
	private void go2ReservationActivity() {
		Intent reservationActivityIntent = new Intent(getActivityContext(), LimoNewReservationActivity.class);
		// Extras are forwarded unchanged. A missing long becomes 0L, a missing boolean false, and
		// missing strings or serializables null.
		reservationActivityIntent.putExtra("flightNum",           getIntent().getStringExtra("flightNum"));
		reservationActivityIntent.putExtra("travelTo",            getIntent().getSerializableExtra("travelTo"));
		reservationActivityIntent.putExtra("loungeDepartAt",      getIntent().getLongExtra("loungeDepartAt", 0L));
		reservationActivityIntent.putExtra("isFromLounge",        getIntent().getBooleanExtra("isFromLounge", false));
		reservationActivityIntent.putExtra("loungeReservationId", getIntent().getStringExtra("loungeReservationId"));

		startActivity(reservationActivityIntent);
		// Finishing means Back from the reservation screen does not return to this intro.
		finish();
	}

	/**
	 * Load Terms and conditions
	 */
	private void loadTerms(boolean isGetAll) {
		GetLimoAirportTermsListRequest termsListRequest = new GetLimoAirportTermsListRequest();

		LimoAirportTermsActions termsActions = new LimoAirportTermsActions(this);
		// The isGetAll flag is sent to the terms task along with the request in one Object array.
		termsActions.termsTask.invoke(new Object[] {termsListRequest, isGetAll});
	}

	/**
	 * The method that calls after loading terms results
	 *
	 * @param listResult The response of getting terms
	 */
	public void onTermsLoaded(GetLimoAirportTermsListResponse listResult, boolean isGetAll) {
		// The overlay is hidden before the result is checked. A null result changes nothing else
		// except clearing termsResponse.
		showLoadingOverlay(false, loadingLayout, 0);
		termsResponse = listResult;

		if (listResult != null) {
			Log.d("Success", "Get Limo Airport Terms List Success");

			if (termsResponse.getTermsList() != null && termsResponse.getTermsList().size() != 0) {

				// The pager is rebuilt from scratch on every successful non-empty load.
				pagerAdapter = new TermsPagerAdapter(getSupportFragmentManager(), termsResponse.getTermsList().size());
				// A limit equal to the page count keeps every terms page alive once created.
				viewPager.setOffscreenPageLimit(termsResponse.getTermsList().size());
				viewPager.setAdapter(pagerAdapter);

				// With a single page the dot indicator is hidden and no dots are built.
				if (termsResponse.getTermsList().size() == 1) {
					dotsLayout.setVisibility(View.GONE);
				} else {
					dotsLayout.setVisibility(View.VISIBLE);
					viewPager.setCurrentItem(0);

					//Keeps track of the sliding viewPager page and set the active dot
					viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

						@Override
						public void onPageSelected(int position) {
							// Position must be below dotCount. Both come from the same page count,
							// which holds while dots and adapter are rebuilt together.
							for (int i = 0; i < dotCount; i++) {
								dots[i].setImageResource(R.drawable.shape_non_selected_item_dot);
							}
							dots[position].setImageResource(R.drawable.shape_selected_item_dot);
						}

						@Override
						public void onPageScrollStateChanged(int state) { }
					});

					// buildPageDots sets dotCount and dots, which the listener above reads.
					buildPageDots();
				}
			}

			if (isGetAll) {
				loadTerms(false);
			}
		}
	}

	/**
	 * The method that calls after failing to load terms result
	 *
	 * @param listResult The getting terms response
	 */
	public void onTermsFailed(GetLimoAirportTermsListResponse listResult) {
		showLoadingOverlay(false, loadingLayout, 0);

		Log.d("Failed", "Get Limo Airport Terms List Failed");
		if (null == listResult) {
			showMessageDialog(getResources().getString(R.string.alert_connectivity_issue_title), getResources().getString(R.string.alert_connectivity_issue_desc));
		} else if (((Status) listResult.getStatusList().get(0)).getStatusCode() == 504 && !termsRetried) {
			termsRetried = true;
			showLoadingOverlay(true, loadingLayout, 0);
			loadTerms(false);
		} else {
			showToast(LimoConfirmBookingIntroActivity.this, ((Status) listResult.getStatusList().get(0)).getStatusDesc());
		}
	}

	/**
	 * Builds the page indicator dots
	 */
	private void buildPageDots() {

		dotCount = pagerAdapter.getCount();
		dots = new ImageView[dotCount];

		if (dotsLayout != null) {
			dotsLayout.removeAllViews();
		}

		for (int i = 0; i < dotCount; i++) {
			dots[i] = new ImageView(this);
			dots[i].setImageResource(R.drawable.shape_non_selected_item_dot);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in raw pixels, so the gap is 13 px on each side whatever the screen
			// density.
			params.setMargins(13, 0, 13, 0);

			dotsLayout.addView(dots[i], params);
		}

		// The first dot starts selected to match setCurrentItem(0).
		dots[0].setImageResource(R.drawable.shape_selected_item_dot);
	}

	private void doNothing() {
	}

	class TermsPagerAdapter extends FragmentPagerAdapter {
		private int termsCount;

		private int generation;

		public TermsPagerAdapter(FragmentManager fragmentManager, int termsCount) {
			super(fragmentManager);
			this.termsCount = termsCount;
			this.generation = ++pagerGeneration;
		}

		@Override
		public long getItemId(int position) {
			return ((long) generation << 32) + position;
		}

		@Override
		public int getCount() {
			return termsCount;
		}

		@Override
		public Fragment getItem(int pos) {
			if (termsCount == 0) {
				return null;
			}

			LimoBookingIntroFragment fragment = LimoBookingIntroFragment.newInstance();

			Bundle bundle = new Bundle();
			// Pages read the activity's current termsResponse when they are created, and pos
			// indexes its terms list.
			bundle.putSerializable("termsObject", (Serializable) termsResponse.getTermsList().get(pos));
			fragment.setArguments(bundle);

			return fragment;
		}
	}

	/**
	 * Set only by buildPageDots. They stay unset when there is a single page.
	 */
	int dotCount;

	ImageView[] dots;
}
