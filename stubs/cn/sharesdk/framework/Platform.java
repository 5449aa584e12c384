// Stand-in for ShareSDK's Platform, written from this app's calls. There is no social app behind
// it: share(params) reports completion to the listener, and showUser (the WeChat sign-in) answers
// onComplete with this device's local account, a map with openid, nickname and headimgurl. The
// openid is a random id made once per installation and kept in SharedPreferences, so the same
// device signs in as the same WeChat user. Listeners are called on a background thread.
package cn.sharesdk.framework;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int SHARE_IMAGE = 2;

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final String PREFS = "sharesdk_local_account";
    private static String memoryOpenId;

    private final String name;
    private PlatformActionListener listener;
    private volatile boolean authValid;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    /**
     * removeCookie is ignored here; only the auth flag is cleared.
     */
    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }

    /**
     * The flag is ignored here. In ShareSDK, true turns off single sign-on through the installed
     * client and authorizes through a web page instead.
     */
    public void SSOSetting(boolean disable) {
    }

    /** Signs in and reports the local account's user info (account is ignored). */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        new Thread(() -> {
            String openId = localOpenId();
            HashMap<String, Object> res = new HashMap<>();
            res.put("openid", openId);
            res.put("nickname", "微信用户" + openId.substring(openId.length() - 4));
            res.put("headimgurl", "");
            authValid = true;
            if (l != null) {
                l.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        }).start();
    }

    /** Reports the share as done. */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        new Thread(() -> {
            if (l != null) {
                l.onComplete(Platform.this, ACTION_SHARE, new HashMap<>());
            }
        }).start();
    }

    private static synchronized String localOpenId() {
        Context context = application();
        if (context == null) {
            if (memoryOpenId == null) {
                memoryOpenId = newOpenId();
            }
            return memoryOpenId;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) {
            openId = newOpenId();
            sp.edit().putString("openid", openId).apply();
        }
        return openId;
    }

    private static String newOpenId() {
        return "o" + UUID.randomUUID().toString().replace("-", "");
    }

    /** The running Application (ShareSDK is used without an init call in this app). */
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static class ShareParams {

        private int shareType;
        private String text;
        private String imagePath;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
