/*
 * Singleton facade that maps user and app values (id, token, login and first-run flags, balance,
 * phone and others) to fixed keys in PreferenceManager. PreferenceManager.init must have run
 * before any getter or setter, or getInstance throws. Only the token is also cached in memory;
 * every other value is read from the store on each call.
 */
package com.eb.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserUtil {
    public static UserUtil userUtil;
    /**
     * In-memory copy of the token, filled by setToken or lazily by getToken.
     */
    String token;

    /**
     * Double-checked creation under the class lock, so concurrent first calls build one instance.
     */
    public static UserUtil getInstanse() {
        if (userUtil == null) {
            synchronized (UserUtil.class) {
                if (userUtil == null) {
                    userUtil = new UserUtil();
                }
            }
        }
        return userUtil;
    }

    public void clear(Context context) {
        // Clears the preferences file named "name", which is separate from the PreferenceManager
        // file that every getter and setter below uses.
        SharedPreferences sharedPreferences = context.getSharedPreferences("name", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }


    public String getUserId() {
        String id = PreferenceManager.getInstance().spLoadString("userId");
        // Empty ids and the values "0000000000" and "0000" are all treated as no user and mapped
        // to the full-width question mark below.
        if (!TextUtils.isEmpty(id) && !id.equals("0000000000") && !id.equals("0000")) {
            return id;
        }
        return "？";
    }

    public void setUserId(String UserId) {
        PreferenceManager.getInstance().spSaveString("userId", UserId);
    }

    public void setVersionName(String versionName) {
        PreferenceManager.getInstance().spSaveString("VersionName", versionName);
    }

    public String getVersionName() {
        return PreferenceManager.getInstance().spLoadString("VersionName");
    }

    public void setEncodeKey(String encodeKey) {
        PreferenceManager.getInstance().spSaveString("EncodeKey", encodeKey);
    }

    /**
     * Returns a fixed literal; the value saved by setEncodeKey is not read here.
     */
    public String getEncodeKey() {
        //二级密匙
        return "YOUR_ENCODE_KEY";
    }

    public void setLogin(boolean isLogin) {
        PreferenceManager.getInstance().spSaveBoolean("login", isLogin);
    }

    public boolean getLogin() {
        return PreferenceManager.getInstance().spLoadBoolean("login");
    }

    public void setFirst(boolean isFrist) {
        PreferenceManager.getInstance().spSaveBoolean("First", isFrist);
    }

    public boolean getFirst() {
        // Defaults to true, so a fresh install reports a first launch until setFirst(false) is
        // stored.
        return PreferenceManager.getInstance().spLoadBoolean("First", true);
    }

    public void setToken(String token) {
        this.token = token;
        PreferenceManager.getInstance().spSaveString("token", token);
    }

    /**
     * Reads from the store only while the cached token is empty. Example: an empty cache and a
     * stored "abc" give "abc", and "abc" is cached for later calls. A stored "0000" gives "".
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = PreferenceManager.getInstance().spLoadString("token");
        }
        if (!TextUtils.isEmpty(token) && !token.equals("0000000000") && !token.equals("0000")) {
            return token;
        }
        return "";
    }


    public void setSearchKey(String SearchKey) {
        PreferenceManager.getInstance().spSaveString("SearchKey", SearchKey);
    }

    public String getSearchKey() {
        return PreferenceManager.getInstance().spLoadString("SearchKey");
    }

    public float getBalance() {
        return PreferenceManager.getInstance().spLoadFloat("Balance");
    }

    public void setBalance(float balance) {
        PreferenceManager.getInstance().spSaveFloat("Balance", balance);
    }

    public void setPhone(String phone) {
        PreferenceManager.getInstance().spSaveString("phone", phone);
    }

    public String getPhone() {
        return PreferenceManager.getInstance().spLoadString("phone");

    }

    public void setForwardPrice(String ForwardPrice) {
        PreferenceManager.getInstance().spSaveString("ForwardPrice", ForwardPrice);
    }

    public String getForwardPrice() {
        return PreferenceManager.getInstance().spLoadString("ForwardPrice");
    }

}
