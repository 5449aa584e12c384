/*
 * Shows picked media as a grid whose extra last cell opens the picker while fewer than selectMax
 * pictures are picked. The add cell's position is always list.size(), so getItemCount,
 * getItemViewType and onBindViewHolder agree only through that shared list. Binding picks which
 * stored path to display, and the delete button changes the list in place and then notifies the
 * RecyclerView. Neither setter notifies, so callers refresh the adapter themselves after setList
 * or setSelectMax.
 */
package com.eb.lmh.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eb.lmh.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures with an add cell at the end while fewer than selectMax are picked.
 * The list given to setList is used as is (not copied), so the delete button removes from the
 * caller's list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final LayoutInflater inflater;
    private final Context context;
    private final onAddPicClickListener mOnAddPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;
    private OnItemDeleteListener mItemDeleteListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /** Told the position of a picture just before the delete button removes it from the list. */
    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.mItemDeleteListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 9: 3 pictures give 4 cells (3 pictures plus the add cell), and 9
        // pictures give 9 cells with no add cell; a list longer than selectMax shows all of its
        // items.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full, getItemCount equals list.size(), so no position reaches
        // list.size() and the add type never appears.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // A recycled holder may still have a Glide load pending from a picture, which could
            // otherwise replace the plus icon after it is set.
            Glide.with(context).clear(holder.mImg);
            holder.mImg.setScaleType(ImageView.ScaleType.CENTER);
            holder.mImg.setImageResource(android.R.drawable.ic_menu_add);
            holder.ll_del.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        String path;
        // A cropped path is preferred, then a compressed one, then the original path; a flag
        // without its path falls through to the next choice.
        if (media.isCut() && media.getCutPath() != null) {
            path = media.getCutPath();
        } else if (media.isCompressed() && media.getCompressPath() != null) {
            path = media.getCompressPath();
        } else {
            path = media.getPath();
        }
        holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(path).apply(new RequestOptions().centerCrop()).into(holder.mImg);
        holder.ll_del.setVisibility(View.VISIBLE);
        holder.ll_del.setOnClickListener(v -> {
            // The position is read at click time because earlier removals shift items, so the
            // position passed to this bind can be outdated.
            int index = holder.getAdapterPosition();
            // NO_POSITION appears while a layout is pending, and an index of list.size() would be
            // the add cell, which has no picture to remove.
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                if (mItemDeleteListener != null) {
                    // The listener runs before the removal, so it can still read list.get(index).
                    mItemDeleteListener.onItemDelete(index);
                }
                list.remove(index);
                notifyItemRemoved(index);
                // Rebinds the cells from index onwards so their click handlers and the add cell
                // reflect the shorter list.
                notifyItemRangeChanged(index, getItemCount());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // Clicks during a pending layout, when the position is NO_POSITION, are dropped.
            if (mItemClickListener != null && index != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(index, v);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView ll_del;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.iv_del);
        }
    }
}
