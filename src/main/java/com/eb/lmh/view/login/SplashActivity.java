/*
 * Shows a full-screen splash that, 200 ms after creation, either shows a four-page first-run guide
 * or goes straight to the main or login screen. onCreate hides the navigation bar and posts
 * message 0 to MyHandler. handleMessage calls setGuide, which reads and clears the first-run flag
 * in UserUtil and then either builds the ViewPager pages or calls skip. Each guide page's button
 * also calls skip, which starts MainActivity when UserUtil reports a login and LoginActivity
 * otherwise, then finishes this activity. onDestroy drops any pending message, so setGuide never
 * runs after the activity is gone.
 */
package com.eb.lmh.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eb.baselibrary.adapter.ViewPagerByViewAdapter;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.widget.TextViewSpace;
import com.eb.lmh.R;
import com.eb.lmh.view.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created with this activity as its context, which the handler holds only weakly, so the
     * delayed message does not keep a destroyed activity reachable.
     */
    MyHandler myHandler = new MyHandler(this);

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Translucent navigation plus HIDE_NAVIGATION and IMMERSIVE lets the splash and guide
        // pages draw under the navigation area and keeps that area hidden while the user
        // interacts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); //透明导航栏
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(layoutParams);

        // The 200 ms delay lets the splash layout show before setGuide decides where to go; the
        // what value 0 is the case matched in MyHandler.handleMessage.
        myHandler.sendEmptyMessageDelayed(0, 200);

    }

    /**
     * Finishing after starting the next screen removes the splash from the back stack, so Back
     * from main or login does not return here. It is reached from the delayed message and from
     * every guide button.
     */
    public void skip() {
        if (UserUtil.getInstanse().getLogin()) {
            MainActivity.launch(this, null, null, null);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    /**
     * The first-run flag is cleared before the pages are built, so the guide appears once even if
     * the user leaves it without tapping a button; later launches go straight to skip.
     */
    public void setGuide() { //设置引导页
        if (UserUtil.getInstanse().getFirst()) {
            UserUtil.getInstanse().setFirst(false);
            initViewPage();
        } else {
            skip();
        }

    }

    /**
     * Builds four full-screen pages in code, each a white RelativeLayout with a fitted guide
     * image. Pages 0 to 2 get a top-right skip button and page 3 gets a centered start button at
     * the bottom; all of these call skip.
     */
    private void initViewPage() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        List<View> views = new ArrayList<>();

        for (int i = 0; i < 4; i++) {//页面的数量
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setLayoutParams(layoutParams);
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
            final ImageView img = new ImageView(this); //需要显示的图片
            // The child is added before its layout params are read because addView gives it
            // RelativeLayout.LayoutParams; read earlier they would be null and the cast and field
            // writes below would fail.
            relativeLayout.addView(img);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) img.getLayoutParams();
            rlp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            img.setLayoutParams(rlp);

            img.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The last page, index 3, gets no skip button, because its own start button, added in
            // the switch below, ends the guide.
            if (i != 3) {
                TextViewSpace skip = new TextViewSpace(this);//"跳过"字样
                skip.setText("跳过");
                skip.setSpacing(2);
                // Passed with COMPLEX_UNIT_PX, so the value from DisplayUtil.dip2px is read as raw
                // pixels, the same unit the width, height and margins below use.
                skip.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getApplicationContext(), 13));
                skip.setGravity(Gravity.CENTER);
                skip.setBackgroundResource(R.drawable.bg_radiu2_stroke_main);
                skip.setTextColor(getResources().getColor(R.color.color_main));
                relativeLayout.addView(skip);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) skip.getLayoutParams();
                layoutParams1.width = DisplayUtil.dip2px(getApplicationContext(), 50);
                layoutParams1.height = DisplayUtil.dip2px(getApplicationContext(), 25);
                // Anchored to the parent's right edge with a 40 dp top and 20 dp right margin, so
                // the 50 by 25 dp button sits in the top-right corner.
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1.setMargins(0, DisplayUtil.dip2px(getApplicationContext(), 40), DisplayUtil.dip2px(getApplicationContext(), 20)
                        , 0);
                skip.setLayoutParams(layoutParams1);
                skip.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        skip();
                    }
                });
            }


            switch (i) {
                case 0:
                    img.setImageResource(R.mipmap.guide01);
                    break;
                case 1:
                    img.setImageResource(R.mipmap.guide02);
                    break;
                case 2:
                    img.setImageResource(R.mipmap.guide03);
                    break;
                case 3:
                    img.setImageResource(R.mipmap.guide04);
                    TextViewSpace textView = new TextViewSpace(this);//"马上体验"字样
                    textView.setText("马上体验");
                    textView.setSpacing(7);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getApplicationContext(), 20));
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.bg_radiu2_stroke_main);
                    textView.setTextColor(getResources().getColor(R.color.color_main));
                    relativeLayout.addView(textView);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams2.width = DisplayUtil.dip2px(getApplicationContext(), 150);
                    layoutParams2.height = DisplayUtil.dip2px(getApplicationContext(), 47);
                    // Bottom-aligned and horizontally centered with a 40 dp bottom margin, so the
                    // 150 by 47 dp start button sits near the bottom of the last page.
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams2.setMargins(0, 0, 0, DisplayUtil.dip2px(getApplicationContext(), 40));
                    textView.setLayoutParams(layoutParams2);
                    textView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {

                            skip();
                        }
                    });
                    break;
            }

            views.add(relativeLayout);
        }

        ViewPagerByViewAdapter viewPagerByViewAdapter = new ViewPagerByViewAdapter(views, this);
        viewPager.setAdapter(viewPagerByViewAdapter);
        // A limit of 4 keeps up to four pages on each side of the current one, which covers all
        // four pages, so none are dropped and re-created while swiping.
        viewPager.setOffscreenPageLimit(4);


    }

    /**
     * Static, so it holds no implicit reference to the activity; it reaches the activity only
     * through the weak reference and casts it back to SplashActivity.
     */
    static class MyHandler extends Handler {
        WeakReference<Context> contextWeakReference;

        public MyHandler(Context context) {
            contextWeakReference = new WeakReference<Context>(context);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SplashActivity splashActivity = (SplashActivity) contextWeakReference.get();

            switch (msg.what) {
                case 0:

                    // The reference is null once the activity has been collected, and in that case
                    // the message is ignored.
                    if (splashActivity != null) {
                        splashActivity.setGuide();
                    }

                    break;

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including the delayed message
        // 0, so setGuide cannot start another screen after this activity is destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent onResume and onPause calls bracket the time this screen is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
