package com.eb.baselibrary.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eb.baselibrary.R;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. It owns:
 * - a title bar (ll_header): back arrow calling onBackClick(), the title from setTitleText(), an
 *   optional right text calling onRightClick(); gone when titleBarIsGone();
 * - a full-screen loading layout over the content, shown until hideLoadingLayout();
 * - the status bar: the window draws under a transparent status bar and the title bar is padded
 *   below it (see setStateBarUi);
 * - EventBus registration from onCreate to onDestroy, handing MessageEvents to
 *   handlerEventMessage on the main thread, and the AppManager stack entry.
 * A subclass calls super.onCreate and then setContentView(layout): the layout goes into the
 * frame, its @Bind fields are bound and initData() runs. setTitleText() is read in onCreate,
 * before the subclass layout exists.
 * Here the content is hosted directly; BaseActivity wraps it in a ScrollView.
 */
public abstract class BaseNoScrollActivity extends BaseTokenInvalidActivity {
    /**
     * The title-bar container; subclasses may add views to it.
     */
    protected RelativeLayout ll_header;

    private TextView tvTitle;
    private TextView tvRight;
    private ViewGroup contentParent;
    private View contentView;
    private View loadingLayout;
    private View loadingProgress;
    private TextView loadingText;
    /**
     * Title bar height from the layout before any inset. setHeaderTopInset adds the inset to this
     * base each time, so repeated insets never accumulate.
     */
    private int titleBarHeight;

    /**
     * Runs once the subclass layout is in place and bound.
     */
    protected abstract void initData();

    /**
     * Title shown in the title bar; null shows none.
     */
    protected String setTitleText() {
        return null;
    }

    /**
     * true hides the title bar; the content then starts at the top of the screen, under the
     * status bar.
     */
    public boolean titleBarIsGone() {
        return false;
    }

    /**
     * Initial status-bar mode, as for setStateBarUi.
     */
    protected int setUi() {
        return 0;
    }

    /**
     * Tap on the title bar's back arrow; closes the screen.
     */
    public void onBackClick() {
        finish();
    }

    /**
     * Tap on the title bar's right text; nothing by default.
     */
    public void onRightClick() {
    }

