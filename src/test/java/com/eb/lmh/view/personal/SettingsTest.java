/*
 * Robolectric tests that drive the personal settings screens against the shop reached through
 * ShopTestBase. Each test makes and logs in a new user over HTTP, starts a screen, clicks its
 * views, and then checks both the text shown and what the shop stored. Results from child screens
 * are passed back by hand with receiveResult, because Robolectric does not deliver them between
 * activities. Expected agreement HTML is read from the shop's clause endpoint rather than written
 * into the test, so the checks follow whatever text the shop holds.
 */
package com.eb.lmh.view.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.common.WebviewLoadDataActivity;
import com.eb.lmh.view.common.addr.AddressListActivity;
import com.eb.lmh.view.login.AgreeActivity;
import com.eb.lmh.view.login.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings with its rows and dialogs, nickname, avatar, agreement pages, feedback, account management. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ShopTestBase {

    @Test
    public void settingsShowAccountAndSaveNewNickname() throws Exception {
        String phone = loginFreshUser();
        SettingActivity setting = start(SettingActivity.class);
        TextView tvName = setting.findViewById(R.id.tvName);
        // The default name is "用户" plus the last four digits of the phone. It is awaited rather
        // than read at once because it appears only after the screen has loaded. For example,
        // 13912345678 gives 用户5678 here and 139****5678 on the next line.
        await(() -> ("用户" + phone.substring(7)).contentEquals(tvName.getText()));
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(setting, R.id.tvPhone));
        assertEquals("普通会员", text(setting, R.id.tvMemberLevel));
        assertEquals("不加价", text(setting, R.id.tvForward));
        assertFalse(text(setting, R.id.tvCacheSize).isEmpty());

        click(setting.findViewById(R.id.rlNick));
        SetNickNameActivity nick = next(setting, SetNickNameActivity.class);
        assertEquals(tvName.getText().toString(), ((EditText) nick.findViewById(R.id.et)).getText().toString());
        ((EditText) nick.findViewById(R.id.et)).setText("小森");
        click(findText(nick, "保存"));
        assertTrue(nick.isFinishing());
        // Hands the nickname screen's result to the settings screen, which then saves the name and
        // shows the toast.
        shadowOf(setting).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小森", tvName.getText().toString());
        // Reads the name back from the shop, so the check covers what the server stored and not
        // just the label.
        assertEquals("小森", personalCenter().get("userName").getAsString());
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        loginFreshUser();
        // The picker reads the photo from external storage, so both permissions are granted before
        // it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File photo = new File(dir, "head.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // These PNG bytes are compared later with the uploaded portrait, so the upload must
            // reach the shop unchanged.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingActivity setting = start(SettingActivity.class);

        click(setting.findViewById(R.id.rlHead));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        PictureSelectorActivity picker = next(setting, PictureSelectorActivity.class);
        GridView grid = findGrid(picker.getWindow().getDecorView());
        await(() -> grid.getAdapter().getCount() == 2); // the camera cell, then the photo
        // Position 1 skips the camera cell at position 0 and picks the photo.
        grid.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(setting).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        String portrait = personalCenter().get("portrait").getAsString();
        Request get = new Request.Builder().url(portrait).build();
        try (okhttp3.Response r = HTTP.newCall(get).execute()) {
            // Downloads the stored portrait URL and requires it to match the picked file byte for
            // byte.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), r.body().bytes());
        }
    }

    @Test
    public void markupDialogTakesNonePresetOrCustomAndRefusesEmpty() throws Exception {
        loginFreshUser();
        SettingActivity setting = start(SettingActivity.class);

        Dialog d = openMarkup(setting);
        click(d.findViewById(R.id.rb1));
        click(d.findViewById(R.id.tvConfirm));
        assertFalse(d.isShowing());
        // Preset rb1 is shown as +10元.
        assertEquals("+10元", text(setting, R.id.tvForward));

        d = openMarkup(setting);
        assertTrue(((RadioButton) d.findViewById(R.id.rb1)).isChecked());
        EditText price = d.findViewById(R.id.etPrice);
        price.requestFocus();
        // Focusing the custom price field clears the preset, so confirming now has nothing
        // selected.
        assertFalse(((RadioButton) d.findViewById(R.id.rb1)).isChecked());
        click(d.findViewById(R.id.tvConfirm));
        // With no preset and an empty field, confirm is refused with a toast, and both the dialog
        // and the old value stay.
        assertEquals("请选择加价金额", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals("+10元", text(setting, R.id.tvForward));
        price.setText("."); // no amount: the forward buttons could not read it
        click(d.findViewById(R.id.tvConfirm));
        assertEquals("请输入正确的加价金额", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        price.setText("5");
        click(d.findViewById(R.id.tvConfirm));
        assertEquals("+5元", text(setting, R.id.tvForward));

        d = openMarkup(setting);
        // The custom amount is remembered and shown again when the dialog reopens.
        assertEquals("5", ((EditText) d.findViewById(R.id.etPrice)).getText().toString());
        click(d.findViewById(R.id.rb0));
        click(d.findViewById(R.id.tvConfirm));
        assertEquals("不加价", text(setting, R.id.tvForward));
        // Choosing rb0 is stored in UserUtil as well as shown on the row.
        assertEquals("不加价", UserUtil.getInstanse().getForwardPrice());
    }

    @Test
    public void settingRowsOpenTheirScreensClearCacheAndLogout() throws Exception {
        loginFreshUser();
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // A 5 KiB file in the cache directory makes the shown cache size nonzero, so clearing it
        // can be checked against 0K.
        Files.write(junk.toPath(), new byte[5 * 1024]);
        SettingActivity setting = start(SettingActivity.class);

        click(setting.findViewById(R.id.rlPrivateLaw));
        // The privacy screen is started only after a delay, so the test waits for the start before
        // taking it.
        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        WebviewLoadDataActivity privacy = next(setting, WebviewLoadDataActivity.class);
        findText(privacy, "隐私协议");
        // The privacy page shows clause type 21, and About Us shows type 2.
        assertEquals(clause("21"), shownHtml(privacy.findViewById(R.id.webView)));

        click(setting.findViewById(R.id.rlAboutUs));
        AboutUsActivity about = next(setting, AboutUsActivity.class);
        await(() -> clause("2").equals(shownHtml(about.findViewById(R.id.webView))));

        click(setting.findViewById(R.id.rlMemberLevel));
        next(setting, MemberDetailActivity.class);
        click(setting.findViewById(R.id.rlAddress));
        next(setting, AddressListActivity.class);
        click(setting.findViewById(R.id.rlAccount));
        findText(next(setting, AccountMangeActivity.class), "账号管理");

        assertNotEquals("0K", text(setting, R.id.tvCacheSize));
        click(setting.findViewById(R.id.rlClearCache));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", text(setting, R.id.tvCacheSize));
        assertFalse(junk.exists());

        click(setting.findViewById(R.id.tvLogout));
        // Logout asks for confirmation, and 确定 accepts it.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(setting.isFinishing());
        assertFalse(UserUtil.getInstanse().getLogin());
        // Confirming logout clears the login flag and opens the login screen.
        next(setting, LoginActivity.class);
    }

    @Test
    public void agreementPagesShowTheClauseOfEachType() throws Exception {
        loginFreshUser();
        SettingActivity setting = start(SettingActivity.class);
        click(setting.findViewById(R.id.rlAccoutLaw));
        AgreeActivity agree = next(setting, AgreeActivity.class);
        findText(agree, "用户协议");
        // The user agreement row shows clause type 3.
        await(() -> clause("3").equals(agreeHtml(agree)));

        // the types the other screens pass: member level 1, team rules 4, help centre 5
        for (String type : new String[]{"1", "4", "5"}) {
            AgreeActivity page = start(AgreeActivity.class, new android.content.Intent(setting, AgreeActivity.class)
                    .putExtra("title", "条款").putExtra("type", type));
            await(() -> clause(type).equals(agreeHtml(page)));
        }

        shop.publishClause("3", ""); // no text yet: the shop answers no row, the page stays empty
        click(setting.findViewById(R.id.rlAccoutLaw));
        AgreeActivity empty = next(setting, AgreeActivity.class);
        // An empty string, unlike the null from agreeHtml, shows that a WebView was added and
        // loaded empty data.
        await(() -> "".equals(agreeHtml(empty)));
    }

    @Test
    public void feedbackUnderTenCharactersIsRefusedAndProperTextIsHeld() throws Exception {
        loginFreshUser();
        String userId = UserUtil.getInstanse().getUserId();
        FeedbackActivity feedback = start(FeedbackActivity.class);
        EditText et = feedback.findViewById(R.id.et);
        TextView submit = feedback.findViewById(R.id.tvSubmit);

        et.setText("太慢了太慢了太慢了");
        // The counter shows length/200. Nine characters are under the ten-character minimum, so
        // submit stays disabled.
        assertEquals("9/200", text(feedback, R.id.tvCount));
        assertFalse(submit.isEnabled());
        et.setText("");
        // Even with the button disabled, the click reaches the handler, which refuses empty text
        // with a toast.
        click(submit);
        settle(); // nothing is sent: no answer from the shop replaces the message
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        assertEquals(0, opinionsOf(userId));
        assertFalse(feedback.isFinishing());

        // This text has 14 characters, which passes the ten-character minimum and enables submit.
        et.setText("物流太慢了，希望能快一点发货");
        assertTrue(submit.isEnabled());
        click(submit);
        await(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, opinionsOf(userId));
    }

    // ---------------------------------------------------------------- helpers

    private static final OkHttpClient HTTP = new OkHttpClient();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the markup dialog from the rlForward row and returns it, asserting that it is showing.
     */
    private Dialog openMarkup(SettingActivity setting) {
        click(setting.findViewById(R.id.rlForward));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static String shownHtml(WebView w) {
        // Gives null when there is no WebView or nothing has been loaded yet, so await loops
        // simply keep polling.
        return w == null || shadowOf(w).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    private static String agreeHtml(AgreeActivity a) {
        LinearLayout content = a.findViewById(R.id.llContent);
        // The agreement page puts its WebView as the first child of llContent, and null means no
        // child has been added yet.
        return content.getChildCount() == 0 ? null : shownHtml((WebView) content.getChildAt(0));
    }

    /**
     * Searches the view tree depth first and returns the first GridView found, or null if there is
     * none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /** Makes a new user on the shop (through a WeChat binding) and stores its login as the app does; returns its phone. */
    private static String loginFreshUser() throws Exception {
        // Produces an 11-digit number, "139" plus eight zero-padded random digits. For example,
        // nextInt of 42 gives 13900000042.
        String phone = "139" + String.format("%08d", new Random().nextInt(100_000_000));
        // Asks the shop for a verification code, which shop.lastCode then reads back for the bind
        // call.
        shopPost("client/getCode", "phone", phone, "type", "2");
        // A random openId makes the WeChat bind create a new account instead of reusing an earlier
        // one.
        JsonObject data = shopPost("client/WeChatBind", "openId", "test-" + UUID.randomUUID(), "portrait", "",
                "user_name", "", "phone", phone, "code", shop.lastCode(phone)).getAsJsonObject("data");
        UserUtil.getInstanse().setToken(data.get("token").getAsString());
        UserUtil.getInstanse().setUserId(data.get("userId").getAsString());
        UserUtil.getInstanse().setPhone(phone);
        UserUtil.getInstanse().setLogin(true);
        return phone;
    }

    private static JsonObject personalCenter() throws Exception {
        // Fetches the logged-in user's profile data using the stored token.
        return shopPost("client/userManager/getPersonalCenter", "token", UserUtil.getInstanse().getToken())
                .getAsJsonObject("data");
    }

    private static String clause(String type) {
        try {
            // Takes the content of the first row the shop returns for this clause type.
            return shopPost("admin/clause/getClause", "clauseType", type).getAsJsonArray("data")
                    .get(0).getAsJsonObject().get("content").getAsString();
        } catch (Exception e) {
            // Rethrows as an unchecked AssertionError so that this can be called inside await
            // lambdas, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The feedback the shop holds from this user (the shop has no read path for it). */
    private static int opinionsOf(String userId) throws Exception {
        // Uses reflection to reach shop.api.opinions, the list of submitted feedback.
        Field api = shop.getClass().getDeclaredField("api");
        api.setAccessible(true);
        Object shopApi = api.get(shop);
        Field opinions = shopApi.getClass().getDeclaredField("opinions");
        opinions.setAccessible(true);
        int n = 0;
        // Iterates the list while holding shopApi's monitor and counts the entries whose userId
        // matches.
        synchronized (shopApi) {
            for (Object o : (List<?>) opinions.get(shopApi)) {
                n += userId.equals(((JsonObject) o).get("userId").getAsString()) ? 1 : 0;
            }
        }
        return n;
    }
}
