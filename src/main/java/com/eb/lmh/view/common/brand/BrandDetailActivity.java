/*
 * Shows one brand's page: a header with logo, name, goods count, description and a sale countdown,
 * above a paged list of that brand's goods fetched through BrandController. initData reads the
 * brand id, builds the list and refresh listener, and calls getData. A successful response goes to
 * setData, which fills the header, restarts the timer and hands the goods to setGoodsData. The
 * page field is the shared cursor: each successful response advances it, and a refresh resets it.
 * Each goods row can pick one spec, change a count, add to the cart, copy and share the goods as
 * one of four image styles built in hidden share roots, or open pictures and goods details. The
 * customer-service icon leads to in-app chat or a phone call.
 */
package com.eb.lmh.view.common.brand;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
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
import com.eb.baselibrary.widget.CardViewUtils;
import com.eb.baselibrary.widget.MidlineTextView;
import com.eb.lmh.R;
import com.eb.lmh.bean.AddCartBean;
import com.eb.lmh.bean.BrandDetailBean;
import com.eb.lmh.controller.BrandController;
import com.eb.lmh.controller.ShopCartController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.huanxin.ChatActivity;
import com.eb.lmh.huanxin.Preferences;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.ForwardDialogUtil;
import com.eb.lmh.util.XUtil;
import com.eb.lmh.view.MainActivity;
import com.eb.lmh.view.common.PicActivity;
import com.eb.lmh.view.common.goods.GoodsDetailActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 品牌详情
 */
public class BrandDetailActivity extends BaseNoScrollActivity {
    /**
     * ButterKnife.bind in onCreate fills these fields through the ViewBinder. They are null before
     * that call and after unbind.
     */
    @Bind(R.id.ivBrandLogo)
    ImageView ivBrandLogo;
    @Bind(R.id.tvBrandName)
    TextView tvBrandName;
    @Bind(R.id.tvGoodsCount)
    TextView tvGoodsCount;

    /**
     * onTick writes the remaining hours into tvDay, the minutes into tvHour and the seconds into
     * tvMin.
     */
    @Bind(R.id.tvDay)
    TextView tvDay;
    @Bind(R.id.tvHour)
    TextView tvHour;
    @Bind(R.id.tvMin)
    TextView tvMin;

