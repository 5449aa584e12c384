/*
 * Builds the order tabs. initData() makes one fragment per title and passes the matching status
 * code from states as the "type" argument. The fragments are shown through the nested
 * TabPagerAdapter, linked to the tab strip. titles and states are parallel arrays, so index i of
 * each describes the same tab.
 */
package com.eb.lmh.view.common.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My orders, in tabs: 0 all, 1 unpaid, 2 to send, 3 to receive. The "tab" extra picks the first
 * one shown. Each page gets its order status as the String argument "type".
 */
public class OrderActivity extends BaseNoScrollActivity {

    private final String[] titles = {"全部", "待付款", "待发货", "待收货"};
    /**
     * A new tab needs an entry in both arrays. A states array shorter than titles would throw
     * inside the loop in initData.
     */
    private final String[] states = {"", "110", "130", "140"};

    TabLayout tabLayout;
    ViewPager viewPager;

    public static void launch(Context context, int tab) {
        context.startActivity(new Intent(context, OrderActivity.class).putExtra("tab", tab));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "我的订单";
    }

    @Override
    protected void initData() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // The unpaid tab has its own page with multi-select payment.
            Fragment fragment = i == 1 ? new ToPayOrderFragment() : new NewOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", states[i]);
            // Arguments are set before the fragment goes to the pager, so the page can read its
            // status when it is created.
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Keeping all four pages alive means switching tabs does not destroy and recreate their
        // views.
        viewPager.setOffscreenPageLimit(titles.length);
        tabLayout.setupWithViewPager(viewPager);
        int tab = getIntent().getIntExtra("tab", 0);
        // For example, tab 4 is out of range and is ignored, which leaves the "all" tab shown.
        if (tab >= 0 && tab < titles.length) {
            viewPager.setCurrentItem(tab);
        }
        hideLoadingLayout();
    }

    /**
     * Fixed pages with titles; also used by AfterSaleActivity.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The list and array are kept as given. getItem and getPageTitle index both by the same
         * position, so titles needs at least as many entries as fragments.
         */
        private final List<Fragment> fragments;
        private final String[] titles;

        TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment. FragmentPagerAdapter calls this only when it holds no
            // fragment for the position yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from fragments, not from titles.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
