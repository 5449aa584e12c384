/*
 * Binds a list of brand groups, each holding cart items, into cards that show the brand logo and
 * name, a group total, an item count, and either a thumbnail strip or a nested item list.
 * onBindViewHolder rebuilds the whole card on every bind. The expand and collapse buttons flip a
 * flag stored on the group's data bean and then call notifyDataSetChanged, so that flag is the
 * only state and it survives view recycling. The brand checkbox posts an EventBus event with the
 * brand id and checked state for a subscriber to handle. ViewHolder1 looks up every child view
 * once per inflated card.
 */
package com.eb.lmh.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.lmh.R;
import com.eb.lmh.bean.ShopCartBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Uses one view type: every row is a brand-group card built by ViewHolder1.
 */
public class TakeOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference, not copied, so callers that change this list must notify the adapter
     * before positions match again.
     */
    List<ShopCartBean.DataBean> datas;
    /**
     * Used for layout inflation, all Glide loads, and the nested adapters and layout managers
     * created during binding.
     */
    Context context;

    public TakeOrderAdapter(List<ShopCartBean.DataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to itself, and
        // attaching it here as well would fail.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_car_mid_show, parent, false);
        return new ViewHolder1(view);
    }

    /**
     * Each visibility in this method is set on every bind, because a recycled holder keeps
     * whatever state the previous group left on it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder1) holder).layoutBottom.setVisibility(View.VISIBLE);
        // Captured by the click listeners below, so each listener acts on the group bound at this
        // moment rather than reading a position later.
        ShopCartBean.DataBean dataBean = datas.get(position);

        // The default image shows while loading and also replaces a failed load.
        Glide.with(context).load(  datas.get(position).getBrandUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg)).apply(new RequestOptions().error(R.drawable.img_defaultimg)).into(((ViewHolder1) holder).brandLogo);
        ((ViewHolder1) holder).brandName.setText(datas.get(position).getBrandName());

        ((ViewHolder1) holder).radioBtn.setVisibility(View.GONE);
        ((ViewHolder1) holder).ivSkuDelete.setVisibility(View.GONE);


        // The group total is the sum of price × quantity over its items, for example 12.5 × 2 + 3
        // × 1 = 28.0, formatted by FormatUtil.
        double price = 0;
        for (int q = 0; q < dataBean.getCartList().size(); q++) {
            price += dataBean.getCartList().get(q).getPrice() * dataBean.getCartList().get(q).getNum();
        }
        ((ViewHolder1) holder).tvBrandPrice.setText("¥ " + FormatUtil.setDoubleToString(price));


        ((ViewHolder1) holder).radioBtn.setOnClickListener(new View.OnClickListener() {
            // The checkbox is hidden just above, so this listener only fires if some other code
            // makes it visible again.
            @Override
            public void onClick(View v) {
                // Subscribers pick the event out by this string, so renaming it here breaks them
                // silently.
                MessageEvent messageEvent = new MessageEvent("refresh_brand_checkbox");
                messageEvent.setId(dataBean.getBrandId());
                // The state is read at click time, after the CheckBox has already toggled itself.
                messageEvent.setState(((ViewHolder1) holder).radioBtn.isChecked());
                EventBus.getDefault().post(messageEvent);
            }
        });

        ((ViewHolder1) holder).layoutShowHide.setVisibility(View.GONE);

        //展开收缩状态
        if (!dataBean.isExpend()) {
            // A collapsed group with zero or one item still shows the expanded layout but hides
            // the close button, since there is nothing to collapse. For example, one item gives
            // the full row with no toggle, while three items give the thumbnail strip.
            if (dataBean.getCartList().size() <= 1) {

                ((ViewHolder1) holder).layoutStateExpand.setVisibility(View.VISIBLE);
                ((ViewHolder1) holder).layoutStateCloesed.setVisibility(View.GONE);
                ((ViewHolder1) holder).tvSwitchClose.setVisibility(View.GONE);

            } else {
                ((ViewHolder1) holder).layoutStateExpand.setVisibility(View.GONE);
                ((ViewHolder1) holder).tvSwitchClose.setVisibility(View.GONE);

                ((ViewHolder1) holder).layoutStateCloesed.setVisibility(View.VISIBLE);

            }

        } else {
            ((ViewHolder1) holder).layoutStateExpand.setVisibility(View.VISIBLE);
            ((ViewHolder1) holder).layoutStateCloesed.setVisibility(View.GONE);
            ((ViewHolder1) holder).tvSwitchClose.setVisibility(View.VISIBLE);
        }


        //收起
        ((ViewHolder1) holder).tvSwitchClose.setOnClickListener(v -> {
            // The flag lives on the bean, so collapsing sticks across scrolling.
            // notifyDataSetChanged rebinds every row, not just this one.
            dataBean.setExpend(false);
            notifyDataSetChanged();
        });


        //展开
        int num = 0;
        // The count sums quantities, not lines. Items with num 2 and 3 show "共5件" on both toggle
        // labels.
        for (int y = 0; y < dataBean.getCartList().size(); y++) {
            num = num + dataBean.getCartList().get(y).getNum();
        }
        ((ViewHolder1) holder).tvSwitchExpand.setText("共" + num + "件");
        ((ViewHolder1) holder).tvSwitchClose.setText("共" + num + "件");
        ((ViewHolder1) holder).tvSwitchExpand.setOnClickListener(v -> {
            // Expanding works like collapsing: it sets the flag and rebinds all rows, and the
            // branch above then shows the full list and the close button.
            dataBean.setExpend(true);
            notifyDataSetChanged();
        });


        // The collapsed strip shows the first four item thumbnails in list order. Slots beyond the
        // item count are hidden, so a recycled holder does not keep images from an earlier group.
        if (dataBean.getCartList().size() == 1) {
            // With one item, only the first thumbnail is loaded. A group with no items matches no
            // branch and loads no thumbnails.
            Glide.with(context).load(dataBean.getCartList().get(0).getGoodsUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg)).into(((ViewHolder1) holder).roundImageView1);
            ((ViewHolder1) holder).roundImageView2.setVisibility(View.GONE);
            ((ViewHolder1) holder).roundImageView3.setVisibility(View.GONE);
            ((ViewHolder1) holder).roundImageView4.setVisibility(View.GONE);

        } else if (dataBean.getCartList().size() == 2) {
            // Slots 2 to 4 are made visible again explicitly, because an earlier bind of this
            // holder may have hidden them.
            Glide.with(context).load(dataBean.getCartList().get(0).getGoodsUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg)).into(((ViewHolder1) holder).roundImageView1);
            Glide.with(context).load(dataBean.getCartList().get(1).getGoodsUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg)).into(((ViewHolder1) holder).roundImageView2);
            ((ViewHolder1) holder).roundImageView2.setVisibility(View.VISIBLE);
            ((ViewHolder1) holder).roundImageView3.setVisibility(View.GONE);
            ((ViewHolder1) holder).roundImageView4.setVisibility(View.GONE);

        } else if (dataBean.getCartList().size() == 3) {
            Glide.with(context).load(dataBean.getCartList().get(0).getGoodsUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg)).into(((ViewHolder1) holder).roundImageView1);
            Glide.with(context).load(dataBean.getCartList().get(1).getGoodsUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg)).into(((ViewHolder1) holder).roundImageView2);
            Glide.with(context).load(dataBean.getCartList().get(2).getGoodsUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg)).into(((ViewHolder1) holder).roundImageView3);
            ((ViewHolder1) holder).roundImageView2.setVisibility(View.VISIBLE);
            ((ViewHolder1) holder).roundImageView3.setVisibility(View.VISIBLE);
            ((ViewHolder1) holder).roundImageView4.setVisibility(View.GONE);
        } else if (dataBean.getCartList().size() >= 4) {
            // Groups with more than four items still show just the first four thumbnails; the rest
            // appear only in the expanded list.
            Glide.with(context).load(dataBean.getCartList().get(0).getGoodsUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg)).into(((ViewHolder1) holder).roundImageView1);
            Glide.with(context).load(dataBean.getCartList().get(1).getGoodsUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg)).into(((ViewHolder1) holder).roundImageView2);
            Glide.with(context).load(dataBean.getCartList().get(2).getGoodsUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg)).into(((ViewHolder1) holder).roundImageView3);
            Glide.with(context).load(dataBean.getCartList().get(3).getGoodsUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg)).into(((ViewHolder1) holder).roundImageView4);
            ((ViewHolder1) holder).roundImageView2.setVisibility(View.VISIBLE);
            ((ViewHolder1) holder).roundImageView3.setVisibility(View.VISIBLE);
            ((ViewHolder1) holder).roundImageView4.setVisibility(View.VISIBLE);
        }


        // A new nested adapter is built on every bind over the group's own item list, so the
        // nested rows always reflect that list as it is at bind time.
        CommonAdapter<ShopCartBean.DataBean.CartListBean> beanCommonAdapter = new CommonAdapter<ShopCartBean.DataBean.CartListBean>(context, R.layout.item_shop_car_child_3, dataBean.getCartList()) {
            @Override
            protected void convert(ViewHolder holder, ShopCartBean.DataBean.CartListBean cartListBean, int position) {

                RoundImageView roundImageView = holder.getView(R.id.iv);
                // The outer adapter's context is named explicitly. Inside convert, the name holder
                // refers to the nested ViewHolder parameter, not the card's holder.
                Glide.with(TakeOrderAdapter.this.context).load(cartListBean.getGoodsUrl()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg).error(R.drawable.img_defaultimg)).into( roundImageView );
                holder.setText(R.id.tvGoodsName, cartListBean.getGoodsName());

                // Shows the specification followed by the quantity, for example "Red ×2".
                holder.setText(R.id.tvSize, cartListBean.getGoodsSpecifications() + " ×" + cartListBean.getNum());
                // The line subtotal is unit price times quantity, for example 12.5 × 2 = 25.0,
                // matching one term of the group total above.
                holder.setText(R.id.tvPrice, "¥ " + FormatUtil.setDoubleToString(cartListBean.getPrice() * cartListBean.getNum()));

            }
        };
        ((ViewHolder1) holder).recyclerView.setAdapter(beanCommonAdapter);
        ((ViewHolder1) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((ViewHolder1) holder).recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public int getItemCount() {
        // One card per brand group. The items inside a group are counted by the nested adapter,
        // not here.
        return datas.size();
    }


    /**
     * Caches each child view once per inflated card so binding does not repeat the lookups.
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
        RelativeLayout layoutStateExpand;
        RelativeLayout layoutStateCloesed;
        RoundImageView roundImageView1;
        RoundImageView roundImageView2;
        RoundImageView roundImageView3;
        RoundImageView roundImageView4;
        TextView tvSwitchExpand;
        TextView tvSwitchClose;
        LinearLayout layoutBottom;
        TextView tvBrandPrice;

        public ViewHolder1(@NonNull View itemView) {
            super(itemView);

            // Each id must exist in item_shop_car_mid_show. A missing id leaves the field null,
            // and binding would then throw when it touches that field.
            radioBtn = itemView.findViewById(R.id.iv_Check_Store);
            brandLogo = itemView.findViewById(R.id.ivBrandLogo);
            brandName = itemView.findViewById(R.id.tvStoreName);
            recyclerView = itemView.findViewById(R.id.the_recycler_view);
            ivShowHide = itemView.findViewById(R.id.uv_show_or_hide);
            tvShowHide = itemView.findViewById(R.id.tv_show_or_hide);
            ivSkuDelete = itemView.findViewById(R.id.iv_sku_Delete);
            layoutShowHide = itemView.findViewById(R.id.show_or_hide);
            // The expanded block is shown when a group is expanded or has at most one item.
            layoutStateExpand = itemView.findViewById(R.id.state_expand);
            // The collapsed block holds the four thumbnail slots and the expand label.
            layoutStateCloesed = itemView.findViewById(R.id.tl_state_cloesed);
            roundImageView1 = itemView.findViewById(R.id.sku_1);
            roundImageView2 = itemView.findViewById(R.id.sku_2);
            roundImageView3 = itemView.findViewById(R.id.sku_3);
            roundImageView4 = itemView.findViewById(R.id.sku_4);
            tvSwitchExpand = itemView.findViewById(R.id.tv_switch_expand);
            tvSwitchClose = itemView.findViewById(R.id.tv_switch_close);
            // Made visible on every bind so the group total always shows.
            layoutBottom = itemView.findViewById(R.id.layout_bottom);
            tvBrandPrice=itemView.findViewById(R.id.tvBrandPrice);

        }
    }
}
