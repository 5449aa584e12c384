/*
 * Fetches one goods detail by id through NetWorkModel.post and reports it through a typed
 * callback: the bean on success, a message on failure.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;

import com.eb.lmh.bean.GoodsDetailBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GoodsController {
    /**
     * 获取商品详情
     *
     * @param id
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getGoodsDetail(String id, LifecycleOwner lifecycleOwner, onCallBack<GoodsDetailBean> onCallBack) {
        Map<String,String> map=new HashMap<>();
        map.put("goodsId",id);

        NetWorkModel.post("client/goods/getGoodsDetail", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson=new Gson();
                // The whole answer is parsed into GoodsDetailBean. Only a code equal to
                // NetWorkLink.SUCCESS_CODE counts as success; any other code sends the server's
                // message to onFail.
                GoodsDetailBean codeBean = gson.fromJson(s, GoodsDetailBean.class);
                if (codeBean.getCode()==NetWorkLink.SUCCESS_CODE){
                    onCallBack.onSuccess(codeBean);
                }else {
                    onCallBack.onFail(codeBean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                    // A transport failure arrives as a Throwable and is reduced to its message,
                    // the same form as a server error.
                    onCallBack.onFail(throwable.getMessage());
            }
        });
    }
}
