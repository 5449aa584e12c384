/*
 * Tests the main screen's shell. Bottom navigation and the view pager follow each other both ways.
 * The menu button opens the left drawer and its close arrow shuts it. Back must be pressed twice
 * within two seconds to leave. Time moves only when the main looper is idled, so the drawer is
 * stepped by hand and the back timings are exact.
 */
package com.eb.lmh.view;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;

import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: bottom navigation and pages in step, the left drawer, back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends ShopTestBase {

    @Test
    public void navigationPagesDrawerAndDoubleBack() throws Exception {
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        BottomNavigationView nav = main.findViewById(R.id.navigation);

        // A navigation tap moves the pager, and a pager change selects the matching navigation
        // item.
        click(nav.findViewById(R.id.navigation_shop_car));
        assertEquals(1, pager.getCurrentItem());
        click(nav.findViewById(R.id.navigation_personal));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        settle();
        assertEquals(R.id.navigation_shop_car, nav.getSelectedItemId());
        pager.setCurrentItem(0);
        settle();
        assertEquals(R.id.navigation_index, nav.getSelectedItemId());

        DrawerLayout drawer = main.findViewById(R.id.dl_left);
        // Opening or closing only starts the drawer's scroll; slide runs it on before the drawer's
        // state is read.
        click(main.findViewById(R.id.ivMenu));
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        click(main.findViewById(R.id.arrowViewClose));
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        // back once only warns; a second back more than two seconds later warns again; within two exits
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next back only warns again and starts a new
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // 1000 ms later falls inside the new window, so this back finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** Runs the drawer's slide frame by frame, as drawing does on a device (nothing draws here). */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms cover 960 ms, and each computeScroll moves the drawer one step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
