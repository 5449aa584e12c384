/*
 * Tests the cart tab, address picking, the confirm-order and pay screens, and the cloud order
 * list, all against the shop server's state. Cart contents are put in place through the shop's own
 * API (addToCart) and read back the same way (cartUnits, order, address, cloudState), so each UI
 * action is checked both on screen and on the server. The cart belongs to the one seed user that
 * every test shares, so it is emptied before and after each test. Screens started for a result are
 * launched by hand from the captured intent, and their result is handed back with receiveResult,
 * because Robolectric starts no activity by itself.
 */
package com.eb.lmh.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.network.NetWorkLink;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.lmh.view.common.CommonActivity;
import com.eb.lmh.view.common.WebviewLoadDataActivity;
import com.eb.lmh.view.common.addr.AddressListActivity;
import com.eb.lmh.view.common.addr.NewAddressActivity;
import com.eb.lmh.view.common.order.PayActivity;
import com.eb.lmh.view.common.order.TakeOrderActivity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab, addresses, confirm order, pay and cloud orders, against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CartOrderTest extends ShopTestBase {


    @Before
    public void logInWithAnEmptyCart() throws Exception {
        // Emptying the cart first means lines left by an earlier failed test cannot change the
        // totals asserted here.
        loginSeedUser();
        emptyCart();
    }

    /** Leaves the cart empty for the other tests that share the shop. */
    @After
    public void emptyCart() throws Exception {
        // Collects every cart id of every line in every brand group. The list keeps a trailing
        // comma, which the delete call receives as is. Only the first 100 groups are read.
        StringBuilder ids = new StringBuilder();
        for (JsonElement g : shopPost("client/cartNew/getCarts", "page", "1", "limit", "100").getAsJsonArray("data")) {
            for (JsonElement line : g.getAsJsonObject().getAsJsonArray("cartList")) {
                for (JsonElement id : line.getAsJsonObject().getAsJsonArray("cartIds")) {
                    ids.append(id.getAsString()).append(',');
                }
            }
        }
        // An empty cart sends no delete request.
        if (ids.length() > 0) {
            shopPost("client/cartNew/deleteCart", "cartIds", ids.toString());
        }
    }

    @Test
    public void cartSelectsChangesDeletesRefreshesAndGoesShopping() throws Exception {
        // Two units of spec 1021 and one of 2011 give two brand groups on the tab.
        addToCart("1021", 2);
        addToCart("2011", 1);
        MainActivity main = start(MainActivity.class);
        View cart = cartTab(main);
        ViewPager pager = main.findViewById(R.id.viewPager);
        await(() -> findText(cart, "纯棉T恤") != null);
        // The default address's receiver heads the cart.
        assertEquals("张三", ((TextView) cart.findViewById(R.id.tvName)).getText().toString());
        TextView total = cart.findViewById(R.id.tvAllPrice);
        TextView count = cart.findViewById(R.id.tvCheckCount);

        // Checking the T-shirt's store selects its two units at 118.00, so one unit costs 59.00.
        click(row(cart, "纯棉T恤").findViewById(R.id.ivCheckStore));
        assertEquals("¥ 118.00", total.getText().toString());
        assertEquals("已选(2)", count.getText().toString());
        click(cart.findViewById(R.id.ivCheckAll));
        // Checking all adds the shoe line: 357.00 − 118.00 leaves 239.00 for one shoe. With
        // everything checked, the counter shows the all-selected label instead of a number.
        assertEquals("¥ 357.00", total.getText().toString());
        assertEquals("全选", count.getText().toString());

        // The count changes only after the shop answers, hence the wait. cartUnits counts cart
        // ids, so each unit on the server has its own id.
        click(row(cart, "纯棉T恤").findViewById(R.id.signAdd));
        await(() -> "3".contentEquals(((TextView) row(cart, "纯棉T恤").findViewById(R.id.tv_tvCount)).getText()));
        assertEquals(3, cartUnits("1021"));
        click(row(cart, "纯棉T恤").findViewById(R.id.signSub));
        await(() -> "2".contentEquals(((TextView) row(cart, "纯棉T恤").findViewById(R.id.tv_tvCount)).getText()));
        assertEquals(2, cartUnits("1021"));

        // Deleting a line removes all of its units from the shop.
        click(row(cart, "轻跑运动鞋").findViewById(R.id.ivDelete));
        await(() -> findText(cart, "轻跑运动鞋") == null);
        assertEquals(0, cartUnits("2011"));

        // added elsewhere, shown after a pull
        addToCart("3011", 1);
        // A downward drag of 600 pulls to refresh and shows the line added through the API.
        drag(cart.findViewById(R.id.smartRefreshLayout), 600);
        await(() -> findText(cart, "保湿面霜") != null);

        // The title's right button opens the cart rules in a web page.
        click(cart.findViewById(R.id.tv_right));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebviewLoadDataActivity rules = next(main, WebviewLoadDataActivity.class);
        findText(rules, "购物车规则");

        click(row(cart, "纯棉T恤").findViewById(R.id.ivDelete));
        click(row(cart, "保湿面霜").findViewById(R.id.ivDelete));
        // Once every line is gone the empty-cart view shows, and its button switches the pager
        // back to the first page.
        await(() -> cart.findViewById(R.id.llNoGoods).isShown());
        click(cart.findViewById(R.id.tvGoShopping));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void cartReloadsFromItsFirstPageAsksAFailedPageAgainAndOutlivesACheckoutLeftOffline() throws Exception {
        // page_limit is static and shared by every request, so it is saved here and restored in
        // finally even when an assertion fails.
        int limit = NetWorkLink.page_limit;
        NetWorkLink.page_limit = 2; // three brands in the cart make two pages
        try {
            for (String spec : new String[]{"1021", "2011", "3011"}) {
                addToCart(spec, 1);
            }
            MainActivity main = start(MainActivity.class);
            View cart = cartTab(main);
            View list = cart.findViewById(R.id.smartRefreshLayout);
            // With two brands per page, the first page holds the shoe group; the upward drag loads
            // the second page, which holds the cream.
            await(() -> findText(cart, "轻跑运动鞋") != null);
            drag(list, -600);
            await(() -> findText(cart, "保湿面霜") != null);
            click(row(cart, "纯棉T恤").findViewById(R.id.ivDelete));
            await(() -> findText(cart, "纯棉T恤") == null);

            shop.stop(); // a load-more without network
            // This load-more fails while the server is stopped, so the list must ask for the same
            // page again later.
            drag(list, -600);
            shop = ShopServer.start(443, 8443);
            // The restarted server is logged into again and its cart is filled with three specs,
            // which the next load-more must fetch from the page that failed.
            loginSeedUser();
            for (String spec : new String[]{"2011", "3011", "1031"}) {
                addToCart(spec, 1);
            }
            drag(list, -600);
            // The cardigan of spec 1031 appearing shows that the retried page arrived.
            await(() -> findText(cart, "针织开衫") != null);

            click(row(cart, "轻跑运动鞋").findViewById(R.id.ivCheckStore));
            click(cart.findViewById(R.id.tvTakeOrder));
            TakeOrderActivity take = next(main, TakeOrderActivity.class);
            shop.stop(); // back without network: the cart cannot reload
            take.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Checking all happens while the server is still down, so it can only use the lines
            // already shown.
            click(cart.findViewById(R.id.ivCheckAll));
            shop = ShopServer.start(443, 8443);
            loginSeedUser();
            // The total comes from the lines on screen after the offline back, and the cream line
            // is still listed, so the failed reload did not clear the list.
            assertEquals("¥ 427.00", ((TextView) cart.findViewById(R.id.tvAllPrice)).getText().toString());
            assertNotNull(findText(cart, "保湿面霜"));
        } finally {
            NetWorkLink.page_limit = limit;
        }
    }

    @Test
    public void addressesFromTheCartAreAddedEditedDeletedAndPicked() throws Exception {
        addToCart("1021", 1);
        MainActivity main = start(MainActivity.class);
        View cart = cartTab(main);
        // The cart is headed by the default address, which must load before its row is tapped.
        await(() -> "张三".contentEquals(((TextView) cart.findViewById(R.id.tvName)).getText()));
        click(cart.findViewById(R.id.clAddr));
        // The address list is started for a result; its intent is captured and the activity is
        // started by hand.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        AddressListActivity list = start(AddressListActivity.class, pick.intent);
        await(() -> findText(list.getWindow().getDecorView(), "李四") != null);

        click(list.findViewById(R.id.tvAddAddress));
        NewAddressActivity add = next(list, NewAddressActivity.class);
        ((EditText) add.findViewById(R.id.etName)).setText("王五");
        ((EditText) add.findViewById(R.id.etPhone)).setText("1391234");
        ((EditText) add.findViewById(R.id.etAddress)).setText("天河路2号");
        // The area picker opens as a dialog with three wheels.
        click(add.findViewById(R.id.tvArea));
        Dialog area = ShadowDialog.getLatestDialog();
        ((NumberPickerView) area.findViewById(R.id.picker0)).smoothScrollToValue(8, true);
        settle();
        ((NumberPickerView) area.findViewById(R.id.picker2)).smoothScrollToValue(10, true);
        settle();
        click(area.findViewById(R.id.tv_Done));
        assertEquals("上海市市辖区浦东新区", ((TextView) add.findViewById(R.id.tvArea)).getText().toString());
        click(add.findViewById(R.id.llDefault));
        click(add.findViewById(R.id.tvSave));
        // Saving with a seven-digit phone number is refused with a toast, and the screen stays
        // open.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etPhone)).setText("13912345678");
        click(add.findViewById(R.id.tvSave));
        await(add::isFinishing);
        JsonObject wang = address("王五");
        // The shop stores the city and area names in its cityId and areaId fields.
        assertEquals("市辖区", wang.get("cityId").getAsString());
        assertEquals("浦东新区", wang.get("areaId").getAsString());
        assertEquals(1, wang.get("isDefault").getAsInt());
        await(() -> findText(list.getWindow().getDecorView(), "王五") != null);

        // Editing reopens the form with the saved area filled in.
        click(row(list.getWindow().getDecorView(), "王五").findViewById(R.id.ivEdit));
        NewAddressActivity edit = next(list, NewAddressActivity.class);
        assertEquals("上海市市辖区浦东新区", ((TextView) edit.findViewById(R.id.tvArea)).getText().toString());
        ((EditText) edit.findViewById(R.id.etAddress)).setText("天河路3号");
        click(edit.findViewById(R.id.tvSave));
        await(edit::isFinishing);
        assertEquals("天河路3号", address("王五").get("address").getAsString());

        await(() -> findText(list.getWindow().getDecorView(), "天河路3号") == null);
        click(row(list.getWindow().getDecorView(), "王五").findViewById(R.id.ivEdit));
        NewAddressActivity del = next(list, NewAddressActivity.class);
        // The delete action lives on the edit form.
        click(findText(del, "删除"));
        await(del::isFinishing);
        assertNull(address("王五"));
        await(() -> findText(list.getWindow().getDecorView(), "王五") == null);

        // Tapping a row picks it: the list finishes with its result, which is then handed back to
        // the main screen.
        click(row(list.getWindow().getDecorView(), "李四"));
        assertTrue(list.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle();
        // The cart now shows the picked receiver instead of the default one.
        assertEquals("李四", ((TextView) cart.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void confirmOrderChangesAddressSubmitsAndPayingLeavesItUnpaid() throws Exception {
        // Two shoes and one T-shirt are added; only the shoe's store is checked, so the order
        // holds two units.
        addToCart("2011", 2);
        addToCart("1021", 1);
        double balance = balance();
        MainActivity main = start(MainActivity.class);
        View cart = cartTab(main);
        await(() -> findText(cart, "轻跑运动鞋") != null);
        click(row(cart, "轻跑运动鞋").findViewById(R.id.ivCheckStore));
        click(cart.findViewById(R.id.tvTakeOrder));
        TakeOrderActivity take = next(main, TakeOrderActivity.class);
        // The pay total of 488.00 is goods at 478.00 (2 × 239.00) plus 10.00 postage; the wait
        // covers the asynchronous load.
        await(() -> "¥ 488.00".contentEquals(((TextView) take.findViewById(R.id.tvPayPrice)).getText()));
        assertEquals("¥ 478.00", text(take, R.id.tvAllPrice));
        assertEquals("¥ 10.00", text(take, R.id.tvExpensesPrice));
        assertEquals("商品总额（2件）", text(take, R.id.tvGoodsCount));

        click(take.findViewById(R.id.clAddr));
        ShadowActivity.IntentForResult pick = shadowOf(take).getNextStartedActivityForResult();
        AddressListActivity list = start(AddressListActivity.class, pick.intent);
        await(() -> findText(list.getWindow().getDecorView(), "李四") != null);
        click(row(list.getWindow().getDecorView(), "李四"));
        // Handing the list's result back to the confirm screen swaps its address.
        shadowOf(take).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("李四", text(take, R.id.tvName));

        click(take.findViewById(R.id.tvSubmit));
        await(take::isFinishing);
        // Submitting removes only the ordered units from the cart: the shoes are gone and the
        // T-shirt stays.
        assertEquals(0, cartUnits("2011"));
        assertEquals(1, cartUnits("1021"));
        PayActivity pay = next(take, PayActivity.class);
        String number = text(pay, R.id.tvOrderNo).replace("订单编号：", "");
        JsonObject order = order(number);
        // The shop's order carries the picked receiver and the full 488.
        assertEquals("李四", order.getAsJsonObject("orderAddress").get("receiver").getAsString());
        assertEquals(488, order.get("actualTotal").getAsDouble(), 0.001);
        assertEquals("¥ 478.00", text(pay, R.id.tvGoodsPrice));
        assertEquals("¥ 10.00", text(pay, R.id.tvPostage));
        // The balance read before ordering is shown as a deduction, and the rest, 488 minus the
        // balance, as the remaining amount, both formatted by FormatUtil.
        assertEquals("-¥ " + FormatUtil.setDoubleToString(balance), text(pay, R.id.tvBalance));
        assertEquals("¥ " + FormatUtil.setDoubleToString(488 - balance), text(pay, R.id.tvRemaining));

        // Neither rbWeChat nor rbAliPay completes a payment here. Each tap leaves the failure
        // message, and clearing the state text in between proves that the second tap sets it
        // again.
        click(pay.findViewById(R.id.rbWeChat));
        click(pay.findViewById(R.id.tvPay));
        assertEquals("支付失败，订单未支付，可在我的订单中继续支付", text(pay, R.id.tvState));
        click(pay.findViewById(R.id.rbAliPay));
        ((TextView) pay.findViewById(R.id.tvState)).setText("");
        click(pay.findViewById(R.id.tvPay));
        assertEquals("支付失败，订单未支付，可在我的订单中继续支付", text(pay, R.id.tvState));
        assertFalse(pay.isFinishing());
        // The order is at status 110 afterwards, while the balance payment in the cloud test moves
        // an order to 120.
        assertEquals(110, order(number).get("status").getAsInt());
    }

    @Test
    public void cloudOrdersByStateCancelAndOrder() throws Exception {
        // CommonActivity hosts the fragment named by its className extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("className", "CloudFragment");
        CommonActivity cloud = start(CommonActivity.class, intent);
        TabLayout tabs = cloud.findViewById(R.id.tab_view);
        assertEquals(5, tabs.getTabCount());
        assertEquals("待处理", tabs.getTabAt(0).getText().toString());
        View page = cloud.getWindow().getDecorView();
        // The first tab lists pending entries from two brands, and tab 1 shows another brand's
        // goods.
        await(() -> findText(page, "水润集") != null && findText(page, "森林小屋") != null);
        tabs.getTabAt(1).select();
        await(() -> findText(page, "疾风运动") != null);
        assertNotNull(findText(page, "速干运动T恤"));
        tabs.getTabAt(0).select();
        // Going back to tab 0 and settling puts the pending page on screen before its rows are
        // tapped.
        settle();

        click(row(page, "水润集").findViewById(R.id.tv_cancel));
        await(() -> findText(page, "水润集") == null);
        // Cancelling takes the row off the list and sets preorder 5's state to 3.
        assertEquals(3, cloudState("5"));

        // The pending list is kept now, because ordering covers the screen with the order screens.
        View pending = (View) row(page, "森林小屋").getParent();
        click(row(page, "森林小屋").findViewById(R.id.tv_order));
        TakeOrderActivity take = next(cloud, TakeOrderActivity.class);
        // The confirm screen opens with the entry's price, 129.00.
        assertEquals("¥ 129.00", text(take, R.id.tvPayPrice));
        click(take.findViewById(R.id.tvSubmit));
        await(take::isFinishing);
        // Ordering sets preorder 1's state to 2, and its row then leaves the pending list.
        assertEquals(2, cloudState("1"));
        await(() -> findText(pending, "森林小屋") == null); // the ordered intention leaves 待处理
        PayActivity pay = next(take, PayActivity.class);
        String number = text(pay, R.id.tvOrderNo).replace("订单编号：", "");
        assertEquals(129, order(number).get("actualTotal").getAsDouble(), 0.001);

        // the balance covers it: the shop pays it from the balance
        double balance = balance();
        assertEquals("余额支付", text(pay, R.id.tvPay));
        // Paying finishes the screen with RESULT_OK, sets the order's status to 120 and takes
        // exactly 129 off the balance.
        click(pay.findViewById(R.id.tvPay));
        await(pay::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(120, order(number).get("status").getAsInt());
        assertEquals(balance - 129, balance(), 0.001);
    }

    // ------------------------------------------------------------------ helpers

    private static View cartTab(MainActivity main) {
        // Switching to page 1 and settling lets the pager attach the cart page before the view of
        // the adapter's item 1 is read.
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        settle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private double balance() throws Exception {
        // The balance is read from the personal-center answer.
        return shopPost("client/userManager/getPersonalCenter").getAsJsonObject("data").get("balance").getAsDouble();
    }

    private JsonObject address(String name) throws Exception {
        // Returns the first address with this receiver name, or null, so a test can assert a
        // deletion.
        for (JsonElement a : shopPost("client/address/getAddressList").getAsJsonArray("data")) {
            if (name.equals(a.getAsJsonObject().get("name").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject order(String number) throws Exception {
        // Orders are looked up by number in the first 100; a missing one fails the test with an
        // AssertionError.
        for (JsonElement o : shopPost("client/orderNew/pageOrderDtoList", "page", "1", "limit", "100").getAsJsonArray("data")) {
            if (number.equals(o.getAsJsonObject().get("orderNumber").getAsString())) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + number);
    }

    private int cloudState(String preorderId) throws Exception {
        // Looks a preorder up in the first 100 cloud entries fetched with status filter 0 and
        // returns its state; a missing one fails the test.
        for (JsonElement c : shopPost("client/cloudPhoto/GetData/getScheduledInfo", "current", "1", "size", "100", "status", "0").getAsJsonArray("data")) {
            if (preorderId.equals(c.getAsJsonObject().get("preorderId").getAsString())) {
                return c.getAsJsonObject().get("state").getAsInt();
            }
        }
        throw new AssertionError("no cloud order " + preorderId);
    }


    /** The list row (innermost list) that shows {@code name}. */
    private static View row(View cart, String name) {
        View v = findText(cart, name);
        // Fails with the name when no view shows it, instead of passing null on to the row lookup.
        assertNotNull("no line " + name, v);
        return row(v);
    }

    private void addToCart(String specId, int num) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("goodsSpecificationsId", specId);
        body.addProperty("num", num);
        // The JSON body goes through shopSend, and any answer code other than 0 fails the test.
        assertEquals(0, shopSend(new Request.Builder().url(NetWorkLink.getBaseUrl() + "client/cartNew/addCart")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()))).get("code").getAsInt());
    }

    private int cartUnits(String specId) throws Exception {
        // Counts the cart ids on every line of this spec, one id per unit; a spec that is not in
        // the cart gives 0.
        int n = 0;
        for (JsonElement g : shopPost("client/cartNew/getCarts", "page", "1", "limit", "100").getAsJsonArray("data")) {
            for (JsonElement line : g.getAsJsonObject().getAsJsonArray("cartList")) {
                if (specId.equals(line.getAsJsonObject().get("goodsSpecificationsId").getAsString())) {
                    n += line.getAsJsonObject().getAsJsonArray("cartIds").size();
                }
            }
        }
        return n;
    }
}
