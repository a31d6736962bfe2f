/*
 * Lets the user pick a treatment country from a server-backed list that can be filtered by typed
 * text; the row adapter then returns the choice. Requests go out through loadCountries to the
 * presenter's countryListTask, and results come back into onCountryListSuccess or
 * onCountryListFailed, which may chain further requests. An empty search first fetches default
 * countries (searchMode 1) into cachedCountries, then the full list (searchMode 0) with those
 * defaults in front. Typed text switches to paged search (searchMode 2). displayedCountries is the
 * same list object the adapter shows, so each change to it is followed by notifyDataSetChanged.
 */
package com.lorsatix.sg.treasures.ui.healthscreening;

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
import com.lorsatix.sg.treasures.healthscreening.HealthScreeningCountryPresenter;
import com.lorsatix.sg.treasures.model.SMCountry;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.healthscreening.adapter.CountryAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTreatmentCountryListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTreatmentCountryListResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.ArrayList;
import java.util.List;

public class HealthScreeningSearchCountryActivity extends BaseActivity implements View.OnTouchListener
{
    /**
     * Built in setupLayout around displayedCountries and the incoming countryCode, which it marks
     * with a check.
     */
    CountryAdapter adapter;
    /**
     * The rows on screen, held by reference by the adapter, so edits here change what it shows.
     */
    private List<SMCountry> displayedCountries;
    /**
     * Default countries from the last searchMode 1 response, placed ahead of the next full-list
     * page; cleared whenever the search text changes.
     */
    private List<SMCountry> cachedCountries;
    private EditText searchInput;
    private RecyclerView recyclerView;
    private RelativeLayout mainLayout;
    LinearLayoutManager layoutManager;
    String countryCode;

    HealthScreeningCountryPresenter countryService ;
    /**
     * Latest accepted response; the scroll listener and the no-data check read it.
     */
    GetTreatmentCountryListResponse response ;

    /**
     * Offset of the next request: reset to 0 for a new list and advanced by the size of each shown
     * page, cached defaults included.
     */
    int offset;
    ProgressBar progressBar2;
    /**
     * Set while a scroll-triggered page is pending; cleared on success and on a non-504 failure.
     */
    boolean loadingMore;
    /**
     * 0 asks for the full list, 1 for default countries, 2 for a typed search; the value is also
     * sent as the request's isDefault.
     */
    private int searchMode;
    /**
     * Copied from each shown response; once true the scroll listener stops asking for pages.
     */
    boolean lastRecord;
    String lastCountryNm= "";

    RelativeLayout loadingLayout;
    RelativeLayout noDataLayout;
    TextView noDataText;

