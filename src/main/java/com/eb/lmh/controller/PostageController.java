/*
 * Looks up logistics information for one shipment. getPostageInfo sends the token, the courier
 * code com and the tracking number num, parses the reply with Gson into PostageInfoBean and
 * reports it through onCallBack. A non-success code or a failed request reaches onFail as a
 * message string.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;

import com.eb.lmh.bean.PostageInfoBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PostageController {
    /**
     * 查询物流信息
     *
     * @param token          用户Token
     * @param com            快递 编号
     * @param num            快递单号
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getPostageInfo(String token, String com, String num, LifecycleOwner lifecycleOwner, onCallBack<PostageInfoBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("com", com);
        map.put("num", num);
        // The URL starts with NetWorkLink.getPortUrl(), not a relative client path or the
        // uploadImg prefix, so this call goes to whatever base that method returns.
        NetWorkModel.post(NetWorkLink.getPortUrl() + "gt100/getLogisticsInfo", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                PostageInfoBean codeBean = gson.fromJson(s, PostageInfoBean.class);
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
