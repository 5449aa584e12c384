/*
 * Full-screen picture viewer: launch copies the urls into an intent extra, and initData reads them
 * back, clamps the starting index and builds a ViewPager whose pages are plain ImageViews created
 * and removed as needed. The counter follows the selected page through a page-change listener.
 */
package com.eb.lmh.view.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the picture URLs of the "pics" extra, starting at the "position" extra, with an
 * "i/n" counter. A tap on a picture closes the screen.
 */
public class PicActivity extends BaseNoScrollActivity {

    ViewPager viewPager;
    TextView tvCount;
    List<String> pics;

    public static void launch(Activity activity, List<String> pics, int position) {
        // putStringArrayListExtra needs an ArrayList, so the list is copied into one; a null list
        // becomes empty and the screen then shows "0/0".
        activity.startActivity(new Intent(activity, PicActivity.class)
                .putStringArrayListExtra("pics", pics == null ? new ArrayList<>() : new ArrayList<>(pics))
                .putExtra("position", position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
    }

    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        viewPager = findViewById(R.id.viewPager);
        tvCount = findViewById(R.id.tvCount);
        pics = getIntent().getStringArrayListExtra("pics");
        if (pics == null) {
            pics = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        // A start index out of range falls back to 0; for example, position 5 with 3 pictures
        // opens the first picture.
        if (position < 0 || position >= pics.size()) {
            position = 0;
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so destroyItem can remove it from the
                // container directly.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PicActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageUtil.setImage(getApplicationContext(), pics.get(position), imageView,
                        R.drawable.img_defaultimg, R.drawable.img_defaultimg);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCount(position);
            }
        });
        // Moving to page 0 when the pager is already there dispatches no onPageSelected, so the
        // counter is also set directly below.
        viewPager.setCurrentItem(position);
        setCount(position);
        hideLoadingLayout();
    }

    private void setCount(int position) {
        // Example: position 1 of 4 pictures shows "2/4".
        tvCount.setText(pics.isEmpty() ? "0/0" : (position + 1) + "/" + pics.size());
    }
}
