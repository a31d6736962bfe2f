/*
 * Lets the user pick an app language from a server list, saves it as the user preference, and
 * relaunches the app in that language. Loading follows the same chain as the currency screen.
 * initFields and setupLayout bind the adapter to the shared list and the stored language, and
 * loadUserPreference fetches the server preference. onUserPreferenceLoaded then requests the list,
 * and onLanguageListPage appends pages until getLastRecord is true. On tick, a selection equal to
 * the stored language just closes the screen, and any other selection asks for confirmation before
 * savePreference. onPreferenceUpdated stores the preference, sets the locale and restarts the app
 * process.
 */
package com.lorsatix.sg.treasures.ui.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.lorsatix.sg.treasures.common.LocaleContextHelper;
import com.lorsatix.sg.treasures.model.SMLanguage;
import com.lorsatix.sg.treasures.model.SMPreference;
import com.lorsatix.sg.treasures.settings.LanguageSettingPresenter;
import com.lorsatix.sg.treasures.ui.more.adapter.LanguageAdapter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLanguageListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLanguageListResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.ArrayList;
import java.util.List;

public class LanguageSettingActivity extends BaseActivity {

    private RecyclerView languageList;
    /**
     * The adapter holds this same list, which is only cleared and appended to, so
     * notifyDataSetChanged is enough to show new items.
     */
    private List<SMLanguage> languages;
    private LanguageAdapter adapter;
    private SMLanguage selectedLanguage;
    private LinearLayout loadingLayout;

    private LanguageSettingPresenter languageWebService;

    /**
     * The preference is replaced by the server copy on load, and only its language is changed
     * before saving.
     */
    private SMPreference preference;

