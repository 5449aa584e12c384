/*
 * Binds cloud-warehouse delivery orders into list_item_cloud_goods cards. Each card gets a brand
 * header, a receiver address, a nested CloudChildAdapter list for its goods, a status label with
 * order and cancel buttons, and up to five optional info lines. The info lines are five TextViews
 * created once per card view and reused when the view is recycled. They are all hidden at the
 * start of each bind and then shown only for fields that have text.
 */
package com.eb.lmh.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.lmh.R;
import com.eb.lmh.bean.CloudGoodsBean;
import com.eb.lmh.util.Utils;

import java.util.List;

public class CloudGoodsAdapter extends BaseQuickAdapter<CloudGoodsBean.Goods, BaseViewHolder> {

    /**
     * Status labels indexed by the item's state minus one.
     */
    private final String[] mOrderStates = new String[]{"待处理", "已下单", "已取消", "已发货"};

    public CloudGoodsAdapter(@Nullable List<CloudGoodsBean.Goods> data) {
        super(R.layout.list_item_cloud_goods, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CloudGoodsBean.Goods item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new layout manager and child adapter are made on every bind, so the nested list always
        // reflects this item's goodsList.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CloudChildAdapter adapter = new CloudChildAdapter(item.goodsList);
        recyclerView.setAdapter(adapter);
        // Registers the two buttons for the adapter's child-click callback, so the owner handles
        // them by view id.
        helper.addOnClickListener(R.id.tv_cancel, R.id.tv_order);

        helper.setText(R.id.tv_brand_name, item.brandName);
        ImageUtil.displayRoundedImage(mContext, item.brandLogo, helper.getView(R.id.iv_logo), 14);

        // Null parts become safe strings before formatting, so the address line always has four
        // space-separated slots.
        String province = Utils.getNotNullStr(item.province);
        String city = Utils.getNotNullStr(item.city);
        String area = Utils.getNotNullStr(item.area);
        String address = Utils.getNotNullStr(item.address);
        helper.setText(R.id.tv_address, String.format("%s %s %s %s", province, city, area, address));
        helper.setText(R.id.tv_people_name, item.peopleName);
        helper.setText(R.id.tv_phone, item.phone);

        ImageView logo = helper.getView(R.id.iv_logo);
        // This Glide request targets the same ImageView as the rounded-logo call above. It loads
        // brandPic and uses the default image both as placeholder and on error.
        Glide.with(mContext).load(item.brandPic)
                .apply(new RequestOptions().placeholder(R.drawable.img_defaultimg))
                .apply(new RequestOptions().error(R.drawable.img_defaultimg))
                .into(logo);

        LinearLayout ll_msg = helper.getView(R.id.ll_msg);

        //订单状态从1开始，减1后作为mOrderStates的下标
        int state = item.state - 1;
        TextView tvState = helper.getView(R.id.tv_state);
        // State 1 maps to index 0, the only index that shows the order and cancel buttons. States
        // 2 to 4 show their label without the buttons. A state of 0, a negative state or a state
        // of 5 and above hides the label and both buttons.
        if (state >= 0 && state < mOrderStates.length) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(mOrderStates[state]);
            helper.setVisible(R.id.tv_order, state == 0);
            helper.setVisible(R.id.tv_cancel, state == 0);
        } else {
            tvState.setVisibility(View.GONE);
            helper.setVisible(R.id.tv_order, false);
            helper.setVisible(R.id.tv_cancel, false);
        }

        // The five info lines are built only when the container is empty, that is on the first
        // bind of this card view. Later binds find them already present.
        if (ll_msg.getChildCount() == 0) {
            for (int i = 0; i < 5; i++) {//填充
                TextView textView = new TextView(mContext);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_99));
                textView.setTextSize(13);
                ll_msg.addView(textView, i);
            }
        }

        // Hiding every line first stops a recycled card from keeping text from the item it showed
        // before.
        for (int i = 0; i < 5; i++) {
            ll_msg.getChildAt(i).setVisibility(View.GONE);
        }

        String nickName = item.nickName;
        if (!TextUtils.isEmpty(nickName)) {
            // The slots are fixed: 0 submitter, 1 submit time, 2 order number, 3 order time, 4
            // logistics.
            TextView textView = (TextView) ll_msg.getChildAt(0);
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.format("提交人:%s", nickName));
        }

        String createTime = item.createTime;
        if (!TextUtils.isEmpty(createTime)) {
            TextView textView = (TextView) ll_msg.getChildAt(1);
            textView.setText(String.format("提交时间:%s", createTime));
            textView.setVisibility(View.VISIBLE);
        }

        String preorderNumber = item.preorderNumber;
        // When the preorder number is empty, the label alone is shown, so a recycled view keeps
        // no number from the last item bound to it.
        if (!TextUtils.isEmpty(preorderNumber)) {
            helper.setText(R.id.intention_order_num, String.format("意向订单号：%s", preorderNumber));
        } else {
            helper.setText(R.id.intention_order_num, "意向订单号：");
        }

        String orderNumber = item.orderNumber;
        if (!TextUtils.isEmpty(orderNumber)) {
            TextView textView = (TextView) ll_msg.getChildAt(2);
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.format("订单编号:%s", orderNumber));
        }

        String orderTime = item.orderTime;
        if (!TextUtils.isEmpty(orderTime)) {
            TextView textView = (TextView) ll_msg.getChildAt(3);
            textView.setVisibility(View.VISIBLE);
            textView.setText(orderTime);
            textView.setText(String.format("下单时间:%s", orderTime));
        }

        String logisticsInfo = item.logisticsInfo;
        if (!TextUtils.isEmpty(logisticsInfo)) {
            TextView textView = (TextView) ll_msg.getChildAt(4);
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.format("物流信息:%s", logisticsInfo));
        }
    }
}
