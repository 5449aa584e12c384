/*
 * Main screen after login. It holds a ViewPager of four fragments that is kept in step with a
 * bottom navigation bar, plus a left drawer and a chat-SDK session started through ChatClient.
 * initData wires everything in order: the fragments, two-way page/tab sync, drawer and keyboard
 * listeners, then chat login. EventBus messages open or close the drawer, switch pages, or send
 * the user back to login. Back must be pressed twice within two seconds to finish the activity.
 */
package com.eb.lmh.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.eb.baselibrary.adapter.SimpleFragmentPageAdapter;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.MyDrawerLayout;
import com.eb.lmh.R;
import com.eb.lmh.huanxin.IMConnectionListener;
import com.eb.lmh.huanxin.Preferences;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.find.FindFragment;
import com.eb.lmh.view.index.IndexFragment;
import com.eb.lmh.view.login.LoginActivity;
import com.eb.lmh.view.personal.PersonalFragment;
import com.eb.lmh.view.shopcart.ShopCarFragment;
import com.hyphenate.chat.ChatClient;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    @Bind(R.id.dl_left)
    MyDrawerLayout dlLeft;
    @Bind(R.id.rl_root)
    RelativeLayout mRlRoot;

    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private SimpleFragmentPageAdapter vpAdapter;
    private int messageToIndex = 0;
    private int selectedIndex = 0;
    private boolean progressShow;


    /**
     * Stores each non-null credential in UserUtil before starting. A null argument leaves the
     * previously stored value untouched.
     */
    public static void launch(Context context, String userId, String token, String phone) {
        if (userId != null) {
            UserUtil.getInstanse().setUserId(userId);
        }
        if (token != null) {
            UserUtil.getInstanse().setToken(token);
        }
        if (phone != null) {
            UserUtil.getInstanse().setPhone(phone);
        }
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * 调用Activity的setContentView设置布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected int setUi() {
        return 0;
    }

    @Override
    public boolean titleBarIsGone() {
        // The title bar is hidden, so the text from setTitleText is not shown here.
        return true;
    }

    @Override
    protected String setTitleText() {
        return "零码汇";
    }

    @Override
    protected void initData() {
        // Image URLs built by ImageUtil use the network base URL set here.
        ImageUtil.baseUrl = NetWorkLink.getBaseUrl();
        UserUtil.getInstanse().setLogin(true);
        // These two views are not bound by ButterKnife. navigation must be assigned before
        // listener() and the layout listener use it.
        viewPager = findViewById(R.id.viewPager);
        navigation = findViewById(R.id.navigation);

        // fragment() must run before listener(), because the page listener reads the menu item at
        // each page position.
        fragment();
        listener();
        //获取抽屉状态

        dlLeft.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Other screens learn that the drawer opened through this EventBus message.
                EventBus.getDefault().post(new MessageEvent("DrawerLayout_open"));
                Log.e("xing", "onDrawerOpened");
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        //监听键盘的显示与隐藏
        mRlRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // A drop of more than 1 px in the root's bottom edge is read as the soft keyboard
                // opening. For example, bottom going from 1920 to 1100 gives -820, so the nav bar
                // collapses to height 0. A rise of more than 1 px restores it to 49 dp. Changes of
                // 1 px or less leave it alone.
                if (bottom - oldBottom < -1) {  //软键盘弹起
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    navigation.setLayoutParams(params);
                } else if (bottom - oldBottom > 1) {  //软键盘收起
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            DisplayUtil.dip2px(MainActivity.this, 49));
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    navigation.setLayoutParams(params);
                }
            }
        });
        // Chat setup comes last, after all views and listeners exist.
        initIMSDK();
        hideLoadingLayout();
    }

    /**
     * Kept so onDestroy can remove the same instance that initIMSDK added.
     */
    private IMConnectionListener connectionListener = null;

    private void initIMSDK() {
        //环信SDK配置完成后初始化
        Preferences.init(this);
        // An account is registered and logged in only when ChatClient reports no earlier login.
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            createRandomAccountThenLoginChatServer();
        }

        connectionListener = new IMConnectionListener(this);
        ChatClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the chat SDK from calling into this activity after it is
        // destroyed.
        ChatClient.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }

    /**
     * 监听  PageChange 动态更换底部导航
     */
    private void listener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping selects the menu item at the same index as the page. setSelectedItemId
                // also fires the item-selected listener below, so the status bar style follows
                // swipes as well.
                navigation.setSelectedItemId(navigation.getMenu().getItem(position).getItemId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Tab-to-page mapping: index is 0, shop car is 1, personal is 2, find is 3. Only
                // the shop-car page uses status bar style 4; the others use 0. Returning true
                // marks the tab selected. An unknown id returns false and leaves the selection
                // unchanged.
                switch (item.getItemId()) {
                    case R.id.navigation_index:
                        viewPager.setCurrentItem(0);
                        setStateBarUi(0);
                        return true;

                    case R.id.navigation_personal:
                        viewPager.setCurrentItem(2);
                        setStateBarUi(0);
                        return true;
                    case R.id.navigation_shop_car:
                        viewPager.setCurrentItem(1);
                        setStateBarUi(4);
                        return true;
                    case R.id.navigation_find:
                        viewPager.setCurrentItem(3);
                        setStateBarUi(0);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化Fragment
     */
    private void fragment() {
        // This order fixes the page indices that the navigation listener and handlerEventMessage
        // use (0 for the index page, 1 for the shop cart).
        fragments = new ArrayList<>();
        fragments.add(new IndexFragment());
        fragments.add(new ShopCarFragment());
        fragments.add(new PersonalFragment());
        fragments.add(new FindFragment());
        vpAdapter = new SimpleFragmentPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(vpAdapter);
        // Keeps the page next to the current one on each side created.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Assigned in initData and used by the layout, page and navigation listeners.
     */
    BottomNavigationView navigation;

    /**
     * 短时间内再次点击返回键退出系统
     */
    boolean mIsExit;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and sets mIsExit for 2000 ms. A second press inside
        // that window finishes the activity. Returning true stops the default back handling in
        // both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mIsExit = true;
                // 利用handler延迟发送更改状态信息
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the flag after the delay, so a later back press starts over with
                        // the toast.
                        mIsExit = false;
                    }
                }, 2000);// 2秒
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        super.handlerEventMessage(messageEvent);
        // getMessage() must be non-null, since equals is called on it. Messages that match none of
        // the strings are ignored here.
        if (messageEvent.getMessage().equals("index_close_LeftMenu")) {
            dlLeft.closeDrawers();
        } else if (messageEvent.getMessage().equals("index_open_LeftMenu")) {
            dlLeft.openDrawer(Gravity.LEFT);
        } else if (messageEvent.getMessage().equals("reLogin")) {
            // Every activity tracked by AppManager is finished before login opens, so back cannot
            // return to this screen.
            AppManager.getAppManager().finishAllActivity();
            LoginActivity.launch(this);
        } else if (messageEvent.getMessage().equals("to_check_index")) {
            viewPager.setCurrentItem(0);
        } else if (messageEvent.getMessage().equals("Index_to_shop_cart")) {
            viewPager.setCurrentItem(1);
        }
    }


    /**
     * Login user if he wasn't logged in.
     */
    private void createRandomAccountThenLoginChatServer() {
        // The stored phone is the chat account. An empty or null phone skips both registration and
        // login.
        String account = UserUtil.getInstanse().getPhone();
        if (!TextUtils.isEmpty(account)) {
            ChatClient.getInstance().register(account, "123456", new com.hyphenate.helpdesk.callback.Callback() {
                @Override
                public void onSuccess() { //createAccount OK
                    // Moves to the UI thread, where login and the toast in onError run.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            login(account, "123456");
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String error) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 203: 用户已存在，直接登录
                            if (errorCode == 203) {
                                login(account, "123456");
                            } else {
                                // Any error code other than 203 shows only a network-unavailable
                                // toast, and no login is attempted.
                                Toast.makeText(getBaseContext(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }

    }


    private void login(String uname, String upwd) {
        // Set before the call so that both result handlers go ahead.
        progressShow = true;
        ChatClient.getInstance().login(uname, upwd, new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() { //登陆OK
                if (!progressShow) {
                    return;
                }
            }

            @Override
            public void onError(int code, String error) {//登陆出错
                if (progressShow) {
                    // The failure toast is posted to the UI thread.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), R.string.is_contact_customer_failure_seconed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }


}
