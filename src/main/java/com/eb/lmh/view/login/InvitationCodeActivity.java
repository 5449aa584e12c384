/*
 * Collects one more code typed by the user, on a screen titled 邀请码, and registers the account with
 * it. The phone and code from the launch extras are sent together with the typed text through
 * LoginController.registerByPhone. On success MainActivity opens with the returned user id and
 * token and the given phone, a "finish_login" event is posted and the screen finishes. On failure
 * a tip toast shows the message.
 */
package com.eb.lmh.view.login;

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

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.LoginBean;
import com.eb.lmh.controller.LoginController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.view.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class InvitationCodeActivity extends BaseNoScrollActivity {

    @Bind(R.id.tv_Login)
    TextView tvLogin;
    @Bind(R.id.et)
    EditText et;

    /**
     * Filled from the launch extras in initData; the empty defaults are replaced by whatever the
     * intent carried, which is null for a missing extra.
     */
    String phone = "";
    String code = "";

    public static void launch(Context context, String phone, String code) {
        context.startActivity(new Intent(context, InvitationCodeActivity.class)
                .putExtra("phone", phone)
                .putExtra("code", code));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "邀请码";
    }

    @Override
    protected void initData() {
        // Login starts disabled, and the watcher keeps it tied to the input length.
        tvLogin.setEnabled(false);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        hideLoadingLayout();
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled at 8 or more characters: 7 characters disables it and 8 enables it. The
                // length test alone would also reject empty input.
                if (TextUtils.isEmpty(et.getText().toString()) || et.getText().toString().length() < 8) {
                    tvLogin.setEnabled(false);
                } else
                    tvLogin.setEnabled(true);
            }
        });
    }

    LoginController loginController;

    @OnClick(R.id.tv_Login)
    public void onViewClicked() {
        // Double clicks reported by ClickUtil are ignored, on top of ButterKnife's debouncing.
        if (!ClickUtil.isDoubleClick()) {
            // The controller is created on first click and reused after that.
            if (loginController == null) {
                loginController = new LoginController();
            }
            showProgressDialog();
            loginController.registerByPhone(phone, code, et.getText().toString(), this, new onCallBack<LoginBean>() {
                @Override
                public void onSuccess(LoginBean loginBean) {
                    dismissProgressDialog();
                    MainActivity.launch(InvitationCodeActivity.this,
                            loginBean.getData().getUserId(),
                            loginBean.getData().getToken(),
                            phone);
                    EventBus.getDefault().post(new MessageEvent("finish_login"));
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    dismissProgressDialog();
                    // Failures use the tip toast here, where the other screens in this package use
                    // the error toast.
                    showTipToast(msg);
                }
            });
        }
    }

}
