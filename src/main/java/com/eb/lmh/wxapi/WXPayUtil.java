package com.eb.lmh.wxapi;

import android.content.Context;
import android.util.Log;

import com.eb.baselibrary.bean.MessageEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付: hands the server's prepay order to the WeChat app. The result comes back through
 * WXPayEntryActivity as MessageEvent("weChatPay") with position = WeChat's errCode (0 = paid).
 * When WeChat can't be reached (not installed, request refused) the same event is posted at once
 * with position -1, so the screen shows the order as unpaid.
 */
public class WXPayUtil {

    /** App id of the last payment, for WXPayEntryActivity. */
    static String appId;

    public static void pay(Context context, String appid, String sign, String partnerid, String prepayid,
                           String noncestr, String timestamp) {
        // Stored first, even if sending fails below, so WXPayEntryActivity builds its API with
        // this payment's app id.
        appId = appid;
        boolean sent = false;
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
            api.registerApp(appid);
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            // Not installed, or sendReq refused, both leave sent false. sendReq is never tried
            // without WeChat.
            sent = api.isWXAppInstalled() && api.sendReq(req);
        } catch (RuntimeException e) {
            Log.e("WXPayUtil", "sendReq failed", e);
        }
        // Every path that reaches no WeChat posts -1 at once: missing app, refusal or exception. A
        // screen waiting on "weChatPay" therefore always gets one answer.
        if (!sent) {
            MessageEvent event = new MessageEvent("weChatPay");
            event.setPosition(-1);
            EventBus.getDefault().post(event);
        }
    }
}
