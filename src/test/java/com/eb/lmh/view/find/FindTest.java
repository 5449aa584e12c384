package com.eb.lmh.view.find;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.bean.FindLiveDetailBean;
import com.eb.lmh.bean.FindShortVideoDetailBean;
import com.eb.lmh.contract.FindDetailContract;
import com.eb.lmh.controller.FindDetailController;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.common.CommonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The find page in CommonActivity: live and short-video tabs from the shop's port-8443 lists. */
@RunWith(RobolectricTestRunner.class)
public class FindTest extends ShopTestBase {

    private final int pageLimit = NetWorkLink.page_limit;

    @After
    public void restorePageLimit() {
        NetWorkLink.page_limit = pageLimit;
    }

    @Test
    public void liveAndShortVideoTabsPageSearchTheShownTabAndGiveRowDetails() {
        NetWorkLink.page_limit = 2; // the shop's 3 short videos then take two pages
        CommonActivity act = start(CommonActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonActivity.class).putExtra("className", "FindFragment"));
        FindFragment find = (FindFragment) act.getSupportFragmentManager().findFragmentById(R.id.flContent);
        FindLiveFragment live = child(find, FindLiveFragment.class);
        FindShortVideoFragment video = child(find, FindShortVideoFragment.class);
        await(() -> live.list.size() == 2 && video.list.size() == 2);
        assertNotNull(findText(live.getView(), "春装新品直播"));
        assertNotNull(findText(live.getView(), "运动鞋专场"));
        assertNull(findText(live.getView(), "护肤小课堂预告")); // a notice is not live

        click(act.findViewById(R.id.tv_short_video));
        assertEquals(1, ((ViewPager) act.findViewById(R.id.viewPager)).getCurrentItem());
        pullUp(video.smartRefreshLayout);
        await(() -> video.list.size() == 3);
        assertNotNull(findText(video.getView(), "面霜使用方法"));

        EditText search = act.findViewById(R.id.et_search);
        search.setText("轻跑");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> video.list.size() == 1);
        assertEquals("轻跑鞋实测", video.list.get(0).title);
        assertEquals(2, live.list.size()); // the hidden tab keeps its rows

        Details details = new Details();
        new FindDetailController(act, details).getShortVideoDetail(video.list.get(0).id, video);
        new FindDetailController(act, details).getLiveVideoDetail(live.list.get(1).id, live);
        await(() -> details.video.size() == 1 && details.live.size() == 1);
        assertEquals("201", details.video.get(0).goodsId);
        assertEquals(239f, details.video.get(0).sellPrice, 0.001f);
        assertEquals("阿风", details.live.get(0).anchorName);
        assertEquals("轻跑运动鞋", details.live.get(0).goodsList.get(0).title);
    }

    @Test
    public void unknownRowDetailGivesNullAndTheShopsMessage() {
        CommonActivity act = start(CommonActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonActivity.class).putExtra("className", "FindFragment"));
        FindFragment find = (FindFragment) act.getSupportFragmentManager().findFragmentById(R.id.flContent);
        Details details = new Details();
        new FindDetailController(act, details).getShortVideoDetail("999", child(find, FindShortVideoFragment.class));
        await(() -> details.video.size() == 1);
        assertNull(details.video.get(0));
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());

        // a search with no match empties the list instead of keeping the old rows
        FindLiveFragment live = child(find, FindLiveFragment.class);
        await(() -> live.list.size() == 2);
        EditText search = act.findViewById(R.id.et_search);
        search.setText("没有这个");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> live.list.isEmpty());
    }

    private static class Details implements FindDetailContract.View {
        final List<FindLiveDetailBean> live = new ArrayList<>();
        final List<FindShortVideoDetailBean> video = new ArrayList<>();

        @Override
        public void callbackLiveDetail(FindLiveDetailBean data) {
            live.add(data);
        }

        @Override
        public void callbackShortVideoDetail(FindShortVideoDetailBean data) {
            video.add(data);
        }
    }

    private static <T extends Fragment> T child(FindFragment find, Class<T> cls) {
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in the find pager");
    }

    /** Drags the list up from its middle and lets go, as a finger does to load the next page. */
    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 400, 0));
        settle();
    }
}
