/*
 * Tests the personal tab inside a fully set-up MainActivity and holds the static helpers that
 * PersonalScreensTest also imports. shopData posts straight to the shop with the current token, so
 * expected values come from the same server the screens read, and money formats them the way the
 * labels show them. openPersonalTab logs in, builds the main activity and keeps its controller in
 * mainController. Each test opens the tab first and calls closeMain in finally, so the activity is
 * torn down even when an assertion fails. Screens the tab opens are mostly checked through the
 * next started intent rather than by running them.
 */
package com.eb.lmh.view.personal;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.huanxin.ChatActivity;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.MainActivity;
import com.eb.lmh.view.common.addr.AddressListActivity;
import com.eb.lmh.view.common.order.AfterSaleActivity;
import com.eb.lmh.view.common.order.OrderActivity;
import com.eb.lmh.view.login.AgreeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab (third tab of the main screen): figures, refresh, shortcuts, tools, mini program. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest extends ShopTestBase {

    /** Posts to the shop as the logged-in user and returns the answer's data (the answer must succeed). */
    static JsonElement shopData(String path, String... kv) throws Exception {
        // Builds a new client for each call, with a 10-second read timeout.
        OkHttpClient http = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        FormBody.Builder form = new FormBody.Builder().add("token", UserUtil.getInstanse().getToken());
        // kv holds key and value pairs in turn; an odd count throws ArrayIndexOutOfBoundsException
        // at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request req = new Request.Builder().url(NetWorkLink.getBaseUrl() + path).post(form.build()).build();
        // try-with-resources closes the response once the body has been read.
        try (okhttp3.Response r = http.newCall(req).execute()) {
            JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
            // Any code other than 0 fails the test, with the whole answer as the message.
            assertEquals(o.toString(), 0, o.get("code").getAsInt());
            return o.get("data");
        }
    }

    static String money(JsonObject o, String key) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 12.345 rounds half
        // up to 12.35 rather than down through its binary value; toPlainString keeps the result
        // out of exponent form.
        return BigDecimal.valueOf(o.get(key).getAsDouble()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The page an AgreeActivity loaded into its web view, once its clause has arrived. */
    static String agreeHtml(AgreeActivity a) {
        // The search is repeated until a web view exists.
        await(() -> webView(a.getWindow().getDecorView()) != null);
        // Returns the data last passed to loadDataWithBaseURL, as recorded by the shadow.
        return shadowOf(webView(a.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Searches depth-first and returns the first WebView in child order, or null when there is
     * none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Set by openPersonalTab and used by closeMain; it stays null until a tab has been opened.
     */
    private ActivityController<MainActivity> mainController;

    private PersonalFragment openPersonalTab() throws Exception {
        loginSeedUser();
        // setup takes the activity through create, start and resume, so the tab can be selected.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        // Selecting the nav item shows PersonalFragment; settle lets the switch finish before the
        // fragment is looked up.
        nav.setSelectedItemId(R.id.navigation_personal);
        settle();
        PersonalFragment tab = fragment(main.getSupportFragmentManager(), PersonalFragment.class);
        // A filled name means the tab's first load has arrived.
        await(() -> tab.tvName.getText().length() > 0);
        return tab;
    }

    private void closeMain() {
        // Does nothing when the tab was never opened.
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    private static void tool(PersonalFragment tab, String label) {
        // The click goes to the label's parent, the tool item, not to the text view itself.
        click((View) findText(tab.recyclerViewTools, label).getParent());
    }

    private static void assertBadge(TextView badge, int count) {
        // A zero count must leave the badge INVISIBLE and its text is not checked; a count of 3
        // must show it VISIBLE with the text 3.
        assertEquals(count > 0 ? View.VISIBLE : View.INVISIBLE, badge.getVisibility());
        if (count > 0) {
            assertEquals("" + count, badge.getText().toString());
        }
    }

    private static void assertShowsShop(PersonalFragment tab) throws Exception {
        JsonObject d = shopData("client/userManager/getPersonalCenter").getAsJsonObject();
        assertEquals(d.get("userName").getAsString(), tab.tvName.getText().toString());
        assertEquals(d.get("levelName").getAsString(), tab.tvMemberName.getText().toString());
        // requiredMoney is compared as the server's raw string, not passed through money.
        assertEquals("再销售" + d.get("requiredMoney").getAsString() + "元升级为" + d.get("uplevelName").getAsString(),
                tab.tvSaleUpText.getText().toString());
        assertEquals(money(d, "balance"), tab.tvBalance.getText().toString());
        assertEquals(money(d, "rebateMoney"), tab.tvBonus.getText().toString());
        assertEquals(money(d, "dayConsume"), tab.tvDayMoney.getText().toString());
        assertEquals(money(d, "monthConsume"), tab.tvMonthMoney.getText().toString());
        assertBadge(tab.tvNumUnPay, d.get("waitPayment").getAsInt());
        assertBadge(tab.tvNumUnSend, d.get("waitDeliver").getAsInt());
        assertBadge(tab.tvNumUnReceive, d.get("waitTake").getAsInt());
        assertBadge(tab.tvNumAfterSale, d.get("afterSales").getAsInt());
        // The unread dot is checked only for whether unreadAmount is above zero.
        assertEquals(d.get("unreadAmount").getAsInt() > 0 ? View.VISIBLE : View.INVISIBLE, tab.viewUnRead.getVisibility());
    }

    @Test
    public void personalTabShowsTheShopsFiguresAndReloadsOnReturnAndOnPull() throws Exception {
        PersonalFragment tab = openPersonalTab();
        try {
            assertEquals("银卡会员", tab.tvMemberName.getText().toString());
            assertEquals(View.VISIBLE, tab.tvNumUnPay.getVisibility());
            assertShowsShop(tab);

            // away to the messages, the name changes meanwhile; back on the tab it shows the new one
            click(tab.ivMsg);
            // Clicking the message icon starts MsgActivity; pause and stop then move the main
            // screen to the background, as leaving for that screen would.
            assertEquals(MsgActivity.class.getName(),
                    shadowOf(mainController.get()).getNextStartedActivity().getComponent().getClassName());
            mainController.pause().stop();
            shopData("client/userManager/eidtUser", "userName", "改名用户");
            // Restart and resume must reload the tab, which then shows the name that was changed
            // in the meantime.
            mainController.restart().resume();
            await(() -> "改名用户".contentEquals(tab.tvName.getText()));

            // pulling the tab down reloads it too
            shopData("client/userManager/eidtUser", "userName", "测试用户");
            drag(tab.smartRefreshLayout, 600);
            await(() -> "测试用户".contentEquals(tab.tvName.getText()));
            assertShowsShop(tab);
        } finally {
            // Restores the seed name even on failure, so later tests see it.
            shopData("client/userManager/eidtUser", "userName", "测试用户");
            closeMain();
        }
    }

    @Test
    public void orderShortcutsAndToolsOpenTheirScreens() throws Exception {
        PersonalFragment tab = openPersonalTab();
        try {
            MainActivity main = mainController.get();
            View[] orders = {tab.tvAllOrder, tab.clUnPay, tab.clUnSend, tab.clUnReceive};
            for (int i = 0; i < orders.length; i++) {
                click(orders[i]);
                Intent in = shadowOf(main).getNextStartedActivity();
                assertEquals(OrderActivity.class.getName(), in.getComponent().getClassName());
                // The tab extra follows the array order: 0 for all orders and 1 to 3 for the three
                // status shortcuts.
                assertEquals(i, in.getIntExtra("tab", -1));
            }
            click(tab.clAfterSale);
            assertEquals(AfterSaleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            String[][] tools = {{"我的账户", MyBalanceActivity.class.getName()}, {"团队中心", TeamCenterActivity.class.getName()},
                    {"地址管理", AddressListActivity.class.getName()}, {"邀请好友", InviteFriendsActivity.class.getName()},
                    {"帮助中心", AgreeActivity.class.getName()}, {"设置", SettingActivity.class.getName()}};
            for (String[] t : tools) {
                tool(tab, t[0]);
                Intent in = shadowOf(main).getNextStartedActivity();
                assertEquals(t[1], in.getComponent().getClassName());
                // The help entry's intent is started for real, to check the page it loads.
                if (t[0].equals("帮助中心")) {
                    assertTrue(agreeHtml(start(AgreeActivity.class, in)).contains("帮助中心"));
                }
            }
            // the main screen has logged the user in to chat: customer service offers chat or a call
            tool(tab, "联系客服");
            click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "在线客服"));
            assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // CALL_PHONE is granted before the phone option is chosen, so the call intent is sent.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            tool(tab, "联系客服");
            click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "电话客服"));
            Intent call = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:4000000000", call.getData().toString());
        } finally {
            closeMain();
        }
    }

    @Test
    public void miniProgramWithoutWeChatDoesNothingElse() throws Exception {
        PersonalFragment tab = openPersonalTab();
        try {
            tool(tab, "云码汇");
            // No activity starts and the main screen keeps running.
            assertNull(shadowOf(mainController.get()).getNextStartedActivity());
            assertEquals(false, mainController.get().isFinishing());
            // the tab still works afterwards
            tool(tab, "我的账户");
            assertEquals(MyBalanceActivity.class.getName(),
                    shadowOf(mainController.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            closeMain();
        }
    }
}
