package com.eb.baselibrary.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * BaseNoScrollActivity whose content sits in a ScrollView that fills the viewport: short content
 * still fills the screen, long content scrolls. Full-screen layouts work too (MainActivity's
 * MyDrawerLayout takes the viewport height).
 */
public abstract class BaseActivity extends BaseNoScrollActivity {

    @Override
    ViewGroup createContentParent(FrameLayout frame) {
        ScrollView scrollView = new ScrollView(this);
        // Stretches short content to the full height. MyDrawerLayout depends on this to get the
        // viewport height.
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        // Index 0 keeps the ScrollView under the loading layout in the frame.
        frame.addView(scrollView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return scrollView;
    }
}
