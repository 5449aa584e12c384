/*
 * Exercises the buyer's order screens under Robolectric against the local shop, on screens
 * configured 4000dp high, with the seed user logged in before each test. The tests cover the
 * status tabs of the order list, paying several unpaid orders at once from the balance, the detail
 * screen's pay, cancel, after-sale, copy, complete and delete actions, and express tracking.
 * Orders needed for a test are created on the shop first through the same cart and submit calls
 * the app uses. After each action the shop's own order record and account balance are checked.
 * `call` and `send` carry the stored token to the shop and parse its JSON answer;
 * `AfterSaleFlowTest` reuses `call`.
 */
package com.eb.lmh.view.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.common.order.ExpressDetailActivity;
import com.eb.lmh.view.common.order.OrderActivity;
import com.eb.lmh.view.common.order.OrderDetailActivity;
import com.eb.lmh.view.common.order.PayActivity;
import com.eb.lmh.view.common.order.ReturnGoodsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders by status, unpaid orders paid together, the order detail's actions, express tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class OrderFlowTest extends ShopTestBase {

    @Before
    public void login() throws Exception {
        loginSeedUser();
    }

    @Test
    public void toReceiveTabConfirmsReceiptAndRowOpensDetail() throws Exception {
        // Extra "tab" 3 opens the to-receive page, where the seed's O100005 waits for
        // confirmation.
        OrderActivity orders = start(OrderActivity.class, orderTabs(3));
        View toReceive = page(orders, 3);
        await(() -> findText(toReceive, "订单编号：O100005") != null);
        click(row(findText(toReceive, "订单编号：O100005")).findViewById(R.id.confirm_receive));
        await(() -> findText(toReceive, "订单编号：O100005") == null);
        // Once receipt is confirmed, the row leaves the tab and the shop reports status 180 for
        // the order.
        assertEquals(180, order("O100005").get("status").getAsInt());

        ((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(0);
        View all = page(orders, 0);
        await(() -> findText(all, "订单编号：O100005") != null);
        View row = row(findText(all, "订单编号：O100005"));
        assertEquals("已完成", ((TextView) row.findViewById(R.id.after_sale_state)).getText().toString());
        click(row);
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        await(() -> findText(detail.getWindow().getDecorView(), "订单编号：O100005") != null);
        findText(detail, "已完成");
        findText(detail, "确认完成");
    }

    @Test
    public void unpaidOrdersPickedTogetherArePaidFromBalance() throws Exception {
        // Two fresh unpaid orders of one unit of spec 3021 each, so the test does not depend on
        // seed orders.
        String a = newOrder("3021");
        String b = newOrder("3021");
        double balance = balance();
        OrderActivity orders = start(OrderActivity.class, orderTabs(1));
        View toPay = page(orders, 1);
        await(() -> findText(toPay, "订单编号：" + a) != null && findText(toPay, "订单编号：" + b) != null);
        click(findText(row(findText(toPay, "订单编号：" + a)), "立即支付")); // each card pays on its own too
        await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        // `getNextStartedActivity` consumes this pay intent, so the later peek can see only the
        // intent started by paying the selection.
        assertEquals(0, shadowOf(orders).getNextStartedActivity().getDoubleExtra("remaining", -1), 0); // the balance covers it
        assertNotNull(findText(toPay, "已选(0)"));
        // Before anything is picked the count reads 0 and paying the selection is disabled.
        assertTrue(!toPay.findViewById(R.id.tv_pay_selected).isEnabled());
        click(row(findText(toPay, "订单编号：" + a)).findViewById(R.id.radio_button));
        click(row(findText(toPay, "订单编号：" + b)).findViewById(R.id.radio_button));
        assertNotNull(findText(toPay, "已选(2)"));
        // Two units at ¥59.00 each give the selected total of ¥118.00.
        assertNotNull(findText(toPay, "¥ 118.00"));

        click(toPay.findViewById(R.id.tv_pay_selected));
        await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals(0, shadowOf(orders).peekNextStartedActivity().getDoubleExtra("remaining", -1), 0);
        PayActivity pay = next(orders, PayActivity.class);
        String numbers = ((TextView) pay.findViewById(R.id.tvOrderNo)).getText().toString();
        // The order numbers may appear in either order, so both joinings with a comma are
        // accepted.
        assertTrue(numbers, numbers.equals("订单编号：" + b + "," + a) || numbers.equals("订单编号：" + a + "," + b));
        findText(pay, "共2件商品");
        findText(pay, "-¥ 118.00");
        click(findText(pay, "余额支付"));
        await(pay::isFinishing);
        await(() -> findText(toPay, "订单编号：" + a) == null);
        assertEquals(120, order(a).get("status").getAsInt());
        assertEquals(120, order(b).get("status").getAsInt());
        // Paying from the balance sets both orders to status 120 and lowers the balance by exactly
        // 118.
        assertEquals(balance - 118, balance(), 0.001);
    }

    @Test
    public void detailPaysThenCancelsWithReasonAndListFollows() throws Exception {
        String c = newOrder("3021");
        double balance = balance();
        OrderActivity orders = start(OrderActivity.class, orderTabs(0));
        View all = page(orders, 0);
        await(() -> findText(all, "订单编号：" + c) != null);
        click(row(findText(all, "订单编号：" + c)));
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        await(() -> findText(detail.getWindow().getDecorView(), "等待付款") != null);
        findText(detail, "¥ 59.00");

        click(findText(detail, "去支付"));
        // The detail starts payment for a result; the test starts `PayActivity` itself from that
        // intent.
        ShadowActivity.IntentForResult forPay = shadowOf(detail).getNextStartedActivityForResult();
        PayActivity pay = start(PayActivity.class, forPay.intent);
        click(findText(pay, "余额支付"));
        await(pay::isFinishing);
        // Robolectric does not hand a finished activity's result back on its own, so the pay
        // screen's result is delivered to the detail here.
        shadowOf(detail).receiveResult(forPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        await(() -> findText(detail.getWindow().getDecorView(), "等待收单") != null);
        assertEquals(balance - 59, balance(), 0.001);

        click(findText(detail, "取消订单"));
        Dialog reasons = ShadowDialog.getLatestDialog();
        click(reasons.findViewById(R.id.rb_02));
        // Option `rb_02` is stored by the shop as the reason "不想要了".
        click(reasons.findViewById(R.id.tv_cancle));
        await(detail::isFinishing);
        JsonObject cancelled = order(c);
        assertEquals(118, cancelled.get("status").getAsInt());
        assertEquals("不想要了", cancelled.get("cancelReason").getAsString());
        // Cancelling the paid order returns the 59 taken by payment, so the balance is back to its
        // value from before payment.
        assertEquals(balance, balance(), 0.001);
        await(() -> findText(row(findText(all, "订单编号：" + c)), "已取消") != null);
    }

    @Test
    public void detailOffersAfterSaleCopiesCompletesAndDeletes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderNumber", order("O100006").get("orderId").getAsInt());
        OrderDetailActivity detail = start(OrderDetailActivity.class, intent);
        await(() -> findText(detail.getWindow().getDecorView(), "确认完成") != null);
        findText(detail, "商家同意退货");

        click(findText(detail, "申请售后"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        Intent returnGoods = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReturnGoodsActivity.class.getName(), returnGoods.getComponent().getClassName());
        // The after-sale choice starts the return screen with the order item in extra "s"; that
        // item's SKU name is "42".
        assertEquals("42", ((com.eb.lmh.bean.OrderDetailNewBean.DataBean.OrderItemListBean)
                returnGoods.getSerializableExtra("s")).getSkuName());

        click(detail.findViewById(R.id.btn_to_copy));
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("O100006", cm.getPrimaryClip().getItemAt(0).getText().toString());

        click(findText(detail, "确认完成"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        await(() -> findText(detail.getWindow().getDecorView(), "删除订单") != null);
        findText(detail, "交易完成");
        // Confirming completion turns the screen to a finished order with a delete action, and the
        // shop reports status 199.
        assertEquals(199, order("O100006").get("status").getAsInt());

        click(findText(detail, "删除订单"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        await(detail::isFinishing);
        // After deletion the shop no longer finds the order and answers with a not-found message
        // instead of data.
        assertEquals("订单不存在", call("client/orderNew/withRefund/O100006").get("msg").getAsString());
    }

    @Test
    public void expressTrackingShowsTheTraceNewestFirst() throws Exception {
        OrderActivity orders = start(OrderActivity.class, orderTabs(0));
        View all = page(orders, 0);
        await(() -> findText(all, "订单编号：O100007") != null);
        // The `fill_in_infomation` button on O100007's row opens express tracking for its parcel.
        click(row(findText(all, "订单编号：O100007")).findViewById(R.id.fill_in_infomation));
        ExpressDetailActivity express = next(orders, ExpressDetailActivity.class);
        RecyclerView list = express.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        findText(express, "中通快递");
        findText(express, "进度跟踪：ZT3000000003");
        // Two trace entries, newest first: the signed-for entry above the picked-up one.
        assertEquals("【深圳市】已签收", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("【杭州市】已揽收", ((TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static Intent orderTabs(int tab) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("tab", tab);
    }

    /** The view of one of OrderActivity's pages. */
    private static View page(Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The shop's own view of an order, by id or number. */
    private static JsonObject order(String idOrNumber) throws Exception {
        // The shop's withRefund endpoint accepts either an order id or an order number in the
        // path.
        return call("client/orderNew/withRefund/" + idOrNumber).getAsJsonObject("data");
    }

    private static double balance() throws Exception {
        return call("client/account/getMyAccount").getAsJsonObject("data").get("balance").getAsDouble();
    }

    /** A new unpaid order of one unit of the spec, made through the cart as the app does; its number. */
    private static String newOrder(String specId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("goodsSpecificationsId", specId);
        body.addProperty("num", 1);
        // The cart takes a JSON body rather than a form, so it goes through `send` directly; code
        // 0 marks success.
        assertEquals(0, send("client/cartNew/addCart", RequestBody.create(MediaType.parse("application/json"), body.toString())).get("code").getAsInt());
        String cartIds = "";
        // Scans all cart groups on page 1 (up to 100) and keeps the last id of the last line for
        // this spec. If no line matches, `cartIds` stays empty and the submit check below fails
        // with the shop's reply.
        for (JsonElement g : call("client/cartNew/getCarts", "page", "1", "limit", "100").getAsJsonArray("data")) {
            for (JsonElement line : g.getAsJsonObject().getAsJsonArray("cartList")) {
                if (line.getAsJsonObject().get("goodsSpecificationsId").getAsString().equals(specId)) {
                    JsonArray ids = line.getAsJsonObject().getAsJsonArray("cartIds");
                    cartIds = ids.get(ids.size() - 1).getAsString();
                }
            }
        }
        // Orders are sent to the first address the shop lists for the user.
        String addressId = call("client/address/getAddressList").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject res = call("client/orderNew/submitOrder", "cartIds", cartIds, "addressId", addressId);
        assertEquals(res.toString(), 0, res.get("code").getAsInt());
        // On success the shop's data is the new order number itself.
        return res.get("data").getAsString();
    }

    static JsonObject call(String path, String... kv) throws Exception {
        // The token goes into the form here, and `send` also puts it in a header.
        FormBody.Builder form = new FormBody.Builder().add("token", UserUtil.getInstanse().getToken());
        // Arguments are read as key-value pairs: `call(p, "page", "1")` adds page=1. An odd count
        // throws `ArrayIndexOutOfBoundsException` on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return send(path, form.build());
    }

    private static JsonObject send(String path, RequestBody body) throws Exception {
        // A new client is built for each request, with a 10-second read timeout.
        OkHttpClient http = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        Request req = new Request.Builder().url(NetWorkLink.getBaseUrl() + path)
                .header("token", UserUtil.getInstanse().getToken()).post(body).build();
        try (okhttp3.Response r = http.newCall(req).execute()) {
            // The body must be a JSON object; any other JSON value makes Gson's `getAsJsonObject`
            // throw `IllegalStateException`.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
