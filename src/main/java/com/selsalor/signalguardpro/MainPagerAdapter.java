/*
 * Serves pager pages straight from the activity's fragments list, so page count and order follow
 * that list.
 */
package com.selsalor.signalguardpro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        // Keeps a reference to the activity's list with no copy made here, so later changes to it
        // show up in getCount and getItem.
        fragments = activity.fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
