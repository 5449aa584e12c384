/*
 * Drives the app's controllers against the local shop server and checks what reaches their
 * callbacks. Each answer is added to got in the order it arrives, and result(n) runs the main
 * looper until the n-th answer is there. The tests cover SMS login and the token sent with later
 * requests, a stale token that brings up the re-login dialog, adding to the cart and listing it,
 * and the home list.
 */
package com.eb.lmh.controller;

import android.app.Dialog;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.ShopTestBase;
import com.eb.lmh.bean.AddCartBean;
import com.eb.lmh.bean.HomeLayoutBean;
import com.eb.lmh.bean.IndexClassifyBean;
import com.eb.lmh.bean.LoginBean;
import com.eb.lmh.bean.PersonalCenterBean;
import com.eb.lmh.bean.ShopCartBean;
import com.eb.lmh.view.personal.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first commit's controllers against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopControllerTest extends ShopTestBase {

    /**
     * Successes are stored as the data object and failures as a "fail: …" String, so a String
     * entry means onFail was called.
     */
    private final List<Object> got = new ArrayList<>();

    private <T> onCallBack<T> into() {
        return new onCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                got.add(data);
            }

            @Override
            public void onFail(String message) {
                got.add("fail: " + message);
            }
        };
    }

    /**
     * n counts from 1. await fails the test after 15 s if fewer than n answers have come.
     */
    private Object result(int n) {
        await(() -> got.size() >= n);
        return got.get(n - 1);
    }

    @Test
    public void phoneLoginTokenIsSentWithLaterRequests() {
        // The activity is only there as the owner that the controllers need.
        AboutUsActivity owner = start(AboutUsActivity.class);
        new GetCodeController().getCode(SEED_PHONE, owner, into());
        // Waits for the code request so that lastCode has a value for the login call.
        result(1);
        new LoginController().loginByPhone(SEED_PHONE, shop.lastCode(SEED_PHONE), owner, into());
        LoginBean login = (LoginBean) result(2);
        assertEquals(0, login.getCode());
        // After login the controller has stored the returned token in UserUtil, and later requests
        // send it.
        assertEquals(login.getData().getToken(), UserUtil.getInstanse().getToken());

        new PersonalController().getPersonalCenter(UserUtil.getInstanse().getToken(), owner, into());
        assertEquals("测试用户", ((PersonalCenterBean) result(3)).getData().getUserName());
    }

    @Test
    public void aStaleTokenOpensTheReLoginDialogInsteadOfAnswering() {
        // The stored token is also "stale", so the request header carries it too.
        UserUtil.getInstanse().setToken("stale");
        AboutUsActivity owner = start(AboutUsActivity.class);
        new PersonalController().getPersonalCenter("stale", owner, into());
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(findText(dialog.getWindow().getDecorView(), "登录已失效，请重新登录") != null);
        settle();
        // A stale token ends at the dialog, so neither onSuccess nor onFail is called.
        assertTrue("the listener got no answer", got.isEmpty());
    }

    @Test
    public void addedGoodsAreListedInTheCartUnderTheirBrand() throws Exception {
        String token = loginSeedUser();
        AboutUsActivity owner = start(AboutUsActivity.class);
        ShopCartController cart = new ShopCartController();
        cart.addCartNew(new AddCartBean(null, "1", "森林小屋", "", true, "101", "碎花连衣裙", "S", "1011", "",
                2, 129, UserUtil.getInstanse().getUserId(), null), owner, into());
        // A String here would be a failure message, and it becomes the assertion text.
        assertTrue(result(1).toString(), !(result(1) instanceof String));

        // The shop groups cart lines by brand. Brand "1" holds spec "1011" with the quantity 2
        // added above.
        cart.getCartsNew("10", "1", token, owner, into());
        ShopCartBean bean = (ShopCartBean) result(2);
        ShopCartBean.DataBean brand = bean.getData().get(0);
        assertEquals("1", brand.getBrandId());
        ShopCartBean.DataBean.CartListBean line = brand.getCartList().get(0);
        assertEquals("1011", line.getGoodsSpecificationsId());
        assertEquals(2, line.getNum());
    }

    @Test
    public void homeListAskedWithoutAContextIsShown() {
        AboutUsActivity owner = start(AboutUsActivity.class);
        new HomeController().getHomeList("1", 10, 1, owner, new onIndexCallBack() {
            @Override
            public void onSuccess(IndexClassifyBean bean, List<HomeLayoutBean> list, boolean isUpdate) {
                got.add(list);
            }

            @Override
            public void onFail(String message) {
                got.add("fail: " + message);
            }
        });
        // The first answer may come before the server's; settle lets later answers arrive, and the
        // last entry is checked.
        result(1);
        settle();
        assertEquals(4, ((List<?>) got.get(got.size() - 1)).size()); // the shop's answer, not "no change"
    }
}
