/*
 * Shows the tracking history of one shipment. launch packs the courier code, tracking number and
 * carrier name into the intent, and initData reads them back. initData then shows the carrier and
 * number, builds the list and adapter, and asks PostageController for the tracking entries. On
 * success those entries replace the contents of the list the adapter was built on. The adapter
 * draws them as a timeline whose first row is highlighted.
 */
package com.eb.lmh.view.common.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.lmh.R;
import com.eb.lmh.bean.PostageInfoBean;
import com.eb.lmh.controller.PostageController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.util.XUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressDetailActivity extends BaseActivity {

    @Bind(R.id.ivExpenses)
    RoundImageView ivExpenses;
    @Bind(R.id.tvExpensesName)
    TextView tvExpensesName;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tvExpressSn)
    TextView tvExpressSn;

    PostageController postageController;
    /**
     * These start empty, but initData overwrites them with the intent extras, which are null when
     * an extra is absent.
     */
    String postageSn = "";
    String logisticsCode = "";
    String logisticsCompany = "";

    List<PostageInfoBean.DataBeanX.DataBean> list;
    CommonAdapter<PostageInfoBean.DataBeanX.DataBean> adapter;


    /**
     * The extras use the same keys that initData reads. Renaming a key in only one place leaves
     * that field null.
     */
    public static void launch(Context context, String logisticsCode, String postageSn, String logisticsCompany) {
        context.startActivity(new Intent(context, ExpressDetailActivity.class)
                .putExtra("logisticsCode", logisticsCode)
                .putExtra("postageSn", postageSn)
                .putExtra("logisticsCompany", logisticsCompany));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_detail);
        // Binding comes after setContentView because the views are looked up in the layout set
        // just above.
        ButterKnife.bind(this);

    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "物流详情";
    }

    @Override
    protected void initData() {
        postageSn = getIntent().getStringExtra("postageSn");
        logisticsCode = getIntent().getStringExtra("logisticsCode");
        logisticsCompany=getIntent().getStringExtra("logisticsCompany");

        XUtil.setText(tvExpensesName,logisticsCompany);
        XUtil.setText(tvExpressSn,"进度跟踪："+postageSn);

        // The list and adapter must exist before getData runs, because the success callback writes
        // into both.
        initRecyclerView();
        getData();
    }

    private void getData() {
        if (postageController == null) {
            postageController = new PostageController();
        }
        // The current user's token, the courier code and the tracking number are sent with the
        // request, and the result arrives in one of the two callbacks below.
        postageController.getPostageInfo(UserUtil.getInstanse().getToken(), logisticsCode, postageSn, this, new onCallBack<PostageInfoBean>() {
            @Override
            public void onSuccess(PostageInfoBean data) {
                hideLoadingLayout();
                dismissProgressDialog();
                // A null entry list counts as an error and its message is toasted. An empty list
                // is ignored, so whatever the adapter showed before stays.
                if (data.getData().getData() == null) {
                    showErrorToast(data.getData().getMessage());
                } else {
                    if (data.getData().getData().size() > 0) {
                        setData(data.getData().getData());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                // Failure turns the loading layout into an error state showing the message,
                // whereas success hides that layout.
                dismissProgressDialog();
                setLoadingError(result);
            }
        });
    }

    /**
     * The contents are replaced rather than appended, so repeated loads never duplicate rows. The
     * adapter holds this same list object, so it must be changed in place and not reassigned.
     */
    private void setData(List<PostageInfoBean.DataBeanX.DataBean> data) {
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list = new ArrayList<>();
        adapter = new CommonAdapter<PostageInfoBean.DataBeanX.DataBean>(getApplicationContext(), R.layout.item_express, list) {
            @Override
            protected void convert(ViewHolder holder, PostageInfoBean.DataBeanX.DataBean data, int position) {
                // the newest entry is highlighted and has no line above it
                if (position == 0) {
                    holder.setVisible(R.id.viewLine0, false);
                    holder.setVisible(R.id.view2, true);
                    holder.setTextColor(R.id.tvContent, getResources().getColor(R.color.color_main));
                } else {
                    holder.setVisible(R.id.viewLine0, true);
                    holder.setVisible(R.id.view2, false);
                    holder.setTextColor(R.id.tvContent, getResources().getColor(R.color.color_66));
                }

                // the last entry has no line below it
                if (position == list.size() - 1) {
                    // With a single entry, position 0 is both first and last, so that row shows
                    // neither connector line.
                    holder.setVisible(R.id.viewLine1, false);
                } else {
                    holder.setVisible(R.id.viewLine1, true);
                }
                // The space in the time string becomes a line break, so a date part and a time
                // part separated by a space show on two lines.
                holder.setText(R.id.tvTime, data.getFtime().replace(" ", "\n"));
                holder.setText(R.id.tvContent, data.getContext());

            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // This layout id is handed to the adapter for the case where the list holds no entries.
        adapter.setEmptyLayoutId(R.layout.layout_empty);
    }
}
