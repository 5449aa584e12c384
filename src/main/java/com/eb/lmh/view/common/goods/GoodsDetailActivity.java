/*
 * Shows one product's detail screen. It is launched with a goods id, fetches the product, then
 * fills the banner, the name and prices, the brand, a selector for each specification and an
 * optional sale countdown. initData starts the request; on success setData fills the views and
 * stores the product in goods, which the quantity, share, customer-service and cart click paths
 * all read, so those paths assume the fetch has completed. The quantity is kept on each
 * specification as addCount and mirrored in the count field. Sharing copies a text summary,
 * renders four share layouts into hidden roots and saves the chosen one as images. Banner autoplay
 * and the countdown timer are tied to the lifecycle callbacks.
 */
package com.eb.lmh.view.common.goods;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.util.Util;
import com.eb.baselibrary.util.XPopupWindow;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.baselibrary.widget.MidlineTextView;
import com.eb.baselibrary.widget.SignView;
import com.eb.baselibrary.widget.startView.ScoreStartView;
import com.eb.lmh.R;
import com.eb.lmh.adapter.GoodsCommentAdapter;
import com.eb.lmh.bean.AddCartBean;
import com.eb.lmh.bean.BrandDetailBean;
import com.eb.lmh.bean.GeneralGoodsSpecBean;
import com.eb.lmh.bean.GoodsDetailBean;
import com.eb.lmh.controller.GoodsController;
import com.eb.lmh.controller.ShopCartController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.huanxin.ChatActivity;
import com.eb.lmh.huanxin.Preferences;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.ForwardDialogUtil;
import com.eb.lmh.util.XUtil;
import com.eb.lmh.view.MainActivity;
import com.eb.lmh.view.common.PicActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields marked with Bind are filled by the generated binder when ButterKnife.bind runs in
 * onCreate.
 */
