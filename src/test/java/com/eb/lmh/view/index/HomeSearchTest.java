/*
 * Robolectric tests drive the home page of MainActivity, its side drawer of brand schedules and
 * the search screen through real clicks, taps, drags and key presses. They check what each list
 * shows after the asynchronous answers arrive, which screen each banner, cell or row opens, and
 * how paging advances through brands, then goods. The static page limit is changed to shape these
 * pages, and the static base address is pointed at "localhost:1" to make chosen requests fail. The
 * private helpers find rows and cells, collect row texts in adapter order, synthesize touches and
 * pulls, and run drawing frames so that animations finish.
 */
package com.eb.lmh.view.index;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.MainActivity;
import com.eb.lmh.view.common.WebViewActivity;
import com.eb.lmh.view.common.action.ActionDetailActivity;
import com.eb.lmh.view.common.brand.BrandDetailActivity;
import com.eb.lmh.view.common.goods.GoodsDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (IndexFragment in MainActivity), the drawer's brand schedule and the search screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest extends ShopTestBase {

    private final int pageLimit = NetWorkLink.page_limit;

    @After
    public void restorePageLimit() {
        NetWorkLink.page_limit = pageLimit;
    }

    /**
     * Either goods title counts as loaded, so this works whether the home answer is for the first
     * category or the shoes-and-clothing one.
     */
    private View home(MainActivity main) {
        View home = fragment(main.getSupportFragmentManager(), IndexFragment.class).getView();
        await(() -> findText(home, "保湿面霜") != null || findText(home, "速干运动T恤") != null);
        return home;
    }

    @Test
    public void homeShowsTabsBannerRowsBrandsAndGoodsAndATabReloadsForItsCategory() throws Exception {
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        View home = home(main);
        assertNotNull(findText(home, "美妆"));
        // The banner pager's count carries two pages beyond the real banners, so a count of 4
        // means 2 banners.
        assertEquals(2, pager(home).getAdapter().getCount() - 2); // two shown banners (one isShow=1)
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recyclerViewLayout)).getAdapter().getItemCount()); // the last row empty
        assertEquals("[森林小屋, 疾风运动, 水润集]", texts(home.findViewById(R.id.recyclerViewBottom), R.id.tvTitle).toString());
        assertNotNull(findText(home.findViewById(R.id.recyclerViewBottom), "距离结束"));
        // Counts only shown, laid-out name views, as collect gathers them.
        assertEquals(7, texts(home.findViewById(R.id.rv_product), R.id.tv_name).size());

        // item climbs from the tab label to its row, so the click lands on the view the list
        // listens to.
        click(item(findText(home, "鞋服")));
        await(() -> findText(home, "保湿面霜") == null && findText(home, "速干运动T恤") != null);
        // After the category switch, both the brand list and the goods list must hold only that
        // category's entries.
        assertEquals("[疾风运动]", texts(home.findViewById(R.id.recyclerViewBottom), R.id.tvTitle).toString());
        assertEquals("[轻跑运动鞋, 速干运动T恤]", texts(home.findViewById(R.id.rv_product), R.id.tv_name).toString());

        // Position 0 of the filtered brand list is the only brand left, and it carries brandId 2.
        tap(home.findViewById(R.id.recyclerViewBottom), 0);
        assertEquals("2", next(main, BrandDetailActivity.class).getIntent().getStringExtra("brandId"));
        click(item(findText(home, "轻跑运动鞋")));
        assertEquals("201", next(main, GoodsDetailActivity.class).getIntent().getStringExtra("goodsId"));
    }

    @Test
    public void homeRebuiltAfterAnotherTabIsFilledFromTheSavedAnswerWithGoodsListedOnce() throws Exception {
        NetWorkLink.page_limit = 4; // three brands, then a full first goods page
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        IndexFragment index = fragment(main.getSupportFragmentManager(), IndexFragment.class);
        // The first goods page must hold 4 rows before the tab switch, so the count after the
        // switch shows whether rows were added twice.
        await(() -> texts(index.getView().findViewById(R.id.rv_product), R.id.tv_name).size() == 4);
        click(main.findViewById(R.id.navigation_personal));
        endScroll(main.findViewById(R.id.viewPager), index);
        click(main.findViewById(R.id.navigation_index));
        View home = index.getView();
        await(() -> texts(home.findViewById(R.id.rv_product), R.id.tv_name).size() == 4);
        // The settle after the wait lets any late append happen, so a second copy of the goods
        // would push the count past 4.
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(2, pager(home).getAdapter().getCount() - 2);
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recyclerViewLayout)).getAdapter().getItemCount());
        assertEquals("[森林小屋, 疾风运动, 水润集]", texts(home.findViewById(R.id.recyclerViewBottom), R.id.tvTitle).toString());
        assertEquals(4, texts(home.findViewById(R.id.rv_product), R.id.tv_name).size());
    }

    @Test
    public void homeStartedAfterAnotherTabWasShownListsItsGoodsOnce() throws Exception {
        NetWorkLink.page_limit = 4; // a full first goods page
        loginSeedUser();
        View first = fragment(start(MainActivity.class).getSupportFragmentManager(), IndexFragment.class).getView();
        await(() -> findText(first, "鞋服") != null);
        // Clicking the second tab first makes the saved answer belong to that tab before the next
        // MainActivity starts.
        click(item(findText(first, "鞋服"))); // the saved answer is now this tab's
        await(() -> findText(first, "速干运动T恤") != null);
        View home = fragment(start(MainActivity.class).getSupportFragmentManager(), IndexFragment.class).getView();
        // Waiting for at least 4 and then settling before the exact check catches a page that
        // lands twice: 4 would become 8.
        await(() -> texts(home.findViewById(R.id.rv_product), R.id.tv_name).size() >= 4);
        settle();
        assertEquals(4, texts(home.findViewById(R.id.rv_product), R.id.tv_name).size());
    }

    @Test
    public void bannersAndLayoutCellsOpenTheirLinkType() throws Exception {
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        View home = home(main);
        ViewPager pager = (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
        // Robolectric's SystemClock.sleep advances the emulated clock by 310 ms before the banner
        // click.
        SystemClock.sleep(310);
        pager.getChildAt(0).performClick(); // the first banner, shown on start
        assertEquals("1", next(main, BrandDetailActivity.class).getIntent().getStringExtra("brandId"));
        // The cells are addressed as (row, column) of the centre layout; each one checks a
        // different link type: brand, goods, activity, web page.
        click(cell(home, 0, 0));
        assertEquals("2", next(main, BrandDetailActivity.class).getIntent().getStringExtra("brandId"));
        click(cell(home, 1, 0));
        assertEquals("101", next(main, GoodsDetailActivity.class).getIntent().getStringExtra("goodsId"));
        click(cell(home, 1, 1));
        assertEquals("1", next(main, ActionDetailActivity.class).getIntent().getStringExtra("actionId"));
        click(cell(home, 2, 0));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String userId = UserUtil.getInstanse().getUserId();
        // The web link gets the logged-in user's id appended as useID.
        assertEquals("https://localhost/help?useID=" + userId, web.getStringExtra("url"));

        click(item(findText(home, "鞋服"))); // its web page banner comes first
        // A pager count of 5 means 3 banners for this category, and the first of them is the web
        // page.
        await(() -> pager(home).getAdapter().getCount() == 5);
        SystemClock.sleep(310);
        pager(home).getChildAt(0).performClick();
        assertEquals("https://localhost/?useID=" + userId, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    /** The picture cell {@code col} of the centre layout's row {@code row}. */
    private static View cell(View home, int row, int col) {
        // findViewByPosition gives null for a row or cell that is not laid out, so only positions
        // on screen can be used.
        RecyclerView rows = home.findViewById(R.id.recyclerViewLayout);
        RecyclerView cells = rows.getLayoutManager().findViewByPosition(row).findViewById(R.id.recyclerView);
        return cells.getLayoutManager().findViewByPosition(col);
    }

    @Test
    public void brandsPageOnLoadMoreThenGoodsPageEachShownOnce() throws Exception {
        // With 3 brands and a limit of 2, the first load shows 2 brands, and the goods list stays
        // hidden until all brands are in.
        NetWorkLink.page_limit = 2;
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        View home = fragment(main.getSupportFragmentManager(), IndexFragment.class).getView();
        RecyclerView brands = home.findViewById(R.id.recyclerViewBottom);
        RecyclerView goods = home.findViewById(R.id.rv_product);
        SmartRefreshLayout srl = home.findViewById(R.id.smartRefreshLayout);
        await(() -> brands.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, goods.getVisibility());
        // The first pull-up fetches the third brand together with the first goods page of 2; the
        // second pull-up brings the goods to 4.
        pullUp(srl);
        await(() -> texts(goods, R.id.tv_name).size() == 2);
        assertEquals("[森林小屋, 疾风运动, 水润集]", texts(brands, R.id.tvTitle).toString());
        pullUp(srl);
        await(() -> texts(goods, R.id.tv_name).size() == 4);
        assertEquals("[碎花连衣裙, 纯棉T恤, 针织开衫, 轻跑运动鞋]", texts(goods, R.id.tv_name).toString());

        // a goods page that fails is asked for again, not the one before it
        NetWorkLink.baseIP = "localhost:1";
        // This pull-up fails, so the next one must ask for page 3 again: 4 + 2 = 6 goods, with
        // page 2 not repeated.
        pullUp(srl);
        NetWorkLink.baseIP = "localhost";
        pullUp(srl);
        await(() -> texts(goods, R.id.tv_name).size() == 6);
        assertEquals("[碎花连衣裙, 纯棉T恤, 针织开衫, 轻跑运动鞋, 速干运动T恤, 保湿面霜]", texts(goods, R.id.tv_name).toString());

        // a refresh with an unchanged home answer starts the brands again from their first page
        pullDown(srl);
        // The refresh hides the goods again and cuts the brands back to the first page of 2.
        await(() -> goods.getVisibility() == View.GONE && brands.getAdapter().getItemCount() == 2);
        pullUp(srl);
        // After one more pull-up, all 3 brands are listed again and the goods list is shown.
        await(() -> goods.getVisibility() == View.VISIBLE);
        assertEquals("[森林小屋, 疾风运动, 水润集]", texts(brands, R.id.tvTitle).toString());
    }

    @Test
    public void drawerListsUpcomingAndAllBrandsByStartDateAndSearchesThem() throws Exception {
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        View home = home(main);
        View menu = fragment(main.getSupportFragmentManager(), IndexLeftMenuFragment.class).getView();
        click(home.findViewById(R.id.ivMenu));
        // The drawer is only drawn open when its slide animation runs, which frames does.
        frames(main);
        // The all tab's count of 4 shows that the schedule has loaded.
        await(() -> "4".contentEquals(((TextView) menu.findViewById(R.id.tvAllNum)).getText()));
        List<String> states = texts(menu.findViewById(R.id.recyclerView), R.id.tvTime);
        // The first row's state is a plain date, while others count down the days to their end.
        assertTrue(states.toString(), states.get(0).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(states.toString(), states.contains("距结束1天") && states.contains("距结束2天"));

        click(menu.findViewById(R.id.tvNotice));
        // The notice tab lists only the upcoming brand, so brands that have started must be
        // absent.
        await(() -> "1".contentEquals(((TextView) menu.findViewById(R.id.tvNoticeNum)).getText()));
        assertNull(findText(menu, "森林小屋"));
        assertNotNull(findText(menu, "晨光家居"));
        assertNotNull(findText(menu, "距开始23小时"));

        // the notice rows go with their tab even when the next tab fails; then a failed refresh and a search
        NetWorkLink.baseIP = "localhost:1";
        click(menu.findViewById(R.id.tvAll));
        // With the address failing, switching back to all must still clear the notice rows at
        // once.
        assertNull(findText(menu, "晨光家居"));
        SmartRefreshLayout srl = menu.findViewById(R.id.smartRefreshLayout);
        NetWorkLink.baseIP = "localhost";
        pullDown(srl);
        await(() -> findText(menu, "森林小屋") != null);
        NetWorkLink.baseIP = "localhost:1";
        // A refresh that fails here is followed by a search once the address works again, so the
        // failed refresh must leave the search usable.
        pullDown(srl);
        NetWorkLink.baseIP = "localhost";
        EditText et = menu.findViewById(R.id.et);
        et.setText("疾风");
        enter(et);
        // The search must drop the other brands and keep the match.
        await(() -> findText(menu, "森林小屋") == null && findText(menu, "疾风运动") != null);
        click(item(findText(menu, "疾风运动")));
        assertEquals("2", next(main, BrandDetailActivity.class).getIntent().getStringExtra("brandId"));
    }

    @Test
    public void searchByHotWordOrTypedKeywordPagesAndKeepsHistory() throws Exception {
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        click(home(main).findViewById(R.id.llSearch));
        SearchActivity search = next(main, SearchActivity.class);
        EditText et = search.findViewById(R.id.et);
        // The search box is awaited until it is enabled before the first key press.
        await(() -> et.isEnabled());
        // Enter on an empty box gives the prompt toast and no search.
        enter(et);
        assertEquals("请输入商品关键字", ShadowToast.getTextOfLatestToast());

        // Clicking a hot word runs a search for it and hides the hot word area.
        click(findText(search, "面霜"));
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        await(() -> texts(rows, R.id.tvDesc).size() == 1);
        assertEquals(View.GONE, search.findViewById(R.id.llHot).getVisibility());
        assertTrue(texts(rows, R.id.tvDesc).get(0).startsWith("SR-001、保湿面霜"));

        // A limit of 1 puts each result on its own page, so the pull-up must raise the rows from 1
        // to 2.
        NetWorkLink.page_limit = 1;
        et.setText("水润");
        enter(et);
        await(() -> texts(rows, R.id.tvDesc).size() == 1 && texts(rows, R.id.tvDesc).get(0).contains("保湿面霜"));
        pullUp(search.findViewById(R.id.smartRefreshLayout));
        await(() -> rows.getAdapter().getItemCount() == 2);
        // the first row, bound again, shows its pictures in the same order (the fourth moved last)
        click(((RecyclerView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.recyclerViewImg)).getChildAt(0));
        // The picture click passes the row's whole picture list as pics, and index 3 is checked by
        // its file name.
        assertTrue(shadowOf(search).getNextStartedActivity().getStringArrayListExtra("pics").get(3).endsWith("g301e.png"));
        rows.scrollToPosition(1);
        settle();
        // Row 1 may not be laid out after the scroll, so the check also accepts the product name
        // among the collected descriptions.
        assertTrue(findText(rows.getLayoutManager().findViewByPosition(1), "补水面膜") != null
                || texts(rows, R.id.tvDesc).toString().contains("补水面膜"));

        // A fresh search screen reads back both keywords typed earlier; ivDelete clears them.
        SearchActivity again = start(SearchActivity.class);
        View history = again.findViewById(R.id.flowLayoutHistory);
        assertNotNull(findText(history, "水润"));
        assertNotNull(findText(history, "面霜"));
        click(again.findViewById(R.id.ivDelete));
        assertNull(findText(history, "水润"));
    }

    // ------------------------------------------------------------------ helpers

    /** The list row that holds {@code v}. */
    private static View item(View v) {
        // v must sit inside a row of a RecyclerView; otherwise the climb leaves the view tree and
        // throws.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The texts of the views with this id in the list's rows, in row order. */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        collect(rv, id, out);
        return out;
    }

    /**
     * Walks the tree depth first and keeps only TextViews with this id that are shown.
     */
    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            // Goes through rows by adapter position through the layout manager, so the order is
            // the list order and not the child order; positions that are not laid out are skipped.
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                View row = rv.getLayoutManager().findViewByPosition(i);
                if (row != null) {
                    collect(row, id, out);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** A finger tap on the row at {@code position} (the brand list listens to touches, not clicks). */
    private static void tap(RecyclerView rv, int position) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        // Five pixels inside the row's top-left corner, in the list's own coordinates.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        // Moves the clock on past 300 ms before the touch.
        SystemClock.sleep(310);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, make a tap and not a drag.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Draws the screen frame by frame for a second, as the display does (the drawer slides in while drawn). */
    private static void frames(android.app.Activity a) {
        View decor = a.getWindow().getDecorView();
        // The bitmap needs the decor's laid-out size; a zero width or height makes createBitmap
        // throw.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each advance the main looper about 960 ms, drawing the decor after
        // each step.
        for (int i = 0; i < 60; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            decor.draw(canvas);
        }
        settle();
    }

    private static ViewPager pager(View home) {
        return (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
    }

    /** Scrolls the content to its end and pulls up past the footer, as a finger does. */
    private static void pullUp(SmartRefreshLayout srl) {
        // Each child is scrolled to its end first, at most 50 steps of 5000 px, so the drag that
        // follows pulls up past the footer rather than scrolling the content.
        for (int i = 0; i < srl.getChildCount(); i++) {
            View c = srl.getChildAt(i);
            for (int k = 0; k < 50 && c.canScrollVertically(1); k++) {
                c.scrollBy(0, 5000);
            }
        }
        drag(srl, -600);
    }

    /** Pulls the content down past the header, as a finger does. */
    private static void pullDown(SmartRefreshLayout srl) {
        for (int i = 0; i < srl.getChildCount(); i++) {
            View c = srl.getChildAt(i);
            for (int k = 0; k < 50 && c.canScrollVertically(-1); k++) {
                c.scrollBy(0, -5000);
            }
        }
        // Mirrors pullUp: content at its top, then a 600 px drag down past the header.
        drag(srl, 600);
    }

    /**
     * Sends a full Enter press, down then up, through the view's key handling, and settles so any
     * search it starts can run.
     */
    private static void enter(View v) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }
}
