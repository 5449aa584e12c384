/*
 * Binds brand cards for the bottom of the home page. Each card holds a three-column goods grid
 * that opens the brand detail screen when tapped, and an optional countdown to the sale's end.
 * Countdowns are CountDownTimers kept in a map keyed by the card view's hash code. A recycled card
 * cancels the timer left from its previous item before starting a new one. cancelAllTimers stops
 * every timer in that map.
 */
package com.eb.lmh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.widget.CardViewUtils;
import com.eb.lmh.R;
import com.eb.lmh.bean.MoreBrandBean;
import com.eb.lmh.view.common.brand.BrandDetailActivity;

import java.util.List;

/**
 * 首页底部 品牌列表
 */
public class IndexBottomAdapter extends CommonAdapter<MoreBrandBean.DataBean.BrandsBean> {
    Context context;
    /**
     * Key is the bound card view's hashCode, so each view has at most one entry and a new put
     * replaces the old timer.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public IndexBottomAdapter(Context context, List<MoreBrandBean.DataBean.BrandsBean> datas) {
        super(context, R.layout.item_index_bottom, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, MoreBrandBean.DataBean.BrandsBean item, int position) {
        final RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        initChildRecyclerView(recyclerView, item.getGoods(), item.getBrandId());

        CardView cardView = holder.getView(R.id.cardView);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) cardView.getLayoutParams();
        // The last card has no bottom margin; every other card gets a 15dp gap.
        if (position == getItemCount() - 1) {
            //最后一个
            params.bottomMargin = DisplayUtil.dip2px(mContext, 0);
        } else {
            params.bottomMargin = DisplayUtil.dip2px(mContext, 15);
        }

        CardViewUtils.setCardShadowColor(cardView, Color.parseColor("#e6e6e6"), Color.parseColor("#11e6e6e6"));

        holder.setImageViewByGlide(R.id.ivHead, item.getBrandLogo(), R.drawable.img_defaulthead);
        holder.setText(R.id.tvTitle, item.getBrandName());

        // Cancelled before any branch, so a card whose new item has no times also stops the
        // countdown it was showing.
        CountDownTimer countDownTimer = countDownMap.get(holder.getView(R.id.cardView).hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (TextUtils.isEmpty(item.getStartTime()) || TextUtils.isEmpty(item.getEndTime())) {
            holder.setVisible(R.id.llTime, false);
        } else {
            holder.setVisible(R.id.llTime, true);
            //正式开始时间 时间戳
            long startTime = TimeUtil.dateToTimestamp(item.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            //正式结束时间 时间戳
            long endTime = TimeUtil.dateToTimestamp(item.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            //当前时间 时间戳
            long currentTime = System.currentTimeMillis() / 1000;

            // This overrides the visible setting just above: the time row stays hidden until the
            // start time is reached.
            if (currentTime < startTime) {
                holder.setVisible(R.id.llTime, false);
            } else {
                holder.setVisible(R.id.llTime, true);
            }

            if (currentTime >= endTime) {
                holder.setText(R.id.tvTimeState, "已结束");
                holder.setGone(R.id.llTimeHms, true);
            } else {
                holder.setText(R.id.tvTimeState, "距离结束");
                holder.setVisible(R.id.llTimeHms, true);
            }

            long time;
            if (endTime < startTime) {
                //显示距离正式开始时间
                time = startTime - currentTime;
            } else {
                // 显示距离正式结束时间
                time = endTime - currentTime;
            }

            // The countdown runs for the remaining seconds times 1000 and ticks once a second,
            // writing hours, minutes and seconds into three text views. It is started right away,
            // even when the row was hidden above.
            countDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int h = 0, m = 0, s = 0;
                    // Example: 3,725,000 ms left gives 3725 s, so h = 1, the remainder is 125, m =
                    // 2 and s = 5. The values are shown without zero padding, as 1, 2 and 5.
                    long time = millisUntilFinished / 1000;
                    h = (int) (time / 3600);
                    time = time % 3600;
                    m = (int) (time / 60);
                    s = (int) (time % 60);

                    holder.setText(R.id.tvH, "" + h);
                    holder.setText(R.id.tvM, "" + m);
                    holder.setText(R.id.tvS, "" + s);
                }

                @Override
                public void onFinish() {
                    holder.setText(R.id.tvTimeState, "已结束");
                    holder.setGone(R.id.llTimeHms, true);
                }
            }.start();

            countDownMap.put(holder.getView(R.id.cardView).hashCode(), countDownTimer);

        }
    }

    /**
     * 初始化 内部 recyclerView
     */
    private void initChildRecyclerView(RecyclerView recyclerView, List<MoreBrandBean.DataBean.BrandsBean.GoodsBean> goods, final String brandId) {
        // Three columns, so a goods item's position modulo 3 gives its column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        CommonAdapter<MoreBrandBean.DataBean.BrandsBean.GoodsBean> adapter = new CommonAdapter<MoreBrandBean.DataBean.BrandsBean.GoodsBean>(context, R.layout.item_index_bottom_child, goods) {
            @Override
            protected void convert(ViewHolder holder, MoreBrandBean.DataBean.BrandsBean.GoodsBean item, int position) {
                //0 水平移动到左边
                // 1 双向移动
                // 2 水平移动到右边
                ImageView imageView = holder.getView(R.id.iv);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                // Column 0 is pinned left, column 1 is centered, and column 2 is pinned right.
                // Each column sets both sides, so a view reused from another column keeps none of
                // that column's constraints.
                if (position % 3 == 0) {
                    // 0 is ConstraintLayout's parent id, so this ties the image's left edge to the
                    // parent.
                    lp.leftToLeft = 0;
                    lp.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                } else if (position % 3 == 1) {
                    lp.leftToLeft = 0;
                    lp.rightToRight = 0;
                } else if (position % 3 == 2) {
                    lp.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
                    lp.rightToRight = 0;
                } else {
                    lp.leftToLeft = 0;
                    lp.rightToRight = 0;
                }
                imageView.setLayoutParams(lp);

                holder.setImageViewByGlide(R.id.iv, item.getUrl(), R.drawable.img_defaultimg);
                Log.e("IndexBottomAdapter", "getRepertory = " + item.getRepertory());
                holder.setText(R.id.tvStock, "库存" + item.getRepertory());
            }

        };

        // A new adapter and click listener are made on every bind of the outer card.
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Drops a tap that ClickUtil reports as a double click.
                if (ClickUtil.isDoubleClick()) {
                    return;
                }
                //品牌详情界面
                BrandDetailActivity.launch(AppManager.getAppManager().currentActivity(), brandId);
            }
        });
    }

    /**
     * 关闭所有定时器
     */
    public void cancelAllTimers() {
        // Cancels each stored timer but leaves it in the map; a later bind of the same card view
        // cancels it again and replaces it.
        if (countDownMap == null) {
            return;
        }
        int length = countDownMap.size();
        CountDownTimer cdt;
        for (int i = 0; i < length; i++) {
            cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }
}
