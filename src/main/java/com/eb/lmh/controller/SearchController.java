/*
 * Serves search from two sources. getHotSearch and search call the server through NetWorkModel
 * with the token read from the UserUtil singleton, and report Gson-parsed beans through
 * onCallBack. saveKey, loadHistoryKey and deletehistroy work on locally stored search keys through
 * DBManager, and each closes the connection once its own work is done.
 */
package com.eb.lmh.controller;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import com.eb.baselibrary.util.UserUtil;
import com.eb.lmh.bean.HistorykeyBean;
import com.eb.lmh.bean.HotSearchBean;
import com.eb.lmh.bean.SearchResultBean;
import com.eb.lmh.db.manage.DBManager;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.network.NetWorkModel;
import com.eb.lmh.network.onNetWorkListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchController {
    /**
     * 获取热搜词
     *
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void getHotSearch(LifecycleOwner lifecycleOwner, onCallBack<HotSearchBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        // The token comes from the shared UserUtil instance, not from a parameter, so the request
        // uses whatever token that instance holds at call time.
        map.put("token", UserUtil.getInstanse().getToken());
        NetWorkModel.post("client/search/getHotSearch", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                HotSearchBean hotSearchBean = gson.fromJson(s, HotSearchBean.class);
                if (hotSearchBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(hotSearchBean);
                } else {
                    onCallBack.onFail(hotSearchBean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                onCallBack.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * 查找关键字
     *
     * @param limit
     * @param page
     * @param lifecycleOwner
     * @param onCallBack
     */
    public void search(String key, int limit, int page, LifecycleOwner lifecycleOwner, onCallBack<SearchResultBean> onCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        // limit and page become decimal text, for example 10 and 1 become "10" and "1"; note the
        // argument order is limit, then page.
        map.put("limit", limit + "");
        map.put("page", page + "");
        map.put("token", UserUtil.getInstanse().getToken());
        NetWorkModel.post("client/search/toSearch", map, lifecycleOwner, new onNetWorkListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                SearchResultBean searchResultBean = gson.fromJson(s, SearchResultBean.class);
                if (searchResultBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(searchResultBean);
                } else {
                    onCallBack.onFail(searchResultBean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                onCallBack.onFail(throwable.getMessage());

            }
        });
    }

    /**
     * 保存关键字
     *
     * @param context
     * @param key
     */
    public void saveKey(Context context, String key) {
        // Looks up stored records for this exact key, so a repeated search reuses the existing
        // record.
        List<HistorykeyBean> list = DBManager.getInstance(context).queryHistorykeyListByKey(key);
        HistorykeyBean historykeyBean;
        // Null and empty results are treated alike: both create a new record holding the key text
        // and the current time in milliseconds.
        if (list == null || list.size() == 0) {
            historykeyBean = new HistorykeyBean();
            historykeyBean.setText(key);
            historykeyBean.setTime(System.currentTimeMillis());
        } else {
            // When several records match, only the first is touched; its text is kept and only its
            // time moves to now.
            historykeyBean = list.get(0);
            historykeyBean.setTime(System.currentTimeMillis());
        }
        // insertHistorykey replaces the row with the same id, so a found record is updated in
        // place.
        DBManager.getInstance(context).insertHistorykey(historykeyBean);
        // Each method here closes the connection after its own database work and gets the instance
        // again through getInstance on the next call.
        DBManager.getInstance(context).closeConnection();
    }

    /**
     * 加载历史关键字
     *
     * @param context
     * @param onCallBack
     */
    public void loadHistoryKey(Context context, onCallBack<List<HistorykeyBean>> onCallBack) {
        List<HistorykeyBean> list = DBManager.getInstance(context).queryHistorykeyList();
        // The list goes to onSuccess before the connection closes and without a null check, so a
        // null from the query reaches the caller as null; onFail is never called here.
        onCallBack.onSuccess(list);
        DBManager.getInstance(context).closeConnection();
    }

    /**
     * 删除历史关键字
     *
     * @param context
     */
    public void deletehistroy(Context context) {
        // There is no callback, so the caller is not told when the delete has finished.
        DBManager.getInstance(context).deleteAllHistorykey();
        DBManager.getInstance(context).closeConnection();
    }
}
