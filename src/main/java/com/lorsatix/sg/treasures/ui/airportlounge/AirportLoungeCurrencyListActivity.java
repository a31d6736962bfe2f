/*
 * Fetches the lounge forex currency list in pages of 20 and shows it in a RecyclerView for
 * choosing one. onCreate runs setupLayout, which builds the adapter from intent extras, then
 * setupRecyclerView, which attaches that adapter, then loadCurrencyList, which sends a request at
 * the current offset through LoungeCurrencyListController. A response is handled by the public
 * onCurrencyListLoaded, which appends rows to currencyList, advances offset and requests the next
 * page until the last record, or by onCurrencyListError. Touching the list hides the keyboard.
 */
package com.lorsatix.sg.treasures.ui.airportlounge;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.airportlounge.LoungeCurrencyListController;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.SMForexCurrencyList;
import com.lorsatix.sg.treasures.ui.airportlounge.currency.CurrencyListAdapter;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexCurrencyListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexCurrencyListResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.ArrayList;
import java.util.List;

public class AirportLoungeCurrencyListActivity extends BaseActivity implements View.OnTouchListener {

    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter in setupLayout; rows are appended here and
     * notifyDataSetChanged is called once the last page arrives.
     */
    private List<SMForexCurrencyList> currencyList = new ArrayList<>();
    CurrencyListAdapter adapter;
    LinearLayoutManager layoutManager;
    RelativeLayout loadingLayout;
    GetLoungeForexCurrencyListResponse response;
    /**
     * Number of rows received so far, sent as the offset of the next page request.
     */
    int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_lounge_currency_list);
        setupLayout();
        // Must follow setupLayout, since the adapter it attaches is created there; reversing them
        // would attach a null adapter.
        setupRecyclerView();
        loadCurrencyList();
    }


    private void setupRecyclerView() {
        offset = 0;
        recyclerView = (RecyclerView) findViewById(R.id.recycleViewCurrencyList);
        recyclerView.setOnTouchListener(this);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_airport_lounge_currency_list
                , getResources().getString(R.string.select_currency), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // When the extra is absent, 9999 is passed to the adapter as the index.
        int index = getIntent().getIntExtra("index", 9999);
        boolean isOthers = getIntent().getBooleanExtra("isOthers", false);
        String currencyName = "";
        // A missing othersCurrencyName becomes an empty string rather than null before reaching
        // the adapter.
        if(getIntent().getStringExtra("othersCurrencyName") != null) {
            currencyName = getIntent().getStringExtra("othersCurrencyName");
        }
        String currencyCode = getIntent().getStringExtra("currencyCode");
        adapter = new CurrencyListAdapter(currencyList, this, index, isOthers, currencyName, currencyCode);
        loadingLayout = (RelativeLayout)findViewById(R.id.loungeForexCurrencyLoading);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_airport_lounge_currency_list, menu);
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

    private void loadCurrencyList(){
        // The overlay is shown for every page request and stays up across chained pages until the
        // last page or an error hides it.
        showLoadingOverlay(true,loadingLayout,-1);
        GetLoungeForexCurrencyListRequest request = new GetLoungeForexCurrencyListRequest();
        // Example with 45 currencies: offsets 0 and 20 each return 20 rows, and offset 40 returns
        // 5 marked last, giving 45 rows plus Others.
        request.setLimit(20);
        request.setOffset(offset);
        new LoungeCurrencyListController(this).currencyListTask.invoke(request);
    }

    /**
     * A null response shows the connectivity dialog; otherwise only the first status is examined.
     */
    public void onCurrencyListError(GetLoungeForexCurrencyListResponse response) {
        Log.d("Failed", "Get Currency List Failed");
        showLoadingOverlay(false,loadingLayout,-1);
        if(response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            // A 504 status hides the overlay without showing a toast; other codes toast their
            // description.
            if(((Status) response.getStatusList().get(0)).getStatusCode() != 504)
                showToast(this, ((Status) response.getStatusList().get(0)).getStatusDesc());
        }
    }

    public void onCurrencyListLoaded(GetLoungeForexCurrencyListResponse response, int offset) {
        if (response != null) {
            Log.d("Success", "Get Treatment Country List Success");
            this.response = response;

            // A page at offset 0 clears earlier rows and resets the counter, so a fresh first page
            // replaces stale data instead of appending to it.
            if (offset == 0) {
                currencyList.clear();
                this.offset = offset;
            }

            // A null or empty page adds nothing, leaves offset unchanged, stops paging and just
            // hides the overlay without notifying the adapter.
            if (this.response.getForexCurrencyList() != null && this.response.getForexCurrencyList().size() != 0) {
                for (int i = 0; i < this.response.getForexCurrencyList().size(); i++) {
                    currencyList.add(this.response.getForexCurrencyList().get(i));
                }

                // Adds a selectable Others entry with an empty code and id after the last page's
                // rows.
                if (this.response.isLastRecord()) {
                    SMForexCurrencyList others = new SMForexCurrencyList();
                    others.setCurrencyNm(getResources().getString(R.string.others));
                    others.setCurrencyCode("");
                    others.setCurrencyId("");
                    currencyList.add(others);
                }

                // Offset advances by the page's row count, so the Others entry is never counted.
                this.offset += this.response.getForexCurrencyList().size();
                if (this.response.isLastRecord()) {
                    adapter.notifyDataSetChanged();
                } else {
                    // Chains straight into the next page request; the return keeps the overlay
                    // visible until paging ends.
                    loadCurrencyList();
                    return;
                }
            }
            showLoadingOverlay(false, loadingLayout, 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false after hiding the keyboard lets the RecyclerView still receive the touch
        // for scrolling and taps.
        if (v.getId() == R.id.recycleViewCurrencyList)
            KeyboardUtils.hideKeyboard(getActivityContext(), v);
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return AirportLoungeCurrencyListActivity.this;
    }
}
