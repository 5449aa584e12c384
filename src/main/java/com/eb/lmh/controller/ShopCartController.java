/*
 * Wraps the shopping-cart and cloud-warehouse server calls. Each method fills a string parameter
 * map and sends it through NetWorkModel's postJson, post or get. In the listener it parses the
 * reply with Gson, compares the code to NetWorkLink.SUCCESS_CODE, and passes the bean or its msg
 * to onCallBack. getCloudGoods differs: it reads CloudGoodsBean's fields directly and hands back
 * only the goods list. The class keeps no fields.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.bean.AddCartBean;
import com.eb.lmh.bean.BaseBean;
import com.eb.lmh.bean.BrandDetailBean;
import com.eb.lmh.bean.CloudGoodsBean;
import com.eb.lmh.bean.ShopCartBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart and cloud warehouse calls; every call here treats NetWorkLink.SUCCESS_CODE (0) as success.
 */
public class ShopCartController {


    /**
     * 提交购物车
     *
     * @param addCartBean
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void addCartNew(AddCartBean addCartBean, LifecycleOwner lifecycleOwner, onCallBack<BrandDetailBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        // The token comes from the UserUtil singleton, whereas getCartsNew and deleteCartNew take
        // it as a parameter.
        map.put("token", UserUtil.getInstanse().getToken());
        // postJson sends the map along with a JSON body made by serialising addCartBean with Gson,
        // so by default the bean's field names become the body's keys.
        NetWorkModel.postJson("client/cartNew/addCart", map, new Gson().toJson(addCartBean), lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // The reply is parsed as BrandDetailBean, not a cart bean; only its code and msg
                // are read here.
                BrandDetailBean codeBean = gson.fromJson(s, BrandDetailBean.class);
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
     * 获取购物车
     */
    public void getCartsNew(String limit, String page, String token, LifecycleOwner lifecycleOwner, onCallBack<ShopCartBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        // limit and page arrive as strings and are sent unchanged, so their format, such as "10"
        // and "1", is up to the caller.
        map.put("limit", limit);
        map.put("page", page);
        map.put("token", token);
        NetWorkModel.post("client/cartNew/getCarts", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                ShopCartBean codeBean = gson.fromJson(s, ShopCartBean.class);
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
     * 删除购物车
     */
    public void deleteCartNew(String id, String token, LifecycleOwner lifecycleOwner, onCallBack<ShopCartBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        // id goes out under the server key cartIds, sent whole and not split or checked.
        map.put("cartIds", id);
        map.put("token", token);
        NetWorkModel.post("client/cartNew/deleteCart", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // The delete reply reuses ShopCartBean, the same bean getCartsNew returns.
                ShopCartBean codeBean = gson.fromJson(s, ShopCartBean.class);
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
     * 获取相关类型的 云仓商品列表
     */
    public void getCloudGoods(int type, int limit, int page, String userId, LifecycleOwner lifecycleOwner, onCallBack<List<CloudGoodsBean.Goods>> onCallBack) {
        Map<String, String> map = new HashMap<>();
        // Method arguments map onto server keys: limit to size, page to current, type to status.
        // For type 1, limit 10 and page 2, the request carries size=10, current=2 and status=1,
        // plus userId.
        map.put("size", String.valueOf(limit));
        map.put("current", String.valueOf(page));
        map.put("userId", userId);
        map.put("status", String.valueOf(type));
        // The full URL comes from the NetWorkLink constant URL_GET_CLOUD_GOODS_LIST, and the
        // request is a GET.
        NetWorkModel.get(NetWorkLink.URL_GET_CLOUD_GOODS_LIST, map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                CloudGoodsBean codeBean = gson.fromJson(s, CloudGoodsBean.class);
                // code, data and msg are read as fields, not through getters as in the other
                // methods.
                if (codeBean.code == NetWorkLink.SUCCESS_CODE) {
                    // Only the data list is passed on, so callers never see the code or msg on
                    // success. If the reply has no data, Gson leaves it null and null is
                    // forwarded.
                    onCallBack.onSuccess(codeBean.data);
                } else {
                    onCallBack.onFail(codeBean.msg);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                onCallBack.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * 相应ID 所以订单取消
     */
    public void cancelCloudOrder(String orderId, LifecycleOwner lifecycleOwner, onCallBack<BaseBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        // orderId goes under preOrderId. String.valueOf leaves a String unchanged, and a null
        // orderId becomes the text "null".
        map.put("preOrderId", String.valueOf(orderId));
        // The cancellation is sent as a GET to URL_CHANGE_CLOUD_GOODS_STATUS; only the reply's
        // code is checked, and the whole BaseBean is forwarded.
        NetWorkModel.get(NetWorkLink.URL_CHANGE_CLOUD_GOODS_STATUS, map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(s, BaseBean.class);
                if (baseBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(baseBean);
                } else {
                    onCallBack.onFail(baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                onCallBack.onFail(throwable.getMessage());
            }
        });
    }

}
