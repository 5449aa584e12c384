/*
 * Robolectric tests drive the find tab, both inside MainActivity and alone in CommonActivity: they
 * wait for the live, notice and short-video lists to load, page them, search them from the shared
 * search box and open row details down to a goods screen. Each test logs in the seed user, clicks
 * real views and uses await until the asynchronous answers reach the fragments' public lists or
 * views. Two tests check that the tab choice and the search still work after the find fragment is
 * rebuilt by a tab switch or by activity recreation. The static page limit is shared across tests,
 * so it is saved and restored around each one.
 */
package com.eb.lmh.view.find;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.MainActivity;
import com.eb.lmh.view.common.CommonActivity;
import com.eb.lmh.view.common.goods.GoodsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab of the main screen: lives with their notices, short videos, and their detail screen. */
@RunWith(RobolectricTestRunner.class)
public class FindTest extends ShopTestBase {

    /**
     * Captured when the test instance is built, before any test body changes the static value.
     */
    private final int pageLimit = NetWorkLink.page_limit;

    @After
    public void restorePageLimit() {
        // Without this restore, a smaller page size set by one test would carry into later tests
        // that read the same static field.
        NetWorkLink.page_limit = pageLimit;
    }

    @Test
    public void findTabListsLivesNoticesAndVideosPagesSearchesAndOpensRowDetails() throws Exception {
        NetWorkLink.page_limit = 2; // the shop's 3 short videos then take two pages
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.navigation_find));
        // The find entry of the bottom navigation moves the main pager to page 3.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        FindFragment find = fragment(main.getSupportFragmentManager(), FindFragment.class);
        FindLiveFragment live = fragment(find.getChildFragmentManager(), FindLiveFragment.class);
        FindShortVideoFragment video = fragment(find.getChildFragmentManager(), FindShortVideoFragment.class);
        // With 2 rows per page, the first load shows 2 of the 3 videos, and the pull-up below adds
        // the third (2 + 1 = 3).
        await(() -> live.list.size() == 2 && live.notices.size() == 2 && video.list.size() == 2);
        assertNotNull(findText(live.getView(), "春装新品直播"));
        assertNotNull(findText(live.getView(), "护肤小课堂预告"));
        RecyclerView strip = live.getView().findViewById(R.id.noticeRecyclerView);
        assertEquals(strip.getChildAt(0).getHeight(), strip.getHeight()); // one card high, the rest sideways
        assertEquals("夏季凉鞋上新预告", live.notices.get(1).title);
        assertEquals(2, live.list.size()); // notices stay out of the live rows

        TextView tabVideo = main.findViewById(R.id.tv_short_video);
        click(tabVideo);
        // The tab label click moves the find fragment's own pager to page 1 and recolours the
        // chosen label with the asserted ARGB value.
        assertEquals(1, ((ViewPager) find.getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(0xFFE8383D, tabVideo.getCurrentTextColor());
        // A drag of -400 pulls up past the end of the list and asks for the second page, which
        // holds only the third video.
        drag(video.smartRefreshLayout, -400);
        await(() -> video.list.size() == 3);
        assertNotNull(findText(video.getView(), "面霜使用方法"));

        // The search box sits on the main screen, but the search action filters only the tab on
        // show, so the video list drops to its one match.
        EditText search = main.findViewById(R.id.et_search);
        search.setText("轻跑");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> video.list.size() == 1);
        assertEquals(2, live.list.size()); // the hidden tab keeps its rows

        // A video row opens the detail screen, which loads its own data, so the title is awaited
        // before its goods line and goods row are checked.
        click(row(findText(video.getView(), "轻跑鞋实测")));
        FindDetailActivity videoDetail = next(main, FindDetailActivity.class);
        await(() -> findText(videoDetail.getWindow().getDecorView(), "轻跑鞋实测") != null);
        assertNotNull(findText(videoDetail, "疾风运动  ¥ 239.00"));
        click(row(findText(videoDetail.findViewById(R.id.recyclerView), "轻跑运动鞋")));
        assertEquals("201", shadowOf(videoDetail).getNextStartedActivity().getStringExtra("goodsId"));

        click(main.findViewById(R.id.tv_live));
        click(row(findText(live.getView(), "春装新品直播")));
        // A live row opens the same detail screen, filled with the live's host and goods; its
        // goods row leads to the goods detail with id 101.
        FindDetailActivity liveDetail = next(main, FindDetailActivity.class);
        await(() -> findText(liveDetail.getWindow().getDecorView(), "主播：小森") != null);
        click(row(findText(liveDetail, "碎花连衣裙")));
        Intent goods = shadowOf(liveDetail).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goodsId"));
    }

    /**
     * The same fragment instance is used before and after home is shown, so this checks that its
     * rebuilt view brings back the video tab.
     */
    @Test
    public void findRebuiltAfterHomeKeepsItsTabAndSearchesTheShownLives() throws Exception {
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.navigation_find));
        FindFragment find = fragment(main.getSupportFragmentManager(), FindFragment.class);
        click(main.findViewById(R.id.tv_short_video));
        click(main.findViewById(R.id.navigation_index));
        endScroll(main.findViewById(R.id.viewPager), find);
        click(main.findViewById(R.id.navigation_find));
        // The page index and the selected flags on both tab labels must all agree on the video
        // tab.
        assertEquals(1, ((ViewPager) find.getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_short_video).isSelected());
        assertFalse(main.findViewById(R.id.tv_live).isSelected());

        click(main.findViewById(R.id.tv_live));
        searchesTheShownLives(main, find);
    }

    @Test
    public void findRecreatedWithItsScreenSearchesTheRestoredLives() throws Exception {
        loginSeedUser();
        // setup takes the activity through create, start and resume; recreate then destroys it and
        // builds a new one from its saved state.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        click(c.get().findViewById(R.id.navigation_find));
        // The old activity is gone after recreate, so the find fragment is looked up again in the
        // new activity's fragment manager.
        MainActivity main = c.recreate().get();
        settle();
        searchesTheShownLives(main, fragment(main.getSupportFragmentManager(), FindFragment.class));
        // Ends the recreated activity's lifecycle, which setup began.
        c.pause().stop().destroy();
    }

    /** The live tab shows its rows, and a search for "运动" replaces them with the matching live. */
    private void searchesTheShownLives(MainActivity main, FindFragment find) {
        View lives = fragment(find.getChildFragmentManager(), FindLiveFragment.class).getView();
        await(() -> findText(lives, "春装新品直播") != null);
        EditText search = main.findViewById(R.id.et_search);
        search.setText("运动");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first live must be gone and the match present, so a search that only added rows
        // would fail.
        await(() -> findText(lives, "春装新品直播") == null && findText(lives, "运动鞋专场") != null);
    }

    @Test
    public void unknownRowDetailShowsTheErrorAndAnUnmatchedSearchEmptiesTheList() {
        FindDetailActivity detail = start(FindDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FindDetailActivity.class).putExtra("id", "999"));
        // Id 999 has no row, so the detail screen must show its failure text along with the toast.
        await(() -> findText(detail.getWindow().getDecorView(), "加载失败") != null);
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());

        // CommonActivity builds the fragment named by its className extra into flContent, so the
        // find tab runs without the main screen.
        CommonActivity act = start(CommonActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonActivity.class).putExtra("className", "FindFragment"));
        FindFragment find = (FindFragment) act.getSupportFragmentManager().findFragmentById(R.id.flContent);
        FindLiveFragment live = fragment(find.getChildFragmentManager(), FindLiveFragment.class);
        await(() -> live.list.size() == 2 && live.notices.size() == 2);
        EditText search = act.findViewById(R.id.et_search);
        search.setText("没有这个");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An unmatched search must empty the notices as well as the live rows.
        await(() -> live.list.isEmpty() && live.notices.isEmpty());
    }
}
