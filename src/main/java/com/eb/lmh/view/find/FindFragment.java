/*
 * Shows a two-page screen, live and short video, in a ViewPager with matching tab labels and a
 * search box that sends each query to the page currently shown. initData pads the top bar for a
 * notch or the status bar and wires the tab clicks, the search key and page changes. fetchData
 * builds or reuses the two page fragments and gives them to the pager. mSelectPos is the state
 * these paths share: tab clicks and page swipes write it, while the search handler and
 * setTextViewState read it.
 */
package com.eb.lmh.view.find;

import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.ScreenUtil;
import com.eb.baselibrary.view.LazyLoadFragment;
import com.eb.lmh.R;
import com.eb.lmh.adapter.find.FindAdapter;
import com.eb.lmh.widget.SearchEditText;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;

public class FindFragment extends LazyLoadFragment {

    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.et_search)
    SearchEditText mEtSearch;
    @Bind(R.id.tv_live)
    TextView mTvLive;
    @Bind(R.id.tv_short_video)
    TextView mTvShortVideo;
    @Bind(R.id.layout_top)
    ConstraintLayout mTopView;

    private FindAdapter mFindAdapter;
    private FindLiveFragment mFindLiveFragment;
    private FindShortVideoFragment mFindShortVideoFragment;
    /**
     * Index of the selected page, where 0 is live and 1 is short video, matching the order in
     * which fetchData adds the pages.
     */
    private int mSelectPos = 0;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initData() {
        //适配刘海屏
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                //这里的notchScreenInfo中会存在刘海屏的信息
                if (notchScreenInfo.hasNotch) {
                    //获取重要区域在屏幕中的位置信息
                    for (Rect rect : notchScreenInfo.notchRects) {
                        // The padding is set once per rect and each pass overwrites the last, so
                        // the final rect in the list decides it: its bottom edge plus a 5 dp gap.
                        int height = rect.bottom + DisplayUtil.dip2px(getActivity(), 5);
                        mTopView.setPadding(0, height, 0, 0);
                    }
                } else {
                    int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
                    // A reported height of 0 would leave the top bar under the status bar, so 30
                    // dp is used instead.
                    if (statusBarHeight == 0)
                        statusBarHeight = DisplayUtil.dip2px(getActivity(), 30);
                    mTopView.setPadding(0, statusBarHeight, 0, 0);
                }
            }
        });

        mTvLive.setOnClickListener(this);
        mTvShortVideo.setOnClickListener(this);

        // Live is marked as the starting tab, in line with mSelectPos starting at 0.
        mTvLive.setSelected(true);

        // Only the keyboard's search action is consumed. Any other action returns false so the
        // default handling still runs.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchKey = mEtSearch.getText().toString().trim();
                //如果为空隐藏光标
                mEtSearch.setCursorVisible(!TextUtils.isEmpty(searchKey));
                // The page fields stay null until fetchData runs, so a search before then is
                // dropped.
                if (mSelectPos == 0 && mFindLiveFragment != null) {
                    mFindLiveFragment.search(searchKey);
                } else if (mSelectPos == 1 && mFindShortVideoFragment != null) {
                    mFindShortVideoFragment.search(searchKey);
                }
                handled = true;
            }
            return handled;
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping mSelectPos in step with swipes makes the next search go to the page in
                // view.
                mSelectPos = position;
                setTextViewState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tab state is updated first, then the pager moves. If the page changes,
        // onPageSelected repeats the same update.
        switch (v.getId()) {
            case R.id.tv_live:
                mSelectPos = 0;
                setTextViewState();
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_short_video:
                mSelectPos = 1;
                setTextViewState();
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * The tab highlight depends only on mSelectPos, so exactly one of the two tabs is selected.
     */
    private void setTextViewState() {
        mTvLive.setSelected(mSelectPos == 0);
        mTvShortVideo.setSelected(mSelectPos == 1);
    }


    /**
     * Builds a share dialog with fixed title, text, image path and links, and opens it on the host
     * activity.
     */
    private void showShare() {
        final OnekeyShare oks = new OnekeyShare();
        oks.setTitle("测试");
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是分享文本");
        oks.setImagePath("/sdcard/test.jpg");
        oks.setUrl("http://sharesdk.cn");
        oks.show(getActivity());
    }

    @Override
    public void fetchData() {
        ArrayList<Fragment> list = new ArrayList<>();
        // The pages are made once: on a rebuilt view the adapter re-attaches the ones it finds in
        // the child fragment manager, which must stay the ones searches go to. The pager's saved
        // state then shows the page last chosen, and onPageSelected sets mSelectPos and the tabs.
        // A fragment recreated with its screen finds its pages restored in that manager.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof FindLiveFragment) {
                mFindLiveFragment = (FindLiveFragment) f;
            } else if (f instanceof FindShortVideoFragment) {
                mFindShortVideoFragment = (FindShortVideoFragment) f;
            }
        }
        // If no live page was found in the child fragment manager, both pages are created fresh.
        if (mFindLiveFragment == null) {
            mFindLiveFragment = new FindLiveFragment();
            mFindShortVideoFragment = new FindShortVideoFragment();
        }
        list.add(mFindLiveFragment);
        list.add(mFindShortVideoFragment);

        // The child fragment manager makes the pages children of this fragment, which is where the
        // lookup above finds them again.
        mFindAdapter = new FindAdapter(getChildFragmentManager(), list);
        mViewPager.setAdapter(mFindAdapter);
        // With only two pages, a limit of 2 keeps both alive while switching, so their state and
        // the search references stay valid.
        mViewPager.setOffscreenPageLimit(2);
    }

}
