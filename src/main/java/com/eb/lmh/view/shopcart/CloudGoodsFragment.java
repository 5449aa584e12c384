/*
 * Lists the user's cloud intention orders for one state, chosen by the "type" argument, paged
 * through ShopCartController, and lets a row be cancelled or placed. onViewCreated reads the type,
 * builds the list and adapter, wires the row buttons and refresh/load-more, and loads the first
 * page; the page field shared with the callbacks decides whether a reply replaces or extends the
 * list. Cancelling posts "refresh_orderList", which makes each tab whose views exist reload from
 * the first page. Placing first fetches the user's addresses, picks one and opens
 * TakeOrderActivity.
 */
package com.eb.lmh.view.shopcart;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseFragment;
import com.eb.lmh.R;
import com.eb.lmh.adapter.CloudGoodsAdapter;
import com.eb.lmh.bean.AddressListBean;
import com.eb.lmh.bean.BaseBean;
import com.eb.lmh.bean.CloudGoodsBean;
import com.eb.lmh.controller.AddressController;
import com.eb.lmh.controller.ShopCartController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.common.order.TakeOrderActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the cloud intention orders, by the int argument "type" (order state; 0 = all), with
 * paging. A pending order can be placed (tv_order) or cancelled (tv_cancel).
 */
public class CloudGoodsFragment extends BaseFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    CloudGoodsAdapter adapter;
    List<CloudGoodsBean.Goods> list;
    ShopCartController shopCartController;
    AddressController addressController;
    /**
     * 0 when the fragment has no arguments; sent as the first argument of every list request.
     */
    int type;
    int page = NetWorkLink.first_page;

    /**
     * The type travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static CloudGoodsFragment newInstance(int type) {
        CloudGoodsFragment fragment = new CloudGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_cloud_goods;
    }

    @Override
    public void initData() {
        // Views are set up in onViewCreated, where the inflated view is at hand.
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // A new list on each view creation, bound to the adapter made below.
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CloudGoodsAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, v, position) -> {
            // Repeat taps are ignored, as is a position past the end of the list, for example one
            // left over after a reload shrank it.
            if (ClickUtil.isDoubleClick() || position >= list.size()) {
                return;
            }
            if (v.getId() == R.id.tv_cancel) {
                cancelOrder(list.get(position));
            } else if (v.getId() == R.id.tv_order) {
                toOrder(list.get(position));
            }
        });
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
        getData();
    }

    private void getData() {
        if (shopCartController == null) {
            // Made by the first getData in onViewCreated, before any row can be tapped, so
            // cancelOrder can use it without a check.
            shopCartController = new ShopCartController();
        }
        // Sent as type, page size, page, then user id.
        shopCartController.getCloudGoods(type, NetWorkLink.page_limit, page, UserUtil.getInstanse().getUserId(), this,
                new onCallBack<List<CloudGoodsBean.Goods>>() {
                    @Override
                    public void onSuccess(List<CloudGoodsBean.Goods> data) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // A null reply counts as an empty page: on the first page it empties the
                        // list and turns load-more off.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        if (page == NetWorkLink.first_page) {
                            list.clear();
                        }
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                        // A short page is the last one.
                        smartRefreshLayout.setEnableLoadMore(data.size() >= NetWorkLink.page_limit);
                    }

                    @Override
                    public void onFail(String msg) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // A failed load-more undoes its page++, so the next one asks for the same
                        // page again; a failed first page keeps the old rows.
                        if (page > NetWorkLink.first_page) {
                            page--;
                        }
                        showErrorToast(msg);
                    }
                });
    }

    @Override
    public void handlerMessageEvent(MessageEvent messageEvent) {
        super.handlerMessageEvent(messageEvent);
        // A placed or cancelled order moves between tabs: reload from the first page.
        if (messageEvent.getMessage().equals("refresh_orderList") && smartRefreshLayout != null) {
            page = NetWorkLink.first_page;
            getData();
        }
    }

    private void cancelOrder(CloudGoodsBean.Goods goods) {
        showProgressDialog();
        // The order is cancelled by its preorderId.
        shopCartController.cancelCloudOrder(goods.getPreorderId(), this, new onCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                dismissProgressDialog();
                showSuccessToast("取消成功");
                // Every cloud tab, this one too, reloads on the event.
                EventBus.getDefault().post(new MessageEvent("refresh_orderList"));
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * Places the intention order. The order itself ships to the address the order carries; the
     * confirm screen also wants one of the user's addresses to show, the default or else the first.
     */
    private void toOrder(CloudGoodsBean.Goods goods) {
        if (addressController == null) {
            addressController = new AddressController();
        }
        showProgressDialog();
        addressController.getAddressList(UserUtil.getInstanse().getToken(), this, new onCallBack<AddressListBean>() {
            @Override
            public void onSuccess(AddressListBean bean) {
                dismissProgressDialog();
                List<AddressListBean.DataBean> addresses = bean.getData();
                // With no saved address the confirm screen is not opened.
                if (addresses == null || addresses.isEmpty()) {
                    showErrorToast("请先添加收货地址");
                    return;
                }
                // The first address is the fallback; the loop takes the first one marked default,
                // so [A(0), B(1), C(1)] picks B and [A(0), B(0)] keeps A.
                AddressListBean.DataBean address = addresses.get(0);
                for (AddressListBean.DataBean a : addresses) {
                    if (a.getIsDefault() == 1) {
                        address = a;
                        break;
                    }
                }
                // The chosen address and the tapped order go together to the confirm screen.
                TakeOrderActivity.launch(getContext(), address, goods);
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }
}
