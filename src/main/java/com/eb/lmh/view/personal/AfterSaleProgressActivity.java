/*
 * Shows the progress log of one after-sale refund as a vertical timeline. launch passes the refund
 * id as the "refundId" extra, and initData reads it back and asks AfterSaleController for the log
 * using the user's token. initData also builds the row adapter over dataBeanList, using the
 * recyclerView bound in onCreate. On success setData refills that list in place and notifies the
 * adapter. On failure the message goes to setLoadingError. The callback and the adapter share
 * dataBeanList as their one backing list.
 */
package com.eb.lmh.view.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.RefundLogBean;
import com.eb.lmh.controller.AfterSaleController;
import com.eb.lmh.controller.onCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后订单进度详情
 */

public class AfterSaleProgressActivity extends BaseActivity {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initData over dataBeanList; setData calls notifyDataSetChanged on it after
     * changing that list.
     */
    CommonAdapter<RefundLogBean.DataBean> commonAdapter;
    /**
     * Refund to show; it stays 0 when the launching intent carries no "refundId" extra, and that 0
     * is then what getRefundLog receives.
     */
    int refundId = 0;
    /**
     * The adapter reads this list and setData refills it in place, so the reference assigned here
     * is the only one the adapter ever sees.
     */
    List<RefundLogBean.DataBean> dataBeanList = new ArrayList<>();
    AfterSaleController afterSaleController;

    /**
     * Starts the screen for one refund, passing the id as the int extra "refundId", which initData
     * reads with 0 as the default.
     */
    public static void launch(Context context, int refundId) {
        context.startActivity(new Intent(context, AfterSaleProgressActivity.class).putExtra("refundId", refundId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_progress);
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "进度详情";
    }

    @Override
    protected void initData() {
        refundId = getIntent().getIntExtra("refundId", 0);

        // The controller is created on the first call and reused if initData runs again.
        if (afterSaleController == null) {
            afterSaleController = new AfterSaleController();
        }
        afterSaleController.getRefundLog(UserUtil.getInstanse().getToken(), refundId, this, new onCallBack<RefundLogBean>() {
            @Override
            public void onSuccess(RefundLogBean refundLogBean) {
                hideLoadingLayout();
                setData(refundLogBean.getData());
            }

            @Override
            public void onFail(String msg) {
                setLoadingError(msg);
            }
        });
        // Each row draws one timeline node, and the row's position decides the dot image, the top
        // connector and whether the line below is shown.
        commonAdapter = new CommonAdapter<RefundLogBean.DataBean>(this, R.layout.item_after_sale_progress, dataBeanList) {
            @Override
            protected void convert(ViewHolder holder, RefundLogBean.DataBean dataBean, int position) {
                ImageView ivStatePoint = holder.getView(R.id.iv_state_point);
                View ivStateLineTop = holder.getView(R.id.iv_state_line_top);
                View ivStateLine = holder.getView(R.id.iv_state_line);
                TextView progressState = holder.getView(R.id.progress_state);
                TextView progress_summary = holder.getView(R.id.progress_summary);
                TextView progress_date = holder.getView(R.id.progress_date);

                // With three entries, row 0 gets the selected dot and no top connector. Rows 1 and
                // 2 get the normal dot and a visible top connector, and only row 2 hides its
                // bottom line. A single entry is both first and last, so it shows the selected dot
                // with neither connector.
                if (position == 0) {
                    ivStatePoint.setImageResource(R.mipmap.schedule_sign_select);
                    ivStateLine.setBackgroundColor(Color.parseColor("#EF8536"));
                    ivStateLineTop.setVisibility(View.GONE);
                } else {
                    // Rows are recycled, so every branch must set the dot, line colour and top
                    // connector explicitly.
                    ivStatePoint.setImageResource(R.mipmap.schedule_sign_nor);
                    ivStateLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
                    ivStateLineTop.setVisibility(View.VISIBLE);
                }

                if (position == dataBeanList.size() - 1) {
                    // INVISIBLE keeps the line's space, so the last row keeps the same layout as
                    // the others while drawing nothing below its dot.
                    ivStateLine.setVisibility(View.INVISIBLE);
                } else {
                    ivStateLine.setVisibility(View.VISIBLE);
                }

                progressState.setText(dataBean.getNodeName());
                progress_summary.setText(dataBean.getNodeMessage());
                progress_date.setText(dataBean.getCreateTime());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Replaces the whole log by clearing dataBeanList, adding every entry of data and notifying
     * the adapter; data must not be null, since addAll rejects null.
     */
    private void setData(List<RefundLogBean.DataBean> data) {
        dataBeanList.clear();
        dataBeanList.addAll(data);
        commonAdapter.notifyDataSetChanged();
    }
}
