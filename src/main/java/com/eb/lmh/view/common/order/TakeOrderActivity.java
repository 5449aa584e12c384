/*
 * Builds an order confirmation screen for either shop cart goods or one cloud-warehouse goods
 * bundle, chosen by which intent extra is present. For cart goods, initData fetches a unit postage
 * price and then the order count, multiplies the two, and fills in the price labels. For cloud
 * goods, it builds a MiniProPlaceBean from the bundle and charges its sell-price total with no
 * postage. Submitting first loads the account balance into currentBalance, then posts the order,
 * splits the payable amount between balance and remainder for PayActivity, and finishes. The pay
 * dialogs, the Alipay and WeChat callbacks and the result dialogs share isPay, payChannel,
 * orderNumber and totalPay.
 */
package com.eb.lmh.view.common.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.AliPayUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.adapter.TakeOrderAdapter;
import com.eb.lmh.bean.AboutBean;
import com.eb.lmh.bean.AddressListBean;
import com.eb.lmh.bean.CloudGoodsBean;
import com.eb.lmh.bean.MiniProPlaceBean;
import com.eb.lmh.bean.OrderCountBean;
import com.eb.lmh.bean.PersonalCenterBean;
import com.eb.lmh.bean.PostageBean;
import com.eb.lmh.bean.ShopCartBean;
import com.eb.lmh.bean.SubmitOrderBean;
import com.eb.lmh.bean.WxPayBean;
import com.eb.lmh.controller.ClauseController;
import com.eb.lmh.controller.OrderController;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.ShopCartController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.XUtil;
import com.eb.lmh.view.common.WebviewLoadDataActivity;
import com.eb.lmh.view.common.addr.AddressListActivity;
import com.eb.lmh.wxapi.WXPayUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认订单页面
 */
