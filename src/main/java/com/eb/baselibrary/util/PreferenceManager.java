/*
 * Wraps one private SharedPreferences file in a lazily created singleton. init must run once with
 * a Context before any getInstance call. Each save writes through a single shared Editor and
 * commits at once.
 */
package com.eb.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    public static final String PREFERENCE_NAME = "pie";
    private static SharedPreferences mSharedPreferences;
    private static PreferenceManager mPreferencemManager;
    private static SharedPreferences.Editor editor;

    /**
     * The preferences and editor are static but are only assigned here, so they stay null until
     * init has run.
     */
    private PreferenceManager(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, cxt.MODE_PRIVATE);
        editor = mSharedPreferences.edit();

    }

    /**
     * Later calls are ignored, so the Context passed on the first call decides the store for the
     * life of the process.
     */
    public static synchronized void init(Context cxt) {
        if (mPreferencemManager == null) {
            mPreferencemManager = new PreferenceManager(cxt);
        }
    }

    /**
     * 单例模式，获取instance实例
     *
     * @return
     */
    public static synchronized PreferenceManager getInstance() {
        // Fails loudly instead of returning null when init has not been called.
        if (mPreferencemManager == null) {
            throw new RuntimeException("please init first!");
        }

        return mPreferencemManager;
    }


    /**
     * 保存String
     */
    public void spSaveString(String key, String str) {
        // commit writes to disk synchronously on the calling thread. Each save commits on its own,
        // so two saves write twice.
        editor.putString(key, str);
        editor.commit();
    }

    /**
     * 保存Float
     */
    public void spSaveFloat(String key, float str) {
        editor.putFloat(key, str);
        editor.commit();
    }

    /**
     * 取出 Float
     */
    public float spLoadFloat(String key) {
        // Absent keys read as 0, "" or false, so a stored zero, empty string or false cannot be
        // told apart from a missing entry.
        return mSharedPreferences.getFloat(key, 0);
    }

    /**
     * 取出 String
     */
    public String spLoadString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     * 保存 Boolean
     */
    public void spSaveBoolean(String key, Boolean str) {
        editor.putBoolean(key, str);
        editor.commit();
    }

    /**
     * 获取 Boolean
     */
    public Boolean spLoadBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * 获取 Boolean
     */
    public Boolean spLoadBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 保存 int
     */
    public void spSaveInt(String key, int str) {
        editor.putInt(key, str);
        editor.commit();
    }

    /**
     * 取出 Int
     */
    public int spLoadInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

}
