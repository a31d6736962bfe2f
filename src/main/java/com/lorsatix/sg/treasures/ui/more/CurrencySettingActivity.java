/*
 * Lets the user pick a currency from a server list and saves it as the user preference. onCreate
 * runs initFields, then setupLayout, then loadUserPreference, in that order. When
 * onUserPreferenceLoaded runs, it keeps the server preference and requests the currency list.
 * onCurrencyListPage appends each page to the shared list and requests more until getLastRecord is
 * true, then refreshes the adapter. The tick button runs confirmSelection, which calls
 * savePreference with the fetched preference carrying the new currency. On success,
 * onPreferenceUpdated stores that preference locally and returns to the home screen.
 */
package com.lorsatix.sg.treasures.ui.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.model.SMCurrency;
import com.lorsatix.sg.treasures.model.SMPreference;
import com.lorsatix.sg.treasures.settings.CurrencySettingPresenter;
import com.lorsatix.sg.treasures.ui.home.HomeMainActivity;
import com.lorsatix.sg.treasures.ui.more.adapter.CurrencyAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetCurrencyListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetCurrencyListResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.ArrayList;
import java.util.List;

public class CurrencySettingActivity extends BaseActivity{

    private RecyclerView currencyList;
    /**
     * This one list instance is handed to the adapter in setupLayout. It is only cleared and
     * appended to, never replaced, so the adapter sees the new items once notified.
     */
    private List<SMCurrency> currencies;
    private CurrencyAdapter adapter;
    private SMCurrency selectedCurrency;
    private LinearLayout loadingLayout;

    private CurrencySettingPresenter currencyWebService;

    /**
     * The preference starts as an empty SMPreference and is replaced by the server copy in
     * onUserPreferenceLoaded. savePreference changes only its currency, so the other fields go
     * back as loaded.
     */
    private SMPreference preference;

    /**
     * pageSize is the limit sent with every list request, and offset advances by each page's item
     * count.
     */
    private int pageSize;
    private int offset;

