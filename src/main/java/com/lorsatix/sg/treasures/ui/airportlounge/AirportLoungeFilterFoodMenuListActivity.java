/*
 * One food menu request fills this screen. onCreate finds the views, shows the loading overlay and
 * starts the request through AirportLoungeServicePresenter. The presenter answers through
 * onFoodMenuListLoaded or onFoodMenuListFailed. The categories list and the row texts are rebuilt
 * together in the same order, so a tapped row's position indexes its category directly.
 */
package com.lorsatix.sg.treasures.ui.airportlounge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.airportlounge.AirportLoungeServicePresenter;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.FoodCategories;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the food categories of the menu with their food counts. Picking one opens the food menu
 * at that category's page.
 */
public class AirportLoungeFilterFoodMenuListActivity extends BaseActivity implements AirportLoungeServicePresenter.FoodMenuListView {

    ListView categoryListView;
    LinearLayout loadingLayout;
    /**
     * Index-aligned with categoryNames: row i shows categories.get(i). Both lists are only
     * replaced together, in onFoodMenuListLoaded.
     */
    List<FoodCategories> categories = new ArrayList<>();
    ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Wraps categoryNames itself, so rewriting that list and calling notifyDataSetChanged
     * refreshes the rows without building a new adapter.
     */
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_lounge_filter_food_menu_list);
        // Must run before the overlay call below, because loadingLayout is only looked up here.
        setupLayout();
        showLoadingOverlay(true, loadingLayout, 0);
        new AirportLoungeServicePresenter(this).foodMenuListTask.invoke(new GetFoodMenuListRequest());
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_airport_lounge_filter_food_menu_list, getResources().getString(R.string.lbl_food_categories), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadingLayout = (LinearLayout) findViewById(R.id.filterFoodMenuLoading);
        categoryListView = (ListView) findViewById(R.id.filterFoodMenuListView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categoryNames);
        categoryListView.setAdapter(adapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivityContext(), AirportLoungeNewFoodMenuListActivity.class);
                // The tapped position indexes categories directly. This holds because each row
                // text was built from the category at the same index.
                intent.putExtra("foodCategoryId", categories.get(position).getFoodCategoryId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onFoodMenuListLoaded(GetFoodMenuListResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        // A missing response or category list hides the overlay but leaves the rows as they were,
        // which is empty on the first load.
        if (response == null || response.getFoodCategoryList() == null) {
            return;
        }
        Log.d("Success", "Get Food Menu List Success");
        categories = response.getFoodCategoryList();
        categoryNames.clear();
        for (FoodCategories category : categories) {
            // Each row is the lbl_food_category_count string, formatted with the category's name
            // and its food count.
            categoryNames.add(getResources().getString(R.string.lbl_food_category_count, category.getFoodCategoryNm(), category.getFoodCount()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFoodMenuListFailed(GetFoodMenuListResponse response) {
        showLoadingOverlay(false, loadingLayout, 0);
        // A null response means no answer arrived and gets the connectivity dialog. Otherwise the
        // first status's description is toasted unless its code is 504. An empty or missing status
        // list shows nothing.
        if (response == null) {
            showMessageDialog(getResources().getString(R.string.title_connecitivity_issue), getResources().getString(R.string.desc_connecitivity_issue));
        } else if (response.getStatusList() != null && response.getStatusList().size() > 0
                && response.getStatusList().get(0).getStatusCode() != 504) {
            showToast(this, response.getStatusList().get(0).getStatusDesc());
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
