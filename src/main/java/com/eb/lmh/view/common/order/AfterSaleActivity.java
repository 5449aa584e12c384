/*
 * Builds a two-page tab screen. initData() creates one fragment per title and hands the fragments
 * and titles to OrderActivity's pager adapter. It then links the tab strip to the pager and moves
 * to the requested tab. The fragments list and the titles array are matched by index, so they must
 * keep the same length and order.
 */
package com.eb.lmh.view.common.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * After-sales in two tabs: 0 the applications being handled (AfterSaleFragment), 1 the records
 * (AfterSaleLogFragment). The "tab" extra picks the first one shown.
 */
public class AfterSaleActivity extends BaseNoScrollActivity {

    /**
     * The tab labels. Their order must match the order in which fragments are added below.
     */
    private final String[] titles = {"售后申请", "申请记录"};

    TabLayout tabLayout;
    ViewPager viewPager;

    public static void launch(Context context, int tab) {
        context.startActivity(new Intent(context, AfterSaleActivity.class).putExtra("tab", tab));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "退款/售后";
    }

    @Override
    protected void initData() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AfterSaleFragment());
        fragments.add(new AfterSaleLogFragment());
        viewPager.setAdapter(new OrderActivity.TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        int tab = getIntent().getIntExtra("tab", 0);
        // An out-of-range tab, such as 2 or -1, is ignored, and the pager stays on tab 0.
        if (tab >= 0 && tab < titles.length) {
            viewPager.setCurrentItem(tab);
        }
        // No request runs on this screen, so the loading layout is hidden at once.
        hideLoadingLayout();
    }
}
