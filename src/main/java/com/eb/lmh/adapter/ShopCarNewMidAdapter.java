/*
 * Adapter for the inner list of one shop-cart row: each item is a goods-and-specification entry,
 * drawn either as a single collapsed row with checkbox, quantity buttons and delete, or expanded
 * into a nested list with one row per cart id. Whether an entry is expanded comes from the
 * caller-owned skuShowedState map, keyed "goodsId_goodsSpecificationsId". The expand and collapse
 * toggles only write that map and post an EventBus event, so the screen refreshes only when a
 * subscriber reacts and rebinds. Checkbox, delete and minus clicks are likewise posted as
 * MessageEvents for a subscriber to handle. The plus button instead calls the network through
 * addCartNew and posts "refresh_shop_cart" when it succeeds.
 */
package com.eb.lmh.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ToastUtils;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseFragment;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.lmh.R;
import com.eb.lmh.bean.AddCartBean;
import com.eb.lmh.bean.BrandDetailBean;
import com.eb.lmh.bean.ShopCartBean;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * View types are decided per bind from skuShowedState and the entry's cart ids, so a change to the
 * map shows only after the adapter rebinds.
 */
public class ShopCarNewMidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Also used for an entry flagged as expanded that has exactly one cart id, because there is
     * nothing to list.
     */
    public static final int TYPE_HIDE = 1000; //收起状态
    public static final int TYPE_SHOW = 1001; //展开状态
    /**
     * The fragment supplies the inflater's activity, the Glide request scope, the progress dialog
     * and the LifecycleOwner handed to the network call.
     */
    BaseFragment context;
    /**
     * Each entry carries its own cart id list; the minus button lowers the quantity by removing
     * one id, and delete removes all of them.
     */
    List<ShopCartBean.DataBean.CartListBean> shopCartList;
    /**
     * Held by reference, not copied, so toggles made here are seen by the caller and by other
     * adapters sharing the same map.
     */
    HashMap<String, Boolean> skuShowedState;//记录goodsId+goodsSpecificationsId 的展开状态

    ShopCarNewAdapter shopCarNewAdapter;
    int parentPosition;

    /**
     * Stores the given references as they are; the list and map stay owned and mutable by the
     * caller.
     */
    public ShopCarNewMidAdapter(BaseFragment context, List<ShopCartBean.DataBean.CartListBean> shopCartList, ShopCarNewAdapter shopCarNewAdapter, int parentPosition, HashMap<String, Boolean> skuShowedState) {
        this.context = context;
        this.shopCartList = shopCartList;
        this.shopCarNewAdapter = shopCarNewAdapter;
        this.parentPosition = parentPosition;
        this.skuShowedState = skuShowedState;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;

        // TYPE_SHOW inflates a layout holding a nested RecyclerView; any other value gets the
        // single-row layout.
        if (viewType == TYPE_SHOW) {
            View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.item_shop_car_inner_list, viewGroup, false);
            holder = new ViewHolderList(view);
        } else {
            View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.item_shop_car_child, viewGroup, false);
            holder = new ViewHolderHIDE(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        final ShopCartBean.DataBean.CartListBean cartListBean = shopCartList.get(position);
        // A missing key counts as collapsed. The key is the two ids joined with "_", so for
        // example "12"+"3" and "1"+"23" keep the states of "12_3" and "1_23" apart.
        if (skuShowedState.get(cartListBean.getGoodsId() + "_" + cartListBean.getGoodsSpecificationsId()) == null ? false : skuShowedState.get(cartListBean.getGoodsId() + "_" + cartListBean.getGoodsSpecificationsId())) {//展开状态
            // The test is "not exactly one", so an empty cart id list also yields TYPE_SHOW.
            if (shopCartList.get(position).getCartIds().size() != 1) {//此项有内容
                return TYPE_SHOW;
            } else //此项没有内容
            {
                return TYPE_HIDE;
            }
        } else {//收缩状态
            return TYPE_HIDE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // 将数据传递给UI
        final ShopCartBean.DataBean.CartListBean cartListBean = shopCartList.get(i);
        // Re-derives the type from the current map, which matches the holder only while the state
        // has not changed since the holder was created.
        switch (getItemViewType(i)) {
            // The checkbox is checked only when no value in selectedCartIds is false; an empty map
            // therefore shows as checked.
            case TYPE_HIDE:

                //收起状态
                final boolean skuState = cartListBean.getSelectedCartIds().containsValue(false) ? false : true;
                ((ViewHolderHIDE) viewHolder).radioBtn.setChecked(skuState);
                ((ViewHolderHIDE) viewHolder).radioBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time onClick runs the CheckBox has already toggled, so isChecked
                        // gives the new state; this row does not write selectedCartIds itself but
                        // leaves that to the subscriber.
                        MessageEvent messageEvent = new MessageEvent("refresh_sku_checkbox");
                        messageEvent.setId(cartListBean.getGoodsId());
                        messageEvent.setId2(cartListBean.getGoodsSpecificationsId());
                        messageEvent.setState(((ViewHolderHIDE) viewHolder).radioBtn.isChecked());
                        EventBus.getDefault().post(messageEvent);
                    }
                });

                //图片
                Glide.with(context)
                        .load(cartListBean.getGoodsUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg))
                        .into(((ViewHolderHIDE) viewHolder).goodLogo);

                //设置商品名字
                ((ViewHolderHIDE) viewHolder).goodName.setText(cartListBean.getGoodsName());

                //设置规格和价格
                ((ViewHolderHIDE) viewHolder).tvSize.setText(cartListBean.getGoodsSpecifications() + " ×" + cartListBean.getNum());
                ((ViewHolderHIDE) viewHolder).tvPrice.setText("¥ " + FormatUtil.setDoubleToString(cartListBean.getPrice()));

                ((ViewHolderHIDE) viewHolder).tvCount.setText("" + cartListBean.getNum());

                //删除单项
                ((ViewHolderHIDE) viewHolder).ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joins every cart id with a trailing comma, then cuts the last character,
                        // e.g. ids "7" and "8" give "7,8," and then "7,8".
                        StringBuilder cartIds = new StringBuilder();
                        for (int i = 0; i < cartListBean.getCartIds().size(); i++) {
                            cartIds.append(cartListBean.getCartIds().get(i) + ",");
                        }
                        //去掉最后一个逗号
                        String cartIdsStr = cartIds.substring(0, cartIds.length() - 1);
                        // Asks the subscriber to delete every cart id of the entry at once,
                        // removing the whole row.
                        MessageEvent messageEvent = new MessageEvent("shopCart_delete_parent_item");
                        messageEvent.setId(cartIdsStr);
                        EventBus.getDefault().post(messageEvent);
                    }
                });

                //数量-
                ((ViewHolderHIDE) viewHolder).signSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeats the guard used when the button is greyed out below, so a click
                        // can never drop the quantity under one.
                        if (cartListBean.getNum() > 1) {
                            MessageEvent messageEvent = new MessageEvent("shopCart_delete_item");
                            //删除最后一个cartId
                            int num = shopCartList.get(i).getCartIds().size();
                            // Removes only the last cart id, lowering the quantity by one; i is
                            // the position captured at bind time.
                            messageEvent.setId(shopCartList.get(i).getCartIds().get(num - 1));

                            EventBus.getDefault().post(messageEvent);
                        }
                    }
                });

                // With a quantity of one or less the minus button is disabled and grey, so
                // removing the last unit goes through delete instead.
                if (cartListBean.getNum() <= 1) {
                    ((ViewHolderHIDE) viewHolder).signSub.setEnabled(false);
                    ((ViewHolderHIDE) viewHolder).signSub.setTextColor(Color.parseColor("#cccccc"));
                } else {
                    ((ViewHolderHIDE) viewHolder).signSub.setEnabled(true);
                    ((ViewHolderHIDE) viewHolder).signSub.setTextColor(Color.parseColor("#333333"));
                }

                //数量+ 增加购物车
                ((ViewHolderHIDE) viewHolder).signAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds an add request for one more unit of the same goods and
                        // specification, copying brand, name, image and price from the entry and
                        // taking the current user id.
                        AddCartBean addCartBean = new AddCartBean("", cartListBean.getBrandId(), cartListBean.getBrandName(), cartListBean.getBrandUrl(),
                                true, cartListBean.getGoodsId(), cartListBean.getGoodsName(), cartListBean.getGoodsSpecifications(),
                                cartListBean.getGoodsSpecificationsId(), cartListBean.getGoodsUrl(), 1, cartListBean.getPrice(), UserUtil.getInstanse().getUserId(),null);


                        // A zero price shows an error toast and skips the network call entirely.
                        if (addCartBean.getPrice()==0)
                        {
                            ToastUtils.getInstanse().showErrorText(context.getContext(),"商品信息有误，无法加入购物车");
                        }else
                        {
                            // On success the whole cart is refreshed through an event rather than
                            // by updating this list locally.
                            addCartNew(addCartBean, context, new onCallBack<BrandDetailBean>() {
                                @Override
                                public void onSuccess(BrandDetailBean brandDetailBean) {
                                    EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtils.getInstanse().showErrorText(context.getContext(), msg);
                                }
                            });
                        }

                    }
                });

                //点击展开
                if (cartListBean.getCartIds().size() < 2) {//商品只有一个时，隐藏展开按钮
                    ((ViewHolderHIDE) viewHolder).show_or_hide.setVisibility(View.GONE);
                } else {
                    ((ViewHolderHIDE) viewHolder).show_or_hide.setVisibility(View.VISIBLE);//商品不止一个时，显示展开按钮
                }
                ((ViewHolderHIDE) viewHolder).show_or_hide.setOnClickListener(v -> {
                            //记录状态
                            skuShowedState.put(cartListBean.getGoodsId() + "_" + cartListBean.getGoodsSpecificationsId(), true);
                            //刷新外部数据--》重新设置初始值----》刷新当前数据
                            EventBus.getDefault().post(new MessageEvent("refresh_shopCart_check_count"));
                        }
                );

                ((ViewHolderHIDE) viewHolder).tvSize.setText(cartListBean.getGoodsSpecifications() + "x" + cartListBean.getNum());
                ((ViewHolderHIDE) viewHolder).controllerOfQuality.setVisibility(View.VISIBLE);
                ((ViewHolderHIDE) viewHolder).ivDelete.setVisibility(View.VISIBLE);
                ((ViewHolderHIDE) viewHolder).radioBtn.setVisibility(View.VISIBLE);
                break;
            // Expanded entries get a fresh LayoutManager and CommonAdapter on every bind; nested
            // scrolling is off so the inner list scrolls with the outer one.
            case TYPE_SHOW:

                ((ViewHolderList) viewHolder).the_recycler_view.setLayoutManager(new LinearLayoutManager(context.getContext()));
                ((ViewHolderList) viewHolder).the_recycler_view.setNestedScrollingEnabled(false);

                // Inner items are the entry's cart id strings; every inner row shows the same
                // image, name, spec and price, and differs only in the cart id its checkbox and
                // delete act on.
                CommonAdapter<String> beanCommonAdapter = new CommonAdapter<String>(context.getContext(), R.layout.item_shop_car_child_2, shopCartList.get(i).getCartIds()) {
                    @Override
                    protected void convert(ViewHolder holder, String cartId, int position) {

                        final RoundImageView roundImageView = holder.getView(R.id.iv);

                        Glide.with(context)
                                .load(cartListBean.getGoodsUrl())
                                .apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg))
                                .into(roundImageView);

                        holder.setText(R.id.tvGoodsName, cartListBean.getGoodsName());
                        holder.setText(R.id.tvSize, cartListBean.getGoodsSpecifications());
                        holder.setText(R.id.tvPrice, "¥ " + FormatUtil.setDoubleToString(cartListBean.getPrice()));

                        //checkbox点击事件及状态
                        CheckBox ivCheckStore = holder.getView(R.id.ivCheckStore);

                        // Looks up this row's cart id in selectedCartIds; an id with no entry is
                        // shown as unchecked.
                        Boolean checkState = cartListBean.getSelectedCartIds().get(shopCartList.get(i).getCartIds().get(position));
                        if (checkState == null) checkState = false;
                        ivCheckStore.setChecked(checkState);
                        ivCheckStore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the collapsed checkbox, this writes the new state
                                // straight into selectedCartIds before posting the refresh event.
                                cartListBean.getSelectedCartIds().put(shopCartList.get(i).getCartIds().get(position), ivCheckStore.isChecked());

                                //刷新数据，相当于更新数据
                                EventBus.getDefault().post(new MessageEvent("refresh_cartId_checkbox"));


                            }
                        });

                        //删除
                        holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Deletes just this one cart id, lowering the entry's quantity by
                                // one.
                                MessageEvent messageEvent = new MessageEvent("shopCart_delete_item");
                                messageEvent.setId(shopCartList.get(i).getCartIds().get(position));
                                EventBus.getDefault().post(messageEvent);
                            }
                        });

                    }
                };

                ((ViewHolderList) viewHolder).the_recycler_view.setAdapter(beanCommonAdapter);

                //收缩点击
                ((ViewHolderList) viewHolder).show_or_hide.setOnClickListener(v -> {
                            //记录状态
                            skuShowedState.put(cartListBean.getGoodsId() + "_" + cartListBean.getGoodsSpecificationsId(), false);
                            //刷新外部数据--》重新设置初始值----》刷新当前数据
                            EventBus.getDefault().post(new MessageEvent("refresh_shopCart_check_count"));
                        }
                );
                // Leaving the expanded state works like expanding: the click handler above writes
                // false for the entry's key and posts "refresh_shopCart_check_count" instead of
                // changing the view.
                break;
        }

    }

    @Override
    public int getItemCount() {
        // One outer row per goods-and-specification entry, however many cart ids each holds.
        return shopCartList.size();
    }


    //viewHolder
    class ViewHolderList extends RecyclerView.ViewHolder {


        //内部
        RecyclerView the_recycler_view;

        /**
         * In the expanded layout this area acts as the collapse control.
         */
        LinearLayout show_or_hide;

        /**
         * Looks up the expanded layout's views once, so binds reuse them.
         */
        public ViewHolderList(@NonNull View itemView) {
            super(itemView);

            //内部
            the_recycler_view = itemView.findViewById(R.id.the_recycler_view);
            show_or_hide = itemView.findViewById(R.id.show_or_hide);
        }
    }

    //viewHolder
    class ViewHolderHIDE extends RecyclerView.ViewHolder {

        /**
         * Bound to the view id ivCheckStore, the same id the expanded inner rows use for their
         * checkbox.
         */
        CheckBox radioBtn;
        RoundImageView goodLogo;

        TextView goodName;
        TextView tvSize;
        LinearLayout controllerOfQuality;
        TextView signSub;
        TextView signAdd;
        TextView tvCount;
        ImageView ivDelete;
        TextView tvPrice;

        LinearLayout show_or_hide;

        /**
         * Looks up all views of the collapsed layout once; binds then only set text, images and
         * listeners.
         */
        public ViewHolderHIDE(@NonNull View itemView) {
            super(itemView);

            radioBtn = itemView.findViewById(R.id.ivCheckStore);

            goodLogo = itemView.findViewById(R.id.iv);
            goodName = itemView.findViewById(R.id.tvGoodsName);
            tvSize = itemView.findViewById(R.id.tvSize);
            controllerOfQuality = itemView.findViewById(R.id.controller_of_quality);
            signSub = itemView.findViewById(R.id.signSub);
            signAdd = itemView.findViewById(R.id.signAdd);
            tvCount = itemView.findViewById(R.id.tv_tvCount);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            tvPrice = itemView.findViewById(R.id.tvPrice);

            //内部
            show_or_hide = itemView.findViewById(R.id.show_or_hide);

        }
    }

    /**
     * 添加到购物车
     *
     * @param addCartBean
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void addCartNew(final AddCartBean addCartBean, LifecycleOwner lifecycleOwner, final onCallBack<BrandDetailBean> onCallBack) {
        // Shows the progress dialog before the request starts; both result paths dismiss it.
        Map<String, String> map = new HashMap<>();
        context.showProgressDialog();
        map.put("token", UserUtil.getInstanse().getToken());
        // The token goes in the map and the bean is sent as the JSON body; the lifecycleOwner is
        // passed through to the network layer.
        NetWorkModel.postJson("client/cartNew/addCart", map, new Gson().toJson(addCartBean), lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                // Dismisses the dialog before parsing, so it closes even if the callback below
                // throws.
                context.dismissProgressDialog();
                Gson gson = new Gson();
                // The reply is read only for its code and message; the parsed bean is handed to
                // onSuccess as it is.
                BrandDetailBean codeBean = gson.fromJson(s, BrandDetailBean.class);
                // SUCCESS_CODE means success. Any other code passes the server message to onFail.
                if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(codeBean);
                } else {
                    onCallBack.onFail(codeBean.getMsg());
                }

            }

            @Override
            public void onFail(Throwable throwable) {
                // A transport failure forwards the throwable's message, which may be null, to the
                // same onFail used for server errors.
                onCallBack.onFail(throwable.getMessage());
                context.dismissProgressDialog();
            }


        });
    }
}
