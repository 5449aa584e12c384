/*
 * Signs the user in either by phone and SMS code or by WeChat, and on success hands the user id
 * and token to MainActivity and closes. getCode checks the phone, asks for a code and runs a
 * countdown on the button. login sends phone and code and branches on the reply's code.
 * weChatLogin gets the WeChat profile, then loginByWechat exchanges it for a token or sends the
 * user on to bind a phone. The controllers and the countdown are made on first use and reused; the
 * screen also closes on a "finish_login" event.
 */
package com.eb.lmh.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.CountDownUtil;
import com.eb.baselibrary.util.PhoneUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.CodeBean;
import com.eb.lmh.bean.LoginBean;
import com.eb.lmh.bean.WeChatLoginBean;
import com.eb.lmh.controller.GetCodeController;
import com.eb.lmh.controller.LoginController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.LoginUtil;
import com.eb.lmh.view.MainActivity;

/**
 * Login with phone and SMS code, or with WeChat. A new phone goes on to InvitationCodeActivity,
 * an unbound WeChat account to BindPhoneActivity; both post "finish_login" when done.
 */
public class LoginActivity extends BaseNoScrollActivity {

    EditText etPhone;
    EditText etCode;
    /**
     * Kept disabled from the code request until it fails or the countdown ends.
     */
    TextView tvGetCode;

    GetCodeController getCodeController;
    LoginController loginController;
    CountDownUtil countDownUtil;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    @Override
    protected String setTitleText() {
        return "登录";
    }

    @Override
    protected void initData() {
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        tvGetCode = findViewById(R.id.tvGetCode);
        // ClickUtil.isDoubleClick filters rapid repeat taps on all three buttons.
        tvGetCode.setOnClickListener(v -> {
            if (!ClickUtil.isDoubleClick()) getCode();
        });
        findViewById(R.id.tvLogin).setOnClickListener(v -> {
            if (!ClickUtil.isDoubleClick()) login();
        });
        findViewById(R.id.tvWeChatLogin).setOnClickListener(v -> {
            if (!ClickUtil.isDoubleClick()) weChatLogin();
        });
        // The form needs no request to show, so the loading layout is hidden at once.
        hideLoadingLayout();
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // Emptiness is checked first so an empty field gets its own message before the format
        // check.
        if (!PhoneUtil.isPhone(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (getCodeController == null) {
            getCodeController = new GetCodeController();
        }
        // Disabled before the request goes out so a second tap cannot send another; only onFail or
        // the end of the countdown enables it again.
        tvGetCode.setEnabled(false);
        getCodeController.getCode(phone, this, new onCallBack<CodeBean>() {
            @Override
            public void onSuccess(CodeBean codeBean) {
                if (countDownUtil == null) {
                    countDownUtil = new CountDownUtil();
                }
                // Counts down from 60 by steps of 1, showing the seconds left on the button, and
                // onFimish restores a retry label and enables it.
                countDownUtil.start(60, 1, new CountDownUtil.onTimerCallBack() {
                    @Override
                    public void onTick(long sec) {
                        tvGetCode.setText(sec + "秒后重新获取");
                        // Each tick disables the button again, keeping it off for the whole
                        // countdown.
                        tvGetCode.setEnabled(false);
                    }

                    @Override
                    public void onFimish() {
                        tvGetCode.setText("重新获取");
                        tvGetCode.setEnabled(true);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // Restores the first label and enables the button so the user can ask again.
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
                showErrorToast(msg);
            }
        });
    }

    private void login() {
        // Unlike getCode, login checks only that the fields are filled, not the phone's format.
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (loginController == null) {
            loginController = new LoginController();
        }
        // Dismissed in both callbacks, whichever way the request ends.
        showProgressDialog();
        loginController.loginByPhone(phone, code, this, new onCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                dismissProgressDialog();
                // loginByPhone hands over every reply, so the code is checked here.
                if (loginBean.getCode() == NetWorkLink.SUCCESS_CODE && loginBean.getData() != null) {
                    // The phone goes to MainActivity as the fourth argument; the WeChat path
                    // passes null there.
                    MainActivity.launch(LoginActivity.this,
                            loginBean.getData().getUserId(),
                            loginBean.getData().getToken(),
                            phone);
                    // Closing here takes the login screen out of the back stack once MainActivity
                    // is open.
                    finish();
                } else if (loginBean.getCode() == 201) {
                    // Unregistered phone: register with an invitation code.
                    InvitationCodeActivity.launch(LoginActivity.this, phone, code);
                } else {
                    // Any reply code other than success or 201 shows the server's message.
                    showErrorToast(loginBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    private void weChatLogin() {
        // Dismissed in the callback, before the activity and profile checks, so it never stays up.
        showProgressDialog();
        // The callback arrives off the main thread.
        LoginUtil.wxLogin((i, hashMap) -> runOnUiThread(() -> {
            dismissProgressDialog();
            // The activity may be closing by the time WeChat answers, and a null profile leaves
            // nothing to send, so both just return.
            if (isFinishing() || hashMap == null) {
                return;
            }
            // Missing keys become empty strings through valueOf rather than the text "null".
            String openId = valueOf(hashMap.get("openid"));
            String headimgurl = valueOf(hashMap.get("headimgurl"));
            String nickname = valueOf(hashMap.get("nickname"));
            loginByWechat(openId, headimgurl, nickname);
        }));
    }

    private static String valueOf(Object o) {
        // null gives "", anything else its String.valueOf form, for example 42 becomes "42".
        return o == null ? "" : String.valueOf(o);
    }

    private void loginByWechat(String openId, String headimgurl, String nickname) {
        if (loginController == null) {
            loginController = new LoginController();
        }
        // A second dialog covers the server call that follows the WeChat step.
        showProgressDialog();
        loginController.loginByWechat(openId, headimgurl, nickname, this, new onCallBack<WeChatLoginBean>() {
            @Override
            public void onSuccess(WeChatLoginBean bean) {
                dismissProgressDialog();
                // Only a reply whose data carries a non-empty token counts as signed in; anything
                // else goes to the bind screen with the same profile values.
                if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getToken())) {
                    MainActivity.launch(LoginActivity.this,
                            bean.getData().getUserId(),
                            bean.getData().getToken(),
                            null);
                    finish();
                } else {
                    // No phone bound to this WeChat account yet.
                    BindPhoneActivity.launch(LoginActivity.this, openId, headimgurl, nickname);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        super.handlerEventMessage(messageEvent);
        // Other events are left to the superclass alone.
        if (messageEvent.getMessage().equals("finish_login")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is only created once a code has been sent, so it may still be null here.
        if (countDownUtil != null) {
            countDownUtil.onDestroy();
        }
    }
}
