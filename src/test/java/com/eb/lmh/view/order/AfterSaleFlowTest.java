/*
 * Exercises the after-sale screens under Robolectric: the return application, the in-progress and
 * done lists, filling in the return parcel, and the two progress screens. The screens are
 * configured 4000dp high. Before each test the seed user is logged in and the application is
 * granted external-storage write permission. Server state is checked by calling the shop directly
 * with the package helper `call` from `OrderFlowTest`, which sends the token the app stored.
 * `refund` picks an order's after-sale out of either list. Photo picking is simulated by answering
 * the picker's result intent with generated PNG files. Those files are later compared byte for
 * byte with what the shop serves.
 */
package com.eb.lmh.view.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.bean.OrderDetailNewBean;
import com.eb.lmh.view.common.order.AfterSaleActivity;
import com.eb.lmh.view.common.order.ApplyAfterSaleActivity;
import com.eb.lmh.view.common.order.ReturnGoodsActivity;
import com.eb.lmh.view.personal.AfterSaleApplyProgressActivity;
import com.eb.lmh.view.personal.AfterSaleDetailNewActivity;
import com.eb.lmh.view.personal.AfterSaleProgressActivity;
import com.eb.lmh.view.personal.FillInReturnInfoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import shop.ShopServer;

import static com.eb.lmh.view.order.OrderFlowTest.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Return application, the after-sale lists, the return parcel and the progress screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AfterSaleFlowTest extends ShopTestBase {

    @Before
    public void login() throws Exception {
        // Every test runs as the seed user, whose token `call` also uses for the direct shop
        // requests.
        loginSeedUser();
        // The photo steps pick files through the picture library, which the screens reach only
        // with this permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void returnGoodsChecksItsInputsAndSubmitsTheKeptPhotos() throws Exception {
        // The first item of order O100004 as the shop reports it; Gson turns it into the bean that
        // the return screen reads from extra "s".
        JsonObject item = call("client/orderNew/withRefund/O100004").getAsJsonObject("data")
                .getAsJsonArray("orderItemList").get(0).getAsJsonObject();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnGoodsActivity.class)
                .putExtra("s", new Gson().fromJson(item, OrderDetailNewBean.DataBean.OrderItemListBean.class));
        ReturnGoodsActivity ret = start(ReturnGoodsActivity.class, intent);
        findText(ret, "针织开衫");
        findText(ret, "购买数量:1");

        // The item was bought once, so adding refuses at the maximum and subtracting refuses below
        // one.
        click(ret.findViewById(R.id.signAdd));
        assertEquals("已经达到最大数量", ShadowToast.getTextOfLatestToast());
        click(ret.findViewById(R.id.signSub));
        assertEquals("至少申请一件", ShadowToast.getTextOfLatestToast());
        // The submit checks run in a fixed order: remark, then voucher photo, then after-sale
        // reason. Each missing input stops the submit with its own toast.
        click(ret.findViewById(R.id.tvSubmit));
        assertEquals("请填写备注说明", ShadowToast.getTextOfLatestToast());
        ((EditText) ret.findViewById(R.id.et)).setText("洗后缩水");
        // The counter shows the remark's length out of 200; the four-character remark gives
        // "4/200".
        findText(ret, "4/200");
        click(ret.findViewById(R.id.tvSubmit));
        assertEquals("请上传凭证照片", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = ret.findViewById(R.id.recyclerViewImg);
        // Two pictures are uploaded and the first shown is deleted, so only the kept file may
        // reach the shop.
        File kept = pickTwoAndDeleteFirst(ret, grid, PictureConfig.CHOOSE_REQUEST);
        click(ret.findViewById(R.id.tvSubmit));
        assertEquals("请填写售后原因", ShadowToast.getTextOfLatestToast());
        click(ret.findViewById(R.id.tv_cause_return));
        // Option `rb_02` of the reason dialog is the reason that the shop later reports as "质量问题".
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_02));
        ((EditText) ret.findViewById(R.id.etPhone)).setText("13800000000");
        click(ret.findViewById(R.id.tvSubmit));
        await(ret::isFinishing);

        ApplyAfterSaleActivity applied = next(ret, ApplyAfterSaleActivity.class);
        await(() -> findText(applied.getWindow().getDecorView(), "退货申请中") != null);
        // The new after-sale sits in the in-progress list (1); its stored reason, remark, count
        // and photo must match what was entered.
        JsonObject refund = refund("O100004", 1);
        assertEquals("质量问题", refund.get("buyerReason").getAsString());
        assertEquals("洗后缩水", refund.get("buyerDesc").getAsString());
        assertEquals(1, refund.get("goodsNum").getAsInt());
        // The photo URL the shop stored must serve exactly the bytes of the file that was not
        // deleted.
        assertArrayEquals(Files.readAllBytes(kept.toPath()), download(refund.get("photoFiles").getAsString()));
        findText(applied, "售后编号：" + refund.get("refundSn").getAsString());
    }

    @Test
    public void inProgressListOpensDetailAndRevokes() throws Exception {
        // Extra "tab" 0 opens the in-progress page, where the seed's after-sale for O100009 is
        // expected.
        AfterSaleActivity afterSale = start(AfterSaleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AfterSaleActivity.class).putExtra("tab", 0));
        View doing = page(afterSale, 0);
        await(() -> findText(doing, "售后:O100009") != null);
        View row = row(findText(doing, "售后:O100009"));
        findText(row, "退货申请中");
        click(row);
        AfterSaleDetailNewActivity detail = next(afterSale, AfterSaleDetailNewActivity.class);
        await(() -> findText(detail.getWindow().getDecorView(), "订单编号：O100009") != null);

        // The row view is still held from before the detail opened, so its cancel button can be
        // clicked on the list page directly.
        click(findText(row, "取消申请"));
        await(() -> findText(doing, "售后:O100009") == null);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        ((ViewPager) afterSale.findViewById(R.id.viewPager)).setCurrentItem(1);
        View done = page(afterSale, 1);
        await(() -> findText(done, "售后:O100009") != null);
        findText(row(findText(done, "售后:O100009")), "退货退款关闭");
        // After revoking, O100009 appears in the done list (2), and the shop's status field reads
        // "250".
        assertEquals("250", refund("O100009", 2).get("returnMoneySts").getAsString());

        click(findText(detail, "查看申请进度")); // a revoked after-sale has no refund step
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        RecyclerView steps = next(detail, AfterSaleApplyProgressActivity.class).findViewById(R.id.recyclerView);
        assertEquals("您的订单提交成功，等待审核", ((TextView) steps.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void returnParcelIsStoredAndShownOnTheDetail() throws Exception {
        // The seed's in-progress after-sale of O100006 is the one the merchant has agreed to,
        // which the detail is awaited to show.
        String refundSn = refund("O100006", 1).get("refundSn").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSaleDetailNewActivity.class).putExtra("refundSn", refundSn);
        AfterSaleDetailNewActivity detail = start(AfterSaleDetailNewActivity.class, intent);
        await(() -> findText(detail.getWindow().getDecorView(), "商家同意退货") != null);
        click(findText(detail, "填写退货信息"));
        assertTrue(shadowOf(detail).peekNextStartedActivityForResult().requestCode >= 0); // the detail hears of the submit
        FillInReturnInfoActivity fill = next(detail, FillInReturnInfoActivity.class);

        click(fill.findViewById(R.id.to_commit));
        // Submitting with nothing filled in stops first at the missing courier company.
        assertEquals("请填写物流公司", ShadowToast.getTextOfLatestToast());
        click(fill.findViewById(R.id.tv_logistics));
        Dialog couriers = ShadowDialog.getLatestDialog();
        // `row` walks up from the courier's name to its clickable row in the dialog's list.
        click(row(findText(couriers.getWindow().getDecorView(), "圆通速递")));
        findText(fill, "圆通速递");
        ((EditText) fill.findViewById(R.id.et_order)).setText("YT9876543210");
        ((EditText) fill.findViewById(R.id.et_remark)).setText("已寄回");
        // This screen's picker is started with request code 188 rather than the picture library's
        // choose code.
        File kept = pickTwoAndDeleteFirst(fill, fill.findViewById(R.id.recyclerViewImg), 188);
        click(fill.findViewById(R.id.to_commit));
        await(fill::isFinishing);

        JsonObject refund = refund("O100006", 1);
        // After the parcel is submitted the shop holds the courier, tracking number, remark and
        // kept photo, and its status field reads "225".
        assertEquals("225", refund.get("returnMoneySts").getAsString());
        assertEquals("圆通速递", refund.get("deyName").getAsString());
        assertEquals("YT9876543210", refund.get("deyNu").getAsString());
        assertEquals("已寄回", refund.get("senderRemarks").getAsString());
        assertArrayEquals(Files.readAllBytes(kept.toPath()), download(refund.get("imgs").getAsString()));

        // Reopening the detail with the same intent loads the stored parcel, and the fill-in
        // button is no longer shown.
        AfterSaleDetailNewActivity again = start(AfterSaleDetailNewActivity.class, intent);
        await(() -> findText(again.getWindow().getDecorView(), "买家已发货") != null);
        findText(again, "退货物流：圆通速递 YT9876543210");
        assertFalse(again.findViewById(R.id.tvFillInfo).isShown());
    }

    @Test
    public void returnParcelTellsOfAFailedPhotoAndWaitsForOneUploading() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillInReturnInfoActivity.class)
                .putExtra("refundSn", refund("O100006", 1).get("refundSn").getAsString());
        FillInReturnInfoActivity fill = start(FillInReturnInfoActivity.class, intent);
        RecyclerView grid = fill.findViewById(R.id.recyclerViewImg);
        // With the shop stopped, the red picture's upload fails: the grid keeps only its add cell
        // and a network toast is shown.
        shop.stop();
        pickOne(fill, grid, 0xFFFF0000);
        settle();
        assertEquals(1, grid.getChildCount());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("网络有问题，请稍后重试"));

        // The shop is restarted on the same ports and the seed user logs in again, so later calls
        // carry a token the new server issued.
        shop = ShopServer.start(443, 8443);
        loginSeedUser();
        click(fill.findViewById(R.id.tv_logistics));
        click(row(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "圆通速递")));
        ((EditText) fill.findViewById(R.id.et_order)).setText("YT9876543210");
        pickOne(fill, grid, 0xFF0000FF);
        Thread.sleep(310); // submit is tapped before the upload has answered
        fill.findViewById(R.id.to_commit).performClick();
        // While the blue picture's upload is still pending, submit is refused with an uploading
        // toast instead of being sent.
        assertEquals("图片上传中，请稍后提交", ShadowToast.getTextOfLatestToast());
        // Two children means the uploaded blue picture plus the add cell; only then does submit go
        // through.
        await(() -> grid.getChildCount() == 2);
        click(fill.findViewById(R.id.to_commit));
        await(fill::isFinishing);
        assertFalse(refund("O100006", 1).get("imgs").getAsString().isEmpty());
    }

    @Test
    public void doneListGoesOnToPageTwoAfterAFailedRefresh() throws Exception {
        // Ten revoked after-sales plus the seed's finished one fill the done list beyond one page.
        revokeTen();
        AfterSaleActivity afterSale = start(AfterSaleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AfterSaleActivity.class).putExtra("tab", 1));
        View done = page(afterSale, 1);
        RecyclerView list = done.findViewById(R.id.recyclerView);
        // The first page shows ten rows, so at least one after-sale is left for page two.
        await(() -> list.getAdapter().getItemCount() == 10);
        shop.stop();
        // A downward drag of 600 pulls to refresh while the shop is down.
        drag(done.findViewById(R.id.smartRefreshLayout), 600); // the refresh fails
        shop = ShopServer.start(443, 8443);
        loginSeedUser();
        revokeTen(); // the new shop starts from the seed: the same ten again
        // An upward drag of 600 loads more; page two must still be fetched after the failed
        // refresh, making 10 + 1 = 11 rows.
        drag(done.findViewById(R.id.smartRefreshLayout), -600);
        await(() -> list.getAdapter().getItemCount() == 11);
        findText(row(findText(done, "售后:O100007")), "退货退款成功");
    }

    @Test
    public void progressScreensShowTheLogAndTheSteps() throws Exception {
        // O100007's after-sale is read from the done list (2), where the seed holds it as
        // refunded.
        String refundSn = refund("O100007", 2).get("refundSn").getAsString();
        AfterSaleDetailNewActivity detail = start(AfterSaleDetailNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AfterSaleDetailNewActivity.class).putExtra("refundSn", refundSn));
        await(() -> findText(detail.getWindow().getDecorView(), "退货退款成功") != null);

        click(findText(detail, "查看售后进度"));
        AfterSaleProgressActivity log = next(detail, AfterSaleProgressActivity.class);
        RecyclerView logList = log.findViewById(R.id.recyclerView);
        // The log shows four entries newest first: the refund at the top and the buyer's
        // application at the bottom.
        await(() -> logList.getChildCount() == 4);
        assertEquals("退款成功", ((TextView) logList.getChildAt(0).findViewById(R.id.progress_state)).getText().toString());
        assertEquals("买家申请退货退款", ((TextView) logList.getChildAt(3).findViewById(R.id.progress_state)).getText().toString());

        click(findText(detail, "查看申请进度"));
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        AfterSaleApplyProgressActivity steps = next(detail, AfterSaleApplyProgressActivity.class);
        findText(steps, "订单编号：O100007");
        RecyclerView stepList = steps.findViewById(R.id.recyclerView);
        // The step list also starts with the newest step, and the one after it mentions the refund
        // being carried out.
        assertEquals("您的订单退款成功，请注意查收", ((TextView) stepList.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertTrue(((TextView) stepList.getChildAt(1).findViewById(R.id.tvContent)).getText().toString().contains("已进行退款"));
    }

    // ---------------------------------------------------------------- helpers

    /** Picks two new pictures through the picker, waits for both uploads, deletes the first; the kept file. */
    private static File pickTwoAndDeleteFirst(Activity screen, RecyclerView grid, int requestCode) throws Exception {
        // The last cell of the grid is the add cell; clicking it starts the picker for a result,
        // whose request code is checked.
        click(grid.getChildAt(grid.getChildCount() - 1));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        // One opaque red and one opaque blue picture give files with different bytes, so a later
        // comparison can tell which one the shop kept.
        File first = image(0xFFFF0000);
        File second = image(0xFF0000FF);
        ArrayList<LocalMedia> picked = new ArrayList<>(Arrays.asList(
                new LocalMedia(first.getPath(), "image/png"), new LocalMedia(second.getPath(), "image/png")));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // Three children means both pictures plus the add cell, so both uploads have answered.
        await(() -> grid.getChildCount() == 3);
        // both uploads answered; which one came back first decides the order shown
        View firstCell = grid.getChildAt(0);
        click(firstCell.findViewById(R.id.iv_del));
        await(() -> grid.getChildCount() == 2);
        // The adapter's private "list" field, read by reflection, gives the path of the picture
        // left after the delete.
        LocalMedia left = (LocalMedia) getField(grid.getAdapter(), "list", java.util.List.class).get(0);
        return new File(left.getPath());
    }

    /** Picks one picture of a colour through the screen's picker; its upload starts. */
    private static void pickOne(Activity screen, RecyclerView grid, int color) throws Exception {
        // Unlike `pickTwoAndDeleteFirst` this does not wait, so the caller decides when the upload
        // must have finished.
        click(grid.getChildAt(grid.getChildCount() - 1));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Arrays.asList(new LocalMedia(image(color).getPath(), "image/png")))));
    }

    /** Ten after-sales of O100005 applied for and revoked: with the seed's finished one, two pages done. */
    private static void revokeTen() throws Exception {
        // The order-item id of O100005's first item, which every application below refers to.
        String item = call("client/orderNew/withRefund/O100005").getAsJsonObject("data")
                .getAsJsonArray("orderItemList").get(0).getAsJsonObject().get("orderItemId").getAsString();
        // Each pass applies for one unit and revokes it at once, leaving ten revoked after-sales
        // in the done list.
        for (int i = 0; i < 10; i++) {
            JsonObject applied = call("client/orderServer/orderRefund/applyRefund", "orderNumber", "O100005", "itemId", item,
                    "num", "1", "buyerReason", "不想要了");
            call("client/orderServer/orderRefund/revokeRefund", "refundSn", applied.getAsJsonObject("data").get("refundSn").getAsString());
        }
    }

    private static <T> T getField(Object o, String name, Class<T> type) throws Exception {
        // `getDeclaredField` searches only the object's own runtime class, so a field declared in
        // a superclass is not found and a `NoSuchFieldException` is thrown.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // A value of the wrong type fails here with a `ClassCastException` rather than later at
        // the caller.
        return type.cast(f.get(o));
    }

    private static File image(int color) throws Exception {
        // A 4 by 4 bitmap filled with one colour and written as PNG at quality 100 into a new
        // temporary file.
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static byte[] download(String url) throws Exception {
        // A plain GET of the stored URL, with a 10-second read timeout, returning the whole
        // response body.
        OkHttpClient http = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }

    /** The shop's newest after-sale of the order, from the in-progress (1) or done (2) list. */
    private static JsonObject refund(String orderNumber, int dealing) throws Exception {
        // One request for page 1 with up to 100 entries from the chosen list; the first entry for
        // the order is returned. If none matches, the test fails.
        for (JsonElement e : call("client/orderServer/orderRefund/queryRefundList", "pageNum", "1", "pageSize", "100",
                "whetherDealing", "" + dealing).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("orderNumber").getAsString().equals(orderNumber)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no after-sale for " + orderNumber);
    }

    private static View page(Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The fragment at `index` is taken from the pager's adapter, and its view is searched for
        // rows.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }
}
