/*
 * Drives a first launch from the splash guide through phone-code login to the main screen. It then
 * launches again to see the stored login go straight to the main screen. The shop server records
 * each code it sends, so the test reads the code back from it.
 */
package com.eb.lmh.view;

import android.support.design.widget.BottomNavigationView;
import android.widget.EditText;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.view.login.LoginActivity;
import com.eb.lmh.view.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start: guide on a first run, skip to login, phone login, main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ShopTestBase {

    @Test
    public void firstRunGuideThenLoginThenMainTabs() {
        SplashActivity splash = start(SplashActivity.class);
        click(findText(splash, "跳过"));
        LoginActivity login = next(splash, LoginActivity.class);

        ((EditText) login.findViewById(R.id.etPhone)).setText(SEED_PHONE);
        click(login.findViewById(R.id.tvGetCode));
        // The code request is asynchronous, so waiting until the shop holds a code for the phone
        // avoids typing a null.
        await(() -> shop.lastCode(SEED_PHONE) != null);
        ((EditText) login.findViewById(R.id.etCode)).setText(shop.lastCode(SEED_PHONE));
        click(login.findViewById(R.id.tvLogin));
        // The login screen finishing is the sign that it started the main screen, so the next
        // activity is read only after that.
        await(() -> login.isFinishing());
        MainActivity main = next(login, MainActivity.class);

        BottomNavigationView nav = main.findViewById(R.id.navigation);
        assertEquals(4, nav.getMenu().size());
        assertEquals("购物车", nav.getMenu().getItem(1).getTitle().toString());
        assertTrue(UserUtil.getInstanse().getLogin());

        // a later run skips the guide
        SplashActivity again = start(SplashActivity.class);
        // Lets the splash run its pending start-up work before its next activity is read.
        settle();
        next(again, MainActivity.class);
    }
}
