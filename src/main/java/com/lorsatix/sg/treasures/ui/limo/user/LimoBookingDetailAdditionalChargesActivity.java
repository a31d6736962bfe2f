/*
 * Shows the additional-charges screen, which has two buttons. One button opens the
 * contact-operator screen and passes on the booking extras this screen was started with. The other
 * opens the terms screen. The transparent toolbar hides while the scroll view is scrolled away
 * from the top and comes back at scroll position zero. setupLayout looks up views in the inflated
 * layout, so it has to run after setContentView.
 */
package com.lorsatix.sg.treasures.ui.limo.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;

public class LimoBookingDetailAdditionalChargesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in setupLayout; onClick tells the two buttons apart by view id, not by these fields.
     */
    Button additionalChargesButton;
    Button termsButton;

    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limo_booking_detail_additional_charges);
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_limo_booking_detail_additional_charges, "", true);
        // Held in a final local so the anonymous scroll listener below can reach it.
        final Toolbar toolbar = getToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        additionalChargesButton = (Button)findViewById(R.id.button_additional_charges);
        termsButton = (Button)findViewById(R.id.btnTermsAndCondition);
        // ORs the underline flag into the current paint flags, so flags already set on the button
        // are kept.
        termsButton.setPaintFlags(termsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        additionalChargesButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        // The listener runs on every scroll change in the view tree, so visibility is set again on
        // each callback, not only when the offset crosses zero.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
        {
            public void onScrollChanged()
            {
                // Any positive offset hides the toolbar; only an offset of exactly zero shows it
                // again.
                if (scrollView.getScrollY() > 0)
                {
                    // Content is scrolled away from the top
                    toolbar.setVisibility(View.GONE);
                }
                else
                {
                    // Content is at the top
                    toolbar.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_limo_booking_detail_additional_charges, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The settings item is consumed and does nothing; any other item goes to the base class.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Clicks from views other than the two buttons fall through both branches and are ignored.
        int i = view.getId();
        if (i == R.id.button_additional_charges) {
            openContactOperator();
        } else if (i == R.id.btnTermsAndCondition) {
            startActivity(new Intent(this, LimoBookingDetailTnCActivity.class));
        }
    }

    /**
     * Starts LimoContactOperatorActivity and forwards
     * the booking extras this screen received.
     */
    @SuppressLint("NewApi")
    private void openContactOperator() {
        Intent intent = new Intent(getActivityContext(), LimoContactOperatorActivity.class);

        // Missing extras fall back to 0 or false; phoneList is forwarded as received and is null
        // when the caller did not set it.
        intent.putExtra("bookingServiceType", getIntent().getIntExtra("bookingServiceType", 0));
        intent.putExtra("isDriverNeeded", getIntent().getBooleanExtra("isDriverNeeded", false));
        intent.putExtra("bookingStatusId", getIntent().getIntExtra("bookingStatusId", 0));
        intent.putExtra("phoneList", getIntent().getSerializableExtra("phoneList"));

        startActivity(intent);
    }


    @Override
    protected Context getActivityContext() {
        return this;
    }
}
