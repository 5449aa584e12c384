/*
 * Reads the amounts and order identifiers from the intent, displays them, and runs one payment
 * path when the pay button is tapped. Alipay gets an order string from the server and hands it to
 * AliPayUtil, whose callback decides the result. WeChat gets prepay parameters and hands them to
 * WXPayUtil, and its outcome arrives later as a "weChatPay" event. Every success path ends in
 * paySuccess(), which marks isPaid, broadcasts "refresh_orderList", sets RESULT_OK and closes the
 * screen. Failures leave the screen open for another try.
 */
package com.eb.lmh.view.common.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.AliPayUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.SubmitOrderBean;
import com.eb.lmh.bean.WxPayBean;
import com.eb.lmh.controller.OrderController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.wxapi.WXPayUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays an order (or several, numbers joined): shows the goods total, postage, the balance used
 * and what remains, and pays the rest by Alipay or WeChat. When the balance covers everything,
 * the Alipay request settles it on the server, which answers "余额支付成功" as its message.
 */
public class PayActivity extends BaseNoScrollActivity {

    int goodsCount;
    double goodsPrice;
    double postage;
    double balanceUsed;
    double remaining;
    String orderId;
    String orderNo;

    TextView tvState;
    TextView tvPay;
    RadioGroup rgChannel;

    OrderController orderController;
    AliPayUtil aliPayUtil;
    /**
     * Set only by paySuccess. pay() checks it so that a tap after success does not start a second
     * payment.
     */
    boolean isPaid;

    public static void launch(Context context, int goodsCount, double goodsPrice, double postage,
                              double balanceUsed, double remaining, String orderId, String orderNo) {
        context.startActivity(getIntent(context, goodsCount, goodsPrice, postage, balanceUsed, remaining, orderId, orderNo));
    }

    /**
     * The caller gets RESULT_OK once the order is paid.
     */
    public static void launchForResult(Activity activity, int goodsCount, double goodsPrice, double postage,
                                       double balanceUsed, double remaining, String orderId, String orderNo) {
        // The request code is fixed at 1, so callers must match on 1 in onActivityResult.
        activity.startActivityForResult(getIntent(activity, goodsCount, goodsPrice, postage, balanceUsed, remaining, orderId, orderNo), 1);
    }

