// Stand-in for youth Banner 1.x, written from this app's calls (see the class comment).
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for youth Banner 1.x, written from this app's calls. A looping ViewPager of pictures
 * loaded through the given ImageLoader, with optional dot indicator and auto play.
 * Banner style: 0 = no indicator, 1 = dot indicator. Indicator gravity: 5 = left, 6 = centre,
 * 7 = right. Positions given to the listeners are 0-based picture positions.
 */
public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<Object> images = new ArrayList<>();
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, delayTime);
            }
        }
    };

    private ImageLoader imageLoader;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int bannerStyle = 1;
    private int delayTime = 2000;
    private boolean autoPlay;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(10);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(margin, margin, margin, margin);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toRealPosition(position);
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setAlpha(i == real ? 1f : 0.5f);
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The extra pages at both ends hold copies of the last and first picture; once
                // the pager settles on one it jumps to the real page.
                if (state == ViewPager.SCROLL_STATE_IDLE && images.size() > 1) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(images.size(), false);
                    } else if (current == images.size() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Only style 1 draws anything here. Any other value, including the library's number and title
     * styles, leaves the indicator empty, whereas the library shows a page counter or titles for
     * those styles.
     */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        if (gravity == 5) {
            lp.gravity = Gravity.BOTTOM | Gravity.START;
        } else if (gravity == 7) {
            lp.gravity = Gravity.BOTTOM | Gravity.END;
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        indicator.setLayoutParams(lp);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** Builds the pages from the images set so far and starts auto play. */
    public Banner start() {
        indicator.removeAllViews();
        if (bannerStyle == 1 && images.size() > 1) {
            int size = dp(6);
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                // The dots are plain white ovals whose alpha marks the current page. The library
                // draws its indicator from selected and unselected drawables instead.
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(0xffffffff);
                dot.setBackground(shape);
                dot.setAlpha(i == 0 ? 1f : 0.5f);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = size / 2;
                lp.rightMargin = size / 2;
                indicator.addView(dot, lp);
            }
        }
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(images.size() > 1 ? 1 : 0, false);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        autoPlay = true;
        removeCallbacks(autoPlayTask);
        postDelayed(autoPlayTask, delayTime);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(autoPlayTask);
                postDelayed(autoPlayTask, delayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            removeCallbacks(autoPlayTask);
            postDelayed(autoPlayTask, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private int toRealPosition(int pagerPosition) {
        int count = images.size();
        if (count <= 1) {
            return 0;
        }
        return ((pagerPosition - 1) % count + count) % count;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size() > 1 ? images.size() + 2 : images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int real = toRealPosition(position);
            ImageView imageView = imageLoader != null
                    ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(real), imageView);
            }
            imageView.setOnClickListener(v -> {
                if (bannerListener != null) {
                    bannerListener.OnBannerClick(real);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
