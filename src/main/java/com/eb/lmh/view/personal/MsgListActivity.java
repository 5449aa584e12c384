/*
 * Shows a paged list of the user's messages of one kind, with pull-to-refresh and load-more.
 * Refresh resets page to the first page and load-more increments it. getData then asks
 * PersonalController for that page, and the callback hands the rows to setData. setData clears the
 * shared list only for the first page, appends the rows and turns load-more off when a page comes
 * back short. loadedPage holds the last page that succeeded, so a failed request can roll page
 * back to it.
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
import com.eb.lmh.bean.MessageBean;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends BaseNoScrollActivity {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    PersonalController personalController;
    /**
     * This is the page the next request asks for. Only the two listeners and the failure rollback
     * change it.
     */
    int page = NetWorkLink.first_page;
    int loadedPage = NetWorkLink.first_page - 1;// the last page that loaded; a failed request goes back to it
    int type;// 1 系统消息, 其他 交易消息
    /**
     * The type extra picks the message kind, and any value other than 1 gives the trade list.
     */
    public static void launch(Context context, int type) {
        context.startActivity(new Intent(context, MsgListActivity.class).putExtra("type", type));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {

        // type is assigned only here, and getData sends it as a string, so the first request
        // depends on this having run before it.
        type = getIntent().getIntExtra("type", 0);
        return type == 1 ? "系统消息" : "交易消息";
    }

    @Override
    protected void initData() {
        initRecyclerView();
        getData();
    }

    public void getData() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.getMessage(null, UserUtil.getInstanse().getUserId(), "" + type, page, NetWorkLink.page_limit, this, new onCallBack<MessageBean>() {
            @Override
            public void onSuccess(MessageBean messageBean) {

                hideLoadingLayout();
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                // loadedPage is recorded only after a success, so a later failure rolls back to a
                // page that really loaded.
                loadedPage = page;
                setData(messageBean.getData());

            }

            @Override
            public void onFail(String msg) {
                setLoadingError(msg);
                showErrorToast(msg);
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                // Go back to the last page that loaded, so the next load-more retries the page
                // after it; after a failed refresh the loaded pages stay as they are.
                page = loadedPage;
            }
        });

    }

    List<MessageBean.DataBean> list;
    CommonAdapter<MessageBean.DataBean> adapter;

    private void setData(List<MessageBean.DataBean> data) {
        // A refresh asks for the first page, so the old rows are replaced rather than appended to.
        if (page == NetWorkLink.first_page) {
            list.clear();
        }
        list.addAll(data);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        // A short page ends the list. If the limit were 10 and 7 rows came back, load-more is
        // switched off and the layout is marked as having no more data. Over-scroll stays on so
        // the list can still be dragged.
        if (data.size() < NetWorkLink.page_limit) {
            //no more data
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableOverScrollDrag(true);
        } else {
            // A full page turns load-more back on, which a refresh needs after an earlier short
            // page turned it off.
            smartRefreshLayout.setEnableLoadMore(true);
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter keeps this same list object, which is why setData clears and adds to it
        // instead of replacing it.
        list = new ArrayList<>();
        adapter = new CommonAdapter<MessageBean.DataBean>(getApplicationContext(), R.layout.item_msg, list) {
            @Override
            protected void convert(ViewHolder holder, MessageBean.DataBean s, int position) {
                holder.setText(R.id.tvTime, s.getCreatTime());
                // Each row's title and icon follow that row's own message type, with 1 meaning
                // system.
                holder.setText(R.id.tvTitle, s.getMessageType() == 1 ? "系统消息" : "交易消息");
                holder.setText(R.id.tvContent, s.getContent());
                // The dot shows only when getIsRead() returns 1.
                holder.setVisible(R.id.viewUnRead, s.getIsRead() == 1);
                holder.setImageResource(R.id.iv, s.getMessageType() == 1 ? R.drawable.grzx_icon_xtxx_big : R.drawable.grzx_icon_jyxx_big);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request. On failure it falls back to loadedPage, so
                // the next pull retries the same page.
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

}
