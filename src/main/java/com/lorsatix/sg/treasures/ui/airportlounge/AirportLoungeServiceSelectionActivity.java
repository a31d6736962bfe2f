/*
 * Entry screen for the lounge feature. It starts the beacon service when created and offers two
 * buttons: one opens a new service reservation, and the other opens the food menu list.
 * onActivityResult handles results for request codes 141 and 140. Depending on the Bluetooth state
 * and the location permission, it either asks the beacon controller to continue with the location
 * permission request, or, when Bluetooth is off, shows a dialog. Dismissing that dialog stops the
 * service and stores the feature as off for the current user profile.
 */
package com.lorsatix.sg.treasures.ui.airportlounge;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.BeaconServiceController;
import com.lorsatix.sg.treasures.dao.UserPreferencesDataAccess;

public class AirportLoungeServiceSelectionActivity extends BaseActivity {

    private Button requestServiceButton;
    private Button foodMenuButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_lounge_service_selection);
        setupLayout();

        // Start the BLE service
        BeaconServiceController.getInstance(this).start(false);

    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_airport_lounge_service_selection, getActivityContext().getString(R.string.title_airport_lounge), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        requestServiceButton = (Button)findViewById(R.id.request_service_btn);
        foodMenuButton = (Button)findViewById(R.id.food_menu_btn);
        requestServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reservationIntent = new Intent(getActivityContext(), AirportLoungeNewServiceReservationActivity.class);
                startActivity(reservationIntent);
            }
        });
        foodMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the lounge list screen, this opens the food menu list with no menuKey or
                // loungeNameKey extras.
                Intent foodMenuIntent = new Intent(getActivityContext(), AirportLoungeNewFoodMenuListActivity.class);
                startActivity(foodMenuIntent);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 141 the handler acts only when the device has a Bluetooth adapter. With none,
        // the result is ignored.
        if(requestCode == 141) {
            if(BluetoothAdapter.getDefaultAdapter() != null) {
                // With Bluetooth on, the flow moves on to the location permission request through
                // the controller.
                if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    BeaconServiceController.getInstance(this).requestLocationPermission(false);
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(R.string.smart_lounge_title);
                    alert.setMessage(R.string.home_card_bluetooth_description_desc);
                    // The OK button has no handler of its own. The work happens in the dismiss
                    // listener, which runs however the dialog is closed.
                    alert.setPositiveButton(android.R.string.ok, null);
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            // STOP FUNCTION SERVICES
                            BeaconServiceController.getInstance(getActivityContext()).stop();
                            // After the service stops, the preference is stored as false for the
                            // current user profile, and the int saved under that profile id is
                            // reset to 0.
                            new UserPreferencesDataAccess().updatePreferences(AppPreferences.getInstance(getActivityContext()).getUserProfId(), Boolean.FALSE,null,null);
                            AppPreferences.getInstance(getActivityContext()).saveInt(AppPreferences.getInstance(getActivityContext()).getUserProfId(), 0);
                        }
                    });
                    alert.show();
                }
            }
        }else if(requestCode == 140){
            // For code 140 the controller is called again only if fine location has now been
            // granted. A denial changes nothing here.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==  PackageManager.PERMISSION_GRANTED) {
                BeaconServiceController.getInstance(getActivityContext()).requestLocationPermission(false);
            }
        }
    }
}
