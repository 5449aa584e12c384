/*
 * Serves fragments to a ViewPager from the caller's list, whose order is the page order and whose
 * size is the page count.
 */
package com.eb.baselibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over a fixed list of fragments, without titles.
 */
public class SimpleFragmentPageAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public SimpleFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The caller's list itself is stored, so getCount and getItem read its current contents.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
