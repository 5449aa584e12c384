/*
 * Binds address entries into item_address rows: name, phone, a combined address block and two flag
 * labels. Taps on a row's edit icon go to the OnEditClick callback passed in at construction,
 * together with the row's position.
 */
package com.eb.lmh.adapter;

import android.content.Context;
import android.view.View;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.lmh.R;
import com.eb.lmh.bean.AddressListBean;

import java.util.List;

/**
 * 地址列表 适配器
 */
public class AddressListAdapter extends CommonAdapter<AddressListBean.DataBean> {
    Context context;
    /**
     * Required callback; convert calls it without a null check.
     */
    OnEditClick onEditClick;

    public AddressListAdapter(Context context, List<AddressListBean.DataBean> datas, OnEditClick onEditClick) {
        super(context, R.layout.item_address, datas);
        this.context = context;
        this.onEditClick = onEditClick;

    }

    @Override
    protected void convert(ViewHolder holder, AddressListBean.DataBean item, final int position) {
        // A new listener is set on every bind, so the position captured here always matches the
        // data shown in the row.
        holder.getView(R.id.ivEdit).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onEditClick.onEditClick(position);
            }
        });
        holder.setText(R.id.tvName, item.getName());
        holder.setText(R.id.tvPhone, item.getPhone());
        // The province, city and area getter values are joined with no separator, and the street
        // address goes on its own line below them.
        holder.setText(R.id.tvAddress, item.getProvinceId() + item.getCityId() + item.getAreaId() + "\n" + item.getAddress());
        // Only a flag value of exactly 1 shows the label. Any other value hides it.
        holder.setVisible(R.id.tvProxy, item.getIsTake() == 1);
        holder.setVisible(R.id.tvDefault, item.getIsDefault() == 1);
    }

    public interface OnEditClick {
        void onEditClick(int position);
    }
}