    /**
     * Every MessageEvent posted while the screen exists, on the main thread.
     */
    public void handlerEventMessage(MessageEvent messageEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEventMessage(MessageEvent messageEvent) {
        handlerEventMessage(messageEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Calls super because this class overrides setContentView to put the subclass layout into
        // the frame.
        super.setContentView(R.layout.base_activity);
        View root = findViewById(R.id.base_root);
        ll_header = findViewById(R.id.base_title_bar);
        tvTitle = findViewById(R.id.base_title_text);
        tvRight = findViewById(R.id.base_title_right);
        loadingLayout = findViewById(R.id.base_loading);
        loadingProgress = findViewById(R.id.base_loading_progress);
        loadingText = findViewById(R.id.base_loading_text);
        // Must follow the base layout. Subclasses may wrap the frame, as BaseActivity does with a
        // ScrollView.
        contentParent = createContentParent(findViewById(R.id.base_frame));
        // The title bar needs a fixed layout height. MATCH_PARENT (-1) or WRAP_CONTENT (-2) would
        // be added to the inset as a number.
        titleBarHeight = ll_header.getLayoutParams().height;

        findViewById(R.id.base_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });

        // Applied before the insets listener, so the window already lays out under the status bar
        // when insets arrive.
        setStateBarUi(setUi());
        if (Build.VERSION.SDK_INT >= 21) {
            // The window lays out under the status bar, so the insets arrive here: the top one
            // pads the title bar, the bottom one (the keyboard) shrinks the content.
            ViewCompat.setOnApplyWindowInsetsListener(root, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    setHeaderTopInset(insets.getSystemWindowInsetTop());
                    v.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
                    // Consumed so that child views do not apply the same insets again.
                    return insets.consumeSystemWindowInsets();
                }
            });
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19-20 get no insets here, so the title bar is padded by the status-bar dimen.
            setHeaderTopInset(ScreenUtil.getStatusBarHeight(this));
        }
        ll_header.setVisibility(titleBarIsGone() ? View.GONE : View.VISIBLE);
        // Read only once. A later title change goes through setTitleText(String).
        setTitleText(setTitleText());
    }

    /**
     * Where the subclass layout goes; it is added at index 0, under the loading layout.
     */
    ViewGroup createContentParent(FrameLayout frame) {
        return frame;
    }

    /**
     * Puts the layout into the base frame, binds the @Bind fields and runs initData().
     */
    @Override
    public void setContentView(int layoutResID) {
        // A second call replaces the previous layout instead of stacking another under the loading
        // layout.
        if (contentView != null) {
            contentParent.removeView(contentView);
        }
        // Inflated against contentParent so its layout params fit, then added by hand at index 0,
        // below the loading layout.
        contentView = getLayoutInflater().inflate(layoutResID, contentParent, false);
        contentParent.addView(contentView, 0);
        // Binds the whole activity, base views included. initData runs again on every call.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate. No events are delivered after this.
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Sets the title bar to its base height plus top and moves its content down by top. For
     * example, a 48px base and a 24px status bar give 72px with 24px top padding. Called on every
     * inset dispatch, so it must stay idempotent.
     */
    private void setHeaderTopInset(int top) {
        ViewGroup.LayoutParams lp = ll_header.getLayoutParams();
        // Skips a layout request when the height is already right.
        if (lp.height != titleBarHeight + top) {
            lp.height = titleBarHeight + top;
            ll_header.setLayoutParams(lp);
        }
        ll_header.setPadding(ll_header.getPaddingLeft(), top, ll_header.getPaddingRight(), ll_header.getPaddingBottom());
    }

    /**
     * Status-bar mode. The window always draws under a transparent status bar (API 19+), and the
     * title bar is padded below it. 0 (the default): dark status-bar icons for light pages
     * (API 23+; on API 21-22, which cannot darken the icons, the bar is tinted grey instead).
     * 4: light icons, for pages with a dark or coloured top. Other values act as 0.
     */
    public void setStateBarUi(int mode) {
        Window window = getWindow();
        // Only 4 gives light icons. Any other value keeps dark ones.
        boolean darkIcons = mode != 4;
        if (Build.VERSION.SDK_INT >= 21) {
            // Cleared on 21+, because a translucent status flag overrides setStatusBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN draws content under the status bar. LAYOUT_STABLE keeps the insets
            // the same when system bars hide.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (darkIcons && Build.VERSION.SDK_INT >= 23) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            // #33000000 is black at alpha 0x33 (about 20%). It keeps the white icons of API 21-22
            // readable on light pages.
            window.setStatusBarColor(darkIcons && Build.VERSION.SDK_INT < 23
                    ? Color.parseColor("#33000000") : Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19-20 can only make the bar translucent. Icon colour cannot be changed.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Changes the title.
     */
    public void setTitleText(String title) {
        tvTitle.setText(title == null ? "" : title);
    }

    /**
     * Shows the right text of the title bar; a tap on it calls onRightClick().
     */
    public void setRightText(String text) {
        tvRight.setText(text);
        // Any call shows the right text, even with empty text.
        tvRight.setVisibility(View.VISIBLE);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    /**
     * Replaces the content of the title bar with the given view, filling it.
     */
    public void setTitleBarView(View view) {
        // This also removes the title, back arrow and right text. tvTitle and tvRight stay
        // referenced, so setTitleText and setRightText then change detached views.
        ll_header.removeAllViews();
        // A view that still has a parent cannot be added, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ll_header.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hides the loading layout and shows the content.
     */
    public void hideLoadingLayout() {
        // The loading layout starts visible, so every screen must call this once its content is
        // ready.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Covers the content with the loading layout again, spinner running.
     */
    public void showLoadingLayout() {
        loadingProgress.setVisibility(View.VISIBLE);
        // Resets any message left by setLoadingError.
        loadingText.setText(DEFAULT_PROGRESS_TEXT);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the loading layout over the content with the message and no spinner.
     */
    public void setLoadingError(String text) {
        loadingProgress.setVisibility(View.GONE);
        loadingText.setText(text);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public boolean isActivityFinish() {
        // isDestroyed exists only from API 17. Below that, only isFinishing is checked.
        return isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed());
    }
}
