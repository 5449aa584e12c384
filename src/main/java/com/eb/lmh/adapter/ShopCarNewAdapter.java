/*
 * Lists shopping-cart items grouped by brand. Each row shows a brand header with a check box above
 * a nested list of that brand's entries, handled by ShopCarNewMidAdapter. Both state maps are
 * stored as given, not copied. Brand check state is only read here, keyed by brand id, and the SKU
 * map is passed down to every nested adapter. A brand check-box click does not write the map; it
 * posts a "refresh_brand_checkbox" event on the default EventBus carrying the brand id and the
 * box's checked state.
 */
package com.eb.lmh.adapter;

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
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.view.BaseFragment;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.lmh.R;
import com.eb.lmh.bean.ShopCartBean;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopCarNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ShopCartBean.DataBean> datas;
    /**
     * The fragment supplies the Activity used for inflation and layout managers, and Glide.with
     * ties image loads to the fragment's lifecycle.
     */
    BaseFragment context;
    /**
     * Maps brand id to checked; a brand with no entry is shown unchecked.
     */
    HashMap<String, Boolean> brandSeletedState;
    HashMap<String, Boolean> skuShowedState;

    public ShopCarNewAdapter(List<ShopCartBean.DataBean> datas, BaseFragment context, HashMap<String, Boolean> brandSeletedState, HashMap<String, Boolean> skuShowedState) {
        this.datas = datas;
        this.context = context;
        this.brandSeletedState = brandSeletedState;
        this.skuShowedState = skuShowedState;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it yet.
        View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.item_shop_car_mid_show, viewGroup, false);
        // There is a single view type, so every holder is a ViewHolder1 and the casts in
        // onBindViewHolder hold.
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The variable is final so the click listener can capture this row's bean.
        final ShopCartBean.DataBean dataBean = datas.get(i);
        Glide.with(context).load(datas.get(i).getBrandUrl())
                .apply(new RequestOptions().placeholder(R.drawable.img_defaultimg))
                .apply(new RequestOptions().error(R.drawable.img_defaultimg))
                .into(((ViewHolder1) viewHolder).brandLogo);
        ((ViewHolder1) viewHolder).brandName.setText(datas.get(i).getBrandName());
        // The null check comes before unboxing the Boolean, so a missing key does not throw.
        if (brandSeletedState.get(dataBean.getBrandId()) != null && brandSeletedState.get(dataBean.getBrandId())) {
            ((ViewHolder1) viewHolder).radioBtn.setChecked(true);
        } else {
            ((ViewHolder1) viewHolder).radioBtn.setChecked(false);
        }
        ((ViewHolder1) viewHolder).ivSkuDelete.setVisibility(View.GONE);
        ((ViewHolder1) viewHolder).layoutShowHide.setVisibility(View.GONE);
        ((ViewHolder1) viewHolder).radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEvent messageEvent = new MessageEvent("refresh_brand_checkbox");
                messageEvent.setId(dataBean.getBrandId());
                // A CheckBox toggles before its click listener runs, so this reads the state after
                // the click.
                messageEvent.setState(((ViewHolder1) viewHolder).radioBtn.isChecked());
                EventBus.getDefault().post(messageEvent);
            }
        });
        // A new nested adapter is built on every bind. It receives the fragment, this brand's cart
        // list, this adapter, the row index i and the shared SKU map.
        ShopCarNewMidAdapter midAdapter = new ShopCarNewMidAdapter(context, datas.get(i).getCartList(), this, i, skuShowedState);
        ((ViewHolder1) viewHolder).recyclerView.setAdapter(midAdapter);
        ((ViewHolder1) viewHolder).recyclerView.setLayoutManager(new LinearLayoutManager(context.getActivity()));
        // 禁止Recylerview嵌套滑动处理：setNestedScrollingEnabled属性
        ((ViewHolder1) viewHolder).recyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    public int getItemCount() {
        // There is one row per brand entry in datas.
        return datas.size();
    }

    /**
     * Only refreshes all rows.
     */
    public void notifyDataSetChangedBySelf(){
        notifyDataSetChanged();
    }

    /**
     * Each holder looks up the row's child views once, when the row is created, so binding does
     * not repeat the findViewById calls.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        CheckBox radioBtn;
        RoundImageView brandLogo;
        TextView brandName;
        RecyclerView recyclerView;
        ImageView ivShowHide;
        TextView tvShowHide;
        ImageView ivSkuDelete;
        LinearLayout layoutShowHide;

        public ViewHolder1(@NonNull View itemView) {
            super(itemView);
            radioBtn = itemView.findViewById(R.id.iv_Check_Store);
            brandLogo = itemView.findViewById(R.id.ivBrandLogo);
            brandName = itemView.findViewById(R.id.tvStoreName);
            recyclerView = itemView.findViewById(R.id.the_recycler_view);
            ivShowHide = itemView.findViewById(R.id.uv_show_or_hide);
            tvShowHide = itemView.findViewById(R.id.tv_show_or_hide);
            ivSkuDelete = itemView.findViewById(R.id.iv_sku_Delete);
            layoutShowHide = itemView.findViewById(R.id.show_or_hide);
        }
    }

}