public class TakeOrderActivity extends BaseNoScrollActivity {
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvPhone)
    TextView tvPhone;
    @Bind(R.id.tvDefault)
    TextView tvDefault;
    @Bind(R.id.tvProxy)
    TextView tvProxy;
    @Bind(R.id.tvAddr)
    TextView tvAddr;
    @Bind(R.id.clAddr)
    ConstraintLayout clAddr;
    @Bind(R.id.tvAllPrice)
    TextView tvAllPrice;
    @Bind(R.id.tvExpensesPrice)
    TextView tvExpensesPrice;
    @Bind(R.id.tvPayPrice)
    TextView tvPayPrice;
    @Bind(R.id.tvSubmitPrice)
    TextView tvSubmitPrice;
    @Bind(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * Delivery address. It comes from the intent, is replaced when the address picker returns, and
     * its id is sent by submitOrder.
     */
    AddressListBean.DataBean address;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.the_smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Adapter over seletedList, which is the same list getOrderCount sums.
     */
    TakeOrderAdapter takeOrderAdapter;
    @Bind(R.id.tvGoodsCount)
    TextView tvGoodsCount;

    /**
     * Each controller is created on first use by the method that needs it.
     */
    ShopCartController shopCartController;
    OrderController orderController;
    PersonalController personalController;
    ClauseController clauseController;
    /**
     * Comma-joined selected cart ids built in getOrderCount. The same string goes to the order
     * count request and to submitOrderNew.
     */
    String cartId = "";
    /**
     * setCloudPrice replaces any value read from the intent. In cloud mode this bean is the
     * request body of submitCloudOrder.
     */
    MiniProPlaceBean miniProPlaceBean;//小程序订单或云仓订单
    CloudGoodsBean.Goods cloudGoods;
    /**
     * Holds the unit postage from getPostage, then the total after multiplying by the order count.
     * For example, 8 per order times 3 orders gives 24.
     */
    float postagePrice;
    /**
     * Sum of price times quantity over the cart items. It is only added to with +=, so each run of
     * getOrderCount adds to the earlier total.
     */
    float totalPrice;
    /**
     * totalPrice plus postagePrice for cart orders, or sellpriceTotal for cloud orders. The
     * balance split and the pay dialogs compare it with currentBalance.
     */
    float totalPay;

    /**
     * putExtra needs the list itself to be Serializable at runtime. The cast only satisfies the
     * compiler.
     */
    public static void launch(Context context, AddressListBean.DataBean address, List<ShopCartBean.DataBean> meltBeanList) {
        context.startActivity(new Intent(context, TakeOrderActivity.class).putExtra("address", address).putExtra("listGoods", (Serializable) meltBeanList));
    }

    /**
     * Cloud launches pass no goods list, so initData falls back to an empty one.
     */
    public static void launch(Context context, AddressListBean.DataBean address, CloudGoodsBean.Goods cloudGoods) {
        context.startActivity(new Intent(context, TakeOrderActivity.class).putExtra("address", address).putExtra("CloudGoodsBean", cloudGoods));
    }

    /**
     * initData reads bound fields such as recyclerView and smartRefreshLayout, so they must
     * already be bound when it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_order);
        ButterKnife.bind(this);
    }


    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "订单确认";
    }

    @Override
    protected void initData() {
        // Each extra is null when the launcher did not put it.
        address = (AddressListBean.DataBean) getIntent().getSerializableExtra("address");
        miniProPlaceBean = (MiniProPlaceBean) getIntent().getSerializableExtra("miniProPlaceBean");
        cloudGoods = (CloudGoodsBean.Goods) getIntent().getSerializableExtra("CloudGoodsBean");
        seletedList = (List<ShopCartBean.DataBean>) getIntent().getSerializableExtra("listGoods");
        // A cloudGoods extra selects cloud mode. cloudAccess later picks submitCloudOrder over
        // submitOrder in getBalance.
        if (cloudGoods == null) {
            cloudAccess = false;
            // Starts the async chain getPostage, then getOrderCount, then setPrice. Each step runs
            // only after the previous request succeeds.
            getPostage();
        } else {
            cloudAccess = true;
            setCloudPrice();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Cloud launches carry no list, so an empty list keeps the adapter and getOrderCount
        // working.
        if (seletedList == null) {
            seletedList = new ArrayList<>();
        }
        takeOrderAdapter = new TakeOrderAdapter(seletedList, this);
        recyclerView.setAdapter(takeOrderAdapter);
        recyclerView.setNestedScrollingEnabled(false);//关闭嵌套滑动
        // Pull-to-refresh and load-more are both off, so the page data is loaded only through
        // initData's own calls.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        // The agreement link handled by the tv_right click is hidden on this screen.
        tvRight.setVisibility(View.GONE);
        // setAddress dereferences address directly, so every launch must supply a non-null
        // address.
        setAddress(address);
    }

    /**
     * 获取购物车列表
     */
    private void getCartList() {
        // Both callbacks only stop the load-more indicator. The returned cart data is not stored.
        if (shopCartController == null) {
            shopCartController = new ShopCartController();
        }
        shopCartController.getCartsNew(NetWorkLink.page_limit + "", page + "", UserUtil.getInstanse().getToken(), this, new onCallBack<ShopCartBean>() {
            @Override
            public void onSuccess(ShopCartBean shopCartBean) {
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String msg) {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 赋值云仓订单数据
     */
    private void setCloudPrice() {
        // Every child goods becomes a GoodsListBean carrying the bundle's brand id. The bundle's
        // recipient fields become the AddressBean.
        List<MiniProPlaceBean.GoodsListBean> childGoodsList = new ArrayList<>();
        List<CloudGoodsBean.ChildGoods> cloudChildGoodsList = cloudGoods.getGoodsList();
        // The early return happens before miniProPlaceBean and totalPay are set and before the
        // loading layout is hidden. In that case totalPay stays 0.
        if (cloudChildGoodsList == null || cloudChildGoodsList.size() == 0) {
            showErrorToast("请添加商品");
            return;
        }
        for (CloudGoodsBean.ChildGoods childGoods : cloudChildGoodsList) {
            MiniProPlaceBean.GoodsListBean goodsListBean = new MiniProPlaceBean.GoodsListBean(cloudGoods.getBrandId(), childGoods.getGoodId(), childGoods.getSpecificationId(),
                    childGoods.getNum(), childGoods.getOpenId());
            childGoodsList.add(goodsListBean);
        }
        MiniProPlaceBean.AddressBean addressBean = new MiniProPlaceBean.AddressBean(cloudGoods.getAddress(), cloudGoods.getArea(),
                cloudGoods.getCity(), cloudGoods.getPeopleName(), cloudGoods.getPhone(), cloudGoods.getProvince());
        miniProPlaceBean = new MiniProPlaceBean(addressBean, cloudGoods.getOpenid(),
                cloudGoods.getPreorderId(), UserUtil.getInstanse().getUserId(), childGoodsList);

        hideLoadingLayout();
        // All three price labels show sellpriceTotal. The postage label is left untouched in cloud
        // mode.
        XUtil.setText(tvAllPrice, "¥ " + FormatUtil.setDoubleToString(cloudGoods.sellpriceTotal));
        XUtil.setText(tvPayPrice, "¥ " + FormatUtil.setDoubleToString(cloudGoods.sellpriceTotal));
        XUtil.setText(tvSubmitPrice, "¥ " + FormatUtil.setDoubleToString(cloudGoods.sellpriceTotal));
        setPriceCloud();
    }

    /**
     * 标题栏返回，通知刷新购物车
     */
    @Override
    public void onBackClick() {
        // Tells the cart screen to reload before leaving. onKeyDown posts the same event for the
        // hardware back key.
        EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
        super.onBackClick();
    }

    /**
     * 返回按钮点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is posted only for the back key. Every key still falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取运费
     */
    private void getPostage() {
        // getOrderCount and submitOrder use orderController without a null check and rely on it
        // being created here first.
        if (orderController == null) {
            orderController = new OrderController();
        }
        orderController.getPostage(this, new onCallBack<PostageBean>() {
            @Override
            public void onSuccess(PostageBean postageBean) {
                // When the response has no data, postagePrice stays 0, so the total postage is 0
                // whatever the count.
                if (postageBean.getData() != null) {
                    postagePrice = postageBean.getData().getPrice();
                }
                getOrderCount();
            }

            @Override
            public void onFail(String msg) {
                // The chain stops here, and the loading error replaces the page.
                setLoadingError(msg);
            }
        });
    }

    /**
     * goodsCount is the sum of item quantities across every group. Like totalPrice, it is only
     * ever added to.
     */
    int goodsCount;
    boolean cloudAccess = false;
    int page = NetWorkLink.first_page;
    List<ShopCartBean.DataBean> seletedList = new ArrayList<>();

    /**
     * 统计选中商品的数量和金额，并按订单数计算运费
     */
    private void getOrderCount() {
        StringBuilder cartIds = new StringBuilder();
        int size = seletedList.size();
        for (int i = 0; i < size; i++) {
            ShopCartBean.DataBean gs = seletedList.get(i);
            // Each group holds a cart list, and each cart entry carries a map of cart ids to their
            // selected flags.
            int gsSize = gs.getCartList().size();
            for (int j = 0; j < gsSize; j++) {
                HashMap<String, Boolean> selectedCartIds = gs.getCartList().get(j).getSelectedCartIds();
                Iterator<Map.Entry<String, Boolean>> iterator = selectedCartIds.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Boolean> entry = iterator.next();
                    // Only ids flagged true go into cartIds. Unboxing a null flag would throw a
                    // NullPointerException.
                    if (entry.getValue()) {
                        cartIds.append(entry.getKey() + ",");
                    }
                }
                // Count and price add up every cart entry in the group, whether its ids are
                // selected or not. For example, price 12.5 with quantity 2 adds 2 to goodsCount
                // and 25 to totalPrice.
                goodsCount += gs.getCartList().get(j).getNum();
                totalPrice += gs.getCartList().get(j).getPrice() * gs.getCartList().get(j).getNum();
            }

        }
        // Drops the trailing comma, so "12,15," becomes "12,15". With no selected id, cartIds is
        // empty and substring(0, -1) throws StringIndexOutOfBoundsException.
        cartId = cartIds.substring(0, cartIds.length() - 1);
        orderController.getOrderCount(cartId, this, new onCallBack<OrderCountBean>() {
            @Override
            public void onSuccess(OrderCountBean orderCountBean) {
                if (orderCountBean.getData() != null) {
                    // The order count arrives as a string, and Integer.valueOf throws on
                    // non-numeric text. A count of "3" with unit postage 8 gives 24.
                    postagePrice = Integer.valueOf(orderCountBean.getData()) * postagePrice;
                }
                setPrice();
            }

            @Override
            public void onFail(String msg) {
                setLoadingError(msg);
            }
        });
    }


    /**
     * 订单金额
     */
    private void setPrice() {
        // Example: goods total 100 and postage 24 make totalPay 124. That value is shown as both
        // the pay price and the submit price.
        XUtil.setText(tvExpensesPrice, "¥ " + FormatUtil.setDoubleToString(postagePrice));
        XUtil.setText(tvGoodsCount, "商品总额（" + goodsCount + "件）");
        totalPay = totalPrice + postagePrice;
        XUtil.setText(tvAllPrice, "¥ " + FormatUtil.setDoubleToString(totalPrice));
        XUtil.setText(tvPayPrice, "¥ " + FormatUtil.setDoubleToString(totalPay));
        XUtil.setText(tvSubmitPrice, "¥ " + FormatUtil.setDoubleToString(totalPay));
        hideLoadingLayout();
    }

    /**
     * Cloud orders have no postage, so the payable amount is the bundle total.
     */
    private void setPriceCloud() {
        totalPay = cloudGoods.sellpriceTotal;
        hideLoadingLayout();
    }

    /**
     * 设置收货地址
     */
    private void setAddress(AddressListBean.DataBean address) {
        XUtil.setText(tvName, address.getName());
        // Masking needs at least 11 characters because substring(7, 11) reads up to index 10.
        // "13812345678" becomes "138****5678", and a shorter or null phone shows empty.
        if (address.getPhone() != null && address.getPhone().length() > 10) {
            XUtil.setText(tvPhone, address.getPhone().substring(0, 3) + "****" + address.getPhone().substring(7, 11));
        } else {
            XUtil.setText(tvPhone, "");
        }
        // The province, city and area id fields are joined with the street address and no
        // separators.
        XUtil.setText(tvAddr, address.getProvinceId() + address.getCityId() + address.getAreaId() + address.getAddress());
        // Each tag shows only when its flag is exactly 1.
        XUtil.setVisible(tvDefault, address.getIsDefault() == 1);
        XUtil.setVisible(tvProxy, address.getIsTake() == 1);
    }

    @OnClick({R.id.clAddr, R.id.tvSubmit, R.id.tv_right})
    public void onViewClicked(View view) {
        // ClickUtil drops a second tap close after the first, on top of the binder's debouncing
        // listener.
        if (!ClickUtil.isDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_right:
                    getUserAgree();
                    break;
                case R.id.clAddr:
                    // onActivityResult matches request code 1 to read the chosen address.
                    AddressListActivity.launchForResult(this, 1);
                    break;
                case R.id.tvSubmit:
                    // Submitting always fetches the balance first, because the payment split needs
                    // currentBalance.
                    getBalance();
                    break;
            }
        }
    }


    /**
     * 获取账户余额后提交订单
     */
    private void getBalance() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        // This progress dialog stays open on success. The submit callbacks dismiss it later.
        showProgressDialog();
        personalController.getPersonalCenter(UserUtil.getInstanse().getToken(), this, new onCallBack<PersonalCenterBean>() {
            @Override
            public void onSuccess(PersonalCenterBean personalCenterBean) {
                // Saved for the split between balance and external payment made after submission.
                currentBalance = personalCenterBean.getData().getBalance();
                if (cloudAccess) {
                    submitCloudOrder();
                } else {
                    submitOrder();
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * 获取用户协议
     */
    private void getUserAgree() {
        if (clauseController == null) {
            clauseController = new ClauseController();
        }
        clauseController.getUserAgree(this, new onCallBack<AboutBean>() {
            @Override
            public void onSuccess(AboutBean aboutBean) {
                // Only the first agreement entry is used; an empty data list would throw here. A
                // failed request is silently ignored.
                if (!TextUtils.isEmpty(aboutBean.getData().get(0).getContent()))
                    WebviewLoadDataActivity.launch(TakeOrderActivity.this, "用戶协议", aboutBean.getData().get(0).getContent(), 1);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    double currentBalance;

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Sends cartId from getOrderCount and the currently shown address id. It relies on
        // orderController created by getPostage.
        orderController.submitOrderNew(cartId, address.getId(), UserUtil.getInstanse().getToken(), TakeOrderActivity.this, new onCallBack<SubmitOrderBean>() {
            @Override
            public void onSuccess(SubmitOrderBean submitOrderBean) {
                dismissProgressDialog();
                // Both the cart and the order list are told to reload, because the cart items are
                // now an order.
                EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
                EventBus.getDefault().post(new MessageEvent("refresh_orderList"));
                // The order number is stored for the Alipay and WeChat requests and passed twice
                // to PayActivity.
                orderNumber = submitOrderBean.getData();
                double realPrice = 0;
                // realPrice is the part covered by balance, the smaller of the balance and the
                // payable amount. For example, with payable 130 and balance 50, realPrice is 50
                // and 80 remains. With balance 200, realPrice is 130 and the remainder passed is
                // 0.
                if (totalPay - currentBalance >= 0) {
                    realPrice = currentBalance;
                } else {
                    realPrice = totalPay;
                }
                // PayActivity gets the quantity, goods total, postage, balance part and remaining
                // part. finish removes this screen so back does not return to it.
                PayActivity.launch(TakeOrderActivity.this, goodsCount, totalPrice, postagePrice, realPrice, totalPay - realPrice, orderNumber, orderNumber);
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * 提交云仓订单
     * miniPro
     */
    private void submitCloudOrder() {
        if (orderController == null) {
            orderController = new OrderController();
        }
        orderController.submitCloudOrder(miniProPlaceBean, this, new onCallBack<SubmitOrderBean>() {
            @Override
            public void onSuccess(SubmitOrderBean submitOrderBean) {
                dismissProgressDialog();
                EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
                EventBus.getDefault().post(new MessageEvent("refresh_orderList"));
                orderNumber = submitOrderBean.getData();
                double realPrice = 0;
                // Same split as submitOrder. setPriceCloud made totalPay equal sellpriceTotal, so
                // the remainder below matches: total 60 with balance 100 gives 60 from balance and
                // 0 left.
                if (totalPay - currentBalance >= 0) {
                    realPrice = currentBalance;
                } else {
                    realPrice = totalPay;
                }
                // The count here is the number of child goods, not their quantities. Postage is 0
                // and the first order-number argument is empty.
                PayActivity.launch(TakeOrderActivity.this, cloudGoods.getGoodsList().size(),
                        cloudGoods.sellpriceTotal, 0,
                        realPrice, cloudGoods.sellpriceTotal - realPrice, "", orderNumber);
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * Written by the submit callbacks and read by getWechatPay and getAlipay.
     */
    String orderNumber = "";


    /**
     * 选择支付弹框
     */
    private void showPayDialog() {
        // The buttons only set isPay and dismiss. The real routing runs in the InitDialogView
        // onDismiss, so any dismissal that leaves isPay false opens the not-paid dialog.
        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_pay_info;
            }

            @Override
            public void initView(Dialog dialog, View conentView) {
                isPay = false;
                TextView tvPayPrice = conentView.findViewById(R.id.tvPayPrice);
                TextView tvBalancePrice = conentView.findViewById(R.id.tvBalancePrice);
                TextView tvRealPrice = conentView.findViewById(R.id.tvRealPrice);
                XUtil.setText(tvPayPrice, "¥ " + FormatUtil.setDoubleToString(totalPay));//订单总额
                // Example: total 130 and balance 50 show 50 from balance and 80 to pay. A balance
                // of 200 shows 130 from balance and ¥0.00.
                if (totalPay > currentBalance) {
                    XUtil.setText(tvBalancePrice, "¥ " + FormatUtil.setDoubleToString(currentBalance));
                    XUtil.setText(tvRealPrice, "¥ " + FormatUtil.setDoubleToString(totalPay - currentBalance));
                } else {
                    XUtil.setText(tvBalancePrice, "¥ " + FormatUtil.setDoubleToString(totalPay));
                    XUtil.setText(tvRealPrice, "¥0.00");
                }
                conentView.findViewById(R.id.tvCancel).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        isPay = false;
                        dialog.dismiss();
                    }
                });
                conentView.findViewById(R.id.tvPay).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        isPay = true;
                        dialog.dismiss();
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }

            @Override
            public void onDismiss() {
                if (isPay) {//跳转支付
                    // When the balance covers everything, getAlipay is still called. Its failure
                    // path treats a balance-success message as a paid order.
                    if (totalPay <= currentBalance) {//余额支付
                        getAlipay();
                    } else {//支付宝或者微信支付
                        showPayChannelDialog();
                    }
                } else {//未支付完成
                    showNoPayDialog();
                }
            }
        });
    }

    /**
     * Shared by both pay dialogs and reset when each opens. It becomes true only on a confirmed
     * payment, which keeps the not-paid dialog from appearing on dismissal.
     */
    boolean isPay = false;
    /**
     * 0 means no channel chosen, 1 means Alipay and 2 means WeChat.
     */
    int payChannel = 0;

    /**
     * 选择支付方式弹框
     */
    private void showPayChannelDialog() {
        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_pay_channel;
            }

            @Override
            public void initView(Dialog dialog, View conentView) {
                isPay = false;
                conentView.findViewById(R.id.tvCancel).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        isPay = false;
                        dialog.dismiss();
                    }
                });
                // Reset on every open so a choice from an earlier dialog does not carry over.
                payChannel = 0;
                ImageView ivAliPay = conentView.findViewById(R.id.ivAliPay);
                ImageView ivWechat = conentView.findViewById(R.id.ivWechat);
                conentView.findViewById(R.id.llAliPay).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        ivAliPay.setImageResource(R.drawable.gwc_icon_xz);
                        // Setting resource 0 clears the other option's tick, so only one channel
                        // looks selected.
                        ivWechat.setImageResource(0);
                        payChannel = 1;
                    }
                });
                conentView.findViewById(R.id.llWeChat).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        ivWechat.setImageResource(R.drawable.gwc_icon_xz);
                        ivAliPay.setImageResource(0);
                        payChannel = 2;
                    }
                });
                conentView.findViewById(R.id.tvConfirm).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {

                        // Confirming with no channel only shows a tip and leaves the dialog open.
                        if (payChannel == 0) {
                            showTipToast("请选择支付方式");
                        } else {
                            // isPay is set before dismiss so the onDismiss below does not open the
                            // not-paid dialog.
                            isPay = true;
                            if (payChannel == 1) {
                                getAlipay();
                            } else {
                                getWechatPay();

                            }
                            dialog.dismiss();
                        }

                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }

            @Override
            public void onDismiss() {
                if (!isPay) {
                    showNoPayDialog();
                }
            }
        });
    }

    /**
     * 微信支付
     */
    private void getWechatPay() {
        showProgressDialog();
        // The payment result comes back later as a "weChatPay" event handled in
        // handlerEventMessage, not through this callback.
        orderController.getWechatPay(orderNumber, null, UserUtil.getInstanse().getToken(), this, new onCallBack<WxPayBean>() {
            @Override
            public void onSuccess(WxPayBean bean) {
                dismissProgressDialog();
                WXPayUtil.pay(getApplicationContext(), bean.getData().getAppid(), bean.getData().getSign(),
                        bean.getData().getPartnerid(), bean.getData().getPrepayid(), bean.getData().getNoncestr(), bean.getData().getTimestamp());
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void getAlipay() {
        showProgressDialog();
        // On success, the response data is the order string handed to AliPayUtil.
        orderController.getAliPay(orderNumber, null, UserUtil.getInstanse().getToken(), this, new onCallBack<SubmitOrderBean>() {
            @Override
            public void onSuccess(SubmitOrderBean submitOrderBean) {
                dismissProgressDialog();
                aliPay(submitOrderBean.getData());
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                // A failure message containing this balance-success text is shown as a successful
                // payment. Any other message is shown as an error.
                if (msg.contains("余额支付成功")) {
                    paySuccess();
                } else {
                    showErrorToast(msg);
                }
            }
        });
    }

    /**
     * Created on the first Alipay payment and released in onDestroy.
     */
    AliPayUtil aliPayUtil;

    private void aliPay(String data) {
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

    /**
     * 支付失败
     */
    private void payFail() {
        showNoPayDialog();
    }

    /**
     * 支付成功
     */
    private void paySuccess() {
        showPaySuccessDialog();
    }

    /**
     * Decides whether closing the not-paid dialog finishes the activity.
     */
    boolean isFinish;

    private void showNoPayDialog() {
        isFinish = true;
        // cancel keeps isFinish true and asks the cart to reload. confirm clears isFinish and
        // reopens the pay dialog, so a following dismissal does not finish the activity.
        DialogUtil.showDefaultDialog(this, "订单未支付", "订单未支付，确定离开后可以在我的订单\n中继续完成支付", "确定离开", "继续支付", Color.parseColor("#999999"), getResources().getColor(R.color.color_main), new DialogUtil.DialogClickLisenter() {
            @Override
            public void cancel() {
                isFinish = true;
                EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
            }

            @Override
            public void confirm() {
                isFinish = false;
                showPayDialog();
            }

            @Override
            public void onDismiss() {
                if (isFinish) {
                    finish();
                }
            }
        });
    }

    /**
     * Each way out of the success dialog opens the order list with argument 2 and finishes. The
     * confirm button then dismisses the dialog, so onDismiss opens the list only if none was opened.
     */
    private void showPaySuccessDialog() {
        DialogUtil.showOKDialog(this, "订单支付成功", "请稍在我的订单中查询订单状态", "确定", new DialogUtil.DialogClickLisenter() {
            @Override
            public void cancel() {
                OrderActivity.launch(TakeOrderActivity.this, 2);
                finish();
            }

            @Override
            public void confirm() {
                OrderActivity.launch(TakeOrderActivity.this, 2);
                finish();
            }

            @Override
            public void onDismiss() {
                // isFinishing is already true after cancel or confirm has called finish, so
                // OrderActivity is not launched twice.
                if (!isFinishing()) {
                    OrderActivity.launch(TakeOrderActivity.this, 2);
                    finish();
                }
            }
        });
    }

    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        super.handlerEventMessage(messageEvent);
        // For "weChatPay" events, the position carries the WeChat result code. 0 means success,
        // and any other code routes to the not-paid dialog.
        if (messageEvent.getMessage().equals("weChatPay")) {
            int code = messageEvent.getPosition();
            if (code == 0) {
                paySuccess();
            } else {
                payFail();
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only exists if aliPay ran at least once.
        if (aliPayUtil != null) {
            aliPayUtil.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the clAddr click. resultCode is not checked, and null data or
        // a null address keeps the current address.
        if (requestCode == 1 && data != null) {
            address = (AddressListBean.DataBean) data.getSerializableExtra("address");
            if (address != null) {
                setDefaultAddress(address);
            }
        }
    }

    /**
     * Stores the picked address, which submitOrder will use, and shows it the same way setAddress
     * does.
     */
    private void setDefaultAddress(AddressListBean.DataBean address) {
        this.address = address;
        XUtil.setText(tvName, address.getName());
        if (address.getPhone() != null && address.getPhone().length() > 10) {
            XUtil.setText(tvPhone, address.getPhone().substring(0, 3) + "****" + address.getPhone().substring(7, 11));
        } else {
            XUtil.setText(tvPhone, "");
        }
        XUtil.setVisible(tvDefault, address.getIsDefault() == 1);
        XUtil.setText(tvAddr, address.getProvinceId() + address.getCityId() + address.getAreaId() + address.getAddress());
        XUtil.setVisible(tvProxy, address.getIsTake() == 1);
    }
}
