/*
 * Carries a WeChat payment result back into the app. WeChat opens this activity with an intent,
 * and IWXAPI.handleIntent turns that intent into onReq or onResp calls on this object. onResp
 * posts the result over the default EventBus and closes the screen. The IWXAPI is built from the
 * app id that WXPayUtil.pay last stored, so a payment has to have gone through pay in this
 * process.
 */
package com.eb.lmh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eb.baselibrary.bean.MessageEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's payment result and passes it on as MessageEvent("weChatPay") with
 * position = errCode (0 paid, -1 error, -2 cancelled), then closes. No screen of its own.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayUtil.appId);
        // False or a thrown error means the intent was not WeChat's, so onResp will never come;
        // finishing here keeps an empty activity from staying open.
        if (!handle(getIntent())) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent that is being handled now.
        setIntent(intent);
        if (!handle(intent)) {
            finish();
        }
    }

    private boolean handle(Intent intent) {
        try {
            return api.handleIntent(intent, this);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are passed on; every other response type still reaches the finish
        // below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            MessageEvent event = new MessageEvent("weChatPay");
            event.setPosition(resp.errCode);
            EventBus.getDefault().post(event);
        }
        // Runs for every response, so each callback closes the screen.
        finish();
    }
}
