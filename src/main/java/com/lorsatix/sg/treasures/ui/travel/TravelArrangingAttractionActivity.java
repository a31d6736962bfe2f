/*
 * Shows the attraction preferences and remarks of a travel plan, taken from the SMPrefPoi passed
 * as the "attraction" extra. onCreate binds the views, reads the extra, then fills the remarks
 * text and one row per preference.
 */
package com.lorsatix.sg.treasures.ui.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.SMPrefList;
import com.lorsatix.sg.treasures.model.SMPrefPoi;

public class TravelArrangingAttractionActivity extends BaseActivity {
    /**
     * Container that receives the preference rows; it is bound to preferenceListView.
     */
    private LinearLayout travellerLayout;
    private SMPrefPoi attraction;
    private TextView remarksText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_arranging_attraction);
        setupLayout();
        // Must run before bindAttraction, which reads the attraction loaded here.
        readAttractionExtra();
        bindAttraction();
    }

    @Override
    protected void setupLayout() {
        // The toolbar title comes from resources, and its navigation arrow acts like the back key.
        setupToolbar(R.id.toolbar_activity_travel_arranging_attraction, getResources().getString(R.string.title_attraction), true);

        Toolbar toolbar = getToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        travellerLayout = (LinearLayout) findViewById(R.id.preferenceListView);
        remarksText = (TextView) findViewById(R.id.remarksTextView);
    }

    protected void readAttractionExtra() {
        Intent intent = getIntent();
        // A missing extra leaves attraction null. bindAttraction then binds nothing, and the layout's
        // defaults stay.
        attraction = (SMPrefPoi) intent.getSerializableExtra("attraction");
    }

    /**
     * A null or empty remarks string shows "-". Rows are built only when an attraction was passed
     * in.
     */
    private void bindAttraction() {
        if (attraction != null){
            if (attraction.getRemarks() != null){
                if (!attraction.getRemarks().equals("")){
                    remarksText.setText(attraction.getRemarks());
                }else {
                    remarksText.setText("-");
                }
            }else {
                remarksText.setText("-");
            }
            bindPreferenceRows();
        }
    }

    /**
     * Requires attraction and its preference list to be non-null, though bindAttraction checks
     * only the first. Old rows are cleared first, so a repeat call does not duplicate them.
     */
    public void bindPreferenceRows() {
        if (travellerLayout != null)
            travellerLayout.removeAllViews();

        if (attraction.getPreferences().size() > 0) {
            for (int i = 0; i < attraction.getPreferences().size(); i++) {
                LayoutInflater lf = LayoutInflater.from(TravelArrangingAttractionActivity.this);
                View descriptionLayout = lf.inflate(R.layout.listview_travel_arranging_attraction_preference_layout, null);
                TextView placeLabel = (TextView) descriptionLayout.findViewById(R.id.textViewPreference);
                View sepView = (View) descriptionLayout.findViewById(R.id.dividerView);
                // A preference with an empty name shows "-". Only rows after the first keep their
                // divider.
                if (((SMPrefList) attraction.getPreferences().get(i)).getPrefNm().equals("")){
                    placeLabel.setText("-");
                }else {
                    placeLabel.setText(((SMPrefList) attraction.getPreferences().get(i)).getPrefNm());
                }
                if(i == 0){
                    sepView.setVisibility(View.GONE);
                }
                travellerLayout.addView(descriptionLayout);
            }
        } else {
            // With an empty preference list, a single "-" row without a divider takes the list's
            // place.
            LayoutInflater lf = LayoutInflater.from(TravelArrangingAttractionActivity.this);
            View descriptionLayout = lf.inflate(R.layout.listview_travel_arranging_attraction_preference_layout, null);
            TextView placeLabel = (TextView) descriptionLayout.findViewById(R.id.textViewPreference);
            View sepView = (View) descriptionLayout.findViewById(R.id.dividerView);
            sepView.setVisibility(View.GONE);
            placeLabel.setText("-");
            travellerLayout.addView(descriptionLayout);
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
