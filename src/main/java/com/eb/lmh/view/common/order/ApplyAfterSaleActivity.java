/*
 * Fetches one after-sale record by its refund number with the user's token and fills the
 * confirmation screen from it. initData() stores refundSn, wires the detail link, and starts the
 * request. On success, setData() writes the state, number, goods, quantity, amount and picture
 * into the views found by id. The same refundSn is used for the request and passed on to the
 * detail screen.
 */
package com.eb.lmh.view.common.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.AfterSalesDetailsNewBean;
import com.eb.lmh.controller.AfterSaleController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.personal.AfterSaleDetailNewActivity;

/**
 * Shown right after a return application is submitted: the application, by the "refundSn"
 * extra, with a way on to its detail.
 */
public class ApplyAfterSaleActivity extends BaseNoScrollActivity {

    String refundSn;
    AfterSaleController afterSaleController;

    public static void launch(Activity activity, String refundSn) {
        activity.startActivity(new Intent(activity, ApplyAfterSaleActivity.class).putExtra("refundSn", refundSn));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_after_sale);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "申请售后";
    }

    @Override
    protected void initData() {
        refundSn = getIntent().getStringExtra("refundSn");
        findViewById(R.id.tvDetail).setOnClickListener(v -> {
            if (!ClickUtil.isDoubleClick()) {
                // finish() right after launching replaces this screen with the detail, so back
                // from the detail does not return here.
                AfterSaleDetailNewActivity.launch(ApplyAfterSaleActivity.this, refundSn);
                finish();
            }
        });
        if (afterSaleController == null) {
            // The controller is created on first use.
            afterSaleController = new AfterSaleController();
        }
        afterSaleController.getAfterSalesDetailsNew(UserUtil.getInstanse().getToken(), refundSn, this, new onCallBack<AfterSalesDetailsNewBean>() {
            @Override
            public void onSuccess(AfterSalesDetailsNewBean bean) {
                hideLoadingLayout();
                // A response without data hides the loading layout but leaves the views as laid
                // out.
                if (bean.getData() != null) {
                    setData(bean.getData());
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the loading layout switches to its error state with the message, and
                // a toast shows it too.
                setLoadingError(msg);
                showErrorToast(msg);
            }
        });
    }

    /**
     * The state label comes from the detail screen's own mapping, so both screens name a return
     * status the same way. The amount goes through FormatUtil. The picture path is appended to the
     * image base URL, with img_defaultimg as the fallback drawable.
     */
    private void setData(AfterSalesDetailsNewBean.DataBean data) {
        ((TextView) findViewById(R.id.tvState)).setText(AfterSaleDetailNewActivity.getStateText(data.getReturnMoneySts()));
        ((TextView) findViewById(R.id.tvRefundSn)).setText("售后编号：" + data.getRefundSn());
        ((TextView) findViewById(R.id.tvGoodsName)).setText(data.getGoodsName());
        ((TextView) findViewById(R.id.tvGoodsNum)).setText("申请数量：" + data.getGoodsNum());
        ((TextView) findViewById(R.id.tvRefundAmount)).setText("退款金额：¥ " + FormatUtil.setDoubleToString(data.getRefundAmount()));
        ImageUtil.setImage(getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + data.getGoodsPic(),
                findViewById(R.id.ivGoods), R.drawable.img_defaultimg);
    }
}
