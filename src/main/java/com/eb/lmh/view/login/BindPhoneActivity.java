/*
 * Lets a user who signed in through WeChat attach a phone number. The launcher carries openId,
 * avatar url and nickname as extras. The user requests an SMS code for a number and enters it, and
 * the bind request sends the number, the code and the WeChat data through LoginController. A
 * successful bind opens MainActivity with the returned user id and token, posts "finish_login"
 * over EventBus and closes this screen. The phone field keeps the number a code was requested for,
 * and binding is refused if the input has changed since then.
 */
package com.eb.lmh.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.CountDownUtil;
import com.eb.baselibrary.util.PhoneUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.CodeBean;
import com.eb.lmh.bean.WeChatLoginBean;
import com.eb.lmh.controller.GetCodeController;
import com.eb.lmh.controller.LoginController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.view.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseNoScrollActivity {

    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.etCode)
    EditText etCode;
    @Bind(R.id.tvGetCode)
    TextView tvGetCode;
    @Bind(R.id.progressBarGetCode)
    ProgressBar progressBarGetCode;
    @Bind(R.id.tvBind)
    TextView tvBind;

    /**
     * Holds the number a code was last requested for; the bind click compares the current input
     * against it.
     */
    String phone = "";
    String openId;
    String headimgurl;
    String nickname;

    public static void launch(Context context, String openId, String headimgurl, String nickname) {
        context.startActivity(new Intent(context, BindPhoneActivity.class)
                .putExtra("openId", openId)
                .putExtra("headimgurl", headimgurl)
                .putExtra("nickname", nickname)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "绑定手机号码";
    }

    @Override
    protected void initData() {
        openId = getIntent().getStringExtra("openId");
        headimgurl = getIntent().getStringExtra("headimgurl");
        nickname = getIntent().getStringExtra("nickname");
        hideLoadingLayout();

        // Bind stays disabled until a watcher sees an 11-character phone and a 6-character code.
        tvBind.setEnabled(false);
        tvGetCode.setEnabled(true);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit: for example, 11 characters in the phone and 6 in the
                // code enable bind, while 11 and 5 leave it as it was.
                if (!TextUtils.isEmpty(etPhone.getText().toString())
                        && !TextUtils.isEmpty(etCode.getEditableText().toString())
                        && etPhone.getText().toString().length() == 11
                        && etCode.getText().toString().length() == 6) {
                    tvBind.setEnabled(true);
                }
            }
        });

        // Same check as the phone watcher, so typing in either field can complete the condition.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etPhone.getText().toString())
                        && !TextUtils.isEmpty(etCode.getEditableText().toString())
                        && etPhone.getText().toString().length() == 11
                        && etCode.getText().toString().length() == 6) {
                    tvBind.setEnabled(true);
                }
            }
        });

    }

    /**
     * 获取验证码
     */
    GetCodeController getCodeController;
    CountDownUtil countDownUtil;

    @OnClick({R.id.tvBind, R.id.tvGetCode})
    public void onViewClicked(View view) {
        // Clicks that ClickUtil reports as a double click are dropped for both buttons.
        if (!ClickUtil.isDoubleClick()) {
            switch (view.getId()) {
                case R.id.tvBind:
                    // Checks run in order and the first failure wins: the phone must still equal
                    // the number the code was sent to, then the code must be non-empty and exactly
                    // 6 characters.
                    if (!etPhone.getText().toString().equals(phone)) {
                        showToast("请输入原手机号");
                    } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                        showToast("请输入验证码");
                    } else if (etCode.getText().toString().length() != 6) {
                        showToast("请输入正确的验证码");
                    } else {
                        login();
                    }
                    break;
                case R.id.tvGetCode:

                    // The number is stored before validation, so even a rejected entry replaces
                    // the previously captured one.
                    phone = etPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast("请输入手机号");
                    } else if (!PhoneUtil.isPhone(phone)) {
                        showToast("请输入正确的手机号");
                    } else {
                        getCode();
                    }
                    break;
            }
        }
    }

    /**
     * 微信登录
     */
    LoginController loginController;

    private void login() {
        showProgressDialog();
        if (loginController == null)
            loginController = new LoginController();
        // Uses the stored phone rather than the current input; the earlier equality check makes
        // the two the same at this point.
        loginController.WeChatBind(phone, etCode.getText().toString(), openId, headimgurl, nickname, this, new onCallBack<WeChatLoginBean>() {
            @Override
            public void onSuccess(WeChatLoginBean loginBean) {
                dismissProgressDialog();
                MainActivity.launch(BindPhoneActivity.this,
                        loginBean.getData().getUserId(),
                        loginBean.getData().getToken(),
                        etPhone.getText().toString());
                // "finish_login" closes the login screen; this one finishes itself.
                EventBus.getDefault().post(new MessageEvent("finish_login"));
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    private void getCode() {
        if (getCodeController == null) {
            getCodeController = new GetCodeController();
        }
        // The spinner replaces the button while the request runs; both outcomes call
        // setIsCoding(false) to swap them back.
        setIsCoding(true);
        getCodeController.getCodeBindWeChat(etPhone.getText().toString(), this, new onCallBack<CodeBean>() {
            @Override
            public void onSuccess(CodeBean getCodeBean) {
                setIsCoding(false);
                if (countDownUtil == null) {
                    countDownUtil = new CountDownUtil();
                }
                // On each tick the button is disabled and shows the remaining count; when the
                // countdown finishes it becomes clickable again with a retry label.
                countDownUtil.start(60, 1, new CountDownUtil.onTimerCallBack() {
                    @Override
                    public void onTick(long sec) {
                        tvGetCode.setText(sec + "秒后重新获取");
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
                // A failed request re-enables the button at once, so the user can retry without
                // waiting.
                setIsCoding(false);
                tvGetCode.setText("重新获取");
                tvGetCode.setEnabled(true);
                showErrorToast(msg);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps each view's space, so the layout does not shift when they
     * swap.
     */
    public void setIsCoding(boolean isCoding) {
        if (isCoding) {
            tvGetCode.setVisibility(View.INVISIBLE);
            progressBarGetCode.setVisibility(View.VISIBLE);
        } else {
            tvGetCode.setVisibility(View.VISIBLE);
            progressBarGetCode.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is created only after a successful code request, hence the null check.
        if (countDownUtil != null) {
            countDownUtil.onDestroy();
        }
    }
}
