/*
 * Shows a limousine booking: driver, car, price, pickup time and addresses, plus a button that
 * opens the phone dialer for the driver. onCreate finds the views, then readIntentExtras reads the
 * SMTravelLimo under "limoList", the plan id shown as the ticket id, a status id, and a time
 * formatter chosen for the user's profile. bindLimoDetails fills each text view, using "-" or a
 * default string for missing values, and decides whether the contact button is enabled. onClick
 * requests the CALL_PHONE permission through PermissionUtils and, once it is granted, dials the
 * driver's country code and number.
 */
package com.lorsatix.sg.treasures.ui.travel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.DateFormats;
import com.lorsatix.sg.treasures.common.PermissionUtils;
import com.lorsatix.sg.treasures.model.SMTravelLimo;

import java.text.SimpleDateFormat;

/**
 * This <code>TravelArrangingLimoActivity</code> class shows the limousine details screen
 *
 */

public class TravelArrangingLimoActivity extends BaseActivity implements View.OnClickListener {

    private TextView driverNameView, carPlateView, carTypeView, priceView, pickupTimeView, homeAddressView, dropOffAddressView, remarksView , ticketIdView;
    private Button contactButton;
    private LinearLayout limoMessageLayout;
    private RelativeLayout carPlateLayout;
    private SMTravelLimo limo;
    /**
     * Time formatter whose pattern DateFormats supplies for the current user profile. It must be
     * created in readIntentExtras before bindLimoDetails formats the pickup time.
     */
    SimpleDateFormat dateFormat;
    /**
     * Defaults to 0 when the intent carries no "statusId".
     */
    int statusId;
    /**
     * Shown as the ticket id. A null or empty value shows "-".
     */
    String planId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_arranging_limo);
        setupLayout();
        // Order matters: views are looked up and the extras read before bindLimoDetails uses both.
        readIntentExtras();
        bindLimoDetails();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_travel_arranging_limo, getResources().getString(R.string.travel_arranging_limo), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        driverNameView = (TextView) findViewById(R.id.textViewDriverName);
        carPlateView = (TextView) findViewById(R.id.textViewCarPlateNo);
        carTypeView = (TextView) findViewById(R.id.textViewCarType);
        priceView = (TextView) findViewById(R.id.textViewEstimatedPricee);
        homeAddressView = (TextView) findViewById(R.id.tvHomeAddress);
        dropOffAddressView = (TextView) findViewById(R.id.tvDropOffAddress);
        pickupTimeView = (TextView) findViewById(R.id.textViewPickupTime);
        remarksView = (TextView) findViewById(R.id.tvRemarks);
        ticketIdView = (TextView) findViewById(R.id.textViewTicketId);
        limoMessageLayout = (LinearLayout) findViewById(R.id.limoMessageLayout);
        contactButton = (Button) findViewById(R.id.btnContact);
        carPlateLayout = (RelativeLayout) findViewById(R.id.limoCarPlateLayout);
    }

    protected void readIntentExtras() {
        limo = (SMTravelLimo) getIntent().getSerializableExtra("limoList");
        planId = getIntent().getStringExtra("planId");
        statusId = getIntent().getIntExtra("statusId",0);
        dateFormat = new SimpleDateFormat(DateFormats.getTimeFormat(AppPreferences.getInstance(this).getUserProfId()));
    }

    private void bindLimoDetails() {

        // First pass on the contact button: it is enabled in red only when the driver phone number
        // is non-null and non-empty, and disabled in grey otherwise. The listener is attached only
        // here. The later block enables the button only under this same phone condition, so an
        // enabled button always has its listener.
        if ((limo.getDriverPhone().getNumber() != null) && !(limo.getDriverPhone().getNumber().equals(""))) {
            contactButton.setEnabled(true);
            int red1Color = ContextCompat.getColor(this, R.color.red_1);
            // The colour resource resolves to an ARGB int. For an opaque colour,
            // Integer.toHexString gives eight hex digits, which Color.parseColor reads after "#"
            // as alpha, red, green, blue.
            contactButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(red1Color)));
            contactButton.setOnClickListener(this);
        } else {
            contactButton.setEnabled(false);
            int grey5Color = ContextCompat.getColor(this, R.color.grey_5);
            contactButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(grey5Color)));
        }

        if (planId != null) {
            if (planId.equals("")) {
                ticketIdView.setText("-");
            } else {
                ticketIdView.setText(planId);
            }
        } else{
            ticketIdView.setText("-");
        }

        if (limo != null) {
            // A null or empty driver name falls back to the default driver name string. The car
            // plate below follows the same pattern with its own default.
            if (limo.getDriverNm() == null) {
                driverNameView.setText(getResources().getString(R.string.travel_arranging_default_driver_name));

            } else if (limo.getDriverNm().equals("")) {
                driverNameView.setText(getResources().getString(R.string.travel_arranging_default_driver_name));

            } else {
                driverNameView.setText(limo.getDriverNm().toString());
            }

            if (limo.getDriverPlate() == null) {
                carPlateView.setText(getResources().getString(R.string.travel_arranging_default_car_plate));

            } else if (limo.getDriverPlate().equals("")) {
                carPlateView.setText(getResources().getString(R.string.travel_arranging_default_car_plate));

            } else {
                carPlateView.setText(limo.getDriverPlate().toString());
            }

            if (limo.getCarType() == null) {
                carTypeView.setText("-");
            } else if (limo.getCarType().equals("")) {
                carTypeView.setText("-");
            } else {
                carTypeView.setText(limo.getCarType().toString());
            }
            // A price of exactly zero is treated as no price. Otherwise it is formatted like the
            // hotel budget, so 85 with code "SGD" shows "SGD 85.00", and a missing code uses "$".
            if ((limo.getPrice() == 0)) {
                priceView.setText("-");
            } else if ((limo.getCurrencyCode() == null) || limo.getCurrencyCode().equals("")) {
                priceView.setText(String.format("%1s %2$,.2f", "$", limo.getPrice()));
            } else {
                priceView.setText(String.format("%1s %2$,.2f", limo.getCurrencyCode(), limo.getPrice()));
            }

            // The pickup time uses the time format chosen for the user's profile in
            // readIntentExtras.
            if (limo.getPickUpAt() != null) {
                pickupTimeView.setText(dateFormat.format(limo.getPickUpAt()));
            } else {
                pickupTimeView.setText("-");
            }

            // Pickup location, drop-off location and remarks each show "-" when they are null or
            // empty.
            if ((limo.getPickUpLoc() != null) && !(limo.getPickUpLoc().equals(""))) {
                homeAddressView.setText((limo.getPickUpLoc()));
            } else {
                homeAddressView.setText("-");
            }

            if ((limo.getDropOffLoc() != null) && !(limo.getDropOffLoc().equals(""))) {
                dropOffAddressView.setText((limo.getDropOffLoc()));
            } else {
                dropOffAddressView.setText("-");
            }

            if ((limo.getRemarks() != null) && !(limo.getRemarks().equals(""))) {
                remarksView.setText((limo.getRemarks()));
            } else {
                remarksView.setText("-");
            }
        }

        // This block overrides the button state set above. A missing or empty driver name, car
        // type or plate shows the message layout, hides the plate row and disables the button in
        // grey. Only when all three and a driver phone number are present is the button enabled
        // in red.
        if (statusId != 700){
            // The null checks run first, so the equals calls in the next branch are reached only
            // with non-null values. The branch for status 700 and the branch for any other status
            // apply identical checks, so the status id does not change what is shown.
            if((limo.getDriverNm() == null) || (limo.getCarType() == null) || (limo.getDriverPlate() == null)){
                limoMessageLayout.setVisibility(View.VISIBLE);
                carPlateLayout.setVisibility(View.GONE);
                contactButton.setEnabled(false);
                int grey5Color = ContextCompat.getColor(this, R.color.grey_5);
                contactButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(grey5Color)));
            } else if((limo.getDriverNm().equals("")) || (limo.getCarType().equals("")) || (limo.getDriverPlate().equals(""))){
                limoMessageLayout.setVisibility(View.VISIBLE);
                carPlateLayout.setVisibility(View.GONE);
                contactButton.setEnabled(false);
                int grey5Color = ContextCompat.getColor(this, R.color.grey_5);
                contactButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(grey5Color)));
            }else{
                limoMessageLayout.setVisibility(View.GONE);
                carPlateLayout.setVisibility(View.VISIBLE);
                // In the complete case the button is only ever turned on here. If the phone check
                // fails, it keeps the disabled grey state from the first pass.
                if ((limo.getDriverPhone().getNumber() != null) && !(limo.getDriverPhone().getNumber().equals(""))) {
                    contactButton.setEnabled(true);
                    int red1Color = ContextCompat.getColor(this, R.color.red_1);
                    contactButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(red1Color)));
                }
            }
        } else {
            if ((limo.getDriverNm() == null) || (limo.getCarType() == null) || (limo.getDriverPlate() == null)) {
                limoMessageLayout.setVisibility(View.VISIBLE);
                carPlateLayout.setVisibility(View.GONE);
                contactButton.setEnabled(false);
                int grey5Color = ContextCompat.getColor(this, R.color.grey_5);
                contactButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(grey5Color)));
            } else if ((limo.getDriverNm().equals("")) || (limo.getCarType().equals("")) || (limo.getDriverPlate().equals(""))) {
                limoMessageLayout.setVisibility(View.VISIBLE);
                carPlateLayout.setVisibility(View.GONE);
                contactButton.setEnabled(false);
                int grey5Color = ContextCompat.getColor(this, R.color.grey_5);
                contactButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(grey5Color)));
            } else {
                limoMessageLayout.setVisibility(View.GONE);
                carPlateLayout.setVisibility(View.VISIBLE);
                if ((limo.getDriverPhone().getNumber() != null) && !(limo.getDriverPhone().getNumber().equals(""))) {
                    contactButton.setEnabled(true);
                    int red1Color = ContextCompat.getColor(this, R.color.red_1);
                    contactButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(red1Color)));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The dialer is offered only for the contact button, and only when the driver's country
        // code is non-null. A null code makes the click do nothing.
        if ((v.getId() == R.id.btnContact) && (limo.getDriverPhone().getCountryCode() != null)){
            PermissionUtils.requestPermission(TravelArrangingLimoActivity.this, Manifest.permission.CALL_PHONE, false, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    // The intent is built only inside onGranted, so nothing happens until the
                    // permission is granted.
                    String countryCode = limo.getDriverPhone().getCountryCode();
                    StringBuilder phoneNo = new StringBuilder(countryCode);
                    // The number is the country code, a space, then the number, so code "1" with
                    // number "5550100" gives "tel:1 5550100".
                    phoneNo.append(" " + limo.getDriverPhone().getNumber());

                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
                    TravelArrangingLimoActivity.this.startActivity(callIntent);
                }

                @Override
                public void onDenied() {

                }

                @Override
                public void onSettingsOpened() {

                }
            });
        }

    }

    @Override
    protected Context getActivityContext() {
        return TravelArrangingLimoActivity.this;
    }
}