    private int pageSize;
    private int offset;

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        // Must run before setupLayout, which passes languages and selectedLanguage to the adapter.
        // loadUserPreference then starts the load chain.
        initFields();
        setupLayout();
        loadUserPreference();
    }

    protected void initFields(){

        languageWebService = new LanguageSettingPresenter(this);
        preference = new SMPreference();
        languages = new ArrayList<>();
        pageSize = 9999;
        offset = 0;
        // The stored language is the adapter's initial selection. It is also what confirmSelection
        // compares against.
        selectedLanguage = AppPreferences.getInstance(this).getPreference().getLanguage();
    }

    @Override
    protected void setupLayout() {

        setupToolbar(R.id.toolbar_activity_language_setting, getResources().getString(R.string.more_label_language), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Language not yet selected, finish activity
                onBackPressed();
            }
        });

        languageList = findViewById(R.id.language_recycler_view);
        loadingLayout = findViewById(R.id.loading_layout);

        languageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LanguageAdapter(this, languages, selectedLanguage);
        languageList.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_language_setting, menu);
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

    private void confirmSelection(){

        // An empty list means nothing was loaded, so the tick only closes the screen.
        if(languages.size() > 0){
            selectedLanguage = adapter.getSelectedLanguage();
            // If no language is stored locally, this test is false and the confirmation dialog is
            // always shown. When the ids match, nothing is sent.
            if(AppPreferences.getInstance(this).getPreference().getLanguage()!= null && selectedLanguage.getLanguageId().equals(AppPreferences.getInstance(this).getPreference().getLanguage().getLanguageId())){
                onBackPressed();
            }
            else {
                // confirmation message when user tries to change the app language setting

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage(getResources().getString(R.string.popup_change_language));

                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The locale is set in onPreferenceUpdated, once the update request succeeds.
                        savePreference();
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // User click no, do nothing
                        dialog.cancel();
                    }
                });

                builder.show();
            }


        }else{

            onBackPressed();
        }
    }

    private void loadUserPreference(){

        // Show loading screen
        showLoadingOverlay(true, loadingLayout, -1);

        GetUserPreferenceRequest gallery = new GetUserPreferenceRequest();
        languageWebService.loadTask.invoke(gallery);
    }

    public void onUserPreferenceLoaded(GetUserPreferenceResponse getUserPreferenceResponse) {

        // If this step never runs, the list request is never made, the list stays empty, and
        // confirmSelection just goes back.
        preference = getUserPreferenceResponse.getPreference();
        requestLanguageList();
    }

    public void onUserPreferenceFailed(GetUserPreferenceResponse getUserPreferenceResponse){

        // Hide loading screen
        showLoadingOverlay(false, loadingLayout, -1);

        Log.d("LanguageSettingActivity", "Get User Preference Failed");

        //If response is not empty
        if(getUserPreferenceResponse!= null){

            showToast(this, ((Status) getUserPreferenceResponse.getStatusList().get(0)).getStatusDesc());

        }
        else{

            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        }

    }

    private void requestLanguageList(){

        GetLanguageListRequest camera = new GetLanguageListRequest();
        // Each request asks for up to 9999 records from offset, sorted ascending by sort key 1.
        camera.setLimit(pageSize);
        camera.setOffset(offset);
        camera.setSortAsc(true);
        camera.setSortBy(1);
        languageWebService.languageListTask.invoke(camera);
    }

    public void onLanguageListPage(GetLanguageListResponse languageListResponse, int page){

        Log.d("LanguageSettingActivity", "Get Language List success");
        // Page 0 clears the list before appending. The adapter is refreshed only after the last
        // page, and until then offset grows by each page's item count.
        if (page == 0) {
            languages.clear();
        }

        // Append new items
        languages.addAll(languageListResponse.getLanguageList());

        if (languageListResponse.getLastRecord()) {
            // Hide loading screen
            showLoadingOverlay(false, loadingLayout, -1);
            // No need to load more
            adapter.notifyDataSetChanged();
        }
        else {
            // Increment offset
            offset += languageListResponse.getLanguageList().size();
            requestLanguageList();
        }
    }

    public void onLanguageListFailed(GetLanguageListResponse getLanguageListResponse) {

        // Hide loading screen
        showLoadingOverlay(false, loadingLayout, -1);

        Log.d("LanguageSettingActivity", "Get Language List Failed");
        //If response is not empty
        if (getLanguageListResponse != null){

            // A status code of 504 suppresses the toast, but the overlay has already been hidden.
            if(((Status) getLanguageListResponse.getStatusList().get(0)).getStatusCode() != 504){
                showToast(this, ((Status) getLanguageListResponse.getStatusList().get(0)).getStatusDesc());
            }

        }
        else {

            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        }
    }

    private void savePreference(){

        // Show loading screen
        showLoadingOverlay(true, loadingLayout, 0);

        UpdateUserPreferenceRequest request = new UpdateUserPreferenceRequest();
        // Only the language is changed on the loaded preference, so its other fields are sent back
        // as they were.
        preference.setLanguage(selectedLanguage);
        request.setPreference(preference);
        languageWebService.updateTask.invoke(request);
    }

    public void onPreferenceUpdated(UpdateUserPreferenceResponse updateUserPreferenceResponse){

        // Hide loading screen
        showLoadingOverlay(false, loadingLayout, 0);
        // Both the local preference and the locale are saved before the restart, because
        // killProcess below ends this process.
        AppPreferences.getInstance(this).setPreference(preference);
        LocaleContextHelper.setLanguage(this, selectedLanguage.getLanguageId());

        // Restart the app so the new language takes effect
        Intent intent = getPackageManager().getLaunchIntentForPackage(getActivityContext().getPackageName());
        // NEW_TASK combined with CLEAR_TASK starts the package's launch activity in a fresh task
        // and clears the existing activities, with isCrashRestart set to false.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isCrashRestart", false);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        finish();
    }

    public void onPreferenceUpdateFailed(UpdateUserPreferenceResponse updateUserPreferenceResponse){

        // Hide loading screen
        showLoadingOverlay(false, loadingLayout, 0);

        Log.d("LanguageSettingActivity", "Update User Preference Failed");

        // On failure the screen stays open with the same selection, so the user can confirm again.
        if(updateUserPreferenceResponse!= null){

            showToast(this, ((Status) updateUserPreferenceResponse.getStatusList().get(0)).getStatusDesc());
        }
        else{

            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue),
                    getResources().getString(R.string.desc_connecitivity_issue));
        }
    }
}
