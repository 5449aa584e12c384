/*
 * Shows one tab of the user's orders as a paged list, filtered by the "type" argument, and lets
 * the user pay for, confirm or track an order from its row. getData asks OrderController for the
 * current page, and setListData either replaces the rows or appends to the list the adapter draws
 * from. A pull to refresh, the tab becoming visible again, a "refresh_orderList" event, a
 * confirmed receipt and a paid order each reset page to the first page and call getData. Load-more
 * raises page, and loadedPage lets a failed request fall back to the last page that loaded. The
 * pay button first fetches the account balance, then opens PayActivity with the balance deduction
 * worked out.
 */
package com.eb.lmh.view.common.order;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.AliPayUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseIIFragment;
import com.eb.lmh.R;
import com.eb.lmh.bean.MyAccountBean;
import com.eb.lmh.bean.OrderListNewBean;
import com.eb.lmh.bean.TokenBean;
import com.eb.lmh.controller.OrderController;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NewOrderFragment extends BaseIIFragment {


    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Draws the rows in list. Both are created once in initRecyclerView, and setListData changes
     * list in place and then notifies this adapter.
     */
    CommonAdapter<OrderListNewBean.DataBean> adapter;
    /**
     * Shared by the adapter, the row click handlers and confirmOrder, which all read rows by
     * adapter position.
     */
    List<OrderListNewBean.DataBean> list;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    OrderController orderController;
    int page = NetWorkLink.first_page;
    int loadedPage = NetWorkLink.first_page - 1;// the last page that loaded; a failed request goes back to it
    @Bind(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @Bind(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @Bind(R.id.tvLoadingText)
    TextView tvLoadingText;
    /**
     * The order filter sent with every list request. It stays null when the fragment has no
     * arguments, and it is "" when the arguments lack "type".
     */
    String state;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            state = getArguments().getString("type", "");
        }
        // The list and adapter must exist before getData, because its callback writes through
        // setListData into them.
        initRecyclerView();
        initSmart();
        getData();

    }

    /**
     * Set on the first onResume. It keeps setUserVisibleHint from reloading before the views are
     * bound and the first load from initData has run.
     */
    boolean isResume;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the tab is shown, initData does the load. A later switch back to the tab
        // shows the loading layout and reloads from the first page.
        if (isVisibleToUser && isResume) {
            //刷新数据
            loadingLayout.setVisibility(View.VISIBLE);
            page = NetWorkLink.first_page;
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("xing", "onResume");
        isResume = true;
    }

    /**
     * Hides the spinner and puts the message in the loading text. It does not change whether
     * loadingLayout itself is visible.
     */
    public void setLoadingError(String errorText) {
        loadingProgressBar.setVisibility(View.GONE);
        tvLoadingText.setText(errorText);
    }

    private void initRecyclerView() {
        list = new ArrayList<>();
        // The layout manager and adapter use the application context, not the activity.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        adapter = new CommonAdapter<OrderListNewBean.DataBean>(getActivity().getApplicationContext(), R.layout.item_order_new, list) {
            @Override
            protected void convert(ViewHolder holder, OrderListNewBean.DataBean s, int position) {
                holder.setVisible(R.id.radio_button, false);
                holder.setText(R.id.after_sale_order, "订单编号：" + s.getOrderNumber());
                TextView confirmReceive = holder.getView(R.id.confirm_receive);
                TextView fillInInfo = holder.getView(R.id.fill_in_infomation);
                // This local status shadows the state field. The confirm button's click handler
                // reads this row's status as it was when the row was bound.
                int state = s.getStatus();
                // Each known status sets the label and the two buttons. 110 shows the button as
                // pay, 140 shows it as confirm receipt, and only 140, 180 and 199 show the
                // logistics button. Any other status leaves the label and both buttons as the view
                // last held them.
                if (state == 110) {
                    holder.setText(R.id.confirm_receive, "立即支付");
                    holder.setText(R.id.after_sale_state, "待付款");
                    fillInInfo.setVisibility(View.GONE);
                    confirmReceive.setVisibility(View.VISIBLE);


                } else if (state == 115 || state == 116 || state == 117 || state == 118) {
                    holder.setText(R.id.after_sale_state, "已取消");
                    fillInInfo.setVisibility(View.GONE);
                    confirmReceive.setVisibility(View.GONE);

                } else if (state == 140) {
                    holder.setText(R.id.after_sale_state, "待收货");
                    holder.setText(R.id.confirm_receive, "确认收货");
                    fillInInfo.setVisibility(View.VISIBLE);
                    confirmReceive.setVisibility(View.VISIBLE);

                } else if (state == 130) {
                    holder.setText(R.id.after_sale_state, "待发货");
                    fillInInfo.setVisibility(View.GONE);
                    confirmReceive.setVisibility(View.GONE);

                } else if (state == 120) {
                    holder.setText(R.id.after_sale_state, "待收单");
                    fillInInfo.setVisibility(View.GONE);
                    confirmReceive.setVisibility(View.GONE);

                } else if (state == 180 || state == 199) {
                    holder.setText(R.id.after_sale_state, "已完成");
                    fillInInfo.setVisibility(View.VISIBLE);
                    confirmReceive.setVisibility(View.GONE);

                } else if (state == 160) {
                    holder.setText(R.id.after_sale_state, "交易中");
                    fillInInfo.setVisibility(View.GONE);
                    confirmReceive.setVisibility(View.GONE);

                }

                // Without an address the name and address views are emptied, so a recycled row
                // shows no other order's data.
                if (s.getOrderAddress() != null) {
                    holder.setText(R.id.tv_name_and_phone, "收件人：" + s.getOrderAddress().getReceiver() + "   " + "手机号：" + s.getOrderAddress().getMobile());
                    holder.setText(R.id.tvAddr, "地址：" +
                            s.getOrderAddress().getProvince() +
                            s.getOrderAddress().getCity() +
                            s.getOrderAddress().getArea() +
                            s.getOrderAddress().getAddr()
                    );
                } else {
                    holder.setText(R.id.tv_name_and_phone, "");
                    holder.setText(R.id.tvAddr, "");
                    Log.e("DataBean", s.toString());
                }
                //品牌logo
                holder.setImageViewByGlide(R.id.iv_brand, NetWorkLink.baseUrl_IMG_empty + s.getBrandLogo());
                //品牌名称
                holder.setText(R.id.brand_Name, s.getBrandName());
                ConstraintLayout layoutItemSingle = holder.getView(R.id.layout_item_single);
                LinearLayout layoutItemMulti = holder.getView(R.id.layout_item_multi);
                // A null or empty item list leaves both item layouts as they were. One item fills
                // the single layout with name, size × count and price. More than one shows the
                // multi layout with up to four thumbnails.
                if (s.getOrderItemList() != null) {
                    if (s.getOrderItemList().size() == 1) {
                        //商品单品
                        layoutItemSingle.setVisibility(View.VISIBLE);
                        layoutItemMulti.setVisibility(View.GONE);
                        holder.setImageViewByGlide(R.id.good_iv, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(0).getPic());
                        holder.setText(R.id.tvGoodsName, s.getOrderItemList().get(0).getProdName());
                        holder.setText(R.id.tvSize, s.getOrderItemList().get(0).getSkuName() + " ×" + s.getProductNums());
                        holder.setText(R.id.tvPrice, "¥ " + FormatUtil.setDoubleToString(s.getOrderItemList().get(0).getPrice()));
                    } else if (s.getOrderItemList().size() > 1) {
                        //多件商品
                        layoutItemSingle.setVisibility(View.GONE);
                        layoutItemMulti.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_show_or_hide, "共" + s.getProductNums() + "件>");

                        CardView cardView02 = holder.getView(R.id.cardView02);
                        CardView cardView03 = holder.getView(R.id.cardView03);
                        CardView cardView04 = holder.getView(R.id.cardView04);
                        // The extra cards are hidden first so a recycled row never keeps
                        // thumbnails from a larger order. INVISIBLE keeps their space. For
                        // example, three items show cards 02 and 03, card 04 stays invisible, and
                        // six items show only the first four pictures.
                        cardView02.setVisibility(View.INVISIBLE);
                        cardView03.setVisibility(View.INVISIBLE);
                        cardView04.setVisibility(View.INVISIBLE);
                        //至少一件
                        holder.setImageViewByGlide(R.id.iv_01, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(0).getPic());
                        if (s.getOrderItemList().size() >= 4) {
                            //可展示4件或以上
                            cardView02.setVisibility(View.VISIBLE);
                            cardView03.setVisibility(View.VISIBLE);
                            cardView04.setVisibility(View.VISIBLE);
                            holder.setImageViewByGlide(R.id.iv_02, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(1).getPic());
                            holder.setImageViewByGlide(R.id.iv_03, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(2).getPic());
                            holder.setImageViewByGlide(R.id.iv_04, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(3).getPic());
                        }
                        if (s.getOrderItemList().size() == 3) {
                            //展示3件
                            cardView02.setVisibility(View.VISIBLE);
                            cardView03.setVisibility(View.VISIBLE);
                            holder.setImageViewByGlide(R.id.iv_02, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(1).getPic());
                            holder.setImageViewByGlide(R.id.iv_03, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(2).getPic());
                        }
                        if (s.getOrderItemList().size() == 2) {
                            //展示2件
                            cardView02.setVisibility(View.VISIBLE);
                            holder.setImageViewByGlide(R.id.iv_02, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(1).getPic());
                        }
                    }
                }

                // The checkbox is hidden by the first line of convert, but ticking it would still
                // write the row's check flag.
                CheckBox radioButton = holder.getView(R.id.radio_button);
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        s.setCheck(isChecked);
                    }
                });
                // The item count comes from the order's productNums, not from the size of the item
                // list.
                holder.setText(R.id.good_count, "共" + s.getProductNums() + "件商品 商品金额: ");
                holder.setText(R.id.order_sum, "¥ " + FormatUtil.setDoubleToString(s.getActualTotal()));
                //物流信息
                holder.setOnClickListener(R.id.fill_in_infomation, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //展示物流信息
                        ExpressDetailActivity.launch(NewOrderFragment.this.getContext(), list.get(position).getLogisticsCode(), list.get(position).getDvyFlowId(), list.get(position).getLogisticsName());
                    }
                });
                holder.setOnClickListener(R.id.confirm_receive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 110 pays. Every other status with this button visible, which in
                        // this code is only 140, confirms receipt.
                        if (state == 110) {//立即支付
                            getBalance(s);
                            return;
                        }
                        confirmOrder(position);  //   确认收货
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off, so the refresh layout handles the drag gestures. The
        // empty layout is shown while list has no rows.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty_order);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A second tap within ClickUtil's double-click window is ignored, so the detail
                // screen opens once.
                if (!ClickUtil.isDoubleClick()) {
                    OrderDetailActivity.launch(getActivity(), list.get(position).getOrderId());
                }
            }
        });
    }


    /**
     * The position parameter is a list index, not an order id.
     */
    private void confirmOrder(int position) {
        // The dialog stays up through the reload. Either of getData's callbacks dismisses it.
        showProgressDialog();
        //确认收货
        orderController.confirmOrderNew(list.get(position).getOrderId() + "", UserUtil.getInstanse().getToken(), this, new onCallBack<TokenBean>() {
            @Override
            public void onSuccess(TokenBean model) {
                // The success toast is only queued here. getData shows it after the reload, so the
                // toast and the refreshed status appear together.
                isShowSuccessText = true;
                successText = "确认成功";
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


    private void initSmart() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = NetWorkLink.first_page;
                getData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. getData's onFail sets it back to the
                // last page that loaded.
                page++;
                getData();
            }
        });
    }

    public void getData() {
        // The controller is created on first use and then reused for every page request.
        if (orderController == null) {
            orderController = new OrderController();
        }
        // Passes the page number that is current when the request starts. The callbacks read page
        // again, so a reset made while the request is in flight changes what setListData does with
        // the reply.
        orderController.getOrderListNew(state, UserUtil.getInstanse().getToken(), page, NetWorkLink.page_limit, this, new onCallBack<OrderListNewBean>() {
            @Override
            public void onSuccess(OrderListNewBean orderListBean) {
                // Both callbacks end any refresh or load-more animation and hide the loading
                // layout and dialog, whichever gesture started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                loadingLayout.setVisibility(View.GONE);
                dismissProgressDialog();
                // Only a page that loaded updates loadedPage. For example, if page 3 loaded, a
                // load-more asks for 4, and that request fails, page goes back to 3, so the next
                // load-more asks for 4 again.
                loadedPage = page;
                setListData(orderListBean.getData());
                if (isShowSuccessText) {
                    isShowSuccessText = false;
                    showSuccessToast(successText);
                }
            }

            @Override
            public void onFail(String msg) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                loadingLayout.setVisibility(View.GONE);
                dismissProgressDialog();
                // Goes back to the last page that loaded, after a failed load-more as after a
                // failed first-page request.
                page = loadedPage;
                setLoadingError(msg);
                showErrorToast(msg);
                // A confirm that succeeded but whose reload failed still shows its own success
                // text.
                if (isShowSuccessText) {
                    isShowSuccessText = false;
                    showSuccessToast(successText);
                }
            }
        });
    }

    private void setListData(List<OrderListNewBean.DataBean> data) {
        // The first page replaces the rows, and later pages append. That is why each reset sets
        // page to first_page before it calls getData.
        if (page == NetWorkLink.first_page) {
            list.clear();
        }
        list.addAll(data);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        // A short page means there is nothing after it. For example, with a limit of 10, a reply
        // of 7 rows turns load-more off and shows the no-more-data footer, while a full 10 rows
        // keeps it on. An empty reply also turns it off.
        if (data.size() < NetWorkLink.page_limit) {
            //如果数据量小于一页,需加一个没有更多数据的提示
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableOverScrollDrag(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(true);
        }

    }

    /**
     * Created on the first pay tap. currentBalance keeps the balance from the last account fetch.
     */
    PersonalController personalController;
    double currentBalance;

    private void getBalance(OrderListNewBean.DataBean dataBean) {//获取余额后跳转支付
        if (personalController == null) {
            personalController = new PersonalController();
        }
        showProgressDialog();
        personalController.getMyAccount(UserUtil.getInstanse().getToken(), this, new onCallBack<MyAccountBean>() {
            @Override
            public void onSuccess(MyAccountBean myAccountBean) {
                dismissProgressDialog();
                // The fetched balance is also stored in UserUtil, so other screens that read it
                // there get the new value.
                UserUtil.getInstanse().setBalance(myAccountBean.getData().getBalance());
                currentBalance = myAccountBean.getData().getBalance();
                double reduceBanlce;
                // reduceBanlce is the balance deduction, capped at the order total. For example,
                // total 50 and balancePay 80 gives a deduction of 50 and a remaining amount of
                // 0. Total 100 and balancePay 30 gives a deduction of 30 and a remaining amount
                // of 70.
                if ((dataBean.getActualTotal() - dataBean.getBalancePay()) <= 0) {
                    reduceBanlce = dataBean.getActualTotal();
                } else {
                    reduceBanlce = dataBean.getBalancePay();
                }

                // The remaining amount is what the deduction leaves. The order number is given
                // twice, once as a string.
                PayActivity.launch(getContext(), dataBean.getProductNums(), dataBean.getTotal(), dataBean.getFreightAmount(), reduceBanlce, dataBean.getActualTotal() - reduceBanlce, "" + dataBean.getOrderNumber(), dataBean.getOrderNumber());
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    boolean isShowSuccessText;
    String successText = "";

    @Override
    public void handlerMessageEvent(MessageEvent messageEvent) {
        super.handlerMessageEvent(messageEvent);
        // Any other message is left to the base class. This one resets to the first page and shows
        // the loading layout while the list reloads.
        if (messageEvent.getMessage().equals("refresh_orderList")) {
            page = NetWorkLink.first_page;
            loadingLayout.setVisibility(View.VISIBLE);
            getData();
        }
    }

    AliPayUtil aliPayUtil;

    /**
     * Starts an Alipay payment with the given order string and sends the result to paySuccess or
     * payFail.
     */
    private void aliPay(String payString) {
        if (aliPayUtil == null) {
            aliPayUtil = new AliPayUtil();
        }
        aliPayUtil.startPay(payString, new AliPayUtil.aliPayCallBack() {
            @Override
            public void onSuccess() {
                paySuccess();
            }

            @Override
            public void onFail() {
                payFail();
            }
        });
    }

    private void payFail() {
        showErrorToast("支付失败");

    }

    /**
     * After a payment, the list reloads from the first page under a progress dialog, which
     * getData's callbacks dismiss.
     */
    private void paySuccess() {
        showSuccessToast("支付成功");
        showProgressDialog();
        page = NetWorkLink.first_page;
        getData();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh or load-more animation still running when the fragment pauses.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }
}
