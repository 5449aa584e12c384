/*
 * Starts a third-party login on the Wechat.NAME platform through ShareSDK and hands the returned
 * map to a caller-supplied LoginCallback. Any still-valid authorization is removed first, so the
 * user must authorize again. Only the completion event reaches the callback; errors and cancels
 * are only logged.
 */
package com.eb.lmh.util;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class LoginUtil {

    //微信登录
    public static void wxLogin(LoginCallback loginCallback) {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //判断是否授权
        if (plat.isAuthValid()) {
            // Dropping the stored account forces a new authorization instead of reusing the old
            // one.
            plat.removeAccount(true);
        }
        plat.SSOSetting(false);
        //监听回调
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("xing", "---------onComplete----------------i = " + i);
                // i is the action code from the SDK, and hashMap is whatever it returned for
                // showUser.
                loginCallback.onComplete(i, hashMap);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("xing", "--------onError-----------------i = " + i + "，throwable = " + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("xing", "-------onCancel------------------i = " + i);
            }
        });
        //进行授权
        plat.showUser(null);
    }

    public interface LoginCallback {
        public void onComplete(int i, HashMap<String, Object> hashMap);
    }
}
