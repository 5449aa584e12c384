/*
 * Binds the goods inside one cloud-warehouse shipment into list_item_cloud_child rows. Each row
 * shows name, spec, quantity and three line totals, all multiplied by the quantity. It also shows
 * a savings figure and a thumbnail requested from the image URL with resize parameters added.
 */
package com.eb.lmh.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.lmh.R;
import com.eb.lmh.bean.CloudGoodsBean;
import com.eb.lmh.util.XUtil;

import java.util.List;

/**
 * @Description: 云仓发货单内部商品适配器
 */

public class CloudChildAdapter extends BaseQuickAdapter<CloudGoodsBean.ChildGoods, BaseViewHolder> {
    public CloudChildAdapter(@Nullable List<CloudGoodsBean.ChildGoods> data) {
        super(R.layout.list_item_cloud_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CloudGoodsBean.ChildGoods item) {

        XUtil.setText(helper.getView(R.id.tv_specs), item.specificationName);
        XUtil.setText(helper.getView(R.id.tv_name), item.goodsName);
        //单价x数量
        String sellPrice = FormatUtil.setDoubleToString(item.sellPrice * item.num);
        String marketPrice = FormatUtil.setDoubleToString(item.marketPrice * item.num);
        String recommandPrice = FormatUtil.setDoubleToString(item.recommendedPrice * item.num);
        // The savings are the recommended price minus the sell price, times the quantity, and they
        // never go below zero. For example, recommended 12, sell 10 and quantity 2 give 4.
        // Recommended 10, sell 12 and quantity 2 give -4, which is clamped to 0.
        float diffPrice = (item.recommendedPrice - item.sellPrice) * item.num;
        if (diffPrice < 0) diffPrice = 0;
        String savePrice = "省赚 ¥" + FormatUtil.setDoubleToString(diffPrice);
        helper.setText(R.id.tv_price, recommandPrice);
        helper.setText(R.id.tv_save_price, savePrice);
        helper.setText(R.id.tv_market_price, "¥ " + marketPrice);
        TextView marketPriceTv = helper.getView(R.id.tv_market_price);
        // OR-ing in the strike-through flag keeps the view's other paint flags. The flag stays set
        // on a recycled view, which is harmless here because every row uses it.
        marketPriceTv.setPaintFlags(marketPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_sell_price, sellPrice);
        helper.setText(R.id.tv_num, "x" + item.num);

        ImageView iv_img = helper.getView(R.id.iv_img);
        // The resize parameters are appended straight after the stored URL as a query string.
        String imgUrl = item.pic + "?x-oss-process=image/resize,m_fill,h_200,w_200";
        ImageUtil.displayImage(mContext, imgUrl, iv_img, 330, 330, false, 20);
    }
}
