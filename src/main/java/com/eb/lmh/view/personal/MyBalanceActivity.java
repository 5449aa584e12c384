/*
 * Shows the user's account amounts and reloads them on pull-to-refresh. initData sets up the
 * right-hand title action and the refresh listener, then calls getData. getData fetches the
 * account through PersonalController with the user's token and writes three formatted amounts into
 * the text views. A failure shows the error in the loading layout and as a toast. Both paths end
 * the refresh animation.
 */
package com.eb.lmh.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.MyAccountBean;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.util.XUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MyBalanceActivity extends BaseNoScrollActivity {

    @Bind(R.id.tvBalance)
    TextView tvBalance;
    @Bind(R.id.centerLine)
    View centerLine;
    @Bind(R.id.tv0)
    TextView tv0;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tvRebatePrice)
    TextView tvRebatePrice;
    @Bind(R.id.tvBonusPrice)
    TextView tvBonusPrice;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Needs no extras, because everything shown is fetched after the screen starts.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context,MyBalanceActivity.class));

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "我的账户";
    }

    @Override
    protected void initData() {
        setRightText("查看明细");
        setRightTextColor(getResources().getColor(R.color.color_main));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Only refresh is used, since the data is one record and not pages. Over-scroll stays on
        // so the view can still be dragged.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        getData();
    }
    PersonalController personalController;
    /**
     * The controller is created on the first call and reused by each later refresh.
     */
    private void getData() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.getMyAccount(UserUtil.getInstanse().getToken(), this, new onCallBack<MyAccountBean>() {
            @Override
            public void onSuccess(MyAccountBean myAccountBean) {

                // The loading layout is hidden only on success. A failure leaves it showing the
                // error message.
                hideLoadingLayout();
                smartRefreshLayout.finishRefresh();
                XUtil.setText(tvBalance, FormatUtil.setDoubleToString(myAccountBean.getData().getBalance()));
                XUtil.setText(tvRebatePrice, FormatUtil.setDoubleToString(myAccountBean.getData().getBonus()));
                XUtil.setText(tvBonusPrice,FormatUtil.setDoubleToString(myAccountBean.getData().getFreezeRebate()));
            }

            @Override
            public void onFail(String msg) {
                setLoadingError(msg);
                smartRefreshLayout.finishRefresh();
                showErrorToast(msg);
            }
        });
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        BalanceDetailActivity.launch(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }
}
