/*
 * Lists where the user's invite codes were used, with each row showing the code, a masked phone
 * number and the day of use. initData sets up the adapter over an owned list and configures the
 * refresh layout. getData then fetches the records with the user's token and refills the list in
 * place. Pull-to-refresh and load-more are both switched off, and the page counter is changed only
 * inside their listener.
 */
package com.eb.lmh.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.InviteLogBean;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class InviteLogActivity extends BaseNoScrollActivity {

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    PersonalController personalController;

    List<InviteLogBean.DataBean> list;
    CommonAdapter<InviteLogBean.DataBean> adapter;

    /**
     * Starts at NetWorkLink.first_page. onRefresh resets it to that value and onLoadMore adds one.
     */
    int page = NetWorkLink.first_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_log);
        ButterKnife.bind(this);
    }

    @Override
    protected String setTitleText() {
        return "邀请记录";
    }

    @Override
    protected void initData() {
        initRecyclerView();
        getData();
    }

    private void initRecyclerView() {

        list = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        adapter = new CommonAdapter<InviteLogBean.DataBean>(getApplicationContext(), R.layout.item_invite_log, list) {
            @Override
            protected void convert(ViewHolder holder, InviteLogBean.DataBean s, int position) {
                holder.setText(R.id.tv0, s.getCode());
                // Keeps the first three characters and those at indexes 7 to 10, so 12345678901
                // becomes 123****8901. The value must have at least 11 characters.
                if (s.getUsedPhone() != null) {
                    // mask the middle digits of the phone number
                    holder.setText(R.id.tv1, s.getUsedPhone().substring(0, 3) + "****" + s.getUsedPhone().substring(7, 11));
                } else {
                    // Empty text is set explicitly so a recycled row does not keep an earlier
                    // phone number, and the time column below does the same.
                    holder.setText(R.id.tv1, "");
                }
                if (s.getUsedTime() != null) {
                    // Only the text before the first space is shown, so a value of the form "day
                    // time" keeps just the day part.
                    String[] timeArray = s.getUsedTime().split(" ");
                    holder.setText(R.id.tv2, timeArray[0]);
                } else {
                    holder.setText(R.id.tv2, "");
                }
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // With both gestures disabled, the user cannot trigger the listener below from this
        // screen.
        smartRefreshLayout.setEnableLoadMore(false);//禁止加载更多
        smartRefreshLayout.setEnableRefresh(false);//禁止刷新

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = NetWorkLink.first_page;
                getData();
            }
        });
    }

    /**
     * Creates the controller lazily, then requests all invite records in a single call. On success
     * the list is cleared and refilled, so the adapter, which holds the same list, shows only the
     * latest result.
     */
    private void getData() {
        if (personalController == null) {
            personalController = new PersonalController();
        }

        personalController.getUserInviteDetails(UserUtil.getInstanse().getToken(), this, new onCallBack<InviteLogBean>() {
            @Override
            public void onSuccess(InviteLogBean bean) {
                hideLoadingLayout();

                list.clear();
                list.addAll(bean.getData());
                adapter.notifyDataSetChangedByMultiItemTypeAdapter();
            }

            @Override
            public void onFail(String msg) {
                // A failed request only hides the loading layout and leaves the earlier rows
                // displayed.
                hideLoadingLayout();
            }
        });
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, InviteLogActivity.class));
    }

}
