package com.eb.lmh;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eb.baselibrary.util.AppManager;

import com.eb.baselibrary.util.PreferenceManager;
import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.network.NetWorkLink;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts a fresh shop stand-in for each test on this machine (ports 443 and 8443, as
 * NetWorkLink builds its URLs), points the app at it, drives screens as a user would, and after each
 * test stops the shop and forgets the preferences, event bus and activity stack.
 */
public abstract class ShopTestBase {

    public static final String SEED_PHONE = "13800000000";
    protected static ShopServer shop;

    @Before
    public void resetAppState() throws Exception {
        // A new shop for each test, so no test sees another's orders or codes.
        shop = ShopServer.start(443, 8443);
        NetWorkLink.baseIP = "localhost";
        NetWorkLink.uploadImg = "https://localhost/";
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Ends the test's screens and forgets the process-wide state, so the next test's App starts afresh. */
    @After
    public void destroyActivities() throws Exception {
        // Newest screen first, the order back presses would close them in.
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app itself
            }
        }
        // The field names must match the libraries' private statics. A rename there makes
        // getDeclaredField throw here, and every test fails in teardown.
        shop.stop();
        setStatic(PreferenceManager.class, "mPreferencemManager", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(AppManager.class, "instance", null);
    }

    /** Starts an activity as the system would, through its whole start-up. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, resume and makes the window visible, so views are laid out
        // when the test looks.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        // Lets the answers to requests sent during start-up arrive before the caller inspects the
        // screen.
        settle();
        return c.get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Asserts that {@code from} started {@code cls} next, and starts it with that intent. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the list, so each started intent can be
        // checked only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** The shown view whose text is exactly {@code text}. */
    protected static TextView findText(Activity a, String text) {
        TextView v = findText(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows \"" + text + "\" in " + a.getClass().getSimpleName(), v);
        return v;
    }

    protected static TextView findText(View v, String text) {
        // A hidden view hides its whole subtree. Text on a gone page or inside a GONE layout is
        // not found.
        if (!v.isShown()) {
            return null;
        }
        // The match is exact, not a substring. contentEquals also matches spanned text by its
        // characters.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The list row (innermost list) that holds a shown view. */
    protected static View row(View v) {
        assertNotNull(v);
        // v must lie inside a RecyclerView. Otherwise the walk leaves the view tree and the cast
        // fails. The first list above v wins.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The fragment of this class that the manager holds. */
    protected static <T extends Fragment> T fragment(FragmentManager manager, Class<T> cls) {
        // The first fragment of that class wins. Subclasses count too.
        for (Fragment f : manager.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Taps a view as a user would: after the app's double-tap guards have run out. */
    protected static void click(View v) {
        try {
            // Both clocks are moved on: the sleep advances real time 310 ms and idleFor the
            // looper's clock 1 s. A guard timed on either has then run out.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(v);
        v.performClick();
        settle();
    }

    /** A finger drag over the view, dy pixels down (negative: up), then release. */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // A downward drag starts a quarter from the top and an upward one three quarters down. The
        // path stays inside while |dy| is at most half the height. Example: height 800, dy 300
        // gives 200 to 500.
        float y = dy > 0 ? v.getHeight() / 4f : v.getHeight() * 3 / 4f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart, one per frame, spread dy evenly. The release comes at 200 ms, so
        // the view sees a finite fling speed.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        // The field must be static: f.set(null, ...) on an instance field throws
        // NullPointerException.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper (and its clock) until the condition holds; network answers arrive on it. */
    protected static void await(BooleanSupplier condition) {
        // The deadline is on the wall clock. Each round moves the looper 50 ms and sleeps 20 ms,
        // so background threads such as the HTTP client can answer.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /** Ends the pager's scroll, as drawing does on a device, until the far page's view is gone. */
    protected static void endScroll(ViewPager pager, Fragment far) {
        // At most 100 frames of 16 ms, 1.6 s of looper time, before the assertion below fails.
        for (int i = 0; i < 100 && far.getView() != null; i++) {
            pager.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertNull(far.getView());
    }

    /** Lets pending network answers and short delays run for a while. */
    protected static void settle() {
        // 25 rounds give 2.5 s of looper time and about 0.5 s of real time to background threads.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Logs the seed user in on the shop directly and stores the token as the app's login does. */
    protected static String loginSeedUser() throws Exception {
        // The code asked for here is read back from the shop below, so no SMS is involved.
        // lastCode stays null if this request failed.
        shopPost("client/getCode", "phone", SEED_PHONE, "type", "1");
        JsonObject data = shopPost("client/login", "phone", SEED_PHONE, "code", shop.lastCode(SEED_PHONE)).getAsJsonObject("data");
        UserUtil.getInstanse().setToken(data.get("token").getAsString());
        UserUtil.getInstanse().setUserId(data.get("userId").getAsString());
        UserUtil.getInstanse().setPhone(SEED_PHONE);
        UserUtil.getInstanse().setLogin(true);
        return data.get("token").getAsString();
    }

    /**
     * One client for all direct calls. Its 10 s read timeout stays under await's 15 s.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();

    /** A form POST to the shop with the stored token, as the app sends it: what the shop now holds. */
    protected static JsonObject shopPost(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds name, value pairs. An odd count throws on the last name.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return shopSend(new Request.Builder().url(NetWorkLink.getBaseUrl() + path).post(form.build()));
    }

    protected static JsonObject shopSend(Request.Builder req) throws Exception {
        // Sends whatever token UserUtil holds at the moment, so call after loginSeedUser to act as
        // the seed user.
        try (okhttp3.Response r = HTTP.newCall(req.header("token", UserUtil.getInstanse().getToken()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
