package com.eb.baselibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over the caller's own list (the caller clears and fills it, then
 * notifies). Rows are inflated from one item layout and filled by convert. When an empty layout
 * is set and the list is empty, that layout is shown as the only row.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    protected Context mContext;
    /**
     * Kept by reference, so edits to the caller's list reach the screen only after a notify.
     */
    private final List<T> datas;
    private final int layoutId;
    private int emptyLayoutId;
    private OnItemClickListener onItemClickListener;

    public MultiItemTypeAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    /**
     * Layout shown as the single row while the list is empty; 0 shows nothing.
     */
    public void setEmptyLayoutId(int emptyLayoutId) {
        // Takes effect at the next notify, because showsEmpty also decides the row count.
        this.emptyLayoutId = emptyLayoutId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyDataSetChangedByMultiItemTypeAdapter() {
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        // A null list counts as empty, but with emptyLayoutId 0 an empty list shows no rows at
        // all.
        return emptyLayoutId != 0 && (datas == null || datas.isEmpty());
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            // The empty layout becomes the single row, at position 0.
            return 1;
        }
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(emptyLayoutId, parent, false);
            // The empty row gets no click listener.
            return new ViewHolder(mContext, view);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        final ViewHolder holder = new ViewHolder(mContext, view);
        // Set once when the holder is created, not on every bind. The position is read at click
        // time, so it follows moves and inserts made after binding.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION while the row is being removed or a data change is still waiting for
                // layout.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY) {
            // The empty row has no item, so convert is not called for it.
            return;
        }
        convert(holder, datas.get(position), position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
