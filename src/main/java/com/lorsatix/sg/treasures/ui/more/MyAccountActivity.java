/*
 * Lets the user see their stored email, open the change-email and change-password screens, and
 * turn fingerprint use on or off with a switch. onCreate inflates the layout, runs setupLayout to
 * bind views and click handlers, then setupFingerprint, which needs touchIdSwitch already bound.
 * The switch listener, the status dispatch in updateFingerprintState and the dialogs share the
 * switch and a FingerprintAuthHelper; once the listener is attached, any setChecked that actually
 * changes the switch re-enters it. Returns from system settings and from the password screen are
 * handled in onActivityResult.
 */
package com.lorsatix.sg.treasures.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.FingerprintAuthHelper;
import com.samsung.android.sdk.pass.SpassFingerprint;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView emailTextView;
    private Switch touchIdSwitch;
    private LinearLayout changePasswordLayout;
    private LinearLayout changeEmailLayout;
    private ImageButton changePasswordButton;
    private ImageButton changeEmailButton;
    private LinearLayout accountLayout;

    private FingerprintAuthHelper fingerprintHelper;
    /**
     * Last status code from detectFingerprintStatus, set only at startup when fingerprint use is
     * already enabled in preferences.
     */
    private int fingerprintState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        setupLayout();
        setupFingerprint();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_my_account, getResources().getString(R.string.title_my_account), true);

        Toolbar toolbar = getToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        changePasswordLayout = (LinearLayout) findViewById(R.id.changePasswordLayout);
        changePasswordLayout.setOnClickListener(this);

        changePasswordButton = (ImageButton) findViewById(R.id.ibChangePassword);
        changePasswordButton.setOnClickListener(this);

        emailTextView = (TextView) findViewById(R.id.emailAddressTextView);

        // The email comes from AppPreferences and is read once, when the layout is set up.
        emailTextView.setText(AppPreferences.getInstance(this).getEmail());
        changeEmailLayout = (LinearLayout)findViewById(R.id.changeEmailLayout);
        changeEmailLayout.setOnClickListener(this);

        changeEmailButton = (ImageButton) findViewById(R.id.ibChangeEmail);
        changeEmailButton.setOnClickListener(this);

        accountLayout = (LinearLayout) findViewById(R.id.my_account_linear_layout);

        touchIdSwitch = (Switch) findViewById(R.id.switchTouchID);
    }


    private void setupFingerprint() {
        fingerprintHelper = new FingerprintAuthHelper(this);
        // At startup the status is checked with showDialog false, which only skips the
        // confirmation step: a usable status enables the helper silently, while the not-supported
        // and not-enabled dialogs can still appear.
        if(AppPreferences.getInstance(getActivityContext()).isTouchEnabled()){
            fingerprintState = fingerprintHelper.detectFingerprintStatus();
            updateFingerprintState(fingerprintState,false);
        }

        // The checked state is restored before the listener is attached, so this call triggers
        // neither detection nor disabling.
        touchIdSwitch.setChecked(AppPreferences.getInstance(getActivityContext()).isTouchEnabled());
        touchIdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // isChecked is true if the switch is in the On position
                if(isChecked){
                    // Turning the switch on re-detects the status and asks for confirmation before
                    // enabling; turning it off disables the helper directly.
                    updateFingerprintState(fingerprintHelper.detectFingerprintStatus(),true);
                }else{
                    fingerprintHelper.setFingerprintEnabled(false);
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_account, menu);
        // Returning false keeps the inflated menu from being shown.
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

    @Override
    public void onClick(View view) {
        // Each row layout and its image button share one action, so a tap on either opens the same
        // screen.
        switch (view.getId()) {
            case R.id.changeEmailLayout:
            case R.id.ibChangeEmail:
                openChangeEmail();
                break;
            case R.id.changePasswordLayout:
            case R.id.ibChangePassword:
                openChangePassword();
                break;
        }
    }

    private void openChangePassword() {
        Intent passwordIntent = new Intent(this, ChangePasswordActivity.class);
        // Request code 1 is not 18765, so onActivityResult sends this screen's RESULT_OK to the
        // success snackbar.
        startActivityForResult(passwordIntent,1);
    }

    private void openChangeEmail() {
        Intent emailIntent = new Intent(this, ChangeEmailActivity.class);
        // Started without a result, so its outcome is not handled here.
        startActivity(emailIntent);
    }

    // state codes are those reported by FingerprintAuthHelper
    private void updateFingerprintState(int state, boolean showDialog) {
        // Dispatches on the status code: 1 shows a not-supported dialog and switches off; 89 and
        // 99 enable only if getFingerprintStatus for that code returns 96, otherwise they show the
        // not-enabled dialog; 97 always shows the not-enabled dialog; any other code only turns
        // the switch off. showDialog decides whether a confirmation dialog stands between a usable
        // status and enabling.
        switch (state) {
            case 1:
                showSingleDialog(getResources().getString(R.string.alert_title_fingerprint_feature_not_supported), getResources().getString(R.string.alert_message_fingerprint_feature_not_supported));
                touchIdSwitch.setChecked(false);
                fingerprintHelper.setFingerprintEnabled(false);
                break;
            case 89:
                // The status is read again when OK is pressed, so enabling depends on its value at
                // that moment, not when the dialog opened.
                if (fingerprintHelper.getFingerprintStatus(89) == 96) {
                    if (showDialog) {
                        // Not cancelable, so back or outside taps cannot dismiss it; one of the
                        // two buttons decides whether the helper is enabled or the switch goes
                        // off.
                        AlertDialog dialog = new AlertDialog.Builder(getActivityContext())
                                .setTitle(getResources().getString(R.string.alert_title_fingerprint_feature))
                                .setMessage(getResources().getString(R.string.alert_message_fingerprint_feature))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (fingerprintHelper.getFingerprintStatus(89) == 96) {
                                            fingerprintHelper.setFingerprintEnabled(true);
                                        } else {
                                            showFingerprintNotEnabledDialog(89);
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                        // The switch is on when this dialog is reached, so
                                        // unchecking it also fires the listener, which disables
                                        // the helper again.
                                        touchIdSwitch.setChecked(false);
                                        fingerprintHelper.setFingerprintEnabled(false);
                                    }
                                })
                                .setCancelable(false)
                                .create();

                        dialog.show();
                    } else {
                        // Without a dialog, on the startup path, a usable status enables the
                        // helper at once.
                        fingerprintHelper.setFingerprintEnabled(true);
                    }
                } else {
                    showFingerprintNotEnabledDialog(89);
                }
                break;
            case 97:
                showFingerprintNotEnabledDialog(state);
                break;
            case 99:
                // Same flow as code 89, with 99 passed to getFingerprintStatus.
                if (fingerprintHelper.getFingerprintStatus(99) == 96) {
                    if (showDialog) {

                        AlertDialog dialog = new AlertDialog.Builder(getActivityContext())
                                .setTitle(getResources().getString(R.string.alert_title_fingerprint_feature))
                                .setMessage(getResources().getString(R.string.alert_message_fingerprint_feature))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (fingerprintHelper.getFingerprintStatus(99) == 96) {
                                            fingerprintHelper.setFingerprintEnabled(true);
                                        } else {
                                            showFingerprintNotEnabledDialog(89);
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                        touchIdSwitch.setChecked(false);
                                        fingerprintHelper.setFingerprintEnabled(false);
                                    }
                                })
                                .setCancelable(false)
                                .create();

                        dialog.show();
                    } else {
                        fingerprintHelper.setFingerprintEnabled(true);
                    }
                } else {
                    showFingerprintNotEnabledDialog(99);
                }
                break;
            default:
                // Unknown codes turn the switch off without a dialog; the helper is not changed
                // here, though the listener disables it if the switch was on.
                touchIdSwitch.setChecked(false);
                break;
        }
    }

    public void showFingerprintNotEnabledDialog(int state) {
        // Switches off and disables before the dialog shows, so the off state holds whichever
        // button is pressed unless a later step turns the switch back on.
        touchIdSwitch.setChecked(false);
        fingerprintHelper.setFingerprintEnabled(false);
        final int fState = state;

        AlertDialog dialog = new AlertDialog.Builder(getActivityContext())
                .setTitle(getResources().getString(R.string.alert_title_fingerprint_feature_not_enabled))
                .setMessage(getResources().getString(R.string.alert_message_fingerprint_feature_not_enabled))
                .setNegativeButton(getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // For every code except 99 the Settings button opens system settings under
                        // request code 18765; for 99 it registers through the helper, and the
                        // switch turns back on when registration finishes.
                        if (fState != 99) {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 18765);
                        } else {
                            fingerprintHelper.registerSamsungListener(new SpassFingerprint.RegisterListener() {
                                @Override
                                public void onFinished() {
                                    // Turning the switch on fires its listener, so the status is
                                    // detected again and the confirmation dialog shown.
                                    touchIdSwitch.setChecked(true);
                                }
                            });
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        // Repeats the off state set before the dialog opened; the switch is still
                        // unchecked here, so the listener does not fire.
                        touchIdSwitch.setChecked(false);
                        fingerprintHelper.setFingerprintEnabled(false);

                    }
                })
                .setCancelable(false)
                .create();

        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from system settings turns the switch on whatever the result code; since it
        // was switched off before, the listener fires and re-checks the status with a confirmation
        // dialog.
        if(requestCode==18765){
            touchIdSwitch.setChecked(true);
        }else{
            // Any other request code, here the password screen's 1, shows the success snackbar
            // only on RESULT_OK, passing 8000 and true to showSnackbar.
            if (resultCode == Activity.RESULT_OK) {
                showSnackbar(accountLayout, getResources().getString(R.string.success_change_password_message),
                        8000, true);
            }
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