public class GoodsDetailActivity extends BaseNoScrollActivity {
    @Bind(R.id.rlBanner)
    RelativeLayout rlBanner;
    @Bind(R.id.bannerGoodsDetail)
    Banner bannerGoodsDetail;
    @Bind(R.id.tvBannerCount)
    TextView tvBannerCount;
    @Bind(R.id.tvGoodsName)
    TextView tvGoodsName;
    @Bind(R.id.tvCurrentPrice)
    TextView tvCurrentPrice;
    @Bind(R.id.tvOldPrice)
    MidlineTextView tvOldPrice;
    @Bind(R.id.tvCutDown)
    TextView tvCutDown;
    @Bind(R.id.signSub)
    SignView signSub;
    /**
     * This field is named tvCount but is an EditText. The plus and minus buttons parse its text
     * with Integer.valueOf, which throws on anything but digits, empty text included.
     */
    @Bind(R.id.et_tvCount)
    EditText tvCount;
    @Bind(R.id.signAdd)
    SignView signAdd;
    @Bind(R.id.scoreView)
    ScoreStartView scoreView;
    @Bind(R.id.tvScore)
    TextView tvScore;
    @Bind(R.id.tvCommentCount)
    TextView tvCommentCount;
    @Bind(R.id.recyclerViewComment)
    RecyclerView recyclerViewComment;
    @Bind(R.id.llCustomerService)
    LinearLayout llCustomerService;
    @Bind(R.id.viewShare0Root)
    FrameLayout viewShare0Root;
    @Bind(R.id.viewShare1Root)
    FrameLayout viewShare1Root;
    @Bind(R.id.viewShare2Root)
    FrameLayout viewShare2Root;
    @Bind(R.id.viewShare3Root)
    FrameLayout viewShare3Root;
    @Bind(R.id.ivShoppingCart)
    ImageView ivShoppingCart;
    @Bind(R.id.ivShare)
    ImageView ivShare;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.flowLayoutSize)
    TagFlowLayout flowLayoutSize;
    @Bind(R.id.iv_logo)
    ImageView ivLog;
    @Bind(R.id.tv_brand_name)
    TextView tvBrandName;
    @Bind(R.id.llTime)
    LinearLayout llTime;
    @Bind(R.id.tvH)
    TextView tvH;
    @Bind(R.id.tvM)
    TextView tvM;
    @Bind(R.id.tvS)
    TextView tvS;
    @Bind(R.id.tvTimeState)
    TextView tvTimeState;
    @Bind(R.id.llTimeHms)
    LinearLayout llTimeHms;

    /**
     * Read from the launch intent in initData and sent with the detail request.
     */
    String goodsId;
    GoodsController goodsController;
    /**
     * The same list as goods.getSpecifications(). The buttons index it by the selected tag
     * position, and each item keeps its own addCount, so switching specs brings back that spec's
     * count.
     */
    List<GoodsDetailBean.DataBean.SpecificationsBean> listSize;

    List<String> bannerImages;
    GoodsCommentAdapter goodsCommentAdapter;
    /**
     * Written only by the minus button, which stores the count parsed there before decrementing.
     */
    int currentCount;
    /**
     * The comment list given to the adapter. It starts empty and this class never adds to it, so
     * the adapter's empty layout is what shows.
     */
    List<String> list;
    /**
     * Null until the detail request succeeds; the share, customer-service and cart branches read
     * it without checking.
     */
    GoodsDetailBean.DataBean goods;
    ShopCartController shopCartController;
    CountDownTimer countDownTimer;
    /**
     * The phone number from the product data, used by showTelDialog. callPhone dials a fixed
     * number instead.
     */
    String phone;

    /**
     * initData reads the same "goodsId" extra, so the key must match on both sides.
     */
    public static void launch(Context context, String goodsId) {
        context.startActivity(new Intent(context, GoodsDetailActivity.class)
                .putExtra("goodsId", goodsId));
    }

    /**
     * Binding must follow setContentView, because the binder looks the views up in the inflated
     * layout and throws if one is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    /**
     * The base activity shows this in its title bar, which titleBarIsGone keeps visible.
     */
    @Override
    protected String setTitleText() {
        return "商品详情";
    }

    /**
     * The banner height and the comment list are set up before getDetail, so setData has them
     * ready when the response arrives. ll_header is a header view inherited from the base
     * activity.
     */
    @Override
    protected void initData() {
        this.goodsId = getIntent().getStringExtra("goodsId");
        goodsController = new GoodsController();
        initBanner();
        // Starts the score stars at zero.
        scoreView.refresh(0);
        initComment();
        // Both callbacks end at once without reloading anything; the layout only gives the
        // overscroll drag enabled in initComment.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                smartRefreshLayout.finishRefresh();
            }
        });
        getDetail();

        // The field is not focusable, so a tap goes to onViewClicked, which calls
        // Util.changeInput, rather than starting editing in place.
        tvCount.setFocusable(false);

        // Builds a 19dp cart icon pinned to the header's bottom-right corner, 16dp from the right
        // and 13dp from the bottom. These RelativeLayout rules only take effect if ll_header is a
        // RelativeLayout.
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DisplayUtil.dip2px(getApplicationContext(), 19),
                DisplayUtil.dip2px(getApplicationContext(), 19)
        );

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0,
                0,
                DisplayUtil.dip2px(getApplicationContext(), 16),
                DisplayUtil.dip2px(getApplicationContext(), 13)
        );

        imageView.setImageResource(R.drawable.tab_icon_gwc_default);
        ll_header.addView(imageView, params);

        imageView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The cart switch travels as an EventBus message that carries this tag string, so
                // a subscriber must match the exact string to react.
                EventBus.getDefault().post(new MessageEvent("Index_to_shop_cart"));
                AppManager.getAppManager().finishAllActivity(MainActivity.class);
            }
        });
    }

    /**
     * Explains the saving. Called from the savings label with spec 0's recommended price as
     * commonSellPrice; for example, 99 and 79 give a shown price of 99 and a saving of 20, both
     * formatted by FormatUtil. The popup is placed 164dp to the left of the anchor.
     */
    private void showTipsPopup(View anchor, float commonSellPrice, float sellPrice) {
        XPopupWindow popupWindow = new XPopupWindow(this, anchor, new XPopupWindow.InitPopupWindowView() {
            @Override
            public int getLayoutId() {
                return R.layout.popup_tips;
            }

            @Override
            public void initView(View conentView) {
                TextView tv = conentView.findViewById(R.id.tv);
                tv.setText("转发后，商品售价" +
                        FormatUtil.setDoubleToString(commonSellPrice) + "元，您自购或代购可省赚" + FormatUtil.setDoubleToString(commonSellPrice - sellPrice) + "元");
            }
        });

        popupWindow.showPopupWindow(anchor, DisplayUtil.dip2px(getApplicationContext(), -164), 0);
    }

    /**
     * A success whose data is null means the product can't be shown, so only the exit dialog is
     * offered. A failure keeps the screen open and shows the message both in the loading layout
     * and as a toast.
     */
    private void getDetail() {
        goodsController.getGoodsDetail(goodsId,
                this, new onCallBack<GoodsDetailBean>() {
                    @Override
                    public void onSuccess(GoodsDetailBean goodsDetailBean) {
                        dismissProgressDialog();
                        if (goodsDetailBean.getData() != null) {
                            hideLoadingLayout();
                            setData(goodsDetailBean);
                        } else {
                            showExitDialog();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        setLoadingError(msg);
                        dismissProgressDialog();
                        showErrorToast(msg);
                    }
                });
    }

    /**
     * All three dialog callbacks finish the activity, so however the dialog closes, the empty
     * product screen is left.
     */
    private void showExitDialog() {
        DialogUtil.showOKDialog(GoodsDetailActivity.this, "提示", "该商品暂未排期，敬请期待", "确定",
                new DialogUtil.DialogClickLisenter() {
                    @Override
                    public void cancel() {
                        finish();
                    }

                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
    }

    /**
     * Works in two halves: first the optional countdown from the start and end times, then the
     * product fields. The name line, the prices and the saving all read specification 0, and
     * get(0) throws if the list is empty. The saving is the recommended price minus the sell
     * price, for example 99 − 79 = 20.
     */
    private void setData(GoodsDetailBean goodsDetailBean) {
        String startTimeS = goodsDetailBean.getData().getStartTime();
        String endTimeS = goodsDetailBean.getData().getEndTime();

        // If either time is missing, the whole countdown block is hidden and no timer is created.
        if (TextUtils.isEmpty(startTimeS) || TextUtils.isEmpty(endTimeS)) {
            llTime.setVisibility(View.GONE);
        } else {
            llTime.setVisibility(View.VISIBLE);
            // These values are compared below with currentTime, which is in seconds, so they are
            // treated as seconds too.
            long startTime = TimeUtil.dateToTimestamp(startTimeS, "yyyy-MM-dd HH:mm:ss");
            long endTime = TimeUtil.dateToTimestamp(endTimeS, "yyyy-MM-dd HH:mm:ss");
            long currentTime = System.currentTimeMillis() / 1000;
            // Before the start the block is hidden, yet the timer below is still created and ticks
            // into the hidden views. For example, start 10:00 and now 09:59 gives a hidden block.
            if (currentTime < startTime) {
                llTime.setVisibility(View.GONE);
            } else {
                llTime.setVisibility(View.VISIBLE);
            }
            // This check is made apart from the start check. Before the start the state text is
            // still set to the counting label, even though the block is hidden.
            if (currentTime >= endTime) {
                XUtil.setText(tvTimeState, "已结束");
                llTimeHms.setVisibility(View.GONE);
            } else {
                XUtil.setText(tvTimeState, "距离结束");
                llTimeHms.setVisibility(View.VISIBLE);
            }

            // Seconds left to count down. If the end comes before the start, it counts to the
            // start instead. After the end, time is zero or negative, so the timer finishes at once
            // and onFinish shows the ended state again.
            long time = 0;
            if (endTime < startTime) {
                time = startTime - currentTime;
            } else {
                time = endTime - currentTime;
            }

            // Ticks every second for the time left. The timer is kept in a field so onDestroy can
            // cancel it before its callbacks touch views after the screen is gone.
            countDownTimer = new CountDownTimer(1000 * time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into hours, minutes and seconds. For example,
                    // 3725000 ms is 3725 s, which gives h = 1 and a remainder of 125, so m = 2 and
                    // s = 5. Hours are not capped at 24, so a two-day wait shows 48 or more.
                    long seconds = millisUntilFinished / 1000;
                    int h = (int) (seconds / 3600);
                    int yuM = (int) (seconds % 3600);
                    int m = yuM / 60;
                    int s = yuM % 60;

                    tvH.setText(String.valueOf(h));
                    tvM.setText(String.valueOf(m));
                    tvS.setText(String.valueOf(s));
                }

                @Override
                public void onFinish() {
                    XUtil.setText(tvTimeState, "已结束");
                    llTimeHms.setVisibility(View.GONE);
                }
            }.start();
        }

        // Kept for the click handlers. brandName is a field that the share layouts also read.
        goods = goodsDetailBean.getData();
        brandName = goodsDetailBean.getData().getBrandName();
        String logo = goodsDetailBean.getData().getBrandLogo();
        XUtil.setText(tvBrandName, brandName);
        ImageUtil.setImage(GoodsDetailActivity.this,
                logo,
                ivLog);

        final List<GoodsDetailBean.DataBean.GoodsPicListBean> bannerList = goods.getGoodsPicList();
        setBanner(bannerList);
        // The name line joins the serial number, the name, spec 0's recommended price and, on a
        // second line, the description. The share text in onViewClicked is built the same way but
        // adds the markup to the price.
        XUtil.setText(tvGoodsName, goods.getGoodsSn() + "、" + goods.getGoodsName()
                + "-¥" + goods.getSpecifications().get(0).getRecommendedPrice()
                + "\n" + goods.getGoodsDesc());
        XUtil.setText(tvCurrentPrice, "¥ " + FormatUtil.setDoubleToString(goods.getSpecifications().get(0).getSellPrice()));
        XUtil.setText(tvOldPrice, "¥ " + FormatUtil.setDoubleToString(goods.getSpecifications().get(0).getMarketPrice()));
        XUtil.setText(tvCutDown, "省赚：¥" + FormatUtil.setDoubleToString(
                goods.getSpecifications().get(0).getRecommendedPrice() - goods.getSpecifications().get(0).getSellPrice()));
        phone = goods.getPhone();
        listSize = goods.getSpecifications();
        setSize(listSize);
        // The popup always uses spec 0's prices, whichever spec tag is selected.
        tvCutDown.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showTipsPopup(tvCutDown,
                        goods.getSpecifications().get(0).getRecommendedPrice(),
                        goods.getSpecifications().get(0).getSellPrice());
            }
        });
    }

    /**
     * Binds specification tags. Selecting one with zero stock is refused with a toast and gets no
     * selected styling (the cart button refuses it too); otherwise the count field shows that
     * spec's stored addCount.
     */
    private void setSize(List<GoodsDetailBean.DataBean.SpecificationsBean> specifications) {
        // The adapter holds the same list object as listSize, so the addCount the buttons set is
        // what onSelected reads back when a tag is picked again.
        flowLayoutSize.setAdapter(new TagAdapter<GoodsDetailBean.DataBean.SpecificationsBean>(specifications) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailBean.DataBean.SpecificationsBean s) {
                TextView tv = (TextView) LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.item_tv,
                        flowLayoutSize, false);
                tv.setText(s.getSpecificationName());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                if (specifications.get(position).getRepertory() == 0) {
                    showTipToast("库存不足");
                } else {
                    super.onSelected(position, view);
                    tvCount.setText(specifications.get(position).getAddCount() + "");
                    view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_solidf5_strokemain));
                }
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_f5));
            }
        });
        // Single selection, so the selected set holds at most one position and the click handlers'
        // loops end on that one.
        flowLayoutSize.setMaxSelectCount(1);
    }

    /**
     * Position of the selected spec, worked out again by each button before use. In the minus
     * branch it stays 0 when nothing is selected.
     */
    int checkPosition;

    /**
     * Each picture URL is prefixed with NetWorkLink.baseUrl_IMG_empty and shown in an autoplaying
     * banner. The same list goes to PicActivity on a tap, so the viewer opens at the tapped index.
     */
    private void setBanner(final List<GoodsDetailBean.DataBean.GoodsPicListBean> bannerList) {
        bannerImages = new ArrayList<>();
        bannerGoodsDetail.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // A String path loads over the network, with the default image while loading and
                // on error. Any other path is cast to an int resource id, so entries that aren't
                // strings must be Integers.
                if (path instanceof String) {
                    ImageUtil.setImage(getApplicationContext(), (String) path, imageView,
                            R.drawable.img_defaultimg, R.drawable.img_defaultimg);
                } else {
                    ImageUtil.setImageResource(getApplicationContext(), (int) path, imageView);
                }
            }
        });

        int size = bannerList.size();
        for (int i = 0; i < size; i++) {
            bannerImages.add(NetWorkLink.baseUrl_IMG_empty + bannerList.get(i).getUrl());
        }

        // For example, five pictures give 1/5, and the text changes to 3/5 when page index 2 is
        // selected.
        tvBannerCount.setText("1/" + bannerList.size());
        bannerGoodsDetail.setBannerStyle(0);
        bannerGoodsDetail.setIndicatorGravity(6);
        // A new slide every 2000 ms; onStop and onRestart pause and resume this autoplay.
        bannerGoodsDetail.setDelayTime(2000);
        bannerGoodsDetail.setImages(bannerImages);
        bannerGoodsDetail.setOnBannerListener(position -> PicActivity.launch(GoodsDetailActivity.this,
                bannerImages, position));
        bannerGoodsDetail.start();
        // Before writing the counter, the listener checks that the activity is not finishing and
        // that the view is still bound.
        bannerGoodsDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!isActivityFinish() && tvBannerCount != null){
                    tvBannerCount.setText(position + 1 + "/" + bannerList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets up an empty comment list and turns load-more off. Overscroll drag stays on, so the page
     * can still be pulled.
     */
    private void initComment() {
        list = new ArrayList<>();
        recyclerViewComment.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        goodsCommentAdapter = new GoodsCommentAdapter(getApplicationContext(), list);
        recyclerViewComment.setAdapter(goodsCommentAdapter);
        // With nested scrolling off, the list does not scroll on its own inside the outer page.
        recyclerViewComment.setNestedScrollingEnabled(false);
        goodsCommentAdapter.setEmptyLayoutId(R.layout.layout_empty);
        goodsCommentAdapter.notifyDataSetChangedByMultiItemTypeAdapter();
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableOverScrollDrag(true);
    }

    /**
     * Makes the banner area square: its height becomes the screen width, so 1080 px wide gives
     * 1080 px tall. The cast assumes rlBanner sits in a LinearLayout.
     */
    private void initBanner() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlBanner.getLayoutParams();
        lp.height = DisplayUtil.getScreenWidth(getApplicationContext());
        rlBanner.setLayoutParams(lp);
    }

    /**
     * One handler for six views, chosen by id. ClickUtil.isDoubleClick adds a second debounce on
     * top of the binder's listener.
     */
    @OnClick({R.id.signAdd, R.id.signSub, R.id.et_tvCount, R.id.ivShare, R.id.llCustomerService,
            R.id.ivShoppingCart})
    public void onViewClicked(View view) {
        if (ClickUtil.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.signAdd:
                // Plus needs a selected spec. The loop leaves checkPosition at the last position,
                // which with single selection is the only one.
                Set<Integer> setAdd = flowLayoutSize.getSelectedList();
                if (setAdd.size() == 0) {
                    showTipToast("请选择商品规格");
                } else {
                    checkPosition = 0;
                    for (Integer position : setAdd) {
                        checkPosition = position;
                        Log.e("GoodsDetail", " position = " + checkPosition);
                    }
                    // Stops at the stock level: with stock 5, a count of 5 stays 5 and a count of
                    // 4 becomes 5. The Integer is compared with the int stock by value, since Java
                    // unboxes it.
                    if (Integer.valueOf(tvCount.getText().toString()) != listSize.get(checkPosition).getRepertory()) {
                        // The new count is stored on the spec first and then copied into the
                        // field, so picking that tag again later shows it.
                        listSize.get(checkPosition).setAddCount(Integer.valueOf(tvCount.getText().toString()) + 1);
                        tvCount.setText(listSize.get(checkPosition).getAddCount() + "");
                    }
                }
                break;
            case R.id.signSub:
                // Minus never goes below 1: 1 stays 1, and 3 becomes 2. No spec has to be
                // selected; with nothing selected, checkPosition stays 0 and spec 0's count is
                // changed.
                currentCount = Integer.valueOf(tvCount.getText().toString());
                if (currentCount > 1) {
                    Set<Integer> set = flowLayoutSize.getSelectedList();
                    checkPosition = 0;
                    for (Integer position : set) {
                        checkPosition = position;
                        Log.e("GoodsDetail", " position = " + position);
                    }
                    listSize.get(checkPosition).setAddCount(Integer.valueOf(tvCount.getText().toString()) - 1);
                    tvCount.setText(listSize.get(checkPosition).getAddCount() + "");
                }
                break;
            case R.id.et_tvCount:
                Util.changeInput(tvCount, this);
                break;
            // Share sorts the pictures into the main one (isMain == 1, and the last such picture
            // wins) and the first three others; any further pictures are not used.
            case R.id.ivShare:
                String size = "";
                String imgMain = "";
                String img0 = "";
                String img1 = "";
                String img2 = "";
                for (int i = 0; i < goods.getGoodsPicList().size(); i++) {
                    if (goods.getGoodsPicList().get(i).getIsMain() == 1) {
                        imgMain = goods.getGoodsPicList().get(i).getUrl();
                    } else {
                        if (TextUtils.isEmpty(img0)) {
                            img0 = goods.getGoodsPicList().get(i).getUrl();
                        } else if (TextUtils.isEmpty(img1)) {
                            img1 = goods.getGoodsPicList().get(i).getUrl();
                        } else if (TextUtils.isEmpty(img2)) {
                            img2 = goods.getGoodsPicList().get(i).getUrl();
                        }
                    }
                }

                // Builds the spec text with "、" after each name, including after the last one, for
                // example "S、M、".
                for (int i = 0; i < goods.getSpecifications().size(); i++) {
                    size = size + goods.getSpecifications().get(i).getSpecificationName() + "、";
                }

                // The markup comes from the saved forward price string. Empty or "不加价" means 0;
                // otherwise "+" and "元" are removed, so "+5元" becomes 5.0. Float.valueOf throws if
                // anything else remains.
                float price = 0;
                String tempPriceStr = UserUtil.getInstanse().getForwardPrice();
                if (!TextUtils.isEmpty(tempPriceStr) && !tempPriceStr.equals("不加价")) {
                    tempPriceStr = tempPriceStr.replace("+", "").replace("元", "");
                    if (!TextUtils.isEmpty(tempPriceStr)) {
                        price = Float.valueOf(tempPriceStr);
                    }
                }

                // The price in the copied text is spec 0's recommended price plus the markup,
                // added as floats, so 99 + 5 shows as 104.0.
                String copyStr = goods.getGoodsSn() + "、" + goods.getGoodsName()
                        + "-¥" + (goods.getSpecifications().get(0).getRecommendedPrice() + price)
                        + "\n" + goods.getGoodsDesc();

                Util.copyText(this, copyStr, "");

                showForwardStyleDialog(price,
                        goods.getSpecifications().get(0).getRecommendedPrice(),
                        goods.getSpecifications().get(0).getMarketPrice(),
                        goods.getGoodsNote(),
                        goods.getGoodsName(),
                        goods.getGoodsDesc(),
                        goods.getGoodsSn(),

                        imgMain,
                        img0,
                        img1,
                        img2,

                        size
                );
                break;
            case R.id.llCustomerService:
                // When the chat service is logged in, the user may choose online or phone support,
                // with spec 0 and picture 0 as the product card. Otherwise the phone call starts
                // at once.
                if (ChatClient.getInstance().isLoggedInBefore()) {//已登录
                    showCustomerServiceDialog(
                            new GeneralGoodsSpecBean(
                                    goods.getGoodsName(),
                                    "" + goods.getSpecifications().get(0).getSellPrice(),
                                    goods.getGoodsDesc(),
                                    goods.getGoodsPicList().get(0).getUrl()));
                } else {
                    callPhone();
                }
                break;
            case R.id.ivShoppingCart:
                // Cart needs a selected spec and sends that spec's name, id, price and stored
                // count, with picture 0 as the image.
                Set<Integer> setCart = flowLayoutSize.getSelectedList();
                if (setCart.size() == 0) {
                    showTipToast("请选择商品规格");
                } else {
                    checkPosition = 0;
                    for (Integer position : setCart) {
                        checkPosition = position;
                        Log.e("GoodsDetail", " position = " + checkPosition);
                    }
                    // A tag refused for zero stock may still be in the selected set.
                    if (goods.getSpecifications().get(checkPosition).getRepertory() == 0) {
                        showTipToast("库存不足");
                        break;
                    }
                    addToCart(goods.getBrandId(),
                            goods.getBrandName(),
                            goods.getBrandLogo(),
                            goods.getGoodsId(),
                            goods.getGoodsName(),
                            goods.getSpecifications().get(checkPosition).getSpecificationName(),
                            goods.getGoodsPicList().get(0).getUrl(),
                            goods.getSpecifications().get(checkPosition).getAddCount() + "",
                            goods.getSpecifications().get(checkPosition).getSellPrice() + "",
                            goods.getSpecifications().get(checkPosition).getSpecificationId()
                    );
                }
                break;
        }
    }

    /**
     * Parses num and price, so both must be numeric strings. A parsed price of 0 is refused here
     * and no request is made. On success it posts "refresh_shop_cart" so cart views reload.
     */
    public void addToCart(String brandId, String brandName, String brandUrl, String goodsId,
                          String goodsName, String goodsSpecifications, String goodsUrl, String num,
                          String price, String specificationsId) {
        // Created once, on first use.
        if (shopCartController == null) {
            shopCartController = new ShopCartController();
        }

        showProgressDialog();

        AddCartBean addCartBean = new AddCartBean("",
                brandId,
                brandName,
                brandUrl,
                true,
                goodsId,
                goodsName,
                goodsSpecifications,
                specificationsId,
                goodsUrl,
                Integer.parseInt(num),
                Double.parseDouble(price),
                UserUtil.getInstanse().getUserId(),
                null
        );

        if (addCartBean.getPrice() == 0) {
            showErrorToast("商品信息有误，无法加入购物车");
            dismissProgressDialog();
        } else {
            shopCartController.addCartNew(addCartBean, this,
                    new onCallBack<BrandDetailBean>() {
                        @Override
                        public void onSuccess(BrandDetailBean data) {
                            dismissProgressDialog();
                            showSuccessToast("添加成功");
                            EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
                        }

                        @Override
                        public void onFail(String msg) {
                            dismissProgressDialog();
                            showErrorToast(msg);
                        }
                    });
        }
    }

    /**
     * 输入加价价格
     */
    private void showForwardPriceDialog() {
        // Rebuilds the same picture and spec values as the share button, but takes the markup from
        // this dialog rather than the saved setting, then opens the style dialog again.
        ForwardDialogUtil.showForwardPriceDialog(this, new ForwardDialogUtil.onCallBack() {
            @Override
            public void onCallBack(float price) {
                String size = "";
                String imgMain = "";
                String img0 = "";
                String img1 = "";
                String img2 = "";
                for (int i = 0; i < goods.getGoodsPicList().size(); i++) {
                    if (goods.getGoodsPicList().get(i).getIsMain() == 1) {
                        imgMain = goods.getGoodsPicList().get(i).getUrl();
                    } else {
                        if (TextUtils.isEmpty(img0)) {
                            img0 = goods.getGoodsPicList().get(i).getUrl();
                        } else if (TextUtils.isEmpty(img1)) {
                            img1 = goods.getGoodsPicList().get(i).getUrl();
                        } else if (TextUtils.isEmpty(img2)) {
                            img2 = goods.getGoodsPicList().get(i).getUrl();
                        }
                    }
                }

                for (int i = 0; i < goods.getSpecifications().size(); i++) {
                    size = size + goods.getSpecifications().get(i).getSpecificationName() + "、";
                }

                showForwardStyleDialog(price,
                        goods.getSpecifications().get(0).getRecommendedPrice(),
                        goods.getSpecifications().get(0).getMarketPrice(),
                        goods.getGoodsNote(),
                        goods.getGoodsName(),
                        goods.getGoodsDesc(),
                        goods.getGoodsSn(),

                        imgMain,
                        img0,
                        img1,
                        img2,

                        size);
            }
        });
    }

    /**
     * Set from the product in setData and read when the share layouts are filled.
     */
    String brandName = "";
    int forwardStyle = 1;
    /**
     * Each of these is set to the view returned by inflate in showForwardStyleDialog.
     */
    View viewShare0 = null;
    View viewShare1 = null;
    View viewShare2 = null;
    View viewShare3 = null;

    /**
     * Copies the share text, then inflates all four share layouts into their hidden roots and
     * fills them. The chosen style later makes one visible and saves it as images.
     */
    private void showForwardStyleDialog(float price,
                                        float recommendedPrice,
                                        float marketPrice,
                                        String goodsNote,

                                        String goodsName,
                                        String goodsDesc,
                                        String goodsSn,

                                        String imgMain,
                                        String img0,

                                        String img1,
                                        String img2,
                                        String size) {
        String copyStr = goods.getGoodsSn() + "、" + goods.getGoodsName()
                + "-¥" + (goods.getSpecifications().get(0).getRecommendedPrice() + price)
                + "\n" + goods.getGoodsDesc();

        Util.copyText(this, copyStr, "");

        // inflate with a parent attaches the layout to that parent and returns the parent. So
        // viewShare0 is the root frame itself, and the inflated layout is its child, which the
        // save step reads with getChildAt(0).
        viewShare0 = LayoutInflater.from(this).inflate(R.layout.layout_share0, viewShare0Root);
        ForwardDialogUtil.setShareImg0Data(viewShare0, price,
                recommendedPrice,
                marketPrice,
                goodsNote,

                brandName,

                goodsName,
                goodsDesc,
                goodsSn,
                imgMain,
                img0,
                img1,
                img2,
                size);

        viewShare1 = LayoutInflater.from(this).inflate(R.layout.layout_share1, viewShare1Root);
        ForwardDialogUtil.setShareImg1Data(viewShare1, price,
                recommendedPrice,
                marketPrice,
                goodsNote,

                brandName,

                goodsName,
                goodsDesc,
                goodsSn,
                imgMain,
                img0,
                img1,
                img2,
                size);

        viewShare2 = LayoutInflater.from(this).inflate(R.layout.layout_share2, viewShare2Root);
        // Unlike the other three, setShareImg2Data takes no brand name.
        ForwardDialogUtil.setShareImg2Data(viewShare2, price,
                recommendedPrice,
                marketPrice,
                goodsNote,

                goodsName,
                goodsDesc,
                goodsSn,
                imgMain,
                img0,
                img1,
                img2,
                size);

        viewShare3 = LayoutInflater.from(this).inflate(R.layout.layout_share3, viewShare3Root);
        ForwardDialogUtil.setShareImg3Data(viewShare3, price,
                recommendedPrice,
                marketPrice,
                goodsNote,

                brandName,

                goodsName,
                goodsDesc,
                goodsSn,
                imgMain,
                img0,
                img1,
                img2,
                size);

        // INVISIBLE rather than GONE keeps the layouts measured and laid out while unseen.
        viewShare0.setVisibility(View.INVISIBLE);
        viewShare1.setVisibility(View.INVISIBLE);
        viewShare2.setVisibility(View.INVISIBLE);
        viewShare3.setVisibility(View.INVISIBLE);

        ForwardDialogUtil.showForwardStyleDialog(this,
                price,
                recommendedPrice,
                marketPrice,
                goodsNote,

                brandName,

                goodsName,
                goodsDesc,
                goodsSn,
                imgMain,
                img0,
                img1,
                img2,
                size,
                new ForwardDialogUtil.onForwardStyleCallBack() {
                    @Override
                    public void onCallBackStyle(int style) {
                        // Style numbers 1 to 4 map to layouts 0 to 3, and any other value saves
                        // nothing. post defers the visibility change and the save to a later turn
                        // of the main thread, after this callback returns.
                        List<View> listView = new ArrayList<>();
                        if (style == 1) {
                            viewShare0.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewShare0.setVisibility(View.VISIBLE);
                                    viewShare1.setVisibility(View.GONE);
                                    viewShare2.setVisibility(View.GONE);
                                    viewShare3.setVisibility(View.GONE);
                                    listView.add(viewShare0Root.getChildAt(0));
                                    ForwardDialogUtil.saveImg(GoodsDetailActivity.this, listView);
                                }
                            });
                        } else if (style == 2) {
                            viewShare1.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewShare0.setVisibility(View.GONE);
                                    viewShare1.setVisibility(View.VISIBLE);
                                    viewShare2.setVisibility(View.GONE);
                                    viewShare3.setVisibility(View.GONE);
                                    listView.add(viewShare1Root.getChildAt(0));
                                    ForwardDialogUtil.saveImg(GoodsDetailActivity.this, listView);
                                }
                            });
                        } else if (style == 3) {
                            viewShare2.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewShare0.setVisibility(View.GONE);
                                    viewShare1.setVisibility(View.GONE);
                                    viewShare2.setVisibility(View.VISIBLE);
                                    viewShare3.setVisibility(View.GONE);
                                    // Style 3 saves four sections of its layout as separate
                                    // images, found by id.
                                    listView.add(viewShare2.findViewById(R.id.ll0));
                                    listView.add(viewShare2.findViewById(R.id.ll1));
                                    listView.add(viewShare2.findViewById(R.id.ll2));
                                    listView.add(viewShare2.findViewById(R.id.ll3));
                                    ForwardDialogUtil.saveImg(GoodsDetailActivity.this, listView);
                                }
                            });
                        } else if (style == 4) {
                            viewShare3.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewShare0.setVisibility(View.GONE);
                                    viewShare1.setVisibility(View.GONE);
                                    viewShare2.setVisibility(View.GONE);
                                    viewShare3.setVisibility(View.VISIBLE);
                                    listView.add(viewShare3Root.getChildAt(0));
                                    ForwardDialogUtil.saveImg(GoodsDetailActivity.this, listView);
                                }
                            });
                        }
                    }

                    // Resetting the price opens the markup dialog, and its callback calls this
                    // method again with the new price.
                    @Override
                    public void onResetPrice() {
                        showForwardPriceDialog();
                    }
                });
    }

    /**
     * Does nothing when the product has no phone. On confirm it asks for the call permission and
     * dials only if the permission is granted.
     */
    private void showTelDialog() {
        if (!TextUtils.isEmpty(phone)) {
            DialogUtil.showDefaultDialog(this, "联系客服", phone, "取消",
                    "呼叫",
                    new DialogUtil.DialogClickLisenter() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void confirm() {
                            new RxPermissions(GoodsDetailActivity.this).request(Manifest.permission.CALL_PHONE)
                                    .subscribe(b -> {
                                        if (b) {
                                            Util.call(GoodsDetailActivity.this, phone);
                                        }
                                    });
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
        }
    }

    /**
     * The dialog's cancel button is labelled for online chat and its confirm button for phone, so
     * cancel opens the chat and confirm dials.
     */
    private void showCustomerServiceDialog(GeneralGoodsSpecBean bean) {
        DialogUtil.showDefaultDialog(this,
                "联系客服",
                "请选择联系方式",
                "在线客服",
                "电话客服",
                new DialogUtil.DialogClickLisenter() {
                    @Override
                    public void cancel() {
                        toChatActivity(bean);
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
     * Dials a fixed support number once the call permission is granted; if the permission is
     * denied, nothing happens.
     */
    private void callPhone() {
        new RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                .subscribe(b -> {
                    if (b) {
                        Util.call(GoodsDetailActivity.this, "4000000000");
                    }
                });
    }

    /**
     * Passes the product card in the bundle under "img_selected". The chat title is the official
     * account's name when the conversation has one, and null otherwise.
     */
    private void toChatActivity(GeneralGoodsSpecBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("img_selected", bean);

        // The result is used without a null check, so a conversation must exist for the customer
        // account from Preferences.
        Conversation conversation = ChatClient.getInstance().chatManager().getConversation(Preferences.getInstance().getCustomerAccount());
        String titleName = null;
        if (conversation.officialAccount() != null) {
            titleName = conversation.officialAccount().getName();
        }

        Intent intent = new IntentBuilder(this)
                .setTargetClass(ChatActivity.class)
                .setServiceIMNumber("SERVICE_IM_NUMBER_PLACEHOLDER")
                .setTitleName(titleName)
                .setShowUserNick(true)
                .setBundle(bundle)
                .build();
        startActivity(intent);
    }

    /**
     * Stops the banner autoplay when the screen is no longer visible; onRestart starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (bannerGoodsDetail != null) {
            bannerGoodsDetail.stopAutoPlay();
        }
    }

    /**
     * Called only after onStop, so autoplay resumes when the user comes back to this screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        bannerGoodsDetail.startAutoPlay();
    }

    /**
     * The timer counts on while the screen is away and is stopped only here, so its callbacks
     * never touch the views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Ends any running refresh or load-more animation when the screen loses focus.
     */
    @Override
    public void onPause(){
        super.onPause();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

}
