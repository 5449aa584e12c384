package com.eb.lmh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string cache in the app's SharedPreferences (the home page keeps its last response here).
 */
public class SharedPreferenceUtils {

    private static final String NAME = "lmh_cache";
    private static SharedPreferenceUtils instance;

    private final SharedPreferences sp;

    /**
     * The application context is used, so the singleton does not keep an activity alive.
     */
    private SharedPreferenceUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized SharedPreferenceUtils instance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceUtils(context);
        }
        return instance;
    }

    /**
     * @return the stored value, or "" when there is none
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        sp.edit().putString(key, value).apply();
    }
}
