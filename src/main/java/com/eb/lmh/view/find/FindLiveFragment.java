/*
 * Loads the find tab's live broadcasts into a paged vertical list, with a sideways strip of live
 * notices above it, both fetched through FindController with the current keyword. onViewCreated
 * builds both lists from one row factory, wires refresh and load-more, creates the controller and
 * makes the first request. search resets the paging and requests again once the controller exists.
 * Replies come back through callbackLiveList, where the isNotice flag sends notices to the strip
 * and lives to the paged list. The page field is shared by the listeners, search and the callback,
 * and a failed load-more steps it back.
 */
package com.eb.lmh.view.find;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.view.BaseFragment;
import com.eb.lmh.R;
import com.eb.lmh.bean.FindLiveBean;
import com.eb.lmh.bean.FindShortVideoBean;
import com.eb.lmh.contract.FindContract;
import com.eb.lmh.controller.FindController;
import com.eb.lmh.network.NetWorkLink;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The live broadcasts of the find tab, paged, with the first page of live notices in a strip
 * above them (one card each, scrolled sideways), both filtered by the keyword FindFragment
 * passes to search.
 */
public class FindLiveFragment extends BaseFragment implements FindContract.View {

    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    CommonAdapter<FindLiveBean> adapter;
    List<FindLiveBean> list = new ArrayList<>();
    RecyclerView noticeRecyclerView;
    CommonAdapter<FindLiveBean> noticeAdapter;
    List<FindLiveBean> notices = new ArrayList<>();
    FindController findController;
    /**
     * Page about to be requested: load-more advances it, refresh and search reset it, and a failed
     * load-more steps it back.
     */
    int page = NetWorkLink.first_page;
    /**
     * Empty until search is called; both the live and the notice request send it.
     */
    String keyword = "";

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_find_live;
    }

    @Override
    public void initData() {
        // Views are set up in onViewCreated, where the inflated view is at hand.
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each adapter holds the field list itself, so the callback changes these lists in place
        // and then notifies instead of replacing them.
        adapter = liveAdapter(list);
        recyclerView.setAdapter(adapter);
        noticeRecyclerView = view.findViewById(R.id.noticeRecyclerView);
        noticeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        noticeAdapter = liveAdapter(notices);
        noticeRecyclerView.setAdapter(noticeAdapter);
        // Only the main list gets the empty layout; an empty notice strip just shows nothing.
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = NetWorkLink.first_page;
                getData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });
        // Created after the listeners are set and before the first request; getData uses it
        // without a null check, so search only stores the keyword until this has run.
        findController = new FindController(getContext(), this);
        getData();
    }

    /**
     * Rows of the live and the notice list; a tap opens the live's detail.
     */
    private CommonAdapter<FindLiveBean> liveAdapter(List<FindLiveBean> rows) {
        CommonAdapter<FindLiveBean> rowAdapter = new CommonAdapter<FindLiveBean>(getContext(), R.layout.item_find, rows) {
            @Override
            protected void convert(ViewHolder holder, FindLiveBean item, int position) {
                holder.setImageViewByGlide(R.id.iv, item.picUrl, R.drawable.img_defaultimg);
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvDesc, item.anchorName);
            }
        };
        // Reads the rows list at click time, so the tap opens whatever row is at that position
        // after any refresh; true marks the detail as a live.
        rowAdapter.setOnItemClickListener((v, holder, position) ->
                FindDetailActivity.launch(getContext(), rows.get(position).id, true));
        return rowAdapter;
    }

    /**
     * Stores the keyword and restarts at the first page. Before onViewCreated the controller is
     * null, so the keyword is only kept and the first getData in onViewCreated sends it.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        page = NetWorkLink.first_page;
        if (findController != null) {
            getData();
        }
    }

    private void getData() {
        // Notices are asked for only with the first page, so load-more fetches lives alone and the
        // strip keeps the first page of notices.
        if (page == NetWorkLink.first_page) {
            findController.getLiveNoticeVideoList(page, NetWorkLink.page_limit, keyword, this);
        }
        findController.getLiveVideoList(page, NetWorkLink.page_limit, keyword, this);
    }

    @Override
    public void callbackLiveList(List<FindLiveBean> data, boolean isNotice, boolean isRequestSuccess) {
        // Every branch below touches the views, so a reply that arrives before they were found is
        // dropped.
        if (smartRefreshLayout == null) {
            return;
        }
        // A notice reply neither stops the refresh animation nor touches page; a failed notice
        // request leaves the previous strip in place.
        if (isNotice) {
            if (isRequestSuccess && data != null) {
                notices.clear();
                notices.addAll(data);
                noticeAdapter.notifyDataSetChangedByMultiItemTypeAdapter();
            }
            return;
        }
        // Both finish calls run whichever of refresh or load-more started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (!isRequestSuccess || data == null) {
            // Undoes the load-more's page++ so the next load-more asks for the same page again:
            // page 3 fails, page goes back to 2, and the next load-more asks for 3. A failed first
            // page keeps the old rows.
            if (page > NetWorkLink.first_page) {
                page--;
            }
            return;
        }
        // The first page replaces the rows; any later page is appended to them.
        if (page == NetWorkLink.first_page) {
            list.clear();
        }
        list.addAll(data);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        // A short page ends paging: with a limit of 10, a reply of 7 rows turns load-more off, and
        // only a later full page turns it back on.
        smartRefreshLayout.setEnableLoadMore(data.size() >= NetWorkLink.page_limit);
    }

    @Override
    public void callbackShortVideoList(List<FindShortVideoBean> data, boolean isRequestSuccess) {
        // Not requested by this page.
    }
}
