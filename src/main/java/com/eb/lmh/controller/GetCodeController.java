package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;

import com.eb.lmh.bean.CodeBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to send an SMS code (client/getCode): type "1" for login/register, type "2" for
 * binding a phone to a WeChat account.
 */
public class GetCodeController {
    /**
     * The server's type values, sent as strings because the request map is String to String.
     */
    private static final String TYPE_LOGIN = "1";
    private static final String TYPE_BIND_WECHAT = "2";

    /**
     * 获取登录/注册验证码
     *
     * @param phone          手机号
     * @param lifecycleOwner owner
     * @param onCallBack     回调
     */
    public void getCode(String phone, LifecycleOwner lifecycleOwner, onCallBack<CodeBean> onCallBack) {
        requestCode(phone, TYPE_LOGIN, lifecycleOwner, onCallBack);
    }

    /**
     * 获取绑定微信验证码
     *
     * @param phone          手机号
     * @param lifecycleOwner owner
     * @param onCallBack     回调
     */
    public void getCodeBindWeChat(String phone, LifecycleOwner lifecycleOwner, onCallBack<CodeBean> onCallBack) {
        requestCode(phone, TYPE_BIND_WECHAT, lifecycleOwner, onCallBack);
    }

    /**
     * Both public methods end here; only the type value differs between them.
     */
    private void requestCode(String phone, String type, LifecycleOwner lifecycleOwner, onCallBack<CodeBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", type);
        NetWorkModel.post("client/getCode", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // A new Gson per reply; it keeps no state between calls.
                CodeBean codeBean = gson.fromJson(s, CodeBean.class);
                // Code 0 means the SMS was sent; any other code passes the server message on.
                if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(codeBean);
                } else {
                    onCallBack.onFail(codeBean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // getMessage() can be null, so onFail can receive a null message.
                onCallBack.onFail(throwable.getMessage());
            }
        });
    }
}
