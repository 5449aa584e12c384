package com.eb.lmh;

import android.os.Looper;

import com.eb.baselibrary.util.PreferenceManager;
import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.network.NetWorkLink;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import shop.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the shop stand-in once on this machine (ports 443 and 8443, as NetWorkLink
 * builds its URLs), points the app at it and gives each test fresh preferences and event bus.
 */
public abstract class ShopTestBase {

    public static final String SEED_PHONE = "13800000000";
    protected static ShopServer shop;

    @Before
    public void resetAppState() throws Exception {
        if (shop == null) {
            shop = ShopServer.start(443, 8443);
        }
        NetWorkLink.baseIP = "localhost";
        NetWorkLink.uploadImg = "https://localhost/";
        setStatic(PreferenceManager.class, "mPreferencemManager", null);
        PreferenceManager.init(RuntimeEnvironment.getApplication());
        setStatic(EventBus.class, "defaultInstance", null);
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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

    /** Lets pending network answers arrive for a short while. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Logs the seed user in on the shop directly and stores the token as the app's login does. */
    protected static String loginSeedUser() throws Exception {
        OkHttpClient http = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        post(http, "client/getCode", "phone", SEED_PHONE, "type", "1");
        JsonObject res = post(http, "client/login", "phone", SEED_PHONE, "code", shop.lastCode(SEED_PHONE));
        JsonObject data = res.getAsJsonObject("data");
        UserUtil.getInstanse().setToken(data.get("token").getAsString());
        UserUtil.getInstanse().setUserId(data.get("userId").getAsString());
        UserUtil.getInstanse().setPhone(SEED_PHONE);
        UserUtil.getInstanse().setLogin(true);
        return data.get("token").getAsString();
    }

    private static JsonObject post(OkHttpClient http, String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request req = new Request.Builder().url(NetWorkLink.getBaseUrl() + path).post(form.build()).build();
        try (okhttp3.Response r = http.newCall(req).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