    /**
     * The lists exist before onCreate so the adapter made in setupLayout can hold the same
     * displayedCountries object.
     */
    public HealthScreeningSearchCountryActivity()
    {
        displayedCountries = new ArrayList();
        cachedCountries = new ArrayList();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_screening_search_country);
        // setupLayout must run first: setupCountrySearch attaches the adapter, and loadCountries
        // uses loadingLayout and progressBar2, all of which are created there.
        setupLayout();
        setupCountrySearch();
    }

    @Override
    protected Context getActivityContext() {
        return HealthScreeningSearchCountryActivity.this;
    }

    @Override
    protected void setupLayout()
    {

        setupToolbar(R.id.toolbar_activity_health_screening_search_country,"",true);
        final Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.btn_general_back_grey);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

                KeyboardUtils.hideKeyboard(getActivityContext(),searchInput);

            }
        });

        // countryCode stays null when the extra is absent, and the adapter then checks no row.
        if(getIntent().getStringExtra("countryCode") != null){
            countryCode = getIntent().getStringExtra("countryCode");
        }
        adapter = new CountryAdapter( displayedCountries, countryCode);

        progressBar2 = (ProgressBar) findViewById(R.id.progressBarLoading);
        loadingLayout  = (RelativeLayout) findViewById(R.id.healthScreeningSearchAirportLoading);
        noDataLayout = (RelativeLayout) findViewById(R.id.noDataLayout);
        noDataText = (TextView) findViewById(R.id.noDataDisplayText);
        mainLayout= (RelativeLayout) findViewById(R.id.mainLayout);
    }


    private void setupCountrySearch()
    {
        offset = 0;
        countryService = new HealthScreeningCountryPresenter(this);
        searchInput = (EditText) findViewById(R.id.inputSearchAirport);
        searchInput.setHint(getResources().getString(R.string.search_country));
        // The color int is turned into a hex string and parsed back; for an opaque color such as
        // 0xFF000000 this gives "#ff000000" and the same int.
        searchInput.setHintTextColor(Color.parseColor("#"+Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.hintfontcolor))));
        searchInput.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
        searchInput.setTextColor( Color.parseColor("#"+Integer.toHexString(ContextCompat.getColor(getActivityContext(), R.color.black_1))));
        searchInput.setTextSize(18);
        searchInput.setBackgroundColor(Color.WHITE);
        recyclerView = (RecyclerView) findViewById(R.id.recycleViewSearchCountry);
        recyclerView.setOnTouchListener(this);
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setHasFixedSize(true);
        layoutManager  = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Starts with the default countries; the success handler then chains the full-list
        // request.
        searchMode= 1;
        loadCountries(true);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text means the default-then-full sequence (mode 1, isFull true); any text
                // means a search from offset 0 (mode 2, isFull false).
                int length = s.length();
                if (length == 0)
                {
                    searchMode = 1;
                }
                else
                {
                    searchMode = 2;
                }

                boolean isFull = false;
                if(length==0){
                    isFull = true;

                }
                // The old rows and cache are dropped and the view refreshed before the new
                // request, so rows and defaults from the previous text are not kept.
                offset = 0;
                recyclerView.stopScroll();
                cachedCountries.clear();
                displayedCountries.clear();
                adapter.notifyDataSetChanged();
                loadCountries(isFull);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_health_screening_search_country, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Clearing the text fires afterTextChanged, which resets the lists and reloads the
        // defaults.
        if (id == R.id.clearBtn)
        {
           clearSearchText();
        }

        return super.onOptionsItemSelected(item);
    }

    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if ( !lastRecord){

                // The adapter's total item count. With 50 rows, the next page is requested once
                // position 49 is visible.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (!loadingMore && totalItemCount==lastVisibleItem+1)
                {
                    // Set before the request so the scroll events that follow do not send the same
                    // page again.
                    loadingMore = true;

                    // Leaves lastCountryNm holding the name of the last entry in the latest
                    // response.
                    for(SMCountry country: response.getCountryList()){
                        lastCountryNm = country.getCountryNm();
                    }

                    // Asks for the next page at the current offset, in the current searchMode.
                    loadCountries(false);

                }

            }


        }
    };

    private void clearSearchText(){

        if (searchInput.getText().length() > 0)
        {
            KeyboardUtils.hideKeyboard(this,mainLayout);
            searchInput.setText("");
        }
    }


    public void loadCountries(boolean isFull)
    {

        // A full overlay covers an empty list; when rows are already shown, only progressBar2
        // appears.
        if(displayedCountries.size() == 0){
            showLoadingOverlay(true, loadingLayout, -1);
        }else {
            progressBar2.setVisibility(View.VISIBLE);

        }

        GetTreatmentCountryListRequest request = new GetTreatmentCountryListRequest();
        request.setOffset(offset);
        // searchMode 0 asks for up to 9999 rows in one response; modes 1 and 2 ask for pages of
        // 50.
        request.setLimit(searchMode==0? 9999:50);
        request.setIsDefault(searchMode);
        request.setSearchTerm(searchInput.getText().toString());
        Object[] params = {request,isFull};
        countryService.countryListTask.invoke(params);
    }

    public void onCountryListSuccess(GetTreatmentCountryListResponse response,int mode, int off,boolean isFull)
    {
        // Cleared first, even for a response that is then ignored, so scrolling can request pages
        // again.
        loadingMore = false;

        if (response != null)
        {
            // A response for a mode the screen has left since (a search typed or cleared while it
            // was pending) is ignored, so it cannot replace the current list or mode.
            if (mode != searchMode) {
                // This early return also skips the no-data and progress-bar updates at the end.
                return;
            }
            Log.d("Success", "Get Treatment Country List Success");
            this.response = response;
            if (this.response.getCountryList() != null)
            {


                // Default countries are cached first, then the remaining list is requested
                if(mode ==1){
                    cachedCountries.clear();
                    for (int i=0 ; i< this.response.getCountryList().size(); i++){
                        cachedCountries.add(this.response.getCountryList().get(i));
                    }
                    // Switching to mode 0 before the call makes the next request ask for the full
                    // list and lets its response pass the mode check.
                    searchMode = 0;

                    loadCountries(isFull);

                }else {
                    // A first page (offset 0 here or in the response) replaces the shown rows;
                    // later pages are appended.
                    if(offset ==0|| off ==0){
                        lastCountryNm= "";
                        recyclerView.stopScroll();
                        displayedCountries.clear();
                    }

                    // The defaults are inserted into the response's own list, so they count toward
                    // offset and the empty check below; e.g. 5 defaults and 200 countries give 205
                    // rows and offset 205.
                    if(cachedCountries != null && cachedCountries.size() > 0){
                        this.response.getCountryList().addAll(0,cachedCountries);
                    }

                    for (int i=0 ; i< this.response.getCountryList().size(); i++){
                        displayedCountries.add(this.response.getCountryList().get(i));
                    }

                    offset += this.response.getCountryList().size();
                    lastRecord = this.response.isLastRecord();

                    adapter.notifyDataSetChanged();

                    showLoadingOverlay(false, loadingLayout, 0);


                    // With isFull true the sequence runs once more with isFull false: defaults
                    // again, then the full list replacing the rows from offset 0; that second pass
                    // stops here because isFull is false.
                    if(isFull && searchMode ==0){
                        offset =0;
                        searchMode =1;
						loadCountries(false);
                    }
                }
            }
        }

        // Also runs for a null response, using the previously stored one; after a mode 1 response
        // it checks the default list. The term is quoted in the message only when the search box
        // has text.
        if (this.response != null && this.response.getCountryList() != null && this.response.getCountryList().size()==0){
            noDataLayout.setVisibility(View.VISIBLE);
            if(this.searchInput.getText().toString() != null && !this.searchInput.getText().toString().equals("") ){
                String noResult= getResources().getString(R.string.no_result_desc)+ " \""+ this.searchInput.getText()+"\"" +
                        getResources().getString(R.string.no_result_desc_country);
                noDataText.setText(noResult);
            }
        }else {
            noDataLayout.setVisibility(View.GONE);
            noDataText.setText("");
        }
        progressBar2.setVisibility(View.GONE);
    }

    public void onCountryListFailed(GetTreatmentCountryListResponse response)
    {
        Log.d("Failed", "Get Treatment Country List Failed");
        if (response == null)
        {
            // A null response shows a connectivity dialog only; loadingMore and the loaders are
            // not touched.
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));

        }else {

            // Only the first status is checked. A 504 retries at the current offset and mode,
            // leaving the loaders showing; any other code ends loading and shows the server's
            // description.
            if (((Status) response.getStatusList().get(0)).getStatusCode() != 504){
                loadingMore = false;
                showToast(this,((Status) response.getStatusList().get(0)).getStatusDesc());
                progressBar2.setVisibility(View.GONE);
                showLoadingOverlay(false, loadingLayout, -1);
            }else {
                loadCountries(false);
            }

        }

    }




    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int id = v.getId();
        if(id == R.id.recycleViewSearchCountry){
            KeyboardUtils.hideKeyboard(getActivityContext(),v);
        }

        // Returning false leaves the touch to the RecyclerView, so rows still scroll and take
        // clicks.
        return false;

    }
}
