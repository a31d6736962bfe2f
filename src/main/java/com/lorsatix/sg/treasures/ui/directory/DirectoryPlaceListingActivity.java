/*
 * Lists the places of one directory category, chosen by the "categoryId" extra, with the toolbar
 * titled by the "categoryNm" extra. onCreate reads the extras and builds a fixed place list before
 * setupLayout hands that list and the category id to a PlaceAdapter in a vertical RecyclerView.
 * The list is built in memory from the category id alone, and the toolbar's navigation icon acts
 * as back.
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
import com.lorsatix.sg.treasures.model.directory.SMDirectoryPlace;
import com.lorsatix.sg.treasures.ui.directory.adapter.PlaceAdapter;

import java.util.ArrayList;
import java.util.List;

public class DirectoryPlaceListingActivity extends BaseActivity
{
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PlaceAdapter adapter;
    /**
     * Filled once in loadPlacesFromIntent, which onCreate runs before setupLayout reads it.
     */
    private List<SMDirectoryPlace> places;
    private String categoryName;
    private String categoryId;

    /** Activity Overrides **/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_place_listing);
        loadPlacesFromIntent();
        setupLayout();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_directory_place_listing, menu);
        return true;
    }

    @Override
    protected void setupLayout()
    {
        // A missing "categoryNm" extra leaves categoryName null here.
        setupToolbar(R.id.toolbar_activity_directory_place_listing, categoryName, true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_directory_place);
        // Tells the RecyclerView that adapter content changes will not change its own size, so it
        // can skip measuring itself again.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PlaceAdapter(places, categoryId);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    protected void loadPlacesFromIntent()
    {
        // Without a "categoryId" extra this stays null, and buildPlacesForCategory throws NullPointerException
        // on equals.
        categoryId = getIntent().getStringExtra("categoryId");
        // Only used as the toolbar title; the place list depends on categoryId alone.
        categoryName = getIntent().getStringExtra("categoryNm");

        places = buildPlacesForCategory();
    }


    /**
     * Matches categoryId against C1 to C7, the ids DirectoryCategoryListingActivity builds, and
     * adds that category's places with ids made of B, the category digit and a running number;
     * e.g. C3 yields B31 to B34. Any other id leaves the list empty.
     */
    private List<SMDirectoryPlace> buildPlacesForCategory()
    {
        List<SMDirectoryPlace> places = new ArrayList<SMDirectoryPlace>();

        // equals is case-sensitive, so "c1" matches no branch and gives an empty list.
        if(categoryId.equals("C1"))
        {
            places.add(new SMDirectoryPlace("B11", "Alexandra Branch"));
            places.add(new SMDirectoryPlace("B12", "Ang Mo Kio - Basement 1"));
            places.add(new SMDirectoryPlace("B13", "Bedok Branch"));
            places.add(new SMDirectoryPlace("B14", "Bukit Timah Branch"));
        }
        else if(categoryId.equals("C2"))
        {
            places.add(new SMDirectoryPlace("B21", "Account Services Centre (For Work Permit Holders)"));
            places.add(new SMDirectoryPlace("B22", "Ang Mo Kio Central Branch"));
            places.add(new SMDirectoryPlace("B23", "Bedok Central Branch"));
            places.add(new SMDirectoryPlace("B24", "Bukit Panjang Branch"));
        }
        else if(categoryId.equals("C3"))
        {
            places.add(new SMDirectoryPlace("B31", "DBS Treasures at Ang Mo Kio"));
            places.add(new SMDirectoryPlace("B32", "DBS Treasures at Bukit Timah"));
            places.add(new SMDirectoryPlace("B33", "DBS Treasures at Holland V"));
            places.add(new SMDirectoryPlace("B34", "DBS Treasures at MBFC"));
        }
        else if(categoryId.equals("C4"))
        {
            places.add(new SMDirectoryPlace("B41", "Treasures Private Client Centre"));
        }
        else if(categoryId.equals("C5"))
        {
            places.add(new SMDirectoryPlace("B51", "Private Bank"));
        }
        else if(categoryId.equals("C6"))
        {
            places.add(new SMDirectoryPlace("B61", "DBS Treasures Centre @ Siglap"));
        }
        else if(categoryId.equals("C7"))
        {
            places.add(new SMDirectoryPlace("B71", "Bedok Branch"));
        }

        // Always a new list, possibly empty, never null.
        return places;
    }

    @Override
    protected Context getActivityContext()
    {
        return this;
    }
}
