/*
 * Serves pages from the WeekFragment list it is given and keeps no copy of it, so weeks that
 * SlidingCalendarView adds to that list appear after notifyDataSetChanged.
 */
package com.lorsatix.sg.treasures.ui.slidingcalendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to manage sliding week between pages.
 *
 */
public class WeekPagerAdapter extends FragmentStatePagerAdapter {

    private List<WeekFragment> fragments;

    public WeekPagerAdapter(FragmentManager fm, ArrayList<WeekFragment> weekFragments) {
        super(fm);
        this.fragments = weekFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so each notifyDataSetChanged rebuilds all pages from the
        // current list, even after a prepend shifts the indexes.
        return POSITION_NONE;
    }
}
