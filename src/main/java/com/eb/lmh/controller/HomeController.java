/*
 * Issues the home screen requests (classification, home layout, brand lists and goods by class),
 * each as a form post through NetWorkModel.post whose JSON answer is parsed with Gson and checked
 * against NetWorkLink.SUCCESS_CODE. getHomeList adds a cache: the last home answer is kept in
 * SharedPreferences under Config.HOME_DATA_KEY and shown once on the first call. A new answer is
 * parsed only when it differs from the stored one. showTopData turns a home answer into rows of
 * layout items sorted by row number and reports them through onIndexCallBack. The first-load flag
 * is per instance, so a new controller shows the stored answer again.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.bean.HomeGoodsBean;
import com.eb.lmh.bean.HomeLayoutBean;
import com.eb.lmh.bean.IndexClassifyBean;
import com.eb.lmh.bean.IndexLayoutBean;
import com.eb.lmh.bean.LeftTotalBrandBean;
import com.eb.lmh.bean.MoreBrandBean;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.eb.lmh.util.Config;
import com.eb.lmh.util.SharedPreferenceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen requests; the no-argument constructor leaves mContext null, which disables the home
 * cache in getHomeList, so every answer is shown as it comes.
 */
public class HomeController {
    private Context mContext;

    public HomeController() {
    }

