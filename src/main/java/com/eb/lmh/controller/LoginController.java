/*
 * Sends the account requests: phone login, phone registration, WeChat login, and binding a WeChat
 * account to a phone. Each puts its fields in a map, posts it through NetWorkModel.post and parses
 * the JSON answer with Gson into a bean. Registration, WeChat login and binding report onSuccess
 * only for NetWorkLink.SUCCESS_CODE and otherwise pass the server's message to onFail. Phone login
 * passes any parsed answer to onSuccess.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;

import com.eb.lmh.bean.LoginBean;
import com.eb.lmh.bean.WeChatLoginBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginController {

    /**
     * 登录
     *
     * @param phoneNum       手机号
     * @param code           验证码
     * @param lifecycleOwner owner
     * @param onCallBack     回调
     */
    public void loginByPhone(String phoneNum, String code, LifecycleOwner lifecycleOwner, onCallBack onCallBack) {
        // The map is the whole request body; phone and code are sent as given.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneNum);
        map.put("code", code);
        NetWorkModel.post("client/login", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                LoginBean codeBean = gson.fromJson(s, LoginBean.class);
                // The bean reaches onSuccess whatever its code, so a rejected login arrives here
                // too and the caller must check getCode itself. The raw callback also leaves the
                // bean's type for the caller to cast.
                onCallBack.onSuccess(codeBean);
            }

            @Override
            public void onFail(Throwable throwable) {
                onCallBack.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * 注册
     *
     * @param phone
     * @param code
     * @param registerCode
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void registerByPhone(String phone, String code, String registerCode, LifecycleOwner lifecycleOwner, onCallBack<LoginBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        // registerCode is the one field beyond those sent by loginByPhone.
        map.put("registerCode", registerCode);
        NetWorkModel.post("client/register", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                LoginBean codeBean = gson.fromJson(s, LoginBean.class);
                if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(codeBean);
                } else {
                    onCallBack.onFail(codeBean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                onCallBack.onFail(throwable.getMessage());
            }
        });
    }

    public void loginByWechat(String openId, String headUrl, String name, LifecycleOwner lifecycleOwner, onCallBack<WeChatLoginBean> onCallBack) {
        // The WeChat profile goes out under the server's field names: the avatar URL as portrait
        // and the display name as user_name.
        Map<String, String> map = new HashMap<>();
        map.put("openId", openId);
        map.put("portrait", headUrl);
        map.put("user_name", name);
        NetWorkModel.post("client/weChatLogin", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                WeChatLoginBean codeBean = gson.fromJson(s, WeChatLoginBean.class);
                if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(codeBean);
                } else {
                    onCallBack.onFail(codeBean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                onCallBack.onFail(throwable.getMessage());
            }
        });
    }

    public void WeChatBind(String mobile, String code, String openId, String headUrl, String name, LifecycleOwner lifecycleOwner, onCallBack<WeChatLoginBean> onCallBack) {
        // Sends the same WeChat fields as loginByWechat plus the phone and its code, and parses
        // the answer into the same WeChatLoginBean.
        Map<String, String> map = new HashMap<>();
        map.put("openId", openId);
        map.put("portrait", headUrl);
        map.put("user_name", name);
        map.put("phone", mobile);
        map.put("code", code);
        NetWorkModel.post("client/WeChatBind", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                WeChatLoginBean codeBean = gson.fromJson(s, WeChatLoginBean.class);
                if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(codeBean);
                } else {
                    onCallBack.onFail(codeBean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // Transport failures reach onFail as the throwable's message, the same path as a
                // server error code.
                onCallBack.onFail(throwable.getMessage());
            }
        });
    }
}
