package com.eb.lmh.adapter.find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.eb.baselibrary.adapter.SimpleFragmentPageAdapter;

import java.util.ArrayList;

/**
 * The pages of the find tab (live, short video); the tab titles live in FindFragment's header.
 */
public class FindAdapter extends SimpleFragmentPageAdapter {

    /**
     * Pages appear in list order, which is the order the titles in FindFragment's header refer to.
     */
    public FindAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
