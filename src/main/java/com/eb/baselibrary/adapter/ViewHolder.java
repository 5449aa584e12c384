/*
 * Caches the child views of one RecyclerView row and offers setters that look a view up through
 * getView, change one property and return this, so convert can fill a row in a single chain. Image
 * loading goes through Glide with the holder's context.
 */
package com.eb.baselibrary.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eb.baselibrary.R;

/**
 * Holder for CommonAdapter rows; finds views by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id and filled lazily by getView, so the cache only ever holds ids that were
     * asked for.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A miss falls through to findViewById, so an id that exists in the row is searched only
        // once per holder; later calls for it come from the cache.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view class, or a
        // ClassCastException is thrown at the caller's assignment.
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setTextBold(int viewId, boolean bold) {
        TextView tv = getView(viewId);
        tv.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * Loads the url with Glide, showing the default image while loading and on failure.
     */
    public ViewHolder setImageViewByGlide(int viewId, String url) {
        return setImageViewByGlide(viewId, url, R.drawable.img_defaultimg);
    }

    /**
     * Loads the url with Glide, showing placeholderRes while loading and on failure.
     */
    public ViewHolder setImageViewByGlide(int viewId, String url, int placeholderRes) {
        ImageView iv = getView(viewId);
        // Glide.with(context) ties the request to that context's lifecycle, and into(iv) replaces
        // any earlier request on the same ImageView, so a recycled row does not end up showing the
        // previous item's image.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(iv);
        return this;
    }

    /**
     * true shows the view, false hides it (GONE).
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * true hides the view (GONE), false shows it.
     */
    public ViewHolder setGone(int viewId, boolean gone) {
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * setBackgroundDrawable is the deprecated form of setBackground; the annotation only silences
     * that warning.
     */
    @SuppressWarnings("deprecation")
    public ViewHolder setBackgroundDrawable(int viewId, Drawable drawable) {
        getView(viewId).setBackgroundDrawable(drawable);
        return this;
    }
}