    private static Intent getIntent(Context context, int goodsCount, double goodsPrice, double postage,
                                    double balanceUsed, double remaining, String orderId, String orderNo) {
        return new Intent(context, PayActivity.class)
                .putExtra("goodsCount", goodsCount)
                .putExtra("goodsPrice", goodsPrice)
                .putExtra("postage", postage)
                .putExtra("balanceUsed", balanceUsed)
                .putExtra("remaining", remaining)
                .putExtra("orderId", orderId)
                .putExtra("orderNo", orderNo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "订单支付";
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        goodsCount = intent.getIntExtra("goodsCount", 0);
        goodsPrice = intent.getDoubleExtra("goodsPrice", 0);
        postage = intent.getDoubleExtra("postage", 0);
        balanceUsed = intent.getDoubleExtra("balanceUsed", 0);
        // Callers pass what the balance leaves to pay, never below zero.
        remaining = Math.max(0, intent.getDoubleExtra("remaining", 0));
        orderId = intent.getStringExtra("orderId");
        orderNo = intent.getStringExtra("orderNo");

        ((TextView) findViewById(R.id.tvOrderNo)).setText("订单编号：" + (orderNo == null ? "" : orderNo));
        ((TextView) findViewById(R.id.tvGoodsCount)).setText("共" + goodsCount + "件商品");
        ((TextView) findViewById(R.id.tvGoodsPrice)).setText("¥ " + FormatUtil.setDoubleToString(goodsPrice));
        ((TextView) findViewById(R.id.tvPostage)).setText("¥ " + FormatUtil.setDoubleToString(postage));
        ((TextView) findViewById(R.id.tvBalance)).setText("-¥ " + FormatUtil.setDoubleToString(balanceUsed));
        ((TextView) findViewById(R.id.tvRemaining)).setText("¥ " + FormatUtil.setDoubleToString(remaining));
        tvState = findViewById(R.id.tvState);
        tvPay = findViewById(R.id.tvPay);
        rgChannel = findViewById(R.id.rgChannel);
        // For example, remaining 0 hides the channel choice and labels the button as a balance
        // payment. Remaining 12.5 shows the pay label followed by the amount as FormatUtil formats
        // it.
        if (remaining <= 0) {
            // Nothing is left to pay online.
            rgChannel.setVisibility(View.GONE);
            tvPay.setText("余额支付");
        } else {
            tvPay.setText("支付 ¥ " + FormatUtil.setDoubleToString(remaining));
        }
        tvPay.setOnClickListener(v -> {
            if (!ClickUtil.isDoubleClick()) pay();
        });
        hideLoadingLayout();
    }

    private void pay() {
        if (isPaid) {
            return;
        }
        // When nothing remains to pay, the Alipay request is sent whatever is checked. Otherwise
        // the checked radio button picks the channel, and if none is checked only a tip is shown.
        if (remaining <= 0 || rgChannel.getCheckedRadioButtonId() == R.id.rbAliPay) {
            getAliPay();
        } else if (rgChannel.getCheckedRadioButtonId() == R.id.rbWeChat) {
            getWechatPay();
        } else {
            showTipToast("请选择支付方式");
        }
    }

    /**
     * Creates the controller once and shares it between both payment calls.
     */
    private OrderController getController() {
        if (orderController == null) {
            orderController = new OrderController();
        }
        return orderController;
    }

    /**
     * The order number goes as orderId, as the order screens send it; orderNumber is added when
     * the caller gave one.
     */
    private void getAliPay() {
        showProgressDialog();
        getController().getAliPay(orderNo, orderId, UserUtil.getInstanse().getToken(), this, new onCallBack<SubmitOrderBean>() {
            @Override
            public void onSuccess(SubmitOrderBean bean) {
                dismissProgressDialog();
                // The helper is created once and reused on retries, and onDestroy releases it.
                if (aliPayUtil == null) {
                    aliPayUtil = new AliPayUtil();
                }
                aliPayUtil.startPay(bean.getData(), new AliPayUtil.aliPayCallBack() {
                    @Override
                    public void onSuccess() {
                        paySuccess();
                    }

                    @Override
                    public void onFail() {
                        payFail();
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                // This is a substring match, so the server text must contain these exact
                // characters. Any other failure, including a null message, goes to payFail.
                if (msg != null && msg.contains("余额支付成功")) {
                    paySuccess();
                } else {
                    showErrorToast(msg);
                    payFail();
                }
            }
        });
    }

    private void getWechatPay() {
        showProgressDialog();
        getController().getWechatPay(orderNo, orderId, UserUtil.getInstanse().getToken(), this, new onCallBack<WxPayBean>() {
            @Override
            public void onSuccess(WxPayBean bean) {
                // The progress dialog closes before the WeChat client is handed the prepay
                // parameters.
                dismissProgressDialog();
                // The result comes back as the "weChatPay" event.
                WXPayUtil.pay(getApplicationContext(), bean.getData().getAppid(), bean.getData().getSign(),
                        bean.getData().getPartnerid(), bean.getData().getPrepayid(), bean.getData().getNoncestr(),
                        bean.getData().getTimestamp());
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
                payFail();
            }
        });
    }

    /**
     * The order stays unpaid and can be paid later from the order list.
     */
    private void payFail() {
        // The screen stays open, so the user can pick a channel and tap again.
        tvState.setText("支付失败，订单未支付，可在我的订单中继续支付");
        showErrorToast("支付失败");
    }

    private void paySuccess() {
        // Set before finishing, so pay() ignores any tap that arrives before the screen closes.
        isPaid = true;
        tvState.setText("支付成功");
        showSuccessToast("支付成功");
        // Broadcast so that screens listening for this message can reload their order lists.
        EventBus.getDefault().post(new MessageEvent("refresh_orderList"));
        // The result is set before finish() so that a launchForResult caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        super.handlerEventMessage(messageEvent);
        if (messageEvent.getMessage().equals("weChatPay")) {
            // The event's position carries the WeChat outcome: 0 is success, and any other value
            // is failure.
            if (messageEvent.getPosition() == 0) {
                paySuccess();
            } else {
                payFail();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Alipay helper only if a payment through it was started.
        if (aliPayUtil != null) {
            aliPayUtil.onDestroy();
        }
    }
}
