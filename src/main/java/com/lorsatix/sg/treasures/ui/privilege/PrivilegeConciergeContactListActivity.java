/*
 * Fetches concierge contacts from a service and lists one tappable row per phone number. onCreate
 * builds the layout first. requestConciergeContacts then invokes the presenter's task and shows a
 * loading overlay. The outcome arrives in handleContactDetails or handleContactDetailsFailure, and
 * both clear the loading flag and overlay. On success, every number goes through addPhoneRow,
 * whose rows ask for call permission when tapped and then open the dialer.
 */
package com.lorsatix.sg.treasures.ui.privilege;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.model.Phone;
import com.lorsatix.sg.treasures.model.SMContact;
import com.lorsatix.sg.treasures.privilege.ConciergeContactPresenter;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import java.util.ArrayList;

public class PrivilegeConciergeContactListActivity extends BaseActivity {

    /*
    Modules
     */
    ConciergeContactPresenter contactService;
    /*
    Layout
     */
    TextView phoneTitleView, phoneSectionTitle;
    /**
     * Reassigned for each row, so it only refers to the view of the most recently added row.
     */
    TextView phoneNumberView;
    Toolbar toolbar6;
    RelativeLayout mainLayout, loadingLayout;
    LinearLayout phoneListLayout, otherDetailsLayout;
    /*
    Data Set
     */
    ArrayList<String> phoneNumbers;
    /**
     * phoneNumbers, countryCodes and countries are parallel lists: the same index describes one
     * number. They are recreated on every successful response.
     */
    ArrayList<String> countryCodes;
    ArrayList<String> countries;
    GetConciergeContactDetailsResponse contactResponse;
    /**
     * True from the moment the request is sent until either result handler runs.
     */
    public boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_concierge_contact_list);
        this.setupLayout();
        requestConciergeContacts();
    }

    @Override
    protected void setupLayout() {

        this.setupToolbar(R.id.toolbar_activity_privilege_concierge_contact_list, "Sample Bank Concierge", true);
        toolbar6 = this.getToolbar();
        toolbar6.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        phoneListLayout = (LinearLayout) findViewById(R.id.phoneList);
        phoneSectionTitle = (TextView) findViewById(R.id.PhoneTextViewTitle);
        otherDetailsLayout = (LinearLayout) findViewById(R.id.otherDetailsLayout);
        loadingLayout = (RelativeLayout) findViewById(R.id.contactListLoading);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_privilege_concierge_contact_list, menu);
        // Returning false means the inflated menu is not displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The request is sent with no fields set.
     */
    private GetConciergeContactDetailsRequest getrequest() {
        GetConciergeContactDetailsRequest request = new GetConciergeContactDetailsRequest();
        return request;
    }

    private void requestConciergeContacts() {
        GetConciergeContactDetailsRequest request = getrequest();
        // A new presenter is built on each request and given this activity.
        contactService = new ConciergeContactPresenter(this);
        contactService.conciergeContactTask.invoke(request);
        loading = true;
        showLoadingOverlay(true, loadingLayout, 0);
    }

    public void handleContactDetails(GetConciergeContactDetailsResponse response) {
        // Stored even when null; the null check below only guards the row building.
        contactResponse = response;
        loading = false;
        showLoadingOverlay(false, loadingLayout, 0);
        Log.d("success", " Get Contact Details Success ");
        if (response != null) {
            // Earlier rows are removed first, so a repeated response does not duplicate the list.
            if (phoneListLayout != null) phoneListLayout.removeAllViews();
            contactResponse = response;

            phoneNumbers = new ArrayList<>();
            countryCodes = new ArrayList<>();
            countries = new ArrayList<>();

            // These are declared outside both loops. Entries with a missing number are skipped,
            // so no row shows a number carried over from another entry.
            String phoneNumber = "";
            String countryCode = "";
            String country = "";

            // The response's contact list must be non-null; each contact is read in order and its
            // rows are appended in that order.
            for (int i = 0; i < contactResponse.getContactList().size(); i++) {
                SMContact contact = contactResponse.getContactList().get(i);
                // A contact lacking a country or a phone list contributes no rows at all.
                if (contact.getCountry() != null && contact.getPhoneList() != null) {
                    // The translated country is used only when it exists and is non-empty. For
                    // example, country "Japan" with a translated country of "" shows "Japan".
                    if (contact.getTranslation() == null || contact.getTranslation().getCountry() == null
                            || contact.getTranslation().getCountry().equals("")) {
                        country = contact.getCountry();
                    } else
                        country = contact.getTranslation().getCountry();

                    for (int j = 0; j < contact.getPhoneList().size(); j++) {
                        // an entry with a missing number is skipped
                        if (contact.getPhoneList().get(j).getNumber() == null)
                            continue;
                        phoneNumber = contact.getPhoneList().get(j).getNumber();
                        // The country code may be null; addPhoneRow then shows and dials the bare
                        // number.
                        countryCode = contact.getPhoneList().get(j).getCountryCode();
                        countries.add(country);
                        countryCodes.add(countryCode);
                        phoneNumbers.add(phoneNumber);
                        // Rows are added while iterating, so the screen fills as the response is
                        // walked.
                        addPhoneRow(country, phoneNumber, countryCode);
                    }
                }
            }
        }
    }

    public void handleContactDetailsFailure(GetConciergeContactDetailsResponse response) {
        loading = false;
        showLoadingOverlay(false, loadingLayout, 0);
        if (response == null) {
            // A null failure response is treated as a connectivity problem and shown as a dialog.
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("failed", " Get Contact Details Failed ");
            // Only the first status entry is read, so the status list must be non-empty. A 504
            // code shows nothing; any other code shows its description as a toast.
            if (!(response.getStatusList().get(0).getStatusCode() == 504)) {
                showToast(this, response.getStatusList().get(0).getStatusDesc());
            }
        }
    }

    public void addPhoneRow(String country, final String number, final String countryCode) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View phonerow = inflater.inflate(R.layout.activity_more_about_contact_us_cell, null);
        phoneNumberView = (TextView) phonerow.findViewById(R.id.phoneNumData);
        phoneTitleView = (TextView) phonerow.findViewById(R.id.phoneNumTitle);
        // The phone section is hidden only when both lists are null; a non-null list leaves
        // visibility unchanged.
        if (phoneNumbers != null || countries != null) {

        } else {
            phoneSectionTitle.setVisibility(View.GONE);
            phoneListLayout.setVisibility(View.GONE);
        }

        if (countryCode != null) {
            phoneTitleView.setText(country);

            // With countryCode "+65" and number "62345678", the row shows "+65 62345678", and the
            // same builder text forms the "tel:" URI, so the dialed text matches the shown text.
            final StringBuilder builder = new StringBuilder(countryCode);

            builder.append(" " + number);

            phoneNumberView.setText(builder);
            phoneNumberView.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {
                    // Only a granted permission opens the dialer; denial or opening settings does
                    // nothing.
                    PermissionUtils.requestPermission(getActivityContext(),
                            Manifest.permission.CALL_PHONE, false,
                            new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + builder));
                                    startActivity(intent);
                                }

                                @Override
                                public void onDenied() { }

                                @Override
                                public void onSettingsOpened() { }
                            });
                }
            });
            // Each row is appended at the end of phoneListLayout.
            phoneListLayout.addView(phonerow);
        } else {
            // Without a country code, the raw number is both shown and dialed.
            phoneTitleView.setText(country);
            phoneNumberView.setText(number);
            phoneNumberView.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {
                    PermissionUtils.requestPermission(getActivityContext(),
                            Manifest.permission.CALL_PHONE, false,
                            new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                                    startActivity(intent);
                                }

                                @Override
                                public void onDenied() { }

                                @Override
                                public void onSettingsOpened() { }
                            });

                }
            });
            phoneListLayout.addView(phonerow);
        }
    }

    @Override
    protected Context getActivityContext() {
        return PrivilegeConciergeContactListActivity.this;
    }
}
