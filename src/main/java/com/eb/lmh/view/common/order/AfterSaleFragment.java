/*
 * Shows a paged list of after-sale requests, fetched through AfterSaleController and drawn by a
 * CommonAdapter over the shared list field. initData builds the adapter and the pull-to-refresh
 * listener, then loads the first page. A refresh, becoming visible again, or the
 * "refresh_after_sale_List" event each reset page to the first page and call getData; load-more
 * raises page instead. getData's callback passes the rows to setListData, which clears the list on
 * the first page, appends the rows, and turns load-more on or off by the reply's size. Tapping a
 * row opens its detail screen, and the row's apply button cancels that refund and posts the
 * refresh event.
 */
package com.eb.lmh.view.common.order;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseIIFragment;
import com.eb.lmh.R;
import com.eb.lmh.bean.AfterBranchOrderBean;
import com.eb.lmh.bean.BaseBean;
import com.eb.lmh.controller.AfterSaleController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.personal.AfterSaleDetailNewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AfterSaleFragment extends BaseIIFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created by the first getData call; goAfterSale uses it without a null check, relying on
     * initData having run getData before any row exists.
     */
    AfterSaleController afterSaleController;
    CommonAdapter<AfterBranchOrderBean.DataBean> adapter;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Index of the next page to request; reset to first_page on refresh, raised on load-more and
     * set back to the last page that loaded when a request fails.
     */
    int page = NetWorkLink.first_page;
    int loadedPage = NetWorkLink.first_page - 1;// the last page that loaded; a failed request goes back to it
    @Bind(R.id.loadingLayout)
    LinearLayout loadingLayout;
    /**
     * Created once in initRecyclerView and handed to the adapter; setListData only clears it and
     * appends to it, and item clicks index into it by adapter position.
     */
    List<AfterBranchOrderBean.DataBean> list;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initData() {
        // initRecyclerView has to come before getData, because setListData writes to list and
        // notifies adapter, and both are null until then.
        super.initData();
        initRecyclerView();
        initSmart();
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only after onResume has run at least once. isResume is never cleared, so from
        // then on every time the page becomes visible again it shows loadingLayout and starts
        // again from the first page.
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

    /**
     * Requests page number page with NetWorkLink.page_limit rows for the current token, passing 1
     * where AfterSaleLogFragment passes 2. Both callbacks end the refresh and load-more animations
     * and hide loadingLayout, whichever action started the request.
     */
    private void getData() {

        if (afterSaleController == null) {
            afterSaleController = new AfterSaleController();
        }
        afterSaleController.getAfterOrderListNew(UserUtil.getInstanse().getToken(), NetWorkLink.page_limit, page, 1,this, new onCallBack<AfterBranchOrderBean>() {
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
                // after it; after a failed first-page load the pages shown stay as they are.
                page = loadedPage;
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                loadingLayout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * If the reply is shorter than page_limit, including an empty one, load-more is switched off
     * and the no-more-data footer is shown. For example, on page first_page+1 a short reply is
     * appended after the earlier rows and ends paging, while a full reply keeps load-more on for
     * the next page.
     */
    private void setListData(List<AfterBranchOrderBean.DataBean> data) {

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
                RelativeLayout controlPannel = holder.getView(R.id.layout_button_pannel);
                // Hidden first because holders are reused across rows, so a holder that last
                // showed a 215 or 220 row would otherwise keep its button panel; only those two
                // codes show it again.
                controlPannel.setVisibility(View.GONE);
                String returnMoneySts = s.getReturnMoneySts();
                // Status codes are compared as strings; any code not listed here gets a blank
                // state label.
                if (returnMoneySts.equals("210")) {
                    holder.setText(R.id.after_sale_state, "退货退款关闭");
                } else if (returnMoneySts.equals("215")) {
                    controlPannel.setVisibility(View.VISIBLE);
                    holder.setText(R.id.after_sale_state, "退货申请中");
                } else if (returnMoneySts.equals("220")) {
                    controlPannel.setVisibility(View.VISIBLE);
                    holder.setText(R.id.after_sale_state, "商家同意退货");
                } else if (returnMoneySts.equals("225")) {
                    holder.setText(R.id.after_sale_state, "买家已发货");
                } else if (returnMoneySts.equals("230")) {
                    holder.setText(R.id.after_sale_state, "退货成功退款中");
                } else if (returnMoneySts.equals("235")) {
                    holder.setText(R.id.after_sale_state, "商家已确认退款");
                } else if (returnMoneySts.equals("240")) {
                    holder.setText(R.id.after_sale_state, "退货退款成功");
                } else if (returnMoneySts.equals("245")) {
                    holder.setText(R.id.after_sale_state, "部分退款成功");
                } else if (returnMoneySts.equals("250")) {
                    holder.setText(R.id.after_sale_state, "退货退款关闭");
                } else {
                    holder.setText(R.id.after_sale_state, "");
                }
                holder.setText(R.id.tvSize, "申请数量:" + s.getGoodsNum());
                holder.setText(R.id.refund_number, "退款金额: ¥ " + FormatUtil.setDoubleToString(s.getRefundAmount()));
                holder.setImageViewByGlide(R.id.iv, NetWorkLink.baseUrl_IMG_empty + s.getGoodsPic(), R.drawable.img_defaultimg);
                holder.setText(R.id.tvName, s.getGoodsName());
                // Set again on every bind, which replaces the listener left from the holder's
                // previous row. It captures this row's s, so the cancel goes to the refund that is
                // on screen.
                holder.getView(R.id.tvApply).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        goAfterSale(s.getRefundSn());
                    }
                });


                holder.setImageViewByGlide(R.id.iv_brand, NetWorkLink.baseUrl_IMG_empty + s.getBrandPic(), R.drawable.img_defaultimg);
                holder.setText(R.id.brand_Name, s.getBrandName());
            }

        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();


        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The detail screen opens only when ClickUtil.isDoubleClick returns false;
                // position indexes list, the same list the adapter draws from.
                if (!ClickUtil.isDoubleClick()) {
                    AfterSaleDetailNewActivity.launch(getActivity(), list.get(position).getRefundSn());
                }
            }
        });
    }


    /**
     * Cancels the refund with this refundSn. On success it posts "refresh_after_sale_List", the
     * message that handlerMessageEvent here and in AfterSaleLogFragment answers by reloading from
     * the first page. On failure it only shows msg and leaves the list unchanged.
     */
    private void goAfterSale(String refundSn) {

        afterSaleController.getCancelRefundNew(UserUtil.getInstanse().getToken(), refundSn,this, new onCallBack<BaseBean >() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new MessageEvent("refresh_after_sale_List"));

            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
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

    @Override
    public void handlerMessageEvent(MessageEvent messageEvent) {
        super.handlerMessageEvent(messageEvent);
        // Other messages go only to the base class. This one shows loadingLayout and reloads from
        // the first page, which makes setListData clear the old rows.
        if (messageEvent.getMessage().equals("refresh_after_sale_List")) {
            page = NetWorkLink.first_page;
            loadingLayout.setVisibility(View.VISIBLE);
            getData();
        }
    }


}
