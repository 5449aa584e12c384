/*
 * Shows a feedback form where the user types a problem description and submits it. onCreate
 * inflates the layout and binds et, tvCount and tvSubmit. initData then disables submit and
 * installs a watcher that updates the counter and enables submit once the text reaches ten
 * characters. onViewClicked sends the text with the user id and token through a lazily created
 * PersonalController, shows a progress dialog for the duration of the call, and closes the screen
 * only when the call succeeds.
 */
package com.eb.lmh.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.TokenBean;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;

public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.et)
    EditText et;
    @Bind(R.id.tvCount)
    TextView tvCount;
    @Bind(R.id.tvSubmit)
    TextView tvSubmit;
    /**
     * Created on the first submit and reused for later attempts on the same screen.
     */
    PersonalController personalController;

    /**
     * 启动页面
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        // Plain startActivity, so the caller gets no result back when feedback is sent.
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The bound fields stay null until this call, and initData and the click handler both
        // dereference them.
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "意见反馈";
    }

    @Override
    protected void initData() {
        // Submit starts disabled and is only switched by the watcher below.
        tvSubmit.setEnabled(false);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 200; for example, 37 typed characters
                // display "37/200".
                tvCount.setText(et.getText().toString().length() + "/200");
                // Fewer than ten characters keeps submit disabled. For example, 9 characters gives
                // false and 10 gives true, so the empty check here only matters for a zero-length
                // text.
                if (TextUtils.isEmpty(et.getText().toString()) || et.getText().toString().length() < 10) {
                    tvSubmit.setEnabled(false);
                } else {
                    tvSubmit.setEnabled(true);
                }
            }
        });
        hideLoadingLayout();
    }

    /**
     * 提交反馈
     */
    @OnClick(R.id.tvSubmit)
    public void onViewClicked() {
        // The whole submission is skipped when ClickUtil.isDoubleClick() returns true.
        if (!ClickUtil.isDoubleClick()) {
            // This still guards the empty case, although the watcher normally keeps the button
            // disabled below ten characters.
            if (TextUtils.isEmpty(et.getText().toString())) {
                showErrorToast("请输入问题描述");
                return;
            }
            // Each callback below dismisses this dialog, so it cannot stay open after either
            // answer.
            showProgressDialog();
            if (personalController == null) {
                personalController = new PersonalController();
            }
            // The user id and token come from UserUtil at click time and are sent with the raw
            // text.
            personalController.submitFeedBack(UserUtil.getInstanse().getUserId(), et.getText().toString(), UserUtil.getInstanse().getToken(), this, new onCallBack<TokenBean>() {
                @Override
                public void onSuccess(TokenBean tokenBean) {
                    dismissProgressDialog();
                    showSuccessToast("提交成功");
                    // The screen closes only on success; on failure it stays open with the text
                    // kept, so the user can retry.
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    dismissProgressDialog();
                    showErrorToast(msg);
                }
            });
        }
    }
}
