/*
 * Shows the user's unpaid orders in a pull-to-refresh, paged list and lets them pay for one order
 * or for a checked set. getData fetches a page through OrderController, and setListData merges it
 * into the single list that the adapter also holds, while page and loadedPage track paging.
 * Selection lives in each order's check flag: the row checkbox and the select-all box change flags
 * and then post refresh_selected_count, and handlerMessageEvent recounts the footer and rebinds
 * the rows. Paying first fetches the account balance, works out how much of it to apply, and opens
 * PayActivity with the totals.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.AliPayUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ToastUtils;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseIIFragment;
import com.eb.lmh.R;
import com.eb.lmh.bean.MyAccountBean;
import com.eb.lmh.bean.OrderListNewBean;
import com.eb.lmh.controller.OrderController;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ToPayOrderFragment extends BaseIIFragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @Bind(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @Bind(R.id.tvLoadingText)
    TextView tvLoadingText;
    @Bind(R.id.tvGoodsCount)
    TextView tvGoodsCount;
    @Bind(R.id.tvAllPrice)
    TextView tvAllPrice;
    @Bind(R.id.tvTransportPrice)
    TextView tvTransportPrice;
    @Bind(R.id.tvPayPrice)
    TextView tvPayPrice;
    @Bind(R.id.tvBalancePrice)
    TextView tvBalancePrice;
    @Bind(R.id.ivCheckAll)
    CheckBox ivCheckAll;
    @Bind(R.id.tvCheckCount)
    TextView tvCheckCount;
    @Bind(R.id.tv_pay_selected)
    TextView tv_pay_selected;
    String state;
    /**
     * Created once in initRecyclerView and handed to the adapter, so setListData and the selection
     * code change the rows by mutating this one list; it is null until initData runs.
     */
    List<OrderListNewBean.DataBean> list;
    CommonAdapter<OrderListNewBean.DataBean> adapter;
    /**
     * Created lazily by the first getData call and reused for every later page request.
     */
    OrderController orderController;
    /**
     * Current page index. Load-more increments it before the request and a failed request
     * sets it back to the last page that loaded.
     */
    int page = NetWorkLink.first_page;
    int loadedPage = NetWorkLink.first_page - 1;// the last page that loaded; a failed request goes back to it
    String successText = "";
    /**
     * One-shot flag: whichever getData callback runs next clears it and shows a toast.
     */
    boolean isShowSuccessText;
    /**
     * Set by onResume and never cleared here, so setUserVisibleHint reloads only after the
     * fragment has resumed at least once.
     */
    boolean isResume;
    PersonalController personalController;
    AliPayUtil aliPayUtil;
    /**
     * Balance from the most recent account fetch; each payment fetches it again before using it.
     */
    double currentBalance;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order_to_pay;
    }

    /**
     * initRecyclerView has to run before getData, because the success callback fills list and
     * notifies adapter, and both are created there.
     */
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            state = getArguments().getString("type");
        }
        initRecyclerView();
        initSmart();
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible again after a resume reloads from the first page, so the loading layout
        // is shown and page is reset before the request.
        if (isVisibleToUser && isResume) {
            loadingLayout.setVisibility(View.VISIBLE);
            page = NetWorkLink.first_page;
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("xing","onResume");
        isResume = true;
    }

    /**
     * Swaps the spinner for the message and leaves the text view showing it.
     */
    public void setLoadingError(String text) {
        loadingProgressBar.setVisibility(View.GONE);
        tvLoadingText.setText(text);
    }

    private void initRecyclerView() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        // The adapter gets this fragment's list instance, so notifying it after changing list is
        // enough to redraw the rows.
        adapter = new CommonAdapter<OrderListNewBean.DataBean>(getActivity().getApplicationContext(), R.layout.item_order_new, list) {
            @Override
            protected void convert(ViewHolder holder, OrderListNewBean.DataBean s, int position) {
                holder.setText(R.id.after_sale_order, "订单编号：" + s.getOrderNumber());

                int state=s.getStatus();
                // The status code picks the label; a status outside these branches sets no label
                // text.
                if (state == 110) {
                    holder.setText(R.id.after_sale_state, "待付款");
                } else if (state == 115 || state == 116 || state == 117 || state == 118) {
                    holder.setText(R.id.after_sale_state, "已取消");
                } else if (state == 140) {
                    holder.setText(R.id.after_sale_state, "待收货");
                } else if (state == 160) {
                    holder.setText(R.id.after_sale_state, "待收货");
                } else if (state == 130) {
                    holder.setText(R.id.after_sale_state, "待发货");
                } else if (state == 120) {
                    holder.setText(R.id.after_sale_state, "待收单");
                } else if (state == 180 || state == 199) {
                    holder.setText(R.id.after_sale_state, "已完成");
                }

                // Without an address the name, phone and address views are not set, and the order
                // is logged.
                if (s.getOrderAddress() != null) {
                    holder.setText(R.id.tv_name_and_phone, "收件人：" + s.getOrderAddress().getReceiver()
                            + "   " + "手机号：" + s.getOrderAddress().getMobile());
                    holder.setText(R.id.tvAddr, "地址：" + s.getOrderAddress().getProvince() + s.getOrderAddress().getCity() + s.getOrderAddress().getArea() + s.getOrderAddress().getAddr());
                } else {
                    Log.e("DataBean", s.toString());
                }


                holder.setImageViewByGlide(R.id.iv_brand, NetWorkLink.baseUrl_IMG_empty + s.getBrandLogo());
                holder.setText(R.id.brand_Name, s.getBrandName());

                ConstraintLayout layout_item_single = holder.getView(R.id.layout_item_single);
                LinearLayout layout_item_multi = holder.getView(R.id.layout_item_multi);

                // One item fills the single-item layout with its picture, name, SKU and price;
                // more than one shows a thumbnail strip instead; a null or empty item list changes
                // neither layout.
                if (s.getOrderItemList() != null) {
                    if (s.getOrderItemList().size() == 1) {
                        layout_item_single.setVisibility(View.VISIBLE);
                        layout_item_multi.setVisibility(View.GONE);

                        holder.setImageViewByGlide(R.id.good_iv, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(0).getPic());
                        holder.setText(R.id.tvGoodsName, s.getOrderItemList().get(0).getProdName());
                        // Shows the SKU name with the order's total product count, not a quantity
                        // for this item.
                        holder.setText(R.id.tvSize, s.getOrderItemList().get(0).getSkuName() + " ×" + s.getProductNums());
                        holder.setText(R.id.tvPrice, "¥ " + FormatUtil.setDoubleToString(s.getOrderItemList().get(0).getPrice()));
                    } else if (s.getOrderItemList().size() > 1) {
                        layout_item_single.setVisibility(View.GONE);
                        layout_item_multi.setVisibility(View.VISIBLE);

                        CardView cardView02 = holder.getView(R.id.cardView02);
                        CardView cardView03 = holder.getView(R.id.cardView03);
                        CardView cardView04 = holder.getView(R.id.cardView04);
                        // Rows are recycled, so cards 2 to 4 are hidden first; otherwise a row
                        // that showed four thumbnails would keep them when rebound to a two-item
                        // order.
                        cardView02.setVisibility(View.INVISIBLE);
                        cardView03.setVisibility(View.INVISIBLE);
                        cardView04.setVisibility(View.INVISIBLE);

                        holder.setImageViewByGlide(R.id.iv_01, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(0).getPic());

                        // With four or more items, cards 2 to 4 show items 1 to 3, so an order of
                        // six items shows its first four pictures only.
                        if (s.getOrderItemList().size() >= 4) {
                            cardView02.setVisibility(View.VISIBLE);
                            cardView03.setVisibility(View.VISIBLE);
                            cardView04.setVisibility(View.VISIBLE);

                            holder.setImageViewByGlide(R.id.iv_02, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(1).getPic());
                            holder.setImageViewByGlide(R.id.iv_03, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(2).getPic());
                            holder.setImageViewByGlide(R.id.iv_04, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(3).getPic());
                        }
                        if (s.getOrderItemList().size() == 3) {
                            cardView02.setVisibility(View.VISIBLE);
                            cardView03.setVisibility(View.VISIBLE);
                            holder.setImageViewByGlide(R.id.iv_02, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(1).getPic());
                            holder.setImageViewByGlide(R.id.iv_03, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(2).getPic());
                        }
                        if (s.getOrderItemList().size() == 2) {
                            cardView02.setVisibility(View.VISIBLE);
                            holder.setImageViewByGlide(R.id.iv_02, NetWorkLink.baseUrl_IMG_empty + s.getOrderItemList().get(1).getPic());
                        }

                    }
                }

                CheckBox radio_button=holder.getView(R.id.radio_button);
                radio_button.setChecked(s.isCheck());
                // Only flips the model flag; the posted event recounts the footer and rebinds
                // every row, which resets each checkbox from its flag.
                radio_button.setOnClickListener(v -> {
                    s.setCheck(!s.isCheck());
                    EventBus.getDefault().post(new MessageEvent("refresh_selected_count"));
                });

                holder.setText(R.id.good_count, "共" + s.getProductNums() + "件商品 商品金额: ");
                holder.setText(R.id.order_sum, "¥ " + FormatUtil.setDoubleToString(s.getActualTotal()));

                holder.setOnClickListener(R.id.fill_in_infomation, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // The extra button is hidden and its listener does nothing, so each row offers
                // only the pay action.
                holder.setVisible(R.id.fill_in_infomation,false);

                holder.setText(R.id.confirm_receive, "立即支付");

                holder.setOnClickListener(R.id.confirm_receive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pays just this order: the bound order itself is kept for the async
                        // callback, so a reload before the reply returns cannot change it.
                        getBalance(s);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty_order);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (!ClickUtil.isDoubleClick()) {
                    // Opens the detail page with the order at the clicked position; clicks that
                    // ClickUtil reports as double clicks are ignored.
                    OrderDetailActivity.launch(getActivity(), list.get(position).getOrderId());
                }
            }
        });
    }

    @OnClick({R.id.ivCheckAll, R.id.tv_pay_selected})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCheckAll:
                // The CheckBox has already toggled before onClick runs, so checked is its new
                // state, and every order is given it.
                boolean checked = ivCheckAll.isChecked();
                // With nothing to select the box is forced back to unchecked and no event is
                // posted.
                if (list == null || list.size() == 0) {
                    ivCheckAll.setChecked(false);
                    return;
                }

                Iterator<OrderListNewBean.DataBean> i = list.iterator();
                while (i.hasNext()) {
                    OrderListNewBean.DataBean dataBean = i.next();
                    dataBean.setCheck(checked);

                }
                EventBus.getDefault().post(new MessageEvent("refresh_selected_count"));
                break;
            case R.id.tv_pay_selected:
                // Gathers ids, numbers and summed amounts from the checked orders only, keeping
                // the list order.
                Iterator<OrderListNewBean.DataBean> iterator = list.iterator();
                List<String> orderids = new ArrayList<>();
                List<String> orderNumbers = new ArrayList<>();
                orderids.clear();
                int theNum = 0;
                double totalPrice = 0;
                double transportPrice = 0;
                double actualTotal = 0;
                while (iterator.hasNext()) {
                    OrderListNewBean.DataBean dataBean = iterator.next();
                    if (dataBean.isCheck()) {
                        orderids.add(dataBean.getOrderId() + "");
                        orderNumbers.add(dataBean.getOrderNumber());
                        totalPrice += dataBean.getTotal();
                        transportPrice += dataBean.getFreightAmount();
                        actualTotal += dataBean.getActualTotal();
                        theNum += dataBean.getProductNums();
                    }
                }

                // At least one order has to be checked; otherwise a toast is shown and nothing is
                // fetched.
                if (orderNumbers.size() == 0) {
                    ToastUtils.getInstanse().showErrorText(getContext(), "请勾选至少一项");
                    return;
                }

                // List.toString gives a bracketed, comma-and-space list; stripping them leaves a
                // plain comma list, so ids 12 and 15 become "[12, 15]" and then "12,15".
                String ordersStr = orderids.toString();
                ordersStr = ordersStr.replace("[", "").replace("]", "").replace(" ", "");
                String orderNumberStr = orderNumbers.toString();
                orderNumberStr = orderNumberStr.replace("[", "").replace("]", "").replace(" ", "");

                getBalance(ordersStr, orderNumberStr, theNum, totalPrice, transportPrice, actualTotal);
                break;
        }
    }

    private void initSmart() {
        // One listener handles both gestures; refresh resets to the first page and load-more moves
        // to the next, and getData then uses whichever page is set.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = NetWorkLink.first_page;
                getData();
                // Counts the old list at once; setListData counts again when the reload arrives.
                EventBus.getDefault().post(new MessageEvent("refresh_selected_count"));
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and the failure callback moves it back
                // to loadedPage.
                page++;
                getData();
            }
        });
    }

    public void getData() {
        if (orderController == null) {
            orderController = new OrderController();
        }

        // Always requests status "110" for the current page with the configured page size; the
        // fragment is passed along with the callback.
        orderController.getOrderListNew("110", UserUtil.getInstanse().getToken(), page, NetWorkLink.page_limit, this, new onCallBack<OrderListNewBean>() {
            @Override
            public void onSuccess(OrderListNewBean orderListBean) {
                // Both finish calls run on every reply because the same callback serves refresh
                // and load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                loadingLayout.setVisibility(View.GONE);
                dismissProgressDialog();
                // Recorded before setListData, so a later failure returns to this page.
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
                // Goes back to the last page that loaded, so the next load-more asks for the page
                // after it, after a failed first-page request too.
                page = loadedPage;
                setLoadingError(msg);
                showErrorToast(msg);
                if (isShowSuccessText) {
                    isShowSuccessText = false;
                    showSuccessToast(msg);
                }
            }
        });
    }

    private void setListData(List<OrderListNewBean.DataBean> data) {
        // A first-page reply replaces the rows and any later page is appended; the check flags
        // come from the new objects, so a refresh drops earlier selections.
        if (page == NetWorkLink.first_page) {
            list.clear();
        }
        list.addAll(data);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();

        // A short page means the end was reached: with a page size of 10, a reply of 4 orders
        // turns load-more off and shows the no-more-data footer, while a full page of 10 keeps it
        // on.
        if (data.size() < NetWorkLink.page_limit) {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableOverScrollDrag(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // Recounts the selection: a first page drops the old checks, appended orders keep them.
        EventBus.getDefault().post(new MessageEvent("refresh_selected_count"));
    }

    /**
     * Pays for one order: fetches the balance, stores it in UserUtil and in currentBalance, and
     * opens PayActivity once the reply arrives.
     */
    private void getBalance(OrderListNewBean.DataBean dataBean) {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        showProgressDialog();
        personalController.getMyAccount(UserUtil.getInstanse().getToken(), this, new onCallBack<MyAccountBean>() {
            @Override
            public void onSuccess(MyAccountBean myAccountBean) {
                dismissProgressDialog();
                UserUtil.getInstanse().setBalance(myAccountBean.getData().getBalance());
                currentBalance = myAccountBean.getData().getBalance();

                double reduceBalance;

                // The balance used is min(actualTotal, balance). With total 80 and balance 50 it
                // uses 50; with balance 100 it uses 80. The remaining amount passed is total minus
                // the balance used, so never below zero (80 − 80 = 0).
                if (dataBean.getActualTotal() -  currentBalance >= 0){
                    reduceBalance = currentBalance;
                }else {
                    reduceBalance = dataBean.getActualTotal();
                }

                // The order number goes into both of the last two arguments, the first time as a
                // string concatenation.
                PayActivity.launch(getContext(),
                        dataBean.getProductNums(),
                        dataBean.getTotal(),
                        dataBean.getFreightAmount(),
                        reduceBalance,
                        dataBean.getActualTotal() - reduceBalance,
                        "" + dataBean.getOrderNumber(),
                        dataBean.getOrderNumber());
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                // On failure only the dialog is closed and the error shown; PayActivity is not
                // opened.
                showErrorToast(msg);
            }
        });
    }

    /**
     * Pays for the checked set with totals already summed in onClick, using the same rule for how
     * much balance to apply.
     */
    private void getBalance(String ordersId, String ordersNumber, int num, double totalPrice, double transportPrice, double actualTotal) {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        showProgressDialog();
        personalController.getMyAccount(UserUtil.getInstanse().getToken(), this, new onCallBack<MyAccountBean>() {
            @Override
            public void onSuccess(MyAccountBean myAccountBean) {
                dismissProgressDialog();
                UserUtil.getInstanse().setBalance(myAccountBean.getData().getBalance());
                currentBalance = myAccountBean.getData().getBalance();

                double reduceBalance;

                // With actualTotal 120 and a balance of 200 the subtraction is negative, so 120 of
                // the balance is used and 0 remains to pay.
                if (actualTotal - currentBalance >= 0){
                    reduceBalance = currentBalance;
                }else {
                    reduceBalance = actualTotal;
                }

                // The comma-joined order numbers fill both order arguments of the launch.
                PayActivity.launch(getContext(),
                        num,
                        totalPrice,
                        transportPrice,
                        reduceBalance,
                        actualTotal - reduceBalance,
                        ordersNumber,
                        ordersNumber);
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

        /**
         * Starts an Alipay payment with the given order data and sends the result to paySuccess or
         * payFail.
         */
        private void aliPay (String data){
            if (aliPayUtil == null) {
                aliPayUtil = new AliPayUtil();
            }
            aliPayUtil.startPay(data, new AliPayUtil.aliPayCallBack() {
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

        private void payFail () {
            showErrorToast("支付失败");
        }

        /**
         * After a payment succeeds the list reloads from the first page; the progress dialog shown
         * here is closed by getData's callback.
         */
        private void paySuccess () {
            showSuccessToast("支付成功");
            showProgressDialog();
            page = NetWorkLink.first_page;
            getData();
        }

        @Override
        public void handlerMessageEvent (MessageEvent messageEvent){
            super.handlerMessageEvent(messageEvent);
            // Any sender can ask for a full reload; the loading layout shows until the reply hides
            // it.
            if (messageEvent.getMessage().equals("refresh_orderList")) {
                page = NetWorkLink.first_page;
                loadingLayout.setVisibility(View.VISIBLE);
                getData();
            } else if (messageEvent.getMessage().equals("refresh_selected_count")) {
                // Recomputes the selection summary from the model flags.
                if (list == null) {
                    // Before initRecyclerView has run there is no list, so the footer shows zero
                    // and select-all is cleared.
                    tvCheckCount.setText("已选(0)");
                    ivCheckAll.setChecked(false);
                } else {
                    int count = 0;
                    double actualtotalPrice = 0;
                    double totalPrice = 0;
                    Iterator<OrderListNewBean.DataBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        OrderListNewBean.DataBean dataBean = iterator.next();
                        if (dataBean.isCheck()) {
                            count++;
                            actualtotalPrice += dataBean.getActualTotal();
                            totalPrice += dataBean.getTotal();
                        }
                    }
                    tvCheckCount.setText("已选(" + count + ")");
                    tvPayPrice.setText("¥ " + FormatUtil.setDoubleToString(actualtotalPrice));
                    tvAllPrice.setText("¥ " + FormatUtil.setDoubleToString(totalPrice));
                    // Select-all is ticked only when every order is checked, so three of three
                    // checks it while two of three or an empty list leaves it clear.
                    if (count == list.size() && count != 0) {
                        ivCheckAll.setChecked(true);
                    } else {
                        ivCheckAll.setChecked(false);
                    }
                    // The pay-selected button works only while at least one order is checked.
                    if (count == 0){
                        tv_pay_selected.setEnabled(false);
                    }else {
                        tv_pay_selected.setEnabled(true);
                    }
                }
                // Rebinds every row so each checkbox matches its flag, for example after
                // select-all changes all of them.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPause () {
            super.onPause();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }
