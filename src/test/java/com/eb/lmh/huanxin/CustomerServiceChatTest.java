/*
 * Tests the customer-service chat from end to end. MainActivity logs the signed-in phone into the
 * chat client. Each entry (goods, brand, order, the personal tab's tools) opens a contact dialog,
 * and openChat picks online service and starts ChatActivity from it. The chat closes on disconnect
 * codes 206 and 207 and stays open on 2. Once the chat login has been dropped or has failed, the
 * same entries dial the service number instead.
 */
package com.eb.lmh.huanxin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.R;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.view.MainActivity;
import com.eb.lmh.view.common.brand.BrandDetailActivity;
import com.eb.lmh.view.common.goods.GoodsDetailActivity;
import com.eb.lmh.view.common.order.OrderDetailActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service: the main screen's chat login, the chat dialog of each entry, the chat, its end. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceChatTest extends ShopTestBase {

    @Before
    public void noChatSession() {
        ChatClient.getInstance().logout(false, null); // the chat client lives as long as the process
        // Placing a call with ACTION_CALL needs this permission, and the dialing checks below rely
        // on it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void goodsChatShowsItsCardAndMessagesUntilTheServiceDropsTheLogin() throws Exception {
        loginSeedUser();
        start(MainActivity.class);
        // The chat user name is the stored phone, so SEED_PHONE is expected here.
        assertEquals(SEED_PHONE, ChatClient.getInstance().currentUserName());

        GoodsDetailActivity goods = start(GoodsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsDetailActivity.class).putExtra("goodsId", "101"));
        // Waits until the goods detail has loaded, because the chat card shows that goods' name
        // and price.
        await(() -> findText(goods.getWindow().getDecorView(), "¥ 129.00") != null);
        click(goods.findViewById(R.id.llCustomerService));
        ChatActivity chat = openChat(goods);
        findText(chat, "碎花连衣裙");
        // The card shows the price as "¥ 129.0", while the detail page shows "¥ 129.00".
        findText(chat, "¥ 129.0");

        ((EditText) chat.findViewById(R.id.etMessage)).setText("M码还有货吗");
        click(chat.findViewById(R.id.tvSend));
        // A sent message appears in the chat list.
        findText(chat, "M码还有货吗");
        // "发送链接" posts the goods card as a message with the text asserted below.
        click(findText(chat, "发送链接"));
        findText(chat, "[商品] 碎花连衣裙  ¥ 129.0");

        ChatClient.getInstance().disconnect(206); // logged in on another device
        settle();
        // Code 206 closes the chat, and the assertion after it shows the chat login is gone as
        // well.
        assertTrue(chat.isFinishing());
        assertFalse(ChatClient.getInstance().isLoggedInBefore());

        click(goods.findViewById(R.id.llCustomerService)); // no chat login: the call starts at once
        Intent call = shadowOf(goods).getNextStartedActivity();
        // Dialing needs both the action and the number to match.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getData().toString());
    }

    @Test
    public void brandOrderAndToolsOpenTheirChatsAndOnlyNamedCodesCloseIt() throws Exception {
        loginSeedUser();
        MainActivity main = start(MainActivity.class);

        BrandDetailActivity brand = start(BrandDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BrandDetailActivity.class).putExtra("brandId", "1"));
        await(() -> findText(brand.getWindow().getDecorView(), "森林小屋") != null);
        click(brand.findViewById(R.id.ivCustomeSservice));
        ChatActivity chat = openChat(brand);
        assertEquals(View.GONE, chat.findViewById(R.id.llCard).getVisibility()); // a brand has no card
        ChatClient.getInstance().disconnect(2); // a network drop is not one of the listener's codes
        settle();
        // After code 2 the chat is still open and the login is kept, so the order entry below
        // still opens a chat.
        assertFalse(chat.isFinishing());
        assertTrue(ChatClient.getInstance().isLoggedInBefore());

        OrderDetailActivity order = start(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("orderNumber", 1));
        click(order.findViewById(R.id.icon_customer_service));
        assertNotNull(openChat(order));

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_personal);
        settle();
        // The tap goes to the label's parent.
        click((View) findText(main.findViewById(R.id.recyclerViewTools), "联系客服").getParent());
        ChatActivity service = openChat(main);
        // The tools entry opens the chat with this service IM number in its intent.
        assertEquals("kefuchannelimid_968165", service.getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER));
        ChatClient.getInstance().disconnect(207);
        settle();
        // Code 207 also closes the chat.
        assertTrue(service.isFinishing());
    }

    @Test
    public void failedChatLoginKeepsTheHomeScreenAndTheToolsDial() throws Exception {
        loginSeedUser();
        String phone = "13800000077";
        UserUtil.getInstanse().setPhone(phone);
        // The phone is registered with a password different from the one the app uses, so
        // MainActivity's chat login fails.
        ChatClient.getInstance().register(phone, "elsewhere", null); // the chat account has another password
        MainActivity main = start(MainActivity.class);
        // A failed chat login shows a toast but leaves the main screen open.
        assertEquals("连接客服失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertFalse(ChatClient.getInstance().isLoggedInBefore());

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_personal);
        settle();
        click((View) findText(main.findViewById(R.id.recyclerViewTools), "联系客服").getParent());
        // With no chat login, the tools entry dials instead of opening the dialog.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:4000000000", call.getData().toString());
    }

    /** Picks online service in the contact dialog and starts the chat it opens. */
    private ChatActivity openChat(Activity from) {
        // The latest dialog is the contact dialog that the customer-service tap before this call
        // just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(findText(dialog.getWindow().getDecorView(), "在线客服"));
        return next(from, ChatActivity.class);
    }
}
