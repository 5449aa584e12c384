/*
 * Shows one action: a request using the actionId extra fills a header image, a description, the
 * title and a list of goods, and each row has a single-choice specification picker, a quantity
 * stepper, a cart button, a picture grid, a tips popup and a share button. initData must run
 * initRecyclerView before getData, because setData refills the list and adapter that
 * initRecyclerView creates. Adding to the cart goes through addToCart; its success sets
 * isAddToCart and reloads the page, so the cart-refresh event is posted on the next successful
 * load. Sharing copies a text with the price raised, fills four hidden share layouts and, once a
 * style is picked in the dialog, hands the matching views to saveImg.
 */
package com.eb.lmh.view.common.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.util.Util;
import com.eb.baselibrary.util.XPopupWindow;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.baselibrary.widget.CardViewUtils;
import com.eb.baselibrary.widget.MidlineTextView;
import com.eb.lmh.R;
import com.eb.lmh.bean.ActionBean;
import com.eb.lmh.bean.AddCartBean;
import com.eb.lmh.bean.BrandDetailBean;
import com.eb.lmh.controller.ActionController;
import com.eb.lmh.controller.ShopCartController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.ForwardDialogUtil;
import com.eb.lmh.view.MainActivity;
import com.eb.lmh.view.common.PicActivity;
import com.eb.lmh.view.common.goods.GoodsDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

//活动详情
public class ActionDetailActivity extends BaseNoScrollActivity {

    @Bind(R.id.iv)
    ImageView iv;

    @Bind(R.id.tvDesc)
    TextView tvDesc;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * The adapter and the list share one list object: setData clears and refills it in place, so
     * the adapter sees new goods without being rebuilt.
     */
    CommonAdapter<ActionBean.DataBean.GoodsListBean> adapter;
    List<ActionBean.DataBean.GoodsListBean> list;

    ActionController actionController;

    ShopCartController shopCartController;
    /**
     * launch stores this under the key "actionId", and initData reads it back with getStringExtra;
     * it stays null if the screen was started without that extra.
     */
    String actionId;


