/*
 * Binds comment rows into item_comment. Each row holds a nested four-column grid that always shows
 * four image cells; the cells are never filled, so item_img74's own contents appear as they are.
 */
package com.eb.lmh.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.lmh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论 适配器
 */
public class GoodsCommentAdapter extends CommonAdapter<String> {
    Context context;

    public GoodsCommentAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_comment, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerViewImg);
        // The nested grid is rebuilt with a new layout manager and adapter on every bind.
        setImgData(recyclerView);
    }

    private void setImgData(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        // Four empty entries only set how many cells the grid has; the inner convert does nothing
        // with them.
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");

        recyclerView.setAdapter(new CommonAdapter<String>(context, R.layout.item_img74, list) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
            }
        });

        // Turned off so that vertical scrolling is handled by the outer list.
        recyclerView.setNestedScrollingEnabled(false);
    }

}
