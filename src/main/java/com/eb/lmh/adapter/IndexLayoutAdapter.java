/*
 * Renders home-page layout sections. Each outer row binds one HomeLayoutBean and fills its nested
 * RecyclerView with a grid of images, one column per child. Cell size comes from the screen width
 * and a percentage height, and each image loads from the image base URL plus the child's path.
 * Tapping a cell first passes a double-click guard, then opens a brand, activity, web or goods
 * page chosen by the child's link type. Every bind builds a new layout manager and child adapter
 * for the nested list.
 */
package com.eb.lmh.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.R;
import com.eb.lmh.bean.HomeLayoutBean;
import com.eb.lmh.bean.IndexLayoutBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.common.WebViewActivity;
import com.eb.lmh.view.common.action.ActionDetailActivity;
import com.eb.lmh.view.common.brand.BrandDetailActivity;
import com.eb.lmh.view.common.goods.GoodsDetailActivity;

import java.util.List;

public class IndexLayoutAdapter extends CommonAdapter<HomeLayoutBean> {

    Context context;
    List<HomeLayoutBean> datas;
    public IndexLayoutAdapter(Context context,List<HomeLayoutBean> datas) {
        super(context, R.layout.item_index_layout, datas);
        this.context=context;
        this.datas=datas;
    }

    @Override
    protected void convert(ViewHolder holder, HomeLayoutBean bean, int position) {
        Log.e("initLayout","position = "+position+", bean = "+bean.toString());
        RecyclerView recyclerlayout = holder.getView(R.id.recyclerView);
        // bean.getList() must not be null, since its size becomes the grid's column count.
        initLayoutChildRecyclerView(recyclerlayout,bean.getList());
    }

    private void initLayoutChildRecyclerView(RecyclerView recyclerlayout, List<IndexLayoutBean> childList) {
        // Column count equals the child count; an empty list still gets one column, as
        // GridLayoutManager rejects a span count of 0.
        recyclerlayout.setLayoutManager(new GridLayoutManager(context.getApplicationContext(), Math.max(1, childList.size())));
        // The anonymous child adapter and the click listener below both capture childList. A click
        // position therefore indexes the same list the grid is showing.
        CommonAdapter<IndexLayoutBean> beanCommonAdapter = new CommonAdapter<IndexLayoutBean>(context.getApplicationContext(), R.layout.item_index_layout_child, childList) {
            /**
             * This row's own cell height; a position-0 bind sets it, so every cell of the row takes
             * its first cell's height.
             */
            float ivHeight;

            @Override
            protected void convert(ViewHolder holder, IndexLayoutBean bean, int position) {
                // the first item's height (percent of screen width) is used for every cell
                if (position ==0){
                    ivHeight = bean.getHeight();
                }
                ImageView iv =  holder.getView(R.id.iv);
                // The cast assumes the image's parent in item_index_layout_child is a
                // LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                // Example: a 1080 px screen with ivHeight 40 gives a cell 1080 * 40 / 100 = 432 px
                // tall, while the width fills its column.
                lp.height = (int)(DisplayUtil.getScreenWidth(context) * ivHeight / 100);
                iv.setLayoutParams(lp);
                // The image URL is NetWorkLink.baseUrl_IMG_empty followed by the bean's url, with
                // bg_default_color passed as the drawable resource.
                holder.setImageViewByGlide(R.id.iv, NetWorkLink.baseUrl_IMG_empty + bean.getUrl(),R.drawable.bg_default_color);
            }
        };

        recyclerlayout.setAdapter(beanCommonAdapter);
        // With nested scrolling off, the inner grid does not take scroll gestures from the outer
        // list.
        recyclerlayout.setNestedScrollingEnabled(false);
        beanCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap that ClickUtil reports as a double click is dropped before any navigation.
                if (ClickUtil.isDoubleClick())return;
                // The link type and link are read from the captured childList at the clicked
                // position.
                int type = childList.get(position).getLinkType();
                String link = childList.get(position).getLink();
                // integer 0-未知 1-品牌详情 2-活动详情 3-web链接 4-商品详情
                if (type == 0) {
                } else if (type == 1) {
                    BrandDetailActivity.launch(context,link);
                } else if (type == 2) {
                    ActionDetailActivity.launch(context,link);
                }else if (type == 3) {
                    if (!TextUtils.isEmpty(link)){
                        // The web page gets an empty title, and the current user id is appended as
                        // a useID query parameter. For example, link "page" becomes
                        // "page?useID=42". Link types with no branch, such as 0, do nothing.
                        WebViewActivity.launch(context,"",link+"?useID="+ UserUtil.getInstanse().getUserId());
                    }
                }else if (type == 4){
                    GoodsDetailActivity.launch(context,link);
                }
            }
        });
    }
}
