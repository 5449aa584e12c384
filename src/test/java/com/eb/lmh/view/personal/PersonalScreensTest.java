/*
 * Drives the screens opened from the personal tab under Robolectric, each test starting an
 * activity as the logged-in seed user and checking what it shows against figures fetched straight
 * from the shop with shopData and formatted with money from PersonalTabTest. ym, lastDay and
 * pickMonth do the month arithmetic, so a test can pick a past month on the dialog wheels and
 * rebuild the same date range the screen queries. Each test follows the same order: open a screen,
 * wait with await until its list matches the server, and only then check or page it. Screens that
 * open further screens are followed with next, which takes the activity the previous one started.
 */
package com.eb.lmh.view.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eb.baselibrary.util.DisplayUtil;
import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.bean.BalanceDetailBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.login.AgreeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import shop.ShopServer;

import static com.eb.lmh.view.personal.PersonalTabTest.agreeHtml;
import static com.eb.lmh.view.personal.PersonalTabTest.money;
import static com.eb.lmh.view.personal.PersonalTabTest.shopData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens behind the personal tab: account, achievements, level, messages, team, invitations. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest extends ShopTestBase {

    /**
     * One hour in milliseconds, used to step back from now to the times of seed records.
     */
    private static final long HOUR = 3600_000L;

    @Before
    public void login() throws Exception {
        // Runs before each test so the screens and the shopData calls carry a valid token.
        loginSeedUser();
    }

    private static String ym(long ms) {
        // Formats in the default time zone as the year and a two-digit month, the same text the
        // month labels show; a time in March gives the year followed by -03.
        return new SimpleDateFormat("yyyy-MM").format(new Date(ms));
    }

    /** The last day of the month of ms, as the screens send it. */
    private static int lastDay(long ms) {
        // getActualMaximum accounts for month length and leap years, so February of a non-leap
        // year gives 28 and the range end ends in -28.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Opens the month dialog with opener and picks the month of ms on its wheels. */
    private static void pickMonth(View opener, long ms) {
        click(opener);
        // The wheels live in the dialog the click just opened, so the latest dialog is the one
        // searched.
        View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Calendar c = Calendar.getInstance();
        // The year wheel holds 2 for the current year and one less for each year back: a time from
        // last year scrolls it to 1, one from two years ago to 0.
        c.setTimeInMillis(ms);
        ((NumberPickerView) v.findViewById(R.id.picker0))
                .smoothScrollToValue(2 - (Calendar.getInstance().get(Calendar.YEAR) - c.get(Calendar.YEAR)), true);
        // Lets the year scroll finish before the month wheel moves.
        settle();
        ((NumberPickerView) v.findViewById(R.id.picker1)).smoothScrollToValue(c.get(Calendar.MONTH), true);
        // The month wheel takes the zero-based Calendar month, January being 0; once it settles,
        // Done applies the pick.
        settle();
        click(v.findViewById(R.id.tv_Done));
    }

    private static View dialogView(int id) {
        // The assertion makes a test fail here rather than look up a view in a dialog that has
        // already closed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView().findViewById(id);
    }

    /**
     * Checks the account figures, then the balance detail screen: a month is picked, a filter with
     * less than one page of rows is checked, then a filter with more than one page is loaded in
     * two pages.
     */
    @Test
    public void myAccountThenBalanceDetailByMonthAndTypePaged() throws Exception {
        JsonObject acc = shopData("client/account/getMyAccount").getAsJsonObject();
        MyBalanceActivity my = start(MyBalanceActivity.class);
        // Each label is compared with the server field rounded to two places; tvRebatePrice holds
        // bonus and tvBonusPrice holds freezeRebate.
        assertEquals(money(acc, "balance"), my.tvBalance.getText().toString());
        assertEquals(money(acc, "bonus"), my.tvRebatePrice.getText().toString());
        assertEquals(money(acc, "freezeRebate"), my.tvBonusPrice.getText().toString());

        click(findText(my, "查看明细"));
        BalanceDetailActivity detail = next(my, BalanceDetailActivity.class);
        // The detail screen opens on the current month.
        assertEquals(ym(System.currentTimeMillis()), detail.tvTime.getText().toString());
        // Three and a half hours back is usually still this month but falls in the previous one
        // just after a month begins; both cases work, because from and to are built from the same
        // time.
        long at = System.currentTimeMillis() - (long) (3.5 * HOUR);
        pickMonth(detail.llTime, at);
        assertEquals(ym(at), detail.tvTime.getText().toString());
        // The range runs from the first day at midnight to the last day at 23:59:59 of the picked
        // month.
        String from = ym(at) + "-01 00:00:00", to = ym(at) + "-" + lastDay(at) + " 23:59:59";

        // a short page first (no more data), then a filter that brings full pages
        click(findText(detail, "筛选"));
        // tvSecond selects type 6; the same query with limit 100 fetches every matching row at
        // once for comparison.
        click(dialogView(R.id.tvSecond));
        JsonArray second = shopData("client/account/getTouchBalance", "type", "6", "startTime", from, "endTime", to,
                "page", "1", "limit", "100").getAsJsonArray();
        // Fewer than 10 rows means one short page at the page size of 10, so no second page is
        // requested.
        assertTrue(second.size() < 10);
        // An empty result is allowed, and then no row type is checked.
        await(() -> detail.list.size() == second.size() && (second.size() == 0 || detail.list.get(0).getType() == 6));

        click(findText(detail, "筛选"));
        click(dialogView(R.id.tvBuy));
        JsonArray bought = shopData("client/account/getTouchBalance", "type", "7", "startTime", from, "endTime", to,
                "page", "1", "limit", "100").getAsJsonArray();
        // More than 10 rows makes sure a second page exists.
        assertTrue(bought.size() > 10);
        // Only the first page of 10 rows loads before the pull.
        await(() -> detail.list.size() == 10);
        assertNotNull(findText(detail, "购买商品"));
        assertNotNull(findText(detail, "-" + money(bought.get(0).getAsJsonObject(), "payPrice")));
        // the second page comes when the list is pulled up at its end
        detail.recyclerView.scrollToPosition(9);
        settle();
        drag(detail.smartRefreshLayout, -600);
        // Once loaded, the list holds every row and each must still be type 7, so the filter also
        // holds for page two.
        await(() -> detail.list.size() == bought.size());
        for (BalanceDetailBean.DataBean b : detail.list) {
            assertEquals(7, b.getType());
        }
    }

    /**
     * Picks the month 200 hours back and compares the screen's rows and totals with getPerformance
     * for that month's first to last day.
     */
    @Test
    public void achievementCenterShowsTheMonthsRowsAndTotals() throws Exception {
        AchievementCenterActivity a = start(AchievementCenterActivity.class);
        long at = System.currentTimeMillis() - 200 * HOUR; // a paid seed order
        pickMonth(a.llTime, at);
        JsonArray rows = shopData("client/record/getPerformance", "monthStart", ym(at) + "-01",
                "monthEnd", ym(at) + "-" + lastDay(at)).getAsJsonArray();
        assertTrue(rows.size() > 0);
        await(() -> a.list.size() == rows.size());
        JsonObject first = rows.get(0).getAsJsonObject();
        // The count label is the sum of orderNum over all rows followed by the unit character;
        // rows of 2 and 3 orders give 5.
        int count = 0;
        for (JsonElement e : rows) {
            count += e.getAsJsonObject().get("orderNum").getAsInt();
        }
        assertEquals(count + "单", a.tvTotalCount.getText().toString());
        // The total price label is matched to the first row's priceCount, not to a sum over the
        // rows.
        assertEquals("¥ " + money(first, "priceCount"), a.tvTotalPrice.getText().toString());
        assertNotNull(findText(a, first.get("finalTime").getAsString()));
        assertNotNull(findText(a, "¥ " + money(first, "price")));
    }

    @Test
    public void memberLevelShowsRebatesAsPercentAndSalesThenTheRules() throws Exception {
        JsonObject lv = shopData("client/roleLevel/getRoleLevelDetails").getAsJsonObject();
        MemberDetailActivity m = start(MemberDetailActivity.class);
        await(() -> m.tvCurrentName.getText().length() > 0);
        assertEquals("银卡会员", m.tvCurrentName.getText().toString());
        assertEquals("当前等级：2", m.tvCurrentLevel.getText().toString());
        assertEquals("4.0%", m.tvCurrent0.getText().toString());
        assertEquals("2.0%", m.tvCurrent1.getText().toString());
        assertEquals("1.0%", m.tvCurrent2.getText().toString());
        assertEquals("6.0%", m.tvNext0.getText().toString());
        assertEquals("3.0%", m.tvNext1.getText().toString());
        assertEquals("1.5%", m.tvNext2.getText().toString());
        assertEquals(View.GONE, m.tvCurrentNo.getVisibility());
        assertEquals(money(lv, "sellMoney"), m.tvCurrentSale.getText().toString());
        assertEquals("/5000.00", m.tvSaleUp.getText().toString());

        // The rules link opens AgreeActivity, whose loaded page must contain the expected heading
        // text.
        click(findText(m, "规则"));
        assertTrue(agreeHtml(next(m, AgreeActivity.class)).contains("会员等级"));
    }

    @Test
    public void messagesShowUnreadMarksOpenACategoryAndReadAll() throws Exception {
        JsonArray unread = shopData("client/message/getMessage", "isRead", "1", "page", "1", "limit", "100").getAsJsonArray();
        MsgActivity msg = start(MsgActivity.class);
        await(() -> msg.list.size() == unread.size());
        // messageType 1 counts as system and any other type as trade, so each flag is set when at
        // least one unread message of that kind exists; with none, the mark must be INVISIBLE, not
        // GONE.
        boolean sys = false, trade = false;
        for (JsonElement e : unread) {
            sys |= e.getAsJsonObject().get("messageType").getAsInt() == 1;
            trade |= e.getAsJsonObject().get("messageType").getAsInt() != 1;
        }
        assertEquals(sys ? View.VISIBLE : View.INVISIBLE, msg.ivSysUnRead.getVisibility());
        assertEquals(trade ? View.VISIBLE : View.INVISIBLE, msg.ivTransactionUnRead.getVisibility());
        // Only the first unread row's mark is checked, and only when such a row exists.
        if (unread.size() > 0) {
            TextView content = findText(msg, unread.get(0).getAsJsonObject().get("content").getAsString());
            assertEquals(View.VISIBLE, row(content).findViewById(R.id.viewUnRead).getVisibility());
        }

        click(msg.clSys);
        MsgListActivity sysList = next(msg, MsgListActivity.class);
        // The system list shows every system message, read or not, so it is compared with a query
        // that has no isRead.
        JsonArray all = shopData("client/message/getMessage", "messageType", "1", "page", "1", "limit", "100").getAsJsonArray();
        await(() -> sysList.list.size() == all.size());
        assertNotNull(findText(sysList, "系统消息"));
        assertNotNull(findText(sysList, all.get(0).getAsJsonObject().get("content").getAsString()));

        click(msg.tvRead);
        // Read-all empties the unread list on screen, and the server query after it confirms the
        // change was stored.
        await(() -> msg.list.isEmpty());
        assertEquals(View.INVISIBLE, msg.ivSysUnRead.getVisibility());
        assertEquals(View.INVISIBLE, msg.ivTransactionUnRead.getVisibility());
        assertEquals(0, shopData("client/message/getMessage", "isRead", "1").getAsJsonArray().size());
    }

    @Test
    public void aFailedRefreshKeepsTheMessagePagesLoadedBefore() throws Exception {
        NetWorkLink.page_limit = 1; // the seed user's two unread messages come one a page
        try {
            MsgActivity msg = start(MsgActivity.class);
            await(() -> msg.list.size() == 1);
            // Pulling up loads the second page.
            drag(msg.smartRefreshLayout, -600);
            await(() -> msg.list.size() == 2);
            // With the server stopped, the pull-down refresh fails, and the two rows already
            // loaded must survive that failure.
            shop.stop();
            drag(msg.smartRefreshLayout, 600);
            // A new server is started on the same ports and the user logs in again before the next
            // request.
            shop = ShopServer.start(443, 8443);
            loginSeedUser();
            drag(msg.smartRefreshLayout, -600); // the page after the two loaded is empty
            // State None means the load has finished; the list must still hold exactly the two
            // earlier rows.
            await(() -> msg.smartRefreshLayout.getState() == RefreshState.None);
            assertEquals(2, msg.list.size());
        } finally {
            // page_limit is static and shared by every screen, so the finally block restores 10
            // for the tests that follow.
            NetWorkLink.page_limit = 10;
        }
    }

    @Test
    public void teamCenterMovesBetweenMonthsShowsRulesAndAMembersTurnover() throws Exception {
        TeamCenterActivity team = start(TeamCenterActivity.class);
        int members = shopData("client/statistics/getTeamCenter").getAsJsonObject().getAsJsonArray("level1").size();
        // While on the current month, the label shows the current-month text rather than a date.
        assertEquals("本月", team.tvMonth.getText().toString());
        assertEquals("我的直属团员(" + members + ")", team.tvMyMenberCount.getText().toString());
        // The turnover of direct members and of lower members is summed over this month and the
        // previous one.
        double direct = Double.parseDouble(team.tvMyMenberPrice.getText().toString());
        double lower = Double.parseDouble(team.tvMyMenberLowerPrice.getText().toString());
        // the seed team's sales all lie within the last three days: this month and the one before hold them all
        click(team.signLeft);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        assertEquals(ym(lastMonth.getTimeInMillis()), team.tvMonth.getText().toString());
        direct += Double.parseDouble(team.tvMyMenberPrice.getText().toString());
        lower += Double.parseDouble(team.tvMyMenberLowerPrice.getText().toString());
        // The sums must equal the seed totals, because all seed sales fall in these two months.
        assertEquals(488 + 187, direct, 0.001);
        assertEquals(206, lower, 0.001);
        // One step right returns to the current month.
        click(team.signRight);
        assertEquals("本月", team.tvMonth.getText().toString());

        click(team.tvRight2);
        assertTrue(agreeHtml(next(team, AgreeActivity.class)).contains("团队规则"));

        // row finds the list item that holds the member's name, and clicking it opens that
        // member's detail.
        click(row(findText(team, "团队成员甲")));
        TeamInfoActivity info = next(team, TeamInfoActivity.class);
        assertNotNull(findText(info, "团队成员甲"));
        // Sixty hours back plus ten minutes is the seed order's time; picking its month must list
        // exactly that order, with its date.
        long paid = System.currentTimeMillis() - 60 * HOUR + 600_000L; // the member's seed order
        pickMonth(info.llTime, paid);
        await(() -> info.list.size() == 1);
        assertNotNull(findText(info, new SimpleDateFormat("yyyy-MM-dd").format(new Date(paid))));
        assertEquals("¥ 488.00", info.tvTotalPrice.getText().toString());
    }

    @Test
    public void teamMonthStepsWrapAcrossTheYearAndComeBackToThisMonth() throws Exception {
        TeamCenterActivity team = start(TeamCenterActivity.class);
        Calendar jan = Calendar.getInstance();
        // Only the month is set, so the year, day and time stay as now.
        jan.set(Calendar.MONTH, Calendar.JANUARY);
        int year = jan.get(Calendar.YEAR);
        pickMonth(team.tvMonth, jan.getTimeInMillis());
        assertEquals(year + "-01", team.tvMonth.getText().toString());
        click(team.signLeft);
        assertEquals((year - 1) + "-12", team.tvMonth.getText().toString());
        click(team.signRight);
        // Back on January, the label shows the current-month text only when now is January.
        assertEquals(ym(System.currentTimeMillis()).equals(year + "-01") ? "本月" : year + "-01", team.tvMonth.getText().toString());
        // At most 12 steps right reach the current month from January; the bound ends the loop if
        // the label never appears, and the assertion below then fails.
        for (int i = 0; i < 12 && !"本月".contentEquals(team.tvMonth.getText()); i++) {
            click(team.signRight);
        }
        assertEquals("本月", team.tvMonth.getText().toString());
    }

    @Test
    public void invitationsListCodesShareOneAndShowTheLog() throws Exception {
        TeamCenterActivity team = start(TeamCenterActivity.class);
        // dip2px converts 1 dp to pixels, so the touch point scales with screen density.
        float dp = DisplayUtil.dip2px(team, 1);
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at 100 by 310 dp is dispatched, and the invitations screen must
        // start from that event alone.
        team.ivBg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100 * dp, 310 * dp, 0));
        InviteFriendsActivity invite = next(team, InviteFriendsActivity.class);

        JsonArray codes = shopData("client/setting/getRegisterCodes").getAsJsonArray();
        await(() -> invite.list.size() == codes.size());
        String open = null;
        for (JsonElement e : codes) {
            JsonObject c = e.getAsJsonObject();
            View r = row(findText(invite, "注册码：" + c.get("code").getAsString()));
            // State 1 marks an expired code; any other state offers sharing.
            assertEquals(c.get("state").getAsInt() == 1 ? "已失效" : "分享邀请",
                    ((TextView) r.findViewById(R.id.tv2)).getText().toString());
            // Only the first shareable code is clicked, which opens the share dialog used below.
            if (c.get("state").getAsInt() != 1 && open == null) {
                open = c.get("code").getAsString();
                click(r.findViewById(R.id.tv2));
            }
        }
        assertNotNull(open);
        click(dialogView(R.id.llWeChat));
        // The share option starts a chooser, and its wrapped intent carries the text, which must
        // contain both the code and the registration link with the code.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("邀请码" + open));
        assertTrue(text, text.contains("views/user/regiest.html?inviteCode=" + open));

        click(findText(invite, "邀请记录"));
        InviteLogActivity log = next(invite, InviteLogActivity.class);
        JsonArray used = shopData("client/userManager/getUserInviteDetails").getAsJsonArray();
        await(() -> log.list.size() == used.size());
        JsonObject u = used.get(0).getAsJsonObject();
        String phone = u.get("usedPhone").getAsString();
        View r = row(findText(log, u.get("code").getAsString()));
        // The phone is shown as its first three characters, then ****, then everything from index
        // 7, so an 11-digit number keeps its first 3 and last 4 digits.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) r.findViewById(R.id.tv1)).getText().toString());
        // Only the date part of usedTime, before the space, is shown.
        assertEquals(u.get("usedTime").getAsString().split(" ")[0], ((TextView) r.findViewById(R.id.tv2)).getText().toString());
    }
}
