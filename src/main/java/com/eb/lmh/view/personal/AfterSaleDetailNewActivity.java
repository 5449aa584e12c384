/*
 * Shows one after-sale application fetched by its refund number through AfterSaleController, and
 * reloads it each time the screen returns to the front. initData reads the extra, wires three
 * buttons and makes the first request; a reply either fills the screen through setData or shows an
 * error state. setData stores the reply in the data field, which both progress buttons need, so
 * they do nothing until a reply has arrived. The return-form button shows only in status 220, and
 * the return parcel line only once a tracking number exists.
 */
package com.eb.lmh.view.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.AfterSalesDetailsBean;
import com.eb.lmh.bean.AfterSalesDetailsNewBean;
import com.eb.lmh.controller.AfterSaleController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;

/**
 * One after-sale application, by the "refundSn" extra, with its status. Once the seller agrees
 * to the return (220) the buyer fills in the return parcel; the progress log is always at hand.
 */
public class AfterSaleDetailNewActivity extends BaseNoScrollActivity {

    /**
     * Read once from the intent; the fetch and the return form both use it.
     */
    String refundSn;
    /**
     * Null until the first successful reply, then replaced by each reload.
     */
    AfterSalesDetailsNewBean.DataBean data;
    AfterSaleController afterSaleController;
    TextView tvFillInfo;

    public static void launch(Activity activity, String refundSn) {
        activity.startActivity(new Intent(activity, AfterSaleDetailNewActivity.class).putExtra("refundSn", refundSn));
    }

    /**
     * Status text of an after-sale, the same as the after-sale lists show.
     */
    public static String getStateText(String returnMoneySts) {
        // Null and any code not listed below give an empty string.
        if (returnMoneySts == null) return "";
        switch (returnMoneySts) {
            // Two codes share the same closed text.
            case "210":
            case "250":
                return "退货退款关闭";
            case "215":
                return "退货申请中";
            case "220":
                return "商家同意退货";
            case "225":
                return "买家已发货";
            case "230":
                return "退货成功退款中";
            case "235":
                return "商家已确认退款";
            case "240":
                return "退货退款成功";
            case "245":
                return "部分退款成功";
            default:
                return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_detail_new);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "售后详情";
    }

    @Override
    protected void initData() {
        refundSn = getIntent().getStringExtra("refundSn");
        tvFillInfo = findViewById(R.id.tvFillInfo);
        // The return form needs only refundSn, so this button does not wait for data.
        tvFillInfo.setOnClickListener(v -> {
            if (!ClickUtil.isDoubleClick()) {
                FillInReturnInfoActivity.launch(AfterSaleDetailNewActivity.this, refundSn);
            }
        });
        findViewById(R.id.tvProgress).setOnClickListener(v -> {
            if (!ClickUtil.isDoubleClick() && data != null) {
                // The progress log is opened by the reply's refundId, not by refundSn.
                AfterSaleProgressActivity.launch(AfterSaleDetailNewActivity.this, data.getRefundId());
            }
        });
        // The application's steps come from the older after-sale detail, looked up by the order.
        findViewById(R.id.tvApplyProgress).setOnClickListener(v -> {
            if (!ClickUtil.isDoubleClick() && data != null) {
                // getData in initData creates afterSaleController before any click, so it is set
                // here.
                afterSaleController.getAfterSalesDetails(UserUtil.getInstanse().getToken(), data.getOrderNumber(), this,
                        new onCallBack<AfterSalesDetailsBean>() {
                            @Override
                            public void onSuccess(AfterSalesDetailsBean bean) {
                                AfterSaleApplyProgressActivity.launch(AfterSaleDetailNewActivity.this, bean.getData());
                            }

                            @Override
                            public void onFail(String msg) {
                                showErrorToast(msg);
                            }
                        });
            }
        });
        // Runs after the listeners are wired; the buttons stay inert until the reply sets data.
        getData();
    }

    /**
     * Back from the return form or the progress log, the status may have changed.
     */
    @Override
    protected void onRestart() {
        // onRestart runs only when the stopped screen comes back, not on first start, so it does
        // not double the request made in initData.
        super.onRestart();
        getData();
    }

    private void getData() {
        // Made on first use and reused by every reload and the apply-progress button.
        if (afterSaleController == null) {
            afterSaleController = new AfterSaleController();
        }
        afterSaleController.getAfterSalesDetailsNew(UserUtil.getInstanse().getToken(), refundSn, this, new onCallBack<AfterSalesDetailsNewBean>() {
            @Override
            public void onSuccess(AfterSalesDetailsNewBean bean) {
                // A reply without data shows the error state instead of empty fields.
                if (bean.getData() == null) {
                    setLoadingError("暂无数据");
                    return;
                }
                hideLoadingLayout();
                setData(bean.getData());
            }

            @Override
            public void onFail(String msg) {
                setLoadingError(msg);
                showErrorToast(msg);
            }
        });
    }

    private void setData(AfterSalesDetailsNewBean.DataBean data) {
        // Stored before the views are filled so the buttons use the latest reply.
        this.data = data;
        ((TextView) findViewById(R.id.tvState)).setText(getStateText(data.getReturnMoneySts()));
        ((TextView) findViewById(R.id.tvRefundSn)).setText("售后编号：" + data.getRefundSn());
        ((TextView) findViewById(R.id.tvOrderNumber)).setText("订单编号：" + data.getOrderNumber());
        ((TextView) findViewById(R.id.tvGoodsName)).setText(data.getGoodsName());
        ((TextView) findViewById(R.id.tvGoodsNum)).setText("申请数量：" + data.getGoodsNum());
        ((TextView) findViewById(R.id.tvRefundAmount)).setText("退款金额：¥ " + FormatUtil.setDoubleToString(data.getRefundAmount()));
        ((TextView) findViewById(R.id.tvReason)).setText("退款原因：" + (data.getBuyerReason() == null ? "" : data.getBuyerReason()));
        // The image URL is the fixed prefix NetWorkLink.baseUrl_IMG_empty followed by the goods
        // picture path.
        ImageUtil.setImage(getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + data.getGoodsPic(),
                findViewById(R.id.ivGoods), R.drawable.img_defaultimg);
        // Only status 220 shows the form button; once a reload brings 225 or any other status, it
        // is hidden.
        tvFillInfo.setVisibility("220".equals(data.getReturnMoneySts()) ? View.VISIBLE : View.GONE);
        // The return parcel, once the buyer has sent it.
        TextView tvReturnExpress = findViewById(R.id.tvReturnExpress);
        // A non-empty tracking number shows the carrier name and number; otherwise the line is
        // blanked and hidden.
        boolean sent = !TextUtils.isEmpty(data.getDeyNu());
        tvReturnExpress.setText(sent ? "退货物流：" + data.getDeyName() + " " + data.getDeyNu() : "");
        tvReturnExpress.setVisibility(sent ? View.VISIBLE : View.GONE);
    }
}