    @Override
    protected Context getActivityContext(){
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_setting);
        // Must run before setupLayout, which hands currencies and selectedCurrency to the adapter.
        // loadUserPreference then starts the load chain.
        initFields();
        setupLayout();
        loadUserPreference();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_currency_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.tickBtn) {
            confirmSelection();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty list means nothing was loaded, for example because the preference or list request
     * failed. In that case the tick only closes the screen and sends no update.
     */
    private void confirmSelection(){

        if(currencies.size() > 0){

            selectedCurrency = adapter.getSelectedCurrency();
            savePreference();
        }else{

            onBackPressed();
        }
    }

    @Override
    protected void setupLayout() {

        setupToolbar(R.id.toolbar_activity_currency_setting, getResources().getString(R.string.more_label_currency), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Currency not yet selected, finish activity
                onBackPressed();
            }
        });

        currencyList = findViewById(R.id.currency_recycler_view);
        loadingLayout = findViewById(R.id.loading_layout);

        currencyList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CurrencyAdapter(this, currencies, selectedCurrency);
        currencyList.setAdapter(adapter);
    }

    protected void initFields(){

        currencyWebService = new CurrencySettingPresenter(this);
        preference = new SMPreference();
        currencies = new ArrayList<>();
        pageSize = 9999;
        offset = 0;
        // The locally stored currency is the adapter's initial selection, before anything is
        // fetched from the server.
        selectedCurrency = AppPreferences.getInstance(this).getPreference().getCurrency();
    }

    private void loadUserPreference(){

        // Show loading screen
        showLoadingOverlay(true, loadingLayout, -1);

        GetUserPreferenceRequest gallery = new GetUserPreferenceRequest();
        currencyWebService.loadTask.invoke(gallery);
    }

    private void requestCurrencyList(){

        GetCurrencyListRequest camera = new GetCurrencyListRequest();
        // Each request asks for up to pageSize (9999) records from the current offset, sorted
        // ascending by sort key 1.
        camera.setLimit(pageSize);
        camera.setOffset(offset);
        camera.setSortAsc(true);
        camera.setSortBy(1);
        currencyWebService.currencyListTask.invoke(camera);
    }

    private void savePreference(){

        // Show loading screen
        showLoadingOverlay(true, loadingLayout, 0);

        UpdateUserPreferenceRequest request = new UpdateUserPreferenceRequest();
        preference.setCurrency(selectedCurrency);
        request.setPreference(preference);
        currencyWebService.updateTask.invoke(request);
    }

    /**
     * Callback for web service trigger
     * */

    public void onUserPreferenceLoaded(GetUserPreferenceResponse getUserPreferenceResponse) {

        preference = getUserPreferenceResponse.getPreference();
        requestCurrencyList();
    }

    public void onUserPreferenceFailed(GetUserPreferenceResponse getUserPreferenceResponse){

        // Hide loading screen
        showLoadingOverlay(false, loadingLayout, -1);

        Log.d("CurrencySettingActivity", "Get User Preference Failed");

        //If response is not empty
        if(getUserPreferenceResponse!= null){

            showToast(this, ((Status) getUserPreferenceResponse.getStatusList().get(0)).getStatusDesc());
        }
        else{

            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        }

    }

    /**
     * A page numbered 0 clears the list first, so a load that starts again does not duplicate
     * items. For example, a first page of 50 items with lastRecord false sets offset to 50 and
     * requests again. When a later page has lastRecord true, the overlay is hidden and the adapter
     * is refreshed once.
     */
    public void onCurrencyListPage(GetCurrencyListResponse currencyListResponse, int page){

        Log.d("CurrencySettingActivity", "Get Currency List success");
        if (page == 0) {
            currencies.clear();
        }

        // Append new items
        currencies.addAll(currencyListResponse.getCurrencyList());

        if (currencyListResponse.getLastRecord()) {
            // Hide loading screen
            showLoadingOverlay(false, loadingLayout, -1);
            // No need to load more
            adapter.notifyDataSetChanged();
        }
        else {
            // Increment offset
            offset += currencyListResponse.getCurrencyList().size();
            requestCurrencyList();
        }
    }

    public void onCurrencyListFailed(GetCurrencyListResponse getCurrencyListResponse) {

        // Hide loading screen
        showLoadingOverlay(false, loadingLayout, -1);

        Log.d("CurrencySettingActivity", "Get Currency List Failed");
        //If response is not empty
        if (getCurrencyListResponse != null){

            // A status code of 504 shows no toast, although the overlay is still hidden above.
            if(((Status) getCurrencyListResponse.getStatusList().get(0)).getStatusCode() != 504){
                showToast(this, ((Status) getCurrencyListResponse.getStatusList().get(0)).getStatusDesc());
            }

        }
        else {

            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        }
    }

    public void onPreferenceUpdated(UpdateUserPreferenceResponse updateUserPreferenceResponse){

        // Hide loading screen
        showLoadingOverlay(false, loadingLayout, 0);
        // The local copy is updated only after the server has accepted the update.
        AppPreferences.getInstance(this).setPreference(preference);

        // Return to home screen with the updated currency
        Intent homeIntent = new Intent(getActivityContext(), HomeMainActivity.class);
        // CLEAR_TOP, together with the currencyUpdated extra, sends the user back to
        // HomeMainActivity, and this screen then finishes.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("currencyUpdated", true);
        startActivity(homeIntent);
        finish();
    }

    public void onPreferenceUpdateFailed(UpdateUserPreferenceResponse updateUserPreferenceResponse){

        // Hide loading screen
        showLoadingOverlay(false, loadingLayout, 0);

        Log.d("CurrencySettingActivity", "Update User Preference Failed");

        // The screen stays open on failure, so the user can press tick again.
        if(updateUserPreferenceResponse!= null){

            showToast(this, ((Status) updateUserPreferenceResponse.getStatusList().get(0)).getStatusDesc());
        }
        else{

            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        }
    }
}
