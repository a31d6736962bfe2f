/*
 * Lets the user pick a lounge from a list fetched from the server, or start a new reservation.
 * onCreate binds the views in setupLayout and then calls requestFoodMenuSummary, which shows the
 * loading overlay and sends a food menu summary request stamped with the current UTC time.
 * showLounges and showLoungeError both hide that overlay again. On success showLounges keeps the
 * response and fills the list with one lounge name per menu entry, so a tapped row's position also
 * indexes the stored menu list. Tapping a lounge opens the food menu list with that entry's menu
 * id and lounge name.
 */
package com.lorsatix.sg.treasures.ui.airportlounge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.airportlounge.AirportLoungeServicePresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuSummaryRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuSummaryResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AirportLoungeSelectServiceActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout loadingLayout;
    ListView loungeList;
    TerminalAdapter loungeAdapter;
    TextView newReservationText;

    /**
     * Kept from the last successful load so the item click listener can map a row position back to
     * its menu id and lounge name.
     */
    GetFoodMenuSummaryResponse menuResponse;

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_lounge_select_service);
        // Runs before the request because requestFoodMenuSummary needs loadingLayout to be bound
        // already.
        setupLayout();
        requestFoodMenuSummary();
    }

    public void requestFoodMenuSummary() {
        showLoadingOverlay(true, loadingLayout, -1);
        GetFoodMenuSummaryRequest request = new GetFoodMenuSummaryRequest();

        // Formats the current moment as a UTC timestamp with milliseconds. The Z is a quoted
        // literal, so the zone must be set to UTC on the next line for the text to be correct.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = formatter.format(new Date());
        request.setDate(dateString);

        // A new presenter is built for each request with this activity passed in, and the reply is
        // handled outside this method.
        new AirportLoungeServicePresenter(this).foodMenuTask.invoke(request);

    }

    public void showLounges(GetFoodMenuSummaryResponse response) {
        showLoadingOverlay(false, loadingLayout, -1);
        if (response != null) {

            Log.d("Success", "Get Lounge List Success");
            menuResponse = response;
            ArrayList<String> loungeNames = new ArrayList<>();
            // Builds the names in the same order as getMenuList, which keeps row position and menu
            // index in step for the click listener below.
            for (int i = 0; i < menuResponse.getMenuList().size(); i++) {
                loungeNames.add(menuResponse.getMenuList().get(i).getLoungeNm());
            }

            loungeAdapter = new TerminalAdapter(this, loungeNames);
            loungeList = (ListView) findViewById(R.id.terminal_listview);
            loungeList.setAdapter(loungeAdapter);
            loungeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    loungeList = (ListView) findViewById(R.id.terminal_listview);
                    Intent foodMenuListIntent = new Intent(getApplicationContext(), AirportLoungeNewFoodMenuListActivity.class);
                    // The extras menuKey and loungeNameKey carry the tapped entry's menu id and
                    // lounge name to the food menu list screen.
                    foodMenuListIntent.putExtra("menuKey", menuResponse.getMenuList().get(position).getMenuId());
                    foodMenuListIntent.putExtra("loungeNameKey", menuResponse.getMenuList().get(position).getLoungeNm());
                    startActivity(foodMenuListIntent);
                }
            });
        }
    }

    public void showLoungeError(GetFoodMenuSummaryResponse errorResponse) {
        showLoadingOverlay(false, loadingLayout, -1);
        // A null response is treated as a connectivity problem and gets a dialog. Otherwise the
        // description of the first status entry is shown as a toast.
        if (errorResponse == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else {
            Log.d("Failed", "Get Lounge List Failed");
            showToast(this, errorResponse.getStatusList().get(0).getStatusDesc());
        }
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_airport_lounge_select_service, getResources().getString(R.string.airport_lounge_terminal_select_service_toolbar_text), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadingLayout = (LinearLayout) findViewById(R.id.terminal_loading);
        newReservationText = (TextView) findViewById(R.id.textViewNewReservation);
        // The activity itself is the click listener, and onClick routes this view's id to
        // openNewReservation.
        newReservationText.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_airport_lounge_select, menu);
        // Returning false means the inflated menu is not displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Reports the settings item as not handled, and every other item goes to the base
            // class.
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows one lounge name per row in the terminal row layout.
     */
    class TerminalAdapter extends ArrayAdapter {
        private final Context context;
        private final ArrayList<String> loungeNames;
        TextView terminalName;

        public TerminalAdapter(Context context, ArrayList<String> loungeNames) {
            super(context, R.layout.list_view_airport_lounge_terminal, loungeNames);
            this.context = context;
            this.loungeNames = loungeNames;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row instead of reusing convertView, then puts the name at
            // this position into its text view.
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.list_view_airport_lounge_terminal, parent, false);
            terminalName = (TextView) rowView.findViewById(R.id.textViewTerminal);
            terminalName.setText(loungeNames.get(position));
            return rowView;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the new reservation text is routed, and any other view id is ignored.
        switch (v.getId()) {
            case R.id.textViewNewReservation:
                openNewReservation();
                break;
            default:
                break;
        }
    }

    private void openNewReservation() {
        startActivity(new Intent(this, AirportLoungeNewServiceReservationActivity.class));
    }
}
