// Stand-in for SmartRefreshLayout, written from this app's calls (see the class comment).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout, written from this app's calls. A FrameLayout hosting its content
 * child with a simple text header and footer:
 * - pulling down at the top past the header height and releasing refreshes;
 * - pulling up at the bottom past the footer height and releasing, or scrolling the content to its
 *   end, loads more (when load more is enabled and there is still more data);
 * - finishRefresh / finishLoadMore slide the content back; a finished refresh clears the
 *   no-more-data state (the screens reload page 1 on refresh and then page on without resetting it).
 * Load more is off until a load-more listener is set or setEnableLoadMore(true) is called.
 * setEnableOverScrollDrag lets the content be dragged elastically even where refresh / load more
 * is off; setEnableOverScrollBounce is only kept (this stand-in draws no fling bounce).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;
    private final Indicator header;
    private final Indicator footer;

    private int headerInset;
    private RefreshState state = RefreshState.None;
    private float offset;
    private ValueAnimator animator;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableOverScrollDrag = false;
    private boolean enableOverScrollBounce = true;
    private boolean disableContentWhenRefresh = false;
    private boolean noMoreData = false;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private float downX;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    private int dragDirection;
    private boolean loadArmed;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new Indicator(context);
        footer = new Indicator(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM));
        applyOffset(0);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        if (!manualLoadMore) {
            enableLoadMore = true;
            updateIndicators();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        updateIndicators();
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        updateIndicators();
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    /** While refreshing, touches do not reach the content when this is on. */
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    /** Moves the refresh header down by this many dp (e.g. below a status bar). */
    public SmartRefreshLayout setHeaderInsetStart(float dp) {
        headerInset = (int) (dp * getResources().getDisplayMetrics().density);
        applyOffset(offset);
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateIndicators();
        return this;
    }

    /**
     * This stub returns to rest as soon as finishRefresh is called. The library first shows a
     * refresh-finished state on the header and only then slides the content back; the RefreshState
     * here has no such finished state.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            // page 1 was reloaded: loading more is possible again
            noMoreData = false;
            state = RefreshState.None;
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    /** Shows the header and calls the refresh listener; false when busy or refresh is off. */
    @Override
    public boolean autoRefresh() {
        // A missing refresh listener makes this stub return false. The library's autoRefresh only
        // needs the idle state and refresh to be enabled, and it does not check for a listener.
        if (state != RefreshState.None || !enableRefresh || refreshListener == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disableContentWhenRefresh && state == RefreshState.Refreshing) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && state == RefreshState.None) {
                    float dy = ev.getY() - downY;
                    float dx = ev.getX() - downX;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0 && (enableRefresh || enableOverScrollDrag)
                                && !contentCanScroll(downX, downY, -1)) {
                            beginDrag(ev, 1);
                        } else if (dy < 0 && (enableLoadMore || enableOverScrollDrag)
                                && !contentCanScroll(downX, downY, 1)) {
                            beginDrag(ev, -1);
                        }
                    }
                }
                if (dragging) {
                    float value = (ev.getY() - dragStartY) * DRAG_RATE;
                    float max = 2.5f * (headerHeight + headerInset);
                    if (dragDirection > 0) {
                        value = Math.max(0, Math.min(value, max));
                        state = value >= refreshHold() && enableRefresh
                                ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
                    } else {
                        value = Math.min(0, Math.max(value, -max));
                        state = -value >= footerHeight && enableLoadMore && !noMoreData
                                ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad;
                    }
                    applyOffset(value);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void beginDrag(MotionEvent ev, int direction) {
        dragging = true;
        dragDirection = direction;
        if (animator != null) {
            animator.cancel();
        }
        dragStartY = ev.getY() - offset / DRAG_RATE;
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void release() {
        if (offset > 0 && enableRefresh && offset >= refreshHold() && refreshListener != null) {
            startRefresh();
        } else if (offset < 0 && enableLoadMore && !noMoreData && -offset >= footerHeight
                && loadMoreListener != null) {
            startLoadMore();
        } else {
            state = RefreshState.None;
            animateTo(0);
        }
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        animateTo(refreshHold());
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = RefreshState.Loading;
        animateTo(-footerHeight);
        loadMoreListener.onLoadMore(this);
    }

    /** Scrolling the content to its end starts loading, once per arrival at the end. */
    private void checkAutoLoadMore() {
        if (anyContentCanScroll(1)) {
            loadArmed = true;
            return;
        }
        if (loadArmed && !dragging && state == RefreshState.None && enableLoadMore && !noMoreData
                && loadMoreListener != null && anyContentCanScroll(-1)) {
            loadArmed = false;
            startLoadMore();
        }
    }

    private int refreshHold() {
        return headerHeight + headerInset;
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        updateIndicators();
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void applyOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                child.setTranslationY(value);
            }
        }
        header.setTranslationY(value - headerHeight);
        footer.setTranslationY(value + footerHeight);
        updateIndicators();
    }

    private void updateIndicators() {
        header.setVisibility(enableRefresh ? VISIBLE : INVISIBLE);
        footer.setVisibility(enableLoadMore ? VISIBLE : INVISIBLE);
        if (state == RefreshState.Refreshing) {
            header.show("正在刷新...", true);
        } else {
            header.show(offset >= refreshHold() ? "释放立即刷新" : "下拉刷新", false);
        }
        if (state == RefreshState.Loading) {
            footer.show("正在加载...", true);
        } else if (noMoreData) {
            footer.show("没有更多数据了", false);
        } else {
            footer.show(-offset >= footerHeight ? "释放立即加载" : "上拉加载更多", false);
        }
    }

    private boolean contentCanScroll(float x, float y, int direction) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != header && child != footer && canScrollAt(child,
                    x - child.getLeft() - child.getTranslationX(),
                    y - child.getTop() - child.getTranslationY(), direction)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view under (x, y), or one of its children under that point, can scroll. */
    private static boolean canScrollAt(View view, float x, float y, int direction) {
        if (view.getVisibility() != VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (canScrollAt(child,
                        x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY(), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean anyContentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer && canScrollAnywhere(child, direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScrollAnywhere(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollAnywhere(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text-and-spinner row used as header and footer. */
    private static class Indicator extends LinearLayout {

        private final ProgressBar progress;
        private final TextView text;

        Indicator(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            progress = new ProgressBar(context);
            addView(progress, new LayoutParams(size, size));
            text = new TextView(context);
            text.setTextColor(0xff666666);
            text.setTextSize(14);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = size / 2;
            addView(text, lp);
        }

        void show(String message, boolean busy) {
            text.setText(message);
            progress.setVisibility(busy ? VISIBLE : GONE);
        }
    }
}
