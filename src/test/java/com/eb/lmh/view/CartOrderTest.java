package com.eb.lmh.view;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.common.WebviewLoadDataActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab, confirm order and pay, against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest extends ShopTestBase {

    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();

    @Before
    public void emptyCart() throws Exception {
        loginSeedUser();
        StringBuilder ids = new StringBuilder();
        for (JsonElement g : api("client/cartNew/getCarts", "page", "1", "limit", "100").getAsJsonArray("data")) {
            for (JsonElement line : g.getAsJsonObject().getAsJsonArray("cartList")) {
                for (JsonElement id : line.getAsJsonObject().getAsJsonArray("cartIds")) {
                    ids.append(id.getAsString()).append(',');
                }
            }
        }
        if (ids.length() > 0) {
            api("client/cartNew/deleteCart", "cartIds", ids.toString());
        }
    }

    @Test
    public void cartSelectsChangesDeletesRefreshesAndGoesShopping() throws Exception {
        addToCart("1021", 2);
        addToCart("2011", 1);
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        settle();
        View cart = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        await(() -> findText(cart, "纯棉T恤") != null);
        assertEquals("张三", ((TextView) cart.findViewById(R.id.tvName)).getText().toString());
        TextView total = cart.findViewById(R.id.tvAllPrice);
        TextView count = cart.findViewById(R.id.tvCheckCount);

        click(row(cart, "纯棉T恤").findViewById(R.id.ivCheckStore));
        assertEquals("¥ 118.00", total.getText().toString());
        assertEquals("已选(2)", count.getText().toString());
        click(cart.findViewById(R.id.ivCheckAll));
        assertEquals("¥ 357.00", total.getText().toString());
        assertEquals("全选", count.getText().toString());

        click(row(cart, "纯棉T恤").findViewById(R.id.signAdd));
        await(() -> "3".contentEquals(((TextView) row(cart, "纯棉T恤").findViewById(R.id.tv_tvCount)).getText()));
        assertEquals(3, cartUnits("1021"));
        click(row(cart, "纯棉T恤").findViewById(R.id.signSub));
        await(() -> "2".contentEquals(((TextView) row(cart, "纯棉T恤").findViewById(R.id.tv_tvCount)).getText()));
        assertEquals(2, cartUnits("1021"));

        click(row(cart, "轻跑运动鞋").findViewById(R.id.ivDelete));
        await(() -> findText(cart, "轻跑运动鞋") == null);
        assertEquals(0, cartUnits("2011"));

        // added elsewhere, shown after a pull
        addToCart("3011", 1);
        pullDown(cart.findViewById(R.id.smartRefreshLayout));
        await(() -> findText(cart, "保湿面霜") != null);

        click(cart.findViewById(R.id.tv_right));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebviewLoadDataActivity rules = next(main, WebviewLoadDataActivity.class);
        findText(rules, "购物车规则");

        click(row(cart, "纯棉T恤").findViewById(R.id.ivDelete));
        click(row(cart, "保湿面霜").findViewById(R.id.ivDelete));
        await(() -> cart.findViewById(R.id.llNoGoods).isShown());
        click(cart.findViewById(R.id.tvGoShopping));
        assertEquals(0, pager.getCurrentItem());
    }

    // ------------------------------------------------------------------ helpers

    /** The cart line (row of the inner list) that shows {@code name}. */
    private static View row(View cart, String name) {
        View v = findText(cart, name);
        assertNotNull("no line " + name, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
        settle();
    }

    private void addToCart(String specId, int num) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("goodsSpecificationsId", specId);
        body.addProperty("num", num);
        Request req = new Request.Builder().url(NetWorkLink.getBaseUrl() + "client/cartNew/addCart")
                .header("token", UserUtil.getInstanse().getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        assertEquals(0, send(req).get("code").getAsInt());
    }

    private int cartUnits(String specId) throws Exception {
        int n = 0;
        for (JsonElement g : api("client/cartNew/getCarts", "page", "1", "limit", "100").getAsJsonArray("data")) {
            for (JsonElement line : g.getAsJsonObject().getAsJsonArray("cartList")) {
                if (specId.equals(line.getAsJsonObject().get("goodsSpecificationsId").getAsString())) {
                    n += line.getAsJsonObject().getAsJsonArray("cartIds").size();
                }
            }
        }
        return n;
    }

    /** A form POST to the shop as the logged-in user. */
    private JsonObject api(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return send(new Request.Builder().url(NetWorkLink.getBaseUrl() + path)
                .header("token", UserUtil.getInstanse().getToken()).post(form.build()).build());
    }

    private JsonObject send(Request req) throws Exception {
        try (okhttp3.Response r = http.newCall(req).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
