/*
 * Drives the login and registration screens under Robolectric against the local shop server held
 * in `shop`. Each test starts a screen, types into its fields, clicks, and uses `await` to wait
 * for the asynchronous answers. It then checks both the screen and what the shop itself holds,
 * read back through `shopPost`. Verification codes are never guessed: `shop.lastCode` reads the
 * code the shop issued for a phone. The helpers at the end create accounts and invitation codes
 * directly on the shop, without going through the app.
 */
package com.eb.lmh.view.login;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.MainActivity;
import com.eb.lmh.view.personal.FeedbackActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash guide, phone login, registration with an invitation code, WeChat login and binding, token expiry. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends ShopTestBase {

    @Test
    public void guideStartNowOnLastPageOpensMainWhenLoggedIn() throws Exception {
        // The seed user is logged in before the splash starts, so finishing the guide must lead to
        // `MainActivity` rather than to the login screen.
        loginSeedUser();
        SplashActivity splash = start(SplashActivity.class);
        ViewPager pager = splash.findViewById(R.id.viewPager);
        // The guide has four pages, so item 3 is the last one, and the start-now text is looked
        // for only after the pager has settled there.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        settle();
        click(findText(splash, "马上体验"));
        assertTrue(splash.isFinishing());
        next(splash, MainActivity.class);
    }

    @Test
    public void phoneLoginCountsDownRefusesWrongCodeAndSendsTokenAfter() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        TextView getCode = login.findViewById(R.id.tvGetCode);
        ((EditText) login.findViewById(R.id.etPhone)).setText(SEED_PHONE);
        click(getCode);
        // Asking for a code turns the button into a countdown, matched as one or more digits
        // followed by the seconds-left suffix, and the button stays disabled while it runs.
        await(() -> getCode.getText().toString().matches("\\d+秒后重新获取"));
        assertFalse(getCode.isEnabled());
        // The code the shop issued for the seed phone; it is needed both to build a wrong code and
        // to log in at the end.
        String sent = shop.lastCode(SEED_PHONE);

        EditText code = login.findViewById(R.id.etCode);
        // A code that is certain to differ from the issued one: if the shop sent "000000" the test
        // types "111111", otherwise it types "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(login.findViewById(R.id.tvLogin));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // Advancing the main looper by 61 seconds runs the countdown to its end, after which the
        // button reads as a fresh request and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        code.setText(sent);
        click(login.findViewById(R.id.tvLogin));
        // With the correct code the login screen finishes itself once the shop has answered.
        await(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);

        // the personal page loads with the stored token: it shows what the shop holds for that token
        String name = shopPost("client/userManager/getPersonalCenter", "token", UserUtil.getInstanse().getToken())
                .getAsJsonObject("data").get("userName").getAsString();
        // The expected name comes from the shop for the token that login stored, so the personal
        // tab proves the app loaded the same account.
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        click(nav.findViewById(R.id.navigation_personal));
        await(() -> findText(main.getWindow().getDecorView(), name) != null);
    }

    @Test
    public void newPhoneRegistersWithInvitationCodeOfEightOrMore() throws Exception {
        // The invitation code belongs to a freshly made user, so earlier tests cannot have used it
        // up; it is the first code the shop lists with state 0.
        String invite = inviteCodeOf(freshUser().get("token").getAsString());
        String phone = randomPhone();
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        click(login.findViewById(R.id.tvGetCode));
        // The code request is asynchronous, so the test waits until the shop has recorded a code
        // for the new phone before typing it.
        await(() -> shop.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.etCode)).setText(shop.lastCode(phone));
        click(login.findViewById(R.id.tvLogin));
        // An unregistered phone does not finish the login screen; it starts another screen, which
        // the test expects to be the invitation step.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        InvitationCodeActivity invitation = next(login, InvitationCodeActivity.class);

        EditText et = invitation.findViewById(R.id.et);
        TextView tvLogin = invitation.findViewById(R.id.tv_Login);
        // "LMH0000" has 7 characters and leaves the button disabled, while "NOSUCH00" has 8 and
        // enables it, so length alone decides the button before the shop checks the code.
        et.setText("LMH0000");
        assertFalse(tvLogin.isEnabled());
        et.setText("NOSUCH00");
        assertTrue(tvLogin.isEnabled());
        click(tvLogin);
        // An 8-character code the shop does not know is refused with a toast, and the invitation
        // screen stays open.
        await(() -> "邀请码无效或已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(invitation.isFinishing());

        et.setText(invite);
        click(tvLogin);
        await(invitation::isFinishing);
        // A valid invitation closes both the invitation screen and the login screen beneath it.
        assertTrue(login.isFinishing());
        next(invitation, MainActivity.class);
        // The new phone must be saved both in the local user store and on the shop's account
        // behind the stored token.
        assertEquals(phone, UserUtil.getInstanse().getPhone());
        assertEquals(phone, shopPost("client/userManager/getPersonalCenter", "token", UserUtil.getInstanse().getToken())
                .getAsJsonObject("data").get("phone").getAsString());
    }

    @Test
    public void weChatAccountIsBoundToPhoneOnceThenGoesStraightIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.tvWeChatLogin));
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // A WeChat account with no bound phone is sent to the binding screen first.
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);

        String phone = randomPhone();
        ((EditText) bind.findViewById(R.id.etPhone)).setText(phone);
        click(bind.findViewById(R.id.tvGetCode));
        await(() -> shop.lastCode(phone) != null);
        EditText code = bind.findViewById(R.id.etCode);
        // The same wrong-code rule as for the phone login: "111111" when the issued code is
        // "000000", otherwise "000000".
        code.setText(shop.lastCode(phone).equals("000000") ? "111111" : "000000");
        click(bind.findViewById(R.id.tvBind));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(shop.lastCode(phone));
        click(bind.findViewById(R.id.tvBind));
        await(bind::isFinishing);
        assertTrue(login.isFinishing());
        next(bind, MainActivity.class);
        // The user id stored after binding, kept to prove that the second WeChat login reaches the
        // same account.
        String userId = UserUtil.getInstanse().getUserId();

        LoginActivity again = start(LoginActivity.class);
        click(again.findViewById(R.id.tvWeChatLogin));
        // Once bound, the WeChat login finishes the login screen without showing the binding
        // screen again.
        await(again::isFinishing);
        next(again, MainActivity.class);
        assertEquals(userId, UserUtil.getInstanse().getUserId());
    }

    @Test
    public void answer411ShowsReLoginDialogWhoseConfirmClosesScreensAndOpensLogin() throws Exception {
        loginSeedUser();
        MainActivity main = start(MainActivity.class);
        // `MainActivity` is started before the token is spoiled, so the test can check that it too
        // is closed when the session is found invalid.
        UserUtil.getInstanse().setToken("expired");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et)).setText("登录过期后提交的一条反馈");
        click(feedback.findViewById(R.id.tvSubmit));
        // The dialog is created asynchronously after the shop rejects the submit, so the test
        // waits until it is both showing and carries the re-login message.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录已失效，请重新登录") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(findText(dialog.getWindow().getDecorView(), "确定"));

        assertFalse(dialog.isShowing());
        // Confirming clears the login flag, finishes every open screen, and starts `LoginActivity`
        // from the main screen.
        assertFalse(UserUtil.getInstanse().getLogin());
        assertTrue(feedback.isFinishing());
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
    }

    // ---------------------------------------------------------------- shop, reached directly


    private static String randomPhone() {
        // Always 11 digits: "139" followed by a zero-padded number from 0 to 99,999,999, so 42
        // gives "13900000042".
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    /** A new user made on the shop through a WeChat binding: its data holds userId and token. */
    private static JsonObject freshUser() throws Exception {
        String phone = randomPhone();
        // The code request must come first, so that `shop.lastCode` has a code for this phone when
        // the binding call is sent.
        shopPost("client/getCode", "phone", phone, "type", "2");
        // A random `openId` of the form "test-" plus a UUID gives a new WeChat identity on every
        // call, so each call creates a separate account.
        return shopPost("client/WeChatBind", "openId", "test-" + UUID.randomUUID(), "portrait", "", "user_name", "",
                "phone", phone, "code", shop.lastCode(phone)).getAsJsonObject("data");
    }

    private static String inviteCodeOf(String token) throws Exception {
        // Returns the first code the shop lists with state 0 for this token, and fails the test if
        // every listed code has some other state.
        for (JsonElement c : shopPost("client/setting/getRegisterCodes", "token", token).getAsJsonArray("data")) {
            if (c.getAsJsonObject().get("state").getAsInt() == 0) {
                return c.getAsJsonObject().get("code").getAsString();
            }
        }
        throw new AssertionError("no unused invitation code");
    }
}
