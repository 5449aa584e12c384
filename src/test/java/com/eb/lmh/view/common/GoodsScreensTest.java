/*
 * Tests the brand, activity and goods detail screens. It covers choosing specs and quantities and
 * adding them to the cart, and the dialogs for unscheduled or unknown items. It also checks the
 * goods banner and countdown across leaving and returning, and forwarding goods with a mark-up and
 * a picture template. Cart changes are checked against the shop's own cart answer through a small
 * form-post client that carries the login token. The shop server outlives each test, so login
 * records the cart ids present at the start and the after-hook deletes only the ids added since.
 */
package com.eb.lmh.view.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.baselibrary.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.view.MainActivity;
import com.eb.lmh.view.common.action.ActionDetailActivity;
import com.eb.lmh.view.common.brand.BrandDetailActivity;
import com.eb.lmh.view.common.goods.GoodsDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Brand, activity and goods detail screens, adding to the cart, and forwarding goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest extends ShopTestBase {

    /**
     * The list id comes from the app's R, because plain R in this file is the base library's.
     */
    private static final int APP = com.eb.lmh.R.id.recyclerView;
    /**
     * Stays null until login runs; the after-hook uses it to tell whether this test touched the
     * cart.
     */
    private String token;
    private Set<String> startIds;

    /**
     * Starts the screen with one string extra, such as brandId.
     */
    private <T extends Activity> T open(Class<T> cls, String key, String id) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, id));
    }

    @Test
    public void brandDetailShowsHeaderCountdownAndGoodsAndAddsTheChosenSpecToTheCart() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        BrandDetailActivity brand = open(BrandDetailActivity.class, "brandId", "1");
        // The list fills asynchronously; three rows means the brand's goods have arrived.
        await(() -> rows(brand).getAdapter().getItemCount() == 3);
        findText(brand, "森林小屋");
        findText(brand, "共3款商品");
        findText(brand, "原创女装，全场包邮");
        findText(brand, "距离活动结束");
        int hours = Integer.parseInt(((TextView) brand.findViewById(com.eb.lmh.R.id.tvDay)).getText().toString());
        // Either 47 or 48 is accepted, because the remaining time can fall on either side of a
        // whole hour.
        assertTrue("hours " + hours, hours == 47 || hours == 48);

        View row = rows(brand).getLayoutManager().findViewByPosition(0);
        // Size M is out of stock, so tapping it toasts and leaves no spec chosen, and + is refused
        // until S is picked.
        click(findText(row, "M"));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        click(row.findViewById(com.eb.lmh.R.id.signAdd));
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        click(findText(row, "S"));
        click(row.findViewById(com.eb.lmh.R.id.signAdd));
        click(row.findViewById(com.eb.lmh.R.id.signAdd));
        // The count starts at 1, so two taps on + make 3, and spec 1011 gains those 3.
        assertEquals("3", ((TextView) row.findViewById(com.eb.lmh.R.id.tvCount)).getText().toString());
        assertAddsToCart(row.findViewById(com.eb.lmh.R.id.ivGoodsCart), "1011", 3);

        ViewGroup header = brand.findViewById(R.id.base_title_bar);
        // The title bar's last child closes the screen, and the main screen is left on the cart
        // page.
        click(header.getChildAt(header.getChildCount() - 1));
        assertTrue(brand.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(com.eb.lmh.R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void detailsOfAnUnscheduledBrandAnEndedActivityOrUnknownGoodsTellSoAndClose() throws Exception {
        login();
        // Each id names an unscheduled or unknown item; the screen shows a dialog and closes once
        // the dialog is confirmed.
        assertClosesWith(open(BrandDetailActivity.class, "brandId", "4"), "该品牌暂未排期，敬请期待");
        assertClosesWith(open(ActionDetailActivity.class, "actionId", "2"), "该活动暂未排期，敬请期待");
        assertClosesWith(open(GoodsDetailActivity.class, "goodsId", "999"), "该商品暂未排期，敬请期待");
    }

    private void assertClosesWith(Activity a, String message) {
        // The dialog appears only after the shop answers, so the wait is for it to be showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(findText(d.getWindow().getDecorView(), message));
        click(d.findViewById(R.id.base_dialog_ok));
        assertTrue(a.isFinishing());
    }

    @Test
    public void activityDetailShowsItsGoodsAndAddsToTheCart() throws Exception {
        login();
        ActionDetailActivity action = open(ActionDetailActivity.class, "actionId", "1");
        await(() -> rows(action).getAdapter().getItemCount() == 3);
        findText(action, "春季上新");
        findText(action, "春季新品限时特惠");
        // Row 1 is the T-shirt; picking black chooses spec 1022, which is added once.
        View row = rows(action).getLayoutManager().findViewByPosition(1);
        assertTrue(((TextView) row.findViewById(com.eb.lmh.R.id.tvDesc)).getText().toString().startsWith("SL-002、纯棉T恤"));
        click(findText(row, "黑色"));
        assertAddsToCart(row.findViewById(com.eb.lmh.R.id.ivGoodsCart), "1022", 1);
    }

    @Test
    public void goodsDetailShowsPicturesPricesAndCountdownAndAddsAQuantityWithinStock() throws Exception {
        login();
        GoodsDetailActivity goods = open(GoodsDetailActivity.class, "goodsId", "201");
        await(() -> findText(goods.getWindow().getDecorView(), "¥ 239.00") != null);
        String count = ((TextView) goods.findViewById(com.eb.lmh.R.id.tvBannerCount)).getText().toString();
        // The banner turns pages on its own timer, so either of its two pages may be showing.
        assertTrue(count, count.matches("[12]/2")); // the banner plays on by itself
        findText(goods, "¥ 499.00");
        findText(goods, "省赚：¥60.00");
        findText(goods, "距离结束");
        findText(goods, "疾风运动");

        // Size 42 is spec 2012; six taps up and then four down leave 2.
        click(findText(goods, "42"));
        for (int i = 0; i < 6; i++) {
            click(goods.findViewById(com.eb.lmh.R.id.signAdd));
        }
        assertEquals("6", ((TextView) goods.findViewById(com.eb.lmh.R.id.et_tvCount)).getText().toString());
        for (int i = 0; i < 4; i++) {
            click(goods.findViewById(com.eb.lmh.R.id.signSub));
        }
        assertAddsToCart(goods.findViewById(com.eb.lmh.R.id.ivShoppingCart), "2012", 2);

        // The banner's first child is its ViewPager; tapping the first page opens the picture
        // viewer on one of the two pictures.
        ViewPager pager = (ViewPager) ((Banner) goods.findViewById(com.eb.lmh.R.id.bannerGoodsDetail)).getChildAt(0);
        pager.getChildAt(0).performClick();
        PicActivity pic = next(goods, PicActivity.class);
        String shown = ((TextView) pic.findViewById(com.eb.lmh.R.id.tvCount)).getText().toString();
        assertTrue(shown, shown.matches("[12]/2"));
    }

    @Test
    public void goodsDetailLeftBeforeItsAnswerAndReturnedToCountsDownAndPlaysOn() throws Exception {
        login();
        // The controller is built by hand so the screen can be stopped before the main looper runs
        // and delivers the shop's answer.
        ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodsId", "201"));
        GoodsDetailActivity goods = c.create().start().resume().pause().stop().get();
        TextView page = goods.findViewById(com.eb.lmh.R.id.tvBannerCount);
        TextView seconds = goods.findViewById(com.eb.lmh.R.id.tvS);
        assertEquals("the answer came before the user left", "", page.getText().toString());
        settle(); // it comes while the screen is away
        c.restart().resume().visible();
        findText(goods, "¥ 239.00");
        // A second leave and return checks that the banner and the countdown restart every time,
        // not only the first time.
        c.pause().stop().restart().resume(); // away and back once more
        String page0 = page.getText().toString();
        String seconds0 = seconds.getText().toString();
        // Three seconds of idling must move both the banner page and the countdown seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(page0, page.getText().toString());
        assertNotEquals(seconds0, seconds.getText().toString());
        // The screen is destroyed so it does not outlive the test.
        c.pause().stop().destroy();
    }

    @Test
    public void goodsDetailAddsTheLastPickedSpec() throws Exception {
        login();
        // Black and then white are picked; the cart gets white's spec 1021, the last choice.
        GoodsDetailActivity goods = open(GoodsDetailActivity.class, "goodsId", "102");
        await(() -> findText(goods.getWindow().getDecorView(), "黑色") != null);
        click(findText(goods, "黑色"));
        click(findText(goods, "白色"));
        assertAddsToCart(goods.findViewById(com.eb.lmh.R.id.ivShoppingCart), "1021", 1);
    }

    @Test
    public void forwardingGoodsMarksUpSavesTheChosenTemplateAndShares() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GoodsDetailActivity goods = open(GoodsDetailActivity.class, "goodsId", "101");
        await(() -> findText(goods.getWindow().getDecorView(), "¥ 129.00") != null);
        click(goods.findViewById(com.eb.lmh.R.id.ivShare));
        Dialog style = ShadowDialog.getLatestDialog();
        // The default style shows 169.00 for goods priced at 129.00.
        assertEquals("169.00", text(style, com.eb.lmh.R.id.smallView0Tv1));

        click(style.findViewById(com.eb.lmh.R.id.tvAddPrice));
        Dialog price = ShadowDialog.getLatestDialog();
        EditText custom = price.findViewById(com.eb.lmh.R.id.etPrice);
        custom.requestFocus();
        custom.setText("."); // no amount: told so, and the dialog stays
        click(price.findViewById(com.eb.lmh.R.id.tvConfirm));
        assertEquals("请输入正确的加价金额", ShadowToast.getTextOfLatestToast());
        assertTrue(price.isShowing());
        // Picking the first preset mark-up closes the price dialog and reopens the style dialog at
        // 179.00. It also copies the goods text with that price to the clipboard.
        click(price.findViewById(com.eb.lmh.R.id.rb1));
        click(price.findViewById(com.eb.lmh.R.id.tvConfirm));
        Dialog style2 = ShadowDialog.getLatestDialog();
        assertEquals("179.00", text(style2, com.eb.lmh.R.id.smallView0Tv1));
        ClipboardManager clip = (ClipboardManager) goods.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("SL-001、碎花连衣裙-¥179.0"));

        click(style2.findViewById(com.eb.lmh.R.id.rb2)); // the four-picture template
        click(style2.findViewById(com.eb.lmh.R.id.tvConfirm));
        // The four pictures are saved before the share dialog opens, so the wait is for a new
        // showing dialog that holds llWeChat.
        await(() -> ShadowDialog.getLatestDialog() != style2 && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.eb.lmh.R.id.llWeChat) != null);
        // All four pictures of the template are saved in the app's pictures folder.
        File[] saved = goods.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(4, saved.length);
        Dialog share = ShadowDialog.getLatestDialog();
        click(share.findViewById(com.eb.lmh.R.id.llWechatMoments));
        // Sharing this style to Moments is refused with a toast, while llWeChat shares it and
        // closes the dialog.
        assertEquals("该样式无法分享至朋友圈", ShadowToast.getTextOfLatestToast());
        click(share.findViewById(com.eb.lmh.R.id.llWeChat));
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!share.isShowing());

        // a one-picture template goes to Moments by intent
        click(goods.findViewById(com.eb.lmh.R.id.ivShare));
        Dialog style3 = ShadowDialog.getLatestDialog();
        // Confirming without changes keeps the default one-picture style.
        click(style3.findViewById(com.eb.lmh.R.id.tvConfirm));
        await(() -> ShadowDialog.getLatestDialog() != style3
                && ShadowDialog.getLatestDialog().findViewById(com.eb.lmh.R.id.llWechatMoments) != null);
        click(ShadowDialog.getLatestDialog().findViewById(com.eb.lmh.R.id.llWechatMoments));
        // The Moments share starts the timeline component named here, with the picture in
        // EXTRA_STREAM.
        Intent moments = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertNotNull(moments.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // ------------------------------------------------------------------ helpers

    private static RecyclerView rows(Activity a) {
        return a.findViewById(APP);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private void login() throws Exception {
        // Logging in stores the token for post and records the cart's starting ids.
        token = loginSeedUser();
        startIds = cartIds();
    }

    /** Leaves the seed user's cart as the test found it (the shop lives on for later tests). */
    @After
    public void removeAddedCartLines() throws Exception {
        // Tests that never logged in have no token and leave the cart alone.
        if (token != null) {
            Set<String> added = cartIds();
            // Only the ids added during the test are deleted, so lines that were already in the
            // cart stay.
            added.removeAll(startIds);
            if (!added.isEmpty()) {
                post("client/cartNew/deleteCart", "cartIds", String.join(",", added));
            }
        }
    }

    private Set<String> cartIds() throws Exception {
        // Gathers the ids of every line into a set, so the difference with the starting set is
        // taken id by id.
        Set<String> ids = new HashSet<>();
        for (JsonObject line : cartLines()) {
            for (JsonElement id : line.getAsJsonArray("cartIds")) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    /** Taps the cart button and sees the shop's cart hold {@code count} more of the spec. */
    private void assertAddsToCart(View cartButton, String specId, int count) throws Exception {
        // Counting before and after the tap, rather than from zero, keeps lines left by earlier
        // tests out of the count.
        int before = inCart(specId);
        click(cartButton);
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + count, inCart(specId));
    }

    /** How many of this spec the seed user's cart holds, as the shop answers. */
    private int inCart(String specId) throws Exception {
        // Sums the num field of every line of this spec; the result is 0 when there is none.
        int n = 0;
        for (JsonObject line : cartLines()) {
            if (line.get("goodsSpecificationsId").getAsString().equals(specId)) {
                n += line.get("num").getAsInt();
            }
        }
        return n;
    }

    private List<JsonObject> cartLines() throws Exception {
        List<JsonObject> lines = new ArrayList<>();
        // Only the first 50 groups are read.
        for (JsonElement group : post("client/cartNew/getCarts", "limit", "50", "page", "1").getAsJsonArray("data")) {
            for (JsonElement line : group.getAsJsonObject().getAsJsonArray("cartList")) {
                lines.add(line.getAsJsonObject());
            }
        }
        return lines;
    }

    private JsonObject post(String path, String... kv) throws Exception {
        // The token goes first, then kv is read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request req = new Request.Builder().url(com.eb.lmh.network.NetWorkLink.getBaseUrl() + path).post(form.build()).build();
        // try-with-resources closes the response after its body is parsed as a JSON object.
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
