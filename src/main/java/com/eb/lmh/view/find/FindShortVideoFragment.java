/*
 * Loads the find tab's short videos into a paged list through FindController, with the same
 * refresh, load-more and keyword flow as the live page but one request per page. onViewCreated
 * sets up the adapter, whose rows bindRow draws, and the refresh listeners, then asks for the
 * first page. Results arrive in callbackShortVideoList, which replaces or appends rows according
 * to the shared page field. bindRow is static and package-visible, so it is usable without an
 * instance of this fragment.
 */
package com.eb.lmh.view.find;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.FormatUtil;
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
 * The short videos of the find tab, paged, filtered by the keyword FindFragment passes to
 * search.
 */
public class FindShortVideoFragment extends BaseFragment implements FindContract.View {

    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    CommonAdapter<FindShortVideoBean> adapter;
    List<FindShortVideoBean> list = new ArrayList<>();
    FindController findController;
    /**
     * Page about to be requested: load-more advances it, refresh and search reset it, and a failed
     * load-more steps it back.
     */
    int page = NetWorkLink.first_page;
    /**
     * Empty until search is called; sent with every request.
     */
    String keyword = "";

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_find_short_video;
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
        adapter = new CommonAdapter<FindShortVideoBean>(getContext(), R.layout.item_find, list) {
            @Override
            protected void convert(ViewHolder holder, FindShortVideoBean item, int position) {
                bindRow(holder, item);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        // Reads the list at click time; false is passed where the live page passes true.
        adapter.setOnItemClickListener((v, holder, position) ->
                FindDetailActivity.launch(getContext(), list.get(position).id, false));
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
        // Created before the first getData, which uses it without a null check; search relies on
        // this field being null before then.
        findController = new FindController(getContext(), this);
        getData();
    }

    /**
     * A goods card row (picture, title, brand and price), also the find detail's goods rows.
     */
    static void bindRow(ViewHolder holder, FindShortVideoBean item) {
        holder.setImageViewByGlide(R.id.iv, item.picUrl, R.drawable.img_defaultimg);
        holder.setText(R.id.tvTitle, item.title);
        // A null brand leaves just the price; otherwise the brand, two spaces, then the price, for
        // example "Acme  ¥ " followed by sellPrice as FormatUtil renders it.
        holder.setText(R.id.tvDesc, (item.brandName == null ? "" : item.brandName + "  ")
                + "¥ " + FormatUtil.setDoubleToString(item.sellPrice));
    }

    /**
     * Stores the keyword and restarts at the first page; before onViewCreated the controller is
     * null, so the first getData there sends the keyword.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        page = NetWorkLink.first_page;
        if (findController != null) {
            getData();
        }
    }

    private void getData() {
        findController.getShortVideoList(page, NetWorkLink.page_limit, keyword, this);
    }

    @Override
    public void callbackLiveList(List<FindLiveBean> data, boolean isNotice, boolean isRequestSuccess) {
        // Not requested by this page.
    }

    @Override
    public void callbackShortVideoList(List<FindShortVideoBean> data, boolean isRequestSuccess) {
        // Every step below uses the views, so a reply that arrives before they were found is
        // dropped.
        if (smartRefreshLayout == null) {
            return;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // A failed load-more undoes its page++, so page 4 failing puts page back to 3 and the next
        // load-more asks for 4 again; a failed first page keeps the old rows.
        if (!isRequestSuccess || data == null) {
            if (page > NetWorkLink.first_page) {
                page--;
            }
            return;
        }
        // The first page replaces the rows; later pages are appended.
        if (page == NetWorkLink.first_page) {
            list.clear();
        }
        list.addAll(data);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        // A page shorter than page_limit turns load-more off, for example 7 rows with a limit of
        // 10; a full page turns it back on.
        smartRefreshLayout.setEnableLoadMore(data.size() >= NetWorkLink.page_limit);
    }
}
