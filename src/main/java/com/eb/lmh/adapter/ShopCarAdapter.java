/*
 * Shows each cart entry as one order line: brand logo and name, goods image and name,
 * specification with quantity, and price. Both images load from NetWorkLink.baseUrl_IMG_empty plus
 * the entry's relative path, with img_defaultimg passed as the drawable resource.
 */
package com.eb.lmh.adapter;

import android.content.Context;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.lmh.R;
import com.eb.lmh.bean.ShopCartMeltBean;
import com.eb.lmh.network.NetWorkLink;

import java.util.List;

public class ShopCarAdapter extends CommonAdapter<ShopCartMeltBean> {

    Context context;
    List<ShopCartMeltBean> datas;

    public ShopCarAdapter(Context context, List<ShopCartMeltBean> datas) {
        super(context, R.layout.item_take_order_single, datas);
        this.context = context;
        this.datas = datas;
    }


    @Override
    protected void convert(ViewHolder holder, ShopCartMeltBean s, int position) {
        holder.setImageViewByGlide(R.id.ivBrandLogo, NetWorkLink.baseUrl_IMG_empty + s.getBrandUrl(), R.drawable.img_defaultimg);
        holder.setText(R.id.tvStoreName, s.getBrandName());
        holder.setImageViewByGlide(R.id.good_iv, NetWorkLink.baseUrl_IMG_empty + s.getGoodsUrl(), R.drawable.img_defaultimg);
        holder.setText(R.id.tvGoodsName, s.getGoodsName());
        // The specification and quantity are joined with " x". For example, spec "Red" and num 2
        // show as "Red x2".
        holder.setText(R.id.tvSize, s.getGoodsSpecifications() + " x" + s.getNum());
        // The price is formatted by FormatUtil and shown without a currency sign.
        holder.setText(R.id.tvPrice, FormatUtil.setDoubleToString(s.getPrice()));
    }
}
