/*
 * Shows the add-on services screen that follows a lounge or limo request. onCreate runs
 * setupLayout and then setupContent. setupLayout binds the views, shows a confirmation snackbar
 * chosen from the launching intent's extras, and styles the limousine button as enabled or done.
 * setupContent builds the styled description and uses the intent's travelTo and departure time to
 * decide whether the limo option is shown and whether canBookLimo is set. onClick reads that flag
 * to open limo booking either directly or after a warning dialog, opens the traveller shield page
 * in a viewer, or returns to the home screen.
 */
package com.lorsatix.sg.treasures.ui.airportlounge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.SMTravelTo;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoConfirmBookingIntroActivity;
import com.alteria.m2x.controller.M2xManager;

import java.util.Calendar;
import java.util.Date;

/**
 * setupContent must run after setupLayout because it writes to additionalServicesText and
 * limoLayout, which setupLayout binds.
 */
public class AirportLoungeAdditionalServicesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays false unless setupContent finds a limo-capable travelTo departing more than 24 hours
     * from now; while false, a limousine click shows the warning dialog before booking.
     */
    private boolean canBookLimo;
    private Button travellerShieldButton, limousineButton, skipButton;
    private TextView additionalServicesText;
    /**
     * Read from the "travelTo" intent extra and forwarded unchanged to limo booking; when it is
     * null, setupContent leaves limo visibility and canBookLimo at their defaults.
     */
    private SMTravelTo travelTo;
    private RelativeLayout mainLayout, limoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_lounge_additional_services);
        setupLayout();
        setupContent();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_airport_lounge_additional_services,
                getActivityContext().getString(R.string.title_lounge_additional_services), false);
        mainLayout = (RelativeLayout) this.findViewById(R.id.mainLayout);

        //Display confirmation message if reservation was made before coming to this page
        if(getIntent().getBooleanExtra("isBookingMade", false)){
            // isBookingMade is checked first, so if both extras are true only the limo message
            // appears, shown for 8000 ms.
            showSnackbar(mainLayout, getResources().getString(R.string.limo_request_submitted), 8000, true);
        } else if(getIntent().getBooleanExtra("isReservationMade", false)){
            showSnackbar(mainLayout, getResources().getString(R.string.lounge_request_submitted), 8000, true);
        }

        travellerShieldButton = (Button) findViewById(R.id.travellershield_btn);
        limousineButton = (Button) findViewById(R.id.limousine_services_btn);
        skipButton = (Button) findViewById(R.id.btnSkip);
        additionalServicesText = (TextView) findViewById(R.id.tv_airport_lounge_additional);
        limoLayout = (RelativeLayout) findViewById(R.id.airport_lounge_additional_limo_layout);
        limousineButton.setOnClickListener(this);
        travellerShieldButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // Both branches set the enabled state and colors explicitly, so the button's look always
        // matches the isLimoDone extra rather than the layout default.
        if(this.getIntent().getBooleanExtra("isLimoDone",false)){
            limousineButton.setEnabled(false);
            // The resolved color int is turned into a hex string and parsed back; a finished limo
            // step gets a grey background with white text.
            limousineButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this,R.color.grey_5))));
            limousineButton.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this,R.color.white_1))));
        } else {
            limousineButton.setEnabled(true);
            // An available limo button gets a white background with red text.
            limousineButton.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this,R.color.white_1))));
            limousineButton.setTextColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this,R.color.red_1))));
        }
    }

    private void setupContent(){
        // Joins two spans into one text: the description in grey, then the traveller shield line
        // in grey sans-serif-medium, appended directly with no separator.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        String loungeString = getResources().getString(R.string.detail_lounge_additional_services);
        SpannableString spannableString = new SpannableString(loungeString);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.grey_5)))), 0, loungeString.length(), 0);
        spannableStringBuilder.append(spannableString);

        String travellershieldstring = getResources().getString(R.string.detail_lounge_additional_services_travellershield);
        TypefaceSpan font = new TypefaceSpan("sans-serif-medium");
        SpannableString spannableString2 = new SpannableString(travellershieldstring);
        spannableString2.setSpan(font, 0, travellershieldstring.length(), 0);
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.grey_5)))), 0, travellershieldstring.length(), 0);
        spannableStringBuilder.append(spannableString2);

        // BufferType.SPANNABLE keeps the color and typeface spans on the displayed text.
        additionalServicesText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);


        travelTo = (SMTravelTo) this.getIntent().getSerializableExtra("travelTo");

        if(travelTo != null){
            if(travelTo.isHasLimoService()){
                limoLayout.setVisibility(View.VISIBLE);
                limousineButton.setVisibility(View.VISIBLE);

                // A missing extra defaults to 0 (the epoch), which is always before now plus 24
                // hours, so canBookLimo ends up false.
                Long departAt = this.getIntent().getLongExtra("loungeDepartAt",0);
                // Example: at 10:00 on day 1 the cutoff becomes 10:00 on day 2; a departure at
                // 11:00 on day 2 is after it, so booking is direct, while 09:00 on day 2 is not.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.HOUR_OF_DAY,24);

                // Limo can be booked directly only if departure is more than 24 hours away
                if(cal.getTime().before(new Date(departAt))){
                    canBookLimo = true;
                } else {
                    canBookLimo = false;
                }
            } else {
                // Without limo service both the section and its button are removed from layout.
                limoLayout.setVisibility(View.GONE);
                limousineButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_airport_lounge_additional_services, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.limousine_services_btn:
                if(canBookLimo) {
                    openLimoBooking();
                } else {
                    // The dialog is only a warning: OK still opens limo booking and cancel just
                    // dismisses, so a late booking is never blocked.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle(getResources().getString(R.string.airport_lounge_additional_title))
                            .setMessage(getResources().getString(R.string.airport_lounge_additional_desc))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openLimoBooking();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(true)
                            .create().show();
                }
                break;
            case R.id.travellershield_btn:
                // The URL comes from the endpoint registered under "travellerShield" and opens in
                // whichever app handles ACTION_VIEW.
                Uri uri = Uri.parse(M2xManager.getEndpoint("travellerShield"));
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.btnSkip:
                Intent i = new Intent(this, HomeCardStackActivity.class);
                // CLEAR_TOP closes the activities stacked above the home screen if it is already
                // in the back stack, so this screen is not returned to.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("isReservationMade", true);
                i.putExtra("type", 3);
                startActivity(i);
                break;
        }
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

    /**
     * Called from both the direct click path and the dialog's OK button; it forwards this screen's
     * intent extras, passing null, 0 or false where they were absent.
     */
    public void openLimoBooking(){

        Intent intent = new Intent(this, LimoConfirmBookingIntroActivity.class);
        intent.putExtra("flightNum",this.getIntent().getStringExtra("flightNum"));
        intent.putExtra("travelTo",travelTo);
        intent.putExtra("loungeDepartAt",this.getIntent().getLongExtra("loungeDepartAt",0));
        intent.putExtra("isFromLounge",this.getIntent().getBooleanExtra("isFromLounge",false));
        intent.putExtra("loungeReservationId",this.getIntent().getStringExtra("loungeReservationId"));
        startActivity(intent);
    }
}
