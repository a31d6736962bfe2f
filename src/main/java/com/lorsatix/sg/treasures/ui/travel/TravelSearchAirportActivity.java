/*
 * Shows a searchable, paged airport list grouped under country header rows, feeding a RecyclerView
 * through the shared items list. Requests go out through AirportSearchTasks from loadAirports, and
 * answers come back to onAirportListResult or onAirportListError. searchMode picks the request
 * kind: a mode 1 list is kept in airports and followed by a mode 0 full list, while mode 2 is a
 * text search. pageOffset, loading and lastRecord drive paging on scroll, and lastCountry carries
 * over between pages so a header row is added only when the country changes.
 */
package com.lorsatix.sg.treasures.ui.travel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.hotel.lookup.AirportSearchTasks;
import com.lorsatix.sg.treasures.model.SMLookUpAirport;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAirportListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAirportListResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.ArrayList;
import java.util.List;

public class TravelSearchAirportActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	private RecyclerView recyclerView;
	private AirportAdapter adapter;
	/**
	 * Flat list the adapter displays: header rows have position 0 and airport rows have position
	 * 1.
	 */
	private List<TravelPlaceItem> items = new ArrayList<TravelPlaceItem>();
	/**
	 * Airports from the last mode 1 result; they are put in front of the first page of the
	 * following mode 0 list.
	 */
	private List<SMLookUpAirport> airports = new ArrayList<SMLookUpAirport>();
	/**
	 * Number of airports received so far, sent as the request offset; reset to 0 whenever the
	 * query changes.
	 */
	int pageOffset;
	GetAirportListResponse airportResponse;
	boolean lastRecord, loading;
	/**
	 * Country of the last header row added; an airport with this same country gets no new header.
	 */
	String lastCountry = "";
	LinearLayoutManager layoutManager;
	RelativeLayout loadingLayout, noDataLayout;
	ProgressBar progressBar3;
	TextView noDataText;
	AirportSearchTasks loader;
	private EditText searchInput;
	/**
	 * 1 is set for an empty query, 2 for typed text, and 0 after a mode 1 result or any other
	 * result.
	 */
	private int searchMode;

	public void onClick(View paramView) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_search_airport);
		setupLayout();
		setupAirportSearch();
	}

	/**
	 * A full overlay is shown when nothing is listed yet, otherwise only the small progress bar,
	 * so existing rows stay visible while the next page loads.
	 */
	public void loadAirports(boolean flag) {
		if(items.size() == 0)
			showLoadingOverlay(true, loadingLayout, -1);
		else
			progressBar3.setVisibility(View.VISIBLE);
		GetAirportListRequest localGetAirportListRequest = new GetAirportListRequest();
		// Mode 0 asks for up to 9999 rows in one page; other modes page by 50.
		localGetAirportListRequest.setLimit(searchMode == 0 ? 9999 : 50);
		localGetAirportListRequest.setOffset(pageOffset);
		localGetAirportListRequest.setSortBy(0);
		localGetAirportListRequest.setSortAsc(true);
		// searchMode itself is sent as the isDefault value.
		localGetAirportListRequest.setIsDefault(searchMode);
		localGetAirportListRequest.setSearchTerm(searchInput.getText().toString());
		localGetAirportListRequest.setHasLimoService(2);
		Object[] arrayOfObject = new Object[2];
		arrayOfObject[0] = localGetAirportListRequest;
		arrayOfObject[1] = Boolean.valueOf(flag);

		loader.airportTask.invoke(arrayOfObject);
	}

	public void onAirportListResult(GetAirportListResponse f, int mode,
			int offset, boolean fixCountryIssue) {
		loading = false;
		airportResponse = f;
		if (airportResponse != null) {
			Log.d("Success", "Get Airport List Success");
			if(airportResponse.getAirportList() !=  null){
				// A mode 1 answer is only stored, not listed: searchMode becomes 0 and the full
				// list is requested at the unchanged pageOffset, passing the same flag on.
				if(mode == 1){
					airports.clear();
					airports.addAll(airportResponse.getAirportList());
					searchMode = 0;
					loadAirports(fixCountryIssue);
				}else{
					// A first page starts a fresh list, so rows, header tracking and scrolling are
					// reset before new rows are added.
					if(pageOffset == 0 || offset == 0){
						lastCountry = "";
						recyclerView.stopScroll();
						items.clear();
					}
					// Stored mode 1 airports are prepended only to the first page of a mode 0
					// list, so they appear once, at the top.
					if(airports != null && airports.size() > 0 && offset == 0 && searchMode == 0){
						airportResponse.getAirportList().addAll(0, airports);
					}
					// Example: with lastCountry empty, airports A and B in SG and then C in MY
					// give five rows: header SG, A, B, header MY, C.
					for (SMLookUpAirport aiport: airportResponse.getAirportList()) {
						if(aiport.getLoc().getCountry().equals(lastCountry)){
							TravelPlaceItem item = new TravelPlaceItem();
							item.setPosition(1);
							item.setDescription(aiport.getAirportId());
							item.setSelected(aiport.isHasLimoService());
							if(aiport.getTranslation() != null){
								// The translated name is used when a translated location exists
								// and its name is not empty; otherwise the base location name is
								// used.
								if(aiport.getTranslation().getLoc() != null && !aiport.getTranslation().getLoc().getLocNm().equals("")){
									item.setName(aiport.getTranslation().getLoc().getLocNm());
								}else{
									item.setName(aiport.getLoc().getLocNm());
								}
							}else{
								item.setName(aiport.getLoc().getLocNm());
							}
							item.setPlace(aiport.getLoc());
							// The address is the translated city, else the base city, or "-" when
							// the base city is null or empty.
							if(aiport.getLoc().getCity() != null){
								if(!aiport.getLoc().getCity().equals("")){
									if(aiport.getTranslation() != null){
										if(aiport.getTranslation().getLoc() != null && !aiport.getTranslation().getLoc().getCity().equals("")){
											item.setAddress(aiport.getTranslation().getLoc().getCity());
										}else{
											item.setAddress(aiport.getLoc().getCity());
										}
									}else{
										item.setAddress(aiport.getLoc().getCity());
									}
								}else{
									item.setAddress("-");
								}
							}else{
								item.setAddress("-");
							}
							items.add(item);
						}else{
							//add country
							TravelPlaceItem item = new TravelPlaceItem();
							item.setPosition(0);
							item.setCountryCode(aiport.getCountryCode());
							if(aiport.getTranslation() != null){
								if(aiport.getTranslation().getLoc() != null && !aiport.getTranslation().getLoc().getCountry().equals("")){
									item.setName(aiport.getTranslation().getLoc().getCountry());
								}else{
									item.setName(aiport.getLoc().getCountry());
								}
							}else{
								item.setName(aiport.getLoc().getCountry());
							}
							lastCountry = aiport.getLoc().getCountry();
							items.add(item);
							//add airport
							TravelPlaceItem item3 = new TravelPlaceItem();
							item3.setPosition(1);
							item3.setDescription(aiport.getAirportId());
							item3.setCountryCode(aiport.getCountryCode());
							item3.setSelected(aiport.isHasLimoService());
							if(aiport.getTranslation() != null){
								if(aiport.getTranslation().getLoc() != null && !aiport.getTranslation().getLoc().getLocNm().equals("")){
									item3.setName(aiport.getTranslation().getLoc().getLocNm());
								}else{
									item3.setName(aiport.getLoc().getLocNm());
								}
							}else{
								item3.setName(aiport.getLoc().getLocNm());
							}
							item3.setPlace(aiport.getLoc());
							if(aiport.getLoc().getCity() != null){
								if(!aiport.getLoc().getCity().equals("")){
									if(aiport.getTranslation() != null){
										if(aiport.getTranslation().getLoc() != null && !aiport.getTranslation().getLoc().getCity().equals("")){
											item3.setAddress(aiport.getTranslation().getLoc().getCity());
										}else{
											item3.setAddress(aiport.getLoc().getCity());
										}
									}else{
										item3.setAddress(aiport.getLoc().getCity());
									}
								}else{
									item3.setAddress("-");
								}
							}else{
								item3.setAddress("-");
							}
							
							items.add(item3);
						}
					}
					// The offset grows by the full list size, which includes any prepended
					// airports; for example, 5 prepended plus 120 fetched gives 125.
					pageOffset = pageOffset + airportResponse.getAirportList().size();
					lastRecord = airportResponse.isLastRecord();
					adapter.notifyDataSetChanged();
					searchMode = 0;
					showLoadingOverlay(false, loadingLayout, -1);
					// searchMode was just set to 0, so this runs whenever fixCountryIssue is true.
					// It restarts from offset 0 with a mode 1 request, passing false.
					if(fixCountryIssue && searchMode == 0){
						pageOffset = 0;searchMode = 1;loadAirports(false);
					}
				}
			}
		}

		// The no-data view appears for a null response, a null list or an empty list. When the
		// search box has text, the message quotes it between two string resources.
		if (airportResponse == null || airportResponse.getAirportList() == null || airportResponse.getAirportList().size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			if (searchInput.getText().toString() != null && !searchInput.getText().toString().equals("")) {
				String text = getResources().getString(
						R.string.no_result_desc)
						+ " \""
						+ searchInput.getText()
						+ "\""
						+ getResources().getString(
								R.string.no_result_desc_2);
				noDataText.setText(text);
			}
		} else {
			noDataLayout.setVisibility(View.GONE);
			noDataText.setText("");
		}
		progressBar3.setVisibility(View.GONE);
	}

	/**
	 * A null response shows a connectivity dialog. A first status other than 504 shows its
	 * description as a toast. A 504 repeats the request with loading still true, so scrolling
	 * cannot start a second request meanwhile.
	 */
	public void onAirportListError(GetAirportListResponse f) {
		Log.d("Failed", "Get Airport List Failed");

		if (f == null) {
			loading = false;
			showMessageDialog(getResources().getString(
					R.string.title_connecitivity_issue), getResources()
					.getString(R.string.desc_connecitivity_issue));
		} else if (((Status) f.getStatusList().get(0)).getStatusCode() != 504) {
			loading = false;
			showToast(this, ((Status) f.getStatusList().get(0)).getStatusDesc());
		} else {
			loadAirports(false);
		}

		progressBar3.setVisibility(View.GONE);
		showLoadingOverlay(false, loadingLayout, -1);
		noDataLayout.setVisibility(View.GONE);
	}

	/**
	 * Runs from onCreate before setupAirportSearch, which needs recyclerView and searchInput
	 * assigned here.
	 */
	@Override
	protected void setupLayout() {
		setupToolbar(R.id.toolbar_activity_travel_search_airport, "", true);
		Toolbar toolbar = getToolbar();
		toolbar.setNavigationIcon(R.drawable.btn_general_back_grey);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
				// The keyboard is hidden after going back, using the search box as the view that
				// holds focus.
				KeyboardUtils.hideKeyboard(getActivityContext(), searchInput);
			}
		});
		
		progressBar3 = (ProgressBar) findViewById(R.id.progressBarLoading);
		loadingLayout = (RelativeLayout) findViewById(R.id.travelSearchAirportLoading);
		noDataLayout = (RelativeLayout) findViewById(R.id.noDataLayout);
		noDataText = (TextView) findViewById(R.id.noDataDisplayText);
		recyclerView = (RecyclerView) findViewById(R.id.recycleViewAirport);
		searchInput = (EditText) findViewById(R.id.inputSearchAirport);
		
		recyclerView.setOnTouchListener(this);
		recyclerView.addOnScrollListener(this.scrollListener);
	}

	/**
	 * Loads the next page once the last row becomes visible. For example, 60 rows with the last
	 * visible at position 59 meet 60 == 59 + 1. The loading flag blocks repeats until an answer
	 * arrives.
	 */
	protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		public void onScrolled(RecyclerView paramAnonymousRecyclerView,
				int paramAnonymousInt1, int paramAnonymousInt2) {
			super.onScrolled(paramAnonymousRecyclerView, paramAnonymousInt1,
					paramAnonymousInt2);

			if (!lastRecord) {
				int lastPosition = layoutManager.getItemCount();
				int filteredLocationsLastVisible = layoutManager
						.findLastVisibleItemPosition();
				if ((!loading)
						&& (lastPosition == filteredLocationsLastVisible + 1)) {
					loading = true;
					if (airportResponse != null && airportResponse.getAirportList() != null) {
						// Sets lastCountry to the country of the last airport in the previous
						// answer, so a following page that continues that country adds no
						// duplicate header.
						for (SMLookUpAirport aiport: airportResponse.getAirportList()) {
							lastCountry = aiport.getLoc().getCountry();
						}
					}
					loadAirports(false);
				}

			}

		}
	};

	public void setupAirportSearch() {
		
		pageOffset = 0;
		
		loader = new AirportSearchTasks(this);
		
		searchInput.setHint(getResources().getString(R.string.search_airport));
		// The resource colour int is turned into a hex string and parsed back, giving the same
		// colour value.
		searchInput.setHintTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.hintfontcolor))));
		searchInput.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		searchInput.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.black_1))));
		searchInput.setTextSize(18.0f);
		searchInput.setBackgroundColor(Color.WHITE);
		
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(this.layoutManager);
		String currentCity = getIntent().getStringExtra("currentAirport");
		adapter = new AirportAdapter(this.items, currentCity);
		recyclerView.setAdapter(adapter);
		// The first request is mode 1 with flag true, which starts the mode 1 then mode 0 sequence
		// in onAirportListResult.
		searchMode = 1;
		loadAirports(true);
		
		searchInput.addTextChangedListener(new TextWatcher() {
			// Every edit restarts from scratch: an empty box goes back to mode 1 with the flag
			// set, and typed text becomes a mode 2 search without it. Both lists are cleared, and
			// the offset is reset before the request.
			public void afterTextChanged(Editable paramAnonymousEditable) {
				boolean fixCountry = true;
				int i = paramAnonymousEditable.length();

				if (i == 0) {
					searchMode = 1;
				} else {
					searchMode = 2;
					fixCountry = false;
				}

				pageOffset = 0;
				recyclerView.stopScroll();
				items.clear();
				airports.clear();
				loadAirports(fixCountry);
			}

			public void beforeTextChanged(CharSequence paramAnonymousCharSequence,
					int paramAnonymousInt1, int paramAnonymousInt2,
					int paramAnonymousInt3) {
			}

			public void onTextChanged(CharSequence paramAnonymousCharSequence,
					int paramAnonymousInt1, int paramAnonymousInt2,
					int paramAnonymousInt3) {
			}
		});
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_travel_search_airport, menu);
        return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int action_settings = item.getItemId();
		// Clearing the text fires the text watcher, which reloads the mode 1 list.
		if (action_settings == R.id.action_clear) {
			clearSearchText();
        }

        return super.onOptionsItemSelected(item);
	}
	
	private void clearSearchText() {
		// Skipped when the box is already empty, so no needless reload is triggered.
		if (searchInput.getText().length() > 0) {
			searchInput.setText("");
		}
	}

	/**
	 * Touching the list hides the keyboard. Returning false leaves the touch to the RecyclerView,
	 * so scrolling still works.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(v.getId() == R.id.recycleViewAirport){
			KeyboardUtils.hideKeyboard(getActivityContext(), v);
			
		}
			
		return false;
	}

	/**
	 * Supplies the context that the KeyboardUtils calls in this class use.
	 */
	@Override
	protected Context getActivityContext() {
		return this;
	}
}
