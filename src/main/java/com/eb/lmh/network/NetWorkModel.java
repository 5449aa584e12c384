/*
 * Sends signed HTTP requests through RxHttp and gives the raw response text to an
 * onNetWorkListener. Each public request method makes a relative path absolute under
 * NetWorkLink.getBaseUrl(), computes a sign from the current UserUtil token and encode key, adds
 * the same token, version, sign, time and model headers, and subscribes on the main thread, tied
 * to the given lifecycle owner. Each success body from get, post, postJson and uploadFile goes
 * through handleTokenInvalid first; on code 411 the token-invalid dialog opens and the listener
 * gets neither callback. Signing can write into the caller's map: a "token" entry when the map is
 * empty, or a "t_body" entry for JSON posts.
 */
package com.eb.lmh.network;

import android.arch.lifecycle.LifecycleOwner;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.SystemUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseTokenInvalidActivity;
import com.eb.lmh.bean.TokenBean;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import rxhttp.wrapper.param.RxHttp;

public class NetWorkModel {

    private static int errorCount = 0;

    /**
     * Sends a GET with no query. Its sign is the MD5 of "key=<encode key>" alone, and it is the
     * only sign here passed through toUpperCase.
     */
    public static void get(String url, LifecycleOwner lifecycleOwner, final onNetWorkListener onNetWorkListener) {

        String signStr = "key=" + UserUtil.getInstanse().getEncodeKey();

        String sign= SystemUtil.encodeMd5(signStr).toUpperCase();

        String finalUrl = !url.contains("http")?NetWorkLink.getBaseUrl() + url:url;

        // t_time is the epoch milliseconds at build time and os_version is always "1"; asOnMain
        // delivers results on the main thread and ties the subscription to lifecycleOwner.
        RxHttp.get(finalUrl)
                .addHeader("token",UserUtil.getInstanse().getToken())
                .addHeader("c_version",UserUtil.getInstanse().getVersionName())
                .addHeader("os_version","1")
                .addHeader("sign",sign)
                .addHeader("t_time",System.currentTimeMillis()+"")
                .addHeader("t_model",SystemUtil.getSystemModel()+"")
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(s -> {
                                Log.e("NetWorkModel --> post", " subscribe = " + s);
                                Logger.json(s);
                                // A 411 answer is handled by handleTokenInvalid and reaches
                                // neither onSuccess nor onFail.
                                if (!handleTokenInvalid(s))
                                    onNetWorkListener.onSuccess(s);
                            },
                        throwable -> {
                            Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                            onNetWorkListener.onFail(throwable);
                        });
    }

    public static void get(String url, Map<String, String> params, LifecycleOwner lifecycleOwner, final onNetWorkListener onNetWorkListener) {
        // Signing runs before the query is built, and processGetParamMap adds a "token" entry to
        // an empty map, so an empty params still ends up as "?token=<token>" on the URL.
        String sign = processGetParamMap(params);

        if (!params.isEmpty()) {
            url += "?";
        }
        // Values are URL-encoded, so the sign covers what the server decodes. For example,
        // {a=1, b=2} gives "path?a=1&b=2" once the trailing "&" is removed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url += entry.getKey() + "=" + Uri.encode(entry.getValue()) + "&";
        }
        // Drops the trailing "&" that the loop leaves.
        if (!params.isEmpty()) {
            url = url.substring(0, url.length() - 1);
        }

