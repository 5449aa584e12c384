/*
 * Shared constants: the external storage root path, a fixed cache folder under it, and a key
 * string.
 */
package com.eb.lmh.util;

import android.os.Environment;

public class Config {
    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String DEFAULT_CACHE_DIR = SDCARD_DIR + "/PLDroidPlayer";

    public static final String HOME_DATA_KEY = "home_data_key";
}
