package com.lorsatix.sg.treasures.ui.limo.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;

/**
 * Lets the user pick the service of a new booking. The result carries "serviceName" and
 * "serviceType": 0 limousine (needs a destination), 1 ambassador on arrival, 2 ambassador on
 * departure, 3 ambassador on both. The "serviceName" extra marks the current choice.
 */
public class LimoSelectServiceActivity extends BaseActivity {

    ListView serviceListView;
    String[] serviceNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limo_select_service);
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_limo_select_service, getResources().getString(R.string.title_limo_select_service), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The position in this list is the service type handed back.
        serviceNames = new String[] {
                getResources().getString(R.string.txv_limousine),
                getResources().getString(R.string.txv_ambassador_arrival),
                getResources().getString(R.string.txv_ambassador_departure),
                getResources().getString(R.string.txv_ambassador_arrival_departure)};

        serviceListView = (ListView) findViewById(R.id.limoServiceListView);
        serviceListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, serviceNames));

        String currentService = getIntent().getStringExtra("serviceName");
        for (int i = 0; i < serviceNames.length; i++) {
            if (serviceNames[i].equals(currentService)) {
                serviceListView.setItemChecked(i, true);
            }
        }

        serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("serviceName", serviceNames[position]);
                data.putExtra("serviceType", position);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
