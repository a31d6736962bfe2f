/*
 * Shows a searchable list of countries read from the bundled countryList.json asset, grouped under
 * letter header rows, with Singapore pinned first. onCreate must call setupLayout before
 * loadCountryList, because the list build attaches its adapter to the RecyclerView found during
 * setup. Pressing the keyboard search action scans the full item list on a background thread for
 * names starting with the query, ignoring case, then swaps the matches into the adapter through
 * runOnUiThread. The clear menu action restores the full list. The searching flag is shared
 * between the threads and decides which branch updateEmptyState takes.
 */
package com.lorsatix.sg.treasures.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.JsonUtils;
import com.lorsatix.sg.treasures.model.Country;
import com.lorsatix.sg.treasures.ui.common.adapter.CountryListAdapter;
import com.lorsatix.sg.treasures.ui.common.model.CountryItem;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryCodeActivity extends BaseActivity {
    /**
     * Initial letter of the most recent header row; used only while building the list to decide
     * when a new header is needed.
     */
    private String currentLetter;
    private CountryListAdapter adapter;
    private AutoCompleteTextView searchView;
    private List<Country> countries;
    /**
     * Full display list mixing header rows (view type 0) and country rows (view type 1); searches
     * never modify it, so clearing or an empty query can restore it.
     */
    private List<CountryItem> items;

    private List<CountryItem> filteredItems;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private RelativeLayout noDataLayout;
    private RelativeLayout loadingLayout;
    private TextView noDataText;
    private ProgressBar loadingProgress;
    /**
     * Set true on the UI thread when a search starts, and set false by the worker thread only
     * after a non-empty query has been scanned.
     */
    public boolean searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country_code);
        setupLayout();
        loadCountryList();
    }


    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_travel_search_place, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_clear) {
            clearSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores every item and hides both overlays; the searching flag is left as it is.
     */
    private void clearSearch() {
        searchView.setText("");
        adapter.setCountries(items);
        adapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setupLayout() {
        searchView = (AutoCompleteTextView) findViewById(R.id.searchView);
        searchView.setHint(getResources().getString(R.string.search_country));
        // The colour resource is written as a '#'-prefixed hex string and parsed back into a
        // colour int.
        searchView.setHintTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.hintfontcolor))));
        searchView.setTypeface(Typeface.SANS_SERIF, 0);
        searchView.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.black_1))));
        searchView.setTextSize(18);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; other editor actions return false so their
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(SelectCountryCodeActivity.this.getActivityContext(), v);
                    searching = true;
                    // A fresh list is used so results from an earlier query don't carry over.
                    filteredItems = new ArrayList<>();
                    final List<CountryItem> results = filteredItems;
                    final String query = v.getText().toString();
                    // With searching already true, this hides the no-data layout and passes true
                    // to showLoadingOverlay before the scan begins.
                    updateEmptyState(0, query);
                    new Thread() {
                        @Override
                        public void run() {
                            // An empty query skips the scan and leaves the results empty; the UI
                            // branch below then shows the full list again.
                            if (query.length() > 0) {
                                for (CountryItem item : items) {
                                    // Header rows carry no country, so the null check drops them
                                    // and the results hold country rows only. For example, "sin"
                                    // matches "Singapore", but "pore" does not, because only the
                                    // start of the name is compared.
                                    if (item.getCountry() != null && item.getCountry().getCountryName().toLowerCase().startsWith(query.toLowerCase())) {
                                        results.add(item);
                                    }
                                }
                                // Cleared before the UI work is posted, so updateEmptyState takes
                                // its non-searching branch with the real match count.
                                searching = false;
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (query.length() > 0) {
                                        adapter.setCountries(results);
                                        // A non-zero count hides the no-data layout; zero shows
                                        // the no-result message naming the query.
                                        updateEmptyState(results.size(), query);
                                    } else {
                                        adapter.setCountries(items);
                                        // This branch hides only the loading layout and does not
                                        // call updateEmptyState.
                                        loadingLayout.setVisibility(View.GONE);
                                    }
                                    adapter.notifyDataSetChanged();

                                }
                            });

                        }
                    }.start();
                    handled = true;
                }
                return handled;
            }
        });

        setupToolbar(R.id.toolbar_activity_select_country_code, "", true);
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.btn_general_back_grey);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                KeyboardUtils.hideKeyboard(SelectCountryCodeActivity.this.getActivityContext(), searchView);
            }

        });
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_selectcountrycode);
        noDataLayout = (RelativeLayout) findViewById(R.id.relativelayout_selectcountrycode_nodatalayout);
        noDataText = (TextView) findViewById(R.id.textview_selectcountrycode_nodata);
        loadingProgress = (ProgressBar) findViewById(R.id.progressbar_selectcountrycode_loading);
        loadingLayout = (RelativeLayout) findViewById(R.id.relativelayout_selectcountrycode_loading);
    }

    private void loadCountryList() {
        countries = new ArrayList<>();

        items = new ArrayList<>();

        filteredItems = new ArrayList<>();


        // The parsed list comes back untyped and is cast through the raw List type.
        countries = (List) JsonUtils.parseJsonList(JsonUtils.loadJsonFromAsset(this, "countryList.json"), Country.class);

        currentLetter = "";

        // Singapore is moved to the top of the list
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getCountryName().equals("Singapore")) {
                CountryItem letterItem = new CountryItem();
                letterItem.setViewType(1);
                letterItem.setTitle(countries.get(i).getCountryName().substring(0, 1));
                letterItem.setCountry(countries.get(i));
                items.add(letterItem);
                countries.remove(i);
                break;
            }

        }

        // A header item (view type 0) is inserted before the first country of each letter
        for (int i = 0; i < countries.size(); i++) {

            // A header is added whenever a name's first letter differs from the previous one, so
            // grouping depends on the JSON order. For example, Albania, Algeria, Bahamas gives A
            // header, Albania, Algeria, B header, Bahamas. Because currentLetter starts empty, the
            // first country always gets a header.
            if (countries.get(i).getCountryName().substring(0, 1).equals(currentLetter)) {
                CountryItem countryItem = new CountryItem();
                countryItem.setViewType(1);
                countryItem.setTitle(countries.get(i).getCountryName().substring(0, 1));
                countryItem.setCountry(countries.get(i));
                items.add(countryItem);


            } else {

                CountryItem letterItem = new CountryItem();
                letterItem.setViewType(0);
                letterItem.setTitle(countries.get(i).getCountryName().substring(0, 1));
                currentLetter = countries.get(i).getCountryName().substring(0, 1);
                items.add(letterItem);

                CountryItem countryItem = new CountryItem();
                countryItem.setViewType(1);
                countryItem.setTitle(countries.get(i).getCountryName().substring(0, 1));
                countryItem.setCountry(countries.get(i));
                items.add(countryItem);

            }


        }

        // The adapter starts with the full list; later searches replace its contents with
        // setCountries.
        adapter = new CountryListAdapter(items);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * The filterData argument is the match count. While searching is true, this shows the loading
     * overlay. Otherwise, matches for a non-empty query hide the no-data layout, no matches for a
     * non-empty query show the no-result message, and an empty or null query changes nothing.
     */
    public void updateEmptyState(int filterData, CharSequence query) {
        if (searching) {
            noDataLayout.setVisibility(View.GONE);
            showLoadingOverlay(true, loadingLayout, -1);
            // The no-result text is filled in while the search is still running, so it already
            // names the query if the search comes back empty.
            noDataText.setText(getResources().getString(R.string.no_result_desc_4) + " \"" + query + "\"" + getResources().getString(R.string.no_result_desc_3) + " " + getResources().getString(R.string.no_result_desc_5));
        } else {
            if (filterData > 0 && query != null && !query.equals("")) {
                noDataLayout.setVisibility(View.GONE);
                showLoadingOverlay(false, loadingLayout, -1);


            } else if (filterData > 0 && (query == null || query.equals(""))) {

            } else if (filterData == 0 && query != null && !query.equals("")) {
                noDataLayout.setVisibility(View.VISIBLE);
                showLoadingOverlay(false, loadingLayout, -1);
                noDataText.setText(getResources().getString(R.string.no_result_desc_4) + " \"" + query + "\"" + getResources().getString(R.string.no_result_desc_3) + " " + getResources().getString(R.string.no_result_desc_5));
            } else if (filterData == 0 && query != null && query.equals("")) {

            }

        }

    }


}
