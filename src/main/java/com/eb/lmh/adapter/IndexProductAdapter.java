/*
 * Binds product cards in a BaseQuickAdapter list, showing a cover image, title, selling price,
 * market price, saving amount, and brand name and logo. The cover height is computed once in the
 * constructor from the screen width, so every card shares it. The image URLs carry a resize query
 * before they are handed to ImageUtil.
 */
package com.eb.lmh.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.lmh.R;
import com.eb.lmh.bean.FindShortVideoBean;

import java.util.List;

public class IndexProductAdapter extends BaseQuickAdapter<FindShortVideoBean,BaseViewHolder> {

    private int width;
    public IndexProductAdapter( Context context,@Nullable List<FindShortVideoBean> data) {
        super(R.layout.list_item_index_product, data);
        // Half the screen width minus 18 dp. Example: a 1080 px screen at density 3 gives 540 - 54
        // = 486 px.
        width = (int)(DisplayUtil.getScreenWidth(context) * 0.5) - DisplayUtil.dip2px(context,18);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FindShortVideoBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        // The query string asks the image host for a 200 by 200 fill-resize of picUrl.
        String imgUrl = item.picUrl + "?x-oss-process=image/resize,m_fill,h_200,w_200";
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_img.getLayoutParams();
        // The height is set to the precomputed width, so each cover keeps the same height whatever
        // the card's data.
        params.height = width;
        iv_img.setLayoutParams(params);
        ImageUtil.displayImage(mContext,imgUrl,iv_img,200,200,false,50);

        helper.setText(R.id.tv_name,item.title);
        String price = "¥ " + FormatUtil.setDoubleToString(item.sellPrice);
        String marketPrice = "¥ " + FormatUtil.setDoubleToString(item.marketPrice);
        // The saving shown is recommendedPrice minus sellPrice. For example, 120.0 - 99.0 = 21.0
        // before FormatUtil formats it.
        String savePrice = "省赚：¥" + FormatUtil.setDoubleToString(item.recommendedPrice - item.sellPrice);
        helper.setText(R.id.tv_price,price);
        helper.setText(R.id.tvOldPrice,marketPrice);
        helper.setText(R.id.tvSave,savePrice);
        helper.setText(R.id.tv_log_name,item.brandName);
        // The brand logo gets the same resize query at 60 by 60.
        String log = item.brandLogo + "?x-oss-process=image/resize,m_fill,h_60,w_60";
        ImageUtil.displayImage(mContext,log,helper.getView(R.id.iv_log));

    }
}