    public HomeController(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 请求商品分类
     *
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getClassify(LifecycleOwner lifecycleOwner, onIndexCallBack onCallBack) {
        Map<String, String> map = new HashMap<>();
        // The token goes into the posted map, not into a header.
        map.put("token", UserUtil.getInstanse().getToken());
        NetWorkModel.post("client/home/getClassify", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                IndexClassifyBean codeBean = gson.fromJson(s, IndexClassifyBean.class);
                if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    // No layout list is built here; the third argument true marks the answer as
                    // new.
                    onCallBack.onSuccess(codeBean, null, true);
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

    // cached home data is shown only on the first call
    private int mIsFirstLoad = 1;

    /**
     * 首页根据分类获取商品列表
     *
     * @param id
     * @param limit
     * @param page
     * @param lifecycleOwner
     */
    public void getHomeList(String id, int limit, int page, LifecycleOwner lifecycleOwner, onIndexCallBack onCallBack) {
        // The flag moves to 2 at once, so this block runs at most once per instance. Later calls,
        // and every call while mContext is null, go straight to the network.
        if (mIsFirstLoad == 1 && mContext != null) {
            mIsFirstLoad++;
            String oldData = SharedPreferenceUtils.instance(mContext).getString(Config.HOME_DATA_KEY);
            if (!TextUtils.isEmpty(oldData)) {
                // The stored answer is reported at once, so on the first call the callback can
                // fire twice, first from the store and then from the network. Example: the store
                // holds answer A and the server returns A again; the caller first gets A parsed,
                // then onSuccess(null, null, false).
                showTopData(oldData, onCallBack, true);
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("classifyId", id);
        map.put("limit", "" + limit);
        map.put("page", "" + page);
        NetWorkModel.post("client/home/getHomeList", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                // isUpdate stays false when s is empty, which makes showTopData report "no
                // change" instead of parsing; without a context every answer is parsed.
                boolean isUpdate = mContext == null && !TextUtils.isEmpty(s);
                // An answer equal to the stored one is not parsed again and the store is left as
                // it is. A different answer replaces the stored one before it is parsed, so the
                // next new instance shows it on its first call.
                if (mContext != null && !TextUtils.isEmpty(s)) {
                    String oldData = SharedPreferenceUtils.instance(mContext).getString(Config.HOME_DATA_KEY);
                    if (s.equals(oldData)) {
                        isUpdate = false;
                    } else {
                        isUpdate = true;
                        SharedPreferenceUtils.instance(mContext).putString(Config.HOME_DATA_KEY, s);
                    }
                }
                showTopData(s, onCallBack, isUpdate);
            }

            @Override
            public void onFail(Throwable throwable) {
                onCallBack.onFail(throwable.getMessage());
            }
        });

    }

    /**
     * 获取更多品牌
     *
     * @param id
     * @param limit
     * @param page
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getMoreBrand(String id, int limit, int page, LifecycleOwner lifecycleOwner, onCallBack onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("classifyId", id);
        map.put("limit", "" + limit);
        map.put("page", "" + page);
        NetWorkModel.post("client/home/getMoreBrand", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // onCallBack is raw in this method, so the caller must cast the MoreBrandBean it
                // receives.
                MoreBrandBean codeBean = gson.fromJson(s, MoreBrandBean.class);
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
     * 获取推荐品牌左侧所有品牌
     *
     * @param key
     * @param type
     * @param limit
     * @param page
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getLeftTotalBrand(String key, String type, int limit, int page, LifecycleOwner lifecycleOwner, onCallBack<LeftTotalBrandBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        // key and type are left out of the map when empty, so the server gets no such field rather
        // than an empty one.
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        map.put("limit", "" + limit);
        map.put("page", "" + page);
        NetWorkModel.post("client/home/getLeftTotalBrand", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                LeftTotalBrandBean codeBean = gson.fromJson(s, LeftTotalBrandBean.class);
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

    public void showTopData(String s, onIndexCallBack onCallBack, boolean isUpdate) {
        // isUpdate false means nothing new: the callback gets two nulls and false, and s is not
        // read.
        if (!isUpdate) {
            onCallBack.onSuccess(null, null, false);
        } else {
            Gson gson = new Gson();
            // Gson is used here only for the code and message; the rows are read from the raw JSON
            // below.
            IndexClassifyBean codeBean = gson.fromJson(s, IndexClassifyBean.class);
            if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jbData = jsonObject.getJSONObject("data");
                    // data.home is an object whose keys are row numbers and whose values are
                    // arrays of layout items.
                    JSONObject jbHome = jbData.getJSONObject("home");
                    Iterator<String> it = jbHome.keys();
                    List<HomeLayoutBean> list = new ArrayList<>();
                    while (it.hasNext()) {
                        String key = it.next();
                        // getString returns the array as JSON text, which is parsed back into a
                        // JSONArray, and each element into an IndexLayoutBean.
                        String value = jbHome.getString(key);
                        System.out.println("key: " + key + ",value:" + value);
                        HomeLayoutBean homeLayoutBean = new HomeLayoutBean();
                        homeLayoutBean.setRow(key);

                        JSONArray jsonArray = new JSONArray(value);
                        List<IndexLayoutBean> listIndexLayoutBean = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            IndexLayoutBean indexLayoutBean = gson.fromJson(jsonArray.get(i).toString(), IndexLayoutBean.class);
                            listIndexLayoutBean.add(indexLayoutBean);
                        }
                        homeLayoutBean.setList(listIndexLayoutBean);
                        list.add(homeLayoutBean);
                    }
                    // Rows are ordered by the numeric value of their key: keys "10", "2" and "1"
                    // come out as 1, 2, 10, not in text order 1, 10, 2. Keys must be integer text;
                    // any other key throws NumberFormatException, which the JSONException catch
                    // does not cover.
                    Collections.sort(list, (t0, t1) -> {
                        return Integer.valueOf(t0.getRow()) - Integer.valueOf(t1.getRow());
                    });
                    Log.e("ok_xing", " list = " + list.toString());
                    onCallBack.onSuccess(codeBean, list, true);
                } catch (JSONException e) {
                    // A home structure that does not match the expected shape reaches the caller
                    // as a failure carrying the parser's message.
                    onCallBack.onFail(e.getMessage());
                    e.printStackTrace();
                }

            } else {
                onCallBack.onFail(codeBean.getMsg());
            }
        }
    }

    /**
     * 主页分类商品列表
     *
     * @param classifyId     分类ID
     * @param limit
     * @param page
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getGoodsByClassId(String classifyId, int limit, int page, LifecycleOwner lifecycleOwner, onCallBack onCallBack) {
        Map<String, String> map = new HashMap<>();
        Log.d("classifyId", "----  " + classifyId);
        map.put("classifyId", classifyId);
        map.put("limit", "" + limit);
        map.put("page", "" + page);
        // Unlike the other requests here, the path is passed with NetWorkLink.getBaseUrl() in
        // front of it.
        NetWorkModel.post(NetWorkLink.getBaseUrl() + NetWorkLink.URL_HOME_GET_GOODS_BY_CLASS_ID, map,
                lifecycleOwner, new onNetWorkListener() {
                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        HomeGoodsBean codeBean = gson.fromJson(s, HomeGoodsBean.class);
                        if (codeBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                            // The callback gets only the data part of the answer, not the whole
                            // bean.
                            onCallBack.onSuccess(codeBean.getData());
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
