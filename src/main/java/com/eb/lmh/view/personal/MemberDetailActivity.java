/*
 * Shows the signed-in user's member level screen. initData sets a right-hand title action and
 * starts one token-based request for a MemberBean, and on success setData fills the level name,
 * the current and next rebate blocks and the sales progress from it. A failed request passes its
 * message to setLoadingError, and the views keep their layout values. The view fields are filled
 * by ButterKnife in onCreate and are null until then, so setData depends on that binding having
 * run first.
 */
package com.eb.lmh.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.MemberBean;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.util.XUtil;
import com.eb.lmh.view.login.AgreeActivity;

public class MemberDetailActivity extends BaseActivity {
    @Bind(R.id.tvCurrentName)
    TextView tvCurrentName;
    @Bind(R.id.tvCurrentLevel)
    TextView tvCurrentLevel;
    @Bind(R.id.tvCurrent0)
    TextView tvCurrent0;
    @Bind(R.id.tvCurrent1)
    TextView tvCurrent1;
    @Bind(R.id.llCurrent)
    LinearLayout llCurrent;
    @Bind(R.id.tvCurrentNo)
    TextView tvCurrentNo;
    @Bind(R.id.tvNext0)
    TextView tvNext0;
    @Bind(R.id.tvNext1)
    TextView tvNext1;
    @Bind(R.id.llNext)
    LinearLayout llNext;
    @Bind(R.id.tvNextNo)
    TextView tvNextNo;
    @Bind(R.id.tvCurrent2)
    TextView tvCurrent2;
    @Bind(R.id.tvNext2)
    TextView tvNext2;
    @Bind(R.id.tvCurrentSale)
    TextView tvCurrentSale;
    @Bind(R.id.tvSaleUp)
    TextView tvSaleUp;
    @Bind(R.id.llCurrent0)
    LinearLayout llCurrent0;
    @Bind(R.id.llCurrent1)
    LinearLayout llCurrent1;
    @Bind(R.id.llCurrent2)
    LinearLayout llCurrent2;
    @Bind(R.id.llNext0)
    LinearLayout llNext0;
    @Bind(R.id.llNext1)
    LinearLayout llNext1;
    @Bind(R.id.llNext2)
    LinearLayout llNext2;
    /**
     * Created on the first request and kept for later ones.
     */
    PersonalController personalController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        // Binding must follow setContentView, because the lookups search the layout that was just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "等级详情";
    }

    @Override
    protected void initData() {
        // Text for the title bar's right action, whose click is handled by onRightClick.
        setRightText("规则");
        getData();

    }

    private void getData() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.getRoleLevelDetails(UserUtil.getInstanse().getToken(), this, new onCallBack<MemberBean>() {
            @Override
            public void onSuccess(MemberBean memberBean) {
                // The loading layout is cleared before the views are filled. On failure setData
                // never runs.
                hideLoadingLayout();
                setData(memberBean);
            }

            @Override
            public void onFail(String msg) {
                setLoadingError(msg);
            }
        });
    }

    /**
     * Both rebate blocks follow the same rule. If all three values are zero, the whole block is
     * hidden and its No text is left as laid out. Otherwise the No text is hidden, and each row is
     * shown only for a nonzero value, with "%" after it. For example, with itselfRebate nonzero
     * and the other two zero, llCurrent stays, tvCurrentNo goes, llCurrent0 shows the value with
     * "%", and llCurrent1 and llCurrent2 get setGone true.
     */
    private void setData(MemberBean memberBean) {
        XUtil.setText(tvCurrentName, memberBean.getData().getLevelName());
        XUtil.setText(tvCurrentLevel, "当前等级：" + memberBean.getData().getLevel());
        if (memberBean.getData().getLevelaRebate() == 0 && memberBean.getData().getLevelbRebate() == 0 && memberBean.getData().getItselfRebate() == 0) {
            llCurrent.setVisibility(View.GONE);
        } else {
            tvCurrentNo.setVisibility(View.GONE);
            if (memberBean.getData().getItselfRebate() == 0) {
                XUtil.setGone(llCurrent0, true);
            } else {
                XUtil.setGone(llCurrent0, false);
                XUtil.setText(tvCurrent0, memberBean.getData().getItselfRebate() + "%");
            }
            if (memberBean.getData().getLevelaRebate() == 0) {
                XUtil.setGone(llCurrent1, true);
            } else {
                XUtil.setGone(llCurrent1, false);
                XUtil.setText(tvCurrent1, memberBean.getData().getLevelaRebate() + "%");
            }
            if (memberBean.getData().getLevelbRebate() == 0) {
                XUtil.setGone(llCurrent2, true);
            } else {
                XUtil.setGone(llCurrent2, false);
                XUtil.setText(tvCurrent2, memberBean.getData().getLevelbRebate() + "%");
            }
        }
        // The next-level block uses the Up values under the same rule, checked separately from the
        // current block, so one block can be hidden while the other shows.
        if (memberBean.getData().getItselfRebateUp() == 0 && memberBean.getData().getLevelaRebateUp() == 0 && memberBean.getData().getLevelbRebateUp() == 0) {
            llNext.setVisibility(View.GONE);
        } else {
            tvNextNo.setVisibility(View.GONE);
            if (memberBean.getData().getItselfRebateUp() == 0) {
                XUtil.setGone(llNext0, true);
            } else {
                XUtil.setGone(llNext0, false);
                XUtil.setText(tvNext0, memberBean.getData().getItselfRebateUp() + "%");
            }
            if (memberBean.getData().getLevelaRebateUp() == 0) {
                XUtil.setGone(llNext1, true);
            } else {
                XUtil.setGone(llNext1, false);
                XUtil.setText(tvNext1, memberBean.getData().getLevelaRebateUp() + "%");
            }
            if (memberBean.getData().getLevelbRebateUp() == 0) {
                XUtil.setGone(llNext2, true);
            } else {
                XUtil.setGone(llNext2, false);
                XUtil.setText(tvNext2, memberBean.getData().getLevelbRebateUp() + "%");
            }
        }
        // Sales read as the current amount in tvCurrentSale, then "/" and the up amount in
        // tvSaleUp, both formatted by FormatUtil.setDoubleToString.
        XUtil.setText(tvCurrentSale, FormatUtil.setDoubleToString(memberBean.getData().getSellMoney()));
        XUtil.setText(tvSaleUp, "/" + FormatUtil.setDoubleToString(memberBean.getData().getSellMoneyUp()));
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Opens AgreeActivity with a fixed title and the argument "1".
        AgreeActivity.launch(this,"会员等级","1");

    }

    /**
     * Starts the screen with no extras, so what it shows depends only on the stored user token.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MemberDetailActivity.class);
        context.startActivity(intent);
    }
}
