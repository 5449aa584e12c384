/*
 * Shows a paged list of the user's messages, with header rows opening the system or transaction
 * list and a read action. initData builds the list and adapter and then loads the first page.
 * Refresh, load-more and the read action all go through getData, with page choosing the request.
 * On success setData replaces or appends items and updates paging and the unread dots. On failure
 * page reverts to loadedPage. list is shared with the adapter and changed in place.
 */
package com.eb.lmh.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.ClickUtil;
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

public class MsgActivity extends BaseNoScrollActivity {
    @Bind(R.id.clSys)
    ConstraintLayout clSys;
    @Bind(R.id.clTransaction)
    ConstraintLayout clTransaction;
    @Bind(R.id.tvRead)
    TextView tvRead;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.ivSysUnRead)
    View ivSysUnRead;
    @Bind(R.id.ivTransactionUnRead)
    View ivTransactionUnRead;
    /**
     * The adapter renders this same list object, so setData changes it in place and then notifies
     * the adapter rather than replacing it.
     */
    CommonAdapter<MessageBean.DataBean> adapter;
    List<MessageBean.DataBean> list;
    PersonalController personalController;
    /**
     * The page to request next. Load-more raises it by one, while refresh, the first load and a
     * completed read request use first_page.
     */
    int page = NetWorkLink.first_page;
    /**
     * The last page that loaded (none yet); a failed request goes back to it.
     */
    int loadedPage = NetWorkLink.first_page - 1;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MsgActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        // Binding must follow setContentView, so the lookups search this layout.
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "消息";
    }

    @Override
    protected void initData() {
        // The list and adapter must exist before getData, because its success path adds to list
        // and notifies adapter.
        initRecyclerView();
        getData();
    }


    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);
        list = new ArrayList<>();
        adapter = new CommonAdapter<MessageBean.DataBean>(getApplicationContext(), R.layout.item_msg, list) {
            @Override
            protected void convert(ViewHolder holder, MessageBean.DataBean item, int position) {
                holder.setText(R.id.tvTime, item.getCreatTime());
                // messageType 1 gets the system title and icon; any other value is shown as a
                // transaction message.
                holder.setText(R.id.tvTitle, item.getMessageType() == 1 ? "系统消息" : "交易消息");
                holder.setText(R.id.tvContent, item.getContent());
                // getIsRead() == 1 shows the unread marker, the same test setData uses for the
                // header dots.
                holder.setVisible(R.id.viewUnRead, item.getIsRead() == 1);
                holder.setImageResource(R.id.iv, item.getMessageType() == 1 ? R.drawable.grzx_icon_xtxx_big : R.drawable.grzx_icon_jyxx_big);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }
        });
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, page moves from first_page to first_page + 1. If that request
                // fails, page returns to loadedPage, so the next load-more asks for first_page + 1
                // again.
                page++;
                getData();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Resetting page makes setData clear the list before adding, so refresh replaces
                // the items instead of appending.
                page = NetWorkLink.first_page;
                getData();
            }
        });

    }

    @OnClick({R.id.clSys, R.id.clTransaction, R.id.tvRead})
    public void onViewClicked(View view) {
        if (!ClickUtil.isDoubleClick()) {
            switch (view.getId()) {
                case R.id.clSys:
                    // Type 1 matches the messageType that convert shows as a system message.
                    MsgListActivity.launch(this, 1);
                    break;
                case R.id.clTransaction:
                    MsgListActivity.launch(this, 2);
                    break;
                case R.id.tvRead:
                    // This size check is needed: on an empty list ids would stay "" and
                    // substring(0, -1) would throw.
                    if (list.size() != 0) {
                        String ids = "";
                        for (int i = 0; i < list.size(); i++) {
                            ids = ids + list.get(i).getId() + ",";
                        }
                        // Only loaded items are sent. For example, ids 4, 7 and 9 build "4,7,9,",
                        // and dropping the last character gives "4,7,9".
                        ids = ids.substring(0, ids.length() - 1);
                        readMsg(ids);
                    }
                    break;
            }
        }
    }

    private void readMsg(String ids) {
        showProgressDialog();
        // personalController is set here, because a nonempty list means getData has already run
        // and created it.
        personalController.eidtMessage(ids, UserUtil.getInstanse().getToken(), this, new onCallBack<MessageBean>() {
            @Override
            public void onSuccess(MessageBean messageBean) {
                dismissProgressDialog();
                // Restarting at first_page makes setData clear the list, so the reload replaces
                // every item with its updated read state.
                page = NetWorkLink.first_page;
                getData();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    public void getData() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.getMessage("1", UserUtil.getInstanse().getUserId(), null, page, NetWorkLink.page_limit, this, new onCallBack<MessageBean>() {
            @Override
            public void onSuccess(MessageBean messageBean) {
                hideLoadingLayout();
                // Both indicators are finished, because this one path serves refresh, load-more
                // and plain reloads alike.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                // Recorded before setData so that a later failure reverts to this page.
                loadedPage = page;
                setData(messageBean.getData());
            }

            @Override
            public void onFail(String msg) {
                setLoadingError(msg);
                showErrorToast(msg);
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                // Goes back to the last page that loaded successfully, after a failed load-more
                // as after a failed refresh or reload.
                page = loadedPage;
            }
        });
    }

    private void setData(List<MessageBean.DataBean> data) {
        // Only the first page replaces the list; any later page is appended.
        if (page == NetWorkLink.first_page) {
            list.clear();
        }
        list.addAll(data);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        // A page with fewer than page_limit items turns load-more off and marks it finished with
        // no more data, while a full page keeps it on. If the last page is exactly full, one more
        // load-more request returns an empty page and stops paging then.
        if (data.size() < NetWorkLink.page_limit) {
            // 数据少于page_limit代表没有更多数据了
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableOverScrollDrag(true);
        } else {
            // 否则还有更多数据
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // Both dots are cleared and then set again from the whole accumulated list. A dot shows if
        // any loaded item of its type has getIsRead() == 1; pages not yet loaded are not counted.
        ivSysUnRead.setVisibility(View.INVISIBLE);
        ivTransactionUnRead.setVisibility(View.INVISIBLE);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsRead() == 1) {
                if (list.get(i).getMessageType() == 1) {
                    ivSysUnRead.setVisibility(View.VISIBLE);
                } else {
                    ivTransactionUnRead.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh or load-more indicator still running when the screen leaves the
        // foreground.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }
}
