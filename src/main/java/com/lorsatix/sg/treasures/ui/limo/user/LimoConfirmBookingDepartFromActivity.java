/*
 * Lists airports for choosing a departure point, grouped under country header rows. It first
 * requests the default airports (isDefault 1). When that reply reaches onAirportListLoaded, it
 * requests the full list (isDefault 0). The full list is sorted by country name, the default
 * airport's country is moved to the top behind the defaults, and each airport becomes a
 * PlaceDetail row in departItems, the list the adapter displays. The loading overlay stays up
 * across both requests and is hidden once the full list is turned into rows, when the full reply
 * has no list, or on failure.
 */
package com.lorsatix.sg.treasures.ui.limo.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.limo.LimoAirportListActions;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.SMAirportList;
import com.lorsatix.sg.treasures.ui.limo.user.adapter.AirportAdapter;
import com.lorsatix.sg.treasures.ui.limo.user.place.PlaceDetail;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportListResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LimoConfirmBookingDepartFromActivity extends BaseActivity {

	private AirportAdapter adapter;

	/**
	 * The adapter is built on this same list, so rows added here show after notifyDataSetChanged.
	 * Header rows have count 0 and airport rows have count 1.
	 */
	private List<PlaceDetail> departItems = new ArrayList<>();

    private RelativeLayout loadingLayout;

    /**
     * Holds the isDefault 1 reply; its first entry is the reference airport whose country is moved
     * to the top.
     */
    private List<SMAirportList> defaultAirports = new ArrayList<>();
    private List<SMAirportList> airports = new ArrayList<>();

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private LimoAirportListActions airportPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limo_confirm_booking_depart_from);
		// Must run before setupLayout, which hands layoutManager and adapter to the RecyclerView;
		// both would still be null otherwise.
		initPresenterAndAdapter();
		setupLayout();

		// 1 asks for the default airports first; the full list is requested from the reply
		// handler.
		loadAirports(1);
	}

    private void initPresenterAndAdapter() {
        airportPresenter = new LimoAirportListActions(this);
        // The extra is null when the caller did not set it.
        String currentAirport = getIntent().getStringExtra("currentAirport");

        adapter = new AirportAdapter(departItems, currentAirport);
        layoutManager = new LinearLayoutManager(this);

    }

	@Override
	protected void setupLayout() {
		setupToolbar(R.id.toolbar_activity_limo_confirm_booking_depart_from, getActivityContext().getResources().getString(R.string.nav_depart_from), true);
		getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

        loadingLayout = (RelativeLayout) findViewById(R.id.lyt_loading);

        recyclerView = (RecyclerView) findViewById(R.id.rcv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_limo_confirm_booking_depart_from, menu);
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}



	private void loadAirports(int isDefault) {
		showLoadingOverlay(true, loadingLayout, 0);
		GetLimoAirportListRequest req = new GetLimoAirportListRequest();
		// A single page of at most 100 airports from offset 0, with empty search and country
		// filters; no further pages are requested here.
		req.setLimit(100);
		req.setOffset(0);
		req.setSearchTerm("");
		req.setCountryCode("");
		req.setIsDefault(isDefault);

		airportPresenter.airportListTask.invoke(req);
	}

	/**
	 * isDefault tells which of the two requests this reply belongs to, matching the value
	 * loadAirports sent.
	 */
	public void onAirportListLoaded(GetLimoAirportListResponse response, int offset, int isDefault) {
		if (response != null) {
			Log.d("Success", "Get Airport List Success");

			// Rows are cleared only for offset 0, so a reply for a later offset would append to
			// them.
			if (offset == 0)
				departItems.clear();

			if (response.getAirportList() != null) {

				// The default reply only stores the defaults and chains the full request; rows are
				// built from the full reply alone.
				if (isDefault == 1) {
					defaultAirports.clear();
					defaultAirports.addAll(response.getAirportList());
					loadAirports(0);
				} else {
					airports.clear();
					airports.addAll(response.getAirportList());

					// Sorts by upper-cased country name, with a null name treated as "" so it
					// sorts first. Collections.sort is stable, so airports within one country keep
					// the order the server sent.
					Collections.sort(airports, new Comparator() {
						public int compare(Object square1, Object square2) {
							return compareCountry((SMAirportList) square1, (SMAirportList) square2);
						}

						public int compareCountry(SMAirportList square1, SMAirportList square2) {
							String country1 = square1.getCountry() == null ? "" : square1.getCountry();
							String country2 = square2.getCountry() == null ? "" : square2.getCountry();
							return country1.toUpperCase().compareTo(country2.toUpperCase());
						}
					});

					// Move airports of the default airport's country to the top, after the default airport
					if (defaultAirports != null && defaultAirports.size() > 0) {
						// Removing through the iterator lets matches leave airports during the
						// loop without a ConcurrentModificationException.
						for (Iterator<SMAirportList> it = airports.iterator(); it.hasNext(); ) {
							SMAirportList item = it.next();

							// Each match is inserted at index 1, right after the first default
							// airport, so matches end up in reverse order. Example: defaults [D]
							// and matches A then B give [D, B, A, ...rest of defaults]. The
							// default's own id is dropped, as the defaults already hold it.
							if (defaultAirports.get(0).getAirportId().equals(item.getAirportId())) {
								it.remove();
							} else if (item.getCountryCode().equals(defaultAirports.get(0).getCountryCode())) {
								defaultAirports.add(1, item);
								it.remove();
							}
						}
						// The defaults, now including the moved matches, go in front of the rest.
						// defaultAirports keeps those matches until the next default reply clears
						// it.
						airports.addAll(0, defaultAirports);
					}


					// A header is added only when a country code is not yet in departItems. A
					// country whose airports are split across the list, such as one listed among
					// the defaults and again in the sorted rest, gets one header, at its first
					// airport.
					for (SMAirportList item : airports) {

						if (containsCountry(item.getCountryCode())) {

							PlaceDetail detail = new PlaceDetail();
							// count 1 marks an airport row; the description carries the airport
							// id.
							detail.setCount(1);
							detail.setDescription(item.getAirportId());

							if (item.getLoc() == null) {
								// The translated name is used when a translation exists and its
								// name is not empty; otherwise the base name is used.
								if (item.getTranslation() != null && !item.getTranslation().getAirportNm().equals("")) {
									detail.setTitle(item.getTranslation().getAirportNm());
								} else {
									detail.setTitle(item.getAirportNm());
								}
								detail.setSubtitle("");
							} else {
								if (item.getTranslation() != null && !item.getTranslation().getAirportNm().equals("")) {
									detail.setTitle(item.getTranslation().getAirportNm());
								} else {
									detail.setTitle(item.getAirportNm());
								}
								detail.setPlace(item.getLoc());

								// The subtitle is the translated city when the translation and its
								// location exist and that city is not empty, otherwise the base
								// city. It is empty whenever the base city is null or empty, even
								// if a translated city exists.
								if (item.getLoc().getCity() != null) {

									if (!item.getLoc().getCity().equals("")) {

										if (item.getTranslation() != null && item.getTranslation().getLoc() != null && !item.getTranslation().getLoc().getCity().equals("")) {
											detail.setSubtitle(item.getTranslation().getLoc().getCity());
										} else {
											detail.setSubtitle(item.getLoc().getCity());
										}

									} else {
										detail.setSubtitle("");
									}

								} else {
									detail.setSubtitle("");
								}
							}

							// The address is the country name, translated when available, and
							// empty when the base country is null or empty.
							if (item.getCountry() != null) {

								if (!item.getCountry().equals("")) {
									if (item.getTranslation() != null && !item.getTranslation().getCountry().equals("")) {
										detail.setAddress(item.getTranslation().getCountry());
									} else {
										detail.setAddress(item.getCountry());
									}
								} else {
									detail.setAddress("");
								}

							} else {
								detail.setAddress("");
							}

							// Fields are reused to carry airport data. Distance holds the UTC
							// offset, phone the country code and rank the service type. selected,
							// enabled, visible and favorite hold getIsDriverNeeded,
							// getIsLuggPassNeeded, getIsMeetUpLocNeeded and getIsAmbassadorNeeded.
							// containsCountry reads phone.
							detail.setDistance(item.getUtcOffset());
							detail.setPhone(item.getCountryCode());
							detail.setRank(item.getServiceType());
							detail.setSelected(item.getIsDriverNeeded());
							detail.setEnabled(item.getIsLuggPassNeeded());
							detail.setVisible(item.getIsMeetUpLocNeeded());
							detail.setFavorite(item.getIsAmbassadorNeeded());

							departItems.add(detail);

						} else {
							// First airport of a country: add a country header row before it
							PlaceDetail detail = new PlaceDetail();
							// The header row's phone is set to the country code, so
							// containsCountry matches later airports of this country.
							detail.setCount(0);
							if (item.getTranslation() != null && !item.getTranslation().getCountry().equals("")) {
								detail.setTitle(item.getTranslation().getCountry());
							} else {
								detail.setTitle(item.getCountry());
							}

							detail.setPhone(item.getCountryCode());

							if (item.getLoc() != null) {
								detail.setPlace(item.getLoc());
							}

							departItems.add(detail);

							// The airport row is built the same way as in the branch above.
							PlaceDetail detail1 = new PlaceDetail();
							detail1.setCount(1);
							detail1.setDescription(item.getAirportId());

							if (item.getLoc() == null) {
								if (item.getTranslation() != null && !item.getTranslation().getAirportNm().equals("")) {
									detail1.setTitle(item.getTranslation().getAirportNm());
								} else {
									detail1.setTitle(item.getAirportNm());
								}
								detail1.setSubtitle("");
							} else {
								if (item.getTranslation() != null && !item.getTranslation().getAirportNm().equals("")) {
									detail1.setTitle(item.getTranslation().getAirportNm());
								} else {
									detail1.setTitle(item.getAirportNm());
								}
								detail1.setPlace(item.getLoc());

								if (item.getLoc().getCity() != null) {

									if (!item.getLoc().getCity().equals("")) {

										if (item.getTranslation() != null && item.getTranslation().getLoc() != null && !item.getTranslation().getLoc().getCity().equals("")) {
											detail1.setSubtitle(item.getTranslation().getLoc().getCity());
										} else {
											detail1.setSubtitle(item.getLoc().getCity());
										}

									} else {
										detail1.setSubtitle("");
									}

								} else {
									detail1.setSubtitle("");
								}
							}

							if (item.getCountry() != null) {

								if (!item.getCountry().equals("")) {
									if (item.getTranslation() != null && !item.getTranslation().getCountry().equals("")) {
										detail1.setAddress(item.getTranslation().getCountry());
									} else {
										detail1.setAddress(item.getCountry());
									}
								} else {
									detail1.setAddress("");
								}

							} else {
								detail1.setAddress("");
							}

							detail1.setDistance(item.getUtcOffset());
							detail1.setPhone(item.getCountryCode());
							detail1.setRank(item.getServiceType());
							detail1.setSelected(item.getIsDriverNeeded());
							detail1.setEnabled(item.getIsLuggPassNeeded());
							detail1.setVisible(item.getIsMeetUpLocNeeded());
							detail1.setFavorite(item.getIsAmbassadorNeeded());

							departItems.add(detail1);
						}
					}

					// The adapter is refreshed once, after all rows are added.
					adapter.notifyDataSetChanged();

					showLoadingOverlay(false, loadingLayout, 0);
				}
			} else if (isDefault == 1) {
				// An empty default reply still chains the full request.
				loadAirports(0);
			} else {
				showLoadingOverlay(false, loadingLayout, 0);
			}
		}
	}

	public void onAirportListFailed(GetLimoAirportListResponse response) {
		Log.d("Failed", "Get Limo Airport List Failed");
		// A null response means no reply at all, which shows the connectivity dialog.
		if (response == null) {
			showMessageDialog(getResources().getString(R.string.alert_connectivity_issue_title), getResources().getString(R.string.alert_connectivity_issue_desc));
		} else {
			// Only the first status is read. A 504 shows no toast, and the overlay is hidden in
			// every case.
			if (!(((Status) response.getStatusList().get(0)).getStatusCode() == 504)) {
				showToast(this, ((Status) response.getStatusList().get(0)).getStatusDesc());
			}
		}
		showLoadingOverlay(false, loadingLayout, 0);
	}

	/**
	 * Scans every row, header or airport, comparing upper-cased phone values with the code. Each
	 * call is linear, so building the rows grows quadratically with the number of airports.
	 */
	private boolean containsCountry(String countryCode) {
		if (departItems.size() == 0) {
			return false;
		} else {
			for (PlaceDetail detail : departItems) {
				if (detail.getPhone().toUpperCase().equals(countryCode.toUpperCase())) {
					return true;
				}
			}
			return false;
		}
	}
}
