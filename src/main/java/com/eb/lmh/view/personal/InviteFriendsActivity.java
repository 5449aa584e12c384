/*
 * Shows the signed-in user's registration codes as a list, with a share button on each row, and
 * opens the invite log from the title bar's right text. initData builds the adapter over a list
 * the activity owns. getData then fetches codes with the user's token and refills that same list,
 * and onResume fetches again. A row's button opens a bottom dialog whose choices share an invite
 * link built from that row's code through ShareUtil.
 */
package com.eb.lmh.view.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.RegisterCodeBean;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsActivity extends BaseActivity {

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created lazily on the first getData call and reused for every later fetch.
     */
    PersonalController personalController;

    /**
     * The adapter holds this same list by reference, so it is refilled in place rather than
     * replaced.
     */
    List<RegisterCodeBean.DataBean> list;
    CommonAdapter<RegisterCodeBean.DataBean> adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, InviteFriendsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        ButterKnife.bind(this);
    }

    @Override
    protected String setTitleText() {
        return "邀请好友";
    }

    @Override
    protected void initData() {
        // The right-hand title text is the link to InviteLogActivity, handled in onRightClick.
        setRightText("邀请记录");
        setRightTextColor(getResources().getColor(R.color.color_main));

        // The list and adapter must exist before getData runs, because its success callback clears
        // and fills list and notifies adapter.
        initRecyclerView();
        getData();
    }

    private void getData() {
        if (personalController == null) {
            personalController = new PersonalController();
        }

        personalController.getRegisterCodes(UserUtil.getInstanse().getToken(), this, new onCallBack<RegisterCodeBean>() {
            @Override
            public void onSuccess(RegisterCodeBean bean) {
                hideLoadingLayout();

                // Clearing before adding replaces all rows with the server's codes instead of
                // appending, so repeated fetches from onResume do not duplicate rows.
                list.clear();
                list.addAll(bean.getData());
                adapter.notifyDataSetChangedByMultiItemTypeAdapter();
            }

            @Override
            public void onFail(String msg) {
                // On failure the previously shown codes stay in the list untouched.
                hideLoadingLayout();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        list = new ArrayList<>();
        adapter = new CommonAdapter<RegisterCodeBean.DataBean>(getApplicationContext(), R.layout.item_invite_code, list) {
            @Override
            protected void convert(ViewHolder holder, RegisterCodeBean.DataBean s, int position) {

                // A state of 1 shows 已失效 on the bg_radiu4_99 background. Any other state shows the
                // share label on the bg_radiu4_main background. The click listener below is
                // attached in both cases.
                if (s.getState() == 1) {
                    holder.setText(R.id.tv2, "已失效");
                    holder.setBackgroundDrawable(R.id.tv2, getResources().getDrawable(R.drawable.bg_radiu4_99));
                } else {
                    holder.setText(R.id.tv2, "分享邀请");
                    holder.setBackgroundDrawable(R.id.tv2, getResources().getDrawable(R.drawable.bg_radiu4_main));
                }
                holder.setText(R.id.tv, "注册码：" + s.getCode());

                // Only the row position is captured, and showShareDialog reads the code from list
                // again when the dialog is built and when a share target is tapped.
                holder.getView(R.id.tv2).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        showShareDialog(position);
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);
        // With nested scrolling disabled, the list does not pass nested scroll events to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume refreshes the codes, for instance after coming back from
        // InviteLogActivity.
        getData();
    }

    private void showShareDialog(int position) {
        DialogUtil.showBottomToTopDialog(InviteFriendsActivity.this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_share_qq_wechat;
            }

            @Override
            public void initView(Dialog dialog, View conentView) {
                // The link is the NetWorkLink.uploadImg base plus the registration page, with the
                // row's code as the inviteCode query value, so code ABC gives base +
                // views/user/regiest.html?inviteCode=ABC.
                String url = NetWorkLink.uploadImg + "views/user/regiest.html?inviteCode=" + list.get(position).getCode();

                conentView.findViewById(R.id.llWeChat).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Both share buttons send the same title, code text, image and link and
                        // differ only in the platform name passed to ShareUtil. Each closes the
                        // dialog after starting the share.
                        ShareUtil.showShare(InviteFriendsActivity.this, "Wechat",
                                "邀请好友标题",
                                "邀请码" + list.get(position).getCode(),
                                "https://images.example/retailPicture/share/invite.jpg",
                                url);
                        dialog.dismiss();
                    }
                });

                conentView.findViewById(R.id.llQQ).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        ShareUtil.showShare(InviteFriendsActivity.this, "QQ",
                                "邀请好友标题",
                                "邀请码" + list.get(position).getCode(),
                                "https://images.example/retailPicture/share/invite.jpg",
                                url);
                        dialog.dismiss();
                    }
                });

                conentView.findViewById(R.id.tvCancel).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        dialog.dismiss();
                    }
                });

            }

            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        InviteLogActivity.launch(this);
    }

}
