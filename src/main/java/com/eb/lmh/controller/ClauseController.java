/*
 * Fetches clause texts from admin/clause/getClause, a path built on NetWorkLink.uploadImg rather
 * than on NetWorkLink.getBaseUrl(). The three methods differ only in the clauseType they post:
 * getAboutUs fixes it to "2", getUserAgree fixes it to "3", and getAgree takes it from the caller.
 * Each parses the reply into an AboutBean and calls onSuccess only on NetWorkLink.SUCCESS_CODE;
 * otherwise onFail gets the server's msg or the Throwable's message.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;

import com.eb.lmh.bean.AboutBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ClauseController {

    /**
     * 关于我们
     */
    public void getAboutUs(LifecycleOwner uiContext, onCallBack<AboutBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        // The type is sent as the string "2", so getAgree("2", ...) builds the identical request.
        params.put("clauseType", "2");
        NetWorkModel.post(NetWorkLink.uploadImg + "admin/clause/getClause", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();

                        AboutBean codeBean = gson.fromJson(json, AboutBean.class);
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

    /**
     * 用户协议
     */
    public void getUserAgree(LifecycleOwner uiContext, onCallBack<AboutBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        // Likewise fixed to "3", so this equals getAgree("3", ...).
        params.put("clauseType", "3");
        NetWorkModel.post(NetWorkLink.uploadImg + "admin/clause/getClause", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();

                        AboutBean codeBean = gson.fromJson(json, AboutBean.class);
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

    /**
     * 按类型获取条款
     */
    public void getAgree(String type, LifecycleOwner uiContext, onCallBack<AboutBean> onCallBack) {
        Map<String, String> params = new HashMap<>();
        // The caller's string is sent unchanged, with no + "" conversion, so a null type stays
        // null in the map, and nothing limits it to the values used above.
        params.put("clauseType", type);
        NetWorkModel.post(NetWorkLink.uploadImg + "admin/clause/getClause", params,
                uiContext,
                new onNetWorkListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();

                        AboutBean codeBean = gson.fromJson(json, AboutBean.class);
                        // The success rule is the same as in the fixed-type methods; the reply is
                        // always read as an AboutBean, whatever type was asked for.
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

}