        String finalUrl = !url.contains("http")?NetWorkLink.getBaseUrl() + url:url;
        RxHttp.get(finalUrl)
                .addHeader("token",UserUtil.getInstanse().getToken())
                .addHeader("c_version",UserUtil.getInstanse().getVersionName())
                .addHeader("os_version","1")
                .addHeader("sign",sign)
                .addHeader("t_time",System.currentTimeMillis()+"")
                .addHeader("t_model",SystemUtil.getSystemModel()+"")
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(s -> {

                            Log.e("NetWorkModel --> post", " subscribe = " + s);
                            Logger.json(s);
                            if (!handleTokenInvalid(s))
                                onNetWorkListener.onSuccess(s);

                        },
                        throwable -> {
                            Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                            onNetWorkListener.onFail(throwable);
                        });
    }

    /**
     * Form POST: the sign covers the non-empty values, and the same map, with the token added if
     * it was empty, is sent as the form body.
     */
    public static void post(String url, Map map, LifecycleOwner lifecycleOwner, final onNetWorkListener onNetWorkListener) {

        String sign = processGetParamMap(map);
        String finalUrl = !url.contains("http")?NetWorkLink.getBaseUrl() + url:url;
        RxHttp.postForm(finalUrl)
                .addHeader("token",UserUtil.getInstanse().getToken())
                .addHeader("c_version",UserUtil.getInstanse().getVersionName())
                .addHeader("os_version","1")
                .addHeader("sign",sign)
                .addHeader("t_time",System.currentTimeMillis()+"")
                .addHeader("t_model",SystemUtil.getSystemModel()+"")
                .add(map)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(bean -> {
                            Log.e("NetWorkModel --> post", " subscribe = " + bean);
                            Logger.json(bean);
                            if (!handleTokenInvalid(bean))
                            {
                                // Login answers carry a new token, which saveToken stores before
                                // the listener sees the body. The match is a substring test on the
                                // url argument, so any path containing "login" or "Login"
                                // qualifies.
                                if(url.contains("login") || url.contains("Login"))
                                {
                                    saveToken(bean);
                                }
                                 onNetWorkListener.onSuccess(bean);
                            }
                        },
                        throwable -> {
                            Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                            onNetWorkListener.onFail(throwable);
                        });
    }


    /**
     * MD5 signature over the sorted non-empty parameters followed by the encode key.
     */
    public static String processGetParamMap(Map map) {


        // A null map is replaced only inside this method; the caller still holds null.
        if(map==null){
            map=new HashMap<>();
        }
        // An empty map gets the current token so the sign covers more than the key; this writes
        // into the caller's map.
        if(map.isEmpty())
        {
            map.put("token", UserUtil.getInstanse().getToken());
        }

        // The TreeMap sorts by key, so the signed string does not depend on the input order; keys
        // and values must be Strings, or the casts below throw ClassCastException.
        Map<String, String> treeMap = new TreeMap<>(map);

        Iterator it = treeMap.entrySet().iterator();


        StringBuilder mapBuffer = new StringBuilder();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();

            // Empty or null values are left out of the signature only; post still sends them in
            // the form.
            if (TextUtils.isEmpty(value))
                continue;


            mapBuffer.append(key + "=" + value + "&");

        }
        // For {b=2, a=1, c=""} and encode key K, the signed string is "a=1&b=2&key=K".
        mapBuffer.append("key=" + UserUtil.getInstanse().getEncodeKey());

        return SystemUtil.encodeMd5(mapBuffer.toString());
    }

    /**
     * MD5 signature over the sorted parameters, including the Base64 JSON body as t_body, followed by the encode key.
     */
    public static String processJsonParamMap(@NonNull Map<String, String> map, String json) {

        if(map==null){
            map=new HashMap<>();
        }

        Log.d("processJsonParamMap", "mapBuffer: "+json);

        // NO_WRAP keeps line breaks out of the signed value; getBytes() uses the platform default
        // charset.
        String strBase64 = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        Log.d("processJsonParamMap", "strBase64: "+strBase64);


        // This writes t_body into the caller's map. In postJson that map has already been turned
        // into the query, so t_body is signed but not sent as a query parameter.
        map.put("t_body", strBase64);

        Map<String, String> treeMap = new TreeMap<>(map);
        Iterator it = treeMap.entrySet().iterator();
        StringBuilder mapBuffer = new StringBuilder();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Unlike processGetParamMap, empty values stay in, so {a="", t_body=X} with key K
            // signs "a=&t_body=X&key=K".
            mapBuffer.append(key + "=" + value + "&");
        }

        String str = String.format("%skey=%s", mapBuffer.toString(), UserUtil.getInstanse().getEncodeKey());
        String sign = SystemUtil.encodeMd5(str);
        Log.d("processJsonParamMap", "sign: "+sign);
        return sign;
    }

    public static void postJson(String url, Map<String, String> params,String json, LifecycleOwner lifecycleOwner, final onNetWorkListener onNetWorkListener) {

        if (!params.isEmpty()) {
            url += "?";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url += entry.getKey() + "=" + Uri.encode(entry.getValue()) + "&";
        }
        if (!params.isEmpty()) {
            url = url.substring(0, url.length() - 1);
        }


        // Signing has to follow the URL loop, because processJsonParamMap adds t_body to params;
        // run earlier, it would put the Base64 body into the query string.
        String sign = processJsonParamMap(params,json);

        // The lambda needs an effectively final copy, since url was reassigned above. The copy
        // includes the query, so "login" in a parameter also triggers saveToken.
        String pathWithQuery = url;

        String finalUrl = !url.contains("http")?NetWorkLink.getBaseUrl() + url:url;
        RxHttp.postJson(finalUrl)
                .addHeader("token",UserUtil.getInstanse().getToken())
                .addHeader("c_version",UserUtil.getInstanse().getVersionName())
                .addHeader("os_version","1")
                .addHeader("sign",sign)
                .addHeader("t_time",System.currentTimeMillis()+"")
                .addHeader("t_model",SystemUtil.getSystemModel()+"")
                .setJsonParams(json)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(bean -> {
                                Log.e("NetWorkModel --> post", " subscribe = " + bean);
                                Logger.json(bean);
                                if (!handleTokenInvalid(bean))
                                {
                                    if(pathWithQuery.contains("login") || pathWithQuery.contains("Login"))
                                    {
                                        saveToken(bean);
                                    }
                                    onNetWorkListener.onSuccess(bean);
                                }

                            },
                        throwable -> {
                            Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                            onNetWorkListener.onFail(throwable);
                        });
    }

    /**
     * Fetches a fresh token for the stored user id with an unsigned form POST, stores it, puts it
     * into map and repeats the request through post; if the token call fails, the error goes to
     * onFail.
     */
    private static void reGetToken(String url, Map map, LifecycleOwner lifecycleOwner, final onNetWorkListener onNetWorkListener) {
        RxHttp.postForm(NetWorkLink.getBaseUrl() + "client/getToken")
                .add("userId", UserUtil.getInstanse().getUserId())
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(bean -> {
                            Log.e("NetWorkModel --> post", " subscribe = " + bean);
                            Gson gson = new Gson();
                            TokenBean tokenBean = gson.fromJson(bean, TokenBean.class);
                            Logger.json(bean);
                            UserUtil.getInstanse().setToken(tokenBean.getToken());
                            map.put("token", UserUtil.getInstanse().getToken());
                            post(url, map, lifecycleOwner, onNetWorkListener);
                        },
                        throwable -> {
                            Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                            onNetWorkListener.onFail(throwable);
                        });
    }

    public static void uploadFile(String url, String fileKey, File file, LifecycleOwner lifecycleOwner, final onNetWorkListener onNetWorkListener) {
        // With no parameters the sign covers only the token: "token=<token>&key=<encode key>", or
        // just "key=<encode key>" when the token is empty.
        String sign = processGetParamMap(null);
        String finalUrl = !url.contains("http")?NetWorkLink.getBaseUrl() + url:url;
        RxHttp.postForm(finalUrl)
                .addHeader("token",UserUtil.getInstanse().getToken())
                .addHeader("c_version",UserUtil.getInstanse().getVersionName())
                .addHeader("os_version","1")
                .addHeader("sign",sign)
                .addHeader("t_time",System.currentTimeMillis()+"")
                .addHeader("t_model",SystemUtil.getSystemModel()+"")
                .addFile(fileKey, file)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(s -> {
                            Log.e("NetWorkModel --> post", " subscribe = " + s);
                            // Upload answers skip Logger.json but still pass the 411 check.
                            if (!handleTokenInvalid(s))
                                onNetWorkListener.onSuccess(s);
                        },
                        throwable -> {
                            Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                            onNetWorkListener.onFail(throwable);
                        });
    }


    /**
     * Opens the token-invalid dialog when the answer has code 411, and says whether it did. The
     * current activity must be a BaseTokenInvalidActivity, or the cast throws inside the subscriber.
     */
    private static boolean handleTokenInvalid(String answer) {
        // Every answer is read as a TokenBean just for its code, whatever its real shape.
        TokenBean tokenBean = new Gson().fromJson(answer, TokenBean.class);
        if (tokenBean != null && tokenBean.getCode()==411)
        {
            ((BaseTokenInvalidActivity) AppManager.getAppManager().currentActivity()).showTokenInvalidDialog();
            return true;
        }
        return false;
    }

    /**
     * Callers reach this only after handleTokenInvalid returned false for the same body.
     */
    private static void saveToken(String bean) {
        Gson gson = new Gson();
        TokenBean tokenBean = gson.fromJson(bean, TokenBean.class);
        // An empty token leaves the stored one unchanged.
        if (!TextUtils.isEmpty(tokenBean.getToken())) {
          UserUtil.getInstanse().setToken(tokenBean.getToken());
        }
        else if (tokenBean.getCode()==411)
        {
            ((BaseTokenInvalidActivity) AppManager.getAppManager().currentActivity()).showTokenInvalidDialog();
        }
    }

}
