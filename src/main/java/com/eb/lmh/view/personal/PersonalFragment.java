/*
 * Shows the signed-in user's personal center: profile, earnings, order-status counts and a grid of
 * tool shortcuts. initData runs once to pad the top bar for notched or plain status bars, set up
 * pull-to-refresh and the fading top bar, and build the tools grid. Every onResume, and every
 * pull-down, calls getData. That call fetches the personal-center record through
 * PersonalController and passes it to setData, which fills the text views and the badge counts.
 * Clicks route to other screens, to customer-service chat or phone, or to a WeChat mini program.
 * The bound view fields are filled by the generated ViewBinder before initData uses them.
 */
package com.eb.lmh.view.personal;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.ScreenUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.util.Util;
import com.eb.baselibrary.view.LazyLoadFragment;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.lmh.R;
import com.eb.lmh.bean.PersonalCenterBean;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.huanxin.ChatActivity;
import com.eb.lmh.huanxin.Preferences;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.XUtil;
import com.eb.lmh.view.common.addr.AddressListActivity;
import com.eb.lmh.view.common.order.AfterSaleActivity;
import com.eb.lmh.view.common.order.OrderActivity;
import com.eb.lmh.view.login.AgreeActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人页
 */
public class PersonalFragment extends LazyLoadFragment {
    @Bind(R.id.ivHead)//头像
            RoundImageView ivHead;
    @Bind(R.id.tvName)//名字
            TextView tvName;
    @Bind(R.id.tvBonus)//奖金
            TextView tvBonus;
    @Bind(R.id.tvBalance)//余额
            TextView tvBalance;
    @Bind(R.id.tvAllAchievement)//全部成绩
            TextView tvAllAchievement;
    @Bind(R.id.tvDayMoney)//日消费金额
            TextView tvDayMoney;
    @Bind(R.id.tvDayEarn)//日利润
            TextView tvDayEarn;
    @Bind(R.id.tvMonthMoney)//月消费金额
            TextView tvMonthMoney;
    @Bind(R.id.tvMonthEarn)//月利润
            TextView tvMonthEarn;
    @Bind(R.id.tvAllOrder)//全部订单
            TextView tvAllOrder;
    @Bind(R.id.tvNumUnPay)
    TextView tvNumUnPay;
    @Bind(R.id.tvNumUnSend)
    TextView tvNumUnSend;
    @Bind(R.id.tvNumUnReceive)
    TextView tvNumUnReceive;
    @Bind(R.id.tvNumAfterSale)
    TextView tvNumAfterSale;
    @Bind(R.id.tvMemberName)//会员名
            TextView tvMemberName;
    @Bind(R.id.smartRefreshLayout)//下啦刷新
            SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.rlTop)//顶部
            FrameLayout rlTop;
    @Bind(R.id.scrollView)
    NestedScrollView scrollView;
    @Bind(R.id.viewCenterLine)
    View viewCenterLine;
    @Bind(R.id.ivInvite)//邀请好友
            RoundImageView ivInvite;
    /**
     * Created lazily on the first getData call and then reused for every later refresh.
     */
    PersonalController personalController;
    @Bind(R.id.clUnPay)
    ConstraintLayout clUnPay;
    @Bind(R.id.clUnSend)
    ConstraintLayout clUnSend;
    @Bind(R.id.clUnReceive)
    ConstraintLayout clUnReceive;
    @Bind(R.id.clAfterSale)
    ConstraintLayout clAfterSale;
    @Bind(R.id.ivMsg)
    ImageView ivMsg;
    @Bind(R.id.tvSaleUpText)
    TextView tvSaleUpText;
    @Bind(R.id.llSaleUp)
    LinearLayout llSaleUp;
    @Bind(R.id.viewUnRead)
    View viewUnRead;
    @Bind(R.id.recyclerViewTools)
    RecyclerView recyclerViewTools;

    /**
     * Holds the tool entries in display order. The click handler reads an entry's name from this
     * list by adapter position, so the list and the adapter must stay in step.
     */
    List<ToolsMenuBean> toolsMenuBeans;
    CommonAdapter<ToolsMenuBean> toolsMenuBeanCommonAdapter;


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * Runs after the views are bound. Order matters here: setCount and initSmart dereference bound
     * fields, and initToolsMenu needs recyclerViewTools.
     */
    @Override
    public void initData() {
        super.initData();

        // The notch check reports its result through a callback, and the padding of rlTop is set
        // inside it, not straight after this call returns.
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                if (notchScreenInfo.hasNotch) {
                    // Each notch rect overwrites the top padding, so when several are reported,
                    // the last rect in the list decides it. The padding is half that rect's bottom
                    // edge. For example, a rect ending at 80px gives 40px.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        //在这里设置刘海屏手机的高
                        rlTop.setPadding(0, rect.bottom / 2, 0, 0);
                    }
                } else {
                    int h = ScreenUtil.getStatusBarHeight(getActivity());
                    Log.d("getStatusBarHeight", h + " dp:" + DisplayUtil.px2dip(getActivity(), h));
                    // A status-bar height of 0 falls back to 20dp, converted to pixels, so the top
                    // bar never sits under the system bar with no gap.
                    if (h == 0) {
                        h = DisplayUtil.dip2px(getActivity(), 20);
                    }
                    //在这里设置全面屏及普通屏幕的高
                    rlTop.setPadding(0, h, 0, 0);
                }
            }
        });
        // Starting every badge at 0 hides them all until real counts arrive from getData.
        setCount(tvNumUnPay, 0);
        setCount(tvNumUnSend, 0);
        setCount(tvNumUnReceive, 0);
        setCount(tvNumAfterSale, 0);

        initSmart();

        ivInvite.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });
        ivHead.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SettingActivity.launch(getActivity());
            }
        });
        tvName.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SettingActivity.launch(getActivity());
            }
        });
        llSaleUp.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                MemberDetailActivity.launch(getActivity());
            }
        });

        initToolsMenu();
    }

    /**
     * Builds the shortcut grid. Each entry's name is both the label shown and the key that the
     * click switch matches, so renaming a label here without changing the matching case below
     * makes that tile do nothing.
     */
    private void initToolsMenu() {
        // Four columns, so the eight entries below lay out as two full rows of four.
        recyclerViewTools.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 4));
        toolsMenuBeans = new ArrayList<>();
        toolsMenuBeans.add(new ToolsMenuBean("我的账户", R.drawable.grzx_icon_wdzh));
        toolsMenuBeans.add(new ToolsMenuBean("团队中心", R.drawable.grzx_icon_tdzx));
        toolsMenuBeans.add(new ToolsMenuBean("地址管理", R.drawable.grzx_icon_dzgl));
        toolsMenuBeans.add(new ToolsMenuBean("邀请好友", R.drawable.grzx_icon_yqhy));
        toolsMenuBeans.add(new ToolsMenuBean("帮助中心", R.drawable.grzx_icon_bzzx));
        toolsMenuBeans.add(new ToolsMenuBean("联系客服", R.drawable.grzx_icon_lxkf));
        toolsMenuBeans.add(new ToolsMenuBean("设置", R.drawable.grzx_icon_sz));
        toolsMenuBeans.add(new ToolsMenuBean("云码汇", R.mipmap.grzx_icon_xcx));

        // convert binds one cell: the name goes into the item's text view and the icon resource
        // into its image view. The same adapter instance is then the target of the item-click
        // listener.
        toolsMenuBeanCommonAdapter = new CommonAdapter<ToolsMenuBean>(getActivity().getApplicationContext(), R.layout.item_personal_tools_menu, toolsMenuBeans) {
            @Override
            protected void convert(ViewHolder holder, ToolsMenuBean toolsMenuBean, final int position) {
                holder.setText(R.id.tv, toolsMenuBean.name);
                holder.setImageResource(R.id.iv, toolsMenuBean.icon);
            }
        };
        recyclerViewTools.setAdapter(toolsMenuBeanCommonAdapter);
        // The grid lives inside the NestedScrollView. Turning off its own nested scrolling leaves
        // all scrolling to the outer view.
        recyclerViewTools.setNestedScrollingEnabled(false);

        toolsMenuBeanCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps that ClickUtil flags as double clicks are ignored, so one tap cannot open a
                // screen twice.
                if (ClickUtil.isDoubleClick()) {
                    return;
                }
                switch (toolsMenuBeans.get(position).name) {
                    case "我的账户":
                        MyBalanceActivity.launch(getActivity());
                        break;
                    case "团队中心":
                        TeamCenterActivity.launch(getActivity());
                        break;
                    case "地址管理":
                        AddressListActivity.launch(getActivity());
                        break;
                    case "邀请好友":
                        InviteFriendsActivity.launch(getActivity());
                        break;
                    case "帮助中心":
                        AgreeActivity.launch(getActivity(), "帮助中心", "5");
                        break;
                    case "联系客服":
                        // A chat user who has logged in before is offered a choice between online
                        // chat and phone. Anyone else goes straight to the phone call, and that
                        // flow still asks for the call permission first.
                        if (ChatClient.getInstance().isLoggedInBefore()) {
                            showCustomerServiceDialog();
                        } else {
                            callPhone();
                        }
                        break;
                    case "设置":
                        SettingActivity.launch(getActivity());
                        break;
                    case "云码汇":
                        gotoMiniProgram();
                        break;
                }
            }
        });
    }

    /**
     * 小程序
     */
    private void gotoMiniProgram() {
        final String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
        // The WeChat API object is created with this app id. The request is then sent through it
        // to open the mini program whose original id is set below.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // The mini-program page gets the current user id as a query parameter. For a user id of
        // 123 the path becomes /pages/index/index?userid=123.
        req.path = "/pages/index/index?userid=" + UserUtil.getInstanse().getUserId();  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    private void initSmart() {
        int h = ScreenUtil.getStatusBarHeight(getActivity());
        // The header inset is the status-bar height converted from px to dp. For a 60px bar at
        // density 3 it is 20.
        smartRefreshLayout.setHeaderInsetStart(DisplayUtil.px2dip(getActivity(), h));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Only pull-to-refresh is used. Load-more is switched off, which is why onPause's
        // finishLoadMore has nothing of its own to stop.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableOverScrollDrag(true);

        // The top bar starts fully transparent and only becomes opaque as the content scrolls.
        rlTop.getBackground().setAlpha(0);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("scrollView", "oldScrollY = " + oldScrollY + ", scrollY = " + scrollY);
                // The fade runs over the first 80dp of scrolling. With 80dp equal to 160px,
                // scrollY 80 gives 80*255/160 = 127.5, which is cast to alpha 127. From 160px
                // onward the alpha stays at 255.
                float totalPx = DisplayUtil.dip2px(getActivity().getApplicationContext(), 80);

                //根据滚动距离渐变顶部背景透明度
                if (scrollY < totalPx) {
                    rlTop.getBackground().setAlpha((int) (scrollY * 255 / totalPx));
                } else {
                    rlTop.getBackground().setAlpha(255);
                }
            }
        });
    }

    /**
     * The listed ids must match those the binder wires to this method. The switch picks a screen
     * by view id, and the order-screen argument selects a tab: 0 for all orders, then 1 to 3 for
     * unpaid, unsent and unreceived.
     */
    @OnClick({R.id.clUnPay, R.id.clUnSend, R.id.clUnReceive, R.id.clAfterSale, R.id.ivMsg, R.id.tvAllAchievement, R.id.tvAllOrder})
    public void onViewClicked(View view) {

        if (ClickUtil.isDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tvAllOrder://全部订单
                OrderActivity.launch(getActivity(), 0);
                break;
            case R.id.clUnPay://待付款
                OrderActivity.launch(getActivity(), 1);
                break;
            case R.id.clUnSend://待发货
                OrderActivity.launch(getActivity(), 2);
                break;
            case R.id.clUnReceive://待收货
                OrderActivity.launch(getActivity(), 3);
                break;
            case R.id.clAfterSale://售后
                AfterSaleActivity.launch(getActivity(), 0);
                break;
            case R.id.tvAllAchievement://全部成绩
                AchievementCenterActivity.launch(getActivity());
                break;
            case R.id.ivMsg://消息
                MsgActivity.launch(getActivity());
                break;

        }
    }


    /**
     * Shows a single-number call dialog. Only the confirm button acts: it goes through callPhone
     * and so through the permission request.
     */
    private void showTelDialog() {
        DialogUtil.showDefaultDialog(getActivity(), "联系客服", "4000000000", "取消", "呼叫", new DialogUtil.DialogClickLisenter() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                callPhone();
            }
        });
    }

    /**
     * The dialog's cancel button is labelled for online service and opens chat, while confirm
     * places the phone call. Swapping the button labels without swapping these handlers would
     * reverse the two actions.
     */
    private void showCustomerServiceDialog() {
        DialogUtil.showDefaultDialog(getActivity(), "联系客服", "请选择联系方式", "在线客服", "电话客服", new DialogUtil.DialogClickLisenter() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void cancel() {
                toChatActivity();
            }

            @Override
            public void confirm() {
                callPhone();
            }
        });
    }

    /**
     * The call is placed only after the CALL_PHONE permission is granted. If it is refused, the
     * subscriber does nothing and no message is shown.
     */
    private void callPhone() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
            if (granted) {
                Util.call(getActivity(), "4000000000");
            }
        });
    }

    private void toChatActivity() {
        // The conversation is looked up by the stored customer account. If it has an official
        // account, that account's name becomes the chat title; otherwise the title stays null.
        Conversation conversation = ChatClient.getInstance().chatManager().getConversation(
                Preferences.getInstance().getCustomerAccount());
        String title = null;
        if (conversation.officialAccount() != null) {
            title = conversation.officialAccount().getName();
        }
        Intent intent = new IntentBuilder(getContext())
                .setTargetClass(ChatActivity.class)
                .setServiceIMNumber("kefuchannelimid_968165")
                .setTitleName(title)
                .setShowUserNick(true)
                .build();
        startActivity(intent);
    }


    /**
     * Refreshes the data every time the fragment resumes, so figures changed on other screens show
     * up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("xing", "onResume");
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("xing", "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
    }

    /**
     * Left empty. Loading is driven by onResume and pull-to-refresh instead of this lazy-load
     * hook.
     */
    @Override
    public void fetchData() {

    }

    /**
     * Both callbacks stop the refresh animation before handling the result, so a pull-down never
     * spins forever, whether the request succeeds or fails.
     */
    private void getData() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.getPersonalCenter(UserUtil.getInstanse().getToken(), this, new onCallBack<PersonalCenterBean>() {
            @Override
            public void onSuccess(PersonalCenterBean personalCenterBean) {
                smartRefreshLayout.finishRefresh();
                setData(personalCenterBean.getData());
            }

            @Override
            public void onFail(String msg) {
                smartRefreshLayout.finishRefresh();
                showErrorToast(msg);
            }
        });
    }

    /**
     * The portrait path is appended to the image base URL, and the default head image is used as a
     * fallback. The money fields are formatted by FormatUtil before display.
     */
    private void setData(PersonalCenterBean.DataBean data) {
        ImageUtil.setImage(getActivity(), NetWorkLink.baseUrl_IMG_empty + data.getPortrait(), ivHead, R.drawable.img_defaulthead);
        XUtil.setText(tvName, data.getUserName());
        XUtil.setText(tvMemberName, data.getLevelName());
        XUtil.setText(tvSaleUpText, "再销售" + data.getRequiredMoney() + "元升级为" + data.getUplevelName());
        tvBalance.setText(FormatUtil.setDoubleToString(Double.valueOf(data.getBalance())));
        tvBonus.setText(FormatUtil.setDoubleToString(Float.valueOf(data.getRebateMoney())));
        tvDayMoney.setText(FormatUtil.setDoubleToString(Float.valueOf(data.getDayConsume())));
        tvMonthMoney.setText(FormatUtil.setDoubleToString(Float.valueOf(data.getMonthConsume())));

        setCount(tvNumUnPay, data.getWaitPayment());
        setCount(tvNumUnSend, data.getWaitDeliver());
        setCount(tvNumUnReceive, data.getWaitTake());
        setCount(tvNumAfterSale, data.getAfterSales());

        // The unread dot on the message icon shows only when the unread count is above zero.
        XUtil.setVisible(viewUnRead, data.getUnreadAmount() > 0);
    }

    /**
     * A zero or negative count hides the badge with INVISIBLE, not GONE, so it keeps its space and
     * the surrounding layout does not shift when counts arrive.
     */
    public void setCount(TextView tv, int count) {
        if (count > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("" + count);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void handlerMessageEvent(MessageEvent messageEvent) {
        super.handlerMessageEvent(messageEvent);
        if (messageEvent.getMessage().equals("refresh_personal")) {
        }
    }

    /**
     * Ends any refresh still in progress so the header does not stay in its loading state while
     * the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * One tile of the tools grid, holding its label and icon resource id. icon may be a drawable
     * or a mipmap id, because the adapter only passes it to setImageResource.
     */
    static class ToolsMenuBean {
        String name;
        int icon;

        public ToolsMenuBean(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }
    }
}
