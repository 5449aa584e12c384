/*
 * Shows one order and lets the user act on it. The order id comes from the launch intent. initData
 * prepares the goods list and then fetches the order detail. The result is rendered by
 * setOrderData, which stores the data and the status code. onViewClicked uses that status to pick
 * the action for each bottom button. Each action goes through a confirmation or reason dialog and
 * then an OrderController call. Confirm-type actions reload the detail and show a pending success
 * message when the reload finishes. Delete and cancel close the screen and post a refresh event
 * for the order list.
 */
package com.eb.lmh.view.common.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.AliPayUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.util.Util;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.lmh.R;
import com.eb.lmh.bean.OrderDetailNewBean;
import com.eb.lmh.bean.TokenBean;
import com.eb.lmh.controller.OrderController;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.huanxin.ChatActivity;
import com.eb.lmh.huanxin.Preferences;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.XUtil;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseNoScrollActivity {
    @Bind(R.id.icon_customer_service)
    ImageView icon_customer_service;
    @Bind(R.id.progress_state)
    TextView progress_state;
    @Bind(R.id.progress_summary)
    TextView progress_summary;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvPhone)
    TextView tvPhone;
    @Bind(R.id.tvAddr)
    TextView tvAddr;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tvOrderSn)
    TextView tvOrderSn;
    @Bind(R.id.tvOrderTime)
    TextView tvOrderTime;
    @Bind(R.id.tvGoodsCount)
    TextView tvGoodsCount;
    @Bind(R.id.tvGoodsTotalPrice)
    TextView tvGoodsTotalPrice;
    @Bind(R.id.tvExpressPrice)
    TextView tvExpressPrice;
    @Bind(R.id.tvOrderTotalPrice)
    TextView tvOrderTotalPrice;
    @Bind(R.id.btn_to_copy)
    TextView copyBtn;
    @Bind(R.id.tvOrderPayTime)
    TextView tvOrderPayTime;
    @Bind(R.id.rlPayTime)
    RelativeLayout rlPayTime;
    @Bind(R.id.tvSendTime)
    TextView tvSendTime;
    @Bind(R.id.rlSendTime)
    RelativeLayout rlSendTime;
    @Bind(R.id.tvReceivingTime)
    TextView tvReceivingTime;
    @Bind(R.id.rlReceivingTime)
    RelativeLayout rlReceivingTime;
    @Bind(R.id.ivLogo)
    RoundImageView ivLogo;
    @Bind(R.id.tvBrandName)
    TextView tvBrandName;
    @Bind(R.id.tvBottomLeft)
    TextView tvBottomLeft;
    @Bind(R.id.tvBottomRight)
    TextView tvBottomRight;
    @Bind(R.id.tvAddrDefault)
    TextView tvAddrDefault;
    @Bind(R.id.tvBalancePrice)
    TextView tvBalancePrice;
    @Bind(R.id.tvBottomRight2)
    TextView tvBottomRight2;
    @Bind(R.id.layout_balance)
    RelativeLayout layoutBalancePrice;
    @Bind(R.id.tvProxy)
    TextView tvProxy;
    int payChannel = 0;
    /**
     * Read from the "orderNumber" extra, with 0 when it is absent; every controller call sends it
     * as a decimal string.
     */
    int orderId;
    /**
     * Copied from the loaded data on each render; it controls which bottom buttons show, what they
     * do, and which labels the goods rows display.
     */
    int orderStatus;
    OrderController orderController;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place instead of being
     * replaced.
     */
    List<OrderDetailNewBean.DataBean.OrderItemListBean> list;
    CommonAdapter<OrderDetailNewBean.DataBean.OrderItemListBean> adapter;
    /**
     * Together with successText, this lets an action set a message that the next detail load shows
     * once and then clears.
     */
    boolean isShowSuccessText;
    String successText = "";
    float totalPrice = 0;
    AliPayUtil aliPayUtil;
    /**
     * The last reason chosen in the cancel dialog, numbered 1 to 4; causeReasonPositionStr holds
     * the matching text that cancelOrder sends.
     */
    int causeReasonPosition = 1;
    String causeReasonPositionStr = "";
    PersonalController personalController;
    /**
     * The most recently loaded order, null until the first successful load; the copy, pay and
     * after-sale handlers read it.
     */
    OrderDetailNewBean.DataBean data;


    /**
     * The extra key is "orderNumber" even though the value is the order id; initData reads the
     * same key.
     */
    public static void launch(Context context, int orderId) {
        context.startActivity(new Intent(context, OrderDetailActivity.class).
                putExtra("orderNumber", orderId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "订单详情";
    }

    @Override
    protected void initData() {
        orderId = getIntent().getIntExtra("orderNumber", 0);
        // The recycler setup has to come before the fetch, because setOrderData fills list and
        // calls adapter, which are created only here.
        initRecyclerView();
        getOrderDetail();
    }

    private void getOrderDetail() {
        // The controller is created lazily here. deleteOrder, confirmOrder, confirmComplete and
        // cancelOrder use the field without this check, so they depend on this method having run
        // first.
        if (orderController == null) {
            orderController = new OrderController();
        }
        orderController.getOrderDetailNew(orderId + "", UserUtil.getInstanse().getToken(), this, new onCallBack<OrderDetailNewBean>() {

            @Override
            public void onSuccess(OrderDetailNewBean detailBean) {
                // After confirmOrder or confirmComplete, the pending message is shown when the
                // reload succeeds and is cleared so it appears only once.
                if (isShowSuccessText) {
                    isShowSuccessText = false;
                    showSuccessToast(successText);
                }
                dismissProgressDialog();
                // The data is rendered before the loading layout is hidden, so the screen never
                // shows empty fields.
                setOrderData(detailBean.getData());
                hideLoadingLayout();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                setLoadingError(msg);
                // The action before this reload did succeed, so its pending text is still shown
                // once; the flag is cleared so nothing stale is shown on the next reload.
                if (isShowSuccessText) {
                    isShowSuccessText = false;
                    showSuccessToast(successText);
                }
            }
        });
    }

    private void setOrderData(OrderDetailNewBean.DataBean data) {
        // Kept so that later clicks (copy, pay, after-sale) act on the order that is currently
        // shown.
        this.data = data;
        OrderDetailNewBean.DataBean.OrderAddressBean address = data.getOrderAddress();
        if (address != null) {
            XUtil.setText(tvName, address.getReceiver());
            // Masks the middle of the mobile number: 12345678901 keeps characters 0 to 2 and from
            // 7 on, giving 123****8901. Numbers of 7 characters or fewer leave tvPhone unchanged.
            if (address.getMobile() != null && address.getMobile().length() > 7)
                XUtil.setText(tvPhone, address.getMobile().substring(0, 3) + "****" +
                        address.getMobile().substring(7, address.getMobile().length()));
            XUtil.setText(tvAddr, address.getProvince() + address.getCity()
                    + address.getArea() + address.getAddr());
        }
        // The brand logo path from the server is appended to the image base URL, with a default
        // drawable used as placeholder.
        ImageUtil.setImage(this, NetWorkLink.baseUrl_IMG_empty + data.getBrandLogo(), ivLogo, R.drawable.img_defaultimg);
        XUtil.setText(tvBrandName, data.getBrandName());
        // The list is cleared and refilled, then the adapter is notified so the goods rows redraw
        // with the new items and status.
        list.clear();
        list.addAll(data.getOrderItemList());
        adapter.notifyDataSetChanged();

        // Each known status sets the header texts and which of the three bottom buttons are
        // visible. A status not matched below leaves the texts and visibilities from the previous
        // render or the layout.
        orderStatus = data.getStatus();
        // Awaiting payment: the left button reads cancel and the right reads pay; onViewClicked
        // sends them to showReasonDialog and goPay.
        if (orderStatus == 110) {
            XUtil.setText(progress_state, "等待付款");
            XUtil.setText(progress_summary, "等待买家付款");
            tvBottomLeft.setVisibility(View.VISIBLE);
            tvBottomRight.setVisibility(View.VISIBLE);
            tvBottomRight2.setVisibility(View.GONE);
            tvBottomLeft.setText("取消订单");
            tvBottomRight.setText("去支付");
        } else if (orderStatus == 120) {
            XUtil.setText(progress_state, "等待收单");
            XUtil.setText(progress_summary, "等待商家收单发货");
            tvBottomLeft.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.GONE);
            tvBottomRight2.setVisibility(View.VISIBLE);
            tvBottomRight2.setText("取消订单");
        } else if (orderStatus == 130) {
            XUtil.setText(progress_state, "等待发货");
            XUtil.setText(progress_summary, "商家已接单，正在安排发货");
            tvBottomLeft.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.GONE);
            tvBottomRight2.setVisibility(View.GONE);
        } else if (orderStatus == 160) {
            XUtil.setText(progress_state, "交易中");
            XUtil.setText(progress_summary, "订单售后中");
            tvBottomLeft.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.GONE);
            tvBottomRight2.setVisibility(View.GONE);
        } else if (orderStatus == 140) {
            XUtil.setText(progress_state, "等待收货");
            XUtil.setText(progress_summary, "商品寄送中，等待买家收货");
            tvBottomLeft.setVisibility(View.GONE);
            tvBottomRight2.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.VISIBLE);
            tvBottomLeft.setText("申请售后");
            tvBottomRight.setText("确认收货");
        } else if (orderStatus == 180) {
            XUtil.setText(progress_state, "已完成");
            XUtil.setText(progress_summary, "订单已完成");
            tvBottomLeft.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.VISIBLE);
            tvBottomRight2.setVisibility(View.GONE);
            tvBottomRight.setText("确认完成");
        } else if (orderStatus == 199) {
            XUtil.setText(progress_state, "交易完成");
            XUtil.setText(progress_summary, "交易完成");
            tvBottomLeft.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.GONE);
            tvBottomRight2.setVisibility(View.VISIBLE);
            tvBottomRight2.setText("删除订单");

        } else if (orderStatus == 115) {
            XUtil.setText(progress_state, "交易取消");
            XUtil.setText(progress_summary, "订单超时未支付，自动关闭");
            tvBottomLeft.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.GONE);
            tvBottomRight2.setVisibility(View.GONE);
        } else if (orderStatus == 116) {
            XUtil.setText(progress_state, "交易取消");
            XUtil.setText(progress_summary, "买家取消未支付订单");
            tvBottomLeft.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.GONE);
            tvBottomRight2.setVisibility(View.GONE);
        } else if (orderStatus == 117) {
            XUtil.setText(progress_state, "交易取消");
            XUtil.setText(progress_summary, "商家取消订单");
            tvBottomLeft.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.GONE);
            tvBottomRight2.setVisibility(View.GONE);
        } else if (orderStatus == 118) {
            XUtil.setText(progress_state, "交易取消");
            XUtil.setText(progress_summary, "买家取消已支付订单");
            tvBottomLeft.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.GONE);
            tvBottomRight2.setVisibility(View.GONE);
        } else if (orderStatus == 190) {
            XUtil.setText(progress_state, "交易关闭");
            XUtil.setText(progress_summary, "所有商品售后成功");
            tvBottomLeft.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.GONE);
            tvBottomRight2.setVisibility(View.GONE);
        }


        // The order number line is written only when a number is present; otherwise the previous
        // text stays.
        if (!TextUtils.isEmpty(data.getOrderNumber())) {
            XUtil.setText(tvOrderSn, "订单编号：" + data.getOrderNumber());
        }

        XUtil.setText(tvOrderTime, "下单时间：" + data.getCreateTime());
        // Each time row is hidden when its timestamp is empty, so the pay, ship and receive rows
        // appear only as the order moves forward.
        if (TextUtils.isEmpty(data.getPayTime()))
            XUtil.setGone(rlPayTime, true);
        else {
            XUtil.setGone(rlPayTime, false);
            XUtil.setText(tvOrderPayTime, "支付时间：" + data.getPayTime());
        }

        if (TextUtils.isEmpty(data.getDvyTime()))
            XUtil.setGone(rlSendTime, true);
        else {
            XUtil.setGone(rlSendTime, false);
            XUtil.setText(tvSendTime, "发货时间：" + data.getDvyTime());
        }
        if (TextUtils.isEmpty(data.getTakeTime()))
            XUtil.setGone(rlReceivingTime, true);
        else {
            XUtil.setGone(rlReceivingTime, false);

            XUtil.setText(tvReceivingTime, "收货时间：" + data.getTakeTime());
        }


        // The count shown is getProductNums, labelled as the number of kinds of goods.
        XUtil.setText(tvGoodsCount, "商品总额（" + data.getProductNums() + "种）");
        XUtil.setText(tvGoodsTotalPrice, "¥ " + FormatUtil.setDoubleToString(data.getTotal()));
        XUtil.setText(tvExpressPrice, "+ ¥" + FormatUtil.setDoubleToString(data.getFreightAmount()));
        // Unpaid orders show goods total plus freight, for example 100 + 10 giving ¥ 110 after
        // FormatUtil, and hide the balance row.
        if (orderStatus == 110) {
            XUtil.setText(tvOrderTotalPrice, "¥ " + FormatUtil.setDoubleToString(data.getTotal() + data.getFreightAmount()));
            layoutBalancePrice.setVisibility(View.GONE);
        } else {
            layoutBalancePrice.setVisibility(View.VISIBLE);
            // Paid orders show the actual total minus the balance used, clamped at zero: 50 − 60 =
            // −10 is shown as 0.
            double reallyPay = data.getActualTotal() - data.getBalancePay();
            if (reallyPay < 0)
                reallyPay = 0;
            XUtil.setText(tvOrderTotalPrice, "¥ " + FormatUtil.setDoubleToString(reallyPay));
        }
        // The balance deduction text is written even when its row is hidden, so it is current if a
        // later render shows the row.
        XUtil.setText(tvBalancePrice, "- ¥" + FormatUtil.setDoubleToString(data.getBalancePay()));
    }

    @OnClick({R.id.icon_customer_service, R.id.tvBottomRight2, R.id.btn_to_copy, R.id.tvBottomLeft, R.id.tvBottomRight})
    public void onViewClicked(View view) {

        // A second guard against repeated taps, on top of the debouncing listener in the binder; a
        // click judged a double click does nothing.
        if (ClickUtil.isDoubleClick())
            return;
        switch (view.getId()) {

            case R.id.btn_to_copy:
                // Copies the order number from data, so it relies on a load having succeeded.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", data.getOrderNumber());
                cm.setPrimaryClip(mClipData);
                showSuccessToast("已复制到剪贴板");
                break;

            // The left button has an action only for status 110 (cancel) or 199 (delete); for any
            // other status the click does nothing.
            case R.id.tvBottomLeft:
                if (orderStatus == 110)
                    showReasonDialog();
                else if (orderStatus == 199) {
                    showDeleteDialog();
                }
                break;

            // The right button means pay for 110, confirm receipt for 140 and confirm completion
            // for 180, matching the labels set in setOrderData.
            case R.id.tvBottomRight:

                if (orderStatus == 110)
                    goPay();
                else if (orderStatus == 140) {
                    showConfirmDialog();
                } else if (orderStatus == 180) {
                    showComplete();
                }
                break;
            // The second right button cancels for 120 and deletes for 199, again matching its
            // label.
            case R.id.tvBottomRight2:
                if (orderStatus == 120)
                    showReasonDialog();
                else if (orderStatus == 199) {
                    showDeleteDialog();
                }
                break;

            case R.id.icon_customer_service:
                showCustomerServiceDialog();
                break;
        }
    }

    /**
     * Creates the goods list and its adapter. Must run before the first setOrderData, which fills
     * list and refreshes adapter.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getApplicationContext())
        );
        list = new ArrayList<>();
        adapter = new CommonAdapter<OrderDetailNewBean.DataBean.OrderItemListBean>
                (getApplicationContext(), R.layout.item_order_goods, list) {
            @Override
            protected void convert(ViewHolder holder, final OrderDetailNewBean.DataBean.OrderItemListBean s, int position) {
                // Each row shows the image, name, SKU with quantity, and line price = unit price ×
                // quantity, for example 12.5 × 2 giving 25.
                String img = s.getPic();
                holder.setImageViewByGlide(R.id.iv, NetWorkLink.baseUrl_IMG_empty
                        + img);
                holder.setText(R.id.tvTitle, s.getProdName());
                holder.setText(R.id.tvSize, s.getSkuName() + " x" + s.getProdCount());
                holder.setText(R.id.tvPrice, "¥ " + FormatUtil.setDoubleToString(s.getPrice() * s.getProdCount()));
                TextView tv1 = holder.getView(R.id.tvBackup);
                TextView tv2 = holder.getView(R.id.tvBackup2);
                // For statuses other than 140 and 180, a row with a return status shows the status
                // label. A row without one shows the after-sale button only while the order is
                // 160.
                if (orderStatus != 140 && orderStatus != 180) {
                    String returnMoneySts = s.getReturnMoneySts();
                    if (returnMoneySts != null) {
                        // Return codes 210 to 250 map to labels, with 210 and 250 sharing one. An
                        // unlisted code sets no text, so tv1 is shown with whatever text it last
                        // held.
                        if (returnMoneySts.equals("210")) {
                            tv1.setText("退货退款关闭");
                        } else if (returnMoneySts.equals("215")) {
                            tv1.setText("退货申请中");
                        } else if (returnMoneySts.equals("220")) {
                            tv1.setText("商家同意退货");
                        } else if (returnMoneySts.equals("225")) {
                            tv1.setText("买家已发货");
                        } else if (returnMoneySts.equals("230")) {
                            tv1.setText("退货成功退款中");
                        } else if (returnMoneySts.equals("235")) {
                            tv1.setText("商家已确认退款");
                        } else if (returnMoneySts.equals("240")) {
                            tv1.setText("退货退款成功");
                        } else if (returnMoneySts.equals("245")) {
                            tv1.setText("部分退款成功");
                        } else if (returnMoneySts.equals("250")) {
                            tv1.setText("退货退款关闭");
                        }
                        tv1.setVisibility(View.VISIBLE);
                        tv2.setVisibility(View.GONE);
                    } else {
                        //显示售后
                        tv2.setVisibility(View.GONE);
                        tv1.setVisibility(View.GONE);
                        if (orderStatus == 160) {
                            tv2.setVisibility(View.VISIBLE);
                            tv1.setVisibility(View.GONE);

                        }
                    }
                } else {
                    // For 140 and 180, the after-sale button depends on the order-level
                    // isApplyRefund flag. A return status on the row then replaces the button with
                    // the label.
                    tv2.setVisibility(View.GONE);
                    tv1.setVisibility(View.GONE);
                    if (data.isApplyRefund) {
                        tv2.setVisibility(View.VISIBLE);
                    }
                    String returnMoneySts = s.getReturnMoneySts();
                    if (returnMoneySts != null) {
                        if (returnMoneySts.equals("210")) {
                            tv1.setText("退货退款关闭");
                        } else if (returnMoneySts.equals("215")) {
                            tv1.setText("退货申请中");
                        } else if (returnMoneySts.equals("220")) {
                            tv1.setText("商家同意退货");
                        } else if (returnMoneySts.equals("225")) {
                            tv1.setText("买家已发货");
                        } else if (returnMoneySts.equals("230")) {
                            tv1.setText("退货成功退款中");
                        } else if (returnMoneySts.equals("235")) {
                            tv1.setText("商家已确认退款");
                        } else if (returnMoneySts.equals("240")) {
                            tv1.setText("退货退款成功");
                        } else if (returnMoneySts.equals("245")) {
                            tv1.setText("部分退款成功");
                        } else if (returnMoneySts.equals("250")) {
                            tv1.setText("退货退款关闭");
                        }
                        tv1.setVisibility(View.VISIBLE);
                        tv2.setVisibility(View.GONE);

                    }

                }
                // The listener is set on every bind, so a recycled row opens the dialog for the
                // item it currently shows.
                tv2.setOnClickListener(v -> showAfterSaleDialog(s));
            }
        }

        ;
        // Nested scrolling is turned off so the list moves with its enclosing layout instead of
        // scrolling on its own.
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }


    /**
     * The dialog's cancel button (online service) opens the chat screen, and its confirm button
     * (phone service) starts a call.
     */
    private void showCustomerServiceDialog() {
        DialogUtil.showDefaultDialog(this, "联系客服", "请选择联系方式"
                , "在线客服", "电话客服", new DialogUtil.DialogClickLisenter() {
                    @Override
                    public void cancel() {
                        toChatActivity();
                    }

                    @Override
                    public void confirm() {
                        callPhone();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }

    /**
     * On confirm, the return screen is launched with this row's item; cancel and dismiss do
     * nothing.
     */
    private void showAfterSaleDialog(OrderDetailNewBean.DataBean.OrderItemListBean s) {
        DialogUtil.showDefaultDialog(this, "申请售后"
                , "您要申请售后吗？", "取消", "确认", new DialogUtil.DialogClickLisenter() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confirm() {
                        ReturnGoodsActivity.launch(OrderDetailActivity.this,s);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }

    /**
     * Asks for the call permission and dials only if it is granted; the subscription handle is not
     * kept, which is why the lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private void callPhone() {
        new RxPermissions(this).request(
                Manifest.permission.CALL_PHONE
        ).subscribe(b -> {
            if (b)
                Util.call(this, "4001234567");
        });

    }

    private void toChatActivity() {
        // The conversation is looked up by the customer-service account stored in Preferences. Its
        // official account name, if any, becomes the chat title; otherwise the title is null.
        Conversation conversation = ChatClient.getInstance().chatManager().getConversation(Preferences.getInstance().getCustomerAccount());

        String titleName = null;
        if (conversation.officialAccount() != null) {
            titleName = conversation.officialAccount().getName();
        }

        Intent intent = new IntentBuilder(this)
                .setTargetClass(ChatActivity.class)
                .setServiceIMNumber("YOUR_KEFU_IM_NUMBER")
                .setTitleName(titleName)
                .setShowUserNick(true)
                .build();

        startActivity(intent);
    }

    /**
     * Only the "received" confirm button acts, calling confirmOrder; the other choices close the
     * dialog.
     */
    private void showConfirmDialog() {
        DialogUtil.showDefaultDialog(this, "确认收货"
                , "您是否已收到该订单商品？", "未收货"
                , "已收货", getResources().
                        getColor(R.color.color_main)
                , getResources().getColor(R.color.color_main)
                , new DialogUtil.DialogClickLisenter() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confirm() {
                        confirmOrder();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }

    /**
     * On "yes", confirmComplete marks the order done and reloads it.
     */
    private void showComplete() {
        DialogUtil.showDefaultDialog(this, "确认完成"
                , "确认完成该订单？", "否"
                , "是", getResources().
                        getColor(R.color.color_main), getResources().getColor(R.color.color_main)
                , new DialogUtil.DialogClickLisenter() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confirm() {
                        confirmComplete();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }

    /**
     * On confirm, deleteOrder is sent; cancel and dismiss leave the order unchanged.
     */
    private void showDeleteDialog() {
        DialogUtil.showDefaultDialog(this, "删除订单"
                , "确认删除此订单？", "取消"
                , "确定", getResources().getColor(R.color.color_main), getResources().getColor(R.color.color_main)
                , new DialogUtil.DialogClickLisenter() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confirm() {
                        deleteOrder();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }

    private void deleteOrder() {
        // The progress dialog is not dismissed on success, because the screen finishes. The event
        // tells the order list to reload without this order.
        showProgressDialog();
        orderController.deleteOrderNew(orderId + "", UserUtil.getInstanse().getToken(), this, new onCallBack<TokenBean>() {
            @Override
            public void onSuccess(TokenBean tokenBean) {
                isShowSuccessText = true;
                successText = "删除成功";
                showSuccessToast(successText);
                finish();
                //刷新订单页面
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
     * On success, the pending text is set and the detail is reloaded; getOrderDetail's callback
     * then dismisses the progress dialog and shows the text.
     */
    private void confirmOrder() {
        showProgressDialog();
        orderController.confirmOrderNew(orderId + "", UserUtil.getInstanse().getToken(), this, new onCallBack<TokenBean>() {
            @Override
            public void onSuccess(TokenBean tokenBean) {
                isShowSuccessText = true;
                successText = "确认成功";
                getOrderDetail();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * Follows the same flow as confirmOrder, but with the complete endpoint used for status 180.
     */
    private void confirmComplete() {
        showProgressDialog();
        orderController.confirmComplete(orderId + "", UserUtil.getInstanse().getToken(),
                this, new onCallBack<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean tokenBean) {
                        isShowSuccessText = true;
                        successText = "确认成功";
                        getOrderDetail();
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissProgressDialog();
                        showErrorToast(msg);
                    }
                });
    }

    /**
     * Sends the reason text picked in showReasonDialog and closes the screen on success, telling
     * the order list to reload as deleteOrder does. The pending text set here is never shown by a
     * reload, because finish follows right after.
     */
    private void cancelOrder() {
        showProgressDialog();
        orderController.cancelOrderNew(orderId + "", causeReasonPositionStr, UserUtil.getInstanse().getToken(), this,
                new onCallBack<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean tokenBean) {
                        isShowSuccessText = true;
                        successText = "取消成功";
                        showSuccessToast(successText);
                        finish();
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
     * 去支付
     */
    private void goPay() {
        // The balance to deduct is the smaller of balance and actual total: actual 80 with balance
        // 30 gives 30, while actual 20 with balance 30 gives 20.
        double reduceBalance;
        if (data.getActualTotal() - data.getBalancePay() > 0) {
            reduceBalance = data.getBalancePay();
        } else {
            reduceBalance = data.getActualTotal();
        }
        // The order number is passed twice, once as a string built by concatenation; the pay
        // screen's result comes back through onActivityResult.
        PayActivity.launchForResult(this, data.getProductNums(),
                data.getTotal(), data.getFreightAmount(), reduceBalance, data.getOnlinePay(),
                "" + data.getOrderNumber(), data.getOrderNumber());
    }

    //支付监听
    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        super.handlerEventMessage(messageEvent);
        // "refresh_orderDetail" reloads with a progress dialog. "weChatPay" carries the pay result
        // in position, where 0 means success. The two checks are independent.
        if (messageEvent.getMessage().equals("refresh_orderDetail")) {
            showProgressDialog();
            getOrderDetail();

        }
        if (messageEvent.getMessage().equals("weChatPay")) {
            int code = messageEvent.getPosition();
            if (code == 0)
                paySuccess();
            else
                payFail();
        }
    }

    private void payFail() {
        showErrorToast("支付失败");
    }

    /**
     * After a successful payment, the detail is reloaded so the status and buttons move past
     * awaiting payment.
     */
    private void paySuccess() {
        showSuccessToast("支付成功");
        showProgressDialog();
        getOrderDetail();
    }

    /**
     * Opens the bottom cancel-reason sheet. The chosen reason is kept in causeReasonPosition and
     * causeReasonPositionStr across openings, and cancelOrder sends that text.
     */
    private void showReasonDialog() {
        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {

            @Override
            public int getLayoutId() {
                return R.layout.dialog_cancel_reason;
            }

            @Override
            public void initView(Dialog dialog, View conentView) {
                ImageView shut = conentView.findViewById(R.id.shut_up_pop);
                shut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView btnCancle = conentView.findViewById(R.id.tv_cancle);
                // The cancel button starts disabled until a reason text exists; once any reason
                // has been picked, later openings start enabled.
                if (TextUtils.isEmpty(causeReasonPositionStr))
                    btnCancle.setEnabled(false);
                RadioGroup radioGroup = conentView.findViewById(R.id.
                        radio_group);
                RadioButton radioButton1 = conentView.findViewById(R.id.rb_01);
                RadioButton radioButton2 = conentView.findViewById(R.id.rb_02);
                RadioButton radioButton3 = conentView.findViewById(R.id.rb_03);
                RadioButton radioButton4 = conentView.findViewById(R.id.rb_04);
                // Cancels only when a radio button is checked, so a reason remembered from before
                // still has to be picked again in this sheet.
                btnCancle.setOnClickListener(v -> {
                            if (radioGroup.getCheckedRadioButtonId() == -1)
                                showErrorToast("请选择取消原因");
                            else {
                                // The request is started before the sheet is dismissed; its
                                // outcome arrives in cancelOrder's callback.
                                cancelOrder();
                                dialog.dismiss();
                            }

                        }
                );
                if (causeReasonPosition == 1) {
                    radioButton1.setChecked(true);
                } else if (causeReasonPosition == 2) {
                    radioButton2.setChecked(true);
                } else if (causeReasonPosition == 3) {
                    radioButton3.setChecked(true);
                } else if (causeReasonPosition == 4) {
                    radioButton4.setChecked(true);
                }
                radioGroup.clearCheck();
                // Each radio click stores both the number and the reason text sent to the server,
                // and enables the cancel button.
                radioButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        causeReasonPosition = 1;
                        causeReasonPositionStr = "商品无货";
                        btnCancle.setEnabled(true);
                    }
                });
                radioButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        causeReasonPosition = 2;
                        causeReasonPositionStr = "不想要了";
                        btnCancle.setEnabled(true);
                    }
                });
                radioButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        causeReasonPosition = 3;
                        btnCancle.setEnabled(true);
                        causeReasonPositionStr = "商品信息填写错误";
                    }
                });
                radioButton4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        causeReasonPosition = 4;
                        btnCancle.setEnabled(true);
                        causeReasonPositionStr = "地址信息填写错误";
                    }
                });
            }

            @Override
            public void onDismiss() {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns RESULT_OK reloads the order, whatever the request code; this is
        // how a finished payment refreshes the screen.
        if (resultCode == RESULT_OK) {
            getOrderDetail();
        }
    }
}