    /**
     * Clicks on this icon reach onViewClicked through the listener the ViewBinder sets.
     */
    @Bind(R.id.ivCustomeSservice)
    ImageView ivCustomeSservice;
    @Bind(R.id.tvDesc)
    TextView tvDesc;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.cardView)
    CardView cardView;
    @Bind(R.id.llTime)
    LinearLayout llTime;
    @Bind(R.id.llTimeHms)
    LinearLayout llTimeHms;
    @Bind(R.id.tvTimeState)
    TextView tvTimeState;

    /**
     * showForwardStyleDialog inflates one share layout into each of these four hosts, then shows
     * only the chosen one before saving it as images.
     */
    @Bind(R.id.viewShare0Root)
    FrameLayout viewShare0Root;
    @Bind(R.id.viewShare1Root)
    FrameLayout viewShare1Root;
    @Bind(R.id.viewShare2Root)
    FrameLayout viewShare2Root;
    @Bind(R.id.viewShare3Root)
    FrameLayout viewShare3Root;
    /**
     * Replaced in initData by the "brandId" extra that launch puts in the intent. It is sent with
     * every brand detail request.
     */
    String brandId = "";
    /**
     * Next page to request. It starts at NetWorkLink.first_page, is reset to it on
     * pull-to-refresh and on the reload after an add to cart, and only a successful response
     * advances it.
     */
    int page = NetWorkLink.first_page;
    /**
     * Created on the first getData call and reused for every later page request.
     */
    BrandController brandController;
    /**
     * Built once in initRecyclerView over list. setGoodsData changes list in place and then
     * notifies this adapter, so list must stay the same object.
     */
    CommonAdapter<BrandDetailBean.DataBean.GoodsListBean> adapter;
    List<BrandDetailBean.DataBean.GoodsListBean> list;
    /**
     * Stores brandId under the key "brandId", which initData reads back when the screen starts.
     */
    public static void launch(Context mContent, String brandId) {
        mContent.startActivity(new Intent(mContent, BrandDetailActivity.class)
                .putExtra("brandId", brandId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        // Binding must follow setContentView, because the ViewBinder finds each view by id in the
        // layout just set.
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "品牌详情";
    }

    /**
     * Order matters here: brandId must be read before the first getData, and initRecyclerView must
     * create list and adapter before any response reaches setGoodsData.
     */
    @Override
    protected void initData() {
        brandId = getIntent().getStringExtra("brandId");
        CardViewUtils.setCardShadowColor(cardView, Color.parseColor("#11999999"), Color.parseColor("#01999999"));
        initRecyclerView();
        // The first request uses the initial page value, so its response clears and fills the
        // list.
        getData();
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page before the request makes setGoodsData treat the response as the
                // first page. It then clears the old rows instead of appending to them.
                page = NetWorkLink.first_page;
                getData();
            }
        });

        // Adds a cart icon to the base class's header bar, ll_header, inside its RelativeLayout.
        ImageView imageView = new ImageView(BrandDetailActivity.this);
        // The icon is 19dp square, converted to pixels, pinned to the bottom-right corner with
        // 16dp right and 13dp bottom margins.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getApplicationContext(), 19), DisplayUtil.dip2px(getApplicationContext(), 19));
        para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        para.setMargins(0, 0, DisplayUtil.dip2px(getApplicationContext(), 16), DisplayUtil.dip2px(getApplicationContext(), 13));
        //第一个参数是View，第二个是被添加的参数类型
        imageView.setImageResource(R.drawable.tab_icon_gwc_default);
        ll_header.addView(imageView, para);
        imageView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Posts "Index_to_shop_cart" on the default EventBus, then asks AppManager to
                // finish activities, passing MainActivity.
                EventBus.getDefault().post(new MessageEvent("Index_to_shop_cart"));
                AppManager.getAppManager().finishAllActivity(MainActivity.class);
            }
        });
    }

    /**
     * Requests the current page of this brand with page_limit items and the user id. The callbacks
     * stop both refresh indicators and dismiss the progress dialog whether the request succeeds or
     * fails.
     */
    private void getData() {
        if (brandController == null) {
            brandController = new BrandController();
        }
        brandController.getBrandDetailById(brandId, NetWorkLink.page_limit,
                page, UserUtil.getInstanse().getUserId(), this, new onCallBack<BrandDetailBean>() {
                    @Override
                    public void onSuccess(BrandDetailBean brandDetailBean) {
                        // Both finish calls run whichever way the request was started, so a
                        // pull-to-refresh and a load-more both stop their spinners.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        dismissProgressDialog();
                        // Any other code is taken as "brand not scheduled". The dialog it opens
                        // closes the screen whichever way it is dismissed.
                        if (brandDetailBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                            hideLoadingLayout();
                            setData(brandDetailBean);
                            // Only addToCart's success sets isAddToCart. So only the reload after
                            // an add shows the "添加成功" toast and posts "refresh_shop_cart". The
                            // flag is cleared at once so a later refresh stays silent.
                            if (isAddToCart) {
                                isAddToCart = false;
                                showSuccessToast("添加成功");
                                EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
                            }
                        } else {
                            showExitDialog();
                        }
                        // Runs after setData, so setGoodsData still saw the page number just
                        // requested. It also runs when the code is not a success.
                        page++;
                    }

                    @Override
                    public void onFail(String msg) {
                        // page is not advanced here, so the next load-more asks for the same page
                        // again.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        setLoadingError(msg);
                        dismissProgressDialog();
                        showErrorToast(msg);
                    }
                });
    }

    /**
     * Each of the three dialog callbacks finishes the activity, so no path leaves the user on an
     * empty brand page.
     */
    private void showExitDialog() {
        DialogUtil.showOKDialog(BrandDetailActivity.this, "提示", "该品牌暂未排期，敬请期待", "确定",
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
     * Kept after setData because every goods row draws this logo and header name, and the cart
     * button sends the logo with the item.
     */
    String logo, brandName;

    private void setData(BrandDetailBean brandDetailBean) {
        logo = brandDetailBean.getData().getBrandLogo();
        brandName = brandDetailBean.getData().getBrandName();
        // If the logo is empty, the previous image or layout default stays. The base image URL is
        // prefixed only when there is a path.
        if (!TextUtils.isEmpty(logo)) {
            ImageUtil.setImage(getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + logo, ivBrandLogo, R.drawable.img_defaultimg);
        }
        XUtil.setText(tvBrandName, brandName);
        // For example, a goods count of 12 shows as "共12款商品".
        XUtil.setText(tvGoodsCount, "共" + brandDetailBean.getData().getGoodsCount() + "款商品");
        XUtil.setText(tvDesc, brandDetailBean.getData().getBrandDetails());
        initTime(brandDetailBean);
        // phone only decides whether the service icon does anything. callPhone dials its own fixed
        // number, not this value.
        phone = brandDetailBean.getData().getPhone();
        setGoodsData(brandDetailBean.getData().getGoodsList());
    }

    /**
     * Merges one page of goods into list and sets load-more from the page size.
     */
    private void setGoodsData(List<BrandDetailBean.DataBean.GoodsListBean> mList) {
        // The list is cleared only on the first page, so refresh replaces rather than appends.
        if (page == NetWorkLink.first_page) {
            list.clear();
        }
        // An empty or null page turns load-more off and marks that no more data follows. The rows
        // already loaded are kept.
        if (mList == null || mList.size() == 0) {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            list.addAll(mList);
            //不满一页即视为无更多数据
            if (mList.size() < NetWorkLink.page_limit) {
                smartRefreshLayout.setEnableLoadMore(false);
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.setEnableLoadMore(true);
            }
        }
        // One full redraw after the list is changed, whichever branch ran.
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
    }

    /**
     * At most one timer runs at a time: initTime cancels the old one before starting another, and
     * onDestroy cancels the last.
     */
    CountDownTimer countDownTimer;

    /**
     * Shows the sale block only when both start and end times are present. It sets the visibility
     * and "ended"/"running" label from the current time, then starts a per-second countdown.
     */
    private void initTime(BrandDetailBean brandDetailBean) {
        BrandDetailBean.DataBean data = brandDetailBean.getData();
        if (!TextUtils.isEmpty(data.getStartTime()) && !TextUtils.isEmpty(data.getEndTime())) {
            XUtil.setVisible(llTime, true);
            // Both times are parsed with the same pattern and compared against nowTime, which is
            // in seconds.
            long startTime = TimeUtil.dateToTimestamp(data.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            long endTime = TimeUtil.dateToTimestamp(data.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            long nowTime = System.currentTimeMillis() / 1000;
            // Before the start time the whole time block is hidden. From the start time on, it is
            // shown.
            if (nowTime < startTime) {
                XUtil.setVisible(llTime, false);
            } else {
                XUtil.setVisible(llTime, true);
            }
            // Once now reaches the end time, the label reads "已结束" and the h/m/s digits are
            // hidden.
            if (nowTime >= endTime) {
                XUtil.setText(tvTimeState, "已结束");
                XUtil.setGone(llTimeHms, true);
            } else {
                XUtil.setText(tvTimeState, "距离活动结束");
                XUtil.setVisible(llTimeHms, true);
            }
            // Counts down to the end time. If the end is earlier than the start, it counts to the
            // start instead. For example, start 1000, end 4600 and now 1600 give 3000 seconds.
            long time = 0L;
            if (endTime < startTime) {
                time = startTime - nowTime;
            } else {
                time = endTime - nowTime;
            }
            // Cancelling first keeps a refresh or page reload from leaving two timers writing into
            // the same text views.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // The seconds are turned into milliseconds for CountDownTimer, with one tick per
            // second.
            countDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Converts to whole seconds and splits them. For example, 90061 seconds give
                    // 25 hours, 1 minute and 1 second. Hours are not capped at 24, so days show as
                    // large hour counts.
                    millisUntilFinished = millisUntilFinished / 1000;
                    int hours = (int) (millisUntilFinished / 3600);
                    int minutes = (int) (millisUntilFinished % 3600 / 60);
                    int seconds = (int) (millisUntilFinished % 3600 % 60);
                    XUtil.setText(tvDay, hours + "");
                    XUtil.setText(tvHour, minutes + "");
                    XUtil.setText(tvMin, seconds + "");
                }

                @Override
                public void onFinish() {
                    XUtil.setText(tvTimeState, "已结束");
                    XUtil.setGone(llTimeHms, true);
                }
            }.start();
        } else {
            XUtil.setVisible(llTime, false);
        }
    }

    /**
     * Sets up the vertical goods list over the shared list field. Each row binds its own spec
     * tags, count buttons, cart, share and tips handlers.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list = new ArrayList<>();
        adapter = new CommonAdapter<BrandDetailBean.DataBean.GoodsListBean>(getApplicationContext(),
                R.layout.item_brand_detail, list) {
            @Override
            protected void convert(ViewHolder holder, BrandDetailBean.DataBean.GoodsListBean s, int position) {
                TextView tvCount = holder.getView(R.id.tvCount);
                LinearLayout linearLayout = holder.getView(R.id.ll);
                TextView tvPrice = holder.getView(R.id.tvPrice);
                MidlineTextView tvOldPrice = holder.getView(R.id.tvOldPrice);
                TextView tvSave = holder.getView(R.id.tvSave);
                CardView cardView = holder.getView(R.id.cardView);
                CardViewUtils.setCardShadowColor(cardView, Color.parseColor("#11999999"), Color.parseColor("#01999999"));
                // The count starts at "1" on each bind. Selecting a spec then shows that spec's
                // stored addCount.
                tvCount.setText("1");
                TagFlowLayout flowLayoutSize = holder.getView(R.id.flowLayoutSize);

                // Prices always come from the first spec, whatever spec is selected. For example,
                // recommended 99 and sell 80 show a saving of 19, formatted by FormatUtil.
                tvPrice.setText("¥ " + FormatUtil.setDoubleToString(s.getSpecifications().get(0).getSellPrice()));
                tvOldPrice.setText("¥ " + FormatUtil.setDoubleToString(s.getSpecifications().get(0).getMarketPrice()));
                tvSave.setText("省赚：¥" + FormatUtil.setDoubleToString(s.getSpecifications().get(0).getRecommendedPrice() - s.getSpecifications().get(0).getSellPrice()));
                setSizeData(flowLayoutSize, s.getSpecifications(), tvCount);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsDetailActivity.launch(BrandDetailActivity.this, s.getGoodsId());
                    }
                });
                // Every row shows the brand's logo and the name already shown in the header, not
                // values from the goods item.
                holder.setImageViewByGlide(R.id.ivBrandLogo, NetWorkLink.baseUrl_IMG_empty + logo, R.drawable.img_defaultimg);
                holder.setText(R.id.tvBrandName, tvBrandName.getText().toString());

                // The row text is "sn、name-¥recommended price", a line break, then the goods
                // description.
                String str = s.getGoodsSn() + "、" + s.getGoodsName() + "-¥" + s.getSpecifications().get(0).getRecommendedPrice() + "\n" +
                        s.getGoodsDesc();
                String strSize = "";
                for (int i = 0; i < s.getSpecifications().size(); i++) {
                    strSize += s.getSpecifications().get(i).getSpecificationName() + "、";
                }
                strSize.substring(0, strSize.length() - 1);
                holder.setText(R.id.tvDesc, str);

                RecyclerView recyclerViewImg = holder.getView(R.id.recyclerViewImg);
                // Fills this row's nested picture grid. A new adapter is built on each bind.
                setImgData(recyclerViewImg, s.getGoodsPicList());

                // Lowers the count only while it is above 1, so it never goes below 1. It writes
                // the new value into the selected spec's addCount, or spec 0 when none is
                // selected, and then shows it. For example, 3 becomes 2.
                holder.getView(R.id.signSub).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (Integer.valueOf(tvCount.getText().toString()) > 1) {
                            int position = 0;
                            for (Integer pos : flowLayoutSize.getSelectedList()) {
                                position = pos;
                                Log.e("xing", " position = " + pos);
                            }
                            s.getSpecifications().get(position)
                                    .setAddCount(Integer.valueOf(tvCount.getText().toString()) - 1);
                            tvCount.setText(s.getSpecifications().get(position).getAddCount() + "");
                        }
                    }
                });
                // Needs a selected spec. It raises the count by one and stores it in that spec
                // until the shown count equals the spec's stock. For example, with stock 5, a
                // count of 5 stays at 5.
                holder.getView(R.id.signAdd).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (flowLayoutSize.getSelectedList().size() == 0) {
                            showTipToast("请选择商品规格");
                        } else {
                            int position = 0;
                            for (Integer pos : flowLayoutSize.getSelectedList()) {
                                position = pos;
                                Log.e("xing", " position = " + pos);
                            }
                            if (Integer.valueOf(tvCount.getText().toString()) !=
                                    s.getSpecifications().get(position).getRepertory()) {
                                s.getSpecifications().get(position)
                                        .setAddCount(Integer.valueOf(tvCount.getText().toString()) + 1);
                                tvCount.setText(s.getSpecifications().get(position).getAddCount() + "");
                            }
                        }
                    }
                });
                // Needs a selected spec. The loop keeps the last selected index, which is the only
                // one, because at most one tag can be selected.
                holder.getView(R.id.ivGoodsCart).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (flowLayoutSize.getSelectedList().size() == 0) {
                            showTipToast("请选择商品规格");
                        } else {
                            int pos = 0;
                            for (Integer position : flowLayoutSize.getSelectedList()) {
                                pos = position;
                                Log.e("xing", " position = " + position);
                            }
                            // A tag refused for zero stock may still be in the selected set.
                            if (s.getSpecifications().get(pos).getRepertory() == 0) {
                                showTipToast("库存不足");
                                return;
                            }
                            // Sends the first picture's URL, plus the selected spec's count and
                            // price as strings. addToCart parses them back.
                            addToCart(position, s.getBrandId(), tvBrandName.getText().toString(), logo,
                                    s.getGoodsId(), s.getGoodsName(), s.getSpecifications().get(pos).getSpecificationName(),
                                    s.getGoodsPicList().get(0).getUrl(), s.getSpecifications().get(pos).getAddCount() + "",
                                    s.getSpecifications().get(pos).getSellPrice() + "",
                                    s.getSpecifications().get(pos).getSpecificationId(),
                                    pos);
                        }
                    }
                });

                // Builds share data from the row at this bind's position. It copies the share text
                // to the clipboard with the user's forward price added, then opens the share style
                // dialog.
                holder.getView(R.id.ivShare).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        BrandDetailBean.DataBean.GoodsListBean goods = list.get(position);
                        String strSpecs = "", imgMain = "", img0 = "", img1 = "", img2 = "";
                        for (int i = 0; i < goods.getGoodsPicList().size(); i++) {
                            // The main picture (isMain == 1) goes to imgMain. The first three other
                            // pictures fill img0, img1 and img2 in that order.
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
                            strSpecs += goods.getSpecifications().get(i).getSpecificationName() + "、";
                        }

                        float price = 0.00f;
                        // The saved forward price is either "不加价", which keeps 0, or a string from
                        // which "+" and "元" are removed. For example, "+5元" becomes 5.
                        String priceStr = UserUtil.getInstanse().getForwardPrice();
                        if (!TextUtils.isEmpty(priceStr) && !priceStr.equals("不加价")) {
                            priceStr = priceStr.replace("+", "").replace("元", "");
                            if (!TextUtils.isEmpty(priceStr)) {
                                price = Float.valueOf(priceStr);
                            }
                        }
                        // For example, recommended 99 plus a forward price of 5 copies "-¥104.0"
                        // after the name, because the float sum is turned into text as is.
                        String copyStr = s.getGoodsSn() + "、" + s.getGoodsName() + "-¥" + (s.getSpecifications().get(0).getRecommendedPrice() + price) + "\n" +
                                s.getGoodsDesc();
                        Util.copyText(BrandDetailActivity.this, copyStr, "");

                        showForwardStyleDialog(position, price, list.get(position).getSpecifications().get(0).getRecommendedPrice(),
                                list.get(position).getSpecifications().get(0).getMarketPrice(), list.get(position).getGoodsNote(), tvBrandName.getText().toString(),
                                list.get(position).getGoodsName(), list.get(position).getGoodsDesc(), list.get(position).getGoodsSn(),
                                imgMain, img0, img1, img2, strSpecs);
                    }
                });

                // The popup uses the first spec's recommended and sell prices.
                holder.getView(R.id.ivTips).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        showTipsPopup(holder.getView(R.id.ivTips), s.getSpecifications().get(0).getRecommendedPrice(),
                                s.getSpecifications().get(0).getSellPrice());
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);//防止recyclerview乱跳
        // Shown by the adapter when list is empty.
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores a quick second tap so the goods detail screen doesn't open twice.
                if (!ClickUtil.isDoubleClick()) {
                    GoodsDetailActivity.launch(BrandDetailActivity.this, list.get(position).getGoodsId());
                }
            }
        });
    }

    /**
     * Shows the forward price and the saving, for example 99 and 99 − 80 = 19, in a popup placed
     * 164dp to the left of the tapped icon.
     */
    private void showTipsPopup(View v, float commonSellPrice, float sellPrice) {
        XPopupWindow xPopupWindow = new XPopupWindow(this, v, new XPopupWindow.InitPopupWindowView() {
            @Override
            public int getLayoutId() {
                return R.layout.popup_tips;
            }

            @Override
            public void initView(View conentView) {
                TextView textView = conentView.findViewById(R.id.tv);
                String tips = "转发后，商品售价" + FormatUtil.setDoubleToString(commonSellPrice)
                        + "元，您自购或代购可省赚" + FormatUtil.setDoubleToString(commonSellPrice - sellPrice) + "元";
                textView.setText(tips);
            }
        });
        xPopupWindow.showPopupWindow(v, DisplayUtil.dip2px(getApplicationContext(), -164), 0);
    }

    /**
     * Reached from the style dialog's reset-price callback. After the user picks a new price, it
     * rebuilds the row's picture and spec data the same way the share button does, then reopens
     * the style dialog with that price.
     */
    private void showForwardPriceDialog(final int position) {
        ForwardDialogUtil.showForwardPriceDialog(this, new ForwardDialogUtil.onCallBack() {
            @Override
            public void onCallBack(float price) {
                BrandDetailBean.DataBean.GoodsListBean s = list.get(position);
                String strSpecs = "", imgMain = "", img0 = "", img1 = "", img2 = "";
                for (int i = 0; i < s.getGoodsPicList().size(); i++) {
                    if (s.getGoodsPicList().get(i).getIsMain() == 1) {
                        imgMain = s.getGoodsPicList().get(i).getUrl();
                    } else {
                        if (TextUtils.isEmpty(img0)) {
                            img0 = s.getGoodsPicList().get(i).getUrl();
                        } else if (TextUtils.isEmpty(img1)) {
                            img1 = s.getGoodsPicList().get(i).getUrl();
                        } else if (TextUtils.isEmpty(img2)) {
                            img2 = s.getGoodsPicList().get(i).getUrl();
                        }
                    }
                }
                for (int i = 0; i < s.getSpecifications().size(); i++) {
                    strSpecs += s.getSpecifications().get(i).getSpecificationName() + "、";
                }

                showForwardStyleDialog(position, price, list.get(position).getSpecifications().get(0).getRecommendedPrice(),
                        list.get(position).getSpecifications().get(0).getMarketPrice(), list.get(position).getGoodsNote(), tvBrandName.getText().toString(),
                        list.get(position).getGoodsName(), list.get(position).getGoodsDesc(), list.get(position).getGoodsSn(),
                        imgMain, img0, img1, img2, strSpecs);
            }
        });
    }

    /**
     * Copies the share text, then fills four share layouts with the goods data and hides them. It
     * then opens the style dialog. The chosen style shows one layout and passes its views to
     * ForwardDialogUtil.saveImg.
     */
    private void showForwardStyleDialog(int position, float price, float recommendedPrice, float marketPrice, String goodsNote, String brandName, String goodsName,
                                        String goodsDesc, String goodsSn,
                                        String imgMain, String img0, String img1, String img2, String strSpecs) {
        String copyStr = list.get(position).getGoodsSn() + "、" + list.get(position).getGoodsName() + "-¥" + (recommendedPrice + price) + "\n" +
                list.get(position).getGoodsDesc();
        Util.copyText(BrandDetailActivity.this, copyStr, "");

        // Because a root is given, inflate attaches the layout inside viewShare0Root and returns
        // that root. So viewShare0 is the FrameLayout itself, and getChildAt(0) reaches the layout
        // inside it. The same holds for the other three.
        viewShare0 = LayoutInflater.from(this).inflate(R.layout.layout_share0, viewShare0Root);
        ForwardDialogUtil.setShareImg0Data(viewShare0, price, recommendedPrice, marketPrice, goodsNote, brandName, goodsName, goodsDesc, goodsSn, imgMain, img0, img1, img2, strSpecs);

        viewShare1 = LayoutInflater.from(this).inflate(R.layout.layout_share1, viewShare1Root);
        ForwardDialogUtil.setShareImg1Data(viewShare1, price, recommendedPrice, marketPrice, goodsNote, brandName, goodsName, goodsDesc, goodsSn, imgMain, img0, img1, img2, strSpecs);

        viewShare2 = LayoutInflater.from(this).inflate(R.layout.layout_share2, viewShare2Root);
        // Unlike the other three styles, this one is filled without the brand name.
        ForwardDialogUtil.setShareImg2Data(viewShare2, price, recommendedPrice, marketPrice, goodsNote, goodsName, goodsDesc, goodsSn, imgMain, img0, img1, img2, strSpecs);

        viewShare3 = LayoutInflater.from(this).inflate(R.layout.layout_share3, viewShare3Root);
        ForwardDialogUtil.setShareImg3Data(viewShare3, price, recommendedPrice, marketPrice, goodsNote, brandName, goodsName, goodsDesc, goodsSn, imgMain, img0, img1, img2, strSpecs);
        // All four stay invisible until a style is chosen, so they keep their place in the layout
        // without being seen.
        viewShare0.setVisibility(View.INVISIBLE);
        viewShare1.setVisibility(View.INVISIBLE);
        viewShare2.setVisibility(View.INVISIBLE);
        viewShare3.setVisibility(View.INVISIBLE);

        ForwardDialogUtil.showForwardStyleDialog(this, price, recommendedPrice, marketPrice, goodsNote, brandName, goodsName,
                goodsDesc, goodsSn, imgMain, img0, img1, img2, strSpecs, new ForwardDialogUtil.onForwardStyleCallBack() {
                    @Override
                    public void onCallBackStyle(int style) {
                        // Collects the views handed to saveImg. Each style adds its own views
                        // inside the posted runnable.
                        List<View> listView = new ArrayList<>();
                        // Styles 1 to 4 map to share roots 0 to 3. Any other value shows and saves
                        // nothing.
                        if (style == 1) {
                            viewShare0.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewShare0.setVisibility(View.VISIBLE);
                                    viewShare1.setVisibility(View.GONE);
                                    viewShare2.setVisibility(View.GONE);
                                    viewShare3.setVisibility(View.GONE);
                                    listView.add(viewShare0Root.getChildAt(0));
                                    ForwardDialogUtil.saveImg(BrandDetailActivity.this, listView);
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
                                    ForwardDialogUtil.saveImg(BrandDetailActivity.this, listView);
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
                                    // Style 3 saves four separate sections, ll0 to ll3, of its
                                    // layout in that order, not the whole layout.
                                    listView.add(viewShare2.findViewById(R.id.ll0));
                                    listView.add(viewShare2.findViewById(R.id.ll1));
                                    listView.add(viewShare2.findViewById(R.id.ll2));
                                    listView.add(viewShare2.findViewById(R.id.ll3));
                                    ForwardDialogUtil.saveImg(BrandDetailActivity.this, listView);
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
                                    ForwardDialogUtil.saveImg(BrandDetailActivity.this, listView);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResetPrice() {
                        showForwardPriceDialog(position);
                    }
                });

    }


    /**
     * Set in showForwardStyleDialog and read later by the style callbacks' runnables.
     */
    View viewShare0 = null;
    View viewShare1 = null;
    View viewShare2 = null;
    View viewShare3 = null;
    int forwardStyle = 1;

    /**
     * Created on the first add to cart and then reused.
     */
    ShopCartController shopCartController;
    /**
     * Set by a successful add and cleared by the next successful page load, which shows the
     * success toast.
     */
    boolean isAddToCart;

    /**
     * Builds a cart item from the chosen spec and sends it. On success it reloads the first page,
     * and getData's success path gives the feedback. position and pos are not used in building the
     * item.
     */
    public void addToCart(int position, String brandId, String brandName, String brandLogo, String goodsId, String goodsName, String specificationName,
                          String goodsPic, String addCount, String sellPrice, String specificationId, int pos) {
        if (shopCartController == null) {
            shopCartController = new ShopCartController();
        }
        // On a success, getData's callbacks dismiss this dialog. On failure or a zero price, it is
        // dismissed here.
        showProgressDialog();
        AddCartBean carBean = new AddCartBean("", brandId, brandName, brandLogo, true,
                goodsId, goodsName, specificationName, specificationId, goodsPic,
                Integer.parseInt(addCount), Double.parseDouble(sellPrice), UserUtil.getInstanse().getUserId(), null);
        // A price of zero is refused before any request is sent.
        if (carBean.getPrice() == 0.0) {
            showErrorToast("商品信息有误，无法加入购物车");
            dismissProgressDialog();
        } else {
            shopCartController.addCartNew(carBean, this, new onCallBack<BrandDetailBean>() {
                @Override
                public void onSuccess(BrandDetailBean brandDetailBean) {
                    // The response body is ignored. The flag and the page reset make the following
                    // getData redraw the list from the first page and report the add.
                    isAddToCart = true;
                    //添加完成刷新列表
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
    }

    /**
     * Reused across taps and refilled on each one with the tapped grid's picture URLs.
     */
    List<String> listClickImg;

    /**
     * Shows a goods item's pictures in a three-column grid. Tapping a picture opens PicActivity
     * over the same URL order.
     */
    private void setImgData(RecyclerView recyclerViewImg,
                            List<BrandDetailBean.DataBean.GoodsListBean.GoodsPicListBean> goodsPicList) {
        // Moves the fourth picture to the end of a copy of the list, so the goods' own picture
        // list keeps its order and each rebind of the row shows the same order.
        List<BrandDetailBean.DataBean.GoodsListBean.GoodsPicListBean> listImg = new ArrayList<>(goodsPicList);
        // For example, pictures A, B, C, D, E are shown as A, B, C, E, D. Lists of three or fewer
        // pictures are unchanged.
        if (listImg.size() > 3) {
            BrandDetailBean.DataBean.GoodsListBean.GoodsPicListBean s = listImg.get(3);
            listImg.remove(3);
            listImg.add(s);
        }
        recyclerViewImg.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        CommonAdapter<BrandDetailBean.DataBean.GoodsListBean.GoodsPicListBean> adapterS = new CommonAdapter<BrandDetailBean.DataBean.GoodsListBean.GoodsPicListBean>(getApplicationContext(),
                R.layout.item_img95, listImg) {
            @Override
            protected void convert(ViewHolder holder, BrandDetailBean.DataBean.GoodsListBean.GoodsPicListBean s, int position) {
                holder.setImageViewByGlide(R.id.iv, NetWorkLink.baseUrl_IMG_empty + s.getUrl(), R.drawable.img_defaultimg);
            }
        };
        recyclerViewImg.setAdapter(adapterS);
        recyclerViewImg.setNestedScrollingEnabled(false);//防止recyclerview乱跳
        adapterS.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // URLs are taken from the reordered copy, so the tapped position points to the
                // same picture in PicActivity.
                if (!ClickUtil.isDoubleClick()) {
                    if (listClickImg == null) {
                        listClickImg = new ArrayList<>();
                    }
                    listClickImg.clear();
                    for (int i = 0; i < listImg.size(); i++) {
                        listClickImg.add(listImg.get(i).getUrl());
                    }
                    PicActivity.launch(BrandDetailActivity.this, listClickImg, position);
                }
            }
        });
    }

    /**
     * Fills a row's spec tags with one tag per spec name. It allows a single selection and styles
     * tags as they are selected or unselected.
     */
    private void setSizeData(TagFlowLayout flowLayoutSize, List<BrandDetailBean.DataBean.GoodsListBean.SpecificationsBean> specifications,
                             TextView tvCount) {
        flowLayoutSize.setAdapter(new TagAdapter<BrandDetailBean.DataBean.GoodsListBean.SpecificationsBean>(specifications) {
            @Override
            public View getView(FlowLayout parent, int position, BrandDetailBean.DataBean.GoodsListBean.SpecificationsBean specification) {
                TextView tv = (TextView) LayoutInflater.from(BrandDetailActivity.this).inflate(R.layout.item_tv, flowLayoutSize, false);
                tv.setText(specification.getSpecificationName());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                // A spec with zero stock is refused and not styled as selected; the cart button
                // refuses it as well, as the tag layout may still hold it in its selected list.
                if (specifications.get(position).getRepertory() == 0) {
                    showTipToast("库存不足");
                } else {
                    super.onSelected(position, view);
                    // Shows the count stored on the newly selected spec, so each spec keeps its
                    // own count across selections.
                    tvCount.setText(specifications.get(position).getAddCount() + "");
                    view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_solidf5_strokemain));//选中背景
                }
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_f5));//未选中背景
            }
        });
        // With a single selection, the cart and count buttons each find at most one index in the
        // selected list.
        flowLayoutSize.setMaxSelectCount(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks and finish callback don't write into the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * ClickUtil's double-click check is applied on top of the binder's debouncing listener.
     */
    @OnClick(R.id.ivCustomeSservice)
    public void onViewClicked() {
        if (ClickUtil.isDoubleClick()){
            return;
        }
        // Nothing happens while phone is empty, for example before the first successful load.
        if (!TextUtils.isEmpty(phone)) {
            showIM();
        }
    }
    String phone;
    /**
     * Confirming asks for the CALL_PHONE permission and places the call only if it is granted.
     * Cancelling or dismissing does nothing.
     */
    private void showTelDialog() {
        DialogUtil.showDefaultDialog(BrandDetailActivity.this, "联系客服", "4001234567",
                "取消", "呼叫", new DialogUtil.DialogClickLisenter() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {
                        RxPermissions rxPermissions = new RxPermissions(BrandDetailActivity.this);
                        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(b -> {
                            if (b) {
                                Util.call(BrandDetailActivity.this, "4001234567");
                            }
                        });
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
    }

    /**
     * Offers a choice of chat or phone only when the chat client has a stored login. Otherwise it
     * goes straight to a phone call.
     */
    private void showIM() {
        if (ChatClient.getInstance().isLoggedInBefore()) {
            showCustomerServiceDialog();
        } else {
            callPhone();
        }
    }

    /**
     * The left button, "在线客服", arrives as cancel and opens the chat. The right button, "电话客服",
     * arrives as confirm and starts the call.
     */
    private void showCustomerServiceDialog() {
        DialogUtil.showDefaultDialog(BrandDetailActivity.this, "联系客服", "请选择联系方式", "在线客服", "电话客服", new DialogUtil.DialogClickLisenter() {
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

    private void callPhone() {
        RxPermissions rxPermissions = new RxPermissions(BrandDetailActivity.this);
        // The call is placed only if the user grants CALL_PHONE. A refusal does nothing.
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(b -> {
            if (b) {
                Util.call(BrandDetailActivity.this, "4001234567");
            }
        });
    }

    private void toChatActivity() {
        // Uses the conversation for the customer account saved in Preferences. The chat title is
        // that account's official name, or null when it has none.
        Conversation conversation = ChatClient.getInstance().chatManager().getConversation(Preferences.getInstance().getCustomerAccount());
        String title = null;
        if (conversation.officialAccount() != null) {
            title = conversation.officialAccount().getName();
        }
        Intent intent = new IntentBuilder(BrandDetailActivity.this)
                .setTargetClass(ChatActivity.class)
                .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                .setTitleName(title)
                .setShowUserNick(true)
                .build();
        startActivity(intent);
    }

}
