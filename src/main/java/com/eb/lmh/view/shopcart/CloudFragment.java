/*
 * Shows a set of order lists as swipeable tabs, one CloudGoodsFragment per order state. initData
 * builds a fragment for each entry in the title and state arrays, passes its state as the "type"
 * argument, and hands the fragments to CloudAdapter, which backs the ViewPager that the TabLayout
 * follows. The arrow view closes the host activity.
 */
package com.eb.lmh.view.shopcart;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.eb.baselibrary.view.BaseFragment;
import com.eb.lmh.R;
import com.eb.lmh.util.StartUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudFragment extends BaseFragment {
    /**
     * mOrderTitle and mOrderState are parallel arrays: tab i has title mOrderTitle[i] and loads
     * state mOrderState[i]. For example, the first tab gets type 1 and the last gets type 0. Both
     * arrays must keep the same length and order.
     */
    private final String[] mOrderTitle = {"待处理", "已下单", "已发货", "已取消", "全部"};
    private final int[] mOrderState = {1, 2, 4, 3, 0};
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tab_view)
    TabLayout mTabView;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    public static void launch(Activity activity){
       // Opens the screen through StartUtils using the string id "CloudFragment" rather than
       // creating this fragment directly.
       StartUtils.startActivityById(activity,"CloudFragment");
    }
    @Override
    public void initData() {
        mTvTitle.setText("云码汇小程序意向单");

        List<Fragment> fragments = new ArrayList<>();
        // Fragments are created in title order, so page position, tab title and "type" argument
        // all stay aligned.
        for (int i = 0; i < mOrderTitle.length; i++) {
            CloudGoodsFragment fragment = new CloudGoodsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", mOrderState[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        CloudAdapter cloudAdapter = new CloudAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(cloudAdapter);
        mTabView.setupWithViewPager(mViewPager);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_cloud;
    }

    @OnClick({R.id.arrowView})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrowView:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    public class CloudAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private List<Fragment> mFragments;

        public CloudAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentManager = fm;
            mFragments = fragments;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come straight from mOrderTitle, which works because initData builds exactly
            // one fragment per title.
            return mOrderTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Every page that is instantiated is explicitly shown, undoing the hide that
            // destroyItem applies, and commitAllowingStateLoss lets this commit go through even
            // after the state has been saved.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages leaving the pager's range are hidden rather than removed, so each fragment
            // stays in the manager with its state intact; the fragment is taken from the list by
            // position rather than from the object argument.
            Fragment fragment = mFragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }


}
