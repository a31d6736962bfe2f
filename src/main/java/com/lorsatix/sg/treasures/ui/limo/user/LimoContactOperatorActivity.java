package com.lorsatix.sg.treasures.ui.limo.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.limo.LimoContactOperatorActions;
import com.lorsatix.sg.treasures.model.Phone;
import com.lorsatix.sg.treasures.model.SMContact;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsResponse;

import java.util.List;

/**
 * Phone numbers to reach about a booking: the driver's (or ambassador's) numbers from the
 * "phoneList" extra once the booking is assigned, and the operator numbers from the concierge
 * contact details. Extras: bookingServiceType (0 limo, 1 ambassador), isDriverNeeded,
 * bookingStatusId, phoneList.
 */
public class LimoContactOperatorActivity extends BaseActivity {

    LinearLayout loadingLayout, driverLayout, operatorLayout;
    TextView driverTitle;
    GetConciergeContactDetailsResponse contactResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limo_contact_operator);
        setupLayout();
        showDriverPhones();
        loadContactDetails();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_limo_contact_operator, getResources().getString(R.string.title_limo_contact_operator), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadingLayout = (LinearLayout) findViewById(R.id.limoContactOperatorLoading);
        driverLayout = (LinearLayout) findViewById(R.id.limoContactDriverLayout);
        operatorLayout = (LinearLayout) findViewById(R.id.limoContactOperatorLayout);
        driverTitle = (TextView) findViewById(R.id.limoContactDriverTitle);
    }

    /**
     * Driver numbers are shown only for an assigned booking (status 300) that has a driver or
     * ambassador and numbers to call.
     */
    @SuppressWarnings("unchecked")
    private void showDriverPhones() {
        List<Phone> phoneList = (List<Phone>) getIntent().getSerializableExtra("phoneList");
        boolean isDriverNeeded = getIntent().getBooleanExtra("isDriverNeeded", false);
        int statusId = getIntent().getIntExtra("bookingStatusId", 0);
        int serviceType = getIntent().getIntExtra("bookingServiceType", 0);

        if ((isDriverNeeded || serviceType == 1) && statusId == 300 && phoneList != null && phoneList.size() > 0) {
            driverTitle.setText(getResources().getString(serviceType == 1 ? R.string.lbl_contact_ambassador : R.string.lbl_contact_driver));
            driverTitle.setVisibility(View.VISIBLE);
            for (Phone phone : phoneList) {
                if (phone.getNumber() != null && !phone.getNumber().equals("")) {
                    addPhoneRow(driverLayout, phone.getType(), phone.getCountryCode(), phone.getNumber());
                }
            }
        }
    }

    private void loadContactDetails() {
        showLoadingOverlay(true, loadingLayout, 0);
        new LimoContactOperatorActions(this).contactTask.invoke(new GetConciergeContactDetailsRequest());
    }

    /**
     * Called once per pass; the operator rows are rebuilt each time.
     */
    public void onContactDetailsLoaded(GetConciergeContactDetailsResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        if (response == null || response.getContactList() == null) {
            return;
        }
        Log.d("Success", "Get Concierge Contact Details Success");
        contactResponse = response;
        operatorLayout.removeAllViews();
        for (SMContact contact : response.getContactList()) {
            if (contact.getPhoneList() == null) {
                continue;
            }
            String country = contact.getCountry();
            if (contact.getTranslation() != null && contact.getTranslation().getCountry() != null
                    && !contact.getTranslation().getCountry().equals("")) {
                country = contact.getTranslation().getCountry();
            }
            for (Phone phone : contact.getPhoneList()) {
                if (phone.getNumber() != null && !phone.getNumber().equals("")) {
                    addPhoneRow(operatorLayout, country, phone.getCountryCode(), phone.getNumber());
                }
            }
        }
    }

    public void onContactDetailsFailed(GetConciergeContactDetailsResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        Log.d("Failed", "Get Concierge Contact Details Failed");
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else if (response.getStatusList() != null && response.getStatusList().size() > 0
                && response.getStatusList().get(0).getStatusCode() != 504) {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    /**
     * One row shows the title and "code number"; a tap opens the dialer with it once CALL_PHONE is
     * granted.
     */
    private void addPhoneRow(LinearLayout parent, String title, String countryCode, String number) {
        View row = LayoutInflater.from(this).inflate(R.layout.activity_more_about_contact_us_cell, parent, false);
        TextView titleView = (TextView) row.findViewById(R.id.phoneNumTitle);
        TextView numberView = (TextView) row.findViewById(R.id.phoneNumData);
        final String dialNumber = countryCode != null ? countryCode + " " + number : number;
        titleView.setText(title);
        numberView.setText(dialNumber);
        numberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestPermission(getActivityContext(), Manifest.permission.CALL_PHONE, false,
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNumber)));
                            }

                            @Override
                            public void onDenied() {
                            }

                            @Override
                            public void onSettingsOpened() {
                            }
                        });
            }
        });
        parent.addView(row);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
