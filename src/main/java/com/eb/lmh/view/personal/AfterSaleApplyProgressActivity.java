/*
 * Shows the progress timeline of one after-sale return request. launch passes a Serializable
 * DataBean under the "data" extra, and initData reads it back, builds the RecyclerView and
 * adapter, then fills the list. setData adds one row per stage whose timestamp is present, newest
 * stage first. The adapter's convert styles the top row as the current stage and hides the
 * connector lines at both ends. initRecyclerView must run before setData, because setData writes
 * into the list and adapter that it creates.
 */
package com.eb.lmh.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.AfterSalesDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleApplyProgressActivity extends BaseActivity {
    @Bind(R.id.tvOrderSn)
    TextView tvOrderSn;
    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.rlApplyProgress)
    RelativeLayout rlApplyProgress;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Null when the extra is absent or not of this type; setData then leaves the timeline empty.
     */
    AfterSalesDetailsBean.DataBean data;
    /**
     * Created in initRecyclerView and filled in setData; index 0 is the most recent stage.
     */
    List<AfterSaleProgressBean> list;
    CommonAdapter<AfterSaleProgressBean> adapter;

    /**
     * The key "data" must match the one read in initData, and DataBean must be Serializable for
     * putExtra to accept it.
     */
    public static void launch(Context context, AfterSalesDetailsBean.DataBean data) {
        context.startActivity(new Intent(context, AfterSaleApplyProgressActivity.class).putExtra("data", data));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_apply_progress);
        // Must follow setContentView so the binder finds the views in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "退货申请进度";
    }

    @Override
    protected void initData() {
        data = (AfterSalesDetailsBean.DataBean) getIntent().getSerializableExtra("data");
        hideLoadingLayout();
        // Creates list and adapter first; calling setData before this would dereference null list
        // and adapter.
        initRecyclerView();
        setData();
    }

    private void setData() {
        if (data != null) {
            tvOrderSn.setText("订单编号：" + data.getOrderSn());
            tvTime.setText("申请时间：" + data.getCreatTime());
            // Stages are added latest first. For example, with only creatTime and agreeTime set
            // and schedule not 3, the rows are: approved, submitted awaiting review, applied for
            // after-sale.
            if (!TextUtils.isEmpty(data.getFinishTime())) {
                list.add(new AfterSaleProgressBean("您的订单退款成功，请注意查收", data.getFinishTime(), data.getUserName()));
            }
            if (!TextUtils.isEmpty(data.getDeliveryTime())) {
                list.add(new AfterSaleProgressBean("您的订单退货成功，已进行退款，退款金额将在1~2个工作日内返还到账户余额", data.getDeliveryTime(), data.getUserName()));
            }
            // The approval row is skipped whenever schedule equals 3, even when agreeTime is set.
            if (!TextUtils.isEmpty(data.getAgreeTime()) && data.getSchedule() != 3) {
                list.add(new AfterSaleProgressBean("您的订单已审核通过，请将退货商品快递到退货地址", data.getAgreeTime(), data.getUserName()));
            }
            if (!TextUtils.isEmpty(data.getCreatTime())) {
                list.add(new AfterSaleProgressBean("您的订单提交成功，等待审核", data.getCreatTime(), data.getUserName()));
            }
            // The same creatTime yields two rows, submission and application, which show identical
            // times.
            if (!TextUtils.isEmpty(data.getCreatTime())) {
                list.add(new AfterSaleProgressBean("您的订单已提交申请售后服务", data.getCreatTime(), data.getUserName()));
            }
            // Called once, after every row has been added.
            adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list = new ArrayList<>();
        adapter = new CommonAdapter<AfterSaleProgressBean>(getApplicationContext(), R.layout.item_after_sale_apply_progres, list) {
            @Override
            protected void convert(ViewHolder holder, AfterSaleProgressBean bean, int position) {
                // Row 0 is the newest stage. It hides the upper connector, shows view2 and uses
                // the main colour, while the other rows use color_33.
                if (position == 0) {
                    holder.setVisible(R.id.viewLine0, false);
                    holder.setVisible(R.id.view2, true);
                    holder.setTextColor(R.id.tvContent, getResources().getColor(R.color.color_main));
                } else {
                    holder.setVisible(R.id.viewLine0, true);
                    holder.setVisible(R.id.view2, false);
                    holder.setTextColor(R.id.tvContent, getResources().getColor(R.color.color_33));
                }
                // The last row hides its lower connector. With a single row, position 0 is also
                // size−1, so both connectors are hidden.
                if (position == list.size() - 1) {
                    holder.setVisible(R.id.viewLine1, false);
                } else {
                    holder.setVisible(R.id.viewLine1, true);
                }
                holder.setText(R.id.tvContent, bean.getText());
                holder.setText(R.id.tvTime, bean.getTime());
                // An empty or null name still shows the label with nothing after it.
                if (TextUtils.isEmpty(bean.getName())) {
                    holder.setText(R.id.tvName, "经办人：");
                } else {
                    holder.setText(R.id.tvName, "经办人：" + bean.getName());
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Turns off the list's own nested scrolling so it does not scroll independently inside a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * One timeline row: a status message, the time of that stage, and the handler's name taken
     * from the DataBean's user name.
     */
    static class AfterSaleProgressBean {
        String text;
        String time;
        String name;

        public AfterSaleProgressBean(String text, String time, String name) {
            this.text = text;
            this.time = time;
            this.name = name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
