/*
 * Shows a second paged after-sale list using the same flow as AfterSaleFragment, except that it
 * passes 2 where that fragment passes 1 in the list request. initData sets up the adapter and the
 * refresh listener, then loads. A refresh, becoming visible again, or the
 * "refresh_after_sale_List" event restart from the first page; load-more raises page and falls
 * back to loadedPage on failure. Rows have no action buttons and show the refund amount only for
 * codes 240 and 245. Tapping a row opens its detail screen through a touch listener on the
 * RecyclerView, and onPause ends any refresh or load-more animation that is still running.
 */
package com.eb.lmh.view.common.order;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.RecyclerItemClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseIIFragment;
import com.eb.lmh.R;
import com.eb.lmh.bean.AfterBranchOrderBean;
import com.eb.lmh.controller.AfterSaleController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.personal.AfterSaleDetailNewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleLogFragment extends BaseIIFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    AfterSaleController afterSaleController;
    CommonAdapter<AfterBranchOrderBean.DataBean> adapter;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    int page = NetWorkLink.first_page;
    int loadedPage = NetWorkLink.first_page - 1;// the last page that loaded; a failed request goes back to it
    @Bind(R.id.loadingLayout)
    LinearLayout loadingLayout;
    List<AfterBranchOrderBean.DataBean> list;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResume is set on the first onResume and never cleared, so the page reloads from the
        // first page each time it becomes visible after that.
        if (isVisibleToUser&&isResume){
            loadingLayout.setVisibility(View.VISIBLE);
            page = NetWorkLink.first_page;
            getData();

        }
    }

    boolean isResume;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("xing" ,"onResume" );
        isResume = true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initData() {
        super.initData();
        initRecyclerView();
        initSmart();
        getData();
    }


    private void getData() {

        if (afterSaleController == null) {
            afterSaleController = new AfterSaleController();
        }
        // Same request as AfterSaleFragment.getData apart from the fourth argument. Both callbacks
        // end the refresh and load-more animations and hide loadingLayout.
        afterSaleController.getAfterOrderListNew(UserUtil.getInstanse().getToken(), NetWorkLink.page_limit, page, 2,this, new onCallBack<AfterBranchOrderBean>() {
            @Override
            public void onSuccess(AfterBranchOrderBean afterOrderListBean) {
                dismissProgressDialog();
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                loadingLayout.setVisibility(View.GONE);
                loadedPage = page;
                setListData(afterOrderListBean.getData());
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                // Goes back to the last page that loaded, so the next load-more asks for the page
                // after it.
                page = loadedPage;
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setListData(List<AfterBranchOrderBean.DataBean> data) {

        // A reply shorter than page_limit, an empty one included, switches load-more off and shows
        // the no-more-data footer; a full reply keeps load-more on. On the first page the old rows
        // are cleared before the new ones are appended.
        if (page == NetWorkLink.first_page) {
            list.clear();
        }
        if (data.size() < NetWorkLink.page_limit) {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableOverScrollDrag(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(true);
        }
        list.addAll(data);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
    }


    private void initRecyclerView() {
        //设置管理器
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        adapter = new CommonAdapter<AfterBranchOrderBean.DataBean>(getActivity().getApplicationContext(), R.layout.item_after_sale, list) {
            @Override
            protected void convert(ViewHolder holder, final AfterBranchOrderBean.DataBean s, int position) {

                holder.setText(R.id.after_sale_order, "售后:" + s.getOrderNumber());
                //无论如何按钮都不需要
                RelativeLayout controlPannel = holder.getView(R.id.layout_button_pannel);
                controlPannel.setVisibility(View.GONE);
                String returnMoneySts = s.getReturnMoneySts();
                // Hidden on every bind because holders are reused. Only codes 240 and 245 set the
                // amount text and make it visible again, so a holder reused from one of those rows
                // does not keep showing an amount.
                holder.setVisible(R.id.refund_number,false);
                // Any code not listed here, including a blank one, gets an empty state label.
                if (returnMoneySts.equals("210")) {
                    holder.setText(R.id.after_sale_state, "退货退款关闭");
                } else if (returnMoneySts.equals("215")) {
                    holder.setText(R.id.after_sale_state, "退货申请中");
                } else if (returnMoneySts.equals("220")) {
                    holder.setText(R.id.after_sale_state, "商家同意退货");
                } else if (returnMoneySts.equals("225")) {
                    holder.setText(R.id.after_sale_state, "买家已发货");
                } else if (returnMoneySts.equals("230")) {
                    holder.setText(R.id.after_sale_state, "退货成功退款中");
                } else if (returnMoneySts.equals("235")) {
                    holder.setText(R.id.after_sale_state, "商家已确认退款");
                } else if (returnMoneySts.equals("240")) {
                    holder.setText(R.id.after_sale_state, "退货退款成功");
                    holder.setText(R.id.refund_number, "退款金额:¥" + FormatUtil.setDoubleToString(s.getRefundAmount()));
                    holder.setVisible(R.id.refund_number,true);
                } else if (returnMoneySts.equals("245")) {
                    holder.setText(R.id.after_sale_state, "部分退款成功");
                    holder.setText(R.id.refund_number, "退款金额:¥" + FormatUtil.setDoubleToString(s.getRefundAmount()));
                    holder.setVisible(R.id.refund_number,true);
                } else if (returnMoneySts.equals("250")) {
                    holder.setText(R.id.after_sale_state, "退货退款关闭");
                } else {
                    holder.setText(R.id.after_sale_state, "");
                }
                holder.setText(R.id.tvSize, "申请数量:" + s.getGoodsNum());
                holder.setImageViewByGlide(R.id.iv, NetWorkLink.baseUrl_IMG_empty + s.getGoodsPic(), R.drawable.img_defaultimg);
                holder.setText(R.id.tvName, s.getGoodsName());

                holder.setImageViewByGlide(R.id.iv_brand, NetWorkLink.baseUrl_IMG_empty + s.getBrandPic(), R.drawable.img_defaultimg);
                holder.setText(R.id.brand_Name, s.getBrandName());
            }

        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();

        // Clicks are detected with a touch listener on the RecyclerView rather than through the
        // adapter. Long clicks are received but do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap for which ClickUtil.isDoubleClick returns true is ignored.
                        // Otherwise the detail screen opens for the row at position in list, the
                        // list the adapter draws from.
                        if (ClickUtil.isDoubleClick()){

                        }else {
                            AfterSaleDetailNewActivity.launch(getActivity(), list.get(position).getRefundSn());
                        }

                    }
                    @Override
                    public void onItemLongClick(View view, int position) {

                    }

                }));
    }


    private void initSmart() {

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//这里是刷新数据的操作
                page = NetWorkLink.first_page;
                getData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//这里是加载更多数据的操作
                page++;
                getData();

            }
        });
    }


    /**
     * Ends the refresh and load-more animations when the fragment pauses. A reply that arrives
     * later calls the same finish methods again in getData's callbacks.
     */
    @Override
    public void onPause() {
        super.onPause();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void handlerMessageEvent(MessageEvent messageEvent) {
        super.handlerMessageEvent(messageEvent);
        // AfterSaleFragment.goAfterSale posts this message after cancelling a refund, so this list
        // reloads from the first page as well.
        if (messageEvent.getMessage().equals("refresh_after_sale_List")) {
            page = NetWorkLink.first_page;
            loadingLayout.setVisibility(View.VISIBLE);
            getData();
        }
    }
}