    public static void launch(Context context, String actionId) {
        context.startActivity(new Intent(context, ActionDetailActivity.class)
                .putExtra("actionId", actionId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_detail);
        // The views must be bound before any code touches iv, tvDesc, recyclerView,
        // smartRefreshLayout or the share roots.
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "活动详情";
    }

    @Override
    protected void initData() {

        actionId = getIntent().getStringExtra("actionId");
        // This must come before getData, because setData writes into list and adapter, which
        // initRecyclerView creates.
        initRecyclerView();
        getData();

        ImageView imageView = new ImageView(this);
        // The cart shortcut is a 19dp square icon pinned to the bottom-right of the header, 16dp
        // from the right edge and 13dp from the bottom; dip2px converts each dp value to pixels
        // for this screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getApplicationContext(), 19), DisplayUtil.dip2px(getApplicationContext(), 19));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, DisplayUtil.dip2px(getApplicationContext(), 16), DisplayUtil.dip2px(getApplicationContext(), 13));
        imageView.setImageResource(R.drawable.tab_icon_gwc_default);
        ll_header.addView(imageView, layoutParams);
        imageView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //跳转到购物车
                EventBus.getDefault().post(new MessageEvent("Index_to_shop_cart"));
                // The "Index_to_shop_cart" event is posted before finishAllActivity is called with
                // MainActivity.class, so it goes out while this screen is still open.
                AppManager.getAppManager().finishAllActivity(MainActivity.class);
            }
        });
    }

    private void getData() {
        // The controller is built on the first load and reused by pull-to-refresh and by the
        // reload after an add to cart.
        if (actionController == null) {
            actionController = new ActionController();
        }
        actionController.getActionDetail(actionId, this, new onCallBack<ActionBean>() {
            @Override
            public void onSuccess(ActionBean actionBeanResponse) {
                dismissProgressDialog();
                // Both the progress dialog started by addToCart and the pull-to-refresh animation
                // are ended here, whichever one started this load.
                smartRefreshLayout.finishRefresh();
                // Any code other than SUCCESS_CODE is taken to mean the action is not scheduled yet, and the
                // page closes through the dialog.
                if (actionBeanResponse.getCode() == NetWorkLink.SUCCESS_CODE) {
                    hideLoadingLayout();
                    setData(actionBeanResponse.getData());
                    // isAddToCart is set only by a successful addCartNew; clearing it here keeps a
                    // later pull-to-refresh from posting the cart event and the success toast
                    // again.
                    if (isAddToCart) {
                        isAddToCart = false;
                        EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
                        showSuccessToast("添加成功");
                    }
                } else {
                    showExitDialog();
                }
            }

            @Override
            public void onFail(String msg) {
                // setData is not called on failure, so the list keeps whatever the last successful
                // load put in it, and the message goes to both a toast and setLoadingError.
                smartRefreshLayout.finishRefresh();
                dismissProgressDialog();
                showErrorToast(msg);
                setLoadingError(msg);
            }
        });

    }

    /**
     * All three dialog callbacks call finish, so closing the dialog by any route also closes the
     * page.
     */
    private void showExitDialog() {
        //活动不存在  退出
        DialogUtil.showOKDialog(this, "提示", "该活动暂未排期，敬请期待", "确定", new DialogUtil.DialogClickLisenter() {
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
     * Fills the header from data and swaps the goods in place; getGoodsList must not return null,
     * since addAll throws on a null collection.
     */
    private void setData(ActionBean.DataBean data) {

        setTitleText(data.getName());
        tvDesc.setText(data.getDesc());
        // The image path from data is joined to baseUrl_IMG_empty, and img_defaultimg is the
        // fallback drawable given to ImageUtil.
        ImageUtil.setImage(getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + data.getUrl(), iv, R.drawable.img_defaultimg);

        //赋值 Recycler
        List<ActionBean.DataBean.GoodsListBean> listTemp = data.getGoodsList();
        // The list is cleared and refilled rather than reassigned, because the adapter holds this
        // same list object.
        list.clear();
        list.addAll(listTemp);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
    }

    /**
     * Builds the goods adapter once; convert creates every row's listeners on each bind, and each
     * listener captures that row's item, tvCount and flowLayoutSize.
     */
    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list = new ArrayList<>();
        adapter = new CommonAdapter<ActionBean.DataBean.GoodsListBean>(getApplicationContext(), R.layout.item_brand_detail, list) {
            @Override
            protected void convert(final ViewHolder holder, final ActionBean.DataBean.GoodsListBean item, int position) {
                TextView tvCount = holder.getView(R.id.tvCount);
                TextView tvDesc = holder.getView(R.id.tvDesc);
                TextView tvPrice = holder.getView(R.id.tvPrice);
                MidlineTextView tvOldPrice = holder.getView(R.id.tvOldPrice);
                TextView tvSave = holder.getView(R.id.tvSave);

                CardView cardView = holder.getView(R.id.cardView);
                // Both colours are ARGB strings with a very low alpha (0x11 and 0x01), which gives
                // the card a faint grey shadow.
                CardViewUtils.setCardShadowColor(cardView, Color.parseColor("#11999999"), Color.parseColor("#01999999"));

                //规格
                TagFlowLayout flowLayoutSize = holder.getView(R.id.flowLayoutSize);

                //初始值为1
                tvCount.setText("1");

                // Just above, tvCount is reset to "1" on every bind, so a recycled row does not
                // carry over another item's quantity; selecting a specification then shows that
                // specification's stored count.
                tvPrice.setText("¥ " + FormatUtil.setDoubleToString(item.getSellPrice()));
                tvOldPrice.setText("¥ " + FormatUtil.setDoubleToString(item.getMarketPrice()));
                // The saving shown is recommendedPrice minus sellPrice; for example, 120 and 100
                // give 20, formatted by setDoubleToString.
                tvSave.setText("省赚：¥" + FormatUtil.setDoubleToString(item.getRecommendedPrice() - item.getSellPrice()));

                // The picker receives tvCount so that selecting a specification can show that
                // specification's addCount.
                setSizeData(flowLayoutSize, item.getGoodsSpecifications(), tvCount);

                //品牌logo
                holder.setImageViewByGlide(R.id.ivBrandLogo, NetWorkLink.baseUrl_IMG_empty + item.getBrandLogo(), R.drawable.img_defaultimg);
                //品牌name
                holder.setText(R.id.tvBrandName, item.getBrand_name());

                //货号、商品标题、价格
                String desc = item.getGoodsSn() + "、" + item.getGoodsName() + "-¥" + item.getRecommendedPrice() + "\n"
                        + item.getGoodsDesc();
                String sizeDesc = "";
                for (int i = 0; i < item.getGoodsSpecifications().size(); i++) {
                    sizeDesc = sizeDesc + item.getGoodsSpecifications().get(i).getSpecificationName() + "、";
                }

                // desc joins goodsSn, goodsName and the recommended price, with the goods text on
                // a second line; the float is appended as Java prints it, so 99 appears as 99.0.
                holder.setText(R.id.tvDesc, desc);

                RecyclerView recyclerViewImg = holder.getView(R.id.recyclerViewImg);

                // setImgData reorders only a copy, so the item's own picture list keeps the server
                // order that the cart and share buttons read.
                setImgData(recyclerViewImg, item.getGoodsPics());

                // The minus button acts only while the shown count is above 1, so it never takes
                // the count below 1.
                holder.getView(R.id.signSub).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (Integer.valueOf(tvCount.getText().toString()) > 1) {

                            // Because the picker allows one selection, the loop leaves position at
                            // the selected index; with nothing selected it stays 0, and
                            // specification 0's addCount is the one changed.
                            int position = 0;
                            Set<Integer> set = flowLayoutSize.getSelectedList();
                            for (Integer index : set) {
                                position = index;
                                Log.e("xing", " position = " + index);
                            }

                            // The new value is stored on the specification first and then shown,
                            // so switching to another tag and back restores it through onSelected.
                            item.getGoodsSpecifications().get(position).setAddCount(Integer.valueOf(tvCount.getText().toString()) - 1);
                            tvCount.setText(item.getGoodsSpecifications().get(position).getAddCount() + "");
                        }
                    }
                });

                // The plus button needs a selected specification and adds 1 while the shown count
                // differs from that specification's repertory; with a repertory of 5, a count of 5
                // stops further adds.
                holder.getView(R.id.signAdd).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {

                        Set<Integer> set = flowLayoutSize.getSelectedList();
                        if (set.size() == 0) {
                            showTipToast("请选择商品规格");
                        } else {
                            int position = 0;
                            for (Integer index : set) {
                                position = index;
                                Log.e("xing", " position = " + index);
                            }

                            //未达库存时加1
                            if (Integer.valueOf(tvCount.getText().toString()) !=
                                    item.getGoodsSpecifications().get(position).getRepertory()) {
                                // The value is stored on the specification and then shown, the
                                // same way the minus button does it.
                                item.getGoodsSpecifications().get(position).setAddCount(Integer.valueOf(tvCount.getText().toString()) + 1);
                                tvCount.setText(item.getGoodsSpecifications().get(position).getAddCount() + "");
                            }

                        }
                    }
                });

                // The cart button needs a selected specification that has stock, then sends that
                // specification's stored addCount, the sell price and the first picture in server
                // order to addToCart.
                holder.getView(R.id.ivGoodsCart).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {

                        Set<Integer> set = flowLayoutSize.getSelectedList();
                        if (set.size() == 0) {
                            showTipToast("请选择商品规格");
                        } else {

                            //加入购物车
                            int checkPosition = 0;

                            for (Integer index : set) {
                                checkPosition = index;
                                Log.e("xing", " position = " + index);
                            }
                            // A tag refused for zero stock may still be in the selected set.
                            if (item.getGoodsSpecifications().get(checkPosition).getRepertory() == 0) {
                                showTipToast("库存不足");
                                return;
                            }

                            // getGoodsPics().get(0) needs at least one picture; the count and the
                            // price are passed as strings, and addToCart parses them back with
                            // parseInt and parseDouble.
                            addToCart(position, item.getBrandId(), item.getBrand_name(), item.getBrandLogo(),
                                    item.getGoodsId(), item.getGoodsName(), item.getGoodsSpecifications().get(checkPosition).getSpecificationName(),
                                    item.getGoodsPics().get(0).getUrl(), item.getGoodsSpecifications().get(checkPosition).getAddCount() + "",
                                    item.getSellPrice() + "", item.getGoodsSpecifications().get(checkPosition).getSpecificationId(), checkPosition);
                        }
                    }
                });

                // The share button gathers pictures and specification names from
                // list.get(position), reads the saved forward markup, copies a text with the
                // raised price and opens the style dialog.
                holder.getView(R.id.ivShare).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {

                        ActionBean.DataBean.GoodsListBean goods = list.get(position);
                        // 3装入数据 参数
                        //规格
                        String sizeDesc = "";

                        //图片
                        String imgMain = "";
                        String img0 = "";
                        String img1 = "";
                        String img2 = "";

                        // Pictures with isMain 1 go to imgMain, and the last such picture wins;
                        // the others fill img0, img1 and img2 in order, and any beyond three are
                        // dropped. For example, [A main, B, C, D, E] gives imgMain A, img0 B, img1
                        // C and img2 D.
                        for (int i = 0; i < goods.getGoodsPics().size(); i++) {
                            if (goods.getGoodsPics().get(i).getIsMain() == 1) {
                                imgMain = goods.getGoodsPics().get(i).getUrl();
                            } else if (TextUtils.isEmpty(img0)) {
                                img0 = goods.getGoodsPics().get(i).getUrl();
                            } else if (TextUtils.isEmpty(img1)) {
                                img1 = goods.getGoodsPics().get(i).getUrl();
                            } else if (TextUtils.isEmpty(img2)) {
                                img2 = goods.getGoodsPics().get(i).getUrl();
                            }
                        }
                        // sizeDesc keeps a trailing separator: specifications S and M give "S、M、".
                        for (int i = 0; i < goods.getGoodsSpecifications().size(); i++) {
                            sizeDesc = sizeDesc + goods.getGoodsSpecifications().get(i).getSpecificationName() + "、";
                        }

                        // The markup defaults to 0 and stays 0 when the saved value is empty or
                        // "不加价".
                        float price = 0;
                        String priceStr = UserUtil.getInstanse().getForwardPrice();
                        if (!TextUtils.isEmpty(priceStr) && !priceStr.equals("不加价")) {

                            // The saved value carries a sign and a unit, so "+5元" becomes "5" and
                            // then 5.0; text that is still not a number after stripping makes
                            // Float.valueOf throw.
                            priceStr = priceStr.replace("+", "").replace("元", "");
                            if (!TextUtils.isEmpty(priceStr)) {
                                price = Float.valueOf(priceStr);
                            }
                        }
                        //加价过后的价格
                        String copyTemp = item.getGoodsSn() + "、" + item.getGoodsName() + "-¥" + (item.getRecommendedPrice() + price) + "\n"
                                + item.getGoodsDesc();
                        // copyTemp has the same shape as the row text but adds the markup, so a
                        // recommended price of 99 with a markup of 5 gives "-¥104.0".
                        Util.copyText(ActionDetailActivity.this, copyTemp, "");
                        showForwardStyleDialog(position, price,
                                goods.getRecommendedPrice(), goods.getMarketPrice(), goods.getGoodsNote(), item.getBrand_name(),
                                goods.getGoodsName(), goods.getGoodsDesc(), goods.getGoodsSn(),
                                imgMain, img0, img1, img2, sizeDesc);
                    }
                });

                // The popup is anchored to the tips icon and compares this row's recommended price
                // with its sell price.
                holder.getView(R.id.ivTips).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        showTipsPopup(holder.getView(R.id.ivTips), item.getRecommendedPrice(), item.getSellPrice());
                    }
                });


            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        // A row tap opens the goods detail by goodsId; the null check skips a null entry in the
        // server list.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ActionBean.DataBean.GoodsListBean item = list.get(position);
                if (item != null) {
                    //跳转到好物详情
                    GoodsDetailActivity.launch(ActionDetailActivity.this, list.get(position).getGoodsId());
                }

            }
        });
        // Only pull-to-refresh is used; it reruns getData, which ends the refresh animation in
        // both of its callbacks.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData();
            }
        });
    }

    /**
     * commonSellPrice receives the item's recommended price from the ivTips listener; the text
     * shows it and its difference from sellPrice, so 120 and 100 give a saving of 20.
     */
    private void showTipsPopup(View view, float commonSellPrice, float sellPrice) {
        //对应的弹窗

        XPopupWindow xPopupWindow = new XPopupWindow(this, view, new XPopupWindow.InitPopupWindowView() {
            @Override
            public int getLayoutId() {
                return R.layout.popup_tips;
            }

            @Override
            public void initView(View conentView) {
                TextView textView = conentView.findViewById(R.id.tv);
                textView.setText("转发后，商品售价" + FormatUtil.setDoubleToString(commonSellPrice) +
                        "元，您自购或代购可省赚" + FormatUtil.setDoubleToString(commonSellPrice-sellPrice) + "元");
            }
        });

        // The popup is shifted 164dp to the left of the anchor, with the offset converted to
        // pixels for this screen.
        xPopupWindow.showPopupWindow(view, DisplayUtil.dip2px(getApplicationContext(), -164), 0);
    }

    /**
     * Reached through onResetPrice: the markup picked in ForwardDialogUtil is used in place of the
     * saved forward price, and the style dialog is built again with it.
     */
    private void showForwardPriceDialog(final int position) {
        ForwardDialogUtil.showForwardPriceDialog(this, new ForwardDialogUtil.onCallBack() {
            @Override
            public void onCallBack(float price) {

                // Pictures and specification names are gathered the same way as in the share
                // button, so both entry points pass the style dialog the same arguments apart from
                // price.
                ActionBean.DataBean.GoodsListBean goods = list.get(position);
                // 3装入数据 参数
                //规格
                String sizeDesc = "";

                //图片
                String imgMain = "";
                String img0 = "";
                String img1 = "";
                String img2 = "";

                for (int i = 0; i < goods.getGoodsPics().size(); i++) {
                    if (goods.getGoodsPics().get(i).getIsMain() == 1) {
                        imgMain = goods.getGoodsPics().get(i).getUrl();
                    } else if (TextUtils.isEmpty(img0)) {
                        img0 = goods.getGoodsPics().get(i).getUrl();
                    } else if (TextUtils.isEmpty(img1)) {
                        img1 = goods.getGoodsPics().get(i).getUrl();
                    } else if (TextUtils.isEmpty(img2)) {
                        img2 = goods.getGoodsPics().get(i).getUrl();
                    }
                }
                for (int i = 0; i < goods.getGoodsSpecifications().size(); i++) {
                    sizeDesc = sizeDesc + goods.getGoodsSpecifications().get(i).getSpecificationName() + "、";
                }

                showForwardStyleDialog(position, price,
                        goods.getRecommendedPrice(), goods.getMarketPrice(), goods.getGoodsNote(), goods.getBrand_name(),
                        goods.getGoodsName(), goods.getGoodsDesc(), goods.getGoodsSn(),
                        imgMain, img0, img1, img2, sizeDesc);
            }
        });
    }

    int forwardStyle = 1;//默认是第一个

    /**
     * These containers in the activity layout hold the four share layouts, which
     * showForwardStyleDialog fills.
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
     * Set by showForwardStyleDialog; because inflate is given a root, each one holds the matching
     * root FrameLayout rather than the inflated layout.
     */
    View viewShare0 = null;
    View viewShare1 = null;
    View viewShare2 = null;
    View viewShare3 = null;

    /**
     * Prepares all four share layouts for one goods item before the dialog opens, then saves the
     * views that match the chosen style; position indexes list and is used for the clipboard text
     * and for onResetPrice.
     */
    private void showForwardStyleDialog(final int position, final float price,
                                        final float recommendedPrice, final float marketPrice, final String goodsNote,
                                        final String brandName, final String goodsName, final String goodsDesc, final String goodsSn,
                                        final String imgMain, final String img0, final String img1, final String img2, final String sizeDesc) {

        //加价过后的价格
        String copyTemp = list.get(position).getGoodsSn() + "、" + list.get(position).getGoodsName() + "-¥" +
                (list.get(position).getRecommendedPrice() + price) + "\n" + list.get(position).getGoodsDesc();
        // The clipboard is written here as well, so a new markup from showForwardPriceDialog also
        // shows up in the copied text.
        Util.copyText(this, copyTemp, "");

        //生成图片  复制   替换      弹窗
        viewShare0 = LayoutInflater.from(this).inflate(R.layout.layout_share0, viewShare0Root);
        ForwardDialogUtil.setShareImg0Data(viewShare0, price,
                recommendedPrice, marketPrice, goodsNote, brandName,
                goodsName, goodsDesc, goodsSn, imgMain, img0, img1, img2, sizeDesc);

        // inflate with a non-null root attaches the layout to that root and returns the root,
        // which is why the saving code below reaches each inflated layout with getChildAt(0).
        viewShare1 = LayoutInflater.from(this).inflate(R.layout.layout_share1, viewShare1Root);
        ForwardDialogUtil.setShareImg1Data(viewShare1, price,
                recommendedPrice, marketPrice, goodsNote, brandName,
                goodsName, goodsDesc, goodsSn, imgMain, img0, img1, img2, sizeDesc);

        viewShare2 = LayoutInflater.from(this).inflate(R.layout.layout_share2, viewShare2Root);
        ForwardDialogUtil.setShareImg2Data(viewShare2, price,
                recommendedPrice, marketPrice, goodsNote,
                goodsName, goodsDesc, goodsSn, imgMain, img0, img1, img2, sizeDesc);

        viewShare3 = LayoutInflater.from(this).inflate(R.layout.layout_share3, viewShare3Root);
        ForwardDialogUtil.setShareImg3Data(viewShare3, price,
                recommendedPrice, marketPrice, goodsNote, brandName,
                goodsName, goodsDesc, goodsSn, imgMain, img0, img1, img2, sizeDesc);

        // INVISIBLE keeps all four layouts laid out but hidden while the dialog is open; only the
        // chosen one is made VISIBLE when saving.
        viewShare0.setVisibility(View.INVISIBLE);
        viewShare1.setVisibility(View.INVISIBLE);
        viewShare2.setVisibility(View.INVISIBLE);
        viewShare3.setVisibility(View.INVISIBLE);


        // The dialog receives the same values used to fill the four layouts, and its callback
        // returns either a style number or a request to change the markup.
        ForwardDialogUtil.showForwardStyleDialog(this, price,
                recommendedPrice, marketPrice, goodsNote, brandName,
                goodsName, goodsDesc, goodsSn, imgMain, img0, img1, img2, sizeDesc, new ForwardDialogUtil.onForwardStyleCallBack() {
                    @Override
                    public void onCallBackStyle(int style) {

                        // This list is filled inside the posted Runnable and then passed to
                        // saveImg; a style outside 1 to 4 saves nothing.
                        List<View> listView = new ArrayList<>();

                        // Styles 1, 2 and 4 each save one view, the first child of their root,
                        // while style 3 saves four sections of layout_share2.
                        if (style == 1) {
                            //主图
                            viewShare0.post(new Runnable() {
                                @Override
                                public void run() {

                                    // The chosen layout is shown and the other three are set to
                                    // GONE before its view is handed to saveImg.
                                    viewShare0.setVisibility(View.VISIBLE);
                                    viewShare1.setVisibility(View.GONE);
                                    viewShare2.setVisibility(View.GONE);
                                    viewShare3.setVisibility(View.GONE);

                                    listView.add(viewShare0Root.getChildAt(0));
                                    ForwardDialogUtil.saveImg(ActionDetailActivity.this, listView);
                                }
                            });

                        } else if (style == 2) {
                            //详情全
                            viewShare1.post(new Runnable() {
                                @Override
                                public void run() {

                                    viewShare0.setVisibility(View.GONE);
                                    viewShare1.setVisibility(View.VISIBLE);
                                    viewShare2.setVisibility(View.GONE);
                                    viewShare3.setVisibility(View.GONE);

                                    listView.add(viewShare1Root.getChildAt(0));
                                    ForwardDialogUtil.saveImg(ActionDetailActivity.this, listView);
                                }
                            });

                        } else if (style == 3) {

                            //多图
                            viewShare2.post(new Runnable() {
                                @Override
                                public void run() {

                                    viewShare0.setVisibility(View.GONE);
                                    viewShare1.setVisibility(View.GONE);
                                    viewShare2.setVisibility(View.VISIBLE);
                                    viewShare3.setVisibility(View.GONE);

                                    // Each ll section of the multi-picture layout is added
                                    // separately, in order from ll0 to ll3, so saveImg receives
                                    // four views instead of one.
                                    listView.add(viewShare2.findViewById(R.id.ll0));
                                    listView.add(viewShare2.findViewById(R.id.ll1));
                                    listView.add(viewShare2.findViewById(R.id.ll2));
                                    listView.add(viewShare2.findViewById(R.id.ll3));
                                    ForwardDialogUtil.saveImg(ActionDetailActivity.this, listView);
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
                                    ForwardDialogUtil.saveImg(ActionDetailActivity.this, listView);
                                }
                            });

                        }
                    }

                    // Opens the markup dialog, and choosing a value there runs
                    // showForwardStyleDialog again with the new price.
                    @Override
                    public void onResetPrice() {

                        //改变加价
                        showForwardPriceDialog(position);

                    }
                });

    }


    /**
     * Set only after a successful addCartNew and cleared by the next successful load in getData.
     */
    boolean isAddToCart;

    /**
     * num and price arrive as strings and are parsed here, so a count or price that is not a
     * number throws before any request is sent.
     */
    public void addToCart(int position, String brandId, String brandName, String brandUrl,
                          String goodsId, String goodsName, String goodsSpecifications, String goodsUrl,
                          String num, String price, String specificationsId, int specPosition) {
        if (shopCartController == null) {
            shopCartController = new ShopCartController();
        }
        showProgressDialog();

        AddCartBean addCartBean = new AddCartBean("", brandId, brandName, brandUrl, true, goodsId,
                goodsName, goodsSpecifications, specificationsId, goodsUrl, Integer.parseInt(num), Double.parseDouble(price), UserUtil.getInstanse().getUserId(), null);
        // A price that parses to 0.0 stops here with an error toast, so a sell price of 0 is never
        // sent to addCartNew.
        if (addCartBean.getPrice() == 0.0) {
            showErrorToast("商品信息有误，无法加入购物车");
            dismissProgressDialog();
        } else {
            shopCartController.addCartNew(addCartBean, this, new onCallBack<BrandDetailBean>() {
                @Override
                public void onSuccess(BrandDetailBean brandDetailBean) {
                    dismissProgressDialog();
                    //刷新页面数据
                    isAddToCart = true;
                    // Success reloads the action instead of reporting at once; the success toast
                    // and the refresh_shop_cart event come from getData after that reload
                    // succeeds.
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
     * Shared by every picture grid; it is cleared and refilled with the tapped row's URLs before
     * each launch.
     */
    List<String> listClickImg;

    /**
     * Shows the pictures with the fourth moved to the end. This is done on a copy, so the item's
     * own list keeps its order and every bind shows the same order.
     */
    private void setImgData(RecyclerView recyclerView, final List<ActionBean.DataBean.GoodsListBean.GoodsPicsBean> itemPics) {
        final List<ActionBean.DataBean.GoodsListBean.GoodsPicsBean> goodsPics = new ArrayList<>(itemPics);

        //把第4张图片移到最后
        if (goodsPics.size() > 3) {
            // Example: pictures p0 to p4 become p0, p1, p2, p4, p3; with three pictures or fewer,
            // nothing moves.
            ActionBean.DataBean.GoodsListBean.GoodsPicsBean img3 = goodsPics.get(3);
            goodsPics.remove(3);
            goodsPics.add(img3);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        CommonAdapter<ActionBean.DataBean.GoodsListBean.GoodsPicsBean> adapter = new CommonAdapter<ActionBean.DataBean.GoodsListBean.GoodsPicsBean>(getApplicationContext(), R.layout.item_img95, goodsPics) {
            @Override
            protected void convert(ViewHolder viewHolder, final ActionBean.DataBean.GoodsListBean.GoodsPicsBean pic, int pos) {

                viewHolder.setImageViewByGlide(R.id.iv, NetWorkLink.baseUrl_IMG_empty + pic.getUrl(), R.drawable.img_defaultimg);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // pos indexes the reordered copy, and the URL list is built from that same copy, so
        // PicActivity opens on the picture that was tapped.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {

                if (!ClickUtil.isDoubleClick()) {
                    if (listClickImg == null) {
                        listClickImg = new ArrayList<>();
                    }
                    listClickImg.clear();
                    for (int i = 0; i < goodsPics.size(); i++) {
                        listClickImg.add(goodsPics.get(i).getUrl());
                    }
                    PicActivity.launch(ActionDetailActivity.this, listClickImg, pos);
                }
            }
        });

    }


    /**
     * The specification picker for one row allows a single selection, refuses specifications
     * without stock and shows the selected specification's stored count in tvCount.
     */
    private void setSizeData(final TagFlowLayout flowLayout, final List<ActionBean.DataBean.GoodsListBean.GoodsSpecificationsBean> data, final TextView tvCount) {
//规格
        flowLayout.setAdapter(new TagAdapter<ActionBean.DataBean.GoodsListBean.GoodsSpecificationsBean>(data) {
            @Override
            public View getView(FlowLayout parent, int position, ActionBean.DataBean.GoodsListBean.GoodsSpecificationsBean size) {
                // The view is inflated with attachToRoot false and returned, so the flow layout
                // adds it to itself.
                TextView tv = (TextView) LayoutInflater.from(ActionDetailActivity.this).inflate(R.layout.item_tv, flowLayout, false);
                tv.setText(size.getSpecificationName());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {

                //判断当前的商品 库存是否为0

                if (data.get(position).getRepertory() == 0) {
                    // At repertory 0 the toast is shown and super.onSelected is skipped, so the
                    // tag keeps its plain background and tvCount does not change.
                    showTipToast("库存不足");
                } else {
                    super.onSelected(position, view);
                    // The shown count becomes the value that the plus and minus buttons stored on
                    // this specification.
                    tvCount.setText(data.get(position).getAddCount() + "");
                    view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_solidf5_strokemain));
                }

            }

            @Override
            public void unSelected(int position, View view) {
                // Restores the plain background used for unselected tags.
                super.unSelected(position, view);
                view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_f5));

            }
        });

        // At most one tag can be selected, which is why the click handlers' loops over
        // getSelectedList end on the single selected index.
        flowLayout.setMaxSelectCount(1);

    }

}
