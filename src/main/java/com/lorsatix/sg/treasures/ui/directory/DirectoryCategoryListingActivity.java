/*
 * Screen that lists a fixed set of directory categories in a vertical RecyclerView under a toolbar
 * titled "Directory", whose navigation icon acts as back. onCreate builds the category list first
 * and then setupLayout hands it to a CategoryAdapter; swapping those two calls would give the
 * adapter a null list.
 */
package com.lorsatix.sg.treasures.ui.directory;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.model.directory.SMDirectoryCategory;
import com.lorsatix.sg.treasures.ui.directory.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class DirectoryCategoryListingActivity extends BaseActivity
{
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CategoryAdapter adapter;
    private List<SMDirectoryCategory> categories;

    /** Activity Overrides **/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_category_listing);
        loadCategories();
        setupLayout();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_directory_category_listing, menu);
        return true;
    }

    @Override
    protected void setupLayout()
    {
        setupToolbar(R.id.toolbar_activity_directory_category_listing, "Directory", true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_directory_category);
        // Tells the RecyclerView that adapter content changes will not change its own size, so it
        // can skip measuring itself again on item changes.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CategoryAdapter(categories);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Builds the list in memory from buildCategories; nothing is read from the intent, storage or
     * network.
     */
    protected void loadCategories()
    {
        categories = buildCategories();
    }


    /**
     * Each category pairs an id from C1 to C7 with a display name; these are the same ids
     * DirectoryPlaceListingActivity compares its "categoryId" extra against to choose places.
     */
    private ArrayList<SMDirectoryCategory> buildCategories()
    {
        ArrayList<SMDirectoryCategory> categories = new ArrayList<SMDirectoryCategory>();

        categories.add(new SMDirectoryCategory("C1", "DBS"));
        categories.add(new SMDirectoryCategory("C2", "POSB"));
        categories.add(new SMDirectoryCategory("C3", "Treasures Centre"));
        categories.add(new SMDirectoryCategory("C4", "Treasures Private Client Centre"));
        categories.add(new SMDirectoryCategory("C5", "Private Bank"));
        categories.add(new SMDirectoryCategory("C6", "Treasures Safekeeping Service"));
        categories.add(new SMDirectoryCategory("C7", "Branch with Safe Deposit Boxes"));

        return categories;
    }

    /**
     * Implements the BaseActivity hook with this activity itself.
     */
    @Override
    protected Context getActivityContext()
    {
        return this;
    }
}
